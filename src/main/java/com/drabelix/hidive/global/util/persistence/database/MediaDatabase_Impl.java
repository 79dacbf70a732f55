/*
 * Supplies the concrete Room database for the mediahit table. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and validates that one table and records the schema
 * hash. clearAllTables empties the table. mediaHitDao lazily builds one shared DAO. On open, the
 * connection is stored and the invalidation tracker starts before any user callbacks run.
 */
package com.drabelix.hidive.global.util.persistence.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class MediaDatabase_Impl extends MediaDatabase {
  /**
   * Marked volatile so that the unlocked first check in mediaHitDao sees a fully built DAO that
   * another thread published.
   */
  private volatile MediaHitRoom.MediaHitRoomDao _mediaHitRoomDao;

  @Override
  public void clearAllTables() {
    // This throws on the main thread even though the builder allows main-thread queries for other
    // calls.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `mediahit`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs whether the delete committed or not. The checkpoint flushes the write-ahead log
      // so that VACUUM can reclaim the freed pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is not allowed inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "mediahit");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 must equal the @Database version. The first hash below must match the
    // identity_hash stored in room_master_table, or opening fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // All four columns are NOT NULL integers, and mediaId alone is the primary key, so there
        // is at most one row per media id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mediahit` (`mediaId` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `fileId` INTEGER NOT NULL, `location` INTEGER NOT NULL, PRIMARY KEY(`mediaId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3b41d18e60fe705fa86656e1469d48c8\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `mediahit`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker starts, because the tracker and the
        // callbacks work on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMediahit = new HashMap<String, TableInfo.Column>(4);
        _columnsMediahit.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", true, 1));
        _columnsMediahit.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0));
        _columnsMediahit.put("fileId", new TableInfo.Column("fileId", "INTEGER", true, 0));
        _columnsMediahit.put("location", new TableInfo.Column("location", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediahit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediahit = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediahit = new TableInfo("mediahit", _columnsMediahit, _foreignKeysMediahit, _indicesMediahit);
        final TableInfo _existingMediahit = TableInfo.read(_db, "mediahit");
        // Column names, types, not-null flags and primary-key positions must all match the entity
        // exactly. Any mismatch aborts the open with the expected and found table descriptions.
        if (! _infoMediahit.equals(_existingMediahit)) {
          throw new IllegalStateException("Migration didn't properly handle mediahit(com.drabelix.hidive.global.util.persistence.database.MediaHitRoom.MediaHitRoomItem).\n"
                  + " Expected:\n" + _infoMediahit + "\n"
                  + " Found:\n" + _existingMediahit);
        }
      }
    }, "3b41d18e60fe705fa86656e1469d48c8", "d3782ce7c67763dbc824a903ad2d0e17");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  MediaHitRoom.MediaHitRoomDao mediaHitDao() {
    // Double-checked locking: the fast path avoids the lock once the DAO exists. The recheck
    // inside the lock stops two threads from each creating one.
    if (_mediaHitRoomDao != null) {
      return _mediaHitRoomDao;
    } else {
      synchronized(this) {
        if(_mediaHitRoomDao == null) {
          _mediaHitRoomDao = new MediaHitRoomMediaHitRoomDao_Impl(this);
        }
        return _mediaHitRoomDao;
      }
    }
  }
}

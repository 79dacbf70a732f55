/*
 * Supplies the concrete Room database for the initobj table. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and validates that single table and records the
 * schema hash. clearAllTables empties the table. initObjDao lazily builds one DAO that every
 * caller then shares. When the database opens, the callback stores the connection and starts the
 * invalidation tracker before any user callbacks run.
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

public final class InitObjDatabase_Impl extends InitObjDatabase {
  /**
   * Marked volatile so that the unlocked first check in initObjDao sees a fully built DAO that
   * another thread published.
   */
  private volatile InitObjRoom.InitObjRoomDao _initObjRoomDao;

  @Override
  public void clearAllTables() {
    // This throws on the main thread even though the builder allows main-thread queries for other
    // calls.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `initobj`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs after the transaction ends, whether it committed or not. The checkpoint moves
      // the write-ahead log into the main file so that VACUUM can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "initobj");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must match the @Database version. RoomOpenHelper compares the first hash
    // passed below with the identity_hash stored in room_master_table, and opening fails if they
    // differ.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `initobj` (`udid` TEXT NOT NULL, `apiUser` TEXT, `domainID` INTEGER NOT NULL, `platform` TEXT, `apiPass` TEXT, PRIMARY KEY(`udid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The schema hash is kept under the fixed row id 42. INSERT OR REPLACE ensures the table
        // never holds more than one such row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"55b700351a995f57bf59b0e089f40534\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `initobj`");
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
        // The connection is stored first so that the invalidation tracker and the later callbacks
        // can use it.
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
        final HashMap<String, TableInfo.Column> _columnsInitobj = new HashMap<String, TableInfo.Column>(5);
        _columnsInitobj.put("udid", new TableInfo.Column("udid", "TEXT", true, 1));
        _columnsInitobj.put("apiUser", new TableInfo.Column("apiUser", "TEXT", false, 0));
        _columnsInitobj.put("domainID", new TableInfo.Column("domainID", "INTEGER", true, 0));
        _columnsInitobj.put("platform", new TableInfo.Column("platform", "TEXT", false, 0));
        _columnsInitobj.put("apiPass", new TableInfo.Column("apiPass", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInitobj = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInitobj = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInitobj = new TableInfo("initobj", _columnsInitobj, _foreignKeysInitobj, _indicesInitobj);
        final TableInfo _existingInitobj = TableInfo.read(_db, "initobj");
        // The check compares column names, types, not-null flags and primary-key positions. Any
        // difference, such as domainID becoming nullable, aborts the open, and the message shows
        // both table descriptions.
        if (! _infoInitobj.equals(_existingInitobj)) {
          throw new IllegalStateException("Migration didn't properly handle initobj(com.drabelix.hidive.global.util.persistence.database.InitObjRoom.InitObjRoomItem).\n"
                  + " Expected:\n" + _infoInitobj + "\n"
                  + " Found:\n" + _existingInitobj);
        }
      }
    }, "55b700351a995f57bf59b0e089f40534", "189b421f18fa9d67e5047156716ace58");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  InitObjRoom.InitObjRoomDao initObjDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock. The second check
    // inside the lock stops two threads from each creating a DAO.
    if (_initObjRoomDao != null) {
      return _initObjRoomDao;
    } else {
      synchronized(this) {
        if(_initObjRoomDao == null) {
          _initObjRoomDao = new InitObjRoomInitObjRoomDao_Impl(this);
        }
        return _initObjRoomDao;
      }
    }
  }
}

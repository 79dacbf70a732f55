/*
 * A Room database whose single table, search, has a text primary key name and an integer
 * lastUpdated. createOpenHelper gives Room a RoomOpenHelper delegate for schema version 1 that
 * creates, drops and checks that table and forwards the open and create events.
 * createInvalidationTracker watches the same table, clearAllTables empties it, and searchDao
 * lazily builds the single DAO over this database.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDatabase_Impl extends SearchDatabase {
  // volatile makes the double-checked creation in searchDao publish a fully built DAO to other
  // threads.
  private volatile SearchRoom.SearchRoomDao _searchDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version it checks against. The two strings after
    // the delegate are the identity hashes Room compares with the stored one when it opens the
    // file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // name is both the primary key and NOT NULL, so each search text has at most one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search` (`name` TEXT NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        // The master table holds the identity hash row that Room reads back on later opens to
        // detect a schema change.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"733217443f19c6bb9d75828f7dd7aa6c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this when it rebuilds the schema destructively, and every stored search is
        // lost.
        _db.execSQL("DROP TABLE IF EXISTS `search`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // The callbacks registered on the builder receive the create event after the tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the invalidation tracker is set up on it, and only
        // then are the callbacks told.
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
        // The expected shape: name TEXT NOT NULL at primary key position 1, and lastUpdated
        // INTEGER NOT NULL outside the key, with no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsSearch = new HashMap<String, TableInfo.Column>(2);
        _columnsSearch.put("name", new TableInfo.Column("name", "TEXT", true, 1));
        _columnsSearch.put("lastUpdated", new TableInfo.Column("lastUpdated", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearch = new TableInfo("search", _columnsSearch, _foreignKeysSearch, _indicesSearch);
        final TableInfo _existingSearch = TableInfo.read(_db, "search");
        // Any difference between the migrated table and the expected one throws, and the message
        // shows both descriptions.
        if (! _infoSearch.equals(_existingSearch)) {
          throw new IllegalStateException("Migration didn't properly handle search(com.drabelix.hidive.global.util.persistence.database.SearchRoom.SearchRoomItem).\n"
                  + " Expected:\n" + _infoSearch + "\n"
                  + " Found:\n" + _existingSearch);
        }
      }
    }, "733217443f19c6bb9d75828f7dd7aa6c", "0dc1faa6c5837e7e430bc8e7072f1e66");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration and carries the file name and the
    // callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are told about changes to the search table only.
    return new InvalidationTracker(this, "search");
  }

  @Override
  public void clearAllTables() {
    // Room's main-thread check runs before any writing starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `search`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete, a full WAL checkpoint writes the log back to the file. VACUUM runs only
      // outside a transaction, because SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  SearchRoom.SearchRoomDao searchDao() {
    // Only the first call, or two racing first calls, take the lock. Re-checking inside it makes
    // sure a single DAO is created.
    if (_searchDao != null) {
      return _searchDao;
    } else {
      synchronized(this) {
        if(_searchDao == null) {
          _searchDao = new SearchRoomSearchRoomDao_Impl(this);
        }
        return _searchDao;
      }
    }
  }
}

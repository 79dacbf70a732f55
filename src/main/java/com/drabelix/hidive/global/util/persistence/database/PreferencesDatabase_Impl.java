/*
 * Supplies the concrete PreferencesDatabase: the open helper, the invalidation tracker, the table
 * wipe and the DAO accessor. When the database opens, the delegate creates the preferences table
 * and the master table on first use. On every open, it records the database, starts invalidation
 * tracking and runs any registered callbacks. validateMigration compares the table found on disk
 * with the expected schema and throws on any difference. preferencesDao creates its DAO only once
 * and shares it.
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
public final class PreferencesDatabase_Impl extends PreferencesDatabase {
  private volatile PreferencesRoom.PreferencesRoomDao _preferencesRoomDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version given to the delegate must match version = 1 in the @Database annotation of
    // PreferencesDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // keyPref is a NOT NULL text primary key, so each key has one row. value may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `preferences` (`keyPref` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`keyPref`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0358ac60a8205f5a5dc850c419923c57\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the preferences table is dropped here. room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `preferences`");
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
        // mDatabase is set before the invalidation tracker starts and before user callbacks run,
        // so both see an open database.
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
        // Each Column entry gives the name, type, not-null flag and primary-key position. Position
        // 1 marks keyPref as the only key column, and 0 means value is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsPreferences = new HashMap<String, TableInfo.Column>(2);
        _columnsPreferences.put("keyPref", new TableInfo.Column("keyPref", "TEXT", true, 1));
        _columnsPreferences.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPreferences = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPreferences = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPreferences = new TableInfo("preferences", _columnsPreferences, _foreignKeysPreferences, _indicesPreferences);
        final TableInfo _existingPreferences = TableInfo.read(_db, "preferences");
        // Any difference in columns, foreign keys or indices between the expected and found tables
        // throws, with both shown in the message.
        if (! _infoPreferences.equals(_existingPreferences)) {
          throw new IllegalStateException("Migration didn't properly handle preferences(com.drabelix.hidive.global.util.persistence.database.PreferencesRoom.PreferencesRoomItem).\n"
                  + " Expected:\n" + _infoPreferences + "\n"
                  + " Found:\n" + _existingPreferences);
        }
      }
    }, "0358ac60a8205f5a5dc850c419923c57", "83dcc03c9f8ebbd2f35ab7e5a580ada4");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the preferences table is tracked, because it is the one entity this database has.
    return new InvalidationTracker(this, "preferences");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Deleting inside a transaction makes the wipe all-or-nothing.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `preferences`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps run after endTransaction because VACUUM cannot run inside a transaction. The
      // inTransaction check skips VACUUM when an outer transaction is still open. The checkpoint
      // first flushes the write-ahead log.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  PreferencesRoom.PreferencesRoomDao preferencesDao() {
    // The volatile field allows the lock-free first check. The second check inside synchronized
    // stops two threads from each creating a DAO.
    if (_preferencesRoomDao != null) {
      return _preferencesRoomDao;
    } else {
      synchronized(this) {
        if(_preferencesRoomDao == null) {
          _preferencesRoomDao = new PreferencesRoomPreferencesRoomDao_Impl(this);
        }
        return _preferencesRoomDao;
      }
    }
  }
}

/*
 * The Room implementation of SessionDatabase, built around a single session table. Its
 * RoomOpenHelper delegate for version 1 creates the table and the master table, drops the table on
 * destructive rebuilds, and forwards the create and open events to the registered callbacks. After
 * a migration it checks the table against the expected shape. createInvalidationTracker watches
 * the session table, clearAllTables deletes all its rows, and sessionDao lazily creates the DAO
 * under a lock.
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
public final class SessionDatabase_Impl extends SessionDatabase {
  // volatile lets the unlocked first check in sessionDao see a fully built DAO.
  private volatile SessionRoom.SessionRoomDao _sessionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 here matches the version on SessionDatabase. The two strings after the delegate
    // are the identity hashes Room checks when it opens the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is assigned by AUTOINCREMENT. The five text columns may be null, and userId,
        // profileId and serverTimeOffset must be set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `session` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `apiBaseUrl` TEXT, `ipAddress` TEXT, `applicationId` TEXT, `deviceId` TEXT, `visitId` TEXT, `userId` INTEGER NOT NULL, `profileId` INTEGER NOT NULL, `serverTimeOffset` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The master row lets Room notice a schema change on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f7f883c670dccac720aebbd97b4926aa\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used by the destructive fallback set in SessionDatabase.build, and the stored session
        // rows are lost.
        _db.execSQL("DROP TABLE IF EXISTS `session`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // The callbacks registered on the builder hear about creation only after the tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before the callbacks run, so
        // they may already query it.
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
        // Expected: id INTEGER as primary key position 1, the five text columns nullable, and the
        // three integer columns NOT NULL, with no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsSession = new HashMap<String, TableInfo.Column>(9);
        _columnsSession.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSession.put("apiBaseUrl", new TableInfo.Column("apiBaseUrl", "TEXT", false, 0));
        _columnsSession.put("ipAddress", new TableInfo.Column("ipAddress", "TEXT", false, 0));
        _columnsSession.put("applicationId", new TableInfo.Column("applicationId", "TEXT", false, 0));
        _columnsSession.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0));
        _columnsSession.put("visitId", new TableInfo.Column("visitId", "TEXT", false, 0));
        _columnsSession.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        _columnsSession.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 0));
        _columnsSession.put("serverTimeOffset", new TableInfo.Column("serverTimeOffset", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSession = new TableInfo("session", _columnsSession, _foreignKeysSession, _indicesSession);
        // The actual table is read from the opened file, and any mismatch with the expected shape
        // throws.
        final TableInfo _existingSession = TableInfo.read(_db, "session");
        // The message prints both descriptions side by side.
        if (! _infoSession.equals(_existingSession)) {
          throw new IllegalStateException("Migration didn't properly handle session(com.drabelix.hidive.global.util.persistence.database.SessionRoom.SessionRoomItem).\n"
                  + " Expected:\n" + _infoSession + "\n"
                  + " Found:\n" + _existingSession);
        }
      }
    }, "f7f883c670dccac720aebbd97b4926aa", "2a0ecfbcbaf2f6901e6c980e0e6fdb61");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, using the configured name
    // session-database and the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers hear about changes to the session table only.
    return new InvalidationTracker(this, "session");
  }

  @Override
  public void clearAllTables() {
    // Room's main-thread check, which the allowMainThreadQueries setting in SessionDatabase.build
    // relaxes.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Runs inside a transaction that is ended in finally even if the delete fails.
      _db.execSQL("DELETE FROM `session`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes the log back before VACUUM reclaims space. VACUUM runs only
      // when no transaction is open, because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  SessionRoom.SessionRoomDao sessionDao() {
    // After the first call this returns without locking. The second check inside the lock makes
    // sure concurrent first callers share one DAO.
    if (_sessionDao != null) {
      return _sessionDao;
    } else {
      synchronized(this) {
        if(_sessionDao == null) {
          _sessionDao = new SessionRoomSessionRoomDao_Impl(this);
        }
        return _sessionDao;
      }
    }
  }
}

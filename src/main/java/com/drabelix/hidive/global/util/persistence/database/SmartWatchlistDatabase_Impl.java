/*
 * Concrete watchlist database that Room opens. It creates the `watchlist` table and a bookkeeping
 * table, checks on open that the stored schema matches the expected one, and lazily builds one DAO
 * per database instance. The open helper built here decides create, open and validation behaviour.
 * The invalidation tracker is told which table to watch so data observers are notified after
 * writes.
 */
package com.drabelix.hidive.global.util.persistence.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.drabelix.hidive.global.util.persistence.database.SmartWatchlistRoom.SmartWatchlistRoomDao;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SmartWatchlistDatabase_Impl extends SmartWatchlistDatabase {
  // Cached DAO. Volatile so that the unlocked read in `watchlistDao` sees a fully published
  // object.
  private volatile SmartWatchlistRoomDao _smartWatchlistRoomDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1, matching the `@Database` annotation. The two hash strings are what
    // RoomOpenHelper compares against the stored identity hash to detect a changed schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `watchlist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaId` TEXT, `mediaType` TEXT, `last_updated` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash that RoomOpenHelper reads back on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7bcb1420a0b9d38430b53c55b1d7d62e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when tables are recreated, for example by the destructive fallback.
        _db.execSQL("DROP TABLE IF EXISTS `watchlist`");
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
        // The database reference and invalidation tracker are set up before user callbacks run, so
        // callbacks see a ready database.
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
        // Expected shape of `watchlist`: id is a non-null INTEGER at primary key position 1, the
        // text columns are nullable, last_updated is non-null, and there are no foreign keys or
        // indices. Any difference from the table read off disk throws.
        final HashMap<String, TableInfo.Column> _columnsWatchlist = new HashMap<String, TableInfo.Column>(4);
        _columnsWatchlist.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWatchlist.put("mediaId", new TableInfo.Column("mediaId", "TEXT", false, 0));
        _columnsWatchlist.put("mediaType", new TableInfo.Column("mediaType", "TEXT", false, 0));
        _columnsWatchlist.put("last_updated", new TableInfo.Column("last_updated", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWatchlist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWatchlist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWatchlist = new TableInfo("watchlist", _columnsWatchlist, _foreignKeysWatchlist, _indicesWatchlist);
        final TableInfo _existingWatchlist = TableInfo.read(_db, "watchlist");
        if (! _infoWatchlist.equals(_existingWatchlist)) {
          throw new IllegalStateException("Migration didn't properly handle watchlist(com.drabelix.hidive.global.util.persistence.database.SmartWatchlistRoom.SmartWatchlistRoomItem).\n"
                  + " Expected:\n" + _infoWatchlist + "\n"
                  + " Found:\n" + _existingWatchlist);
        }
      }
    }, "7bcb1420a0b9d38430b53c55b1d7d62e", "dc05ac71c18dffd415f7db59c813e795");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only `watchlist` is tracked, so observers are notified after writes to that table.
    return new InvalidationTracker(this, "watchlist");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `watchlist`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint flushes the deletion to the main file. VACUUM runs only outside a
      // transaction, because SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  SmartWatchlistRoomDao watchlistDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check under the lock stops two threads from each creating one.
    if (_smartWatchlistRoomDao != null) {
      return _smartWatchlistRoomDao;
    } else {
      synchronized(this) {
        if(_smartWatchlistRoomDao == null) {
          _smartWatchlistRoomDao = new SmartWatchlistRoomSmartWatchlistRoomDao_Impl(this);
        }
        return _smartWatchlistRoomDao;
      }
    }
  }
}

/*
 * Implements the watchlist DAO against the `watchlist` table with Room helpers. The constructor
 * prepares three reusable statements, for insert, delete by id, and clear. Each write method runs
 * one of them inside its own transaction. The two read methods run a query, map each cursor row to
 * a fresh item, and release the cursor and query in `finally`.
 */
package com.drabelix.hidive.global.util.persistence.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drabelix.hidive.global.util.persistence.database.SmartWatchlistRoom.SmartWatchlistRoomDao;
import com.drabelix.hidive.global.util.persistence.database.SmartWatchlistRoom.SmartWatchlistRoomItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SmartWatchlistRoomSmartWatchlistRoomDao_Impl implements SmartWatchlistRoomDao {
  private final RoomDatabase __db;

  // Compiled INSERT, bound again for each item.
  private final EntityInsertionAdapter __insertionAdapterOfSmartWatchlistRoomItem;

  // Compiled DELETE keyed on the item's id.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSmartWatchlistRoomItem;

  // Shared DELETE of every row, reused across `clear` calls.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public SmartWatchlistRoomSmartWatchlistRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSmartWatchlistRoomItem = new EntityInsertionAdapter<SmartWatchlistRoomItem>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` stores an id of 0 as NULL, so an unsaved item (id 0) gets a new
        // AUTOINCREMENT id. An item with id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `watchlist`(`id`,`mediaId`,`mediaType`,`last_updated`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SmartWatchlistRoomItem value) {
        // Positions follow the column list: 1 is id, 2 is mediaId, 3 is mediaType, 4 is
        // last_updated. The text fields use `bindNull` because `bindString` does not accept null.
        stmt.bindLong(1, value.getId());
        if (value.getMediaId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMediaId());
        }
        if (value.getMediaType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMediaType());
        }
        stmt.bindLong(4, value.getLastUpdated());
      }
    };
    this.__deletionAdapterOfSmartWatchlistRoomItem = new EntityDeletionOrUpdateAdapter<SmartWatchlistRoomItem>(__db) {
      @Override
      public String createQuery() {
        // Only id is bound, so the item's mediaId and mediaType play no part in which row is
        // deleted.
        return "DELETE FROM `watchlist` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SmartWatchlistRoomItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM watchlist";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SmartWatchlistRoomItem item) {
    // On an exception, `setTransactionSuccessful` is skipped and `endTransaction` rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSmartWatchlistRoomItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SmartWatchlistRoomItem mediaItem) {
    __db.beginTransaction();
    try {
      // The count of deleted rows that `handle` returns is not passed on to the caller.
      __deletionAdapterOfSmartWatchlistRoomItem.handle(mediaItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // Acquired before the transaction and released after it ends, in `finally`, so the shared
    // statement is always returned.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<SmartWatchlistRoomItem> find(final String mediaId) {
    final String _sql = "SELECT * FROM watchlist WHERE mediaId = ?";
    // One placeholder, for mediaId. A null argument is bound as SQL NULL, not as text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once per query. A missing column throws instead of mapping
      // wrong fields.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMediaId = _cursor.getColumnIndexOrThrow("mediaId");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("mediaType");
      final int _cursorIndexOfLastUpdated = _cursor.getColumnIndexOrThrow("last_updated");
      // Presized to the row count. No match gives an empty list, which the wrapper turns into
      // null.
      final List<SmartWatchlistRoomItem> _result = new ArrayList<SmartWatchlistRoomItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SmartWatchlistRoomItem _item;
        _item = new SmartWatchlistRoomItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpMediaId;
        _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        _item.setMediaId(_tmpMediaId);
        final String _tmpMediaType;
        _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
        _item.setMediaType(_tmpMediaType);
        final long _tmpLastUpdated;
        // last_updated is read as a long, matching the entity field.
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
        _item.setLastUpdated(_tmpLastUpdated);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SmartWatchlistRoomItem> getWatchlist() {
    // Ascending by last_updated. Rows with equal times have no fixed order among themselves.
    final String _sql = "SELECT * FROM watchlist ORDER BY last_updated";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMediaId = _cursor.getColumnIndexOrThrow("mediaId");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("mediaType");
      final int _cursorIndexOfLastUpdated = _cursor.getColumnIndexOrThrow("last_updated");
      final List<SmartWatchlistRoomItem> _result = new ArrayList<SmartWatchlistRoomItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SmartWatchlistRoomItem _item;
        _item = new SmartWatchlistRoomItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpMediaId;
        _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        _item.setMediaId(_tmpMediaId);
        final String _tmpMediaType;
        _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
        _item.setMediaType(_tmpMediaType);
        final long _tmpLastUpdated;
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
        _item.setLastUpdated(_tmpLastUpdated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

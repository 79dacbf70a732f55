/*
 * The SQLite implementation of SearchRoomDao on a RoomDatabase. Writes use a prepared insert
 * adapter and a shared delete statement, each wrapped in a transaction. Both reads bind their SQL
 * to a pooled RoomSQLiteQuery and pass it to query, which turns each cursor row into a
 * SearchRoomItem.
 */
package com.drabelix.hidive.global.util.persistence.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drabelix.hidive.global.util.persistence.database.SearchRoom.SearchRoomDao;
import com.drabelix.hidive.global.util.persistence.database.SearchRoom.SearchRoomItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchRoomSearchRoomDao_Impl implements SearchRoomDao {
  private final RoomDatabase __db;

  // Holds the prepared INSERT OR REPLACE statement and fills it from a SearchRoomItem.
  private final EntityInsertionAdapter __insertionAdapterOfSearchRoomItem;

  // The DELETE statement is compiled once and lent out through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public SearchRoomSearchRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchRoomItem = new EntityInsertionAdapter<SearchRoomItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `search`(`name`,`lastUpdated`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchRoomItem value) {
        // The bind positions follow the column order in the INSERT: 1 is name and 2 is
        // lastUpdated.
        stmt.bindString(1, value.getName());
        stmt.bindLong(2, value.getLastUpdated());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SearchRoomItem item) {
    // The transaction keeps the replace, which is a delete plus an insert, as one unit.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchRoomItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The statement must go back through release, which the finally block makes sure happens even
    // when the delete fails.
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
  public List<SearchRoomItem> getAll() {
    final String _sql = "SELECT * FROM search ORDER BY lastUpdated DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // 0 bind arguments. query releases the statement when it is done.
    return query(_statement);
  }

  @Override
  public List<SearchRoomItem> find(final String name) {
    final String _sql = "SELECT * FROM search WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // In SQL, name = NULL matches no row, so a null name yields an empty list.
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    return query(_statement);
  }

  private List<SearchRoomItem> query(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      // Throws if the table lacks either column.
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfLastUpdated = _cursor.getColumnIndexOrThrow("lastUpdated");
      // The cursor's row count sizes the list up front.
      final List<SearchRoomItem> _result = new ArrayList<SearchRoomItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchRoomItem _item;
        _item = new SearchRoomItem(_cursor.getString(_cursorIndexOfName));
        _item.setLastUpdated(_cursor.getLong(_cursorIndexOfLastUpdated));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool even when reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}

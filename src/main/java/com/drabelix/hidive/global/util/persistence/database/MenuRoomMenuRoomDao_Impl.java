/*
 * Implements the menu DAO over the menu table, which has an auto-assigned integer id and a menuId
 * column. The insertion adapter and the shared clear statement are built once in the constructor
 * and reused on each call. Writes run inside transactions. getAll reads every row into new
 * MenuRoomItem objects.
 */
package com.drabelix.hidive.global.util.persistence.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MenuRoomMenuRoomDao_Impl implements MenuRoom.MenuRoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMenuRoomItem;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public MenuRoomMenuRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMenuRoomItem = new EntityInsertionAdapter<MenuRoom.MenuRoomItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. For example,
        // an item with id 0 and menuId 7 becomes a new row, while id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `menu`(`id`,`menuId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MenuRoom.MenuRoomItem value) {
        // Position 1 is the id that feeds nullif, and position 2 is menuId, matching the column
        // list in createQuery.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMenuId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM menu";
        return _query;
      }
    };
  }

  @Override
  public void insert(MenuRoom.MenuRoomItem item) {
    // The insert commits only when setTransactionSuccessful is reached. A throwing insert is
    // rolled back by endTransaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMenuRoomItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The shared statement is released in finally after the transaction ends, so it returns to the
    // pool even on failure.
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
  public List<MenuRoom.MenuRoomItem> getAll() {
    final String _sql = "SELECT * FROM menu";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMenuId = _cursor.getColumnIndexOrThrow("menuId");
      // The list is presized from the cursor count. An empty table gives an empty list, which
      // MenuRoom.find turns into null.
      final List<MenuRoom.MenuRoomItem> _result = new ArrayList<MenuRoom.MenuRoomItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MenuRoom.MenuRoomItem _item;
        // Rows are built with the no-argument constructor, then both columns are copied in through
        // setters.
        _item = new MenuRoom.MenuRoomItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpMenuId;
        _tmpMenuId = _cursor.getInt(_cursorIndexOfMenuId);
        _item.setMenuId(_tmpMenuId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

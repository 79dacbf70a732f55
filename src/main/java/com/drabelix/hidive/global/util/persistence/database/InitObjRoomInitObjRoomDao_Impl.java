/*
 * Implements the initobj DAO on top of RoomDatabase. A reusable insertion adapter binds an item's
 * five fields into an INSERT OR REPLACE statement. A shared prepared statement deletes every row,
 * and getAll rebuilds one item from each cursor row. Each write runs in its own transaction, and
 * every acquired statement and cursor is released in a finally block.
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

public final class InitObjRoomInitObjRoomDao_Impl implements InitObjRoom.InitObjRoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfInitObjRoomItem;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public InitObjRoomInitObjRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders are bound by position: 1 is udid, 2 apiUser, 3 domainID, 4 platform and 5
    // apiPass. The column list in createQuery must keep this order.
    this.__insertionAdapterOfInitObjRoomItem = new EntityInsertionAdapter<InitObjRoom.InitObjRoomItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `initobj`(`udid`,`apiUser`,`domainID`,`platform`,`apiPass`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InitObjRoom.InitObjRoomItem value) {
        // A null udid would be bound here and then rejected by the NOT NULL constraint on the
        // primary key, which makes insert throw.
        if (value.getUdid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUdid());
        }
        if (value.getApiUser() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getApiUser());
        }
        // domainID is always bound as a number, because the primitive field cannot be null.
        stmt.bindLong(3, value.getDomainID());
        if (value.getPlatform() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPlatform());
        }
        if (value.getApiPass() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getApiPass());
        }
      }
    };
    // The DELETE is compiled once and reused. acquire returns the cached statement when it is free
    // and a fresh one otherwise, so two callers never share a statement.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM initobj";
        return _query;
      }
    };
  }

  @Override
  public void insert(final InitObjRoom.InitObjRoomItem item) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfInitObjRoomItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // release sits in the finally block after endTransaction, so the statement is returned to the
    // pool even when the delete throws.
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
  public List<InitObjRoom.InitObjRoomItem> getAll() {
    final String _sql = "SELECT * FROM initobj";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up by name once, so the mapping does not depend on the table's
      // column order. A missing column throws before any row is read.
      final int _cursorIndexOfUdid = _cursor.getColumnIndexOrThrow("udid");
      final int _cursorIndexOfApiUser = _cursor.getColumnIndexOrThrow("apiUser");
      final int _cursorIndexOfDomainID = _cursor.getColumnIndexOrThrow("domainID");
      final int _cursorIndexOfPlatform = _cursor.getColumnIndexOrThrow("platform");
      final int _cursorIndexOfApiPass = _cursor.getColumnIndexOrThrow("apiPass");
      // getCount sizes the list up front. With no rows the loop is skipped and an empty list is
      // returned, not null, and InitObjRoom.find relies on this.
      final List<InitObjRoom.InitObjRoomItem> _result = new ArrayList<InitObjRoom.InitObjRoomItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InitObjRoom.InitObjRoomItem _item;
        final String _tmpUdid;
        _tmpUdid = _cursor.getString(_cursorIndexOfUdid);
        // Nullable text columns come back as null from getString, while domainID is read with
        // getInt.
        _item = new InitObjRoom.InitObjRoomItem(_tmpUdid);
        final String _tmpApiUser;
        _tmpApiUser = _cursor.getString(_cursorIndexOfApiUser);
        _item.setApiUser(_tmpApiUser);
        final int _tmpDomainID;
        _tmpDomainID = _cursor.getInt(_cursorIndexOfDomainID);
        _item.setDomainID(_tmpDomainID);
        final String _tmpPlatform;
        _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
        _item.setPlatform(_tmpPlatform);
        final String _tmpApiPass;
        _tmpApiPass = _cursor.getString(_cursorIndexOfApiPass);
        _item.setApiPass(_tmpApiPass);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Runs the user table's three operations against SQLite: an upsert of a UserRoomItem, a delete of
 * every row, and a query that turns each row back into a UserRoomItem. Inserts and deletes each
 * run in their own transaction on the RoomDatabase given at construction. The insert adapter and
 * the delete statement are built once here and reused on every call.
 */
package com.drabelix.hidive.global.util.persistence.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drabelix.hidive.global.util.persistence.database.UserRoom.UserRoomDao;
import com.drabelix.hidive.global.util.persistence.database.UserRoom.UserRoomItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserRoomUserRoomDao_Impl implements UserRoomDao {
  private final RoomDatabase __db;

  // Holds the insert SQL and binds each item's fields into it. insert calls it only inside a
  // transaction.
  private final EntityInsertionAdapter __insertionAdapterOfUserRoomItem;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public UserRoomUserRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserRoomItem = new EntityInsertionAdapter<UserRoomItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next key. An item with id
        // 0 becomes a new row, while an item with id 7 replaces row 7 under OR REPLACE.
        return "INSERT OR REPLACE INTO `user`(`id`,`userName`,`siteGuid`,`name`,`lastname`,`domainMaster`,`email`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserRoomItem value) {
        // Indices 1 to 7 follow the column order of the SQL. Each nullable string binds NULL
        // instead of passing null to bindString.
        stmt.bindLong(1, value.getId());
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getSiteGuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSiteGuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getLastname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastname());
        }
        final Integer _tmp;
        // The Boolean becomes 1 for true, 0 for false, or NULL when unset, so all three states
        // survive a round trip.
        _tmp = value.getDomainMaster() == null ? null : (value.getDomainMaster() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmail());
        }
      }
    };
    // A shared statement: acquire hands back the compiled DELETE, and release must follow so the
    // statement can be reused.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user";
        return _query;
      }
    };
  }

  @Override
  public void insert(final UserRoomItem item) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserRoomItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The statement is taken before the transaction and released in finally after the transaction
    // ends, so it is returned even if the delete throws.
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
  public List<UserRoomItem> getAll() {
    final String _sql = "SELECT * FROM user";
    // The query has no bound arguments. It is released in finally together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, and getColumnIndexOrThrow fails at once if
      // the table lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfSiteGuid = _cursor.getColumnIndexOrThrow("siteGuid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfLastname = _cursor.getColumnIndexOrThrow("lastname");
      final int _cursorIndexOfDomainMaster = _cursor.getColumnIndexOrThrow("domainMaster");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final List<UserRoomItem> _result = new ArrayList<UserRoomItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserRoomItem _item;
        _item = new UserRoomItem();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _item.setSiteGuid(_cursor.getString(_cursorIndexOfSiteGuid));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setLastname(_cursor.getString(_cursorIndexOfLastname));
        final Integer _tmpDomainMaster;
        // getInt would read NULL as 0, so isNull is checked first. Any non-zero value then maps to
        // true, zero to false, and NULL to null.
        if (_cursor.isNull(_cursorIndexOfDomainMaster)) {
          _tmpDomainMaster = null;
        } else {
          _tmpDomainMaster = _cursor.getInt(_cursorIndexOfDomainMaster);
        }
        _item.setDomainMaster(_tmpDomainMaster == null ? null : _tmpDomainMaster != 0);
        _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

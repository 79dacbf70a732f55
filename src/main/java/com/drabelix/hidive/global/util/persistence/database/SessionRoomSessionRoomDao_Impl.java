/*
 * Implements the session DAO on top of Room, mapping session items to and from the `session`
 * table's nine columns. The constructor prepares an insert adapter and a reusable clear statement,
 * both tied to the database passed in. `insert` and `clear` each run inside their own transaction.
 * `getAll` reads every row through a cursor and rebuilds one item per row. Bind positions in the
 * insert and column names in the read must stay in step with the table's column order and names.
 */
package com.drabelix.hidive.global.util.persistence.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drabelix.hidive.global.util.persistence.database.SessionRoom.SessionRoomDao;
import com.drabelix.hidive.global.util.persistence.database.SessionRoom.SessionRoomItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionRoomSessionRoomDao_Impl implements SessionRoomDao {
  // Owning database: transactions, query execution and statement reuse all go through it.
  private final RoomDatabase __db;

  // Holds the compiled INSERT, which is bound again for each item passed to `insert`.
  private final EntityInsertionAdapter __insertionAdapterOfSessionRoomItem;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public SessionRoomSessionRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionRoomItem = new EntityInsertionAdapter<SessionRoomItem>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so an item with id 0 is written without a
        // fixed key, while an item with id 7 targets key 7. OR REPLACE makes a row that conflicts
        // on a unique key be overwritten rather than raise an error.
        return "INSERT OR REPLACE INTO `session`(`id`,`apiBaseUrl`,`ipAddress`,`applicationId`,`deviceId`,`visitId`,`userId`,`profileId`,`serverTimeOffset`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionRoomItem value) {
        // Bind indexes follow the column list in the query: 1 is id, 2 to 6 are the text columns
        // in order, and 7 to 9 are userId, profileId and serverTimeOffset.
        stmt.bindLong(1, value.getId());
        // `bindString` does not accept null, so each nullable text field takes the `bindNull`
        // branch instead.
        if (value.getApiBaseUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getApiBaseUrl());
        }
        if (value.getIpAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIpAddress());
        }
        if (value.getApplicationId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getApplicationId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceId());
        }
        if (value.getVisitId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVisitId());
        }
        // The numeric fields are bound as longs with no null branch.
        stmt.bindLong(7, value.getUserId());
        stmt.bindLong(8, value.getProfileId());
        stmt.bindLong(9, value.getServerTimeOffset());
      }
    };
    // Compiled once and handed out through acquire/release, so repeated `clear` calls reuse the
    // same statement.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM session";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SessionRoomItem item) {
    // If the insert throws, `setTransactionSuccessful` is skipped and `endTransaction` rolls the
    // write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSessionRoomItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The statement is acquired before the transaction starts and released only after it ends. The
    // release sits in `finally`, so the statement goes back for reuse even when the delete fails.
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
  public List<SessionRoomItem> getAll() {
    final String _sql = "SELECT * FROM session";
    // The query has no placeholders, so it is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop. A missing column throws here instead
      // of giving wrong data later.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfApiBaseUrl = _cursor.getColumnIndexOrThrow("apiBaseUrl");
      final int _cursorIndexOfIpAddress = _cursor.getColumnIndexOrThrow("ipAddress");
      final int _cursorIndexOfApplicationId = _cursor.getColumnIndexOrThrow("applicationId");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfVisitId = _cursor.getColumnIndexOrThrow("visitId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfProfileId = _cursor.getColumnIndexOrThrow("profileId");
      final int _cursorIndexOfServerTimeOffset = _cursor.getColumnIndexOrThrow("serverTimeOffset");
      // The list is presized to the row count. An empty table gives an empty list, not null.
      final List<SessionRoomItem> _result = new ArrayList<SessionRoomItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SessionRoomItem _item;
        _item = new SessionRoomItem();
        final int _tmpId;
        // id, userId and profileId are read with `getInt`, while serverTimeOffset is read with
        // `getLong` to match its setter.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpApiBaseUrl;
        // `getString` gives null for a NULL column, so text fields stored as NULL come back as
        // null.
        _tmpApiBaseUrl = _cursor.getString(_cursorIndexOfApiBaseUrl);
        _item.setApiBaseUrl(_tmpApiBaseUrl);
        final String _tmpIpAddress;
        _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress);
        _item.setIpAddress(_tmpIpAddress);
        final String _tmpApplicationId;
        _tmpApplicationId = _cursor.getString(_cursorIndexOfApplicationId);
        _item.setApplicationId(_tmpApplicationId);
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        _item.setDeviceId(_tmpDeviceId);
        final String _tmpVisitId;
        _tmpVisitId = _cursor.getString(_cursorIndexOfVisitId);
        _item.setVisitId(_tmpVisitId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpProfileId;
        _tmpProfileId = _cursor.getInt(_cursorIndexOfProfileId);
        _item.setProfileId(_tmpProfileId);
        final long _tmpServerTimeOffset;
        _tmpServerTimeOffset = _cursor.getLong(_cursorIndexOfServerTimeOffset);
        _item.setServerTimeOffset(_tmpServerTimeOffset);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released back to the pool in `finally`, so a failure
      // while mapping still frees both.
      _cursor.close();
      _statement.release();
    }
  }
}

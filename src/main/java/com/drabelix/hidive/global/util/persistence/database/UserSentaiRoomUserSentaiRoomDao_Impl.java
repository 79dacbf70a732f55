/*
 * Writes, deletes and reads rows of the userSentai table through one RoomDatabase. The constructor
 * prepares an INSERT OR REPLACE adapter and a reusable DELETE statement. insert and clear each run
 * inside a transaction, and getAll queries every row and copies each column into a new
 * UserSentaiRoomItem. Nullable strings, the nullable subtitle color and the two nullable booleans
 * are written and read back as SQL NULL, and booleans are stored as 1 or 0.
 */
package com.drabelix.hidive.global.util.persistence.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drabelix.hidive.global.util.persistence.database.UserSentaiRoom.UserSentaiRoomDao;
import com.drabelix.hidive.global.util.persistence.database.UserSentaiRoom.UserSentaiRoomItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserSentaiRoomUserSentaiRoomDao_Impl implements UserSentaiRoomDao {
  private final RoomDatabase __db;

  // Binds the nine item fields to the placeholders in column order. An insert whose key collides
  // with an existing row replaces that row instead of failing.
  private final EntityInsertionAdapter __insertionAdapterOfUserSentaiRoomItem;

  // Shared statement for clear. Each acquire must be paired with a release so the compiled
  // statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Both statement objects are built once here and reused for every call on this instance.
  public UserSentaiRoomUserSentaiRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserSentaiRoomItem = new EntityInsertionAdapter<UserSentaiRoomItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL before it reaches the id column, so a fresh item
        // with id 0 is not stored under the literal key 0.
        return "INSERT OR REPLACE INTO `userSentai`(`id`,`nickname`,`email`,`profileId`,`imageUrl`,`preferredSubtitleColor`,`preferredLanguage`,`allowMatureContent`,`preferSubsOverDubs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserSentaiRoomItem value) {
        // Indices are 1-based and follow the column list in the query. id and profileId are bound
        // as plain numbers with no null check.
        stmt.bindLong(1, value.getId());
        if (value.getNickname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickname());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        stmt.bindLong(4, value.getProfileId());
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        if (value.getPreferredSubtitleColor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getPreferredSubtitleColor());
        }
        if (value.getPreferredLanguage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPreferredLanguage());
        }
        final Integer _tmp;
        // Maps the nullable Boolean to three states: null to NULL, true to 1 and false to 0.
        // preferSubsOverDubs below follows the same rule.
        _tmp = value.getAllowMatureContent() == null ? null : (value.getAllowMatureContent() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getPreferSubsOverDubs() == null ? null : (value.getPreferSubsOverDubs() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM userSentai";
        return _query;
      }
    };
  }

  @Override
  public void insert(UserSentaiRoomItem item) {
    // setTransactionSuccessful only runs if the insert returns normally. On an exception,
    // endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserSentaiRoomItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // Acquired before the transaction and released in the finally after endTransaction, so the
    // statement is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Removes every row, since the statement has no WHERE clause.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<UserSentaiRoomItem> getAll() {
    final String _sql = "SELECT * FROM userSentai";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop. A missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfProfileId = _cursor.getColumnIndexOrThrow("profileId");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfPreferredSubtitleColor = _cursor.getColumnIndexOrThrow("preferredSubtitleColor");
      final int _cursorIndexOfPreferredLanguage = _cursor.getColumnIndexOrThrow("preferredLanguage");
      final int _cursorIndexOfAllowMatureContent = _cursor.getColumnIndexOrThrow("allowMatureContent");
      final int _cursorIndexOfPreferSubsOverDubs = _cursor.getColumnIndexOrThrow("preferSubsOverDubs");
      // Presized to the row count so adding every row needs no growth.
      final List<UserSentaiRoomItem> _result = new ArrayList<UserSentaiRoomItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserSentaiRoomItem _item;
        _item = new UserSentaiRoomItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item.setNickname(_tmpNickname);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final int _tmpProfileId;
        _tmpProfileId = _cursor.getInt(_cursorIndexOfProfileId);
        _item.setProfileId(_tmpProfileId);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.setImageUrl(_tmpImageUrl);
        final Integer _tmpPreferredSubtitleColor;
        // isNull is checked first so a NULL column becomes null rather than a number.
        if (_cursor.isNull(_cursorIndexOfPreferredSubtitleColor)) {
          _tmpPreferredSubtitleColor = null;
        } else {
          _tmpPreferredSubtitleColor = _cursor.getInt(_cursorIndexOfPreferredSubtitleColor);
        }
        _item.setPreferredSubtitleColor(_tmpPreferredSubtitleColor);
        final String _tmpPreferredLanguage;
        _tmpPreferredLanguage = _cursor.getString(_cursorIndexOfPreferredLanguage);
        _item.setPreferredLanguage(_tmpPreferredLanguage);
        final Integer _tmpAllowMatureContent;
        if (_cursor.isNull(_cursorIndexOfAllowMatureContent)) {
          _tmpAllowMatureContent = null;
        } else {
          _tmpAllowMatureContent = _cursor.getInt(_cursorIndexOfAllowMatureContent);
        }
        // Any nonzero value reads back as true, for example 1 or 5, and 0 reads back as false.
        // NULL stays null.
        _item.setAllowMatureContent(_tmpAllowMatureContent == null ? null : _tmpAllowMatureContent != 0);
        final Integer _tmpPreferSubsOverDubs;
        if (_cursor.isNull(_cursorIndexOfPreferSubsOverDubs)) {
          _tmpPreferSubsOverDubs = null;
        } else {
          _tmpPreferSubsOverDubs = _cursor.getInt(_cursorIndexOfPreferSubsOverDubs);
        }
        _item.setPreferSubsOverDubs(_tmpPreferSubsOverDubs == null ? null : _tmpPreferSubsOverDubs != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}

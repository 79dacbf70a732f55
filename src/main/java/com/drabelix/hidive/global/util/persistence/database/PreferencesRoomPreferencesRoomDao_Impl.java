/*
 * Implements the preferences DAO with direct SQL on the preferences table, which holds a text key
 * and a text value. The constructor builds an INSERT OR REPLACE adapter and a reusable DELETE
 * statement, and both are used inside transactions. getAll and find share the same row mapping,
 * copying each string column into a new PreferencesRoomItem.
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
public final class PreferencesRoomPreferencesRoomDao_Impl implements PreferencesRoom.PreferencesRoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPreferencesRoomItem;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public PreferencesRoomPreferencesRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreferencesRoomItem = new EntityInsertionAdapter<PreferencesRoom.PreferencesRoomItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a second insert with an existing keyPref overwrite that row. For
        // example, writing key "a" with value "1" and then "a" with "2" leaves one row, whose
        // value is "2".
        return "INSERT OR REPLACE INTO `preferences`(`keyPref`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PreferencesRoom.PreferencesRoomItem value) {
        // A null key is bound as NULL. The NOT NULL key column then rejects it, with no default
        // value to fall back on, and the insert throws.
        if (value.getKeyPref() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKeyPref());
        }
        // A null value is stored as SQL NULL, which the value column allows.
        if (value.getValuePref() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValuePref());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM preferences";
        return _query;
      }
    };
  }

  @Override
  public void insert(PreferencesRoom.PreferencesRoomItem item) {
    // The insert commits only once setTransactionSuccessful has run. An exception leaves
    // endTransaction to roll it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPreferencesRoomItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The shared statement is acquired per call and released in finally after the transaction
    // ends, so it is returned even when the delete throws.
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
  public List<PreferencesRoom.PreferencesRoomItem> getAll() {
    final String _sql = "SELECT * FROM preferences";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfKeyPref = _cursor.getColumnIndexOrThrow("keyPref");
      // The column is named value in SQL but maps to the valuePref field.
      final int _cursorIndexOfValuePref = _cursor.getColumnIndexOrThrow("value");
      // Presizing uses the cursor's row count. An empty table gives an empty list, not null.
      final List<PreferencesRoom.PreferencesRoomItem> _result = new ArrayList<PreferencesRoom.PreferencesRoomItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PreferencesRoom.PreferencesRoomItem _item;
        _item = new PreferencesRoom.PreferencesRoomItem();
        final String _tmpKeyPref;
        // getString returns null for a NULL cell, and the setters pass that null through
        // unchanged.
        _tmpKeyPref = _cursor.getString(_cursorIndexOfKeyPref);
        _item.setKeyPref(_tmpKeyPref);
        final String _tmpValuePref;
        _tmpValuePref = _cursor.getString(_cursorIndexOfValuePref);
        _item.setValuePref(_tmpValuePref);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PreferencesRoom.PreferencesRoomItem> find(String keyPref) {
    final String _sql = "SELECT * FROM preferences WHERE keyPref = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the condition keyPref = NULL, which SQL never treats as true, so
    // find(null) returns an empty list.
    if (keyPref == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyPref);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfKeyPref = _cursor.getColumnIndexOrThrow("keyPref");
      final int _cursorIndexOfValuePref = _cursor.getColumnIndexOrThrow("value");
      // No match yields an empty list, which PreferencesRoom.find turns into null.
      final List<PreferencesRoom.PreferencesRoomItem> _result = new ArrayList<PreferencesRoom.PreferencesRoomItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PreferencesRoom.PreferencesRoomItem _item;
        _item = new PreferencesRoom.PreferencesRoomItem();
        final String _tmpKeyPref;
        _tmpKeyPref = _cursor.getString(_cursorIndexOfKeyPref);
        _item.setKeyPref(_tmpKeyPref);
        final String _tmpValuePref;
        _tmpValuePref = _cursor.getString(_cursorIndexOfValuePref);
        _item.setValuePref(_tmpValuePref);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

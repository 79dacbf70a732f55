/*
 * Implements the media-hit DAO by running SQL directly against the mediahit table, where each row
 * holds four integer columns. The constructor builds one insertion adapter and two reusable delete
 * statements, all bound to the same RoomDatabase. Each write method wraps its statement in a
 * transaction that commits only if the statement returns without throwing. The two read methods
 * each run a new query and turn every cursor row into a MediaHitRoomItem through the same
 * column-by-column steps. They close the cursor and release the query in finally blocks.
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
public final class MediaHitRoomMediaHitRoomDao_Impl implements MediaHitRoom.MediaHitRoomDao {
  private final RoomDatabase __db;

  // With INSERT OR REPLACE, an item that clashes with an existing row's key or unique constraint
  // overwrites that row instead of making insert throw.
  private final EntityInsertionAdapter __insertionAdapterOfMediaHitRoomItem;

  // Each call acquires these shared statements so their compiled SQL can be reused, and must pair
  // every acquire with a release.
  private final SharedSQLiteStatement __preparedStmtOfRemove;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public MediaHitRoomMediaHitRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaHitRoomItem = new EntityInsertionAdapter<MediaHitRoom.MediaHitRoomItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `mediahit`(`mediaId`,`mediaType`,`fileId`,`location`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaHitRoom.MediaHitRoomItem value) {
        // Bind positions 1 to 4 follow the column order written in createQuery. Reordering either
        // side stores values in the wrong columns.
        stmt.bindLong(1, value.getMediaId());
        stmt.bindLong(2, value.getMediaType());
        stmt.bindLong(3, value.getFileId());
        stmt.bindLong(4, value.getLocation());
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mediahit WHERE mediaId=?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mediahit";
        return _query;
      }
    };
  }

  @Override
  public void insert(MediaHitRoom.MediaHitRoomItem item) {
    // The transaction commits only because setTransactionSuccessful runs before endTransaction. If
    // the adapter throws, endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaHitRoomItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void remove(int mediaId) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, mediaId);
      // The affected-row count is discarded. Removing a mediaId that has no rows is a silent
      // no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemove.release(_stmt);
    }
  }

  @Override
  public void clear() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Without a WHERE clause, this removes every row in the table.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<MediaHitRoom.MediaHitRoomItem> getAll() {
    final String _sql = "SELECT * FROM mediahit";
    // The second argument is the number of bind parameters, here 0. The pooled query must be
    // released after the cursor closes, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up once before the loop. A missing column throws here before
      // any row is read.
      final int _cursorIndexOfMediaId = _cursor.getColumnIndexOrThrow("mediaId");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("mediaType");
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      // The list is presized to the row count. An empty table yields an empty list, never null.
      final List<MediaHitRoom.MediaHitRoomItem> _result = new ArrayList<MediaHitRoom.MediaHitRoomItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaHitRoom.MediaHitRoomItem _item;
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        // Only mediaId goes through the constructor. The other three columns are set afterwards
        // through setters.
        _item = new MediaHitRoom.MediaHitRoomItem(_tmpMediaId);
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        _item.setMediaType(_tmpMediaType);
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        _item.setFileId(_tmpFileId);
        final int _tmpLocation;
        _tmpLocation = _cursor.getInt(_cursorIndexOfLocation);
        _item.setLocation(_tmpLocation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaHitRoom.MediaHitRoomItem> find(int mediaId) {
    final String _sql = "SELECT * FROM mediahit WHERE mediaId=?";
    // This query has one bind parameter, the mediaId, at index 1. The method returns every
    // matching row, or an empty list when there is none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMediaId = _cursor.getColumnIndexOrThrow("mediaId");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("mediaType");
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final List<MediaHitRoom.MediaHitRoomItem> _result = new ArrayList<MediaHitRoom.MediaHitRoomItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaHitRoom.MediaHitRoomItem _item;
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item = new MediaHitRoom.MediaHitRoomItem(_tmpMediaId);
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        _item.setMediaType(_tmpMediaType);
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        _item.setFileId(_tmpFileId);
        final int _tmpLocation;
        _tmpLocation = _cursor.getInt(_cursorIndexOfLocation);
        _item.setLocation(_tmpLocation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

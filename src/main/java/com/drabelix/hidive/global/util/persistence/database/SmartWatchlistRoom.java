/*
 * Wraps the watchlist DAO in a small public API over an entity whose rows hold a media id, a media
 * type and a last-updated time. Each method asks the database for its DAO and forwards the call.
 * `find` reduces the DAO's list to a single item or null.
 */
package com.drabelix.hidive.global.util.persistence.database;

import androidx.room.ColumnInfo;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;

import java.util.List;

public class SmartWatchlistRoom {
    /**
     * Each call fetches the DAO from this database; the DAO itself is cached by the database.
     */
    private final SmartWatchlistDatabase database;

    public SmartWatchlistRoom(SmartWatchlistDatabase database) {
        this.database = database;
    }

    public void clear() {
        database.watchlistDao().clear();
    }

    public void delete(SmartWatchlistRoomItem item) {
        database.watchlistDao().delete(item);
    }

    /**
     * Several rows can share a mediaId, and the query has no ORDER BY, so which match comes first
     * is not fixed. No match returns null.
     */
    public SmartWatchlistRoomItem find(String mediaId) {
        List<SmartWatchlistRoomItem> items = database.watchlistDao().find(mediaId);
        return !items.isEmpty() ? items.get(0) : null;
    }

    /**
     * Rows are sorted by last_updated, ascending.
     */
    public List<SmartWatchlistRoomItem> getPlaylist() {
        return database.watchlistDao().getWatchlist();
    }

    /**
     * With REPLACE, an item whose id matches an existing row overwrites that row.
     */
    public void insert(SmartWatchlistRoomItem item) {
        database.watchlistDao().insert(item);
    }

    @Dao
    interface SmartWatchlistRoomDao {
        @Query("DELETE FROM watchlist")
        void clear();

        /**
         * Rows are matched by primary key id only.
         */
        @Delete
        void delete(SmartWatchlistRoomItem mediaItem);

        @Query("SELECT * FROM watchlist WHERE mediaId = :mediaId")
        List<SmartWatchlistRoomItem> find(String mediaId);

        @Query("SELECT * FROM watchlist ORDER BY last_updated")
        List<SmartWatchlistRoomItem> getWatchlist();

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(SmartWatchlistRoomItem item);
    }

    @Entity(tableName = "watchlist")
    public static class SmartWatchlistRoomItem {

        /**
         * An id of 0 is bound as NULL on insert, so the database assigns the key.
         */
        @PrimaryKey(autoGenerate = true)
        int id;

        @ColumnInfo(name = "mediaId")
        String mediaId;

        @ColumnInfo(name = "mediaType")
        String mediaType;

        /**
         * Stored as `last_updated`, the sort key for `getPlaylist`.
         */
        @ColumnInfo(name = "last_updated")
        long lastUpdated;

        public int getId() {
            return id;
        }

        public long getLastUpdated() {
            return lastUpdated;
        }

        public String getMediaId() {
            return mediaId;
        }

        public String getMediaType() {
            return mediaType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLastUpdated(long lastUpdated) {
            this.lastUpdated = lastUpdated;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }
    }

}

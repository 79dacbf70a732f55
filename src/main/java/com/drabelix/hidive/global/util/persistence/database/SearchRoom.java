/*
 * Wraps the DAO of a SearchDatabase to store past search texts. SearchRoomItem is the row, keyed
 * by its name, and SearchRoomDao declares the queries that the database's searchDao returns. Each
 * method forwards a single DAO call.
 */
package com.drabelix.hidive.global.util.persistence.database;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;

import java.util.List;

/**
 * Wrapper over the previous searches, one row per search text; the latest comes first.
 */
public class SearchRoom {

    private SearchDatabase database;

    public SearchRoom(SearchDatabase database) {
        this.database = database;
    }

    /**
     * name is the primary key, so the query yields zero or one row, and null stands for no match.
     */
    public SearchRoomItem find(String name) {
        List<SearchRoomItem> items = database.searchDao().find(name);

        if (!items.isEmpty()) {
            return items.get(0);
        } else {
            return null;
        }
    }

    /**
     * Sorted by lastUpdated, newest first. Items saved with the same time come back in no fixed
     * order.
     */
    public List<SearchRoomItem> all() {
        return database.searchDao().getAll();
    }

    /**
     * Saving a text again replaces its row, with the new time.
     */
    public void insert(SearchRoomItem item) {
        // The caller sets lastUpdated. An item saved without it keeps 0 and sorts last.
        database.searchDao().insert(item);
    }

    public void clear() {
        database.searchDao().clear();
    }

    @Dao
    interface SearchRoomDao {

        /**
         * Newest first: a search saved at time 200 comes before one saved at 100.
         */
        @Query("SELECT * FROM search ORDER BY lastUpdated DESC")
        List<SearchRoomItem> getAll();

        @Query("SELECT * FROM search WHERE name = :name")
        List<SearchRoomItem> find(String name);

        /**
         * REPLACE deletes the clashing row and inserts the new one, so a repeated search text
         * moves to the top with its new time.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(SearchRoomItem item);

        @Query("DELETE FROM search")
        void clear();

    }

    @Entity(tableName = "search")
    public static class SearchRoomItem {

        /**
         * The search text itself is the key, so matching is exact and case-sensitive under
         * SQLite's default collation.
         */
        @NonNull
        @PrimaryKey
        String name;

        /**
         * Sort key for getAll. Its units are whatever the caller writes.
         */
        long lastUpdated;

        public SearchRoomItem(@NonNull String name) {
            this.name = name;
        }

        @NonNull
        public String getName() {
            return name;
        }

        public long getLastUpdated() {
            return lastUpdated;
        }

        public void setLastUpdated(long lastUpdated) {
            this.lastUpdated = lastUpdated;
        }
    }
}

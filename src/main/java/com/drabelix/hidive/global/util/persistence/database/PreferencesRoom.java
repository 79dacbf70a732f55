/*
 * Stores string key–value pairs in the preferences table of a PreferencesDatabase. find looks up
 * one key and returns its row or null. insert writes a row, and clear empties the table. keyPref
 * is the primary key, so the table holds at most one row per key.
 */
package com.drabelix.hidive.global.util.persistence.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Dao;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;

import java.util.List;

/**
 * Wrapper over the preferences table; insert replaces the row of its key and keeps the others.
 */
public class PreferencesRoom {

    private PreferencesDatabase database;

    public PreferencesRoom(PreferencesDatabase database) {
        this.database = database;
    }

    /**
     * Because keyPref is the primary key, the list holds at most one row. A missing key gives
     * null. A found row may still have a null value.
     */
    public PreferencesRoomItem find(String key) {
        List<PreferencesRoomItem> items = database.preferencesDao().find(key);

        if (!items.isEmpty()) {
            return items.get(0);
        } else {
            return null;
        }
    }

    /**
     * A row already stored under this key is replaced (the DAO's REPLACE conflict strategy).
     */
    public void insert(PreferencesRoomItem item) {
        database.preferencesDao().insert(item);
    }

    public void clear() {
        database.preferencesDao().clear();
    }

    @Dao
    interface PreferencesRoomDao {

        /**
         * getAll returns every stored pair in one list.
         */
        @Query("SELECT * FROM preferences")
        List<PreferencesRoomItem> getAll();

        @Query("SELECT * FROM preferences WHERE keyPref = :keyPref")
        List<PreferencesRoomItem> find(String keyPref);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(PreferencesRoomItem item);

        @Query("DELETE FROM preferences")
        void clear();

    }

    @Entity(tableName = "preferences")
    public static class PreferencesRoomItem  {

        @NonNull
        @PrimaryKey
        String keyPref;

        /**
         * The Java field valuePref is stored in the column named value.
         */
        @ColumnInfo(name = "value")
        String valuePref;

        public PreferencesRoomItem() {
            // The no-argument constructor starts the key as "unknown" so it is never null. DAO
            // reads build rows this way and then overwrite the key. An item inserted without
            // setKeyPref is stored under "unknown".
            this.keyPref = "unknown";
        }

        public PreferencesRoomItem(@NonNull String keyPref) {
            this.keyPref = keyPref;
        }

        @NonNull
        public String getKeyPref() {
            return keyPref;
        }

        public void setKeyPref(@NonNull String keyPref) {
            this.keyPref = keyPref;
        }

        public String getValuePref() {
            return valuePref;
        }

        public void setValuePref(String valuePref) {
            this.valuePref = valuePref;
        }

    }

}

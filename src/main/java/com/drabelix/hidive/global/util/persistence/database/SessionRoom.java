package com.drabelix.hidive.global.util.persistence.database;

import androidx.room.Dao;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;

import java.util.List;

/**
 * Wrapper over the session table of the current backend; it holds one row, and insert replaces it.
 */
public class SessionRoom {

    private SessionDatabase database;

    public SessionRoom(SessionDatabase database) {
        this.database = database;
    }

    /**
     * Loads the whole table and returns its first row. Because insert empties the table first,
     * that row is the last item inserted. On an empty table, for example after clear, the result
     * is null, so callers must check for it.
     */
    public SessionRoomItem find() {
        List<SessionRoomItem> items = database.sessionDao().getAll();

        if (!items.isEmpty()) {
            return items.get(0);
        } else {
            return null;
        }
    }

    public void insert(SessionRoomItem item) {
        clear();
        database.sessionDao().insert(item);
    }

    public void clear() {
        database.sessionDao().clear();
    }

    @Dao
    interface SessionRoomDao {

        @Query("SELECT * FROM session")
        List<SessionRoomItem> getAll();

        /**
         * REPLACE overwrites a row that has the same id instead of failing.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(SessionRoomItem item);

        @Query("DELETE FROM session")
        void clear();

    }

    @Entity(tableName = "session")
    public static class SessionRoomItem {

        /**
         * With autoGenerate, an id of 0 counts as unset, so the database assigns the next key on
         * insert.
         */
        @PrimaryKey(autoGenerate = true)
        int id;

        String apiBaseUrl;
        String ipAddress;
        String applicationId;
        String deviceId;
        String visitId;
        int userId;
        int profileId;
        /**
         * A primitive long, so the column cannot hold null and an unset value reads back as 0.
         */
        long serverTimeOffset;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getApiBaseUrl() {
            return apiBaseUrl;
        }

        public void setApiBaseUrl(String apiBaseUrl) {
            this.apiBaseUrl = apiBaseUrl;
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        public String getApplicationId() {
            return applicationId;
        }

        public void setApplicationId(String applicationId) {
            this.applicationId = applicationId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getVisitId() {
            return visitId;
        }

        public void setVisitId(String visitId) {
            this.visitId = visitId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getProfileId() {
            return profileId;
        }

        public void setProfileId(int profileId) {
            this.profileId = profileId;
        }

        public long getServerTimeOffset() {
            return serverTimeOffset;
        }

        public void setServerTimeOffset(long serverTimeOffset) {
            this.serverTimeOffset = serverTimeOffset;
        }
    }
}

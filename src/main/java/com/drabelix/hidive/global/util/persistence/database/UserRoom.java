/*
 * Keeps the one signed-in user in the user table of UserDatabase. find returns the first row or
 * null, insert empties the table before writing so only one row stays, and clear deletes
 * everything. UserRoomItem is the stored row, with nullable text fields and a nullable
 * domainMaster flag.
 */
package com.drabelix.hidive.global.util.persistence.database;

import androidx.room.Dao;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;

import java.util.List;

/**
 * Wrapper over the signed-in user of the older backend; it holds one row, and insert replaces it.
 */
public class UserRoom {

    private UserDatabase database;

    public UserRoom(UserDatabase database) {
        this.database = database;
    }

    /**
     * Returns null on an empty table, for example after clear, so callers must handle that case.
     */
    public UserRoomItem find() {
        List<UserRoomItem> items = database.userDao().getAll();

        if (!items.isEmpty()) {
            return items.get(0);
        } else {
            return null;
        }
    }

    /**
     * Clearing first means a fresh item with id 0 gets a new key and still ends up as the only
     * row, which find then returns.
     */
    public void insert(UserRoomItem item) {
        clear();
        database.userDao().insert(item);
    }

    public void clear() {
        database.userDao().clear();
    }

    @Dao
    interface UserRoomDao {

        @Query("SELECT * FROM user")
        List<UserRoomItem> getAll();

        /**
         * REPLACE lets an item whose id already exists overwrite that row.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(UserRoomItem item);

        @Query("DELETE FROM user")
        void clear();

    }

    @Entity(tableName = "user")
    public static class UserRoomItem {

        @PrimaryKey(autoGenerate = true)
        int id;

        String userName;
        String siteGuid;
        String name;
        String lastname;
        /**
         * A Boolean rather than a boolean, so it can be null; it is stored as INTEGER 1, 0 or
         * NULL.
         */
        Boolean domainMaster;
        String email;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getSiteGuid() {
            return siteGuid;
        }

        public void setSiteGuid(String siteGuid) {
            this.siteGuid = siteGuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public Boolean getDomainMaster() {
            return domainMaster;
        }

        public void setDomainMaster(Boolean domainMaster) {
            this.domainMaster = domainMaster;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}

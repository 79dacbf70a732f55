/*
 * Keeps one signed-in profile in the userSentai table of UserDatabase, the same database that
 * holds the user and menu tables. find returns the first row or null, insert clears the table
 * before writing the new row, and clear removes every row. UserSentaiRoomItem is that row; its
 * boxed fields can be null, while the primitive profileId cannot.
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
 * Wrapper over the signed-in user of the current backend; a stored row means a signed-in user.
 */
public class UserSentaiRoom {

    private UserDatabase database;

    public UserSentaiRoom(UserDatabase database) {
        this.database = database;
    }

    /**
     * Null when the table is empty; otherwise the single row that the last insert left.
     */
    public UserSentaiRoomItem find() {
        List<UserSentaiRoomItem> items = database.userSentaiDao().getAll();

        if (!items.isEmpty()) {
            return items.get(0);
        } else {
            return null;
        }
    }

    /**
     * Deleting first keeps a single row, even though a new item with id 0 receives a fresh key
     * instead of replacing the old row.
     */
    public void insert(UserSentaiRoomItem item) {
        clear();
        database.userSentaiDao().insert(item);
    }

    public void clear() {
        database.userSentaiDao().clear();
    }

    @Dao
    interface UserSentaiRoomDao {

        @Query("SELECT * FROM userSentai")
        List<UserSentaiRoomItem> getAll();

        /**
         * REPLACE overwrites a row with the same id instead of failing.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(UserSentaiRoomItem item);

        @Query("DELETE FROM userSentai")
        void clear();

    }

    @Entity(tableName = "userSentai")
    public static class UserSentaiRoomItem {

        /**
         * An id of 0 means unset, and the database assigns one on insert.
         */
        @PrimaryKey(autoGenerate = true)
        int id;

        String nickname;
        String email;
        /**
         * A primitive, so the column is INTEGER NOT NULL and a missing value is stored as 0.
         */
        int profileId;
        String imageUrl;
        /**
         * Boxed, so an absent value stays null instead of becoming 0.
         */
        Integer preferredSubtitleColor;
        String preferredLanguage;
        /**
         * Boxed Booleans keep three states (true, false and unset), stored as 1, 0 and NULL.
         */
        Boolean allowMatureContent;
        Boolean preferSubsOverDubs;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int getProfileId() {
            return profileId;
        }

        public void setProfileId(int profileId) {
            this.profileId = profileId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public Integer getPreferredSubtitleColor() {
            return preferredSubtitleColor;
        }

        public void setPreferredSubtitleColor(Integer preferredSubtitleColor) {
            this.preferredSubtitleColor = preferredSubtitleColor;
        }

        public String getPreferredLanguage() {
            return preferredLanguage;
        }

        public void setPreferredLanguage(String preferredLanguage) {
            this.preferredLanguage = preferredLanguage;
        }

        public Boolean getAllowMatureContent() {
            return allowMatureContent;
        }

        public void setAllowMatureContent(Boolean allowMatureContent) {
            this.allowMatureContent = allowMatureContent;
        }

        public Boolean getPreferSubsOverDubs() {
            return preferSubsOverDubs;
        }

        public void setPreferSubsOverDubs(Boolean preferSubsOverDubs) {
            this.preferSubsOverDubs = preferSubsOverDubs;
        }
    }
}

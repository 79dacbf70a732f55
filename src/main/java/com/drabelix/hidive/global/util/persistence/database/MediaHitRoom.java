/*
 * Wraps the mediahit DAO as a store of rows keyed by mediaId, each holding three further integer
 * fields. insert replaces any row with the same mediaId, find returns that row or null, remove
 * deletes it, and all returns every row. The nested interface declares the queries, and the nested
 * entity maps the four columns.
 */
package com.drabelix.hidive.global.util.persistence.database;

import androidx.room.ColumnInfo;
import androidx.room.Dao;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;

import java.util.List;

public class MediaHitRoom {

    private MediaDatabase database;

    public MediaHitRoom(MediaDatabase database) {
        this.database = database;
    }

    public List<MediaHitRoomItem> all() {
        return this.database.mediaHitDao().getAll();
    }

    public void clear() {
        this.database.mediaHitDao().clear();
    }

    /**
     * The filter is on the primary key, so the list has zero or one element, and the result is
     * either null or that row.
     */
    public MediaHitRoomItem find(int mediaId) {
        List<MediaHitRoomItem> resultList = this.database.mediaHitDao().find(mediaId);

        return (!resultList.isEmpty()) ? resultList.get(0) : null;
    }

    public void insert(MediaHitRoomItem item) {
        // Inserting again with an existing mediaId overwrites that row's mediaType, fileId and
        // location instead of adding a second row.
        this.database.mediaHitDao().insert(item);
    }

    public void remove(int mediaId) {
        // Removing a mediaId that is not stored deletes nothing and raises no error.
        this.database.mediaHitDao().remove(mediaId);
    }

    @Dao
    interface MediaHitRoomDao {

        @Query("SELECT * FROM mediahit")
        List<MediaHitRoomItem> getAll();

        @Query("SELECT * FROM mediahit WHERE mediaId=:mediaId")
        List<MediaHitRoomItem> find(int mediaId);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(MediaHitRoomItem item);

        @Query("DELETE FROM mediahit WHERE mediaId=:mediaId")
        void remove(int mediaId);

        @Query("DELETE FROM mediahit")
        void clear();

    }

    @Entity(tableName = "mediahit")
    static public class MediaHitRoomItem {

        @PrimaryKey
        int mediaId;

        @ColumnInfo(name = "mediaType")
        int mediaType;

        @ColumnInfo(name = "fileId")
        int fileId;

        @ColumnInfo(name = "location")
        int location;

        public MediaHitRoomItem(int mediaId) {
            this.mediaId = mediaId;
        }

        public int getFileId() {
            return fileId;
        }

        public int getLocation() {
            return location;
        }

        public int getMediaId() {
            return mediaId;
        }

        public int getMediaType() {
            return mediaType;
        }

        public void setFileId(int fileId) {
            this.fileId = fileId;
        }

        public void setLocation(int location) {
            this.location = location;
        }

        public void setMediaId(int mediaId) {
            this.mediaId = mediaId;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

    }

}

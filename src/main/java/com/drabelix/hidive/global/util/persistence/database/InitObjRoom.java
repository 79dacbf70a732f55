/*
 * Wraps the initobj DAO so the table holds at most one row. insert clears the table first, and
 * find returns the first row, or null when the table is empty. The nested entity maps five
 * columns, with udid as the non-null primary key. The nested interface declares the three queries
 * that the database implements.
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

public class InitObjRoom {

    private InitObjDatabase database;

    public InitObjRoom(InitObjDatabase database) {
        this.database = database;
    }

    public void clear() {
        this.database.initObjDao().clear();
    }

    /**
     * Returns null when the table is empty. The query has no ordering, so if several rows existed
     * only an arbitrary first one would be returned.
     */
    public InitObjRoomItem find() {
        List<InitObjRoomItem> resultList = this.database.initObjDao().getAll();

        return (!resultList.isEmpty()) ? resultList.get(0) : null;
    }

    public void insert(InitObjRoomItem item) {
        // Clearing first makes a new udid replace the old row instead of adding a second one.
        // clear and insert run as separate transactions, so a failure between them leaves the
        // table empty.
        clear();
        this.database.initObjDao().insert(item);
    }

    @Entity(tableName = "initobj")
    static public class InitObjRoomItem {

        @ColumnInfo(name = "apiUser")
        String apiUser;

        /**
         * domainID is a primitive, so an unset value is stored and read back as 0, and its column
         * is NOT NULL.
         */
        @ColumnInfo(name = "domainID")
        int    domainID;

        @ColumnInfo(name = "platform")
        String platform;

        @ColumnInfo(name = "apiPass")
        String apiPass;

        @NonNull
        @PrimaryKey
        String udid;

        public InitObjRoomItem(@NonNull String udid) {
            this.udid = udid;
        }

        public String getApiPass() {
            return apiPass;
        }

        public String getApiUser() {
            return apiUser;
        }

        public int getDomainID() {
            return domainID;
        }

        public String getPlatform() {
            return platform;
        }

        @NonNull
        public String getUdid() {
            return udid;
        }

        public void setApiPass(String apiPass) {
            this.apiPass = apiPass;
        }

        public void setApiUser(String apiUser) {
            this.apiUser = apiUser;
        }

        public void setDomainID(int domainID) {
            this.domainID = domainID;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setUdid(@NonNull String udid) {
            this.udid = udid;
        }

    }

    @Dao
    interface InitObjRoomDao {

        @Query("SELECT * FROM initobj")
        List<InitObjRoomItem> getAll();

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(InitObjRoomItem item);

        @Query("DELETE FROM initobj")
        void clear();

    }

}

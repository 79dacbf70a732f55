/*
 * Keeps one menu id in the menu table of a UserDatabase. insert empties the table before writing,
 * so find reads back only the row written last, or null once clear has run or before any insert.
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

public class MenuRoom {

    private UserDatabase database;

    public MenuRoom(UserDatabase database) {
        this.database = database;
    }

    /**
     * find takes the first row from getAll and returns null for an empty table.
     */
    public MenuRoomItem find() {
        List<MenuRoomItem> items = database.menuDao().getAll();

        if (!items.isEmpty()) {
            return items.get(0);
        } else {
            return null;
        }
    }

    public void insert(MenuRoomItem item) {
        // The clear and the insert are two separate DAO calls, each in its own transaction. If the
        // insert throws, the table stays empty.
        clear();
        database.menuDao().insert(item);
    }

    public void clear() {
        database.menuDao().clear();
    }

    @Dao
    interface MenuRoomDao {

        @Query("SELECT * FROM menu")
        List<MenuRoomItem> getAll();

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(MenuRoomItem item);

        @Query("DELETE FROM menu")
        void clear();

    }

    @Entity(tableName = "menu")
    public static class MenuRoomItem  {

        /**
         * Because of autoGenerate, an id of 0 lets the database assign the key when the row is
         * stored.
         */
        @PrimaryKey(autoGenerate = true)
        int id;

        @ColumnInfo(name = "menuId")
        int menuId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMenuId() {
            return menuId;
        }

        public void setMenuId(int menuId) {
            this.menuId = menuId;
        }

    }

}

/*
 * Persists a single menu id in the user database.
 */
package com.drabelix.hidive.global.util.persistence;

import com.drabelix.hidive.global.util.persistence.database.MenuRoom;
import com.drabelix.hidive.global.util.persistence.database.UserDatabase;

public class MenuPersistence {

    private MenuRoom menuRoom;

    public MenuPersistence () {
        menuRoom = new MenuRoom(UserDatabase.getInstance());
    }

    /**
     * Returns 0 when nothing has been stored.
     */
    public int getMenuId () {
        MenuRoom.MenuRoomItem item = menuRoom.find();

        if (item != null) {
            return item.getMenuId();
        }

        return 0;
    }

    /**
     * Builds a fresh record on each call rather than loading and updating the stored one.
     */
    public void setMenuId (int menuId) {
        MenuRoom.MenuRoomItem item = new MenuRoom.MenuRoomItem();
        item.setMenuId(menuId);
        menuRoom.insert(item);
    }
}

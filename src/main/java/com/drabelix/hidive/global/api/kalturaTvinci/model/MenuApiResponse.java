/*
 * Wraps each top-level item of a MenuResponse as a MenuApiItem tree, keeping their order, and lets
 * callers pick one item by name.
 */
package com.drabelix.hidive.global.api.kalturaTvinci.model;

import com.drabelix.kalturaapi.data.MenuItem;
import com.drabelix.kalturaapi.data.response.MenuResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuApiResponse implements Serializable {

    private List<MenuApiItem> menuItems;

    public MenuApiResponse(MenuResponse response) {
        menuItems = new ArrayList<>();
        // A null or empty source leaves an empty list rather than null.
        if (response.getMenuItems() == null || response.getMenuItems().isEmpty())
            return;
        for (MenuItem item : response.getMenuItems()) {
            menuItems.add(new MenuApiItem(item));
        }
    }

    /**
     * Returns the first item whose name matches exactly, or else the first item. With an empty
     * list, get(0) throws IndexOutOfBoundsException, and an item with a null name throws
     * NullPointerException.
     */
    public MenuApiItem getByName(String name) {
        for (MenuApiItem item : menuItems) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return menuItems.get(0);
    }

    public List<MenuApiItem> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<MenuApiItem> menuItems) {
        this.menuItems = menuItems;
    }
}

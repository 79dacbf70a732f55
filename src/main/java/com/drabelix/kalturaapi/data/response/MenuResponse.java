/*
 * Maps a menu reply, renaming ID and MenuItems to an id and a list of menu items; only the list
 * has a getter.
 */
package com.drabelix.kalturaapi.data.response;

import com.google.gson.annotations.SerializedName;
import com.drabelix.kalturaapi.data.MenuItem;

import java.util.List;

public class MenuResponse {

    @SerializedName("ID")
    private int id;

    @SerializedName("MenuItems")
    private List<MenuItem> menuItems;

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }
}

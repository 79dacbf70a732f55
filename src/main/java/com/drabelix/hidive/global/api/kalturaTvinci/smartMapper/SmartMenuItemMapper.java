/*
 * Turns API menu entries into MenuSmartItem objects, mapping each entry and its direct children.
 * For every entry, fromMenuItems calls fromMenuItem, which parses the entry's url field as JSON
 * into a UrlItem with Gson and takes icon, type and id from it. Children are mapped the same way
 * inside the loop. Icon and type names are upper-cased and passed to the enums' valueOf, so an
 * unknown name throws IllegalArgumentException.
 */
package com.drabelix.hidive.global.api.kalturaTvinci.smartMapper;

import com.google.gson.Gson;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.kalturaapi.data.MenuItem;
import com.drabelix.kalturaapi.data.UrlItem;

import java.util.ArrayList;
import java.util.List;

public class SmartMenuItemMapper {

    private static MenuSmartItem fromMenuItem(MenuItem menuItem) {
        Gson gson = new Gson();
        MenuSmartItem smartMenuItem =  new MenuSmartItem();
        // Gson returns null for a null or empty string, in which case the item is returned with
        // none of its fields set.
        UrlItem url = gson.fromJson(menuItem.getUrl(),UrlItem.class);

        if(url !=null) {
            smartMenuItem.setIcon(MenuSmartItem.MenuSmartItemIcon.valueOf(url.getIcon().toUpperCase()));
            // The channel id from the URL takes precedence; without it, the numeric menu id is
            // used as a string.
            smartMenuItem.setId(url.getChannelID()!=null? url.getChannelID():String.valueOf(menuItem.getId()));
            smartMenuItem.setType(MenuSmartItem.MenuSmartItemType.valueOf(url.getType().toUpperCase()));
            smartMenuItem.setName(menuItem.getName());
            // Only one level of children is read; a child's own children are not mapped.
            List<MenuSmartItem> children =new ArrayList<>();
            if(menuItem.getChildren()!=null) {
                for (MenuItem child : menuItem.getChildren()) {
                    UrlItem url2 = gson.fromJson(child.getUrl(), UrlItem.class);
                    MenuSmartItem msi = new MenuSmartItem();
                    // Children take their icon, type and id from their own URL; what it lacks
                    // comes from the parent's URL (icon, type) or the child's numeric id.
                    msi.setIcon(MenuSmartItem.MenuSmartItemIcon.valueOf((url2!=null && url2.getIcon()!=null? url2:url).getIcon().toUpperCase()));
                    msi.setId(url2!=null && url2.getChannelID()!=null? url2.getChannelID():String.valueOf(child.getId()));
                    msi.setType(MenuSmartItem.MenuSmartItemType.valueOf((url2!=null && url2.getType()!=null? url2:url).getType().toUpperCase()));
                    msi.setName(child.getName());
                    children.add(msi);
                }
            }
            smartMenuItem.setChildren(children);
        }
        return smartMenuItem;
    }

    /**
     * Produces one result per entry, in input order.
     */
    public static List<MenuSmartItem> fromMenuItems(List<MenuItem> menuItems){
        List<MenuSmartItem> smartMenuItems = new ArrayList<>();
        for (MenuItem menuItem : menuItems){
            smartMenuItems.add(fromMenuItem(menuItem));
        }
        return smartMenuItems;
    }
}

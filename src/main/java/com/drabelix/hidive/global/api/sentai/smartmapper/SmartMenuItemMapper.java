package com.drabelix.hidive.global.api.sentai.smartmapper;

import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.sentaiapi.data.session.MenuItem;
import com.drabelix.sentaiapi.data.title.Segment;
import com.drabelix.sentaiapi.data.title.TitleRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the current backend's menu items, dashboard rows and segments to MenuSmartItems.
 */
public class SmartMenuItemMapper {

    /**
     * The reference becomes the id (the dashboard switches on it), the label the name; the type
     * text names the item type (its name or its text, in any case) and so its icon. An item of
     * another type is a dashboard section, with the home icon.
     */
    public static List<MenuSmartItem> fromMenuItems(List<MenuItem> menuItems) {
        // A null list gives an empty list, never null, so callers can iterate the result directly.
        List<MenuSmartItem> smartMenuItems = new ArrayList<>();
        if (menuItems == null) {
            return smartMenuItems;
        }
        for (MenuItem menuItem : menuItems) {
            MenuSmartItem smartMenuItem = new MenuSmartItem();
            smartMenuItem.setId(menuItem.getReference());
            smartMenuItem.setName(menuItem.getLabel());
            // HOME is the icon for an item of unknown type; its type stays null, and MainActivity
            // shows a null type as a dashboard section.
            smartMenuItem.setIcon(MenuSmartItem.MenuSmartItemIcon.HOME);
            // The loop does not stop at a match, so if several types match, the last one in
            // declaration order wins. A null item type matches no type name.
            for (MenuSmartItem.MenuSmartItemType type : MenuSmartItem.MenuSmartItemType.values()) {
                if (type.getType().equalsIgnoreCase(menuItem.getType()) || type.name().equalsIgnoreCase(menuItem.getType())) {
                    smartMenuItem.setType(type);
                    smartMenuItem.setIcon(iconOf(type));
                }
            }
            smartMenuItems.add(smartMenuItem);
        }
        return smartMenuItems;
    }

    /**
     * Both category layouts share the CATEGORY icon. Every other type needs an icon constant with
     * exactly its name, or valueOf throws IllegalArgumentException.
     */
    private static MenuSmartItem.MenuSmartItemIcon iconOf(MenuSmartItem.MenuSmartItemType type) {
        switch (type) {
            case CATEGORY_2_3:
            case CATEGORY_16_9:
                return MenuSmartItem.MenuSmartItemIcon.CATEGORY;
            default:
                return MenuSmartItem.MenuSmartItemIcon.valueOf(type.name());
        }
    }

    /**
     * A dashboard row is keyed by its position, so rows with the same name stay apart.
     */
    public static MenuSmartItem fromTitleRow(int index, TitleRow titleRow) {
        MenuSmartItem smartMenuItem = new MenuSmartItem();
        // The id is the row's position as text, so row 3 gets the id "3" whatever its name.
        smartMenuItem.setId(String.valueOf(index));
        smartMenuItem.setName(titleRow.getName());
        return smartMenuItem;
    }

    /**
     * Segments are keyed by their name.
     */
    public static List<MenuSmartItem> fromSegments(List<Segment> segments) {
        List<MenuSmartItem> smartMenuItems = new ArrayList<>();
        // The list must not be null. Two segments with the same name get the same id.
        for (Segment segment : segments) {
            MenuSmartItem smartMenuItem = new MenuSmartItem();
            smartMenuItem.setId(segment.getName());
            smartMenuItem.setName(segment.getName());
            smartMenuItems.add(smartMenuItem);
        }
        return smartMenuItems;
    }
}

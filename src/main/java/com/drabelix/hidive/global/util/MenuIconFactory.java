/*
 * Resolves a menu item's icon enum to a drawable resource id through a lookup table that is filled
 * once, when the class loads.
 */
package com.drabelix.hidive.global.util;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem.MenuSmartItemIcon;

import java.util.HashMap;
import java.util.Map;

public class MenuIconFactory {

    /**
     * Filled only in the static block below, with nine icon-to-drawable entries, and never changed
     * afterwards.
     */
    private static Map<MenuSmartItemIcon, Integer> iconResources;

    static {
        iconResources = new HashMap<>();
        iconResources.put(MenuSmartItemIcon.HOME, R.drawable.ic_dashboard);
        iconResources.put(MenuSmartItemIcon.LIVETV, R.drawable.ic_live);
        iconResources.put(MenuSmartItemIcon.EPG, R.drawable.ic_guide);
        iconResources.put(MenuSmartItemIcon.SHOWS, R.drawable.ic_series);
        iconResources.put(MenuSmartItemIcon.CATEGORY, R.drawable.ic_movies);
        iconResources.put(MenuSmartItemIcon.MOVIES, R.drawable.ic_new_movies);
        iconResources.put(MenuSmartItemIcon.SETTINGS, R.drawable.ic_settings);
        iconResources.put(MenuSmartItemIcon.SEARCH, R.drawable.ic_search);
        iconResources.put(MenuSmartItemIcon.PROFILE, R.drawable.ic_my_tv_white_24dp);
    }

    /**
     * The boxed map value is unboxed to int, so an icon with no entry, or a null argument, throws
     * NullPointerException instead of returning a default id.
     */
    public static int getResource(MenuSmartItemIcon smartItemIcon) {
        return iconResources.get(smartItemIcon);
    }
}

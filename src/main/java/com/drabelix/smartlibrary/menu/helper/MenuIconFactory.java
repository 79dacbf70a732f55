/*
 * Maps menu icon type strings from MenuIconType to drawable resource ids through a static table
 * filled once when the class loads.
 */
package com.drabelix.smartlibrary.menu.helper;

import com.drabelix.smartlibrary.R;

import java.util.HashMap;
import java.util.Map;

public class MenuIconFactory {

    private static Map<String, Integer> iconResources = new HashMap<>();

    static {
        iconResources.put(MenuIconType.HOME, R.drawable.ic_dashboard);
        iconResources.put(MenuIconType.LIVETV, R.drawable.ic_live);
        iconResources.put(MenuIconType.EPG, R.drawable.ic_guide);
        iconResources.put(MenuIconType.SHOWS, R.drawable.ic_series);
        iconResources.put(MenuIconType.CATEGORY, R.drawable.ic_movies);
        iconResources.put(MenuIconType.MOVIES, R.drawable.ic_new_movies);
        iconResources.put(MenuIconType.SETTINGS, R.drawable.ic_settings);

        // Put a default search icon
        iconResources.put(MenuIconType.SEARCH, R.drawable.ic_search);

        iconResources.put(MenuIconType.PROFILE, R.drawable.ic_my_tv_white_24dp);
        // THEMATIC reuses the same drawable as HOME.
        iconResources.put(MenuIconType.THEMATIC, R.drawable.ic_dashboard);
    }

    public static int getResource(String menuIconType) {
        // Keys match exactly and case-sensitively. A type with no entry, such as HEADER or LOGIN,
        // makes get return null, and unboxing that to int throws NullPointerException.
        return iconResources.get(menuIconType);
    }
}

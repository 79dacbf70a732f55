/*
 * Holds the string keys that name menu icon types. MenuIconFactory looks up drawables by these
 * exact values, so the mixed casing, as in "home" versus "LiveTV", matters.
 */
package com.drabelix.smartlibrary.menu.helper;

public class MenuIconType {
    /**
     * HEADER and LOGIN have no icon entry in MenuIconFactory.
     */
    public static final String HEADER = "Header";
    public static final String LOGIN = "Login";

    public static final String HOME = "home";
    public static final String LIVETV = "LiveTV";
    public static final String EPG = "EPG";
    public static final String SHOWS = "Shows";
    public static final String CATEGORY = "Category";
    public static final String MOVIES = "Movies";
    public static final String SETTINGS = "Settings";
    public static final String SEARCH = "Search";
    public static final String PROFILE = "Profile";
    public static final String THEMATIC = "Thematic";

    private MenuIconType() {
        // Utility class, can not be instantiated
    }
}

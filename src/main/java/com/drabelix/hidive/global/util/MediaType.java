/*
 * Maps four media categories to fixed string codes so that raw codes can be tested against them.
 */
package com.drabelix.hidive.global.util;

public enum MediaType {

    Show ("428"),
    Movies ("426"),
    Episodes ("427"),
    Live ("425");

    private final String type;

    MediaType (String type) {
        this.type = type;
    }

    /**
     * Scans every value for an exact, case-sensitive match; null or an unknown code gives false.
     */
    public static Boolean contains (String type) {
        for (MediaType m : values()) {
            if (m.type.equals(type)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Overloads rather than overrides Object.equals, so it only applies when called with a String.
     */
    public boolean equals (String type) {
        return this.type.equals(type);
    }

    public String getType () {
        return type;
    }

}

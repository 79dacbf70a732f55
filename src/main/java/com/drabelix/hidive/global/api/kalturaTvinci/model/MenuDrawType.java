/*
 * Lists the menu layout kinds, each tied to a lowercase text value that toString returns.
 */
package com.drabelix.hidive.global.api.kalturaTvinci.model;

public enum MenuDrawType {
    COMPOSED("composed"),
    TAB("tab"),
    LIST("list"),
    SINGLE_ROW("single_row"),
    DOUBLE_ROW("double_row"),
    FEATURED_DOUBLE_ROW("featured_double_row"),
    SLIDER("slider");

    private final String text;

    MenuDrawType(String type) {
        text = type;
    }

    /**
     * This overloads equals instead of overriding it, so it runs only with a String argument:
     * TAB.equals("tab") is true.
     */
    public boolean equals(String item) {
        return text.equals(item);
    }

    @Override
    public String toString() {
        return text;
    }
}

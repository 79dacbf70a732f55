/*
 * Names the draw styles of a menu, each tied to a lowercase text that toString returns.
 */
package com.drabelix.hidive.global.api.smartModel.menu;

public enum MenuDrawType {

    COMPOSED("composed"),
    TAB("tab"),
    LIST("list"),
    SINGLE_ROW("single_row"),
    DOUBLE_ROW("double_row"),
    FEATURED_DOUBLE_ROW("featured_double_row"),
    SLIDER("slider");

    private final String text;

    MenuDrawType(String text) {
        this.text = text;
    }

    /**
     * Overloads equals with an exact, case-sensitive text match; a null argument gives false.
     */
    public boolean equals(String otherText) {
        return (text.equals(otherText));
    }

    @Override
    public String toString() {
        return text;
    }

}

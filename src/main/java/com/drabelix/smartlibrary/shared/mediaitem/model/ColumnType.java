/*
 * Holds string constants naming column layouts; no instances can be created.
 */
package com.drabelix.smartlibrary.shared.mediaitem.model;

public class ColumnType {

    public static final String TYPE_DOUBLE = "TYPE_DOUBLE";

    public static final String TYPE_TRIPLE = "TYPE_TRIPLE";

    private ColumnType() {
    }

}

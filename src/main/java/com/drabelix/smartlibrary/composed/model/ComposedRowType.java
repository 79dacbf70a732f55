/*
 * String row types a ComposedMediaModel may carry; ComposedView maps each to an integer type, and
 * unknown strings become single rows.
 */
package com.drabelix.smartlibrary.composed.model;

public class ComposedRowType {

    public static final String SINGLE_ROW = "single_row";
    public static final String DOUBLE_ROW = "double_row";
    public static final String FEATURED_DOUBLE_ROW = "featured_double_row";
    public static final String THEMATIC_HEADER = "thematic_header";
    public static final String GRID = "grid";

    private ComposedRowType() {
    }
}

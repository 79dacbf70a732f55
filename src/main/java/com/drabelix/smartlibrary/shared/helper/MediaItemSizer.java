/*
 * Computes grid item sizes in pixels from the device screen width. The with* setters record inputs
 * and return the sizer for chaining, and the size getters recompute lazily when the dirty flag is
 * set. In column mode a column count and an aspect ratio yield the item width and height. With a
 * fixed size, the column count and aspect ratio are derived instead.
 */
package com.drabelix.smartlibrary.shared.helper;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class MediaItemSizer {
    private Context context;
    private int columnCount;
    /**
     * Spacing between items
     */
    private int itemSpacing;
    /**
     * Global padding from the left & right of the container
     */
    private int globalPadding;

    private int itemWidth;
    private int itemHeight;
    private float aspectRatio;
    /**
     * Set by withAspectRatio, withColumns and withSpacing and cleared on recalculation, so the
     * screen is only queried after one of those inputs changed.
     */
    private boolean dirty;

    public MediaItemSizer(Context context) {
        this.context = context;

        globalPadding = 0;
        itemSpacing = 0;
        columnCount = 1;

        withAspectRatio(16, 9);
    }

    private void recalculateIfNeeded() {
        if (!dirty) {
            return;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point screenSizePx = new Point();
        wm.getDefaultDisplay().getSize(screenSizePx);

        dirty = false;

        // A positive aspect ratio selects column mode; withFixedSize zeroes it to reach the
        // derived branch. Example: a 1080 px screen with padding 32, spacing 16 and 3 columns
        // gives (1080-32-32)/3 = 338 px wide and 338/1.78 = 190 px tall at 16:9.
        if (columnCount > 0 && aspectRatio > 0f) {
            itemWidth = (screenSizePx.x - globalPadding - itemSpacing * (columnCount - 1)) / columnCount;
            itemHeight = (int) (itemWidth / aspectRatio);
        } else if (itemWidth > 0 && itemHeight > 0) {
            // Counts how many items plus gaps fit: items 300 wide with spacing 16 on a 1080 px
            // screen with padding 32 give 1064/316 = 3 columns.
            columnCount = (screenSizePx.x - globalPadding + itemSpacing) / (itemWidth + itemSpacing);
            aspectRatio = (float) itemWidth / (float) itemHeight;
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public int getColumnCount() {
        recalculateIfNeeded();
        return columnCount;
    }

    public int getGlobalPadding() {
        return globalPadding;
    }

    public int getItemHeight(final int rowSpan) {
        recalculateIfNeeded();
        // Spans include the gaps inside them: 2 rows of 190 with spacing 16 give 396 px.
        return rowSpan * itemHeight + ((rowSpan - 1) * itemSpacing);
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public int getItemWidth(final int colSpan) {
        recalculateIfNeeded();
        return colSpan * itemWidth + ((colSpan - 1) * itemSpacing);
    }

    public MediaItemSizer withAspectRatio(final int widthWeight, final int heightWeight) {
        aspectRatio = (float) widthWeight / (float) heightWeight;
        dirty = true;
        return this;
    }

    public MediaItemSizer withColumns(final int columnCount) {
        this.columnCount = columnCount;
        dirty = true;
        return this;
    }

    public MediaItemSizer withFixedSize(final int width, final int height) {
        aspectRatio = 0;
        itemWidth = width;
        itemHeight = height;
        return this;
    }

    public MediaItemSizer withGlobalPadding(final int globalPadding) {
        this.globalPadding = globalPadding;
        return this;
    }

    public MediaItemSizer withSpacing(final int itemSpacing) {
        this.itemSpacing = itemSpacing;
        dirty = true;
        return this;
    }
}

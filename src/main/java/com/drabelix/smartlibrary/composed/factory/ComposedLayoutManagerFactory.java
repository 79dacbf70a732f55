/*
 * Picks the RecyclerView layout manager and item decoration for each integer row type used by
 * ComposedView. Thematic header and single rows get one horizontal span, double and featured rows
 * get two horizontal spans, and grid rows get a vertical grid whose column count comes from
 * RowItemAdapter.getItemsPerScreen for the column type. Any other row type falls back to the
 * single-row setup in both methods. ComposedView calls both methods with the same row type, and
 * the span count given to each decoration matches the layout manager's.
 */
package com.drabelix.smartlibrary.composed.factory;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.classlibrary.helpers.itemdecoration.GridSpacingItemDecoration;
import com.drabelix.smartlibrary.composed.view.ComposedView;
import com.drabelix.smartlibrary.mediarow.adapter.RowItemAdapter;
import com.drabelix.smartlibrary.mediarow.layoutmanager.FeaturedGridLayoutManager;
import com.drabelix.smartlibrary.mediarow.layoutmanager.RowMediaItemGridDecoration;

public class ComposedLayoutManagerFactory {

    public static RecyclerView.ItemDecoration getItemDecoration(Context context, int rowType, String columnType, int itemPadding, boolean isRtl) {
        // Computed once for every row type, but only the grid decoration uses it as a column
        // count; the row decorations take it as a separate argument.
        int itemsPerScreen = RowItemAdapter.getItemsPerScreen(columnType);

        switch (rowType) {
            case ComposedView.ROW_TYPE_THEMATIC_HEADER:
            case ComposedView.ROW_TYPE_SINGLE:
                return new RowMediaItemGridDecoration(false, 1, itemsPerScreen, itemPadding, isRtl);
            case ComposedView.ROW_TYPE_FEATURED:
                // Featured rows share the double row's two spans; only the leading boolean
                // differs, matching the FeaturedGridLayoutManager chosen below.
                return new RowMediaItemGridDecoration(true, 2, itemsPerScreen, itemPadding, isRtl);
            case ComposedView.ROW_TYPE_DOUBLE:
                return new RowMediaItemGridDecoration(false, 2, itemsPerScreen, itemPadding, isRtl);
            case ComposedView.ROW_TYPE_GRID:
                return new GridSpacingItemDecoration(itemsPerScreen, itemPadding, false);
        }

        // Unknown row types get the same decoration as a single row.
        return new RowMediaItemGridDecoration(false, 1, itemsPerScreen, itemPadding, isRtl);
    }

    public static RecyclerView.LayoutManager getLayoutManager(Context context, int rowType, String columnType, boolean isRtl) {
        switch (rowType) {
            case ComposedView.ROW_TYPE_THEMATIC_HEADER:
            case ComposedView.ROW_TYPE_SINGLE:
                // The last argument is reverseLayout, so with isRtl set, horizontal rows lay out
                // from the far end.
                return new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, isRtl);
            case ComposedView.ROW_TYPE_DOUBLE:
                return new GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, isRtl);
            case ComposedView.ROW_TYPE_FEATURED:
                return new FeaturedGridLayoutManager(context, 2, RecyclerView.HORIZONTAL, isRtl);
            case ComposedView.ROW_TYPE_GRID:
                // The same value passed as the grid decoration's column count, so spacing and
                // columns stay in step.
                int numberOfColumns = RowItemAdapter.getItemsPerScreen(columnType);

                return new GridLayoutManager(context, numberOfColumns, RecyclerView.VERTICAL, isRtl);
        }

        // Unknown row types fall back to one horizontal span, as in getItemDecoration.
        return new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, isRtl);
    }
}

package com.drabelix.smartlibrary.mediarow.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid for a featured row: the first item takes every span (both rows of a horizontal row), the
 * others one span each, as RowMediaItemGridDecoration and RowMediaItemAdapter lay them out.
 */
public class FeaturedGridLayoutManager extends GridLayoutManager {

    public FeaturedGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With spanCount 2, item 0 spans 2 and items 1, 2, 3 take 1 each, so one large
                // item is followed by pairs.
                return position == 0 ? getSpanCount() : 1;
            }
        });
    }
}

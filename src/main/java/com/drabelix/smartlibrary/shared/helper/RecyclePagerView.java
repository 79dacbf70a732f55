/*
 * A horizontal RecyclerView that turns each fling into one smooth scroll, so an item lands
 * centered on screen instead of the list coasting freely. A forward fling moves the last visible
 * item to the centered position. A backward fling shifts back so the first visible item ends
 * centered. For a RowMediaItemAdapter with the "TYPE_DOUBLE" column type, both distances grow by
 * half an item plus a margin.
 */
package com.drabelix.smartlibrary.shared.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.mediarow.adapter.RowMediaItemAdapter;

public class RecyclePagerView extends RecyclerView {
    public RecyclePagerView(Context context) {
        super(context);
    }

    public RecyclePagerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclePagerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY)
    {
        // Throws unless the layout manager is a LinearLayoutManager; falls back to the default
        // fling when no first or last item view is found.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        Adapter adapter                   = getAdapter();
        int     widthPixels               = Resources.getSystem().getDisplayMetrics().widthPixels;

        View lastVisibleItem = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
        View firstVisibleItem = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
        if (lastVisibleItem == null || firstVisibleItem == null) {
            return super.fling(velocityX, velocityY);
        }

        // The left edge a centered last item would have: with a 1080 px screen and an 800 px item
        // it is 140, so an item whose left edge is at 900 needs x = 760.
        int itemLeft   = (widthPixels - lastVisibleItem.getWidth()) / 2;
        // The right edge a centered first item would have, (1080-800)/2+800 = 940; y is how far
        // the first item's right edge falls short of it.
        int itemRight  = ((widthPixels - firstVisibleItem.getWidth()) / 2) + firstVisibleItem.getWidth();

        int x = lastVisibleItem.getLeft() - itemLeft;
        int y = itemRight - firstVisibleItem.getRight();

        MarginLayoutParams lastVisibleLayoutParams = (MarginLayoutParams) lastVisibleItem.getLayoutParams();

        if (adapter instanceof RowMediaItemAdapter) {
            String columnType = ((RowMediaItemAdapter) getAdapter()).getColumnType();
            switch (columnType) {
                case "TYPE_DOUBLE":
                    // Adds half an item width plus the last item's left margin to each distance;
                    // "TYPE_TRIPLE" and other values keep the base distances.
                    x = x + (lastVisibleItem.getWidth() / 2 + lastVisibleLayoutParams.leftMargin);
                    y = y + (firstVisibleItem.getWidth() / 2 + lastVisibleLayoutParams.leftMargin);
                    break;
                case "TYPE_TRIPLE":
                    break;
            }
        }

        if (velocityX > 0) {
            smoothScrollBy(x, 0);
        }
        else {
            smoothScrollBy(-y, 0);
        }

        // Returning true reports the fling as handled, so the default fling never runs after the
        // smooth scroll.
        return true;
    }
}

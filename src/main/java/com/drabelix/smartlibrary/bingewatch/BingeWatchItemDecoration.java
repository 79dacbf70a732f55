/*
 * Sets the right-hand gap after each item of the binge-watch row: a wider gap after a leading lone
 * item, a small gap between the others, and none after the last.
 */
package com.drabelix.smartlibrary.bingewatch;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.R;

public class BingeWatchItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private boolean firstItem;

    public BingeWatchItemDecoration(boolean firstItem, Context context) {
        this.firstItem = firstItem;
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        // Example with firstItem and 4 items: position 0 gets the wider spacing, 1 and 2 the small
        // one, and 3 no right offset.
        if (position == 0 && firstItem) {
            outRect.right = context.getResources().getDimensionPixelOffset(R.dimen.smart_lib_binge_item_spacing);
        } else if (position != itemCount - 1) {
            outRect.right = context.getResources().getDimensionPixelOffset(R.dimen.smart_lib_spacing_small);
        }
    }
}

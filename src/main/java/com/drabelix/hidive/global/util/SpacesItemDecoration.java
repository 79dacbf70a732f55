/*
 * Gives every RecyclerView grid cell equal spacing on the left, right and bottom, and adds top
 * spacing only to the first row.
 */
package com.drabelix.hidive.global.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    /**
     * Column count. With 3, positions 0 to 2 get a top offset and positions 3 onward get none, so
     * rows share a single gap.
     */
    private int itemsInRow;

    public SpacesItemDecoration(int space, int itemsInRow) {
        this.space = space;
        this.itemsInRow = itemsInRow;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;

        // Add top margin only for the first row to avoid double space between items
        outRect.top = parent.getChildLayoutPosition(view) < itemsInRow ? space : 0;
    }
}

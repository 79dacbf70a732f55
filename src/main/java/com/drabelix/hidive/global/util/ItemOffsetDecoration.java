/*
 * A RecyclerView decoration that reads one dimension resource at construction and applies it as
 * the inset on all four sides of every item.
 */
package com.drabelix.hidive.global.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same offset on every side of each item.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int itemOffset;

    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
        // The dimension is converted to whole pixels once, here, not on each layout pass.
        itemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Neighbouring items each add their own offset. With 8px, two items end up 16px apart,
        // while each outer edge gets 8px.
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}

package com.drabelix.smartlibrary.shared.helper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This class draws a border line above every item except the first one in a recycler view.
 * Call setWidth() and setColor() in order to setup the border.
 */

public class BorderItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int width, color;

    public BorderItemDecoration() {
        paint = new Paint();
    }

    public int getColor() {
        return color;
    }

    /**
     * Retrieve any offsets for the given item.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // do not set any offsets to the first item ( top )
        outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? 0 : width,
                0, 0);

    }

    public int getWidth() {
        return width;
    }

    /**
     * Draw any appropriate decorations into the Canvas supplied to the RecyclerView. Any content drawn by this
     * method will be drawn after the item views are drawn, and will thus appear over the views
     *
     * @param canvas The canvas onto which to draw the item decoration.
     * @param parent The RecyclerView this ItemDecoration is decorating
     * @param state  The current state of RecyclerView.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        // nothing to draw without a border width
        if (width == 0) {
            return;
        }

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            // The cast assumes the children use RecyclerView layout params, which hold the item
            // margins.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (parent.getChildAdapterPosition(child) != 0) {
                // The border fills the gap above the child's top margin, from top minus width up
                // to top, matching the offset given in getItemOffsets.
                int top = child.getTop() - params.topMargin;
                int bottom = top - width;
                canvas.drawRect(left, bottom, right, top, paint);
            }
        }
    }

    /**
     * Set border line color
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    /**
     * Set thickness of border line
     */
    public void setWidth(int width) {
        this.width = width;
    }
}

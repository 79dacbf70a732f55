package com.drabelix.smartlibrary.mediarow.layoutmanager;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds spacing between cards of a grid that is filled column by column, with an optional featured
 * first item.
 */
public class RowMediaItemGridDecoration extends RecyclerView.ItemDecoration {

    private final int rows;
    private final int columns;
    private final int spacing;
    private final boolean isRtl;
    private final boolean isFeatured;

    /**
     * Creates the grid decorator.
     * @param isFeatured whether the row has a featured item
     * @param rows of the grid (number of cards which fit on vertical axis)
     * @param columns of the grid (number of cards which fit in horizontal axis)
     * @param spacing between the cards
     * @param isRtl whether the spacing is applied on the right side instead of the left
     */
    public RowMediaItemGridDecoration(boolean isFeatured, int rows, int columns, int spacing, boolean isRtl) {
        this.isFeatured = isFeatured;
        this.rows = rows;
        this.columns = columns;
        this.spacing = spacing;
        this.isRtl = isRtl;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        int row, column;
        // The featured item fills the first `rows` columns and sits on the last row. The remaining
        // items start after it. For example, with rows 2 and position 3, pos is 2, giving row 0
        // and column 1 + 2 = 3.
        if (isFeatured) {
            if (position == 0) {
                row = rows - 1;
                column = 0;
            } else {
                int pos = position - 1;
                row = pos % rows;
                column = pos / rows + rows;
            }
        } else {
            row = position % rows;
            column = position / rows;
        }

        outRect.top = 0;
        // Spacing goes below every row except the last, and before every column except the first,
        // so outer edges get no gap.
        outRect.bottom = row < rows - 1 ? spacing : 0;
        if (!isRtl) {
            outRect.left = column > 0 ? spacing : 0;
            outRect.right = 0;
        } else {
            outRect.right = column > 0 ? spacing : 0;
            outRect.left = 0;
        }
    }
}

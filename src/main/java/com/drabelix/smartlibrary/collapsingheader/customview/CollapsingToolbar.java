/*
 * Holds a Toolbar's title in place while the toolbar is shifted vertically. The first offset
 * passed to offsetTopAndBottom is kept as a reference. After that, both title margins are adjusted
 * by the distance between the current top and that reference.
 */
package com.drabelix.smartlibrary.collapsingheader.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

public class CollapsingToolbar extends Toolbar {

    /**
     * Null until the first offsetTopAndBottom call; while null the margins are left unchanged.
     */
    private Integer offset = null;

    public CollapsingToolbar(Context context) {
        super(context);
    }

    public CollapsingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsingToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getTitleMarginBottom() {
        // Example: reference 20 and top 50 add 30 to the bottom margin; the matching override
        // subtracts 30 from the top margin.
        return offset == null
                ? super.getTitleMarginBottom()
                : getTop() - offset + super.getTitleMarginBottom();
    }

    @Override
    public int getTitleMarginTop() {
        return offset == null
                ? super.getTitleMarginTop()
                : -getTop() + offset + super.getTitleMarginTop();
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        super.offsetTopAndBottom(offset);

        // Only the first offset is stored; later offsets move the view but keep the same
        // reference.
        if (this.offset == null) {
            this.offset = Integer.valueOf(offset);
        }
    }
}

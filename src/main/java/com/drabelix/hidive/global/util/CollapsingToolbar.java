/*
 * Stores the first vertical offset applied to the toolbar. From then on, it shifts the title
 * margins against how far getTop has moved from that point. The top margin shrinks by the same
 * amount the bottom margin grows, so the title's position relative to the screen is compensated
 * while the toolbar's height budget stays constant.
 */
package com.drabelix.hidive.global.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar that prevents titles to change position when moving
 */
public class CollapsingToolbar extends Toolbar {

    /**
     * Null until the first offsetTopAndBottom call; later offsets do not replace it, and the
     * margins stay at their base values until then.
     */
    private Integer offset = null;

    public CollapsingToolbar(Context context) {
        super(context);
    }

    public CollapsingToolbar(Context context, AttributeSet set) {
        super(context, set);
    }

    public CollapsingToolbar(Context context, AttributeSet set, int defaultStyle) {
        super(context, set, defaultStyle);
    }

    @Override
    public void offsetTopAndBottom(int offset) {

        super.offsetTopAndBottom(offset);

        if (this.offset == null) {
            this.offset = offset;
        }
    }

    @Override
    public int getTitleMarginBottom() {
        int result = super.getTitleMarginBottom();
        if (offset == null) {
            return result;
        }
        // Example: with a stored offset of 10, getTop of 40 and base margins of 16, the bottom
        // margin becomes 46 and the top margin becomes -14.
        return getTop() - offset + result;
    }

    @Override
    public int getTitleMarginTop() {
        int result = super.getTitleMarginTop();
        if (offset == null) {
            return result;
        }
        return -getTop() + offset + result;
    }

}

/*
 * A TextView that can be moved by rewriting its layout edges directly while keeping its width and
 * height.
 */
package com.drabelix.hidive.global.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PositioningTextView extends TextView {

    public PositioningTextView(Context context) {
        super(context);
    }

    public PositioningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PositioningTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shifts both edges by the same amount: with left 10, right 110 and x 30, right becomes 110 -
     * (10 - 30) = 130, so the width stays 100.
     */
    public void updatePositionX(int x) {
        int right = getRight() - (getLeft() - x);

        this.setLeft(x);
        this.setRight(right);
    }

    /**
     * Same shift applied vertically, so the height is preserved.
     */
    public void updatePositionY(int y) {
        int bottom = getBottom() - (getTop() - y);

        this.setTop(y);
        this.setBottom(bottom);
    }
}

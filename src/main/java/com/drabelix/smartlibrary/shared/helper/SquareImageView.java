/*
 * An image view that measures normally, then copies its measured width into its height, so it
 * always lays out as a square sized by its width.
 */
package com.drabelix.smartlibrary.shared.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure runs first so that the width it settles on can be reused as the
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int dimension = this.getMeasuredWidth();
        setMeasuredDimension(dimension, dimension);
    }
}

package com.drabelix.smartlibrary.aspectratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabelix.smartlibrary.R;

/**
 * AspectRatioFrameView is a frame layout that's aspect ratio is defined by a
 * provided value (layout_width / layout_height)
 */
public class AspectRatioFrameView extends FrameLayout {

    private float aspectRatio;


    public AspectRatioFrameView(@NonNull Context context) {
        // The shorter constructors delegate, so init runs exactly once.
        this(context, null);
    }


    public AspectRatioFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AspectRatioFrameView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }


    private void init(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.AspectRatioFrameView,
                defStyleAttr,
                0);

        // With base and pbase of 1, a value of "150%" reads as 1.5. When the attribute is absent
        // the result is 0, which turns the ratio off.
        float aspectRatio = typedArray.getFraction(R.styleable.AspectRatioFrameView_viewAspectRatio,
                1, 1, 0);
        setAspectRatio(aspectRatio);

        typedArray.recycle();
    }


    /**
     * Returns the desired aspect ratio of this view
     *
     * @return The desired aspect ratio of this view, defined as the width/height ratio
     * @see #setAspectRatio(float)
     */
    public float getAspectRatio() {
        return aspectRatio;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The attribute defaults to 0, so without a positive ratio the plain FrameLayout
        // measurement from super stands.
        if (aspectRatio <= 0) {
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Example: width 1080 with a ratio of 16/9 (about 1.778) gives 607.5, truncated to 607.
        // The width is taken from the spec as given, whatever its mode.
        int aspectHeight = (int) (widthSize / aspectRatio); // width/height = aspectRatio (=> height
        // = width / aspectRatio)

        // finalHeigh is the height that has been decided to be used, based on measurespec and
        // whether the aspectHeight fits withing that.
        int finalHeight;

        switch (heightMode) {
            // An exact height from the parent wins over the ratio, so the ratio only takes effect
            // for AT_MOST and UNSPECIFIED.
            case MeasureSpec.EXACTLY:
                finalHeight = heightSize;
                break;

            case MeasureSpec.AT_MOST:
                // The ratio height is used, but never more than the parent allows.
                finalHeight = Math.min(aspectHeight, heightSize);
                break;

            // UNSPECIFIED case
            default:
                finalHeight = aspectHeight;
        }

        setMeasuredDimension(widthSize, finalHeight);

        // super.onMeasure measured the children against the original specs, so they are measured
        // again to fill exactly the box chosen here.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }

    }


    /**
     * Set's the desired aspect ratio of this view. A width/height ratio of 2 means
     * the width of this view is double that of it's height.
     *
     * @param aspectRatio Desired aspect ratio of this view, defined as the width/height ratio
     * @see #getAspectRatio()
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;

        // The new ratio only takes effect on the next measure pass.
        requestLayout();
    }
}

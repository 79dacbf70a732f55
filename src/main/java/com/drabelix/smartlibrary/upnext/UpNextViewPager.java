/*
 * A pager that refuses leftward drags and sizes its height to its tallest child. Every touch goes
 * through isSwipeAllowed before the usual pager handling: a down event records the start x, and a
 * move left of it is refused for both interception and touch handling, so the user can only drag
 * toward page 0. onMeasure measures each child at unbounded height and passes the maximum on as an
 * exact height.
 */
package com.drabelix.smartlibrary.upnext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class UpNextViewPager extends ViewPager {

    /**
     * X of the last down event; move events are compared against it.
     */
    private float initialXValue;

    public UpNextViewPager(Context context) {
        super(context);
    }

    public UpNextViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            initialXValue = event.getX();
            return true;
        }

        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            try {

                float diffX = event.getX() - initialXValue;

                if (diffX < 0)
                    return false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the swipe is refused the base pager never sees the event.
        return isSwipeAllowed(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = widthMeasureSpec;
        int measureHeight = 0;

        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child gets the pager's own width spec and unbounded height, so it reports its
            // natural height at that width.
            child.measure(measureWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            int h = child.getMeasuredHeight();

            if(h > measureHeight) {
                measureHeight = h;
            }
        }

        super.onMeasure(measureWidth, MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onTouchEvent(event);
    }
}

/*
 * Keeps the swipe-refresh gesture from taking over sideways drags. Once a gesture has moved
 * horizontally beyond the touch slop, interception is refused for the rest of that gesture, so
 * children such as a pager still get the horizontal swipe.
 */
package com.drabelix.smartlibrary.mediatabs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SlowSwipeRefreshLayout extends SwipeRefreshLayout {

    private float mPrevX;
    private boolean mDeclined;
    private int mTouchSlop;

    public SlowSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = MotionEvent.obtain(ev).getX();
                mDeclined = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float eventX = ev.getX();
                float xDiff = Math.abs(eventX - mPrevX);
                // The refusal latches until the next ACTION_DOWN. With a slop of 16 px, moving
                // from x=100 to x=120 declines, and a later move back to x=105 is still refused.
                if (mDeclined) {
                    return false;
                }
                else if (xDiff > mTouchSlop) {
                    mDeclined = true;
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}

/*
 * Joins an item decoration with touch handling. Each touch is fed to a gesture detector, and a
 * single tap that lands inside the header rectangle is reported to the listener. The rectangle
 * starts at the RecyclerView's top-left, and its size comes from the subclass's getHeaderWidth()
 * and getHeaderHeight(). When no listener is set, the detector is not fed, so nothing is
 * intercepted.
 */
package com.drabelix.smartlibrary.guide.helper;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public abstract class StickyHeaderTouchListener extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    protected Context context;
    protected StickyHeaderDecoration.HeaderClickListener listener;
    private final GestureDetector gestureDetector;

    public StickyHeaderTouchListener(Context context) {
        this.context = context;
        gestureDetector = new GestureDetector(context, new SingleTapDetector());
    }

    protected abstract int getHeaderHeight();

    protected abstract int getHeaderWidth();

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Returns true only for a tap the detector reports as handled, which lets the RecyclerView
        // take over that gesture instead of passing it to the rows.
        return listener != null && gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    private class SingleTapDetector extends GestureDetector.SimpleOnGestureListener {

        private boolean isHeaderClicked(float x, float y) {
            // The bounds are inclusive. With 40 visible pixels, a tap at y = 40 counts and one at
            // y = 41 does not.
            return x >= 0 && x <= getHeaderWidth() && y >= 0 && y <= getHeaderHeight();
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The listener is checked again here because it may be cleared after the gesture
            // began.
            if (isHeaderClicked(e.getX(), e.getY()) && listener != null) {
                listener.onHeaderClick(e.getX(), e.getY());
                return true;
            }
            return false;
        }
    }
}

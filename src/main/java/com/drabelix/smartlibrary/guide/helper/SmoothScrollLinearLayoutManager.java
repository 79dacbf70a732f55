/*
 * A LinearLayoutManager whose smooth scroll ends with the target item aligned to the list's start
 * edge, instead of the nearest edge. Each smoothScrollToPosition call creates a new scroller, sets
 * its target and starts it. The scroller asks this layout manager for the scroll direction, which
 * depends on orientation and reverse layout.
 */
package com.drabelix.smartlibrary.guide.helper;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {
    /**
     * Defaults to a vertical list that is not reversed.
     */
    public SmoothScrollLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public SmoothScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // A new scroller is needed on every call, because a smooth scroller is started for a
        // single target.
        RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class TopSnappedSmoothScroller extends LinearSmoothScroller {
        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return SmoothScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_START puts the target's top edge at the list's top, whether the scroll moves
            // up or down.
            return SNAP_TO_START;
        }
    }
}

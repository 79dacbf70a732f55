/*
 * A vertical NestedScrollView that passes part of each scroll step to NestedRecyclerView
 * descendants that straddle its viewport's top or bottom edge. Its own fling animation is advanced
 * in computeScroll. That animation and the inherited scrolling code both request new positions
 * through onOverScrolled, which first offers the step to such a child and only then moves the
 * container itself. When a step would carry the container past the top of the next nested child,
 * it stops there and sends the leftover back through onOverScrolled for that child to take. The
 * touch handlers keep the finger's last Y and its per-move delta in fields that onOverScrolled
 * falls back on when a requested position equals the current one.
 */
package com.drabelix.classlibrary.helpers.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

public class NestedIntelligentScrollView extends NestedScrollView {
    /**
     * Set through setScrollingEnabled. When false, touches are never intercepted and a DOWN
     * reaching onTouchEvent is refused, so drags pass to children.
     */
    private boolean scrollable = true;

    /**
     * Constant reported by isIntelligentScroll; nothing else here reads it.
     */
    private final static boolean SHOULD_USE_INTELLIGENT_SCROLL = true;
    private final static boolean SHOULD_LOG_CALL_METHODS = true;
    private final static boolean SHOULD_LOG_FOCUS_METHODS = false;

    /**
     * Shared between the touch handlers and onOverScrolled. mLastMotionDelta is the previous Y
     * minus the current Y, so it is positive when the finger moves up. It is cleared on DOWN and
     * on every action other than MOVE.
     */
    int mLastMotionY = 0;
    int mLastMotionDelta = 0;
    int mActivePointerId = 0;

    /**
     * Quintic ease-out curve: (t-1)^5+1 maps 0 to 0 and 1 to 1. Halfway it is already at 0.96875
     * (1 - 0.5^5), so motion starts fast and slows near the end.
     */
    private static final Interpolator sQuinticInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * Drives this view's own fling. It is replaced on every fling, and computeScroll and the DOWN
     * handler query it each frame or touch.
     */
    private NestedRecyclerView.DircetionalScroller mScroller;

    public NestedIntelligentScrollView(Context context) {
        this(context, null);
    }

    public NestedIntelligentScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedIntelligentScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Built here as well as in copyFlingData, so computeScroll and onTouchEvent always have a
        // scroller to query, even before any fling.
        mScroller = new NestedRecyclerView.DircetionalScroller(getContext(), sQuinticInterpolator);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
    }

    @Override
    public void computeScroll() {
        if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "NestedintelligentScrollView computeScroll");
        super.computeScroll();

        // oldY is read before computeScrollOffset advances the animation, so currentY - oldY is
        // exactly this frame's step.
        int oldY = mScroller.getCurrY();
        mScroller.computeScrollOffset();
        if (!mScroller.isFinished()) {
            if (SHOULD_LOG_CALL_METHODS) Log.d("TEST", "NestedintelligentScrollView computeScroll velocity = " + (int) mScroller.getCurrVelocity());
            int currentY = mScroller.getCurrY();
            // The step is turned into an absolute target for onOverScrolled. For example, scrollY
            // 400, oldY 120 and currentY 150 request 430, giving a diff of 30 there.
            onOverScrolled(0, getScrollY() + currentY - oldY, false, false);
            // Schedules the next frame so computeScroll runs again until the scroller reports it
            // is finished.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    protected void copyFlingData(int velocityY) {
        if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "copyFlingData velocity = " + velocityY);
        // A fresh scroller per fling discards any animation still running from the previous one.
        mScroller = new NestedRecyclerView.DircetionalScroller(getContext(), sQuinticInterpolator);
        // The fling starts at 0 with unbounded limits, so only differences between frames matter.
        // All clamping to the content range happens later in onOverScrolled.
        mScroller.fling(0,
                0,
                0, velocityY,
                Integer.MIN_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MAX_VALUE
        );
    }

    @SuppressLint("NewApi")
    @Override
    protected boolean dispatchGenericFocusedEvent(MotionEvent event) {
        return super.dispatchGenericFocusedEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded here, before interception or children see the event, so the first MOVE delta is
        // measured from the real touch-down point even when onTouchEvent never gets the DOWN.
        if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN) {
            if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "dispatchTouchEvent down");
            mLastMotionY = (int)ev.getY();
            mLastMotionDelta = 0;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "NestedintelligentScrollView fling velocity = " + velocityY);
        // Replaces the inherited fling entirely. Motion then comes only from mScroller through
        // computeScroll.
        copyFlingData(velocityY);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return super.focusSearch(focused, direction);
    }

    protected int getDistOfNestedChildViewToBottomEdge(View childView) {
        // Positions are in the container's content coordinates. With scrollY 100, height 500 and a
        // child spanning 200 to 450, the child ends 150 px above the viewport bottom, so 150 is
        // returned.
        int top = getTopOfNestedChild(childView);
        int bottom = top + childView.getHeight();

        if (bottom < getScrollY() + getHeight()) {
            return getScrollY() + getHeight() - bottom;
        }
        return -1;
    }

    protected int getDistOfNestedChildViewToTopEdge(View childView) {
        int top = getTopOfNestedChild(childView);

        // With scrollY 100 and a child top at 300, the child starts 200 px below the viewport top,
        // so 200 is returned. Otherwise the result is -1.
        if (top > getScrollY()) {
            return top - getScrollY();
        }
        return -1;
    }

    protected int getTopOfNestedChild(View childView) {
        // Adds each ancestor's top until the parent is this view or null. The sum is therefore the
        // child's offset inside this view's content, independent of the current scroll.
        int top = childView.getTop();
        while (childView.getParent() != null && childView.getParent() != this) {
            childView = (View) childView.getParent();
            top += childView.getTop();
        }
        return top;
    }

    public boolean isIntelligentScroll() {
        return SHOULD_USE_INTELLIGENT_SCROLL;
    }

    protected boolean isNestedChildViewOnBottomEdge(View childView) {
        int top = getTopOfNestedChild(childView);

        // True when the child starts inside the viewport but reaches to or past its bottom edge.
        return top < getScrollY() + getHeight()
                && top + childView.getHeight() >= getScrollY() + getHeight();
    }

    protected boolean isNestedChildViewOnTopEdge(View childView) {
        int top = getTopOfNestedChild(childView);

        // True when the child begins at or above the viewport top and still extends below it.
        return top <= getScrollY()
                && top + childView.getHeight() > getScrollY();
    }

    public boolean isScrollable() {
        return scrollable;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Leaving every touch to the children is how setScrollingEnabled(false) takes effect.
        if (!scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // The nested-scrolling callbacks here only log and keep the inherited behaviour.
        if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "NestedintelligentScrollView onNestedFling velocityY = " + velocityY);
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "NestedintelligentScrollView onNestedPreFling velocityY = " + velocityY);
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "NestedintelligentScrollView onNestedPreScroll dy = " + dy);

        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @SuppressLint("NewApi")
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "NestedintelligentScrollView onNestedScroll dyUnconsumed = " + dyUnconsumed);
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @SuppressLint("NewApi")
    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "NestedintelligentScrollView onNestedScrollAccepted");
        super.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

        // diff is the requested vertical step relative to the current position. It is positive
        // when content should move up.
        int diff = scrollY - getScrollY();

        if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "NestedintelligentScrollView onOverScrolled diff x = " + (scrollX - getScrollX()));
        if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "NestedintelligentScrollView onOverScrolled diff y = " + diff);
        boolean usedLastDelta = false;

        // A zero step is replaced by the last touch-move delta. The flag then keeps the container
        // itself from moving further down this method.
        if (diff == 0) {
            usedLastDelta = true;
            diff = mLastMotionDelta == 0 ? diff : mLastMotionDelta;
            Log.d("TEST", "NestedintelligentScrollView onOverScrolled fixed diff y = " + diff);
        }

        // Forward steps go to a nested child on the top edge, backward steps to one on the bottom
        // edge. The result is 0 when a child took the whole step, or the unchanged step otherwise.
        int remaining = diff > 0 ? scrollTopMostVisibleNestedScrollChild(this, diff)
                : scrollBottomMostVisibleNestedScrollChild(this, diff);

        scrollY = getScrollY() + remaining;

        final int scrollRange = getScrollRange();

        // Keeps the target within 0..getScrollRange().
        if (scrollY < 0) {
            scrollY = 0;
        } else if (scrollY > scrollRange) {
            scrollY = scrollRange;
        }

        int remainingForNested = 0;

        // The container only moves when the step did not come from the last-delta fallback and a
        // child did not consume it. Otherwise the position stays put.
        if(!usedLastDelta && remaining != 0) {
            Log.d("TEST", "NestedintelligentScrollView onOverScrolled remaining = " + remaining);
            // nothing was consumed by nested views: scroll up to the next nested view,
            // then hand the rest over to it
            if (remaining == diff) {
                // Searched only when no child took anything. Forward uses the gap to the next
                // child below the top edge; backward uses the gap to one above the bottom edge,
                // made negative. A -1 "not found" is first raised to 0.
                int distToNextNested = diff > 0 ? Math.max(
                        scrollDistToFirstNestedScrollChildUnderTop(this), 0)
                        : Math.max(
                        scrollDistToFirstNestedScrollChildOverBottom(this), 0
                ) * -1;
                Log.d("TEST", "NestedintelligentScrollView onOverScrolled distToNextNested = " + distToNextNested);

                // Example: scrollY 100, a child top at 300 (distance 200) and a step of 250. The
                // container stops at 300 and 50 is left for the child.
                if (distToNextNested > 0 && Math.abs(remaining) > Math.abs(distToNextNested)) {
                    scrollY = getScrollY() + distToNextNested;
                    remainingForNested = remaining - distToNextNested;

                    // If stopping at the child would leave the content range, the container is
                    // clamped and nothing is handed on.
                    if (scrollY < 0) {
                        scrollY = 0;
                        remainingForNested = 0;
                    } else if (scrollY > scrollRange) {
                        scrollY = scrollRange;
                        remainingForNested = 0;
                    }
                    Log.d("TEST", "NestedintelligentScrollView onOverScrolled remainingForNested = " + remainingForNested);
                }
            }
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            if (remainingForNested != 0) {
                // Re-entering with the leftover finds the child now on the top edge, so that child
                // scrolls by the rest. In the example above it scrolls by 50 while the container
                // stays at 300.
                onOverScrolled(0, getScrollY() + remainingForNested, clampedX, clampedY);
            }
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "NestedintelligentScrollView onScrollChanged t = " + t);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "NestedintelligentScrollView onStartNestedScroll");
        // Only a purely horizontal nested scroll is accepted. Vertical scrolls started by
        // descendants are refused, so their drags reach this view through its own touch handling
        // instead.
        if (nestedScrollAxes == ViewCompat.SCROLL_AXIS_HORIZONTAL) {
            return super.onStartNestedScroll(child, target, nestedScrollAxes);
        }
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onStopNestedScroll(View target) {
        if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "NestedintelligentScrollView onStopNestedScroll");
        super.onStopNestedScroll(target);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "onTouchEvent");
        int pointerIndex;

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // Refusing DOWN means this view receives no further events of that gesture.
                if (!scrollable) {
                    return false;
                }
                if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "onTouchEvent down");
                mLastMotionY = (int) event.getY();
                // The first pointer is tracked. MOVE events are read through its id so a second
                // finger does not shift the measured Y.
                mActivePointerId = MotionEventCompat.getPointerId(event, 0);
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                mLastMotionDelta = 0;
                // The offset is computed first so isFinished is current. A running fling is then
                // stopped by the new touch.
                mScroller.computeScrollOffset();
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "onTouchEvent move");
                pointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
                // Ignores a MOVE whose tracked pointer is no longer present.
                if (pointerIndex == -1) break;
                final int y = (int) MotionEventCompat.getY(event, pointerIndex);
                // Example: last Y 500 and new Y 470 give a delta of 30, the same sign as a forward
                // scroll step in onOverScrolled.
                mLastMotionDelta = mLastMotionY - y;
                mLastMotionY = y;
                break;

            default:
                // UP, CANCEL and pointer changes clear the delta, so a later zero step in
                // onOverScrolled uses 0.
                mLastMotionDelta = 0;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    protected int scrollBottomMostVisibleNestedScrollChild(ViewGroup viewGroup, int distance) {
        int remaining = distance;
        // Depth-first in child order. The first NestedRecyclerView on the top edge that can take
        // the step scrolls by all of it, and remaining becomes 0.
        for (int k = 0; k < viewGroup.getChildCount(); k++) {
            View view = viewGroup.getChildAt(k);

            if (view instanceof NestedRecyclerView
                    && isNestedChildViewOnBottomEdge(view)) {
                NestedRecyclerView nestedRecyclerView = (NestedRecyclerView) view;
                // A qualifying child that cannot take the step stops the scan of this group. The
                // caller then gets the step back unchanged.
                if (!nestedRecyclerView.canScrollBy(remaining)) {
                    break;
                }
                Log.d("TEST", "NestedintelligentScrollView scrollBottomMostVisibleNestedScrollChild view = " + view);
                nestedRecyclerView.scrollBy(0, remaining);
                remaining = 0;
            } else if (view instanceof ViewGroup) {
                // The depth-first search goes into nested layouts, carrying along whatever is
                // still unconsumed.
                remaining = scrollBottomMostVisibleNestedScrollChild((ViewGroup) view, remaining);
            }
        }
        return remaining;
    }

    protected int scrollDistToFirstNestedScrollChildOverBottom(ViewGroup viewGroup) {
        int distance = -1;
        // Scans from the last child backward, so the lowest candidate in each group is checked
        // first.
        for (int k = viewGroup.getChildCount() - 1; k >= 0; k--) {
            View view = viewGroup.getChildAt(k);

            if (view instanceof NestedRecyclerView) {
                distance = getDistOfNestedChildViewToBottomEdge(view);
                // Stops at the first positive gap. The deeper searches break the same way, and the
                // value propagates up.
                if (distance > 0) {
                    Log.d("TEST", "NestedintelligentScrollView scrollDistToFirstNestedScrollChildOverBottom view = " + view);
                    Log.d("TEST", "NestedintelligentScrollView scrollDistToFirstNestedScrollChildOverBottom dist = " + distance);
                    break;
                }
                continue;
            }

            if (view instanceof ViewGroup) {
                distance = scrollDistToFirstNestedScrollChildOverBottom((ViewGroup) view);
                if (distance > 0) {
                    break;
                }
                continue;
            }
        }
        // This is the last distance computed. It is -1 for an empty group or when the final
        // candidate sat below the viewport bottom.
        return distance;
    }

    protected int scrollDistToFirstNestedScrollChildUnderTop(ViewGroup viewGroup) {
        int distance = -1;
        // Scans forward, so the first candidate in layout order is checked first. The result is
        // the first positive gap, otherwise the last distance computed or -1.
        for (int k = 0; k < viewGroup.getChildCount(); k++) {
            View view = viewGroup.getChildAt(k);

            if (view instanceof NestedRecyclerView) {
                distance = getDistOfNestedChildViewToTopEdge(view);
                if (distance > 0) {
                    Log.d("TEST", "NestedintelligentScrollView scrollDistToFirstNestedScrollChildUnderTop view = " + view);
                    Log.d("TEST", "NestedintelligentScrollView scrollDistToFirstNestedScrollChildUnderTop dist = " + distance);
                    break;
                }
                continue;
            }

            if (view instanceof ViewGroup) {
                distance = scrollDistToFirstNestedScrollChildUnderTop((ViewGroup) view);
                if (distance > 0) {
                    break;
                }
                continue;
            }
        }
        return distance;
    }

    protected int scrollTopMostVisibleNestedScrollChild(ViewGroup viewGroup, int distance) {
        int remaining = distance;

        for (int k = 0; k < viewGroup.getChildCount(); k++) {
            View view = viewGroup.getChildAt(k);

            if (view instanceof NestedRecyclerView
                    && isNestedChildViewOnTopEdge(view)) {
                NestedRecyclerView nestedRecyclerView = (NestedRecyclerView) view;
                // Same rule as the bottom-edge variant: a candidate that cannot take the step ends
                // the scan of this group.
                if (!nestedRecyclerView.canScrollBy(remaining)) {
                    break;
                }
                Log.d("TEST", "NestedintelligentScrollView scrollTopMostVisibleNestedScrollChild view = " + view);
                nestedRecyclerView.scrollBy(0, remaining);
                remaining = 0;
            } else if (view instanceof ViewGroup) {
                remaining = scrollTopMostVisibleNestedScrollChild((ViewGroup) view, remaining);
            }
        }
        return remaining;
    }

    public void setScrollingEnabled(boolean enabled) {
        // Takes effect from the next intercept or DOWN. A gesture already being handled continues.
        scrollable = enabled;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        if(SHOULD_LOG_CALL_METHODS) Log.d("TEST", "NestedintelligentScrollView startNestedScroll");
        return super.startNestedScroll(axes);
    }

    /**
     * How far the child reaches below the padded viewport (NestedScrollView keeps its own
     * getScrollRange package-private).
     */
    private int getScrollRange() {
        // An empty container cannot scroll.
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int childSize = child.getHeight() + lp.topMargin + lp.bottomMargin;
        int parentSpace = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: a 1200 px child with 10 px top and bottom margins, in a 500 px view with 20 px
        // padding top and bottom, gives 1220 - 460 = 760. A child shorter than the space gives 0.
        return Math.max(0, childSize - parentSpace);
    }
}

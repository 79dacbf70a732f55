/*
 * Extends RecyclerView to act as both a nested scrolling child and a nested scrolling parent, so
 * drags and flings the list cannot use go on to enclosing scrolling views, and adds D-pad focus
 * handling. fling() records the vertical velocity in a DircetionalScroller through copyFlingData,
 * and passFlingToParent later hands the remaining velocity to every NestedScrollingParent ancestor
 * once the list shows its first or last item. Below API 21, dispatchTouchEvent and onTouchEvent
 * pass unused drag distance up to ancestors by hand. The focus fields lastFocusedView,
 * lastRequestedFocusedView and mMarkedPosToFocusSteal are shared by focusSearch,
 * requestChildFocus, clearFocus, setLastFocusedView and setFocusToStealView. setAdapter or
 * setMarkedToFocusSteal choose a target position, and the next layout that has children moves
 * focus to it.
 */
package com.drabelix.classlibrary.helpers.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class NestedRecyclerView extends RecyclerView implements NestedScrollingParent, NestedScrollingChild {
    public static final String TAG = "NestedRecyclerView";
    /**
     * When set, the next onLayout that finds children clears it and moves focus to the view at
     * mMarkedPosToFocusSteal.
     */
    protected boolean mIsMarkedToFocusSteal = false;
    /**
     * Adapter position that setFocusToStealView targets; written by setAdapter, setLastFocusedView
     * and setMarkedToFocusSteal. An out-of-range value makes setFocusToStealView fall back to the
     * first child.
     */
    protected int mMarkedPosToFocusSteal = 0;
    /**
     * Set when focus leaves the list vertically in focusSearch and in clearFocus; focusSearch and
     * requestChildFocus send focus back to it when focus returns.
     */
    protected View lastFocusedView = null; //last +focused+ view we gave focus to
    protected View lastRequestedFocusedView = null; //last +requested for focus+ view
    private static final boolean SHOULD_LOG_FOCUS_METHODS = false; //TESTING
    private static final boolean SHOULD_LOG_CALL_METHODS = true; //TESTING
    /**
     * Raw screen Y of the previous touch event, used below API 21 to measure each drag step.
     */
    float lastEventY = 0;
    /**
     * True once a gesture has started; a MOVE that arrives while it is false only records its
     * position and sets it.
     */
    boolean isAfterDown = false;
    /**
     * Holds the latest ACTION_DOWN key event; any other key action and clearFocus reset it to
     * null.
     */
    private KeyEvent mLastKeyEvent;
    /**
     * Quintic ease-out f(t) = (t - 1)^5 + 1, so f(0) = 0, f(1) = 1 and f(0.5) = 1 - 0.03125 =
     * 0.96875; most of the motion happens early.
     */
    private static final Interpolator sQuinticInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };
    /**
     * True whenever the scroll state is not idle; dispatchKeyEvent swallows every key event while
     * it is set, so D-pad presses cannot move focus in the middle of a scroll.
     */
    private boolean isSmoothScrolling = false;
    int mOverscrollDistance;
    private final NestedScrollingParentHelper mNestedParentHelper;
    private final NestedScrollingChildHelper mNestedChildHelper;
    /**
     * Tracks the velocity of the list's latest fling; copyFlingData replaces it on every fling, so
     * passFlingToParent only reads the current fling.
     */
    private DircetionalScroller mScroller;

    public NestedRecyclerView(Context context) {
        this(context, null );
    }

    public NestedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public NestedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Scaled overscroll distance in pixels from the device's ViewConfiguration.
        mOverscrollDistance = ViewConfiguration.get(context).getScaledOverscrollDistance();
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        mNestedParentHelper = new NestedScrollingParentHelper(this);

        // The child helper must exist before setNestedScrollingEnabled is called, because the
        // override only forwards the call when the helper is non-null.
        mNestedChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        mScroller = new DircetionalScroller(getContext(), sQuinticInterpolator);
    }

    @SuppressLint("NewApi")
    private void flingWithNestedDispatch(int velocityY) {
    }

    /**
     * Requires a LinearLayoutManager (GridLayoutManager qualifies) and an adapter, otherwise the
     * cast or getAdapter call fails. With 10 items and item 9 completely visible, dy = 5 gives
     * false; with item 0 completely visible, dy = -5 gives false. dy = 0 gives true.
     */
    public boolean canScrollBy(int dy) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        if (!linearLayoutManager.canScrollVertically())
            return false;

        if (dy > 0 && linearLayoutManager.findLastCompletelyVisibleItemPosition() == getAdapter().getItemCount() - 1)
            return false;
        else if (dy < 0 && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0)
            return false;
        return true;
    }

    /**
     * Before focus is cleared, the last child that asked for focus is stored as lastFocusedView,
     * which also moves mMarkedPosToFocusSteal to its adapter position, so focus can come back to
     * the same item.
     */
    @Override
    public void clearFocus() {
        if (lastRequestedFocusedView != null) {
            setLastFocusedView(lastRequestedFocusedView);
        }
        mLastKeyEvent = null;
        super.clearFocus();
    }

    protected void copyFlingData(int velocityY) {
        Log.d("TEST", "copyFlingData velocity = " + velocityY);
        // A fresh scroller per fling with unbounded limits, so the recorded velocity decays only
        // by the interpolator and is never clipped at a boundary.
        mScroller = new DircetionalScroller(getContext(), sQuinticInterpolator);
        // With zero velocity the new scroller is never started and reports finished, so
        // passFlingToParent passes nothing on.
        if (velocityY != 0)
            mScroller.fling(0, 0, 0, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        // Checked at once, so a fling that starts while the list already sits at an edge goes
        // straight to the parents.
        passFlingToParent();
    }

    @Override
    @SuppressLint("NewApi")
    protected boolean dispatchGenericFocusedEvent(MotionEvent event) {
        return super.dispatchGenericFocusedEvent(event);
    }

    /**
     * Returns true without handling anything while the list is scrolling. On ACTION_DOWN,
     * specialKeyFocusHandling may take the key before the default dispatch sees it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isSmoothScrolling)
            return true;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            mLastKeyEvent = event;
            if (specialKeyFocusHandling(event))
                return true;
        } else {
            mLastKeyEvent = null;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * These four dispatch methods forward to the child helper, which reaches the parent found by
     * startNestedScroll.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        Log.d("TEST", "onNestedScroll this = " + this + " vy = " + velocityY);
        return mNestedChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        Log.d("TEST", "dispatchNestedPreFling this = " + this + " vy = " + velocityY);
        return mNestedChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        Log.d("TEST", "dispatchNestedScroll this = " + this);
        return mNestedChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        Log.d("TEST", "dispatchNestedScroll this = " + this);
        return mNestedChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * Below API 21 every touch event asks the parent not to intercept, so the whole gesture
     * reaches onTouchEvent, which passes the leftover drag to ancestors itself.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (shouldUseCustomNestedScrollingHack()) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Walks up the ancestors; if a NestedIntelligentScrollView reports isIntelligentScroll, the
     * list flings with zero vertical velocity and leaves vertical motion to that ancestor.
     * Otherwise the velocity is recorded for passFlingToParent and a normal fling runs.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        Log.d("TEST", "fling this = " + this + " velocityY = " + velocityY);
        boolean ans = false;
        ViewParent parent = getParent();
        while (parent != null) {
            // Ancestors for which isIntelligentScroll returns false are skipped and the walk
            // continues up to the root.
            if(parent instanceof NestedScrollingParent && parent instanceof NestedIntelligentScrollView) {
                ans = ((NestedIntelligentScrollView) parent).isIntelligentScroll();
                if(ans)
                    break;
            }
            parent = parent.getParent();
        }
        if(!ans) {
            copyFlingData(velocityY);
            return super.fling(velocityX, velocityY);
        }else
            return super.fling(velocityX, 0);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // isViewChildOfRecycler matches direct children only, so a focused view nested inside an
        // item counts as outside the list.
        boolean focusedIsChildOfRecycler = isViewChildOfRecycler(focused);
        View view = super.focusSearch(focused, direction);
        boolean candidateViewIsChildOfRecycler = isViewChildOfRecycler(view);
        // Focus inside the list: left or right moves that would leave the list return null so
        // focus stays put, and a move that leaves the list in another direction first stores the
        // focused item for later return.
        if (focusedIsChildOfRecycler) {
            if (direction == View.FOCUS_LEFT && !candidateViewIsChildOfRecycler)
                return null; //escape focus search when moving left out of the list
            if (direction == View.FOCUS_RIGHT && !candidateViewIsChildOfRecycler)
                return null; //escape focus search when moving right out of the list
            if (!candidateViewIsChildOfRecycler) {
                setLastFocusedView(focused);
            }
            return view;
        } else {
            // Focus outside the list: entering the list is redirected to the remembered item or,
            // if none is stored, the first child; with no candidate at all, the first child is
            // offered.
            if (candidateViewIsChildOfRecycler) {
                if (lastFocusedView != null) {
                    return lastFocusedView;
                } else if (getChildCount() > 0) {
                    return getChildAt(0);
                }
            } else if (view == null) {
                if (getChildCount() > 0)
                    return getChildAt(0);
            }
        }
        return view;
    }

    protected int getMarkedPosToFocusSteal() {
        return mMarkedPosToFocusSteal;
    }

    @Override
    public int getNestedScrollAxes() {
        return mNestedParentHelper.getNestedScrollAxes();
    }

    /**
     * Gives 0 with no children, so a delta measured across an empty list is 0. Content moving up
     * by 30 pixels lowers the first child's top by 30, which onTouchEvent turns into a delta of
     * +30.
     */
    int getPseudoScrollY() {
        //the top of the first child stands in for the scroll position
        if (getChildCount() > 0) {
            return getChildAt(0).getTop();
        }
        return 0;
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mNestedChildHelper.hasNestedScrollingParent();
    }

    public boolean isMarkedToFocusSteal() {
        return mIsMarkedToFocusSteal;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mNestedChildHelper.isNestedScrollingEnabled();
    }

    /**
     * Compares by identity with each direct child; null and deeper descendants give false.
     */
    public boolean isViewChildOfRecycler(View view) {
        int childcount = getChildCount();
        for (int i = 0; i < childcount; i++) {
            if (view == getChildAt(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The marked view can only be found once layout has produced children. The flag is cleared
     * first so the focus calls below do not run this step again, and setFocusToStealView(true)
     * routes the focus through requestChildFocus.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0 && mIsMarkedToFocusSteal) {
            mIsMarkedToFocusSteal = false;
            requestFocus();
            setFocusToStealView(true);
        }
    }

    /**
     * Claims a fling its child did not consume by returning true; a consumed fling returns false.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        Log.d("TEST", "onNestedFling this = " + this + " velocityY = " + velocityY);
        if (!consumed) {
            flingWithNestedDispatch((int) velocityY);
            return true;
        }
        return false;
    }

    /**
     * Never takes a fling before the child, so the child always gets to fling first.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        Log.d("TEST", "onNestedPreFling this = " + this + " velocityY = " + velocityY);
        return false;
    }

    /**
     * Consumes nothing before the child scrolls; the consumed array is left untouched.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        Log.d("TEST", "onNestedPreScroll this = " + this + " dy = " + dy);
    }

    @Override
    @SuppressLint("NewApi")
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Log.d("TEST", "onNestedScroll this = " + this);

        // The distance the list actually scrolled is what counts as consumed. Whatever is left
        // over is passed on up the chain so an outer scroller can use it. RecyclerView moves its
        // children rather than its own scrollY, so its scroll offset measures the distance.
        final int oldScrollY = computeVerticalScrollOffset();
        scrollBy(0, dyUnconsumed);
        final int myConsumed = computeVerticalScrollOffset() - oldScrollY;
        // For example, dyUnconsumed = 50 and a list that moves 20 gives myConsumed = 20 and
        // myUnconsumed = 30 for the ancestors.
        final int myUnconsumed = dyUnconsumed - myConsumed;

        // No window offset array is passed, so offsets reported by ancestors are not returned.
        dispatchNestedScroll(0, myConsumed, 0, myUnconsumed, null);
    }

    /**
     * Records the accepted axes, then starts this list's own vertical nested scroll so
     * onNestedScroll can dispatch leftovers upward; onStopNestedScroll ends it.
     */
    @Override
    @SuppressLint("NewApi")
    public void onNestedScrollAccepted(View child, View target, int axes) {
        Log.d("TEST", "onNestedScrollAccepted this = " + this);
        mNestedParentHelper.onNestedScrollAccepted(child, target, axes);
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /**
     * Each scroll change checks the recorded fling again, so when the list reaches an edge
     * mid-fling the rest of the velocity goes to the parents.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        Log.d("TEST", "onScrollChanged this = " + this);
        super.onScrollChanged(l, t, oldl, oldt);
        passFlingToParent();
    }

    @Override
    public void onScrollStateChanged(int state) {
        Log.d("TEST", "onScrollStateChanged state = " + state);

        // True only for SCROLL_STATE_IDLE, so isSmoothScrolling ends up true for both dragging and
        // settling.
        boolean isScrollingAtAllSmoothly = state == SCROLL_STATE_IDLE;
        if(isScrollingAtAllSmoothly)
            isSmoothScrolling = false;
        else
            isSmoothScrolling = true;
        super.onScrollStateChanged(state);
    }

    /**
     * Accepts any nested scroll whose axes include vertical, for example vertical combined with
     * horizontal.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        Log.d("TEST", "onStartNestedScroll this = " + this);
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * Ends the upward nested scroll started in onNestedScrollAccepted.
     */
    @Override
    @SuppressLint("NewApi")
    public void onStopNestedScroll(View target) {
        stopNestedScroll();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    // below SDK 21 the drag is passed on to the nested scrolling parents by hand, otherwise default logic
    public boolean onTouchEvent(MotionEvent ev) {
        if (shouldUseCustomNestedScrollingHack()) {
            // The first child's top is sampled before and after the normal handling to learn how
            // far the list itself moved.
            final int oldScrollY = getPseudoScrollY();

            boolean val = super.onTouchEvent(ev);

            // Zero means the list did not move for this event, for example because it is already
            // at an edge.
            final int scrollDeltaA = oldScrollY - getPseudoScrollY();

            //special action dragging
            if (ev.getAction() != MotionEvent.ACTION_DOWN && (isAfterDown || ev.getAction() != MotionEvent.ACTION_MOVE)) {
                if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    // Positive when the finger moves up: lastEventY 500 and raw Y 470 give deltaY
                    // = 30, meaning content should scroll down by 30.
                    float deltaY = lastEventY - ev.getRawY();
                    lastEventY = ev.getRawY();
                    if (scrollDeltaA == 0) {
                        // The int cast drops sub-pixel moves, so a step of 0.6 pixels is not
                        // forwarded.
                        if ((int) deltaY != 0) {
                            ViewParent parent = getParent();
                            // Every NestedScrollingParent view ancestor gets the remainder as
                            // dyUnconsumed. Only a NestedScrollView's scrollY change is
                            // subtracted: with deltaY 30 and a NestedScrollView that moves 10, 20
                            // is passed further up; other parents leave the remainder unchanged.
                            while (parent != null) {
                                // Stops the walk once the whole step has been used up.
                                if (deltaY == 0)
                                    break;
                                if (parent instanceof NestedScrollingParent) {
                                    if (parent instanceof View) {
                                        int scrollYParent = 0;
                                        boolean isNestedScrollView = parent instanceof NestedScrollView;
                                        if (isNestedScrollView)
                                            scrollYParent = ((NestedScrollView) parent).getScrollY();
                                        ((NestedScrollingParent) parent).onNestedScroll((View) parent, 0, 0, 0, (int) deltaY);
                                        int newScrollYParent = 0;
                                        if (isNestedScrollView)
                                            newScrollYParent = ((NestedScrollView) parent).getScrollY();
                                        deltaY -= newScrollYParent - scrollYParent;
                                    }
                                }
                                parent = parent.getParent();
                            }
                        }

                    }
                } else {
                    lastEventY = ev.getRawY();
                    isAfterDown = false;
                }
            } else {
                lastEventY = ev.getRawY();
                isAfterDown = true;
            }
            return val;
        } else
            return super.onTouchEvent(ev);
    }

    protected void passFlingToParent() {
        // Advances the scroller to the current time first, so isFinished and getCurrVelocity
        // describe the fling as it is now.
        mScroller.computeScrollOffset();
        if (Build.VERSION.SDK_INT >= 14 && !mScroller.isFinished()) {
            Log.d("TEST", "passFlingToParent this = " + this + " vel = " + mScroller.getCurrVelocity());
            //only pass the remaining velocity on when the list is at its bottom or top
            float resumeVel = 0;
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            // Positive velocity with the last item completely visible, or negative velocity with
            // the first item completely visible, selects the remaining velocity. The two signs
            // exclude each other, so at most one test matches.
            if (mScroller.getCurrVelocity() > 0 && linearLayoutManager.findLastCompletelyVisibleItemPosition() == getAdapter().getItemCount() - 1) {
                Log.d("TEST", "onScrollChanged at bottom resuming velocity = " + mScroller.getCurrVelocity());
                resumeVel = mScroller.getCurrVelocity();
            }
            if (mScroller.getCurrVelocity() < 0 && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                Log.d("TEST", "onScrollChanged at top resuming velocity = " + mScroller.getCurrVelocity());
                resumeVel = mScroller.getCurrVelocity();
            }
            // For example, 1200 remaining with the last item showing sends velocityY 1200 to each
            // ancestor, with the ancestor itself as the target.
            if (resumeVel != 0) {
                //hand the remaining fling to every nested scrolling parent
                final float vel = resumeVel;
                ViewParent parent = getParent();
                while (parent != null) {
                    if (parent instanceof NestedScrollingParent) {
                        if (parent instanceof View) {
                            // Always passed as false, so each ancestor sees an unconsumed fling.
                            boolean consumed = false;
                            ((NestedScrollingParent) parent).onNestedFling((View) parent, 0, vel, consumed);
                        }
                    }
                    parent = parent.getParent();
                }
            }
        }
    }

    /**
     * If a remembered item exists and a different child asks for focus, the memory is cleared and
     * a posted task later returns focus to that item, provided it is still a direct child.
     * Otherwise the child is recorded as lastRequestedFocusedView, and on the first request a
     * posted task moves focus to the marked position. Both branches still pass the original
     * request to super.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        boolean focusedIsChildOfRecycler = isViewChildOfRecycler(focused);
        boolean lastRequestedIsChild = isViewChildOfRecycler(lastRequestedFocusedView);
        // Copied because setLastFocusedView(null) clears the field before the posted task runs.
        final View localFocusReqView = lastFocusedView;
        if (lastFocusedView != null && child != lastFocusedView) { //give focus back to the last focused view instead
            setLastFocusedView(null);
            post(new Runnable() {
                     @Override
                     public void run() {
                         if (localFocusReqView != null) {
                             if (isViewChildOfRecycler(localFocusReqView)) {
                                 int pos = getChildAdapterPosition(localFocusReqView);
                                 localFocusReqView.requestFocus();
                             }
                         }
                     }
                 }
            );
        } else {
            setLastFocusedView(null);//normal case
            if (lastRequestedFocusedView == null && getChildCount() > 0) {
                //try to steal focus from first element
                View tempFirstView = getChildAt(0);
                post(new Runnable() {
                         @Override
                         public void run() {
                             setFocusToStealView(false);
                         }
                     }
                );
            }

            lastRequestedFocusedView = child;
        }
        super.requestChildFocus(child, focused);
    }

    /**
     * Reports true whatever super returns, then moves focus to the view at the marked position.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        super.requestFocus(direction, previouslyFocusedRect);
        setFocusToStealView(false);
        return true;
    }

    /**
     * An adapter that implements NestedAdapterInterface picks the starting position; any other
     * adapter starts at 0. The position becomes the focus target too.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof NestedAdapterInterface) {
            int pos = ((NestedAdapterInterface) adapter).getStartingPosition();
            scrollToPosition(pos);
            mMarkedPosToFocusSteal = pos;
        } else {
            scrollToPosition(0);
            mMarkedPosToFocusSteal = 0;
        }
    }

    /**
     * For example, with 10 items a marked position of 12 falls back to the first child. An
     * in-range position whose view is not laid out yet gives null from findViewByPosition, and
     * focus is left alone. With true, focus goes through requestChildFocus, as onLayout needs;
     * with false, the view requests focus itself.
     */
    protected void setFocusToStealView(boolean markedNotLaidOut) {
        View stealView = null;
        if (getMarkedPosToFocusSteal() >= 0 && getMarkedPosToFocusSteal() < getLayoutManager().getItemCount()) {
            stealView = getLayoutManager().findViewByPosition(getMarkedPosToFocusSteal());
        } else if (getChildCount() > 0) {
            stealView = getChildAt(0);
        }
        if (stealView != null) {
            if (markedNotLaidOut)
                requestChildFocus(stealView, stealView);
            else
                stealView.requestFocus();
        }
    }

    /**
     * A non-null view also moves the marked position to the view's position from the layout
     * manager, so it must be a view laid out by this list. Null leaves the marked position as it
     * is.
     */
    protected void setLastFocusedView(View view) {
        lastFocusedView = view;
        if (lastFocusedView != null) {
            mMarkedPosToFocusSteal = getLayoutManager().getPosition(lastFocusedView);
        }
    }

    /**
     * Uses the adapter's starting position when the adapter implements NestedAdapterInterface,
     * otherwise position 0.
     */
    public void setMarkedToFocusSteal(boolean isMarked) {
        int pos = 0;
        if (getAdapter() instanceof NestedAdapterInterface) {
            pos = ((NestedAdapterInterface) getAdapter()).getStartingPosition();
        }
        setMarkedToFocusSteal(isMarked, pos);
    }

    public void setMarkedToFocusSteal(boolean isMarked, int pos) {
        mIsMarkedToFocusSteal = isMarked;
        mMarkedPosToFocusSteal = pos;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // The guard covers calls that arrive before the constructor assigns the helper.
        if (mNestedChildHelper != null) {
            mNestedChildHelper.setNestedScrollingEnabled(enabled);
        }
    }

    boolean shouldUseCustomNestedScrollingHack() {
        return Build.VERSION.SDK_INT < 21;
    }

    /**
     * Active only with a FocusGridLayoutManager and a focused child. Returns true when it moved
     * focus or started a scroll itself, and false to let the default key dispatch continue.
     */
    public boolean specialKeyFocusHandling(KeyEvent event) {
        if (getLayoutManager() instanceof FocusGridLayoutManager) {
            FocusGridLayoutManager gridLayoutManager = (FocusGridLayoutManager) getLayoutManager();
            if (gridLayoutManager.getFocusedChild() == null)
                return false;

            int position = gridLayoutManager.getPosition(gridLayoutManager.getFocusedChild());
            View nextPositionView = null;
            // In a horizontal grid the items of a column stack vertically, so up or down moves to
            // the neighbouring position only if that view sits above or below. Otherwise it
            // returns false and the default search takes over.
            if (gridLayoutManager.getOrientation() == HORIZONTAL) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    int topBounds = gridLayoutManager.getFocusedChild().getTop();
                    nextPositionView = gridLayoutManager.findViewByPosition(position - 1);
                    if (nextPositionView != null && nextPositionView.getTop() < topBounds) {
                        nextPositionView.requestFocus(FOCUS_UP);
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    int bottomBounds = gridLayoutManager.getFocusedChild().getBottom();
                    nextPositionView = gridLayoutManager.findViewByPosition(position + 1);
                    if (nextPositionView != null && nextPositionView.getBottom() > bottomBounds) {
                        nextPositionView.requestFocus(FOCUS_UP);
                        return true;
                    }
                }
                return false;
            } else { //vertical
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // The top row returns false so focus can leave the list upward; with a span of
                    // 3 that is positions 0 to 2.
                    if (position <= gridLayoutManager.getSpanCount() - 1)
                        return false;

                    // The last position of the first completely visible row. First completely
                    // visible 6 and span 3 give 8, so a focused item at 7 scrolls the list up by
                    // one row.
                    int basePositionIncomplete = gridLayoutManager.findFirstCompletelyVisibleItemPosition() + (gridLayoutManager.getSpanCount() - 1);
                    int initialTopPos = gridLayoutManager.getFocusedChild().getTop();

                    nextPositionView = gridLayoutManager.findViewByPosition(position - gridLayoutManager.getSpanCount());
                    int diff = 0;
                    // The row height comes from the row above when it is laid out. Otherwise it
                    // comes from the first item of the row below; position 7 with span 3 gives
                    // posDown 10 and item 9. Failing both, the focused item's height is used.
                    if (nextPositionView != null)
                        diff = Math.abs(initialTopPos - nextPositionView.getTop());
                    else {
                        int posDown = (position + gridLayoutManager.getSpanCount());
                        View otherTopNext = gridLayoutManager.findViewByPosition(posDown - (posDown % gridLayoutManager.getSpanCount()));
                        if (otherTopNext != null)
                            diff = Math.abs(otherTopNext.getTop() - initialTopPos);
                        else
                            diff = gridLayoutManager.getFocusedChild().getHeight();
                    }
                    //only smooth scroll if you are at the top row
                    if (position <= basePositionIncomplete)
                        smoothScrollBy(0, diff * -1);
                    // Looked up again after the scroll has started; true is returned even if the
                    // row above is not laid out.
                    nextPositionView = gridLayoutManager.findViewByPosition(position - gridLayoutManager.getSpanCount());

                    if (nextPositionView != null)
                        nextPositionView.requestFocus(FOCUS_UP);
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Returns false on the last row: with 10 items and span 3 only position 9
                    // qualifies, and with 11 items positions 9 and 10 do.
                    if (position >= getAdapter().getItemCount() - 1 - (getAdapter().getItemCount() - 1) % gridLayoutManager.getSpanCount())
                        return false;

                    // The first position of the last completely visible row: last completely
                    // visible 11 and span 3 give 9. The >= 0 check below skips the scroll when no
                    // item is completely visible.
                    int basePositionIncomplete = gridLayoutManager.findLastCompletelyVisibleItemPosition() - (gridLayoutManager.getSpanCount() - 1);
                    int initialTopPos = gridLayoutManager.getFocusedChild().getTop();
                    int diff = 0;
                    // The first item of the next row: position 7 with span 3 gives basePos 10 and
                    // item 9.
                    int basePos = (position + gridLayoutManager.getSpanCount());
                    View otherTopNext = gridLayoutManager.findViewByPosition(basePos - (basePos % gridLayoutManager.getSpanCount()));
                    if (otherTopNext != null)
                        diff = Math.abs(otherTopNext.getTop() - initialTopPos);
                    else {
                        nextPositionView = gridLayoutManager.findViewByPosition(position - gridLayoutManager.getSpanCount()); //use the row above to measure diff
                        if (nextPositionView != null)
                            diff = Math.abs(initialTopPos - nextPositionView.getTop());
                        else
                            diff = gridLayoutManager.getFocusedChild().getHeight();
                    }

                    if (position >= basePositionIncomplete && basePositionIncomplete >= 0)
                        smoothScrollBy(0, diff);
                    // With a short last row the item directly below may not exist; for example,
                    // with 11 items and span 3, item 8 has no item 11 below, so focus goes to item
                    // 10, the last item.
                    nextPositionView = gridLayoutManager.findViewByPosition(position + gridLayoutManager.getSpanCount());
                    if (nextPositionView == null) {
                        nextPositionView = gridLayoutManager.findViewByPosition(getAdapter().getItemCount() - 1);
                        if (nextPositionView == null)
                            return true;
                    }
                    nextPositionView.requestFocus(FOCUS_DOWN);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mNestedChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mNestedChildHelper.stopNestedScroll();
    }

    /**
     * Adapters implement this to choose the position the list first scrolls to and focuses.
     */
    public interface NestedAdapterInterface {
        int getStartingPosition();
    }

    /**
     * Adds no behaviour to GridLayoutManager; using this type is what turns on
     * specialKeyFocusHandling.
     */
    public static class FocusGridLayoutManager extends GridLayoutManager {
        public FocusGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public FocusGridLayoutManager(Context context, int spanCount, final int orientation, final boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        public FocusGridLayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }
    }

    // a Scroller whose current velocity keeps the sign of the vertical fling velocity
    public static class DircetionalScroller extends Scroller {
        /**
         * Set from the sign of velocityY only, at the start of each fling.
         */
        boolean isNegativeScroll = false;

        public DircetionalScroller(final Context context, final Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void fling(final int startX, final int startY, final int velocityX, final int velocityY, final int minX, final int maxX, final int minY, final int maxY) {
            isNegativeScroll = velocityY < 0;
            super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);

        }

        @Override
        public float getCurrVelocity() {
            // For example, a fling started at -2000 whose base velocity has decayed to 1500
            // reports -1500, which lets passFlingToParent tell an upward fling from a downward
            // one.
            if (isNegativeScroll)
                return super.getCurrVelocity() * -1;
            else
                return super.getCurrVelocity();
        }
    }

}

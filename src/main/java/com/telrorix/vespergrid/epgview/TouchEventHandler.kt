/*
 * Routes touches from one container onto several child views of a program guide, using a
 * GestureDetector to tell presses, taps and scrolls apart. The owner must feed every event through
 * onTouchEvent. onDown resets the per-gesture state and decides whether touches also reach the
 * timeline view. onShowPress forwards the press to the child under the finger and records it, so
 * onSingleTapUp can finish that press or, without one, simulate a whole click; onScroll or a
 * cancel releases it with ACTION_CANCEL. Each forwarded event is a copy moved into the target's
 * own coordinates.
 */
package com.telrorix.vespergrid.epgview

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.telrorix.vespergrid.epgview.timeline.EpgTimelineView
import kotlin.math.absoluteValue

class TouchEventHandler(
    private val epgView: View,
    private val daySelectorView: View,
    private val epgCornerView: View,
    private val timeLineView: EpgTimelineView,
    private val epgVerticalView: View,
    private val epgChannelView: View
) : GestureDetector.SimpleOnGestureListener() {

    /**
     * With this handler as listener, the detector drives onDown, onShowPress, onSingleTapUp and
     * onScroll below; long press is disabled, so a held finger never produces a long-press
     * callback.
     */
    private val gestureDetector = GestureDetector(null, this).apply {
        setIsLongpressEnabled(false)
    }
    /**
     * Each flag marks a child that got a forwarded press and still awaits an up or cancel;
     * onShowPress sets at most one per gesture.
     */
    private var isDaySelectorShowingPress = false
    private var isToNowShowingPress = false
    private var isEpgShowingPress = false
    private var isChannelShowingPress = false
    private var initialTouchX = 0f
    private var initialTouchY = 0f
    /**
     * True for the whole gesture when it began at or right of the channel column's width.
     */
    private var canScrollHorizontal = false
    private var horizontalScrolling = false

    fun onTouchEvent(ev: MotionEvent): Boolean {
        val isEventHandled = gestureDetector.onTouchEvent(ev)

        // The timeline receives every event of such a gesture, down included, so it scrolls
        // together with the guide.
        if (canScrollHorizontal) {
            // Manually pass event to the timeline scrollview
            ev.dispatchTouchEventWithNewEvent(timeLineView)
        }

        when (ev.action) {
            MotionEvent.ACTION_MOVE -> if (canScrollHorizontal) {
                // Example: moving from (100, 50) to (160, 70) gives diffX 60 > diffY 20, so the
                // parent stops intercepting and the drag stays here.
                val diffX = (initialTouchX - ev.x).absoluteValue
                val diffY = (initialTouchY - ev.y).absoluteValue
                if (diffX > diffY) {
                    // Prevent parent view from intercepting horizontal scroll
                    epgView.parent.requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_UP -> if (canScrollHorizontal) {
                // Restore parent view touch interception
                epgView.parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        // The masked action catches a cancel regardless of pointer index bits, then releases any
        // child still holding a press.
        if (ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            onShowPressCancel(ev)
        }

        return isEventHandled
    }

    override fun onDown(ev: MotionEvent): Boolean {
        initialTouchY = ev.y
        initialTouchX = ev.x
        horizontalScrolling = false
        isDaySelectorShowingPress = false
        isToNowShowingPress = false
        isEpgShowingPress = false
        isChannelShowingPress = false

        // Example: with a 120 px channel column, a down at x = 80 never scrolls the timeline,
        // while x = 200 does; the timeline's running scroll is stopped.
        canScrollHorizontal = ev.x >= epgChannelView.width
        if (canScrollHorizontal) {
            timeLineView.stopScroll()
        }

        // The detector only reports later callbacks of a gesture whose onDown returned true.
        return true
    }

    override fun onShowPress(ev: MotionEvent) {
        // Checked in order, so where views overlap the first match wins.
        if (ev.inRangeOfView(daySelectorView)) {
            isDaySelectorShowingPress = true
            ev.dispatchTouchEventWithNewEvent(daySelectorView)
        } else if (ev.inRangeOfView(epgCornerView)) {
            isToNowShowingPress = true
            ev.dispatchTouchEventWithNewEvent(epgCornerView)
        } else if (ev.inRangeOfView(epgVerticalView)) {
            isEpgShowingPress = true
            ev.dispatchTouchEventWithNewEvent(epgVerticalView)
        } else if (ev.inRangeOfView(epgChannelView)) {
            isChannelShowingPress = true
            ev.dispatchTouchEventWithNewEvent(epgChannelView)
        }
    }

    /**
     * Only flagged children get ACTION_CANCEL and their flags are cleared, so a second call sends
     * nothing.
     */
    private fun onShowPressCancel(ev: MotionEvent) {
        if (isDaySelectorShowingPress) {
            isDaySelectorShowingPress = false
            ev.dispatchTouchEventWithNewEvent(daySelectorView, action = MotionEvent.ACTION_CANCEL)
        }
        if (isToNowShowingPress) {
            isToNowShowingPress = false
            ev.dispatchTouchEventWithNewEvent(epgCornerView, action = MotionEvent.ACTION_CANCEL)
        }
        if (isEpgShowingPress) {
            isEpgShowingPress = false
            ev.dispatchTouchEventWithNewEvent(epgVerticalView, action = MotionEvent.ACTION_CANCEL)
        }
        if (isChannelShowingPress) {
            isChannelShowingPress = false
            ev.dispatchTouchEventWithNewEvent(epgChannelView, action = MotionEvent.ACTION_CANCEL)
        }
    }

    /**
     * A child that already saw the press gets this up to complete it; a tap finishing before the
     * press was shown gets a simulated down and up instead.
     */
    override fun onSingleTapUp(ev: MotionEvent): Boolean {
        if (ev.inRangeOfView(daySelectorView)) {
            if (isDaySelectorShowingPress) {
                isDaySelectorShowingPress = false
                ev.dispatchTouchEventWithNewEvent(daySelectorView)
            } else {
                ev.simulateClick(daySelectorView)
            }
        } else if (ev.inRangeOfView(epgCornerView)) {
            if (isToNowShowingPress) {
                isToNowShowingPress = false
                ev.dispatchTouchEventWithNewEvent(epgCornerView)
            } else {
                ev.simulateClick(epgCornerView)
            }
        } else if (ev.inRangeOfView(epgVerticalView)) {
            if (isEpgShowingPress) {
                isEpgShowingPress = false
                ev.dispatchTouchEventWithNewEvent(epgVerticalView)
            } else {
                ev.simulateClick(epgVerticalView)
            }
        } else if (ev.inRangeOfView(epgChannelView)) {
            if (isChannelShowingPress) {
                isChannelShowingPress = false
                ev.dispatchTouchEventWithNewEvent(epgChannelView)
            } else {
                ev.simulateClick(epgChannelView)
            }
        }

        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (e1 == null) {
            return false
        }

        // The original down event carries the cancel, so a drag started on a child is not taken as
        // its click.
        onShowPressCancel(e1)

        return true
    }

    companion object {
        /**
         * Compares the event's x and y with the view's position and size, edges inclusive.
         */
        private fun MotionEvent.inRangeOfView(view: View): Boolean {
            val left = view.x
            val right = view.width + left
            val top = view.y
            val bottom = view.height + top
            return left <= x && x <= right && top <= y && y <= bottom
        }

        /**
         * The copy is recycled right after dispatch, so the target must not keep it.
         */
        private fun MotionEvent.dispatchTouchEventWithNewEvent(view: View, action: Int = this.action) {
            val event = obtainNewEvent(view)
            event.action = action
            view.dispatchTouchEvent(event)
            event.recycle()
        }

        /**
         * First sets [MotionEvent.ACTION_DOWN] then [MotionEvent.ACTION_UP]
         * on [clickedView].
         */
        private fun MotionEvent.simulateClick(clickedView: View) {
            val parentEvent = obtainNewEvent(clickedView)
            parentEvent.action = MotionEvent.ACTION_UP

            // Copied from the relocated up event, so the down shares its position.
            val childEvent = MotionEvent.obtain(parentEvent)
            childEvent.action = MotionEvent.ACTION_DOWN
            clickedView.dispatchTouchEvent(childEvent)
            childEvent.recycle()

            clickedView.dispatchTouchEvent(parentEvent)
            parentEvent.recycle()
        }

        /**
         * Obtain a new [MotionEvent] with new position corresponding to the
         * location of [view] on screen.  Since [MotionEvent] is recycled frequently,
         * set the next event's [MotionEvent.getAction] as needed.
         */
        private fun MotionEvent.obtainNewEvent(view: View): MotionEvent {
            // Example: rawX 500 with the view at screen x 300 yields a local x of 200.
            val event = MotionEvent.obtain(this)
            val locationOnScreen = IntArray(2)
            view.getLocationOnScreen(locationOnScreen)
            event.setLocation(rawX - locationOnScreen[0], rawY - locationOnScreen[1])
            return event
        }
    }
}

/*
 * Passes drags to the minibar time bar but keeps taps away from it. The ACTION_DOWN is held back
 * as a copy and replayed to the time bar only once a move exceeds the touch slop. The current
 * event and all later events of the gesture then follow it there.
 */
package com.alletec.doris.custom.ui.view.plugin.gesture

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import com.alletec.doris.custom.ui.view.components.mobile.DorisMobilePlayerView
import com.alletec.doris.custom.ui.view.components.mobile.MinibarPlayerViewComponents
import kotlin.math.abs

class ViewTouchEventDispatcher(
    private val playerView: DorisMobilePlayerView,
) {

    /**
     * Holds the copied down event until the slop is crossed or the gesture ends.
     */
    private var downEvent: MotionEvent? = null
    private var isDragging = false
    private val touchSlop: Int = ViewConfiguration.get(playerView.context).scaledTouchSlop

    fun dispatchTouchEvent(ev: MotionEvent) {
        when (val components = playerView.components) {
            is MinibarPlayerViewComponents -> handleTouchEventForMinibar(components, ev)
        }
    }

    private fun handleTouchEventForMinibar(
        components: MinibarPlayerViewComponents,
        event: MotionEvent,
    ) {
        // When the time bar has no view or is hidden, every event is dropped, UP included, so held
        // state lasts until the next DOWN.
        val timeBar = components.timeBar.getView() ?: return
        if ((timeBar as View).visibility != View.VISIBLE) return

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downEvent?.recycle()
                // The framework may reuse the passed event, so a copy is kept and the previous
                // copy is recycled first.
                downEvent = MotionEvent.obtain(event)
                isDragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isDragging && downEvent != null) {
                    val dx = abs(event.x - downEvent!!.x)
                    val dy = abs(event.y - downEvent!!.y)
                    // With a slop of 8 and a down at x=100, x=105 is ignored, while x=110 gives
                    // dx=10 and starts the drag.
                    if (dx > touchSlop || dy > touchSlop) {
                        isDragging = true

                        // Send pending down event to time bar
                        timeBar.dispatchTouchEvent(downEvent!!)
                        // Dispatch current event to time bar
                        timeBar.dispatchTouchEvent(event)

                        // Clean up
                        downEvent!!.recycle()
                        downEvent = null
                    }
                }
                if (isDragging) {
                    timeBar.dispatchTouchEvent(event)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Only gestures that became drags end at the time bar.
                if (isDragging) {
                    timeBar.dispatchTouchEvent(event)
                }
                downEvent?.recycle()
                downEvent = null
                isDragging = false
            }

            else -> { }
        }
    }
}

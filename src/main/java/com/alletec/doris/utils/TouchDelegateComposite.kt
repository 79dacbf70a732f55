/*
 * Enlarges the touch areas of several sibling views at once. A parent can hold only one
 * TouchDelegate, so a composite forwards each touch event to a list of per-view delegates.
 * increaseHitArea builds the composite, waits for a posted pass, grows each view's hit rect, and
 * then installs the composite on the parent.
 */
package com.alletec.doris.utils

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

/**
 * The empty rect and the first view passed to super are never used for routing, because
 * onTouchEvent is overridden.
 */
class TouchDelegateComposite(view: View) : TouchDelegate(emptyRect, view) {
    companion object {
        private val emptyRect = Rect()

        fun increaseHitArea(px: Int, vararg views: View) {
            if (views.isEmpty()) return

            val composite = TouchDelegateComposite(views[0])

            (views[0].parent as View).run {
                // Posted so that the hit rects are read after layout, when they are no longer
                // empty.
                post {
                    for (view in views) {
                        val rect = Rect()
                        view.getHitRect(rect)

                        // With px=10, the rect (0,0,40,40) becomes (-10,-10,50,50).
                        rect.top -= px
                        rect.left -= px
                        rect.bottom += px
                        rect.right += px

                        composite.addDelegate(TouchDelegate(rect, view))
                    }
                    // Replaces any touch delegate the parent already had.
                    touchDelegate = composite
                }
            }
        }
    }

    private val delegates: ArrayList<TouchDelegate> = ArrayList()

    fun addDelegate(delegate: TouchDelegate) {
        delegates.add(delegate)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var touchConsumed = false
        val x = event.x
        val y = event.y

        for (delegate in delegates) {
            // A delegate may shift the event into its own view's coordinates, so the original
            // location is restored before each one.
            event.setLocation(x, y)
            // Every delegate still receives the event after another one has consumed it, so
            // overlapping rects can each forward the same touch.
            if (delegate.onTouchEvent(event) || touchConsumed) {
                touchConsumed = true
            }
        }

        return touchConsumed
    }
}

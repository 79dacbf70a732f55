/*
 * Draws a marker for the current time and keeps it lined up with the EPG grid through
 * translationX. setEpgManager must run before the view is attached, because attaching collects the
 * manager's currentTimeState. Each emission recomputes the offset and may fire the approaching-end
 * listener, at most once per setEpgData. Scroll callbacks from the manager shift or recompute the
 * offset between ticks.
 */
package com.telrorix.vespergrid.epgview.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.telrorix.vespergrid.epgview.EpgManager
import com.telrorix.vespergrid.epgview.EpgView
import com.telrorix.vespergrid.epgview.data.EpgData
import com.telrorix.vespergrid.epgview.utils.Utils
import com.telrorix.vespergrid.epgview.utils.getViewScope
import com.telrorix.vespergrid.epgview.utils.isRtl
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CurrentTimeIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs), EpgManager.OnScrollListener {

    private lateinit var epgManager: EpgManager

    /**
     * Limits the approaching-end listener to one call per data set; setEpgData resets it.
     */
    private var approachingEpgEndListenerCalled = false
    private var startTime: Long? = null
    private var endTime: Long? = null
    var onTimeApproachingEpgEndListener: EpgView.OnTimeApproachingEpgEndListener? = null

    internal fun setEpgManager(manager: EpgManager) {
        epgManager = manager
        manager.addScrollListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!isInEditMode) {

            epgManager.currentTimeState
                .onEach { tick() }
                .launchIn(getViewScope(this))
        }
    }

    fun setEpgData(epgData: EpgData) {
        approachingEpgEndListenerCalled = false
        this.endTime = epgData.epgEndTime
        this.startTime = epgData.epgStartTime
    }

    private fun tick() {
        // Nothing moves or fires until setEpgData has supplied both bounds.
        val startTime = this.startTime ?: return
        val endTime = this.endTime ?: return
        if (!approachingEpgEndListenerCalled && onTimeApproachingEpgEndListener != null) {
            val currentTime = epgManager.currentTime
            val oneHour = 60L * 60000L
            // Fires once less than an hour of data remains: with the time at 09:30 and the end at
            // 10:00, 10:30 is past 10:00.
            if (currentTime + oneHour > endTime) {
                onTimeApproachingEpgEndListener?.onTimeApproachingEpgEnd()
                approachingEpgEndListenerCalled = true
            }
        }
        initScrollX(startTime)
    }

    private fun initScrollX(startTime: Long) {
        val epgManager = epgManager
        var rtlSign = if (isRtl(this)) -1 else 1
        // Time elapsed since the data start, in pixels and negated in RTL, minus the manager's
        // scroll offset; scrollX itself is not sign-flipped.
        translationX = rtlSign * Utils.millisToPx(epgManager.currentTime - startTime, context) - epgManager.scrollX
    }

    override fun onScrollByX(dx: Int) {
        // A relative scroll only shifts the marker against the delta, without recomputing it from
        // the time.
        translationX -= dx
    }

    override fun onScrollToX(x: Int) {
        startTime?.let { initScrollX(it) }
    }
}

/*
 * Draws a thin progress strip pinned to the bottom of its parent and keeps its own copy of
 * position, duration and live-edge state. updatePosition sets the bar's maximum and progress,
 * updateRelativePosition shifts the stored position by a delta, and setIsOnLiveEdge pushes the bar
 * to full while it is set. Ad group times become colored marks on the bar, with played groups in a
 * separate color.
 */
package com.alletec.doris.custom.ui.view.components.mobile.progress

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.alletec.doris.custom.ui.utils.adColor
import com.alletec.doris.custom.ui.utils.playedAdColor
import com.alletec.doris.custom.ui.utils.unPlayedColor
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.dpToPx
import com.alletec.doris.utils.setProgressCompat

class SimpleProgressView(parent: ViewGroup, viewModel: DorisViewModel) : BaseView(parent, viewModel) {

    private lateinit var progressBar: MarkLinearProgressIndicator
    private var isOnLiveEdge = false
    private var currentPosition = 0L
    private var duration = 0L

    override fun init() {
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        initProgressBar()
    }

    fun refreshUi() {
        updatePosition(currentPosition, duration)
        setIsOnLiveEdge(isOnLiveEdge)
    }

    fun updatePosition(
        currentPosition: Long,
        duration: Long,
    ) {
        // Unchanged values skip all work, including the redraw.
        if (this.currentPosition == currentPosition && this.duration == duration) return
        // The first update, when no duration has been stored yet, is not animated, so the bar
        // jumps straight to the start position instead of sliding from zero.
        val shouldAnimate = this.duration != 0L
        this.duration = duration
        this.currentPosition = currentPosition
        progressBar.max = duration.toInt()
        updateProgress(shouldAnimate)
    }

    fun updateRelativePosition(milliseconds: Long) {
        // The shift is clamped to the range 0 to duration, for example position 9000, duration
        // 10000 and +3000 gives 10000. This path ignores the live-edge flag.
        currentPosition = (currentPosition + milliseconds).coerceIn(0, duration)
        progressBar.setProgressCompat(currentPosition.toInt())
    }

    fun setAdMarks(adGroupTimesMs: LongArray?, playedAdGroups: BooleanArray?) {
        val marks = adGroupTimesMs?.mapIndexed { index, adPosition ->
            val played = playedAdGroups?.getOrNull(index) == true
            MarkLinearProgressIndicator.Mark(
                adPosition.toInt(),
                if (played) playedAdColor else adColor,
            )
        }

        // Null ad times give null marks.
        progressBar.marks = marks
    }

    fun setIsOnLiveEdge(isOnLiveEdge: Boolean) {
        if (this.isOnLiveEdge == isOnLiveEdge) return
        this.isOnLiveEdge = isOnLiveEdge

        updateProgress()
    }

    private fun updateProgress(animate: Boolean = true) {
        // On the live edge the bar shows the whole duration, whatever the stored position is.
        val position = if (isOnLiveEdge) duration else currentPosition
        progressBar.setProgressCompat(position.toInt(), animate)
    }

    private fun initProgressBar() = with(MarkLinearProgressIndicator(context)) {
        progressBar = this
        setProgressColor(viewModel.styleViewModel.accentColor, unPlayedColor)
        // Fixed left-to-right so the bar fills from the left even under right-to-left locales.
        layoutDirection = View.LAYOUT_DIRECTION_LTR

        val progressBarHeight = this@SimpleProgressView.dpToPx(PROGRESS_BAR_HEIGHT_DP)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressBarHeight)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        addView(this, params)
    }

    companion object {
        const val PROGRESS_BAR_HEIGHT_DP = 2.0f
    }
}

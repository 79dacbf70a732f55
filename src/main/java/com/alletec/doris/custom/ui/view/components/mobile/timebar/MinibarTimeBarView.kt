/*
 * Keeps the last window start, position and duration it was given and feeds them to the
 * DorisTimeBar pinned to the bottom edge. While on the live edge, the thumb is drawn at the
 * duration instead of the position. A seek preview or an annotation places the preview image, a
 * circle and a vertical line over the x of its position, each centred there and kept inside this
 * view; hidePreview removes all three again.
 */
package com.alletec.doris.custom.ui.view.components.mobile.timebar

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.entity.annotation.Annotation
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.DateTimeUtils
import com.alletec.doris.utils.dpToPx
import java.util.Formatter
import java.util.Locale

/**
 * The minibar's time bar along its bottom edge; while the user scrubs, a small preview (seek
 * thumbnail or annotation image, with the position) and an indicator stand over the thumb.
 */
class MinibarTimeBarView(parent: ViewGroup, viewModel: DorisViewModel) : BaseView(parent, viewModel) {

    lateinit var timeBar: DorisTimeBar
        private set
    private lateinit var seekingCircleIndicator: View
    private lateinit var seekingVerticalIndicator: View
    private lateinit var previewImage: MinibarPreviewImage

    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())

    var duration: Long = 0L
        private set
    private var currentPosition: Long = 0L
    private var windowStartTimeMs: Long = 0L
    private var isOnLiveEdge = false

    override fun init() {
        LayoutInflater.from(context).inflate(R.layout.component_mini_bar_time_bar, this)
        timeBar = findViewById(R.id.time_bar)
        seekingCircleIndicator = findViewById(R.id.seeking_circle_indicator)
        seekingVerticalIndicator = findViewById(R.id.seeking_vertical_indicator)
        timeBar.setPlayedColor(viewModel.styleViewModel.accentColor)
        timeBar.contentDescription = translation["ttsSeekBar"]
        (timeBar.layoutParams as LayoutParams).addRule(ALIGN_PARENT_BOTTOM)

        previewImage = MinibarPreviewImage(context)
        addView(previewImage, LayoutParams(dpToPx(PREVIEW_WIDTH_DP), ViewGroup.LayoutParams.WRAP_CONTENT))
        hidePreview()
    }

    fun updatePosition(windowStartTimeMs: Long, currentPosition: Long, duration: Long) {
        this.windowStartTimeMs = windowStartTimeMs
        this.currentPosition = currentPosition
        this.duration = duration
        timeBar.setPosition(if (isOnLiveEdge) duration else currentPosition)
        timeBar.setDuration(duration)
        timeBar.setWindowStartTimeMs(windowStartTimeMs)
    }

    fun updateRelativePosition(milliseconds: Long) {
        // Clamped to the known span: from 5,000 of 8,000 ms, +10,000 gives 8,000 and -10,000 gives
        // 0. The live edge flag is not consulted here.
        currentPosition = (currentPosition + milliseconds).coerceIn(0L, duration)
        timeBar.setPosition(currentPosition)
    }

    fun setOnLiveEdge(isOnLiveEdge: Boolean) {
        this.isOnLiveEdge = isOnLiveEdge
        // Turning the flag off leaves the thumb at the end until the next updatePosition.
        if (isOnLiveEdge) timeBar.setPosition(duration)
    }

    fun setAnnotations(annotations: List<Annotation>?) = timeBar.setAnnotations(annotations)

    fun showPreview(bitmap: Bitmap?, position: Long) {
        // While the bar is snapped to an annotation, the annotation's preview keeps its place.
        if (timeBar.isSnappedToAnnotation) return
        previewImage.showBif(bitmap)
        showOver(position)
    }

    fun showAnnotation(annotation: Annotation?) {
        if (annotation == null) return
        previewImage.showAnnotation(annotation)
        // Annotations are placed relative to the window start kept from the last updatePosition.
        showOver(annotation.getTimeBarPosition(windowStartTimeMs))
    }

    fun hidePreview() {
        previewImage.visibility = View.GONE
        seekingCircleIndicator.visibility = View.GONE
        seekingVerticalIndicator.visibility = View.GONE
    }

    private fun showOver(position: Long) {
        previewImage.showPosition(DateTimeUtils.getStringForTime(formatBuilder, formatter, position))
        val x = positionX(position)
        listOf<View>(previewImage, seekingCircleIndicator, seekingVerticalIndicator).forEach { view ->
            view.visibility = View.VISIBLE
            // Centres the view over x, then keeps it inside this view. With this view 400 px wide
            // and a 96 px preview, x = 20 gives 0 and x = 390 gives 304. The upper bound is
            // floored at 0 because coerceIn throws when the minimum exceeds the maximum, as it
            // would for a view wider than this one.
            view.x = (x - view.width / 2f).coerceIn(0f, (width - view.width).toFloat().coerceAtLeast(0f))
        }
    }

    private fun positionX(position: Long): Float {
        // With no known duration everything sits at the left edge, which also avoids dividing by
        // zero.
        if (duration <= 0L) return 0f
        val trackWidth = timeBar.width - timeBar.paddingLeft - timeBar.paddingRight
        // Maps the position onto the track between the paddings. With the bar at x 0, width 420
        // and paddings of 10, the track is 400 px, so 30,000 of 120,000 ms lands at 10 + 100 =
        // 110.
        return timeBar.x + timeBar.paddingLeft + trackWidth * (position.toFloat() / duration)
    }

    companion object {
        private const val PREVIEW_WIDTH_DP = 96
    }
}

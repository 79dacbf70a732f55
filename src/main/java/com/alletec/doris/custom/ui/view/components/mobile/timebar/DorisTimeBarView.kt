/*
 * Builds the mobile time bar. It inflates the layout, then keeps a DorisTimeBar, position and
 * duration labels, a live badge, a floating seek-position label and a preview image in step with
 * playback. The update method stores the window start, position and duration. Later label text,
 * remaining-time math and the x-placement of floating views over the track all read these stored
 * values. While the view is attached, scrub events from the DorisTimeBar arrive here and are
 * relayed to the Output set via setOutput, with the stored duration added. The bar's height and
 * start margin switch between simple and advanced sizes, depending on whether advanced annotations
 * exist and the display is maximised.
 */
package com.alletec.doris.custom.ui.view.components.mobile.timebar

import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.entity.annotation.Annotation
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.entity.VideoType
import com.alletec.doris.utils.DateTimeUtils
import com.alletec.doris.utils.dpToPx
import java.util.Formatter
import java.util.Locale

class DorisTimeBarView(
    parent: ViewGroup,
    viewModel: DorisViewModel
) : BaseView(parent, viewModel), DorisTimeBar.OnScrubListener {

    /**
     * These views are looked up in init and stay null if the layout lacks them, so every use goes
     * through a safe call.
     */
    private var timeBar: DorisTimeBar? = null
    private var timeBarWrapper: View? = null
    private var previewImageView: PreviewImageView? = null

    private var durationTextView: TextView? = null
    private var positionTextView: TextView? = null
    private var seekingPositionTextView: TextView? = null
    private var liveTextView: TextView? = null

    /**
     * The builder and the formatter that writes into it are passed together to every
     * DateTimeUtils.getStringForTime call.
     */
    private val formatBuilder: StringBuilder by lazy { StringBuilder() }
    private val formatter: Formatter by lazy { Formatter(formatBuilder, Locale.getDefault()) }
    // Unset time marker
    private var windowStartTimeMs: Long = -9223372036854775807L

    /**
     * Taps on the duration label flip this flag: true shows total duration, false shows remaining
     * time.
     */
    private var showTotalDuration: Boolean = false
    private var isFullScreen: Boolean = false

    /**
     * These fields hold the last values from update. updateRelativePosition also moves
     * currentPosition, clamped to the range 0 to duration.
     */
    private var currentPosition: Long  = 0L
    private var duration: Long = 0L
    /**
     * Changed only by setIsOnLiveEdge. When true, update pins the thumb at duration and taps on
     * the live badge are ignored.
     */
    private var isOnLiveEdge: Boolean = false

    /**
     * These callbacks go to the owning component. The scrub callbacks add the duration stored at
     * the last update.
     */
    interface Output {
        fun onScrubStart(position: Long, duration: Long)
        fun onScrubMove(position: Long, duration: Long)
        fun onScrubStop(position: Long, duration: Long)
        fun onSnappedToAnnotation(annotation: Annotation?)
        fun onGoToLive()
    }

    private var output: Output? = null

    override fun init() {
        isFullScreen = viewModel.screenStateViewModel.displayType.isMax
        LayoutInflater.from(context).inflate(R.layout.component_time_bar, this)
        timeBarWrapper = findViewById<View>(R.id.time_bar_wrapper)
        // This call must follow the wrapper lookup so the height can be applied. timeBar is still
        // null at this point, so only the height takes effect here.
        updateTimeBarDimensions(viewModel.metadataViewModel.hasAdvancedAnnotation())
        timeBar = (findViewById<DorisTimeBar>(R.id.timeBar)).also {
            it?.setAnnotations(viewModel.metadataViewModel.annotations)
            it?.setPlayedColor(viewModel.styleViewModel.accentColor)
            it?.setIsFullScreen(viewModel.screenStateViewModel.displayType.isMax)
            it?.isClickable = true
            it?.contentDescription = translation["ttsSeekBar"]
        }
        previewImageView = findViewById<PreviewImageView>(R.id.previewImageView)
        positionTextView = findViewById<TextView>(R.id.text_view_position)
        seekingPositionTextView = findViewById<TextView>(R.id.text_view_seeking_position)
        liveTextView = findViewById<TextView>(R.id.text_live)?.apply {
            text = translation["live"].uppercase(Locale.getDefault())
            contentDescription = translation["ttsLiveBadge"]
            setOnClickListener {
                // The badge asks to jump to live only when playback is behind the live edge.
                if (this@DorisTimeBarView.isOnLiveEdge) return@setOnClickListener
                output?.onGoToLive()
            }
        }
        durationTextView = findViewById<TextView>(R.id.text_view_duration)?.apply {
            setOnClickListener {
                // Taps are ignored unless the toggle is enabled. When it is, the text is rebuilt
                // at once from the stored position and duration.
                if(viewModel.togglesViewModel.isTapToSwitchTimeLabelFormatEnabled) {
                    showTotalDuration = !showTotalDuration
                    updateDurationText()
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The scrub listener is set only while the view is attached to a window. Detaching clears
        // it, so scrub callbacks stop.
        timeBar?.setScrubListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timeBar?.setScrubListener(null)
    }

    override fun onMetadataViewModelChanged() {
        setAnnotations(viewModel.metadataViewModel.annotations)
    }

    fun setOutput(output: Output?) {
        this.output = output
    }

    override fun onScrubStart(position: Long) {
        output?.onScrubStart(position, duration)
    }

    /**
     * While dragging, the floating label follows the thumb and the position label shows the scrub
     * position.
     */
    override fun onScrubMove(position: Long) {
        showPositionAboveSeekThumb(position)
        output?.onScrubMove(position, duration)
    }

    override fun onScrubStop(position: Long) {
        output?.onScrubStop(position, duration)
        // The floating label becomes INVISIBLE, so it keeps its layout space. The preview becomes
        // GONE and leaves the layout.
        seekingPositionTextView?.visibility = View.INVISIBLE
        previewImageView?.visibility = View.GONE
    }

    override fun onSnappedToAnnotation(annotation: Annotation?) {
        output?.onSnappedToAnnotation(annotation)
    }

    fun show() {
        // The bar is hidden only for plain LIVE video, so LIVE_WITH_DVR keeps a seekable bar. The
        // duration label and the badge instead depend on videoType.isLive.
        timeBar?.visibility = if (viewModel.mediaViewModel.videoType != VideoType.LIVE) View.VISIBLE else View.GONE
        durationTextView?.visibility = if (!viewModel.mediaViewModel.videoType.isLive) View.VISIBLE else View.GONE
        liveTextView?.visibility = if (viewModel.mediaViewModel.videoType.isLive) View.VISIBLE else View.GONE
    }

    fun update(windowStartTimeMs: Long, currentPosition: Long, bufferedPosition: Long, duration: Long) {
        this.windowStartTimeMs = windowStartTimeMs
        this.duration = duration
        this.currentPosition = currentPosition
        // For live video, the label shows the distance behind the end. For example, duration 60000
        // and position 45000 give "-" followed by the formatted 15000 ms.
        positionTextView?.text = if (viewModel.mediaViewModel.videoType.isLive) "-%s".format(DateTimeUtils.getStringForTime(formatBuilder, formatter, duration - currentPosition)) else DateTimeUtils.getStringForTime(formatBuilder, formatter, currentPosition)
        updateDurationText()
        // The badge tint is refreshed on every update, using the last live-edge state.
        updateLiveTextView(isOnLiveEdge)
        timeBar?.apply {
            // On the live edge the thumb sits at duration, whatever position was reported.
            setPosition(if (isOnLiveEdge) duration else currentPosition)
            setBufferedPosition(bufferedPosition)
            setDuration(duration)
            setWindowStartTimeMs(windowStartTimeMs)
        }
    }

    private fun updateLiveTextView(isOnLiveEdge: Boolean) {
        liveTextView?.apply {
            // Plain LIVE always gets the on-edge tint, and LIVE_WITH_DVR turns white when behind
            // the edge. Other video types leave the tint untouched. Index 0 is the start compound
            // drawable.
            when(viewModel.mediaViewModel.videoType) {
                VideoType.LIVE -> {
                    compoundDrawablesRelative[0].setTint(Color.parseColor(LIVE_BADGE_ON_EDGE_COLOR))
                }
                VideoType.LIVE_WITH_DVR -> {
                    val drawableColor = if(!isOnLiveEdge) Color.WHITE else Color.parseColor(
                        LIVE_BADGE_ON_EDGE_COLOR
                    )
                    compoundDrawablesRelative[0].setTint(drawableColor)
                }
                else -> {}
            }
        }
    }

    private fun updateDurationText() {
        // Remaining time: duration 60000 and position 45000 give "-" plus the formatted 15000. A
        // position at or past the end shows ZERO_TIME_STRING, so no negative value appears. Total
        // mode shows the duration itself.
        durationTextView?.text = if(showTotalDuration) DateTimeUtils.getStringForTime(formatBuilder, formatter, duration)
        else if(currentPosition >= duration) ZERO_TIME_STRING
        else "-%s".format(DateTimeUtils.getStringForTime(formatBuilder, formatter, duration - currentPosition))
    }

    fun updateAdMarkers(adGroupTimesMs: LongArray, playedAdGroups: BooleanArray?) {
        // The count passed is the full array length, so every entry is drawn. playedAdGroups may
        // be null.
        timeBar?.setAdGroupTimesMs(adGroupTimesMs, playedAdGroups, adGroupTimesMs.size)
    }

    fun updateRelativePosition(milliseconds: Long) {
        // This shifts the stored position by a signed delta and clamps it to the range 0 to
        // duration. For example, with position 5000 and duration 60000, a delta of -8000 gives 0
        // and +10000 gives 15000. Only the in-range branch moves the floating label.
        currentPosition += milliseconds
        if (currentPosition < 0) {
            currentPosition = 0
            timeBar?.setPosition(0)
        } else if (currentPosition <= duration) {
            timeBar?.setPosition(currentPosition)
            showPositionAboveSeekThumb(currentPosition)
        } else {
            currentPosition = duration
            timeBar?.setPosition(duration)
        }
    }

    fun setIsOnLiveEdge(isOnLiveEdge: Boolean) {
        this.isOnLiveEdge = isOnLiveEdge
        updateLiveTextView(isOnLiveEdge)
    }

    fun setIsFullScreen(isFullScreen: Boolean) {
        this.isFullScreen = isFullScreen
        timeBar?.setIsFullScreen(this.isFullScreen)
        // Height and margin depend on full screen, but the helpers read displayType from the view
        // model rather than this field.
        updateTimeBarDimensions(viewModel.metadataViewModel.hasAdvancedAnnotation())
    }

    fun setAnnotations(annotations: List<Annotation>?) {
        timeBar?.setAnnotations(annotations)
        // The presence of advanced annotations may have changed, so the dimensions are recomputed.
        updateTimeBarDimensions(viewModel.metadataViewModel.hasAdvancedAnnotation())
    }

    private fun updateTimeBarDimensions(advancedTimeBarEnabled: Boolean) {
        timeBarWrapper?.apply {
            layoutParams = layoutParams.apply {
                height = getTimeBarHeight(advancedTimeBarEnabled)
            }
        }
        timeBar?.updateMarginStart(getTimeBarMarginStart(advancedTimeBarEnabled))
    }

    /**
     * The advanced height applies only when advanced annotations exist and the display is
     * maximised. Every other case uses the simple height.
     */
    private fun getTimeBarHeight(advancedTimeBarEnabled: Boolean) =
        if (advancedTimeBarEnabled && viewModel.screenStateViewModel.displayType.isMax) {
            resources.getDimensionPixelSize(R.dimen.advance_time_bar_height)
        } else {
            resources.getDimensionPixelSize(R.dimen.simple_time_bar_height)
        }

    /**
     * The start margin is zero outside advanced full-screen mode.
     */
    private fun getTimeBarMarginStart(advancedTimeBarEnabled: Boolean): Int =
        if (advancedTimeBarEnabled && viewModel.screenStateViewModel.displayType.isMax) {
            resources.getDimensionPixelSize(R.dimen.advance_time_bar_margin_start)
        } else {
            0
        }

    fun showAnnotation(annotation: Annotation?) {
        // Nothing happens for a null annotation or one with neither a name nor a thumbnail. The
        // position is taken relative to windowStartTimeMs, so update should have run first. The
        // seeking label is only moved here, not made visible.
        if (annotation != null && (annotation.name != null || annotation.thumbnailUrl != null)) {
            val position = annotation.getTimeBarPosition(windowStartTimeMs)
            seekingPositionTextView?.let { view ->
                view.x = getViewPositionX(view, position.toFloat())
            }
            previewImageView?.let { view ->
                view.visibility = View.VISIBLE
                view.x = getViewPositionX(view, position.toFloat())
                view.showAnnotation(annotation)
            }
        }
    }

    fun showPreview(bitmap: Bitmap?, position: Long) {
        borrowTimeBar { timeBar ->
            if (!timeBar.isSnappedToAnnotation) {
                previewImageView?.let { view ->
                    if(bitmap != null) {
                        view.visibility = View.VISIBLE
                        view.x = getViewPositionX(view, position.toFloat())
                        view.showBif(bitmap)
                    } else {
                        view.visibility = View.GONE
                    }
                }
            }
        }
    }

    fun hidePositionAboveSeekThumb() {
        seekingPositionTextView?.visibility = View.GONE
    }

    private fun showPositionAboveSeekThumb(position: Long) {
        // The same text goes to both labels, so the fixed position label also tracks the thumb
        // during a scrub.
        val positionText = if (viewModel.mediaViewModel.videoType.isLive) {
            "-%s".format(DateTimeUtils.getStringForTime(formatBuilder, formatter, duration - position))
        } else {
            DateTimeUtils.getStringForTime(formatBuilder, formatter, position)
        }
        seekingPositionTextView?.let { view ->
            view.text = positionText
        }
        positionTextView?.let { view ->
            view.text = positionText
        }
        seekingPositionTextView?.let { view ->
            view.visibility = View.VISIBLE
            view.x = getViewPositionX(view, position.toFloat())
        }
    }

    // Centers the view over the given position on the time bar track, kept within the time bar bounds
    private fun getViewPositionX(view: View, position: Float): Float {
        // Example: bar x 0 and width 1000, padding 20 on each side, and dpToPx(16) giving 40. The
        // track is then 920 wide and starts at 40. Position 30000 of 60000 centres at 500, so a
        // 100-wide view gets x 450. The result is clamped to the bar's edges, and 0 is returned
        // when timeBar is null.
        return timeBar?.run {
            val timeBarStartX = this.x
            val timeBarEndX = timeBarStartX + this.width
            val paddingStart = this.paddingLeft.toFloat()
            val horizontalPadding = paddingStart + this.paddingRight
            val scrubberPadding = if (this.scrubberPaddingDisabled) 0 else this@DorisTimeBarView.dpToPx(16)
            val trackWidth = this.width - horizontalPadding - scrubberPadding
            val trackStartX = paddingStart + timeBarStartX + scrubberPadding / 2
            val positionRatio = position / this@DorisTimeBarView.duration
            val viewWidth = view.width

            (trackWidth * positionRatio + trackStartX - viewWidth / 2).coerceIn(
                timeBarStartX,
                timeBarEndX - viewWidth
            )
        } ?: 0f
    }

    private fun borrowTimeBar(block: (timeBar: DorisTimeBar) -> Unit) {
        // The block runs only when the time bar exists.
        timeBar?.let { block(it) }
    }

    companion object {
        private const val ZERO_TIME_STRING = "00:00"
        private const val LIVE_BADGE_ON_EDGE_COLOR = "#FF0D0E"
    }
}

/*
 * A TV playback time bar that inflates a layout around a media3 DefaultTimeBar, a position popup,
 * a preview thumbnail, a remaining-time label and a go-to-live button, and adapts them to the
 * video type held in the view model. The player pushes state in through update(),
 * updateAdMarkers(), showPreview() and setIsOnLiveEdge(), and scrub, tap and go-live events leave
 * through the Output given to setOutput(). While isScrubbing is set, update() leaves the bar alone
 * so player ticks do not fight the user's seek. init() must run before any other call because
 * every view field is lateinit and is assigned there.
 */
package com.alletec.doris.custom.ui.view.components.tv.timebar

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.TimeBar
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.entity.VideoType
import com.alletec.doris.utils.DateTimeUtils
import com.alletec.doris.utils.ScreenUtils
import com.alletec.doris.utils.getColorCompat
import java.util.Formatter
import java.util.Locale

class DorisTvTimeBarView(parent: ViewGroup, viewModel: DorisViewModel) :
    BaseView(parent, viewModel), TimeBar.OnScrubListener, View.OnClickListener {

    /**
     * Each scrub callback carries the duration cached from the last update() along with the scrub
     * position.
     */
    interface Output {
        fun onScrubStart(position: Long, duration: Long)
        fun onScrubMove(position: Long, duration: Long)
        fun onScrubStop(position: Long, duration: Long)
        fun onGoToLive()
        fun onTimeBarTap()
    }

    companion object {

        /**
         * Delay before the popup hides after a relative seek or the end of a scrub.
         */
        private const val SEEK_POPUP_DELAY_MS = 800L

        /**
         * Passed to DefaultTimeBar as the number of key steps that span the whole duration, so one
         * D-pad press on a 60-minute video moves one minute.
         */
        private const val KEY_COUNT_INCREMENT = 60
    }

    /**
     * The builder and formatter are shared by every time-string call, so formatting must stay on
     * the main thread.
     */
    private val formatBuilder = StringBuilder()

    private val formatter = Formatter(formatBuilder, Locale.getDefault())

    private val hideSeekPopupHandler = Handler(Looper.getMainLooper())

    /**
     * Focus is checked when the runnable runs, not when it is posted, so a popup on a
     * still-focused bar stays visible.
     */
    private val hideSeekPopupRunnable = Runnable {
        if (!timeBar.isFocused) {
            scrubPositionTextView.isVisible = false
        }
    }

    private lateinit var timeBar: DefaultTimeBar

    private lateinit var previewImageView: TvPreviewImageView

    private lateinit var scrubPositionTextView: TextView

    private lateinit var liveTextView: TextView

    private lateinit var remainingTimeTextView: TextView

    private lateinit var goToLiveView: RelativeLayout

    /**
     * Cached from the last update(); updateRelativePosition() uses it as the upper clamp.
     */
    private var duration: Long = 0

    /**
     * Moved both by update() and by updateRelativePosition(), so a relative seek starts from
     * wherever the last step left it.
     */
    private var currentPosition: Long = 0

    private var isOnLiveEdge: Boolean = false

    private var isScrubbing: Boolean = false

    private var output: Output? = null

    override fun init() {
        LayoutInflater.from(context).inflate(R.layout.component_time_bar, this)
        initializeViews()
    }

    private fun initializeViews() {
        timeBar = findViewById(R.id.timeBar)
        // Posted so the scrubber is hidden after layout; the thumb appears only once the bar gains
        // focus.
        timeBar.post {
            timeBar.hideScrubber(false)
        }
        timeBar.setKeyCountIncrement(KEY_COUNT_INCREMENT)
        // Starting colours; for live types updateTimeBarColors() replaces them on the next update.
        timeBar.setPlayedColor(viewModel.styleViewModel.accentColor)
        timeBar.setUnplayedColor(getColorCompat(R.color.color_tv_seek_bar_live_un_played))
        timeBar.setBufferedColor(getColorCompat(R.color.color_tv_seek_bar_live_un_played))
        previewImageView = findViewById(R.id.previewImageView)
        remainingTimeTextView = findViewById(R.id.remainingTimeTextView)
        scrubPositionTextView = findViewById(R.id.scrubPositionTextView)
        goToLiveView = findViewById(R.id.liveRelativeLayout)
        liveTextView = findViewById(R.id.liveTextView)
        liveTextView.text = translation.get("goLive")
        goToLiveView.setOnClickListener {
            output?.onGoToLive()
        }
    }

    fun setOutput(output: Output?) {
        this.output = output
    }

    fun focusOnTimeBar() {
        timeBar.requestFocus()
    }

    fun show() {
        when (viewModel.mediaViewModel.videoType) {
            VideoType.LIVE -> {
                timeBar.isVisible = false
                remainingTimeTextView.isVisible = false
            }

            VideoType.LIVE_WITH_DVR -> {
                timeBar.isVisible = true
                remainingTimeTextView.isVisible = false
            }

            else -> {
                timeBar.isVisible = true
                remainingTimeTextView.isVisible = true
            }
        }
    }

    /**
     * The duration and position are always cached, but the bar itself is redrawn only while the
     * user is not scrubbing.
     */
    fun update(currentPosition: Long, bufferedPosition: Long, duration: Long) {
        this.duration = duration
        this.currentPosition = currentPosition
        updateRemainingTime(currentPosition, duration)
        if (!isScrubbing) {
            if (timeBar.isFocused) {
                updateSeekPopup(currentPosition)
            }
            // On the live edge the thumb is pinned to the end: with duration 120000 and position
            // 115000 the bar shows 120000.
            timeBar.setPosition(if (isOnLiveEdge) duration else currentPosition)
            timeBar.setBufferedPosition(bufferedPosition)
            timeBar.setDuration(duration)
            updateLiveEdgeUi(isOnLiveEdge)
        }
    }

    fun updateAdMarkers(adGroupTimesMs: LongArray?, playedAdGroups: BooleanArray?) {
        // A null array gives a count of zero, which clears every ad marker.
        timeBar.setAdGroupTimesMs(adGroupTimesMs, playedAdGroups, adGroupTimesMs?.size ?: 0)
    }

    /**
     * Clamped to the known duration: at 10000 with a step of -15000 the position becomes 0. The
     * duration must not be negative, or coerceIn throws.
     */
    fun updateRelativePosition(milliseconds: Long) {
        currentPosition = (currentPosition + milliseconds).coerceIn(0, duration)
        timeBar.setPosition(currentPosition)
        updateSeekPopup(currentPosition)
        hideSeekPopup(hideImmediately = false)
    }

    fun showPreview(bitmap: Bitmap?, position: Long) {
        // A null bitmap leaves any preview already on screen untouched.
        bitmap ?: return

        previewImageView.isVisible = true
        // Posted so the view has been measured after becoming visible before its width is used for
        // centring.
        previewImageView.post {
            previewImageView.showBif(bitmap)
            previewImageView.x = calculateThumbCenteredPosition(
                timeBar,
                previewImageView,
                duration,
                position
            )
        }
    }

    fun setIsOnLiveEdge(onLiveEdge: Boolean) {
        isOnLiveEdge = onLiveEdge
        updateLiveEdgeUi(onLiveEdge)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Focus drives the thumb and popup: gaining focus shows both, losing it hides the scrubber
        // and queues an immediate popup hide.
        timeBar.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                timeBar.showScrubber()
                updateSeekPopup(currentPosition)
            } else {
                timeBar.hideScrubber(false)
                hideSeekPopup(hideImmediately = true)
            }
        }
        timeBar.addListener(this)
        timeBar.setOnClickListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timeBar.onFocusChangeListener = null
        timeBar.removeListener(this)
        // Drops any queued popup hide so it cannot run after detach.
        hideSeekPopupHandler.removeCallbacksAndMessages(null)
    }

    private fun updateSeekPopup(position: Long) {
        // Live streams show the distance back from the end with a minus sign, so position 240000
        // of 300000 formats as minus 60000 ms.
        scrubPositionTextView.text = if (isLive()) {
            "-${DateTimeUtils.getStringForTime(formatBuilder, formatter, duration - position)}"
        } else {
            "${DateTimeUtils.getStringForTime(formatBuilder, formatter, position)}"
        }
        scrubPositionTextView.post {
            scrubPositionTextView.x = calculateThumbCenteredPosition(
                timeBar,
                scrubPositionTextView,
                duration,
                position
            )
            // On a live stream that is sitting at the live edge the popup is hidden.
            scrubPositionTextView.isVisible = !isLive() || !isOnLiveEdge
        }
    }

    private fun hideSeekPopup(hideImmediately: Boolean) {
        // Removing first leaves at most one pending hide, and each call restarts the delay.
        hideSeekPopupHandler.removeCallbacks(hideSeekPopupRunnable)
        hideSeekPopupHandler.postDelayed(
            hideSeekPopupRunnable,
            if (hideImmediately) 0 else SEEK_POPUP_DELAY_MS
        )
    }

    // X coordinate that centers the view over the scrubber thumb, clamped to the time bar bounds.
    private fun calculateThumbCenteredPosition(
        timeBar: DefaultTimeBar,
        view: View,
        duration: Long,
        position: Long,
    ): Float {
        val padding = timeBar.paddingLeft + timeBar.paddingRight
        val thumbWidth = ScreenUtils.dpToPx(view.context, 16f)

        // Example with position 30000 of 60000, x 0, width 1000, padding 40 and a 16 px thumb: 0.5
        // × 944 + 0 + 40 + 8 = 520.
        val thumbCenter =
            ((position.toFloat() / duration) * (timeBar.width - padding - thumbWidth)) + timeBar.x + padding +
                thumbWidth / 2

        // Integer division, so an odd view width rounds down.
        val viewCenterAdjustment = view.width / 2
        val maxX = timeBar.x + timeBar.width - view.width
        val adjustedX = thumbCenter - viewCenterAdjustment

        return adjustedX.coerceIn(timeBar.x, maxX)
    }

    /**
     * VOD returns early and keeps the colours set in initializeViews().
     */
    private fun updateLiveEdgeUi(onLiveEdge: Boolean) {
        if (!isLive()) return
        if (hasDvr()) {
            // The go-to-live button appears only on DVR streams once the user has moved away from
            // the edge.
            goToLiveView.isVisible = !onLiveEdge
        } else {
            goToLiveView.isVisible = false
        }
        // Uses the stored edge flag, not the argument; callers pass the same value.
        // served DefaultTimeBar keeps no play head at the end itself: update() pins the position to the duration on the live edge
        updateTimeBarColors(isOnLiveEdge)
    }

    /**
     * On the edge every part of the bar takes the accent colour; away from it, the played and
     * unplayed parts use separate live colours.
     */
    private fun updateTimeBarColors(onLiveEdge: Boolean) {
        if (onLiveEdge) {
            timeBar.setPlayedColor(viewModel.styleViewModel.accentColor)
            timeBar.setUnplayedColor(viewModel.styleViewModel.accentColor)
            timeBar.setBufferedColor(viewModel.styleViewModel.accentColor)
        } else {
            timeBar.setPlayedColor(getColorCompat(R.color.color_tv_seek_bar_live_played))
            timeBar.setUnplayedColor(getColorCompat(R.color.color_tv_seek_bar_live_un_played))
            timeBar.setBufferedColor(getColorCompat(R.color.color_tv_seek_bar_live_un_played))
        }
    }

    /**
     * Only VOD shows the remaining time, computed as duration minus position.
     */
    private fun updateRemainingTime(position: Long, duration: Long) {
        if (isVod()) {
            remainingTimeTextView.isVisible = true
            remainingTimeTextView.text =
                "${DateTimeUtils.getStringForTime(formatBuilder, formatter, duration - position)}"
        } else {
            remainingTimeTextView.isVisible = false
        }
    }

    /**
     * Setting the flag first stops update() from moving the thumb during the drag.
     */
    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        isScrubbing = true
        updateSeekPopup(position)
        output?.onScrubStart(position, duration)
    }

    override fun onScrubMove(timeBar: TimeBar, position: Long) {
        updateSeekPopup(position)
        output?.onScrubMove(position, duration)
    }

    /**
     * The canceled flag is not forwarded, and the preview is hidden whatever the outcome. The
     * popup hide is queued only when the bar is focused; losing focus queues one of its own.
     */
    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        isScrubbing = false
        output?.onScrubStop(position, duration)
        if (this.timeBar.isFocused) {
            hideSeekPopup(hideImmediately = false)
        }
        previewImageView.isVisible = false
    }

    override fun onClick(v: View) {
        output?.onTimeBarTap()
    }

    /**
     * The live check relies on the type's isLive property, while the DVR check compares against
     * LIVE_WITH_DVR alone.
     */
    private fun isVod() = viewModel.mediaViewModel.videoType == VideoType.VOD

    private fun isLive() = viewModel.mediaViewModel.videoType.isLive

    private fun hasDvr() = viewModel.mediaViewModel.videoType == VideoType.LIVE_WITH_DVR
}

/*
 * Inflates and drives the mobile playback controls layout: a play/pause button, rewind and forward
 * buttons labelled with their interval in seconds, and a short-lived seek-amount label. init binds
 * the child views, and the other methods need that binding first, since the fields are lateinit.
 * The play button keeps its own isPlaying flag, so a repeated animate call is a no-op. Each real
 * switch plays an animated vector transition and updates the spoken description. Subclasses can
 * supply other child views through the open getters, where the forward and seek views may be
 * absent.
 */
package com.alletec.doris.custom.ui.view.components.mobile.controls

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.utils.DisplayTypeUtils
import com.alletec.doris.custom.ui.view.components.common.base.BaseView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.entity.VideoType
import com.alletec.doris.utils.TouchDelegateComposite
import com.alletec.doris.utils.setEnabledRecursively
import kotlin.math.abs

open class DorisPlaybackControlsView(parent: ViewGroup,
                                     viewModel: DorisViewModel
) : BaseView(
    parent,
    viewModel
) {

    private lateinit var _playButton: ImageView
    private lateinit var _forwardButton: View
    private lateinit var _rewindButton: View
    private lateinit var _textRewindSeconds: TextView
    private lateinit var _textForwardSeconds: TextView
    private lateinit var _textSeekSeconds: TextView
    private lateinit var _textSeekSecondsSuffix: TextView
    private lateinit var _seekSecondsContainer: View

    /**
     * Starts true to match the pause icon set in init, so the first animateToPauseButton does
     * nothing.
     */
    private var isPlaying: Boolean = true

    /**
     * All internal code reads the views through these overridable getters, never the backing
     * fields. The forward and seek getters are nullable, so every use of them is null-safe.
     */
    internal open val playButton: ImageView get() = _playButton
    internal open val rewindButton: View get() = _rewindButton
    internal open val textRewindSeconds: TextView get() = _textRewindSeconds
    internal open val forwardButton: View? get() = _forwardButton
    internal open val textForwardSeconds: TextView? get() = _textForwardSeconds
    internal open val seekSecondsContainer: View? get() = _seekSecondsContainer
    internal open val textSeekSeconds: TextView? get() = _textSeekSeconds
    internal open val textSeekSecondsSuffix: TextView? get() = _textSeekSecondsSuffix

    private var animatedDrawable: AnimatedVectorDrawableCompat? = null

    override fun init() {
        LayoutInflater.from(context)
            .inflate(R.layout.component_playback_controls, this)
        _rewindButton = findViewById(R.id.rewind_wrapper)
        _textRewindSeconds = findViewById(R.id.text_rewind)
        _forwardButton = findViewById(R.id.forward_wrapper)
        _textForwardSeconds = findViewById(R.id.text_forward)
        _playButton = findViewById(R.id.button_play)
        _playButton.setImageResource(R.drawable.ic_pause)
        _playButton.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        // The description must follow the icon: it is set to pause here and then by
        // onPlayButtonChanged on each switch.
        _playButton.contentDescription = translation["ttsPause"]

        _seekSecondsContainer = findViewById(R.id.seek_seconds_container)
        _textSeekSeconds = findViewById(R.id.text_seek_seconds)
        // The signed number is laid out left to right whatever the locale, so its sign stays where
        // showSeekSeconds places it.
        _textSeekSeconds.textDirection = View.TEXT_DIRECTION_LTR

        _textSeekSecondsSuffix = findViewById(R.id.text_seek_seconds_suffix)
        // Labels the seek buttons right away from the current video type, before any change
        // callback arrives.
        updateSeekButtons(viewModel.mediaViewModel.videoType)
    }

    override fun onVideoTypeChanged(videoType: VideoType) {
        updateSeekButtons(videoType)
    }

    protected open fun updateSeekButtons(videoType: VideoType) {
        val seekInterval = viewModel.seekBarViewModel.getSeekInterval(videoType)

        setRewindButton(seekInterval.seekBackwardIntervalMs)
        setForwardButton(seekInterval.seekForwardIntervalMs)
    }

    fun animateToPauseButton() {
        if (isPlaying) return

        isPlaying = true
        // A new drawable is created on every switch, so the transition always starts from its
        // first frame.
        animatedDrawable = AnimatedVectorDrawableCompat.create(context, R.drawable.ic_play_animatable)
        playButton.setImageDrawable(animatedDrawable)
        animatedDrawable?.start()
        onPlayButtonChanged(isPlaying)
    }

    fun animateToPlayButton() {
        if (!isPlaying) return

        isPlaying = false
        animatedDrawable = AnimatedVectorDrawableCompat.create(context, R.drawable.ic_pause_animatable)
        playButton.setImageDrawable(animatedDrawable)
        animatedDrawable?.start()
        onPlayButtonChanged(isPlaying)
    }

    open fun onPlayButtonChanged(isPlaying: Boolean) {
        playButton.contentDescription = if (isPlaying) translation["ttsPause"] else translation["ttsPlay"]
    }

    fun show() {
        // The hit areas of the buttons are enlarged by 25 each time the controls are shown.
        TouchDelegateComposite.increaseHitArea(25, *touchableButtons())
        forwardButton?.isVisible = true
        textForwardSeconds?.isVisible = true
    }

    protected open fun touchableButtons(): Array<View> {
        // listOfNotNull drops a forward button that a subclass leaves absent.
        return listOfNotNull(rewindButton, playButton, forwardButton).toTypedArray()
    }

    /**
     * Shows seek textView.
     *
     * @param milliseconds the value by which the video is changed.
     */
    open fun showSeekSeconds(milliseconds: Long) {
        val displayType = viewModel.screenStateViewModel.displayType

        // In other display types nothing is shown and the label stays as it was.
        if (DisplayTypeUtils.isRegularOrMax(displayType)) {
            seekSecondsContainer?.isVisible = true
            // Integer division truncates toward zero: -12500 ms gives -12, shown as 12 with a
            // separate sign.
            val seekSecondsAbs = abs((milliseconds / 1000).toInt())
            val seconds = translation["seconds"]

            if (viewModel.screenStateViewModel.isLayoutDirectionRtl) {
                seekSecondsContainer?.layoutDirection = LAYOUT_DIRECTION_RTL
                // In RTL the sign goes after the number, for example " 12-", and the container is
                // flipped, so it reads correctly next to the suffix.
                textSeekSeconds?.text = if (milliseconds < 0) " $seekSecondsAbs-" else " $seekSecondsAbs+"
            } else {
                seekSecondsContainer?.layoutDirection = LAYOUT_DIRECTION_LTR
                textSeekSeconds?.text = if (milliseconds < 0) "-$seekSecondsAbs " else "+$seekSecondsAbs "
            }
            textSeekSecondsSuffix?.text = seconds
        }

    }

    /**
     * Hides seek textView.
     */
    open fun hideSeekSeconds() {
        // The label stays visible for one second after the seek ends. isInvisible keeps its space,
        // so the layout does not shift.
        postDelayed({
            seekSecondsContainer?.isInvisible = true
        }, 1000)

    }

    open fun enableRewindButton(enable: Boolean) {
        rewindButton.setEnabledRecursively(enable)
        textRewindSeconds.isEnabled = enable

        // Clickability and accessibility importance are set as well as the enabled state, so a
        // disabled button is neither tappable nor announced.
        rewindButton.isClickable = enable
        rewindButton.importantForAccessibility = if (enable) IMPORTANT_FOR_ACCESSIBILITY_YES else IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    open fun enableForwardButton(enable: Boolean) {
        forwardButton?.setEnabledRecursively(enable)
        textForwardSeconds?.isEnabled = enable

        forwardButton?.isClickable = enable
        forwardButton?.importantForAccessibility = if (enable) IMPORTANT_FOR_ACCESSIBILITY_YES else IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    protected fun setRewindButton(milliseconds: Long) {
        // 10000 ms becomes 10, shown as "10s" and spoken with the translated rewind and seconds
        // words. Intervals under one second show as 0.
        val seconds = (milliseconds / 1000).toInt()

        textRewindSeconds.text = "${seconds}s"
        rewindButton.contentDescription = "${translation["ttsRewind"]} ${seconds} ${translation["seconds"]}"
    }

    protected fun setForwardButton(milliseconds: Long) {
        val seconds: Int = (milliseconds / 1000).toInt()

        textForwardSeconds?.text = "${seconds}s"
        forwardButton?.contentDescription = "${translation["ttsForward"]} ${seconds} ${translation["seconds"]}"
    }

    open fun setPlayButtonClickListener(listener: View.OnClickListener) {
        playButton.setOnClickListener(listener)
    }

    open fun setRewindButtonClickListener(listener: View.OnClickListener) {
        rewindButton.setOnClickListener(listener)
    }

    open fun setForwardButtonClickListener(listener: View.OnClickListener) {
        forwardButton?.setOnClickListener(listener)
    }

    /**
     * Forced LTR keeps rewind on the left and forward on the right in every locale. Only the seek
     * label flips itself for RTL.
     */
    override fun shouldForceLtrLayoutDirection(): Boolean = true
}

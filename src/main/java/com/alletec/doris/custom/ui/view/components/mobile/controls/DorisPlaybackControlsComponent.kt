/*
 * Connects the mobile playback controls view to the component's output. Play button clicks become
 * play or pause calls, chosen from the playing and loading state that showPlaying, showPaused and
 * setLoading keep. Rewind and forward clicks go to a TapToSeekGestureHelper, and this class, as
 * its listener, passes seek start, change and end on to output. The helper exists only between
 * onAttached and onDetached, and its interval is refreshed when the video type changes.
 */
package com.alletec.doris.custom.ui.view.components.mobile.controls

import com.alletec.doris.custom.ui.view.components.common.controls.base.PlaybackControlsComponent
import com.alletec.doris.custom.ui.view.plugin.gesture.TapToSeekGestureHelper
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.entity.SeekInterval
import com.alletec.doris.entity.VideoType

/**
 * Mobile-specific [PlaybackControlsComponent] implementation for the Doris Player.
 *
 * Handles UI updates for play/pause animation and seek buttons for mobile layouts.
 */
class DorisPlaybackControlsComponent(
    view: DorisPlaybackControlsView
) : PlaybackControlsComponent<DorisPlaybackControlsView>(view), TapToSeekGestureHelper.Listener {

    private var isPlaying = false

    private var isLoading = false

    private var seekGestureHelper: TapToSeekGestureHelper? = null

    private val viewModel: DorisViewModel = getViewModel()

    init {
        view.setPlayButtonClickListener {
            // While playing and loading, a press does nothing; when paused, it plays whatever the
            // loading state.
            if (isPlaying && !isLoading) output.onPause()
            else if (!isPlaying) output.onPlay()
        }
        view.setForwardButtonClickListener {
            // Each press counts as one tap, with +1 for forward and -1 for rewind, so the helper
            // can gather quick taps into one seek.
            seekGestureHelper?.onTap(System.currentTimeMillis(), 1)
        }
        view.setRewindButtonClickListener {
            seekGestureHelper?.onTap(System.currentTimeMillis(), -1)
        }
    }

    override fun onAttached() {
        // Before attach or after detach the helper is null, so button taps are dropped.
        seekGestureHelper = TapToSeekGestureHelper(this, getSeekInterval(), true)
    }

    override fun onVideoTypeChanged(videoType: VideoType) {
        super.onVideoTypeChanged(videoType)
        seekGestureHelper?.updateSeekInterval(getSeekInterval())
    }

    private fun getSeekInterval(): SeekInterval {
        val displayType = with(viewModel.screenStateViewModel) { displayType }
        val videoType = with(viewModel.mediaViewModel) { getVideoType() }
        // The non-null assertion throws if no interval exists for this video and display type
        // pair.
        return viewModel.seekBarViewModel.getSeekInterval(videoType, displayType)!!
    }

    override fun onDetached() {
        seekGestureHelper = null
    }

    /**
     * Shows a pause button and sets [isPlaying] to `true`.
     */
    override fun showPlaying() {
        isPlaying = true
        view.animateToPauseButton()
    }

    /**
     * Shows a play button and sets [isPlaying] to `false`.
     */
    override fun showPaused() {
        isPlaying = false
        view.animateToPlayButton()
    }

    override fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    override fun show() {
        view.show()
        super.show()
    }

    /**
     * Shows seek textView.
     *
     * @param milliseconds the value by which the video is changed.
     */
    override fun showSeekText(milliseconds: Long) {
        view.showSeekSeconds(milliseconds)
    }

    /**
     * Hides seek textView.
     */
    override fun hideSeekText() {
        view.hideSeekSeconds()
    }

    override fun setForwardEnabled(isEnabled: Boolean) {
        view.enableForwardButton(isEnabled)
    }

    override fun setRewindEnabled(isEnabled: Boolean) {
        view.enableRewindButton(isEnabled)
    }

    override fun onSeekStarted() {
        output.onSeekStarted()
    }

    override fun onSeekTimeChanged(accumulatedMs: Long, incrementMs: Long) {
        output.onSeekTimeChanged(accumulatedMs, incrementMs)
    }

    override fun onSeekEnded(millis: Long) {
        output.onSeekEnded(millis)
    }

}

/*
 * Turns taps on the ad play button into play or pause requests on the component output, and drives
 * the view's icon animation when playback state changes.
 */
package com.alletec.doris.custom.ui.view.components.mobile.ads

import com.alletec.doris.custom.ui.view.components.common.controls.base.PlaybackControlsComponent

internal class DorisAdPlaybackControlsComponent(view: DorisAdPlaybackControlsView) :
    PlaybackControlsComponent<DorisAdPlaybackControlsView>(view) {

    /**
     * Tracks the last state shown. It starts false, so a tap before any showPlaying call emits
     * onPlay.
     */
    private var isPlaying = false

    init {
        view.setPlayButtonClickListener {
            if (isPlaying) {
                output.onPause()
            } else {
                output.onPlay()
            }
        }
    }

    override fun showPlaying() {
        isPlaying = true
        view.animateToPauseButton()
    }

    override fun showPaused() {
        isPlaying = false
        view.animateToPlayButton()
    }
}

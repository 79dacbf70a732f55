package com.alletec.doris.custom.ui.view.components.tv.controls

import com.alletec.doris.custom.ui.view.components.tv.controls.base.PlayPauseIndicatorComponent

/**
 * A [BaseComponent] play/pause indicator button that shows on actions during playback
 */
class DorisTvPlayPauseIndicatorComponent(view: DorisTvPlayPauseIndicatorView) :
    PlayPauseIndicatorComponent<DorisTvPlayPauseIndicatorView>(view) {

    /**
     * Starts false, so a playing event before any pause shows nothing.
     */
    private var isPaused = false

    /**
     * A method gets the value for [isPaused] and, if paused, shows the [DorisTvPlayPauseIndicatorView.playPauseButton]
     * to indicate a playback state of playing
     */
    override fun showPlaying() {
        // The play icon is shown only on the transition from paused, not on every playing event.
        if (isPaused) {
            view.showPlaying()
        }
        isPaused = false
    }

    /**
     * A method sets the value for [isPaused] and shows the [DorisTvPlayPauseIndicatorView.playPauseButton]
     * to indicate a playback state of pause
     */
    override fun showPaused() {
        // Set before showing so the next showPlaying knows a pause came first.
        isPaused = true
        view.showPaused()
    }
}

/*
 * Turns TV remote key events into Output callbacks, depending on the ViewState last passed to
 * onStateChanged. dispatchKeyEvent handles the play, pause and play-pause keys in every state.
 * Other keys are handled only on key-up and only in the UiHidden and Controls states. onKeyDown
 * never consumes a key, and onKeyUp reports each key-up to Output but also returns false.
 */
package com.alletec.doris.custom.ui.view.plugin.tv

import android.view.KeyEvent
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewState
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewStateListener
import com.alletec.doris.utils.isBack
import com.alletec.doris.utils.isCenterButton
import com.alletec.doris.utils.isFastForwardButton
import com.alletec.doris.utils.isLeftButton
import com.alletec.doris.utils.isPauseButton
import com.alletec.doris.utils.isPlayButton
import com.alletec.doris.utils.isPlayPauseButton
import com.alletec.doris.utils.isRewindButton
import com.alletec.doris.utils.isRightButton

/**
 * The Doris plugin that dispatches key events for media playback on TV devices.
 */
class ViewKeyEventDispatcher : IViewKeyEventDispatcher, ViewStateListener {

    /**
     * The interface for outputting Doris player component events for TV device media playback.
     */
    interface Output {

        fun onKeyUp(keyCode: Int, event: KeyEvent) {
        }

        fun onMediaPlayButtonPressed() {
        }

        fun onMediaPauseButtonPressed() {
        }

        fun onMediaPlayPauseButtonPressed() {
        }

        fun onMediaRewindButtonTap() {
        }

        fun onMediaForwardButtonTap() {
        }

        fun onBackButtonPressed() {
        }
    }

    /**
     * A no-op default, so callbacks made before setOutput simply go nowhere.
     */
    private var output: Output = object : Output {}
    /**
     * Starts as None, so until the first state change only the play, pause and play-pause keys
     * have any effect.
     */
    private var state: ViewState = ViewState.None

    fun setOutput(output: Output) {
        this.output = output
    }

    override fun onStateChanged(state: ViewState) {
        this.state = state
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // These keys are consumed on both down and up but fire a callback only on up, so one press
        // gives one callback. For example, ACTION_DOWN of play returns true with no call, and
        // ACTION_UP calls onMediaPlayButtonPressed and returns true.
        if (event.isPlayPauseButton() || event.isPlayButton() || event.isPauseButton()) {
            if (event.action == KeyEvent.ACTION_UP) {
                when {
                    event.isPlayPauseButton() -> output.onMediaPlayPauseButtonPressed()
                    event.isPlayButton() -> output.onMediaPlayButtonPressed()
                    event.isPauseButton() -> output.onMediaPauseButtonPressed()
                }
            }
            return true
        }

        // Key-down of any other key returns false and falls through to normal handling, even when
        // its key-up is consumed below.
        return when (event.action) {
            KeyEvent.ACTION_UP -> {
                when (state) {
                    ViewState.UiHidden -> {
                        // With the UI hidden, the left and right keys seek just like the dedicated
                        // rewind and fast-forward keys, and the center key toggles playback.
                        when {
                            event.isCenterButton() -> {
                                output.onMediaPlayPauseButtonPressed()
                                true
                            }
                            event.isFastForwardButton() || event.isRightButton() -> {
                                output.onMediaForwardButtonTap()
                                true
                            }
                            event.isRewindButton() || event.isLeftButton() -> {
                                output.onMediaRewindButtonTap()
                                true
                            }
                            else -> false /* Do nothing */
                        }
                    }
                    ViewState.Controls -> {
                        when {
                            // While controls show, back and the media seek keys are consumed here
                            // (the focused time bar moves only on the directional keys); other
                            // keys fall through to normal focus handling.
                            event.isBack() -> {
                                // Back is consumed only while controls are shown. In UiHidden and
                                // in any other state it returns false.
                                output.onBackButtonPressed()
                                true
                            }
                            event.isFastForwardButton() -> {
                                output.onMediaForwardButtonTap()
                                true
                            }
                            event.isRewindButton() -> {
                                output.onMediaRewindButtonTap()
                                true
                            }
                            else -> false /* Do nothing */
                        }
                    }
                    else -> false
                }
            }
            else -> false
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Never consumes a key-down, so any handling done elsewhere still takes place.
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Output hears every key-up here, including keys that dispatchKeyEvent also acted on.
        // Returning false leaves the event unconsumed.
        output.onKeyUp(keyCode, event)
        return false
    }
}

/*
 * Calls the Output's onUserInteractionTimeout once the main controls have been shown for a while
 * without user input. onStateChanged starts a main-thread countdown on Controls and cancels it for
 * overlay, seeking, preparing, restart and error states. While the state is Controls, listed key
 * presses and any accessibility event restart the countdown, and stop cancels it.
 */
package com.alletec.doris.custom.ui.view.plugin.viewstate

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.accessibility.AccessibilityEvent

class ViewTimerManager : ViewStateListener {
    interface Output {
        fun onUserInteractionTimeout() { }
    }

    private val timeoutHandler = Handler(Looper.getMainLooper())

    /**
     * Reads output when it runs, so an Output set after scheduling still receives the callback.
     */
    private val timeoutRunnable = Runnable {
        // Called to run in timeoutHandler.
        output.onUserInteractionTimeout()
    }
    private var output: Output = object : Output { }

    /**
     * The amount of time to wait (in milliseconds) once user interacts with the UI before [Output.onUserInteractionTimeout] is called.
     */
    private var timeoutMs: Long = TIMEOUT_MS
    private var currentState: ViewState? = null

    fun setOutput(output: Output) {
        this.output = output
    }

    override fun onStateChanged(state: ViewState) {
        currentState = state
        when (state) {
            ViewState.Controls -> scheduleTimeout()
            ViewState.Playlist,
            ViewState.Preparing,
            ViewState.Restart,
            ViewState.Seeking,
            MobileViewState.FastSeeking,
            MobileViewState.ExternalLandscapeOverlay,
            MobileViewState.ExternalOverlay,
            ViewState.Error -> cancelTimeout()
            else -> Unit
        }
    }

    fun dispatchKeyEvent(event: KeyEvent) {
        // Only key-down events count, so one press and release restarts the countdown once.
        if (currentState != ViewState.Controls || event.action != KeyEvent.ACTION_DOWN) return
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_MEDIA_PAUSE,
            KeyEvent.KEYCODE_MEDIA_STOP,
            KeyEvent.KEYCODE_DPAD_LEFT,
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_RIGHT,
            KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_MEDIA_PLAY -> scheduleTimeout()
        }
    }

    fun dispatchAccessibilityEvent(event: AccessibilityEvent?) {
        if (currentState == ViewState.Controls) {
            scheduleTimeout()
        }
    }

    fun stop() {
        cancelTimeout()
    }

    /**
     * The new delay applies from the next schedule; a countdown already posted keeps its old
     * delay.
     */
    fun updateTimeOutMs(accessibilityEnabled: Boolean) {
        timeoutMs = if(accessibilityEnabled) ACCESSIBILITY_TIMEOUT_MS else TIMEOUT_MS
    }

    private fun scheduleTimeout() {
        // Removing first keeps at most one pending callback: with the 4000 ms delay, keys at 0 ms
        // and 3000 ms give a single callback at 7000 ms.
        timeoutHandler.removeCallbacks(timeoutRunnable)
        timeoutHandler.postDelayed(timeoutRunnable, timeoutMs)
    }

    private fun cancelTimeout() {
        timeoutHandler.removeCallbacks(timeoutRunnable)
    }

    companion object {
        private const val TIMEOUT_MS = 4_000L
        private const val ACCESSIBILITY_TIMEOUT_MS = 8_000L
    }
}

package com.amazon.mediatailorsdk

import android.view.MotionEvent
import kotlinx.coroutines.launch

class Session(
    playbackUrl: String?,
    trackingUrl: String,
    palNonce: String?,
    private val palNonceManager: PalNonceManagerWrapper?,
    tracker: SessionTracker,
) : SessionCommon(playbackUrl, trackingUrl, palNonce, tracker) {

    /**
     * Invoked when the user clicks on the video, triggers the onVideoClick event of the session tracker
     *
     * @param event of the clicked event to access its location
     */
    fun onVideoClick(event: MotionEvent) {
        // The touch is forwarded and the click reported on the session's coroutine scope, so this
        // returns at once and the work runs later on that scope.
        threading.coroutineScope.launch {
            this@Session.tracker.let { tracker ->
                tracker.getCurrentAd()?.let {
                    // A touch goes to PAL only while an ad is current and the manager is the
                    // Android wrapper; other wrapper types are skipped.
                    palNonceManager?.let {
                        (palNonceManager as? AndroidPalNonceManagerWrapper)?.sendAdTouch(event)
                    }
                }
                // Runs even when no ad is playing, unlike the PAL touch above.
                tracker.onVideoClick()
            }
        }
    }

    /**
     * Invoked when the user clicks on the player controls
     *
     * @param event of the clicked event to access its location
     */
    fun onPlayerControlClick(event: MotionEvent) {
        // Unlike onVideoClick, this never calls onVideoClick on the tracker.
        threading.coroutineScope.launch {
            this@Session.tracker.let { tracker ->
                tracker.getCurrentAd()?.let {
                    palNonceManager?.let {
                        (palNonceManager as? AndroidPalNonceManagerWrapper)?.sendAdTouch(event)
                    }
                }
            }
        }
    }
}

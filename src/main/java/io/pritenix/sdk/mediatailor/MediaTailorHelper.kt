package io.pritenix.sdk.mediatailor

import com.amazon.mediatailorsdk.PlaybackEvent
import com.amazon.mediatailorsdk.Session

/**
 * Manages Amazon MediaTailor Session object
 */
object MediaTailorHelper {
    /**
     * Only one session is held at a time. Every forwarding call below is a no-op while this is
     * null.
     */
    private var session: Session? = null

    /**
     * Function to set the media session
     *
     */
    fun setMediaSession(session: Session) {
        // A later call replaces the earlier session without detaching anything from it.
        this.session = session
    }

    /**
     * Function to get the current media session, if any
     *
     */
    fun getMediaSession(): Session? = session

    /**
     * Function to remove the media session
     *
     */
    fun removeMediaSession() {
        session = null
    }

    /**
     * Function to update the playhead progress to the Amazon MediaTailor sdk.
     *
     * @param playHeadMs               double
     * @param livePlayHeadMs           double
     */
    fun updateProgress(playHeadMs: Double, livePlayHeadMs: Double?) {
        if (livePlayHeadMs != null) {
            // Playhead arrives in milliseconds and the session takes seconds, so 90500 ms becomes
            // 90.5. A live playhead, when present, is passed as both arguments and the plain
            // playhead is ignored.
            session?.onPlayheadUpdate(livePlayHeadMs / 1000, livePlayHeadMs / 1000)
        } else {
            session?.onPlayheadUpdate(playHeadMs / 1000)
        }
    }

    /**
     * Function to track the intent from user to skip the ad and can be called on clicking of skip button during the ad .
     *
     */
    fun onAdSkip() {
        session?.onAdSkip()
    }

    /**
     * Function to track the intent from user to move to the destination url
     * of the clicked video ad.
     *
     */
    fun onAdClickThrough() {
        session?.onAdClickthrough()
    }

    /**
     * Function to track ad playback events
     *
     */
    fun sendAdPlaybackEvents(event: PlaybackEvent) {
        session?.onPlaybackEvent(event)
    }

}

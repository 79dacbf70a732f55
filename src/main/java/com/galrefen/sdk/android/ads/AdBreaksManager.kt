package com.galrefen.sdk.android.ads

import com.alletec.doris.SimpleDorisPlayer
import com.alletec.doris.common.ad.sdk.AdvertBreak
import com.alletec.doris.common.ad.sdk.AdvertSessionManager

/**
 * Exposes the ad breaks and ad events of a [SimpleDorisPlayer].
 */
class AdBreaksManager(
    private val player: SimpleDorisPlayer
) {

    /**
     * A list of [AdvertBreak] available for the current stream.
     */
    val adBreaks: List<AdvertBreak>
        get() {
            // Read live from the player on every access, so the list reflects whatever stream is
            // currently loaded.
            return player.adBreaks
        }

    /**
     * Duration of the content stream in milliseconds.
     */
    val contentDuration: Long
        get() {
            return player.contentDuration
        }

    /**
     * Playhead time in milliseconds of the current content stream.
     */
    val contentPosition: Long
        get() {
            return player.contentPosition
        }

    /**
     * Returns a playhead time from a given stream position.
     *
     * @param streamTimeMs stream position to convert
     * @return a track playhead position (in milliseconds) for a given stream position
     */
    fun getContentTimeFromStreamTime(streamTimeMs: Long): Long {
        // Stream time includes inserted ad breaks while content time excludes them; conversion is
        // delegated entirely to the player.
        return player.getContentTimeFromStreamTime(streamTimeMs)
    }

    /**
     * Current ad break.
     */
    val currentAdBreak: AdvertBreak?
        get() {
            // Null when playback is not currently inside an ad break.
            return player.currentAdBreak
        }

    /**
     * Returns an actual playhead time from a given stream position.
     *
     * @param streamTimeMs stream position to convert
     * @return actual playhead position for a given stream position
     */
    fun getPlayheadTimeFromStreamTime(streamTimeMs: Long): Long {
        return player.getPlayheadTimeFromStreamTime(streamTimeMs)
    }

    /**
     * Returns a stream position from a given a track playhead time position.
     *
     * @param contentTimeMs track position to convert
     * @return stream position for a given track position
     */
    fun getStreamTimeFromContentTime(contentTimeMs: Long): Long {
        return player.getStreamTimeFromContentTime(contentTimeMs)
    }

    /**
     * Returns a stream position from a given playhead time position.
     *
     * @param playheadTimeMs actual playhead position to convert
     * @return stream position for a given actual playhead position
     */
    fun getStreamTimeFromPlayheadTime(playheadTimeMs: Long): Long {
        return player.getStreamTimeFromPlayheadTime(playheadTimeMs)
    }

    /**
     * Removes a previously added ad event listener supporting all ad events.
     *
     * @param listener event listener to be removed
     */
    fun removeAdEventListener(listener: AdvertSessionManager.EventListener) {
        // Pass the same instance that was given to setAdEventListener.
        player.removeAdEventListener(listener)
    }

    /**
     * Sets an ad event listener supporting all ad events.
     *
     * @param listener event listener to be added
     */
    fun setAdEventListener(listener: AdvertSessionManager.EventListener) {
        // Named "set" rather than "add", so callers should not assume several listeners are kept
        // at once.
        player.setAdEventListener(listener)
    }
}

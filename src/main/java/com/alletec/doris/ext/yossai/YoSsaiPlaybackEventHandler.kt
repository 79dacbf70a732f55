/*
 * Wraps another PlaybackEventHandler and, only in VOD mode, holds back small backward position
 * reports before forwarding them; other modes and the remaining calls go straight to the delegate.
 * Player events and playhead updates share lastPositionMs. onSeekTo clears it, so the first
 * position after a seek is taken as reported.
 */
package com.alletec.doris.ext.yossai

import com.velnodex.admanagement.PlaybackEventHandler
import com.velnodex.admanagement.Session
import com.velnodex.admanagement.TimedMetadata

class YoSsaiPlaybackEventHandler(
    private val delegate: PlaybackEventHandler,
    private val playbackMode: Session.PlaybackMode
) : PlaybackEventHandler {

    // Track the last reported time to detect and correct backwards jumps
    private var lastPositionMs: Long = -1

    fun onSeekTo(positionMs: Long) {
        if (playbackMode != Session.PlaybackMode.VOD) return
        // Reset position tracking to allow intentional backwards seeks
        lastPositionMs = -1
    }

    /**
     * Clamps backwards jumps shorter than one second to the last reported position;
     * larger jumps are passed through unchanged.
     */
    private fun adjustPosition(positionMs: Long): Long {
        val lastReported = lastPositionMs
        // With last 10000 and a new 9400, the delta is 600 and 10000 is returned; a new 8500
        // differs by 1500 and is passed through. A value of -1 means there is nothing to compare
        // against.
        return if (lastReported != -1L && positionMs < lastReported) {
            val delta = lastReported - positionMs
            if (delta < 1000L) lastReported else positionMs
        } else {
            positionMs
        }
    }

    override fun onPlayerEvent(
        event: PlaybackEventHandler.PlayerEvent?,
        positionMs: Long
    ) {
        if (playbackMode != Session.PlaybackMode.VOD) {
            delegate.onPlayerEvent(event, positionMs)
        } else {
            val adjustedPosition = adjustPosition(positionMs)
            // The clamped value, not the raw one, is stored. So repeated small backward reports
            // keep being held at the same position until playback moves past it.
            lastPositionMs = adjustedPosition
            delegate.onPlayerEvent(event, adjustedPosition)
        }
    }

    override fun onPlayheadUpdate(positionMs: Long) {
        if (playbackMode != Session.PlaybackMode.VOD) {
            delegate.onPlayheadUpdate(positionMs)
        } else {
            val adjustedPosition = adjustPosition(positionMs)
            lastPositionMs = adjustedPosition
            delegate.onPlayheadUpdate(adjustedPosition)
        }
    }

    override fun onTimedMetadata(timedMetadata: TimedMetadata?) {
        delegate.onTimedMetadata(timedMetadata)
    }

    override fun onViewSizeChange(viewSize: PlaybackEventHandler.ViewSize?) {
        delegate.onViewSizeChange(viewSize)
    }

    override fun onVolumeChange(changed: Boolean) {
        delegate.onVolumeChange(changed)
    }
}

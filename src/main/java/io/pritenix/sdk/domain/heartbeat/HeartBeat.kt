/*
 * Emits periodic heartbeat events while playback keeps reporting activity. State changes and
 * playhead updates arm a deadline one configured interval ahead and set the continuation flag.
 * checkHeartbeat, which the caller must poll, fires and re-arms once the deadline passes, but
 * disarms instead if no update arrived since the previous check.
 */
package io.pritenix.sdk.domain.heartbeat

import io.pritenix.sdk.time.Time

class HeartBeat(
    private val fireHeartbeatEvent: () -> Unit,
    private val getConfigInterval: () -> Long,
    private val isContentSessionEnding: () -> Boolean,
    private val isContentOrAdPlaying: () -> Boolean
) {
    /**
     * Zero means disarmed, and checkHeartbeat does nothing until an update sets it again.
     */
    private var nextHeartbeatTime: Long = 0
    private var heartbeatContinuation: Boolean = false

    fun onPlayerStateChange() {
        // An ending session disarms the timer and returns before setting continuation.
        if (isContentSessionEnding()) {
            nextHeartbeatTime = 0
            return
        }

        if (isContentOrAdPlaying() && nextHeartbeatTime == 0L) {
            nextHeartbeatTime = Time.now() + getConfigInterval()
        }
        heartbeatContinuation = true
    }

    fun onPlayHeadUpdate() {
        if (isContentOrAdPlaying()) {
            if (nextHeartbeatTime == 0L) nextHeartbeatTime = Time.now() + getConfigInterval()
            heartbeatContinuation = true
        }
    }

    fun checkHeartbeat() {
        if (nextHeartbeatTime > 0 && Time.now() >= nextHeartbeatTime) {
            if (heartbeatContinuation) {
                fireHeartbeatEvent()
                nextHeartbeatTime = Time.now() + getConfigInterval()
            } else {
                nextHeartbeatTime = 0
            }
            heartbeatContinuation = false
        }
    }

    fun stopHeartbeat() {
        nextHeartbeatTime = 0
        heartbeatContinuation = false
    }

    fun restartHeartbeat() {
        nextHeartbeatTime = Time.now() + getConfigInterval()
        heartbeatContinuation = true
    }
}

/*
 * Holds a pending resume position and seeks the player to it once the timeline allows, driven by
 * playback-state and discontinuity callbacks passed in from outside. calculateSeekPosition
 * converts the stored value, first through the player's extension and otherwise by subtracting the
 * current window start, then range-checks it against the duration. Its sentinel results either
 * drop the position as invalid or keep it as pending for a later attempt. After a seek, an initial
 * resume is tracked with main-thread delays and reported to the listener on READY or after a
 * timeout, and a seek outside ads discards any stored position.
 */
package com.alletec.doris.internal

import android.os.Handler
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.util.Log
import com.alletec.doris.Constants
import com.alletec.doris.ExoDoris

class ResumePositionHandler(
    private val player: ExoDoris,
) {

    companion object {
        /**
         * The sentinels are negative, so they can never collide with a validated position, which
         * is coerced to at least zero.
         */
        const val RESUME_INVALID = -2L
        const val RESUME_PENDING = -3L
        const val RESUME_UNSET = -1L

        private const val TAG = "ResumePositionHandler"
    }

    private var onResumeListener: OnResumeListener? = null
    private val delayedActionHandler = Handler(Looper.getMainLooper())
    private var isPerformingInitialResume = false
    private val onInitialResumeCompletedRunnable = Runnable { notifyInitialResumeCompleted() }

    private var resumePositionMs = RESUME_UNSET
    /**
     * Starts true, so no initial-resume tracking happens until setInitialResumePosition supplies a
     * real position.
     */
    private var hasInitialResumeCompleted = true

    fun interface OnResumeListener {
        fun onInitialResumeCompleted()
    }

    fun setOnResumeListener(listener: OnResumeListener) {
        onResumeListener = listener
    }

    fun setInitialResumePosition(positionMs: Long) {
        setResumePosition(positionMs)
        // An unset position leaves nothing to resume, so the initial resume counts as finished at
        // once.
        hasInitialResumeCompleted = hasNoResumePosition()
    }

    fun setResumePosition(positionMs: Long) {
        if (hasNoResumePosition() && positionMs == RESUME_UNSET) return

        resumePositionMs = positionMs
        Log.d(TAG, "Resume position set to: ${positionMs} ms")
    }

    fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            // This has no effect unless the flag set 100 ms after the resume seek is already up.
            notifyInitialResumeCompleted()
        }

        if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY) {
            attemptSeekToResumePosition()
        }
    }

    fun onPositionDiscontinuity(reason: Int) {
        when (reason) {
            Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> attemptSeekToResumePosition()
            Player.DISCONTINUITY_REASON_SEEK ->
                if (!hasNoResumePosition() && !player.isPlayingAd) {
                    Log.d(TAG, "Reset resume position (${resumePositionMs} ms) on seek")
                    clearResumePosition()
                }
        }
    }

    fun attemptSeekToResumePosition() {
        if (hasNoResumePosition() || player.isPlayingAd) return

        val seekPositionMs = calculateSeekPosition()
        when (seekPositionMs) {
            RESUME_INVALID -> {
                Log.d(TAG, "Resume position (${resumePositionMs} ms) is invalid - ignoring")
                clearResumePosition()
                hasInitialResumeCompleted = true
            }

            // The position is kept, so the next BUFFERING, READY or auto-transition callback
            // retries the conversion.
            RESUME_PENDING -> Log.d(TAG, "Timeline not ready for resume - pending")
            else -> {
                Log.d(
                    TAG,
                    "Seeking to position: ${seekPositionMs} ms (resume: ${resumePositionMs} ms)"
                )
                player.exoPlayer.seekTo(seekPositionMs)

                startInitialResumeTracking()

                // Clearing after the seek stops later BUFFERING or READY callbacks from seeking to
                // the same position again.
                clearResumePosition()
            }
        }
    }

    fun hasNoResumePosition(): Boolean = resumePositionMs == RESUME_UNSET

    fun hasInitialResumeCompleted(): Boolean = hasInitialResumeCompleted

    fun stop() {
        delayedActionHandler.removeCallbacksAndMessages(null)
        clearResumePosition()
        isPerformingInitialResume = false
        hasInitialResumeCompleted = true
        Log.d(TAG, "Resume handler stopped and reset")
    }

    private fun calculateSeekPosition(): Long  {
        val scaledPosition = player.extension.scaleResumePositionToTimelineMs(resumePositionMs)
        // C.TIME_UNSET from the extension means it did not convert the position, so the local
        // window-based scaling is used instead.
        if (scaledPosition != C.TIME_UNSET) return scaledPosition
        return scaleResumePositionToTimelineMs(resumePositionMs)
    }
    private fun startInitialResumeTracking() {
        if (hasInitialResumeCompleted) return

        // A READY that arrives within 100 ms of the seek does not complete the resume, and the
        // 3000 ms runnable completes it even if READY never comes.
        delayedActionHandler.postDelayed({
            isPerformingInitialResume = true
        }, 100)

        delayedActionHandler.postDelayed(
            onInitialResumeCompletedRunnable,
            3000L
        )
    }

    private fun notifyInitialResumeCompleted() {
        if (!isPerformingInitialResume) return

        isPerformingInitialResume = false
        hasInitialResumeCompleted = true
        onResumeListener?.onInitialResumeCompleted()
        Log.d(TAG, "Initial resume completed")
    }

    private fun scaleResumePositionToTimelineMs(positionMs: Long): Long {
        if (positionMs == C.TIME_UNSET) return positionMs

        val player = player.exoPlayer

        // Values that isValidTimeStamp rejects skip window scaling and are only range-checked.
        if (!Constants.isValidTimeStamp(positionMs)) {
            return validateSeekPosition(positionMs, player.duration)
        }

        val timeline = player.currentTimeline
        if (timeline.isEmpty) {
            return RESUME_PENDING
        }

        val window = Timeline.Window()
        timeline.getWindow(player.currentMediaItemIndex, window)

        // A live window without a start time cannot anchor the timestamp yet, so the resume waits.
        if (window.windowStartTimeMs == C.TIME_UNSET && player.isCurrentMediaItemLive) {
            return RESUME_PENDING
        }

        // For example, a timestamp of 1,000,300,000 with a window start of 1,000,000,000 gives
        // 300,000 ms, which passes if the duration is 600,000 ms.
        val scaledPosition = positionMs - window.windowStartTimeMs
        return validateSeekPosition(scaledPosition, player.duration)
    }

    private fun validateSeekPosition(positionMs: Long, durationMs: Long): Long {
        val nonNegativePosition = positionMs.coerceAtLeast(0)
        // For example, -50 becomes 0, while 7000 with a duration of 5000 returns RESUME_INVALID,
        // and an unknown duration accepts any non-negative value.
        return if (durationMs == C.TIME_UNSET || nonNegativePosition <= durationMs) {
            nonNegativePosition
        } else {
            RESUME_INVALID
        }
    }

    private fun clearResumePosition() = setResumePosition(RESUME_UNSET)
}

package com.alletec.doris.analytics.playback

import androidx.media3.common.Format

/**
 * A snapshot of the playback statistics shown by the nerd-stats view. Sizes in pixels, times in
 * ms, bitrate in bits per second.
 */
data class PlaybackStats(
  val uri: String?,
  val loadedTimeMs: Long,
  val bitrateEstimate: Long,
  val totalBytes: Long,
  val playbackTime: Long,
  val videoFormat: Format?,
  val videoDroppedFrames: Int,
  val audioFormat: Format?,
  val audioDroppedFrames: Int,
  val totalBufferedDurationMs: Long,
  val surfaceWidth: Int,
  val surfaceHeight: Int,
  val videoWidth: Int,
  val videoHeight: Int,
  val lastEventTimeMs: Long,
  val streamSessionId: String?,
) {
  companion object {
    @JvmField
    val EMPTY = PlaybackStats(null, 0, 0, 0, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, null)
  }
}

/*
 * Keeps running counters that the ExoPlayer analytics callbacks update, and copies them into an
 * immutable PlaybackStats snapshot whenever one is asked for. Each callback also stamps the
 * wall-clock time of the latest event. onPrepareMedia clears the per-media counters, while the
 * surface size, stream session id and last event time carry over to the next media. Playing time
 * is a closed total plus the start of the current open stretch.
 */
package com.alletec.doris.analytics.playback

import android.os.SystemClock
import androidx.media3.common.Format
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData

/**
 * Collects [PlaybackStats] for one player from its analytics events; the player adds it as an
 * analytics listener and calls [onPrepareMedia] for each media it prepares.
 */
class PlaybackStatsProvider(private val player: ExoPlayer) : AnalyticsListener {
  private var uri: String? = null
  private var loadedTimeMs = 0L
  private var bitrateEstimate = 0L
  private var totalBytes = 0L
  /**
   * Elapsed-realtime start of the current playing stretch, or C_UNSET while not playing; elapsed
   * realtime is never negative, so Long.MIN_VALUE can't clash with a real start.
   */
  private var playingSinceMs = C_UNSET
  private var playbackTimeMs = 0L
  private var videoFormat: Format? = null
  private var audioFormat: Format? = null
  private var videoDroppedFrames = 0
  private var audioDroppedFrames = 0
  private var surfaceWidth = 0
  private var surfaceHeight = 0
  private var videoSize = VideoSize.UNKNOWN
  private var lastEventTimeMs = 0L
  private var streamSessionId: String? = null

  /**
   * Stamps the load time in wall-clock millis, while the playing stretches use elapsed realtime,
   * so the two kinds of time must not be mixed.
   */
  fun onPrepareMedia(uri: String?) {
    this.uri = uri
    loadedTimeMs = System.currentTimeMillis()
    bitrateEstimate = 0
    totalBytes = 0
    playingSinceMs = C_UNSET
    playbackTimeMs = 0
    videoFormat = null
    audioFormat = null
    videoDroppedFrames = 0
    audioDroppedFrames = 0
    videoSize = VideoSize.UNKNOWN
  }

  fun onStreamSessionId(streamSessionId: String?) {
    this.streamSessionId = streamSessionId
  }

  fun getPlaybackStats(): PlaybackStats {
    // Adds the open stretch to the closed total. For example, play at realtime 10 000 and pause at
    // 14 000 for a total of 4 000; play again at 20 000, and a snapshot at 21 500 reports 5 500.
    val playing = if (playingSinceMs == C_UNSET) 0 else SystemClock.elapsedRealtime() - playingSinceMs
    return PlaybackStats(
      uri, loadedTimeMs, bitrateEstimate, totalBytes, playbackTimeMs + playing, videoFormat, videoDroppedFrames,
      audioFormat, audioDroppedFrames, player.totalBufferedDuration, surfaceWidth, surfaceHeight, videoSize.width,
      videoSize.height, lastEventTimeMs, streamSessionId,
    )
  }

  private fun event() {
    lastEventTimeMs = System.currentTimeMillis()
  }

  override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
    event()
    if (isPlaying) {
      playingSinceMs = eventTime.realtimeMs
    } else if (playingSinceMs != C_UNSET) {
      playbackTimeMs += eventTime.realtimeMs - playingSinceMs
      playingSinceMs = C_UNSET
    }
  }

  override fun onBandwidthEstimate(eventTime: AnalyticsListener.EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {
    event()
    // Keeps only the latest estimate; earlier ones are replaced, not averaged.
    this.bitrateEstimate = bitrateEstimate
  }

  override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
    event()
    // Sums the bytes of every completed load since the last onPrepareMedia.
    totalBytes += loadEventInfo.bytesLoaded
  }

  override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
    event()
    videoFormat = format
  }

  override fun onAudioInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
    event()
    audioFormat = format
  }

  override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
    event()
    videoDroppedFrames += droppedFrames
  }

  override fun onAudioUnderrun(eventTime: AnalyticsListener.EventTime, bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) {
    event()
    // Counts underrun events, one per callback whatever the buffer size, not individual frames.
    audioDroppedFrames++
  }

  override fun onSurfaceSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int) {
    event()
    surfaceWidth = width
    surfaceHeight = height
  }

  override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: VideoSize) {
    event()
    this.videoSize = videoSize
  }

  private companion object {
    const val C_UNSET = Long.MIN_VALUE
  }
}

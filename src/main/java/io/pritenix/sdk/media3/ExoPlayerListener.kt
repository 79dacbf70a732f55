/*
 * Forwards Media3 Player.Listener callbacks to a DzPlayerListener, turning Media3 values into
 * simpler forms. Every override calls super first. Volume becomes 0 to 100 plus a muted flag.
 * Timeline and position events are tested against reason codes, and track changes are reduced to a
 * list of bitrate and size entries. ExoPlayerImpl creates and registers one of these on each
 * addListener call.
 */
package io.pritenix.sdk.media3

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import io.pritenix.sdk.player.DzPlayerListener
import io.pritenix.sdk.player.TrackInfo
import io.pritenix.sdk.player.wrapperStateFrom

class ExoPlayerListener(
    private val playerListener: DzPlayerListener
) : Player.Listener {

    override fun onVolumeChanged(volume: Float) {
        super.onVolumeChanged(volume)
        // A volume of 0.5 gives 50 and not muted, and only exactly 0.0 counts as muted.
        playerListener.onVolumeChange((100 * volume).toInt(), volume == 0.0f)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        playerListener.onPlaybackStateChange(wrapperStateFrom(playbackState))
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        super.onTimelineChanged(timeline, reason)
        // This is true only for reason 1, which in Media3 is TIMELINE_CHANGE_REASON_SOURCE_UPDATE;
        // a playlist change (0) gives false.
        playerListener.onTimelineChange(reason == 1)
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
        playerListener.onPlayWhenReadyChanged(playWhenReady, reason)
    }

    override fun onTracksChanged(tracks: Tracks) {
        super.onTracksChanged(tracks)
        // Takes the group at the listener's trackIndex, and an index out of range yields null, so
        // nothing is sent. Each track with a positive bitrate becomes a TrackInfo holding
        // bitrate/1024, height and width, so 2,048,000 gives 2000. Tracks whose bitrate is unset
        // (Format.NO_VALUE, -1) are skipped, and an empty list is not sent.
        tracks.groups
            .getOrNull(playerListener.trackIndex)
            ?.let { group ->
                (0 until group.length).mapNotNull { index ->
                    val trackFormat = group.getTrackFormat(index)
                    if (trackFormat.bitrate > 0) TrackInfo(
                        trackFormat.bitrate / 1024,
                        trackFormat.height,
                        trackFormat.width
                    ) else null
                }
            }
            ?.run {
                if (this.isNotEmpty()) playerListener.onTracksChanged(this)
            }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        super.onPlaybackParametersChanged(playbackParameters)
        playerListener.onPlaybackParametersChanged(playbackParameters.speed)
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)
        playerListener.onIsLoadingChanged(isLoading)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        playerListener.onMediaRequested()
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        // Reason 1 is DISCONTINUITY_REASON_SEEK in Media3, so only seeks are reported, with the
        // old and new positions in milliseconds.
        if (reason == 1) playerListener.onSeek(oldPosition.positionMs, newPosition.positionMs)
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        super.onSurfaceSizeChanged(width, height)
        // The callee takes height before width, so the order is swapped relative to this callback.
        playerListener.onPlayerSizeChange(height, width)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super.onVideoSizeChanged(videoSize)
        playerListener.videoSizeChanged(videoSize.height, videoSize.width)
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        super.onRepeatModeChanged(repeatMode)
        // Repeat modes 1 (ONE) and 2 (ALL) map to true, and 0 (OFF) maps to false.
        playerListener.onRepeatModeChanged(repeatMode == 1 || repeatMode == 2)
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        playerListener.onPlaybackError(error.errorCode, error.message)
    }
}

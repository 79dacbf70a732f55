package com.alletec.doris.entity

import androidx.media3.common.C
import androidx.media3.common.endeavor.TimelineAdjuster
import androidx.media3.common.text.Cue
import com.alletec.doris.datasaver.BandwidthPolicy

/**
 *
 * DorisPlayerEvent is a sealed class that will be used by frontend to inform the UI
 * when to change some behavior
 */

sealed class DorisPlayerEvent {

    /**
     * When ExoPlayer sends new events, we're also contributing to the
     * stream of events being sent to the frontend.
     *
     * @property playbackSpeed If 1.0f, it's normal.
     */
    class PlaybackSpeedChanged(val playbackSpeed: Float) : DorisPlayerEvent()

    /**
     * @property tracks The currently available tracks.
     */
    class TrackInfoChanged(val tracks: List<Track>) : DorisPlayerEvent()

    /**
     * The player state changed
     */
    class StateChanged(val state: State) : DorisPlayerEvent()

    /**
     * we use events for notifying the UI to show errors
     */
    class Error(val error: DorisPlayerError) : DorisPlayerEvent()

    /**
     * Whenever position changes, we also notify the UI.
     * For example: when the UI wants to reflect progress while seeking forward,
     * you can consume this event.
     *
     * Used mainly for:
     * - seeking forward
     * - seeking backward
     * - quality change
     *
     */
    class PositionChanged(
        val currentPosition: Long = C.TIME_UNSET,
        val bufferedPosition: Long = C.TIME_UNSET,
        val duration: Long = C.TIME_UNSET,
        val windowStartTimeMs: Long = C.TIME_UNSET
    ) : DorisPlayerEvent()

    /**
     * When the aspect ratio of the video changes
     */
    class AspectRatioChanged(val aspectRatio: Float) : DorisPlayerEvent()

    /**
     * When we switch audio track
     */
    class AudioTrackSelected(val selectedTrack: Track) : DorisPlayerEvent()

    /**
     * When we switch subtitle track
     */
    class SubtitleTrackSelected(val selectedTrack: Track) : DorisPlayerEvent()

    /**
     * Carries the current list of text cues; an empty list means no cue is shown.
     */
    class CueChanged(val cues: List<Cue>) : DorisPlayerEvent()

    /**
     * Asks the frontend to reload the content with DRM security level L3; the id may be null.
     */
    class ReloadWithDrmL3(val id: String?) : DorisPlayerEvent()

    /**
     * Singleton fallback for an event that maps to no other case here.
     */
    object Unknown : DorisPlayerEvent()

    /**
     * Both positions default to C.TIME_UNSET when the seek's start or end was not recorded.
     */
    class SeekEnded(
        val startPosition: Long = C.TIME_UNSET,
        val endPosition: Long = C.TIME_UNSET
    ) : DorisPlayerEvent()

    /**
     * Cast session lifecycle events are singletons because they carry no data.
     */
    object CastConnecting : DorisPlayerEvent()

    object CastConnected : DorisPlayerEvent()

    object CastDisconnected : DorisPlayerEvent()

    /**
     * Sent once the player has been released.
     */
    object Released : DorisPlayerEvent()

    object CastStartedPlaying : DorisPlayerEvent()

    /**
     * Sent when the first video frame has been rendered.
     */
    object RenderedFirstFrame : DorisPlayerEvent()

    /**
     * A playlist item to be loaded
     */
    class PlaylistLoadItem(val queueItem: QueueItem) : DorisPlayerEvent()

    /**
     * Carries the whole queue, not a diff, so the UI replaces its previous copy.
     */
    class PlaylistChanged(val queue: Queue) : DorisPlayerEvent()

    /**
     * The bandwidth policy changed
     */
    class BandwidthPolicyChanged(val bandwidthPolicy: BandwidthPolicy) : DorisPlayerEvent()

    /**
     * The timeline is ready with its default position and duration
     */
    class TimelineReady(val defaultPosition: Long, val duration: Long) : DorisPlayerEvent()

    /**
     * Timeline adjuster to let us know if we're on the right relative time
     */
    class TimelineAdjusterChanged(val timelineAdjuster: TimelineAdjuster?) : DorisPlayerEvent()

    /**
     * Video type of current content
     */
    class VideoTypeChanged(val videoType: VideoType) : DorisPlayerEvent()

    /**
     * SCTE-35 signal is detected
     */
    class ManifestScte35SignalChanged(val scte35Signal: Scte35Signal) : DorisPlayerEvent()

    /**
     * Carries the full list of smart subtitle mappings after the subtitle preference changes.
     */
    class SubtitlePreferenceChanged(val mappings: List<SmartSubtitleMapping>) : DorisPlayerEvent()
}

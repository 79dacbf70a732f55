/*
 * Turns Media3 player and analytics callbacks into DorisPlayerEvent notifications for a
 * replaceable output, and keeps the beacon, picture-in-picture, queue and Mux services and the
 * player's helper handlers in step with playback. A preparation cycle starts with onPreparing,
 * which raises two flags. PREPARED is then sent once, either after the first rendered frame or at
 * READY when there is no surface view, and STARTED_PLAYING is sent on the first switch to playing.
 * The first non-empty timeline with a positive duration starts the beacon and reports
 * TimelineReady. While playing, a main-looper Handler re-posts a runnable that sends positions
 * once a second. Errors go through the player's error handler, which returns an action code that
 * decides the outgoing event.
 */
package com.alletec.doris

import android.os.Handler
import android.os.Looper
import androidx.media3.common.C.TRACK_TYPE_AUDIO
import androidx.media3.common.C.TRACK_TYPE_TEXT
import androidx.media3.common.Format
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Player.DISCONTINUITY_REASON_SEEK
import androidx.media3.common.Player.Listener
import androidx.media3.common.Player.PositionInfo
import androidx.media3.common.Timeline
import androidx.media3.common.Timeline.Window
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import com.alletec.doris.entity.DorisBeaconError
import com.alletec.doris.entity.DorisPlayerError
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.entity.Source
import com.alletec.doris.entity.State
import com.alletec.doris.entity.Track
import com.alletec.doris.entity.VideoType
import com.alletec.doris.service.BeaconService
import com.alletec.doris.service.ServiceContainer
import com.alletec.doris.trackselection.TrackBuilder
import com.alletec.doris.utils.TrackUtils
import java.io.IOException
import java.util.UUID

/**
 * The player may be null. Then most callbacks return early, but cues, aspect ratio, LOADING,
 * STOPPED and isPlaying changes are still sent to the output.
 */
internal class DorisPlayerOutputPlugin(
    private val player: ExoDoris?,
    private val source: Source,
    private var output: DorisPlayerOutput,
    serviceContainer: ServiceContainer,
) : Listener, AnalyticsListener {

    /**
     * Posting to the main looper makes every position tick run on the main thread. emitPosition
     * re-posts positionRunnable itself, so one post keeps the loop going until
     * stopEmittingPosition removes it.
     */
    private val positionHandler = Handler(Looper.getMainLooper())
    private val positionRunnable: Runnable = Runnable { emitPosition() }
    private val timelineWindow = Window()
    private val beaconService = serviceContainer.beaconService
    private val localizationService = serviceContainer.localizationService
    private val trackBuilder = TrackBuilder(localizationService)
    private val pipService = serviceContainer.pipService
    private val queueService = serviceContainer.queueService

    /**
     * Set by onPreparing and cleared on the first switch to playing. It gates STARTED_PLAYING and
     * the PAUSED event sent at READY when playWhenReady is false.
     */
    private var isPlayingFirstTime = false
    /**
     * Gates PREPARED so it is sent once per preparation. It is cleared by emitPreparedState, by
     * the resume listener and by onRelease.
     */
    private var isPreparing = false
    /**
     * The first usable timeline is handled once per preparation; onRelease resets it.
     */
    private var isTimelineReady = false
    /**
     * Last reported type, so VideoTypeChanged is sent only on a change. It starts null, so a
     * player type that is still null sends nothing.
     */
    private var currentVideoType: VideoType? = null

    init {
        // Unlike emitPreparedState, this listener sends PREPARED without checking isPreparing.
        player?.resumeHandler?.setOnResumeListener {
            this.output.onPlayerEvent(DorisPlayerEvent.StateChanged(State.PREPARED))
            isPreparing = false
        }
        player?.multiKeyTracksHandler?.onLoadSource(source)
    }

    fun setDorisPlayerOutput(output: DorisPlayerOutput?) {
        // A null output is replaced with the dummy, so every later output call needs no null
        // check.
        this.output = output ?: ExoDoris.DUMMY_PLAYER_OUTPUT
    }

    fun onPreparing() {
        isPreparing = true
        isPlayingFirstTime = true
        // Language preferences are given to the track selector before any tracks arrive, so
        // selectInitialTracks in onTracksChanged can use them.
        player?.trackSelector?.initializeForPlayback(
            source.preferredAudioLanguages,
            source.preferredTextLanguages,
            source.preferredSmartSubtitles,
        )
        output.onPlayerEvent(DorisPlayerEvent.StateChanged(State.LOADING))
    }

    fun onStop() {
        beaconService?.stop()
        output.onPlayerEvent(DorisPlayerEvent.StateChanged(State.STOPPED))
    }

    fun onRelease() {
        isPreparing = false
        isPlayingFirstTime = false
        isTimelineReady = false
        // Removes any queued position tick, so a released plugin stops sending positions.
        stopEmittingPosition()
        beaconService?.stop()
    }

    override fun onRenderedFirstFrame() {
        // With a surface, PREPARED waits for this first frame. onPlaybackStateChanged sends it at
        // READY only when surfaceView is null.
        emitPreparedState()
        output.onPlayerEvent(DorisPlayerEvent.RenderedFirstFrame)
    }

    override fun onCues(cueGroup: CueGroup) {
        output.onPlayerEvent(DorisPlayerEvent.CueChanged(cueGroup.cues))
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // A zero height or width returns with no event, which also avoids dividing by zero.
        val height = videoSize.height.takeIf { it != 0 } ?: return
        val width = videoSize.width.takeIf { it != 0 } ?: return
        // Example: 1440x1080 with a pixel ratio of 4/3 gives 1440 × 1.333 / 1080 ≈ 1.78.
        val aspectRatio = (width.toFloat() * videoSize.pixelWidthHeightRatio) / height
        output.onPlayerEvent(DorisPlayerEvent.AspectRatioChanged(aspectRatio))
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // The resume handler sees every state change before any event is sent.
        player?.resumeHandler?.onPlaybackStateChanged(playbackState)
        if (playbackState == Player.STATE_READY) {
            if (player?.surfaceView == null) {
                emitPreparedState()
            }
            // Besides sending the current position, this schedules the next tick one second later.
            emitPosition()
            player?.exoPlayer?.run {
                // Until playback first starts, each READY with playWhenReady false sends PAUSED.
                if (isPlayingFirstTime && !playWhenReady) {
                    output.onPlayerEvent(DorisPlayerEvent.StateChanged(State.PAUSED))
                }
            }
        }
    }

    private fun emitPreparedState() {
        // Both conditions are needed. Because isPreparing is cleared here, a later frame or READY
        // sends no second PREPARED.
        if (isPreparing && player?.resumeHandler?.hasInitialResumeCompleted() == true) {
            output.onPlayerEvent(DorisPlayerEvent.StateChanged(State.PREPARED))
            isPreparing = false
        }
    }

    /**
     * Only audio and text groups become tracks. Forced subtitles go to a separate list, and the
     * event lists only the other tracks. Sets keep tracks that are equal under Track's equality
     * only once.
     */
    override fun onTracksChanged(tracksInfo: Tracks) {
        player?.trackSelector?.let { trackSelector ->
            val presentationTracks = mutableSetOf<Track>()
            val forcedTracks = mutableSetOf<Track>()

            var hasSubtitles = false
            var selectedAudio: Track? = null
            var selectedSubtitles: Track? = null

            for (group in tracksInfo.groups) {
                val isAudio = group.type == TRACK_TYPE_AUDIO
                val isSubtitles = group.type == TRACK_TYPE_TEXT
                if (isAudio || isSubtitles) {
                    val track = trackBuilder.buildFromMedia3Track(group.mediaTrackGroup, group.isSelected)

                    if (TrackUtils.isForcedSubtitle(trackSelector, group)) {
                        forcedTracks.add(track)
                    } else {
                        presentationTracks.add(track)
                        if (isAudio && group.isSelected) {
                            selectedAudio = track
                        }
                        if (isSubtitles) {
                            hasSubtitles = true
                            if (group.isSelected) {
                                selectedSubtitles = track
                            }
                        }
                    }
                }
            }

            val tracks = presentationTracks.toMutableList()

            // True when no audio is selected, when the selected track has no language, or when the
            // selector has no subtitle policy for that language. Example: selected audio "fr" with
            // a policy gives no Off option.
            val shouldAddOffOption =
                selectedAudio?.language?.let { trackSelector.getSubtitlePolicyForAudio(it) } == null

            if (hasSubtitles && shouldAddOffOption) {
                // Off goes at index 0 and is marked selected when no subtitle group is selected.
                tracks.add(0, trackBuilder.createOffOption(selectedSubtitles == null))
            }

            trackSelector.setTracks(tracks, forcedTracks.toMutableList())
            trackSelector.selectInitialTracks()
            output.onPlayerEvent(DorisPlayerEvent.TrackInfoChanged(tracks))
        }
    }

    override fun onAudioInputFormatChanged(eventTime: EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        // Each audio format change reports the canonical language code to the Mux plugin.
        player?.muxPlugin?.onSelectAudioTrack(localizationService.getCanonicalLanguageCode(format.language))
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val videoType = player?.getCurrentVideoType() ?: VideoType.UNKNOWN
        // When playing, the result is always PLAYING and the position loop starts. Otherwise the
        // playback state chooses the event.
        val event = if (isPlaying) {
            if (isPlayingFirstTime) {
                output.onPlayerEvent(DorisPlayerEvent.StateChanged(State.STARTED_PLAYING))
                isPlayingFirstTime = false
            }
            pipService?.updatePlaybackState(true, videoType)
            beaconService?.playing()
            startEmittingPosition()
            DorisPlayerEvent.StateChanged(State.PLAYING)
        } else {
            when (player?.playbackState) {
                // Buffering does not pause the beacon or picture-in-picture state.
                Player.STATE_BUFFERING -> {
                    DorisPlayerEvent.StateChanged(State.BUFFERING)
                }
                Player.STATE_READY -> {
                    pipService?.updatePlaybackState(false, videoType)
                    beaconService?.paused()
                    emitPosition()
                    DorisPlayerEvent.StateChanged(State.PAUSED)
                }
                Player.STATE_ENDED -> {
                    pipService?.updatePlaybackState(false, videoType)
                    emitPosition()
                    // Autoplay starts the next item before ENDED is sent to the output.
                    if (queueService.isAutoPlayEnabled) {
                        player?.playNext()
                    }
                    DorisPlayerEvent.StateChanged(State.ENDED)
                }
                Player.STATE_IDLE -> {
                    pipService?.updatePlaybackState(false, videoType)
                    DorisPlayerEvent.Unknown
                }
                else -> DorisPlayerEvent.Unknown
            }.also {
                // This runs after each non-playing branch, so the tick that emitPosition re-posted
                // in READY or ENDED is cancelled again.
                stopEmittingPosition()
            }
        }

        output.onPlayerEvent(event)
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        // Empty timelines are ignored completely, including the video type check and the handler
        // updates.
        if (timeline.isEmpty) return
        val player = player ?: return
        if (!isTimelineReady) {
            timeline.getWindow(timeline.getLastWindowIndex(false), timelineWindow)
            // An unknown duration (C.TIME_UNSET, which is negative) or zero returns early and
            // skips every later step, so nothing updates until a timeline with a positive duration
            // arrives.
            if (timelineWindow.durationMs <= 0) return
            isTimelineReady = true
            player.extension.onFirstTimeline()
            startBeaconService()
            output.onPlayerEvent(
                DorisPlayerEvent.TimelineReady(timelineWindow.defaultPositionMs, timelineWindow.durationMs),
            )
        }

        if (player.currentVideoType != currentVideoType) {
            currentVideoType = player.currentVideoType
            output.onPlayerEvent(DorisPlayerEvent.VideoTypeChanged(currentVideoType ?: VideoType.UNKNOWN))
        }

        // The extension and the timeline converter get the new timeline before the resume seek and
        // the SCTE-35 and multi-key handlers run.
        player.extension.onTimelineChanged(timeline)
        player.timelineConverter.onTimelineChanged(timeline)

        player.seekToResumeWhenReady()
        player.manifestScte35Handler.onTimelineChanged(timeline)
        player.multiKeyTracksHandler.onTimelineChanged(timeline)
    }

    private fun startBeaconService() {
        val player = player
        // The beacon starts only with a player. Its callback always stops the player but sends an
        // Error only when beaconError is non-null.
        beaconService?.takeIf { player != null }?.start(
            source.id,
            source.isLive,
            player!!.exoPlayer.playWhenReady,
            BeaconService.getActionType(source.isLive, source.scheduledAt),
            source.beaconContext,
            source.watchContextList,
        ) { beaconError ->
            player.stop()
            beaconError?.let { output.onPlayerEvent(DorisPlayerEvent.Error(DorisBeaconError(it))) }
        }
    }

    override fun onPositionDiscontinuity(oldPosition: PositionInfo, newPosition: PositionInfo, reason: Int) {
        val player = player ?: return
        // Only seek discontinuities send SeekEnded, with both positions changed to seek-bar
        // milliseconds. The resume handler receives every reason.
        if (reason == DISCONTINUITY_REASON_SEEK) {
            output.onPlayerEvent(
                DorisPlayerEvent.SeekEnded(
                    startPosition = player.timelineConverter.scaleTimelineToSeekbarMs(oldPosition.positionMs),
                    endPosition = player.timelineConverter.scaleTimelineToSeekbarMs(newPosition.positionMs),
                ),
            )
        }
        player.resumeHandler?.onPositionDiscontinuity(reason)
    }

    override fun onPlayerError(error: PlaybackException) {
        val player = player ?: return
        // The beacon is stopped after any player error, whatever action code the error handler
        // returned.
        dispatchPlaybackError(player.errorHandler.onPlayerError(error), error)
        beaconService?.stop()
    }

    override fun onTrackSelectionParametersChanged(eventTime: EventTime, trackSelectionParameters: TrackSelectionParameters) {
        player?.multiKeyTracksHandler?.onTrackSelectionParametersChanged(trackSelectionParameters)
    }

    override fun onLoadCompleted(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        player?.errorHandler?.onLoadCompleted(loadEventInfo, mediaLoadData)
    }

    override fun onLoadError(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean,
    ) {
        player?.errorHandler?.onLoadError(loadEventInfo, mediaLoadData, error)
    }

    override fun onDrmSessionManagerError(eventTime: EventTime, error: Exception) {
        val player = player ?: return
        // The DRM exception is wrapped with code -1 so it can share dispatchPlaybackError. Unlike
        // onPlayerError, this path leaves the beacon running.
        val playbackException = PlaybackException("DRM_ERROR", error, -1)
        dispatchPlaybackError(player.errorHandler.onDrmSessionManagerError(error), playbackException)
    }

    fun onDrmKeyStatusChange(
        eventTime: EventTime,
        sessionId: String,
        securityLevel: String,
        usableKeys: MutableList<UUID>,
        otherKeys: MutableList<UUID>,
    ) {
        player?.multiKeyTracksHandler?.onDrmKeyStatusChange(securityLevel, usableKeys, otherKeys)
    }

    // Action 3 reloads with DRM L3, action 2 is handled elsewhere, anything else is reported as an error.
    private fun dispatchPlaybackError(actionType: Int, error: PlaybackException) {
        when (actionType) {
            3 -> output.onPlayerEvent(DorisPlayerEvent.ReloadWithDrmL3(source.id))
            2 -> Unit
            else -> output.onPlayerEvent(DorisPlayerEvent.Error(DorisPlayerError(error.errorCodeName, error.errorCode, error)))
        }
    }

    private fun startEmittingPosition() {
        // Removing the pending tick first keeps at most one runnable queued. The post has no
        // delay, so the first position follows on the next main-loop turn.
        stopEmittingPosition()
        player?.let { positionHandler.post(positionRunnable) }
    }

    private fun stopEmittingPosition() {
        positionHandler.removeCallbacks(positionRunnable)
    }

    private fun emitPosition() {
        // Every tick first cancels any queued runnable and then re-posts at the end, so direct
        // calls from state callbacks do not stack up extra loops.
        stopEmittingPosition()

        val player = player ?: return
        val changedEvent = DorisPlayerEvent.PositionChanged(
            currentPosition = player.getCurrentPosition(),
            bufferedPosition = player.getBufferedPosition(),
            duration = player.getDuration(),
            windowStartTimeMs = player.windowStartTimeInTimeline,
        )

        output.onPlayerEvent(changedEvent)

        val contentPosition = player.contentPositionInTimeline
        // The beacon receives the content position in seek-bar scale, not the raw timeline
        // position.
        val scaledContentPosition = player.timelineConverter.scaleTimelineToSeekbarMs(contentPosition)

        beaconService?.update(scaledContentPosition)

        // When the converter's progress check returns true, playback is paused. The tick is still
        // re-posted below, and a later non-playing change stops it.
        if (player.timelineConverter.onProgressUpdate(changedEvent.currentPosition, changedEvent.duration)) {
            player.pause()
        }

        positionHandler.postDelayed(positionRunnable, 1000L)
    }
}

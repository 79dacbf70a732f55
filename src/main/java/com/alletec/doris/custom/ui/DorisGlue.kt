/*
 * Connects a player, a view and an optional downstream output. View events become player commands,
 * and player and ad events become view updates; every non-null player and ad event is then passed
 * on to the output. The PiP and PAL services are taken from the container once, and the glue
 * registers itself for PiP changes at that time. The player, view and output are attached later
 * through setters, in any order. The handlers return early until both player and view are present.
 * The last applied state is kept so it can be applied again when the display type changes.
 */
package com.alletec.doris.custom.ui

import androidx.media3.common.C
import androidx.media3.common.util.Log
import com.alletec.doris.SimpleDorisPlayer
import com.alletec.doris.chromecast.CastState
import com.alletec.doris.chromecast.isActive
import com.alletec.doris.common.ad.pal.PalSdkService
import com.alletec.doris.custom.ui.view.DorisOutput
import com.alletec.doris.custom.ui.view.DorisViewEvent
import com.alletec.doris.custom.ui.view.DorisViewInput
import com.alletec.doris.entity.DorisAdEvent
import com.alletec.doris.entity.DorisBeaconError
import com.alletec.doris.entity.DorisPlayerError
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.entity.State
import com.alletec.doris.entity.VideoType
import com.alletec.doris.service.BeaconService
import com.alletec.doris.service.PictureInPictureService
import com.alletec.doris.service.ServiceContainer

class DorisGlue(
    serviceContainer: ServiceContainer,
) : DorisOutput,
    PictureInPictureService.EventListener {
    /**
     * Either service may be null, and every use goes through a safe call, so a missing service
     * only skips that step.
     */
    private val pipService: PictureInPictureService?
    private val palSdkService: PalSdkService?

    private var player: SimpleDorisPlayer? = null
    private var viewInput: DorisViewInput? = null
    private var output: DorisOutput? = null

    /**
     * Holds the last state given to applyNewState, including FAILED set on errors. It is null
     * until the first state arrives and is replayed on DisplayTypeChanged.
     */
    private var currentState: State? = null

    init {
        pipService = serviceContainer.pipService
        palSdkService = serviceContainer.palSdkService

        // Registering here means PiP mode changes reach onPictureInPictureModeChanged from
        // construction on; before setView is called those calls do nothing.
        pipService?.addEventListener(this)
    }

    fun setView(view: DorisViewInput) {
        this.viewInput = view
    }

    fun setPlayer(player: SimpleDorisPlayer) {
        this.player = player
    }

    fun setOutput(output: DorisOutput) {
        this.output = output
    }

    /**
     * Null events are ignored. Unlike player and ad events, a view event that arrives before a
     * player is attached is logged and neither handled nor forwarded.
     */
    override fun onViewEvent(viewEvent: DorisViewEvent?) {
        if (viewEvent == null) {
            return
        }

        if (player == null) {
            Log.w(TAG, "Player is not attached yet, ignoring view event.")
            return
        }

        // The event is handled before it is forwarded, so the output sees it after the player
        // command has been issued. If no view is set, the event is still forwarded.
        handleViewEvent(viewEvent)

        output?.onViewEvent(viewEvent)
    }

    override fun onPlayerEvent(event: DorisPlayerEvent?) {
        if (event == null) {
            return
        }

        // The event is forwarded even when handlePlayerEvent returns early because the view or
        // player is missing.
        handlePlayerEvent(event)

        output?.onPlayerEvent(event)
    }

    override fun onAdEvent(event: DorisAdEvent?) {
        if (event == null) {
            return
        }

        handleAdEvent(event)

        output?.onAdEvent(event)
    }

    /**
     * Forwarded straight to the view, or dropped when no view is attached yet.
     */
    override fun onPictureInPictureModeChanged(inPictureInPictureMode: Boolean) {
        viewInput?.updatePictureInPictureMode(inPictureInPictureMode)
    }

    @Suppress("CyclomaticComplexMethod")
    private fun handleViewEvent(viewEvent: DorisViewEvent) {
        // Both are required. A missing view drops the event here even though onViewEvent has
        // already checked for the player.
        val localPlayer = player ?: return
        val localViewInput = viewInput ?: return

        // AdChoicesClicked pauses and AdChoicesClosed resumes, so playback stops while the ad
        // choices are open. WatchFromLiveTap passes C.TIME_UNSET instead of a real position.
        when (viewEvent) {
            is DorisViewEvent.PlayButtonTap, DorisViewEvent.AdChoicesClosed -> localPlayer.play()
            is DorisViewEvent.PauseButtonTap, DorisViewEvent.AdChoicesClicked -> localPlayer.pause()
            is DorisViewEvent.LiveBadgeButtonTap -> localPlayer.seekToDefaultPosition()
            is DorisViewEvent.SeekByEvent -> localPlayer.seekBy(viewEvent.seekBy)
            is DorisViewEvent.SeekBarValueChanged -> localPlayer.seekTo(viewEvent.position)
            is DorisViewEvent.ResumeButtonTap -> localPlayer.play()
            is DorisViewEvent.RestartButtonTap -> localPlayer.restart()
            is DorisViewEvent.RetryButtonTap -> localPlayer.reload()
            is DorisViewEvent.WatchFromBeginningTap -> localPlayer.seekTo(0L)
            is DorisViewEvent.WatchFromLiveTap -> localPlayer.seekTo(C.TIME_UNSET)
            is DorisViewEvent.VideoViewTap -> palSdkService?.onVideoViewTouch(viewEvent.touchMotionEvent)
            is DorisViewEvent.TrackSelectionTap -> localPlayer.selectTrack(viewEvent.selectedTrack)
            is DorisViewEvent.PlaybackRateSelected -> localPlayer.setPlaybackSpeed(viewEvent.playbackSpeed)
            is DorisViewEvent.BandwidthPolicySettingSelected -> localPlayer.setBandwidthPolicy(viewEvent.bandwidthPolicy)
            is DorisViewEvent.SkipAdClicked -> localPlayer.skipAd()
            is DorisViewEvent.QueueItemSelected -> localPlayer.playFromQueue(viewEvent.queueItem.id)
            is DorisViewEvent.QueueItemSelectedPrevious -> localPlayer.playPrevious()
            is DorisViewEvent.QueueItemSelectedNext, is DorisViewEvent.QueueItemSelectedAutoNext -> localPlayer.playNext()
            is DorisViewEvent.RequestPreviewImage -> {
                // The position is read once, so the same value is used for the request and handed
                // back with the bitmap.
                val requestedPosition = viewEvent.position

                val bitmap = localPlayer.requestPreviewImage(requestedPosition)
                localViewInput.showPreviewImage(bitmap, requestedPosition)
            }

            is DorisViewEvent.RequestNerdStats -> localViewInput.updatePlaybackStats(localPlayer.requestPlaybackStats())
            is DorisViewEvent.DisplayTypeChanged -> {
                // Pushes a fresh position snapshot from the player instead of waiting for the next
                // PositionChanged. It then replays the last state so the new display type shows
                // matching controls.
                localViewInput.updatePosition(
                    windowStartTimeMs = localPlayer.windowStartTime,
                    currentPosition = localPlayer.currentPosition,
                    bufferedPosition = localPlayer.bufferedPosition,
                    duration = localPlayer.duration,
                )

                currentState?.let { applyNewState(it, localViewInput, localPlayer) }
            }

            is DorisViewEvent.HostDestroyed -> {
                localPlayer.release()
            }

            is DorisViewEvent.HostStarted -> {
                localPlayer.activateMediaSession()

                // isAdPlaying falls back to false when the view model chain is null. Playback
                // resumes on host start only for ads or live streams, so other content stays
                // paused after returning.
                val isAdPlaying = localViewInput.viewModel?.adsStateViewModel?.isAdPlaying ?: false
                val isLivePlayStream = localPlayer.currentVideoType == VideoType.LIVE
                if (isAdPlaying || isLivePlayStream) {
                    localPlayer.play()
                }
            }

            is DorisViewEvent.HostStopped -> {
                // Counterpart of HostStarted. The media session is deactivated and playback paused
                // only when shouldPausePlaybackOnStop allows it, and the ad view is told when an
                // ad was playing.
                if (shouldPausePlaybackOnStop()) {
                    localPlayer.deactivateMediaSession()
                    localPlayer.pause()

                    if (localPlayer.isPlayingAd()) {
                        localViewInput.onAdPause()
                    }
                }
            }

            else -> return
        }
    }

    /**
     * Returns false when there is no view, when casting is active, or when the content is
     * audio-only, and true otherwise. For example, an audio-only stream that is not casting gives
     * false, so it keeps playing after the host stops.
     */
    private fun shouldPausePlaybackOnStop(): Boolean {
        val localViewInput = viewInput ?: return false

        val castState = localViewInput.viewModel.castStateViewModel.castState
        val isPlayingCast = castState.isActive()
        if (isPlayingCast) {
            return false
        }

        val isAudioOnly = localViewInput.viewModel.metadataViewModel.isAudioOnly
        return !isAudioOnly
    }

    @Suppress("CyclomaticComplexMethod")
    private fun handlePlayerEvent(event: DorisPlayerEvent) {
        // Events are dropped if either the view or the player is missing.
        val localViewInput = viewInput ?: return
        val localPlayer = player ?: return

        when (event) {
            is DorisPlayerEvent.StateChanged -> applyNewState(event.state, localViewInput, localPlayer)
            is DorisPlayerEvent.VideoTypeChanged -> localViewInput.viewModel.mediaViewModel.updateVideoType(localPlayer.currentVideoType)
            is DorisPlayerEvent.PositionChanged -> {
                // The video type is refreshed on every position tick as well as on
                // VideoTypeChanged.
                localViewInput.viewModel.mediaViewModel
                    .updateVideoType(localPlayer.currentVideoType)

                localViewInput.updatePosition(
                    windowStartTimeMs = event.windowStartTimeMs,
                    currentPosition = event.currentPosition,
                    bufferedPosition = event.bufferedPosition,
                    duration = event.duration,
                )
            }

            is DorisPlayerEvent.BandwidthPolicyChanged -> {
                localViewInput.viewModel.bandwidthPolicyViewModel.bandwidthPolicy = event.bandwidthPolicy
            }

            is DorisPlayerEvent.AspectRatioChanged -> localViewInput.updateAspectRatio(event.aspectRatio)
            is DorisPlayerEvent.TrackInfoChanged -> localViewInput.updateTracks(event.tracks)
            is DorisPlayerEvent.CueChanged -> localViewInput.showCues(event.cues)
            is DorisPlayerEvent.TimelineReady -> {
                // PAL is told playback started once the timeline is ready. The matching
                // onPlaybackEnd calls are on Released and on the STOPPED state.
                palSdkService?.onPlaybackStart()

                localViewInput.onTimelineReady(event.defaultPosition, event.duration)
            }

            is DorisPlayerEvent.ReloadWithDrmL3 -> {
                Log.i(TAG, "Reload current source with player#prepare(), id ${event.id}")
                localPlayer.prepare()
            }

            is DorisPlayerEvent.CastConnecting -> {
                // PiP stays disabled while casting is connecting or connected and is re-enabled
                // only on CastDisconnected. CastStartedPlaying leaves it unchanged.
                pipService?.setEnabled(false)
                localViewInput.showCastUi(CastState.CONNECTING)
            }

            is DorisPlayerEvent.CastConnected -> {
                pipService?.setEnabled(false)
                localViewInput.showCastUi(CastState.CONNECTED)
            }

            is DorisPlayerEvent.CastStartedPlaying -> {
                localViewInput.viewModel.mediaViewModel.updateVideoType(localPlayer.currentVideoType)
                localViewInput.showCastUi(CastState.PLAYING)
            }

            is DorisPlayerEvent.CastDisconnected -> {
                pipService?.setEnabled(true)
                localViewInput.showCastUi(CastState.NOT_CONNECTED)
            }

            is DorisPlayerEvent.PlaylistChanged -> {
                localViewInput.updatePlaylist(event.queue)
            }

            is DorisPlayerEvent.PlaylistLoadItem -> {
                localViewInput.showStopped()
            }

            is DorisPlayerEvent.Released -> {
                palSdkService?.onPlaybackEnd()
            }

            is DorisPlayerEvent.Error -> {
                // FAILED reaches the else branch of applyNewState, which hides loading, and also
                // becomes currentState before the error UI is shown.
                applyNewState(State.FAILED, localViewInput, localPlayer)
                handleError(event.error)
            }
            else -> Unit
        }
    }

    /**
     * The title is always errorLoadingVideo. The action text depends on the beacon reason, for
     * example GEO_RESTRICTED gives forbiddenTerritoryMobile, and it falls back to tapToRetry for
     * other reasons and for non-beacon errors.
     */
    private fun handleError(error: DorisPlayerError) {
        val localViewInput = viewInput ?: return

        val translationViewModel = localViewInput.viewModel.translationViewModel
        val title = translationViewModel["errorLoadingVideo"]
        val action =
            if (error is DorisBeaconError) {
                when (error.reason) {
                    BeaconService.BeaconError.ACCESS_FORBIDDEN -> translationViewModel["youreNotAllowedVideoForbidden"]
                    BeaconService.BeaconError.GEO_RESTRICTED -> translationViewModel["forbiddenTerritoryMobile"]
                    BeaconService.BeaconError.CONFLICT_ANOTHER_SESSION -> translationViewModel["watchingVideoOnAnotherDevice"]
                    else -> translationViewModel["tapToRetry"]
                }
            } else {
                translationViewModel["tapToRetry"]
            }

        localViewInput.showError(title, action)
    }

    @Suppress("CyclomaticComplexMethod")
    private fun applyNewState(
        state: State,
        viewInput: DorisViewInput,
        player: SimpleDorisPlayer,
    ) {
        // Stored before the branch, so states without their own case are also replayed on
        // DisplayTypeChanged.
        currentState = state

        when (state) {
            State.LOADING, State.BUFFERING -> viewInput.showLoading()
            State.PREPARED -> {
                viewInput.hideLoading()
                viewInput.showPrepared()

                viewInput.viewModel.mediaViewModel.updateVideoType(player.currentVideoType)
                // Ad global settings are pushed to the non-linear ads view model each time the
                // player reports PREPARED.
                viewInput.viewModel.nonLinearAdsViewModel.setAdGlobalSettings(player.adGlobalSettings)
            }

            State.PLAYING -> {
                viewInput.hideLoading()
                viewInput.showPlaying()
            }

            State.PAUSED -> {
                viewInput.hideLoading()
                viewInput.showPaused()
            }

            State.STOPPED -> {
                palSdkService?.onPlaybackEnd()

                // The speed is reset to 1 on stop, so the next item starts at normal speed. This
                // branch does not hide loading.
                player.setPlaybackSpeed(1f)

                viewInput.showStopped()
            }

            State.ENDED -> {
                viewInput.hideLoading()
                viewInput.showRestart()
            }

            else -> viewInput.hideLoading()
        }
    }

    @Suppress("CyclomaticComplexMethod", "NestedBlockDepth")
    private fun handleAdEvent(event: DorisAdEvent) {
        // Events are dropped if either the view or the player is missing.
        val localViewInput = viewInput ?: return
        val localPlayer = player ?: return

        when (event) {
            is DorisAdEvent.AdResumed -> localViewInput.onAdResume()
            is DorisAdEvent.AdPaused -> localViewInput.onAdPause()
            is DorisAdEvent.AdBreakStarted -> {
                localViewInput.viewModel.adsStateViewModel.setAdPlaying(true)

                // Ads always play at speed 1. AdBreakEnded restores the speed stored in
                // mediaViewModel.playbackSpeed, so the user's chosen speed comes back after the
                // break.
                localPlayer.setPlaybackSpeed(1f)

                localViewInput.onAdBreakStarted()
            }

            is DorisAdEvent.AdBreakEnded -> {
                localViewInput.viewModel.adsStateViewModel.resetAdBreakEnded()

                val playbackSpeed =
                    localViewInput.viewModel.mediaViewModel.playbackSpeed
                localPlayer.setPlaybackSpeed(playbackSpeed)

                localViewInput.onAdBreakEnded()
            }

            is DorisAdEvent.AdStarted ->
                localViewInput.run {
                    // adInfo may be null; then only a null overlay is passed to the view.
                    viewModel.adsStateViewModel.setPlayingAdInfo(event.adInfo)

                    onAdStarted(event.adInfo?.overlayInfo)
                }

            is DorisAdEvent.AdEnded ->
                localViewInput.run {
                    viewModel.adsStateViewModel.setPlayingAdInfo(null)

                    onAdEnded()
                }

            is DorisAdEvent.AdClicked -> {
                palSdkService?.onAdClick()
            }

            is DorisAdEvent.AdChoicesClicked -> localViewInput.onAdChoicesClicked(event.info)
            is DorisAdEvent.AdProgress -> {
                val adsStateViewModel = localViewInput.viewModel.adsStateViewModel
                adsStateViewModel.setAdProgress(event.progress)

                localViewInput.onAdProgress(event.progress)
            }

            is DorisAdEvent.AdMarkersChanged -> {
                val adMarkers = event.adMarkers

                // The markers are kept in the view model, and the same event's stream id is handed
                // to the player before the view redraws the ad group positions.
                localViewInput.viewModel.adsStateViewModel.setAdMarkers(adMarkers)

                localPlayer.setStreamSessionId(event.streamId)

                localViewInput
                    .onAdMarkersChanged(
                        adMarkers.adGroupTimesMs,
                        adMarkers.playedAdGroups,
                    )
            }

            is DorisAdEvent.AdNonLinearClipsChanged -> {
                val nonLinearViewModel = localViewInput.viewModel.nonLinearAdsViewModel
                nonLinearViewModel.setAdvertNonLinearClips(event.nonLinearClips)
            }

            is DorisAdEvent.Error -> Log.e(TAG, "Ad exception", event.error)
            else -> Unit
        }
    }

    companion object {
        /**
         * The fully qualified class name is used as the log tag.
         */
        private val TAG = DorisGlue::class.java.name
    }
}

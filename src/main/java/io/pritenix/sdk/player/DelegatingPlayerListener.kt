package io.pritenix.sdk.player

import io.pritenix.sdk.data.memory.to
import io.pritenix.sdk.model.FluxData
import io.pritenix.sdk.model.MetaData
import io.pritenix.sdk.stateMachine.timeSync.model.State

/**
 * DelegatingPlayerListener is a class that delegates player events to the appropriate components.
 * This listener is responsible for monitoring various player state changes and handling events accordingly.
 * It interacts with the PlayerListenerEnv to update or trigger further actions based on these events,
 * such as updating state and handling errors.
 */
class DelegatingPlayerListener(
    private var env: PlayerListenerEnv
) :
    DzPlayerListener {
    /**
     * Holds the last state passed to onPlaybackStateChange. It is updated only after the state
     * transitions below are sent, and not at all when an ad is playing, because that path returns
     * early.
     */
    var playerState: DzPlayerState = DzPlayerState.Idle

    /**
     * Called when the volume level of the player has changed.
     * This typically happens when the volume is adjusted (e.g., by the user or programmatically).
     *
     * @param volume The new volume level.
     * @param muted Boolean flag indicating if the volume was set to mute (true if muted, false otherwise).
     */
    override fun onVolumeChange(volume: Int, muted: Boolean) {
        // Only the volume is forwarded; the muted flag is not passed on.
        env.onVolumeChanged?.invoke(volume.toLong())
    }


    /**
     * Called when there is a change in the state of the player's playback.
     * The `state` parameter represents the new state of the player, such as `Buffering`, `Ready`, `Idle`, etc.
     *
     * @param state The new state of the player (of type `DzPlayerState`), indicating the current playback state.
     */
    override fun onPlaybackStateChange(state: DzPlayerState) {
        // The raw player state is recorded before the ad check, so flux data stays current even
        // during ads.
        env.setStateInFluxData?.invoke(state)
        // Content state transitions are suppressed while an ad plays, so ad playback never moves
        // the content state machine.
        if (env.isPlayingAd?.invoke() == true) return
        when (state) {
            DzPlayerState.Idle -> {
                env.setState?.invoke(State.Content.IDLE, hashMapOf())
            }

            DzPlayerState.Ready -> {
                if (env.playWhenReady?.invoke() == true) {
                    // With no live session, REQUESTED and BUFFERING are sent first so the session
                    // opens in order before PLAYING.
                    if (env.isSessionAlive?.invoke() == false) {
                        env.setState?.invoke(State.Content.REQUESTED, hashMapOf())
                        env.setState?.invoke(State.Content.BUFFERING, hashMapOf())
                    }
                    env.setState?.invoke(State.Content.PLAYING, hashMapOf())
                    env.updateMetadataWithMedia?.invoke()
                } else {
                    // Ready without playWhenReady means loaded but not playing, so it is reported
                    // as IDLE.
                    env.setState?.invoke(State.Content.IDLE, hashMapOf())
                }
            }

            DzPlayerState.Ended -> {
                env.setState?.invoke(State.Content.COMPLETED, hashMapOf())
            }

            DzPlayerState.Buffering -> {
                env.setState?.invoke(State.Content.BUFFERING, hashMapOf())
            }
        }
        playerState = state
    }

    /**
     * Called when the `playWhenReady` property of the player changes.
     * This method provides the current `playWhenReady` state (`true` or `false`) and the reason for the change.
     *
     * @param playWhenReady Boolean indicating if the player will start or stop playback when ready.
     * @param reason Int representing the reason for the state change.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        when (playWhenReady) {
            true -> {
                // Same session bootstrap as in onPlaybackStateChange. It runs before the ad check,
                // so the REQUESTED and BUFFERING content states are sent even if an ad is playing.
                if (env.isSessionAlive?.invoke() == false) {
                    env.setState?.invoke(State.Content.REQUESTED, hashMapOf())
                    env.setState?.invoke(State.Content.BUFFERING, hashMapOf())
                }
                val state = if (env.isPlayingAd?.invoke() == true) {
                    State.Ad.PLAYING
                } else {
                    State.Content.PLAYING
                }
                env.setState?.invoke(state, hashMapOf())
                // Metadata is refreshed only on the playing path; pausing leaves it as it is.
                env.updateMetadataWithMedia?.invoke()
            }

            false -> {
                val state = if (env.isPlayingAd?.invoke() == true) {
                    State.Ad.PAUSED
                } else {
                    State.Content.PAUSED
                }
                env.setState?.invoke(state, hashMapOf())
            }
        }
        // Sent for both branches after the state change, so the flux value always matches
        // playWhenReady.
        env.setFlux?.invoke(
            FluxData.Type.PLAYER_STATE to (
                if (playWhenReady) "playing" else "paused"
            )
        )
    }

    /**
     * Called when an error occurs during playback.
     *
     * @param errorCode Int representing the error code.
     * @param errorMessage String representing the error message. This can be null if no message is available.
     */
    override fun onPlaybackError(errorCode: Int, errorMessage: String?) {
        // The error code is always included; the message key is added only when errorMessage is
        // non-null.
        env.setState?.invoke(State.error(true), hashMapOf<String, Any>().apply {
            put(MetaData.Type.ERROR_CODE.value, errorCode)
            errorMessage?.let { put(MetaData.Type.ERROR_MSG.value, it) }
        })
    }

    /**
     * Called when the player's loading state changes. Nothing is done here.
     */
    override fun onIsLoadingChanged(isLoading: Boolean) {
    }

    /**
     * Called when the loop mode of the player changes.
     * This method is triggered when the loop state (repeat mode) is updated (e.g., either enables or disables looping).
     *
     * @param isLoop Boolean indicating the new loop state. `true` for looping, `false` for no looping.
     */
    override fun onRepeatModeChanged(isLoop: Boolean) {
        env.setMeta?.invoke(MetaData.Type.LOOP, isLoop)
    }

    /**
     * Called when the video size of the player changes.
     * This method provides the new video height and width.
     *
     * @param height Int representing the new height of the video.
     * @param width Int representing the new width of the video.
     */
    override fun videoSizeChanged(height: Int, width: Int) {
        // A missing bitrate supplier is reported as 0. Arguments are passed as width, height,
        // which is the reverse of the order received.
        env.onTrackChange?.invoke(width, height, env.bitrate?.invoke() ?: 0)
    }

    /**
     * Called when the size of the player view changes.
     * This method is triggered when the player view size (width and height) is changed, e.g., when the user resizes the player or toggles fullscreen mode.
     *
     * @param height Int representing the new height of the player view.
     * @param width Int representing the new width of the player view.
     */
    override fun onPlayerSizeChange(height: Int, width: Int) {
        // Calls the interface default, which does nothing, then forwards the size as width,
        // height.
        super.onPlayerSizeChange(height, width)
        env.setPlayerDimensions?.invoke(width, height)
    }

    /**
     * Called when there is a change in the list of tracks available to the player. Nothing is done here.
     *
     * @param tracks List<TrackInfo> representing the updated list of tracks.
     */
    override fun onTracksChanged(tracks: List<TrackInfo>) {
    }

    /**
     * Called when the playback parameters of the player change (e.g., speed adjustment).
     * This method is triggered when the player's playback speed is modified.
     *
     * @param speed Float representing the new playback speed (e.g., 0.5 for slow motion, 2.0 for fast-forward).
     */
    override fun onPlaybackParametersChanged(speed: Float) {
        env.setFlux?.invoke(FluxData.Type.PLAYBACK_RATE to speed)
        // The same speed is written both as the current flux rate and as the default-rate
        // metadata.
        env.setMeta?.invoke(MetaData.Type.PLAYBACK_RATE_DEFAULT, speed)
    }

    /**
     * This method is triggered when the player requests a new media item to be played.
     * It updates the metadata with the media and, when playback should start, reports the requested state.
     */
    override fun onMediaRequested() {
        // Metadata is refreshed before any state is sent, so REQUESTED carries the new media.
        super.onMediaRequested()
        env.updateMetadataWithMedia?.invoke()
        if (env.playWhenReady?.invoke() == true) {
            env.setState?.invoke(State.Content.REQUESTED, hashMapOf())
            // When the player is already playing, BUFFERING and PLAYING follow right away, because
            // no later ready or playWhenReady callback may arrive to send them.
            if (env.isPlaying?.invoke() == true) {
                env.setState?.invoke(State.Content.BUFFERING, hashMapOf())
                env.setState?.invoke(State.Content.PLAYING, hashMapOf())
            }
        }
    }

    /**
     * Called when there is a change in the timeline, such as during media loading or transitions between ads or videos.
     *
     * @param mediaChanged Boolean flag indicating if the media changed as a result of the timeline change.
     */
    override fun onTimelineChange(mediaChanged: Boolean) {
        // Live state is only re-checked when the media itself changed. A null result means unknown
        // and leaves the previous live state untouched.
        if (mediaChanged) {
            env.isLiveSupplier?.let {
                val isLive = it.invoke()
                if (isLive != null) {
                    env.setLiveState?.invoke(isLive)
                }
            }
        }
    }

    /**
     * Called when a seek operation occurs in the player.
     * This method is triggered when the playback position changes due to a seek action, moving from one position (oldPosition)
     * to another (newPosition) within the media.
     *
     * @param oldPosition Long representing the previous playback position before the seek operation.
     * @param newPosition Long representing the new playback position after the seek operation.
     */
    override fun onSeek(oldPosition: Long, newPosition: Long) {
        env.setState?.invoke(
            if (env.isPlayingAd?.invoke() == true) {
                State.Ad.SEEKING
            } else {
                State.Content.SEEKING
            },
            hashMapOf(
                MetaData.Type.SEEK_START_POINT.value to oldPosition,
                MetaData.Type.SEEK_END_POINT.value to newPosition
            )
        )
    }

    /**
     * This property represents the current track index.
     *
     * @return Int representing the index of the current track, or 0 if unavailable.
     */
    override val trackIndex: Int get() = env.trackIndex?.invoke() ?: 0

    /**
     * Cleans up the listener references.
     * Delegates call to the PlayerListenerEnv.
     */
    fun clear() {
        // Delegates to env; this listener keeps its env reference and playerState.
        env.clear()
    }
}

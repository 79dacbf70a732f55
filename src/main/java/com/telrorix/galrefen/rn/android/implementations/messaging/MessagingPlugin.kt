/*
 * Connects a Doris player to a two-way message channel. Incoming DiceMessage items from
 * DiceMessagingService.messageFlow are turned into player, track, UI and layout actions. Player
 * callbacks, Doris player events and view events are turned into outgoing DiceMessage
 * notifications sent through sendMessageAsync. start must run before any message is handled or any
 * callback is observed, and stop undoes both and announces exit. Replies built for a request pass
 * the request's messageId as requestMessageId, while spontaneous notifications pass null.
 * Picture-in-picture state and the latest content metadata are cached from view events so that
 * player-info replies can include them.
 */
package com.telrorix.galrefen.rn.android.implementations.messaging

import android.content.Context
import android.content.res.Configuration
import android.net.Uri

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

import com.telrorix.dicemessaging.CastState
import com.telrorix.dicemessaging.DiceMessage
import com.telrorix.dicemessaging.DiceMessagingService
import com.telrorix.dicemessaging.EnableState
import com.telrorix.dicemessaging.PlayerAudioTracksInfo
import com.telrorix.dicemessaging.PlayerErrorInfo
import com.telrorix.dicemessaging.PlayerInfo
import com.telrorix.dicemessaging.PlayerPipInfo
import com.telrorix.dicemessaging.PlayerProgressInfo
import com.telrorix.dicemessaging.PlayerReadyInfo
import com.telrorix.dicemessaging.PlayerSeekInfo
import com.telrorix.dicemessaging.PlayerState
import com.telrorix.dicemessaging.PlayerTextTracksInfo
import com.telrorix.dicemessaging.StreamType
import com.telrorix.galrefen.rn.android.generated.types.RNLoadData
import com.telrorix.galrefen.rn.android.implementations.RNPlayerView
import com.alletec.doris.Constants
import com.alletec.doris.DorisPlayer
import com.alletec.doris.custom.ui.view.DorisViewEvent
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.sourceresolver.data.ContentMetadata
import com.google.common.collect.ImmutableList
import com.galrefen.sdk.android.PlayerManager

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

/**
 * playerView receives full-screen events and padding changes, and playerManager supplies the
 * player, tracks and UI config. videoData supplies the source id and live flag that identify the
 * video in player state, info, seek, progress, PiP and ready messages.
 */
class MessagingPlugin(
    private val playerView: RNPlayerView,
    private val playerManager: PlayerManager,
    private val videoData: RNLoadData
) : Player.Listener {

    /**
     * The scope runs on the main dispatcher, so incoming messages are handled on the main thread.
     * stop cancels it, and a cancelled scope cannot start new collection, so calling start again
     * after stop would not receive messages.
     */
    private val messageScope = MainScope() + CoroutineName(LOG_TAG)
    /**
     * Updated only from EnterPip and ExitPip view events, and reported back in composePlayerInfo.
     */
    private var isInPictureInPicture: Boolean = false
    /**
     * Null until a MetadataChanged view event arrives, so player info sent before then carries an
     * empty title.
     */
    private var contentMetadata: ContentMetadata? = null

    /**
     * These getters are evaluated on every access, so they follow whatever the manager currently
     * holds rather than a value captured at construction.
     */
    private val context get() = playerView.context
    /**
     * The cast fails if the manager's local player is not a DorisPlayer.
     */
    private val player get() = playerManager.getLocalPlayer() as DorisPlayer
    private val tracksManager get() = playerManager.tracksManager
    private val uiManagerConfig get() = playerManager.uiManager.uiManagerConfig
    /**
     * Null when there is no UI config, in which case toggle updates are silently skipped.
     */
    private val uiManagerConfigToggles get() = uiManagerConfig?.toggles

    /**
     * Must be called once before messages are exchanged, since it both registers the listener and
     * starts collecting.
     */
    fun start() {
        // Registering here is what makes the onPlaybackStateChanged, onVolumeChanged and other
        // overrides below send notifications.
        player.addListener(this)

        // Each item is handled in arrival order, one at a time, inside messageScope until stop
        // cancels it.
        DiceMessagingService.messageFlow
            .onEach { item -> onReceiveMessage(item) }
            .launchIn(messageScope)
    }

    /**
     * Invoked from outside with Doris events; only position updates and cast connect or disconnect
     * produce messages, and every other event is ignored.
     */
    fun onPlayerEvent(playerEvent: DorisPlayerEvent) {
        when (playerEvent) {
            is DorisPlayerEvent.PositionChanged -> onProgressChanged(
                currentPosition = playerEvent.currentPosition,
                duration = playerEvent.duration,
                windowStartTime = playerEvent.windowStartTimeMs
            )

            is DorisPlayerEvent.CastConnected -> onCastStateChanged(true)
            is DorisPlayerEvent.CastDisconnected -> onCastStateChanged(false)
            else -> Unit
        }
    }

    /**
     * Invoked from outside with view events; PiP changes are announced and cached, and metadata is
     * stored for later player-info replies.
     */
    fun onViewEvent(viewEvent: DorisViewEvent) {
        when (viewEvent) {
            is DorisViewEvent.EnterPip -> {
                // The outgoing PiP message uses the argument rather than the field, so updating
                // the field afterwards only affects later player-info replies.
                onPipStateChanged(true)
                isInPictureInPicture = true
            }

            is DorisViewEvent.ExitPip -> {
                onPipStateChanged(false)
                isInPictureInPicture = false
            }

            is DorisViewEvent.MetadataChanged -> contentMetadata = viewEvent.metadata
            else -> Unit
        }
    }

    /**
     * Routes each request to a handler that performs it and replies. Mute and unmute reuse
     * setVolume with 0 and 1, so they also answer with volume info. Unlisted message types are
     * ignored.
     */
    private fun onReceiveMessage(message: DiceMessage) {
        when (message) {
            is DiceMessage.DisablePlayerControlsMessage -> setPlayerControlsEnabled(message, false)
            is DiceMessage.EnablePlayerControlsMessage -> setPlayerControlsEnabled(message, true)

            is DiceMessage.GetPlayerInfoMessage -> sendPlayerInfoMessage(message)
            is DiceMessage.PlayVideoMessage -> play(message)
            is DiceMessage.PauseVideoMessage -> pause(message)

            is DiceMessage.GetPlayerVolumeMessage -> sendPlayerVolumeInfoMessage(
                originMessage = message,
                volume = player.exoPlayer?.volume ?: 1f
            )

            is DiceMessage.SetPlayerVolumeMessage -> setVolume(message)
            is DiceMessage.SetPlayerPositionMessage -> seekTo(message)

            is DiceMessage.GetPlayerIsFullScreenMessage -> sendPlayerFullScreenStateMessage(
                originMessage = message,
                isFullScreen = uiManagerConfig?.displayType?.isMax ?: false
            )

            is DiceMessage.SetPlayerFullScreenMessage -> setFullScreen(message)

            is DiceMessage.GetPlayerTextTracksMessage -> {
                // Null when the tracks manager has no subtitle selection. In that case the reply
                // has no current track, and isEnabled evaluates to true; it is false only when the
                // selected track is the off track.
                val currentTrack =
                    tracksManager.selectedSubtitleTrack

                // The URI is found by matching the track's language against the current media
                // item's subtitle configurations, and is null when nothing matches.
                val uriText = currentTrack?.let { getTextTrackUri(player, it.language) }?.toString()

                sendPlayerTextTracksInfoMessage(
                    originMessage = message,
                    currentTrack = currentTrack?.toMessagingTextTrack(uriText),
                    isEnabled = !(currentTrack?.isOff ?: false)
                )
            }

            is DiceMessage.SetPlayerTextTracksMessage -> setTextTrack(message)

            is DiceMessage.GetPlayerAudioTracksMessage -> {
                // Audio is reported as enabled here whatever the selected track is, unlike
                // setAudioTrack, which derives the flag from the selection.
                sendPlayerAudioTracksInfoMessage(
                    originMessage = message,
                    currentTrack = tracksManager.selectedAudioTrack?.toMessagingAudioTrack(),
                    isEnabled = true
                )
            }

            is DiceMessage.SetPlayerAudioTracksMessage -> setAudioTrack(message)
            is DiceMessage.SetPlayerAnnotationsMessage -> updateTimeBarAnnotations(message)
            is DiceMessage.MutePlayer -> setVolume(message, 0f)
            is DiceMessage.UnMutePlayer -> setVolume(message, 1f)
            is DiceMessage.ResizePlayer -> resizePlayer(message)
            is DiceMessage.SetPlayerUiMessage -> updatePlayerUi(message)

            else -> Unit
        }
    }

    /**
     * Replies with a "paused" state right away, without waiting for the player.
     * onPlayWhenReadyChanged may then send a second, unsolicited paused notification.
     */
    private fun pause(
        originMessage: DiceMessage?
    ) {
        playerManager.pause()
        sendPlayerPausedMessage(originMessage)
    }

    /**
     * Replies with a "playing" state right away, without waiting for the player.
     * onPlayWhenReadyChanged may then send a second, unsolicited playing notification.
     */
    private fun play(
        originMessage: DiceMessage?
    ) {
        playerManager.play()
        sendPlayerPlayingMessage(originMessage)
    }

    private fun setPlayerControlsEnabled(
        originMessage: DiceMessage,
        isEnabled: Boolean
    ) {
        // Disabling controls hides them with NAKED. Enabling restores MAX in landscape or REGULAR
        // otherwise, so the orientation at the moment of the request decides the layout. With no
        // UI config nothing changes, but the reply is still sent.
        uiManagerConfig?.displayType = when {
            isEnabled.not() -> DisplayType.NAKED
            context.isLandscape -> DisplayType.MAX
            else -> DisplayType.REGULAR
        }

        sendPlayerControlsStateMessage(originMessage, isEnabled)
    }

    /**
     * The payload volume is passed through unchanged, with no clamping here.
     */
    private fun setVolume(
        message: DiceMessage.SetPlayerVolumeMessage
    ) = setVolume(message, message.setVolumePayload.volume)

    private fun setVolume(
        originMessage: DiceMessage,
        volume: Float
    ) {
        // The reply echoes the requested volume rather than reading it back. onVolumeChanged may
        // also report the change as an unsolicited message.
        player.setVolume(volume)
        sendPlayerVolumeInfoMessage(originMessage, volume)
    }

    private fun seekTo(
        message: DiceMessage.SetPlayerPositionMessage
    ) {
        // Read before seeking so the timestamp conversion and the progress reply use the same
        // window start.
        val windowStartTime = player.windowStartTime
        // Captured before the seek so the seeked message can report where playback came from.
        val oldPosition = player.currentPosition
        val newPosition = getSeekPosition(message, windowStartTime)

        playerManager.seekTo(newPosition)

        // The seeked message carries no request id, and the progress reply reports newPosition as
        // current without waiting for the seek to finish. A seek discontinuity may also produce a
        // second seeked message through onPositionDiscontinuity.
        sendPlayerSeekedMessage(oldPosition, newPosition)
        sendPlayerProgressMessage(
            originMessage = message,
            currentPosition = newPosition,
            duration = player.duration,
            windowStartTime = windowStartTime
        )
    }

    /**
     * Chooses between an absolute timestamp and a plain position. The timestamp is used only when
     * the player knows its window start and Constants.isValidTimeStamp accepts it. For example, a
     * window start of 1,000,000 and a valid timestamp of 1,060,000 give a position of 60,000;
     * otherwise the payload position is returned as given.
     */
    private fun getSeekPosition(
        message: DiceMessage.SetPlayerPositionMessage,
        windowStartTime: Long
    ): Long {
        // A missing timestamp becomes 0 before validation.
        val timeStamp = message.setPositionPayload.timestamp ?: 0L
        return if (windowStartTime != C.TIME_UNSET && Constants.isValidTimeStamp(timeStamp)) {
            timeStamp - windowStartTime
        } else {
            message.setPositionPayload.position
        }
    }

    /**
     * Reuses the same view events a full-screen button tap produces, so the view handles the
     * change its usual way. The reply echoes the requested flag rather than the resulting display
     * type.
     */
    private fun setFullScreen(
        message: DiceMessage.SetPlayerFullScreenMessage
    ) {
        playerView.onViewEvent(
            if (message.isFullScreen.not()) {
                DorisViewEvent.FullScreenOffButtonTap
            } else {
                DorisViewEvent.FullScreenOnButtonTap
            }
        )
        sendPlayerFullScreenStateMessage(message, message.isFullScreen)
    }

    private fun setTextTrack(
        message: DiceMessage.SetPlayerTextTracksMessage
    ) {
        val textTracks = message.setTextTracksInfo

        // When enabling, picks the first non-audio track whose language matches. When disabling,
        // picks the first non-audio track marked as off.
        val trackToSelect = if (textTracks.enabled) {
            tracksManager.tracks.firstOrNull { it.isAudio.not() && it.language == textTracks.lang }
        } else {
            tracksManager.tracks.firstOrNull { it.isAudio.not() && it.isOff }
        }

        // Selection is skipped when the track is already selected, so repeating a request does not
        // reselect it.
        if (trackToSelect != null && !trackToSelect.isSelected) {
            tracksManager.selectTrack(trackToSelect)
        }

        // If no track matched, the reply falls back to the current subtitle selection, so it
        // describes what is actually selected rather than what was asked for.
        val selectedTrack = trackToSelect ?: tracksManager.selectedSubtitleTrack
        val uriText = getTextTrackUri(player, selectedTrack?.language)?.toString()

        sendPlayerTextTracksInfoMessage(
            originMessage = message,
            currentTrack = selectedTrack?.toMessagingTextTrack(uriText),
            isEnabled = selectedTrack != null && !selectedTrack.isOff
        )
    }

    private fun setAudioTrack(
        message: DiceMessage.SetPlayerAudioTracksMessage
    ) {
        val audioTracks = message.setAudioTracksInfo

        // Audio tracks are matched by id, not language. A disable request looks for an audio track
        // marked as off.
        val trackToSelect = when {
            audioTracks.enabled -> tracksManager.tracks.firstOrNull { it.isAudio && it.id == audioTracks.audioTrackId }
            else -> tracksManager.tracks.firstOrNull { it.isAudio && it.isOff }
        }

        if (trackToSelect != null && !trackToSelect.isSelected) {
            tracksManager.selectTrack(trackToSelect)
        }

        // Falls back to the current audio selection when nothing matched, and isEnabled is false
        // when there is no track or it is the off track.
        val selectedTrack = (trackToSelect ?: tracksManager.selectedAudioTrack)

        sendPlayerAudioTracksInfoMessage(
            originMessage = message,
            currentTrack = selectedTrack?.toMessagingAudioTrack(),
            isEnabled = selectedTrack != null && selectedTrack.isOff.not()
        )
    }

    private fun resizePlayer(
        message: DiceMessage.ResizePlayer
    ) {
        // Only right padding changes; the other three sides keep their current values, and
        // setPadding takes pixels.
        val marginRight = message.info.marginRight
        if (marginRight != null) {
            playerView.setPadding(
                playerView.paddingLeft,
                playerView.paddingTop,
                marginRight,
                playerView.paddingBottom
            )
        } else {
            // A missing margin resets the right padding to 0 rather than leaving it as it was.
            playerView.setPadding(
                playerView.paddingLeft,
                playerView.paddingTop,
                0,
                playerView.paddingBottom
            )
        }
    }

    private fun updatePlayerUi(
        message: DiceMessage.SetPlayerUiMessage
    ) {
        // Only the now-playing toggle is handled. A null field leaves the toggle unchanged, and no
        // reply is sent.
        message.uiInfo.isNowPlayingVisible?.let { isNowPlayingVisible ->
            uiManagerConfigToggles?.isNowPlayingVisible = isNowPlayingVisible
        }
    }

    private fun updateTimeBarAnnotations(
        message: DiceMessage.SetPlayerAnnotationsMessage
    ) {
        // Replaces the whole annotation list, so an empty list clears all annotations. No reply is
        // sent.
        uiManagerConfig?.timeBarAnnotations = message.info.annotations.map { it.toDorisAnnotation() }
    }

    private fun onProgressChanged(
        currentPosition: Long,
        duration: Long,
        windowStartTime: Long
    ) {
        // Progress driven by player events is unsolicited, so it carries no request id.
        sendPlayerProgressMessage(
            originMessage = null,
            currentPosition = currentPosition,
            duration = duration,
            windowStartTime = windowStartTime,
        )
    }

    private fun onCastStateChanged(isCasting: Boolean) {
        sendMessage(
            DiceMessage.PlayerCastStateMessage(
                state = CastState.getState(isCasting)
            )
        )
    }

    /**
     * Takes the state as an argument, so the cached field does not need to be updated first.
     */
    private fun onPipStateChanged(isInPictureInPicture: Boolean) {
        sendMessage(
            DiceMessage.PlayerPipStateMessage(
                pipInfo = PlayerPipInfo(
                    id = videoData.source.id,
                    isInPip = isInPictureInPicture
                )
            )
        )
    }

    /**
     * Every outgoing message passes through here. It does not use messageScope, so sending still
     * works after stop cancels the scope.
     */
    private fun sendMessage(message: DiceMessage) {
        DiceMessagingService.sendMessageAsync(message)
    }

    //region outgoing messages

    private fun composePlayerInfo(
        playbackState: Int = player.playbackState
    ): PlayerInfo {
        // Computed once and used for both the list and its size, so enabledSubtitles is the count
        // of available text tracks. subtitles holds only the selected track's language.
        val textTracks = getMessagingTextTracks()
        return PlayerInfo(
            id = videoData.source.id,
            type = getStreamType(videoData),
            title = contentMetadata?.title.orEmpty(),
            state = getMessagingPlaybackState(playbackState),
            progress = getProgress(),
            subtitles = tracksManager.selectedSubtitleTrack?.language,
            availableSubtitles = textTracks,
            enabledSubtitles = textTracks.size,
            pip = isInPictureInPicture
        )
    }

    /**
     * The default argument is read when the call is made, so callbacks can pass the state they
     * were given instead.
     */
    private fun composePlayerState(
        playbackState: Int = player.playbackState
    ) = composePlayerState(
        state = getMessagingPlaybackState(playbackState)
    )

    /**
     * This overload takes an already chosen label. play and pause use it to report the requested
     * state rather than the player's current one.
     */
    private fun composePlayerState(
        state: String
    ) = PlayerState(
        id = videoData.source.id,
        type = getStreamType(videoData),
        state = state,
        progress = getProgress()
    )

    /**
     * Maps Media3 playback states to the channel's labels. READY is split by isPlaying, so a ready
     * player whose playback is held reports "paused", as does a missing exoPlayer. Unknown values
     * fall back to "idle".
     */
    private fun getMessagingPlaybackState(
        playbackState: Int = player.playbackState
    ) = when (playbackState) {
        Player.STATE_BUFFERING -> "buffering"
        Player.STATE_ENDED -> "ended"
        Player.STATE_IDLE -> "idle"
        Player.STATE_READY -> if (player.exoPlayer?.isPlaying == true) {
            "playing"
        } else {
            "paused"
        }

        else -> "idle"
    }

    /**
     * For example, 30,000 ms of 120,000 ms gives 0.25. A duration of zero or below, which includes
     * C.TIME_UNSET, gives null. A position past the duration yields a value above 1.
     */
    private fun getProgress(
        positionMs: Long = player.currentPosition
    ): Float? {
        val durationMs = player.duration
        return if (durationMs > 0) {
            positionMs.toFloat().div(durationMs)
        } else {
            null
        }
    }

    /**
     * Built from live player state at send time, answering a GetPlayerInfoMessage.
     */
    private fun sendPlayerInfoMessage(
        originMessage: DiceMessage
    ) = sendMessage(
        DiceMessage.PlayerInfoMessage(
            playerInfo = composePlayerInfo(),
            requestMessageId = originMessage.messageId
        )
    )

    private fun sendPlayerPlayingMessage(
        originMessage: DiceMessage?
    ) = sendMessage(
        DiceMessage.PlayerPlayingMessage(
            playerState = composePlayerState("playing"),
            requestMessageId = originMessage?.messageId
        )
    )

    private fun sendPlayerPausedMessage(
        originMessage: DiceMessage?
    ) = sendMessage(
        DiceMessage.PlayerPausedMessage(
            playerState = composePlayerState("paused"),
            requestMessageId = originMessage?.messageId
        )
    )

    private fun sendPlayerVolumeInfoMessage(
        originMessage: DiceMessage?,
        volume: Float
    ) = sendMessage(
        DiceMessage.PlayerVolumeInfoMessage(
            volume = volume,
            requestMessageId = originMessage?.messageId
        )
    )

    private fun sendPlayerControlsStateMessage(
        originMessage: DiceMessage?,
        isEnabled: Boolean
    ) = sendMessage(
        DiceMessage.PlayerControlsStateMessage(
            state = EnableState.getState(isEnabled),
            requestMessageId = originMessage?.messageId
        )
    )

    /**
     * Positions are sent as decimal strings of the millisecond values.
     */
    private fun sendPlayerSeekedMessage(
        oldPosition: Long,
        newPosition: Long
    ) = sendMessage(
        DiceMessage.PlayerSeekedMessage(
            seekInfo = PlayerSeekInfo(
                id = videoData.source.id,
                type = getStreamType(videoData),
                from = oldPosition.toString(),
                to = newPosition.toString()
            )
        )
    )

    /**
     * Progress is computed from the given position but over player.duration, not the duration
     * argument, which only goes into the payload. isAtLiveEdge is computed for non-live streams
     * too.
     */
    private fun sendPlayerProgressMessage(
        originMessage: DiceMessage?,
        currentPosition: Long,
        duration: Long,
        windowStartTime: Long
    ) = sendMessage(
        DiceMessage.PlayerProgressMessage(
            progressInfo = PlayerProgressInfo(
                id = videoData.source.id,
                type = getStreamType(videoData),
                isAtLiveEdge = currentPosition.isOnLiveEdge(duration),
                progress = getProgress(currentPosition),
                currentPosition = currentPosition,
                duration = duration,
                windowStartTime = windowStartTime
            ),
            requestMessageId = originMessage?.messageId
        )
    )

    private fun sendPlayerFullScreenStateMessage(
        originMessage: DiceMessage?,
        isFullScreen: Boolean
    ) = sendMessage(
        DiceMessage.PlayerFullScreenStateMessage(
            isFullScreen = isFullScreen,
            requestMessageId = originMessage?.messageId
        )
    )

    /**
     * The list of available tracks is rebuilt on every message, so it follows track changes.
     */
    private fun sendPlayerTextTracksInfoMessage(
        originMessage: DiceMessage?,
        currentTrack: PlayerTextTracksInfo.TextTrack?,
        isEnabled: Boolean
    ) = sendMessage(
        DiceMessage.PlayerTextTracksInfoMessage(
            textTracksInfo = PlayerTextTracksInfo(
                enabled = isEnabled,
                availableTextTracks = getMessagingTextTracks(),
                enabledTextTrack = currentTrack
            ),
            requestMessageId = originMessage?.messageId
        )
    )

    private fun getMessagingTextTracks(): List<PlayerTextTracksInfo.TextTrack> {
        // Configurations without a language are dropped. If two share a language, associate keeps
        // the last one.
        val languageToUri = player.getTextTrackConfigurations()
            ?.filter { config -> config.language != null }
            ?.associate { config -> config.language!! to config.uri.toString() }

        return tracksManager.tracks
            .filter { it.isAudio.not() }
            .map {
                // Tracks without a language, or media items without side-loaded subtitle
                // configurations, get a null URI.
                val uriText = if (it.language == null || languageToUri.isNullOrEmpty()) {
                    null
                } else {
                    languageToUri[it.language]
                }

                it.toMessagingTextTrack(uriText)
            }
    }

    private fun sendPlayerAudioTracksInfoMessage(
        originMessage: DiceMessage?,
        currentTrack: PlayerAudioTracksInfo.AudioTrack?,
        isEnabled: Boolean
    ) = sendMessage(
        DiceMessage.PlayerAudioTracksInfoMessage(
            audioTracksInfo = PlayerAudioTracksInfo(
                enabled = isEnabled,
                availableAudioTracks = tracksManager.tracks.filter { it.isAudio }.map { it.toMessagingAudioTrack() },
                enabledAudioTrack = currentTrack
            ),
            requestMessageId = originMessage?.messageId
        )
    )

    /**
     * The stream type depends only on the source's live flag, not on the player.
     */
    private fun getStreamType(
        videoData: RNLoadData
    ) = StreamType.getType(videoData.source.isLive)

    //endregion

    //region player listener

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // Only user or API seeks are reported. Transitions and other discontinuity reasons send
        // nothing, and positions are in milliseconds.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            sendPlayerSeekedMessage(
                oldPosition = oldPosition.positionMs,
                newPosition = newPosition.positionMs
            )
        }
    }

    /**
     * IDLE changes send nothing here. ENDED and BUFFERING each send a state snapshot built from
     * the new state.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_ENDED -> {
                sendMessage(
                    DiceMessage.PlayerEndedMessage(
                        state = composePlayerState(playbackState)
                    )
                )
            }

            Player.STATE_BUFFERING -> {
                sendMessage(
                    DiceMessage.PlayerBufferMessage(
                        state = composePlayerState(playbackState)
                    )
                )
            }

            // READY can be reached again, for example after buffering, so both messages repeat
            // each time. The video-loaded info is sent before the ready message, whose duration is
            // a string.
            Player.STATE_READY -> {
                sendMessage(
                    DiceMessage.VideoLoadedMessage(
                        videoInfo = composePlayerInfo()
                    )
                )
                sendMessage(
                    DiceMessage.PlayerReadyMessage(
                        readyInfo = PlayerReadyInfo(
                            id = videoData.source.id,
                            type = getStreamType(videoData),
                            duration = playerManager.getDuration().toString()
                        )
                    )
                )
            }
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // Play and pause changes are ignored until the player is READY, so buffering and
        // preparation do not produce playing or paused notifications.
        if (player.playbackState != Player.STATE_READY) return

        if (playWhenReady) {
            sendPlayerPlayingMessage(null)
        } else {
            sendPlayerPausedMessage(null)
        }
    }

    override fun onVolumeChanged(volume: Float) {
        sendPlayerVolumeInfoMessage(null, volume)
    }

    /**
     * Forwards the Media3 error code name and message; the message may be null.
     */
    override fun onPlayerError(error: PlaybackException) {
        sendMessage(
            DiceMessage.PlayerErrorMessage(
                errorInfo = PlayerErrorInfo(
                    error.errorCodeName,
                    error.message
                )
            )
        )
    }

    //endregion

    fun stop() {
        // The listener is removed and collection is cancelled before the exit message is sent, so
        // no notification or request follows it from this instance.
        player.removeListener(this)
        messageScope.cancel()

        sendMessage(DiceMessage.PlayerExitMessage())
    }
}

/**
 * Reads the current configuration each time, so it reflects rotation at the moment of the call.
 */
private val Context.isLandscape: Boolean
    get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Returns the side-loaded subtitle configurations of the current media item. It is null when there
 * is no exoPlayer, no current item or no local configuration.
 */
private fun DorisPlayer.getTextTrackConfigurations(): ImmutableList<MediaItem.SubtitleConfiguration>? {
    val playerInner = exoPlayer
    val mediaItem: MediaItem? = playerInner?.currentMediaItem
    val localConf: MediaItem.LocalConfiguration? = mediaItem?.localConfiguration

    return localConf?.subtitleConfigurations
}

/**
 * Returns the URI of the first configuration whose language equals the argument, so a null
 * language matches only configurations without a language.
 */
private fun getTextTrackUri(player: DorisPlayer, language: String?): Uri? =
    player.getTextTrackConfigurations()
        ?.firstOrNull { it.language == language }
        ?.uri

// A position within 25 seconds of the duration counts as the live edge.
private fun Long.isOnLiveEdge(durationMs: Long): Boolean = this + 25000 > durationMs

/**
 * Used here only to name the messaging coroutine scope.
 */
private const val LOG_TAG = "MessagingPlugin"

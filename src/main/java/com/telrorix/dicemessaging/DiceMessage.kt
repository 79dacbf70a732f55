package com.telrorix.dicemessaging

import java.util.UUID

/**
 * Returns a new random UUID string on every call.
 */
internal fun uuid(): String = UUID.randomUUID().toString()

// all dice messages should have an id - generated identifier must also be UUID-compatible
/*
    if a message is being sent as a response to a request, set the requestMessageId to the ID of the request
    - this allows the response to be correctly handled by the requesting party
 */
sealed class DiceMessage(val name: String, val payload: Any? = null, val messageId: String) {

    // A dice message that extends this type is meant to respond to a Request DiceMessage
    abstract class ResponseDiceMessage(name: String, payload: Any? = null, messageId: String, val requestMessageId: String? = null) :
            DiceMessage(name, payload, messageId)


    /**
     * The name is free-form and is not checked against the fixed names used by the other
     * subclasses. Reusing one of those names would make a custom message indistinguishable from a
     * built-in one to anything that dispatches on name alone. The payload defaults to null. A
     * messageId left out is taken from a fresh uuid() call on every construction, because Kotlin
     * evaluates default arguments per call.
     */
    class CustomMessage(name: String, payload: Any? = null, messageId: String = uuid()) : DiceMessage(name, payload, messageId)

    /////// Messaging System

    object MessagingSystemReadyMessage: DiceMessage("MESSAGING_SYSTEM_READY", messageId = uuid())

    /**
     * Unlike the other responses, requestMessageId is required here, so an error can never be sent
     * without naming the request it answers. The error value becomes the payload and is also kept
     * as the typed error property. Build it from the incoming request's messageId, not from a new
     * id, or the requesting side cannot match the error to its request.
     */
    class RequestErrorMessage(val error: Any, requestMessageId: String, messageId: String = uuid()) :
            ResponseDiceMessage("REQUEST_ERROR", error, messageId, requestMessageId = requestMessageId)


    /////// Initial

    class InitOverlayMessage(val initOverlayInfo: InitOverlayInfo, messageId: String = uuid())
        : DiceMessage("INIT_OVERLAY", payload = initOverlayInfo, messageId = messageId)

    // response to INIT_OVERLAY
    class OverlayReadyMessage(val overlayReadyInfo: OverlayReadyInfo, requestMessageId: String? = null, messageId: String = uuid())
        : ResponseDiceMessage("OVERLAY_READY", overlayReadyInfo, messageId, requestMessageId)



    ////////////// Requests, can be sent to both app & plugin. Apps should respond with corresponding messages

    // regardless if you're a plugin or you're in the app context - you can always send some messages to the plugin context

    class GetPlayerInfoMessage(messageId: String = uuid())
        : DiceMessage("GET_CURRENT_PLAYER", null, messageId)

    // response to GET_CURRENT_PLAYER
    class PlayerInfoMessage(val playerInfo: PlayerInfo, requestMessageId: String? = null, messageId: String = uuid())
        : ResponseDiceMessage("CURRENT_PLAYER", playerInfo, messageId, requestMessageId = requestMessageId)

    // playVideoMessage
    class PlayVideoMessage(messageId: String = uuid())
        : DiceMessage("PLAY_CURRENT_VIDEO", null, messageId)

    // response to PLAY_CURRENT_VIDEO
    class PlayerPlayingMessage(val playerState: PlayerState, requestMessageId: String? = null, messageId: String = uuid())
        : ResponseDiceMessage("PLAYER_PLAYING", playerState, messageId, requestMessageId)

    // pause video message
    class PauseVideoMessage(messageId: String = uuid())
        : DiceMessage("PAUSE_CURRENT_VIDEO", null, messageId)

    // response to PAUSE_CURRENT_VIDEO
    class PlayerPausedMessage(val playerState: PlayerState, requestMessageId: String? = null, messageId: String = uuid())
        : ResponseDiceMessage("PLAYER_PAUSED", playerState, messageId, requestMessageId)

    // Load a video message
    class LoadVideoMessage(val videoId: String, messageId: String = uuid())
        : DiceMessage("LOAD_VIDEO", videoId,messageId)

    // Load next video message
    class LoadNextVideoMessage(messageId: String = uuid())
        : DiceMessage("PLAY_NEXT_VIDEO",messageId = messageId)

    // Load previous video message
    class LoadPreviousVideoMessage(messageId: String = uuid())
        : DiceMessage("PLAY_PREVIOUS_VIDEO",messageId = messageId)

    // response to LOAD_VIDEO
    class VideoLoadedMessage(val videoInfo: PlayerInfo, requestMessageId: String? = null, messageId: String = uuid())
        : ResponseDiceMessage("PLAYER_LOADED", videoInfo, messageId, requestMessageId)

    // get player fullscreen state
    class GetPlayerIsFullScreenMessage(messageId: String = uuid())
        : DiceMessage("GET_FULLSCREEN", null, messageId)

    // set player fullscreen
    class SetPlayerFullScreenMessage(val isFullScreen: Boolean, messageId: String = uuid())
        : DiceMessage("SET_FULLSCREEN", isFullScreen, messageId)

    // response to GET & SET FULLSCREEN messages
    class PlayerFullScreenStateMessage(val isFullScreen: Boolean, requestMessageId: String? = null, messageId: String = uuid())
        : ResponseDiceMessage("PLAYER_FULLSCREEN", isFullScreen, messageId, requestMessageId)

    // get player volume message
    class GetPlayerVolumeMessage(messageId: String = uuid())
        : DiceMessage("GET_VOLUME", null, messageId)

    // set volume message
    class SetPlayerVolumeMessage(val setVolumePayload: SetPlayerVolumeInfo, messageId: String = uuid())
        : DiceMessage("SET_VOLUME", setVolumePayload, messageId)

    // response to GET_VOLUME message & SET Volume
    class PlayerVolumeInfoMessage(val volume: Float, requestMessageId: String? = null, messageId: String = uuid())
        : ResponseDiceMessage("PLAYER_VOLUME", volume, messageId, requestMessageId)

    // get text tracks
    class GetPlayerTextTracksMessage(messageId: String = uuid())
        : DiceMessage("GET_TEXT_TRACKS", null, messageId)

    // set text tracks
    class SetPlayerTextTracksMessage(val setTextTracksInfo: SetPlayerTextTracksInfo, messageId: String = uuid())
        : DiceMessage("SET_TEXT_TRACKS", setTextTracksInfo, messageId)

    // text tracks info
    class PlayerTextTracksInfoMessage(val textTracksInfo: PlayerTextTracksInfo, requestMessageId: String? = null, messageId: String = uuid())
        : ResponseDiceMessage("PLAYER_TEXT_TRACKS", textTracksInfo, messageId, requestMessageId)

    // get audio tracks
    class GetPlayerAudioTracksMessage(messageId: String = uuid())
        : DiceMessage("GET_AUDIO_TRACKS", null, messageId)

    // set audio tracks
    class SetPlayerAudioTracksMessage(val setAudioTracksInfo: SetPlayerAudioTracksInfo, messageId: String = uuid())
        : DiceMessage("SET_AUDIO_TRACKS", setAudioTracksInfo, messageId)

    // audio tracks info
    class PlayerAudioTracksInfoMessage(val audioTracksInfo: PlayerAudioTracksInfo, requestMessageId: String? = null, messageId: String = uuid())
        : ResponseDiceMessage("PLAYER_AUDIO_TRACK", audioTracksInfo, messageId, requestMessageId)

    // set current player position (seek)
    class SetPlayerPositionMessage(val setPositionPayload: SetPlayerPositionInfo, messageId: String = uuid())
        : DiceMessage("SET_POSITION", setPositionPayload, messageId)

    // response to SET_POSITION
    // receive when the player has progressed
    class PlayerProgressMessage(val progressInfo: PlayerProgressInfo, requestMessageId: String? = null, messageId: String = uuid())
        : ResponseDiceMessage("PLAYER_PROGRESS", progressInfo, messageId, requestMessageId)

    // set player UI REQUEST
    class SetPlayerUiMessage(val uiInfo: SetPlayerUiInfo, messageId: String = uuid())
        : DiceMessage("SET_PLAYER_UI", uiInfo, messageId)

    // sent to plugin - called when player has seeked
    class PlayerSeekedMessage(val seekInfo: PlayerSeekInfo, messageId: String = uuid())
        : DiceMessage("PLAYER_SEEKED", seekInfo, messageId)

    // sent to plugin - triggers when player is ready
    class PlayerReadyMessage(val readyInfo: PlayerReadyInfo, messageId: String = uuid())
        : DiceMessage("PLAYER_READY", readyInfo, messageId)

    // sent to plugin
    class PlayerBufferMessage(val state: PlayerState, messageId: String = uuid())
        : DiceMessage("PLAYER_BUFFER", state, messageId)

    // sent to plugin
    class PlayerErrorMessage(val errorInfo: PlayerErrorInfo, messageId: String = uuid())
        : DiceMessage("PLAYER_ERROR", errorInfo, messageId)

    // sent to plugin
    class PlayerEndedMessage(val state: PlayerState, messageId: String = uuid())
        : DiceMessage("PLAYER_ENDED", state, messageId)

    // sent to plugin when cast state is changed in player
    class PlayerCastStateMessage(val state: String, messageId: String = uuid())
        : DiceMessage("PLAYER_CAST_STATE", state, messageId)

    // sent to plugin when pip is changed in player
    class PlayerPipStateMessage(val pipInfo: PlayerPipInfo, messageId: String = uuid())
        : DiceMessage("PLAYER_PIP", pipInfo, messageId)

    // sent to app context to resize player
    class ResizePlayer(val info: ResizePlayerInfo, messageId: String = uuid())
        : DiceMessage("RESIZE_PLAYER", info, messageId)

    // sent to app to mute player
    class MutePlayer(messageId: String = uuid())
        : DiceMessage("MUTE_PLAYER", messageId = messageId)

    // sent to app to unmute player
    class UnMutePlayer(messageId: String = uuid())
        : DiceMessage("UNMUTE_PLAYER", messageId = messageId)

    // sent to plugin and app to exit the player screen
    class PlayerExitMessage(messageId: String = uuid()): DiceMessage("PLAYER_EXIT", messageId = messageId)

    // player default controls enable/disable
    class EnablePlayerControlsMessage(messageId: String = uuid()): DiceMessage("ENABLE_PLAYER_DEFAULT_CONTROLS",messageId = messageId)
    /**
     * The flag is carried only by the message name, so this and the enable message have no
     * payload. Whichever name is sent last decides the controls state.
     */
    class DisablePlayerControlsMessage(messageId: String = uuid()): DiceMessage("DISABLE_PLAYER_DEFAULT_CONTROLS",messageId = messageId)
    /**
     * This answers both ENABLE_ and DISABLE_PLAYER_DEFAULT_CONTROLS, and the state string is sent
     * as the payload. requestMessageId defaults to null, so the same type can report a controls
     * change that no request triggered. When it replies to a request, pass that request's
     * messageId so the sender can match it.
     */
    class PlayerControlsStateMessage(val state: String, requestMessageId: String? = null, messageId: String = uuid())
        : ResponseDiceMessage("PLAYER_DEFAULT_CONTROLS_STATE", state, messageId,requestMessageId)

    // plugin sets player annotations
    class SetPlayerAnnotationsMessage(val info: SetPlayerAnnotationsInfo, messageId: String = uuid())
        : DiceMessage("SET_PLAYER_ANNOTATIONS", info, messageId)


    ////////////////// APP Messages

    // request to get epg for a channel
    class GetEpgMessage(val getEpgInfo: GetEpgInfo, messageId: String = uuid())
        : DiceMessage("GET_EPG", getEpgInfo, messageId)

    // response to get epg for a channel
    class EpgInfoMessage(val epgInfo: EpgInfo, requestMessageId: String? = null, messageId: String = uuid())
        : ResponseDiceMessage("GET_EPG_RESPONSE", epgInfo, messageId, requestMessageId)


    ////////////////// APP Messages

    // both plugin and app can send these message to each other
    class SendTrackMessage(val trackEvent: TrackEvent, messageId: String = uuid())
        : DiceMessage("TRACK", trackEvent, messageId)

    // response to track message
    class SendTrackResponseMessage(val trackEvent: TrackEvent, requestMessageId: String? = null, messageId: String = uuid())
        : ResponseDiceMessage("TRACK_RESPONSE", trackEvent, messageId, requestMessageId)

    // plugin visibility; the flag is sent as payload
    class PluginVisibilityMessage(val visible: Boolean, messageId: String = uuid())
        : DiceMessage("PLUGIN_VISIBILITY", visible, messageId = messageId)

    // app shares current video info
    class GetCurrentVideoMessage(messageId: String = uuid())
        : DiceMessage("GET_CURRENT_VIDEO", messageId = messageId)

    /**
     * This is the response to GET_CURRENT_VIDEO. The videoInfo is the payload. requestMessageId is
     * null when the app pushes the current video without being asked, and it is set to the
     * request's messageId when answering GET_CURRENT_VIDEO.
     */
    class CurrentVideoMessage(val videoInfo: CurrentVideoInfo, requestMessageId: String? = null, messageId: String = uuid())
        : ResponseDiceMessage("CURRENT_VIDEO", videoInfo, messageId, requestMessageId)

    // app and plugin shares theme info - plugin requests for theme, then app replies for theme

    // get theme & translation requests
    class GetAppThemeMessage(messageId: String = uuid())
        : DiceMessage("GET_APP_THEME", messageId = messageId)

    /**
     * This is the reply to GET_APP_THEME. The themeInfo is the payload. As with the other
     * responses, requestMessageId is null when the theme is pushed without a request.
     */
    class AppThemeMessage(val themeInfo: AppThemeInfo, requestMessageId: String? = null, messageId: String = uuid())
        : ResponseDiceMessage("APP_THEME", themeInfo, messageId, requestMessageId)

    /**
     * There is no payload, and the request is identified only by its name and messageId. The app
     * answers with APP_TRANSLATIONS.
     */
    class GetAppTranslationsMessage(messageId: String = uuid())
        : DiceMessage("GET_APP_TRANSLATIONS", messageId = messageId)

    /**
     * This is the reply to GET_APP_TRANSLATIONS. The translationsInfo is sent as the payload. Set
     * requestMessageId to the request's messageId so the reply resolves the pending request. Leave
     * it null only for unsolicited updates.
     */
    class AppTranslationsMessage(val translationsInfo: TranslationsInfo, requestMessageId: String? = null, messageId: String = uuid())
        : ResponseDiceMessage("APP_TRANSLATIONS", translationsInfo, messageId, requestMessageId)

    // plugin sends request config message - app would reply with ApiConfigMessage
    class GetApiConfigMessage(messageId: String = uuid()): DiceMessage("GET_API_CONFIG", messageId = messageId)
    /**
     * This is the reply to GET_API_CONFIG. Copy the request's messageId into requestMessageId,
     * because the plugin matches the config to its request by that id and not by the name
     * API_CONFIG.
     */
    class ApiConfigMessage(val apiConfigInfo: ApiConfigInfo, requestMessageId: String? = null, messageId: String = uuid())
        : ResponseDiceMessage("API_CONFIG", apiConfigInfo, messageId, requestMessageId)


}

/*
 * Converts a React Native ReadableMap sent from the JavaScript side into a typed DiceMessage,
 * using the map's "event" string to pick a builder. toDiceMessage is the single entry point: it
 * reads the event name, dispatches to a private builder, and falls back to a custom message that
 * carries the whole map for names it does not know. Each builder reads fields through small
 * extension properties, which supply defaults such as empty strings or null. messageId and
 * requestMessageId are read from the map and are generated when missing. Nested payloads such as
 * tracks, annotations, theme colours and API config are turned into their info objects by helper
 * functions at the end of the file.
 */
package com.ixvolio.utils

import android.graphics.Color
import com.telrorix.dicemessaging.ApiConfigInfo
import com.telrorix.dicemessaging.AppThemeInfo
import com.telrorix.dicemessaging.CurrentVideoInfo
import com.telrorix.dicemessaging.DiceMessage
import com.telrorix.dicemessaging.EnableState
import com.telrorix.dicemessaging.EpgInfo
import com.telrorix.dicemessaging.GetEpgInfo
import com.telrorix.dicemessaging.InitOverlayInfo
import com.telrorix.dicemessaging.PlayerAudioTracksInfo
import com.telrorix.dicemessaging.PlayerErrorInfo
import com.telrorix.dicemessaging.PlayerInfo
import com.telrorix.dicemessaging.PlayerPipInfo
import com.telrorix.dicemessaging.PlayerProgressInfo
import com.telrorix.dicemessaging.PlayerReadyInfo
import com.telrorix.dicemessaging.PlayerSeekInfo
import com.telrorix.dicemessaging.PlayerState
import com.telrorix.dicemessaging.PlayerTextTracksInfo
import com.telrorix.dicemessaging.ResizePlayerInfo
import com.telrorix.dicemessaging.SetPlayerAnnotationsInfo
import com.telrorix.dicemessaging.SetPlayerAudioTracksInfo
import com.telrorix.dicemessaging.SetPlayerPositionInfo
import com.telrorix.dicemessaging.SetPlayerTextTracksInfo
import com.telrorix.dicemessaging.SetPlayerUiInfo
import com.telrorix.dicemessaging.SetPlayerVolumeInfo
import com.telrorix.dicemessaging.TrackEvent
import com.telrorix.dicemessaging.TranslationsInfo
import com.telrorix.dicemessaging.VisibleState
import com.facebook.react.bridge.ReadableMap
import java.util.UUID
import kotlin.math.roundToLong

/**
 * Returns null only when the map has no "event" string. Any other unmatched name becomes a
 * CustomMessage rather than an error. MESSAGING_SYSTEM_READY yields a shared object and reads no
 * id fields.
 */
fun ReadableMap.toDiceMessage(): DiceMessage? = when (messageNameOrNull ?: return null) {
    "INIT_OVERLAY" -> createInitOverlayMessage()
    "PLAYER_READY" -> createPlayerReadyMessage()
    "PLAYER_PROGRESS" -> createPlayerProgressMessage()
    "PLAYER_PLAYING" -> createPlayerPlayingMessage()
    "PLAYER_PAUSED" -> createPlayerPausedMessage()
    "PLAYER_SEEKED" -> createPlayerSeekedMessage()
    "PLAYER_BUFFER" -> createPlayerBufferMessage()
    "PLAYER_ENDED" -> createPlayerEndedMessage()
    "PLAYER_ERROR" -> createPlayerErrorMessage()
    "PLAYER_FULLSCREEN" -> createPlayerFullScreenStateMessage()
    "PLAYER_PIP" -> createPlayerPipStateMessage()
    "PLAYER_CAST_STATE" -> createPlayerCastStateMessage()
    "PLAYER_LOADED" -> createVideoLoadedMessage()
    "GET_VOLUME" -> createGetPlayerVolumeMessage()
    "GET_FULLSCREEN" -> createGetPlayerIsFullScreenMessage()
    "PLAYER_VOLUME" -> createPlayerVolumeInfoMessage()
    "PLAYER_AUDIO_TRACK" -> createPlayerAudioTracksInfoMessage()
    "GET_AUDIO_TRACKS" -> createGetPlayerAudioTracksMessage()
    "PLAYER_TEXT_TRACKS" -> createPlayerTextTracksInfoMessage()
    "GET_TEXT_TRACKS" -> createGetPlayerTextTracksMessage()
    "GET_CURRENT_PLAYER" -> createGetPlayerInfoMessage()
    "CURRENT_PLAYER" -> createPlayerInfoMessage()
    "GET_APP_THEME" -> createGetAppThemeMessage()
    "APP_THEME" -> createAppThemeMessage()
    "GET_APP_TRANSLATIONS" -> createGetAppTranslationsMessage()
    "APP_TRANSLATIONS" -> createAppTranslationsMessage()
    "GET_API_CONFIG" -> createGetApiConfigMessage()
    "API_CONFIG" -> createApiConfigMessage()
    "PLAYER_EXIT" -> createPlayerExitMessage()
    "PLUGIN_VISIBILITY" -> createPluginVisibilityMessage()
    "REQUEST_ERROR" -> createRequestErrorMessage()
    "DISABLE_PLAYER_DEFAULT_CONTROLS" -> createDisablePlayerControlsMessage()
    "ENABLE_PLAYER_DEFAULT_CONTROLS" -> createEnablePlayerControlsMessage()
    "PLAYER_DEFAULT_CONTROLS_STATE" -> createPlayerControlsStateMessage()
    "SET_VOLUME" -> createSetPlayerVolumeMessage()
    "GET_CURRENT_VIDEO" -> createGetCurrentVideoMessage()
    "CURRENT_VIDEO" -> createCurrentVideoMessage()
    "PLAY_CURRENT_VIDEO" -> createPlayVideoMessage()
    "PAUSE_CURRENT_VIDEO" -> createPauseVideoMessage()
    "MUTE_PLAYER" -> createMutePlayerMessage()
    "UNMUTE_PLAYER" -> createUnMutePlayerMessage()
    "TRACK" -> createSendTrackMessage()
    "TRACK_RESPONSE" -> createSendTrackResponseMessage()
    "SET_PLAYER_UI" -> createSetPlayerUiMessage()
    "SET_FULLSCREEN" -> createSetPlayerFullScreenMessage()
    "GET_EPG" -> createGetEpgMessage()
    "GET_EPG_RESPONSE" -> createEpgInfoMessage()
    "LOAD_VIDEO" -> createLoadVideoMessage()
    "PLAY_NEXT_VIDEO" -> createLoadNextVideoMessage()
    "PLAY_PREVIOUS_VIDEO" -> createLoadPreviousVideoMessage()
    "RESIZE_PLAYER" -> createResizePlayerMessage()
    "SET_PLAYER_ANNOTATIONS" -> createSetPlayerAnnotationsMessage()
    "SET_AUDIO_TRACKS" -> createSetPlayerAudioTracksMessage()
    "SET_TEXT_TRACKS" -> createSetPlayerTextTracksMessage()
    "MESSAGING_SYSTEM_READY" -> DiceMessage.MessagingSystemReadyMessage
    "SET_POSITION" -> createSetPlayerPositionMessage()
    else -> createCustomMessage()
}

/**
 * The error field is the "error" map converted to a HashMap, or an empty string when that map is
 * absent, so consumers can receive either type.
 */
private fun ReadableMap.createRequestErrorMessage() = DiceMessage.RequestErrorMessage(
    error = getMap("error")?.toHashMap() ?: "",
    requestMessageId = requestMessageId,
    messageId = messageId
)

/**
 * The overlay payload is read from this same map; see createInitOverlayInfo for which fields it
 * fills.
 */
private fun ReadableMap.createInitOverlayMessage() = DiceMessage.InitOverlayMessage(
    createInitOverlayInfo(),
    messageId = messageId
)

private fun ReadableMap.createGetPlayerInfoMessage() = DiceMessage.GetPlayerInfoMessage(
    messageId = messageId
)

/**
 * Reply to GET_CURRENT_PLAYER; it carries the full PlayerInfo built from this map's top-level
 * fields.
 */
private fun ReadableMap.createPlayerInfoMessage() = DiceMessage.PlayerInfoMessage(
    createPlayerInfo(),
    requestMessageId = requestMessageId,
    messageId = messageId
)

private fun ReadableMap.createPlayVideoMessage() = DiceMessage.PlayVideoMessage(
    messageId = messageId
)

/**
 * Playing, paused, buffer and ended events all share createPlayerState, so they differ only in the
 * wrapper type.
 */
private fun ReadableMap.createPlayerPlayingMessage() = DiceMessage.PlayerPlayingMessage(
    createPlayerState(),
    requestMessageId = requestMessageId,
    messageId = messageId
)

private fun ReadableMap.createPauseVideoMessage() = DiceMessage.PauseVideoMessage(
    messageId = messageId
)

private fun ReadableMap.createPlayerPausedMessage() = DiceMessage.PlayerPausedMessage(
    createPlayerState(),
    requestMessageId = requestMessageId,
    messageId = messageId
)

/**
 * The target video comes from the "id" key and is an empty string when that key is missing.
 */
private fun ReadableMap.createLoadVideoMessage() = DiceMessage.LoadVideoMessage(
    videoId = id,
    messageId = messageId
)

private fun ReadableMap.createLoadNextVideoMessage() = DiceMessage.LoadNextVideoMessage(
    messageId = messageId
)

private fun ReadableMap.createLoadPreviousVideoMessage() = DiceMessage.LoadPreviousVideoMessage(
    messageId = messageId
)

/**
 * PLAYER_LOADED reuses the PlayerInfo builder, so it parses the same keys as CURRENT_PLAYER.
 */
private fun ReadableMap.createVideoLoadedMessage() = DiceMessage.VideoLoadedMessage(
    createPlayerInfo(),
    requestMessageId = requestMessageId,
    messageId = messageId
)

private fun ReadableMap.createGetPlayerIsFullScreenMessage() = DiceMessage.GetPlayerIsFullScreenMessage(
    messageId = messageId
)

/**
 * isFullScreen is derived from the "state" string, not from a boolean key.
 */
private fun ReadableMap.createSetPlayerFullScreenMessage() = DiceMessage.SetPlayerFullScreenMessage(
    isFullScreen = isFullScreen,
    messageId = messageId
)

private fun ReadableMap.createPlayerFullScreenStateMessage() = DiceMessage.PlayerFullScreenStateMessage(
    isFullScreen = isFullScreen,
    requestMessageId = requestMessageId,
    messageId = messageId
)

private fun ReadableMap.createGetPlayerVolumeMessage() = DiceMessage.GetPlayerVolumeMessage(
    messageId = messageId
)

/**
 * persist stays null when the "persist" key is absent, which lets the receiver tell "not given"
 * apart from false.
 */
private fun ReadableMap.createSetPlayerVolumeMessage() = DiceMessage.SetPlayerVolumeMessage(
    SetPlayerVolumeInfo(
        volume = volume,
        persist = isPersistOrNull
    ),
    messageId = messageId
)

private fun ReadableMap.createPlayerVolumeInfoMessage() = DiceMessage.PlayerVolumeInfoMessage(
    volume = volume,
    requestMessageId = requestMessageId,
    messageId = messageId
)

private fun ReadableMap.createGetPlayerTextTracksMessage() = DiceMessage.GetPlayerTextTracksMessage(
    messageId = messageId
)

/**
 * enabled is read from "state" through isTrackEnabled. The language is optional.
 */
private fun ReadableMap.createSetPlayerTextTracksMessage() = DiceMessage.SetPlayerTextTracksMessage(
    SetPlayerTextTracksInfo(
        enabled = isTrackEnabled,
        lang = langOrNull
    ),
    messageId = messageId
)

/**
 * availableSubtitles is null when the "availableSubtitles" array is missing. The enabled track is
 * null when "enabledTextTrack" is missing.
 */
private fun ReadableMap.createPlayerTextTracksInfoMessage() = DiceMessage.PlayerTextTracksInfoMessage(
    PlayerTextTracksInfo(
        isTrackEnabled,
        availableSubtitles,
        getMap("enabledTextTrack")?.createTextTrack()
    ),
    requestMessageId = requestMessageId,
    messageId = messageId
)

private fun ReadableMap.createGetPlayerAudioTracksMessage() = DiceMessage.GetPlayerAudioTracksMessage(
    messageId = messageId
)

/**
 * audioTrackId is passed through unchanged and may be null.
 */
private fun ReadableMap.createSetPlayerAudioTracksMessage() = DiceMessage.SetPlayerAudioTracksMessage(
    SetPlayerAudioTracksInfo(
        enabled = isTrackEnabled,
        audioTrackId = getString("audioTrackId")
    ),
    messageId = messageId
)

/**
 * This mirrors the text-track reply, using the "availableAudioTracks" array and the
 * "enabledAudioTrack" map.
 */
private fun ReadableMap.createPlayerAudioTracksInfoMessage() = DiceMessage.PlayerAudioTracksInfoMessage(
    PlayerAudioTracksInfo(
        isTrackEnabled,
        availableAudioTracks,
        getMap("enabledAudioTrack")?.createAudioTrack()
    ),
    requestMessageId = requestMessageId,
    messageId = messageId
)

/**
 * A missing "annotations" array produces an empty list rather than null. Each element is mapped in
 * array order.
 */
private fun ReadableMap.createSetPlayerAnnotationsMessage() = DiceMessage.SetPlayerAnnotationsMessage(
    SetPlayerAnnotationsInfo(getArray("annotations")?.let { annotations ->
        (0 until annotations.size()).map { i ->
            annotations.getMap(i)
        }.map { annotation ->
            // A missing entry falls back to the message's own fields
            with(annotation ?: this@createSetPlayerAnnotationsMessage) {
                // position and timestamp arrive as strings and are parsed with toLongOrNull, so
                // "1500" gives 1500 and "1.5" or "abc" gives 0. Only scrubSticky defaults to true;
                // the other booleans default to false.
                SetPlayerAnnotationsInfo.PlayerAnnotation(
                    type = getString("type") ?: "RECTANGLE",
                    verticalPosition = getString("verticalPosition") ?: "TOP",
                    horizontalPosition = getString("horizontalPosition") ?: "CENTER",
                    position = getString("position")?.toLongOrNull() ?: 0L,
                    liveTimestamp = getString("timestamp")?.toLongOrNull() ?: 0L,
                    marginVerticalDp = getDoubleOrNull("marginVertical")?.toFloat() ?: 0f,
                    showOnFullScreenOnly = getBooleanOrNull("showOnFullScreenOnly") ?: false,
                    scrubSticky = getBooleanOrNull("scrubSticky") ?: true,
                    clickable = getBooleanOrNull("clickable") ?: false,
                    canDrawOutsideBounds = getBooleanOrNull("canDrawOutsideBounds") ?: false,
                    minWidthInDp = getDoubleOrNull("minWidthInDp")?.toFloat(),
                    name = getString("name"),
                    thumbnailUrl = getString("thumbnailUrl"),
                    drawableResId = getIntOrNull("drawableResId"),
                    drawableSizeInDp = getDoubleOrNull("drawableSize")?.toFloat(),
                    text = getString("text"),
                    textSizeSp = getDoubleOrNull("textSize")?.toFloat(),
                    textColor = getIntOrNull("textColor")
                )
            }
        }
    } ?: emptyList()),
    messageId = messageId
)

/**
 * Numbers arrive as doubles and are rounded, so 1234.6 becomes 1235. A missing key gives 0.
 * roundToLong throws on NaN.
 */
private fun ReadableMap.createSetPlayerPositionMessage() = DiceMessage.SetPlayerPositionMessage(
    SetPlayerPositionInfo(
        position = getDoubleOrNull("position")?.roundToLong() ?: 0L,
        timestamp = getDoubleOrNull("timestamp")?.roundToLong() ?: 0L,
    ),
    messageId = messageId
)

/**
 * All numeric progress fields stay null when absent. Only id and type fall back to empty strings.
 */
private fun ReadableMap.createPlayerProgressMessage() = DiceMessage.PlayerProgressMessage(
    PlayerProgressInfo(
        id = id,
        type = type,
        isAtLiveEdge = getBooleanOrNull("isAtLiveEdge"),
        progress = getDoubleOrNull("progress")?.toFloat(),
        currentPosition = getLongOrNull("currentPosition"),
        duration = getLongOrNull("duration"),
        windowStartTime = getLongOrNull("windowStartTime")
    ),
    requestMessageId = requestMessageId,
    messageId = messageId
)
/**
 * Every field is nullable, so an absent key leaves that UI setting unspecified.
 */
private fun ReadableMap.createSetPlayerUiMessage() = DiceMessage.SetPlayerUiMessage(
    SetPlayerUiInfo(
        isCurrentPositionVisible = getBooleanOrNull("isCurrentPositionVisible"),
        isNowPlayingVisible = getBooleanOrNull("isNowPlayingVisible"),
        fullScreenTimeBarMarginStartInDp = getFloatOrNull("fullScreenTimeBarMarginStartInDp")
    ),
    messageId = messageId
)

/**
 * from and to are kept as raw strings and default to empty rather than being parsed as numbers.
 */
private fun ReadableMap.createPlayerSeekedMessage() = DiceMessage.PlayerSeekedMessage(
    PlayerSeekInfo(
        id = id,
        type = type,
        from = getString("from") ?: "",
        to = getString("to") ?: ""
    ),
    messageId = messageId
)

/**
 * duration is also kept as a string, with an empty string when it is missing.
 */
private fun ReadableMap.createPlayerReadyMessage() = DiceMessage.PlayerReadyMessage(
    PlayerReadyInfo(
        id = id,
        type = type,
        duration = getString("duration") ?: ""
    ),
    messageId = messageId
)

private fun ReadableMap.createPlayerBufferMessage() = DiceMessage.PlayerBufferMessage(
    createPlayerState(),
    messageId = messageId
)

/**
 * code falls back to an empty string. The message text may be null.
 */
private fun ReadableMap.createPlayerErrorMessage() = DiceMessage.PlayerErrorMessage(
    PlayerErrorInfo(
        code = code,
        message = getString("message")
    ),
    messageId = messageId
)

private fun ReadableMap.createPlayerEndedMessage() = DiceMessage.PlayerEndedMessage(
    createPlayerState(),
    messageId = messageId
)

/**
 * The cast state is passed on as the raw "state" string, with an empty string when absent.
 */
private fun ReadableMap.createPlayerCastStateMessage() = DiceMessage.PlayerCastStateMessage(
    state = state,
    messageId = messageId
)

/**
 * isInPip is derived from the "state" string through the shared enabled-state check.
 */
private fun ReadableMap.createPlayerPipStateMessage() = DiceMessage.PlayerPipStateMessage(
    PlayerPipInfo(
        id = code,
        isInPip = isInPip
    ),
    messageId = messageId
)

private fun ReadableMap.createMutePlayerMessage() = DiceMessage.MutePlayer(
    messageId = messageId
)

private fun ReadableMap.createUnMutePlayerMessage() = DiceMessage.UnMutePlayer(
    messageId = messageId
)

/**
 * Each margin is independent and stays null when its key is absent.
 */
private fun ReadableMap.createResizePlayerMessage() = DiceMessage.ResizePlayer(
    ResizePlayerInfo(
        getIntOrNull("marginLeft"),
        getIntOrNull("marginTop"),
        getIntOrNull("marginRight"),
        getIntOrNull("marginBottom")
    ),
    messageId = messageId
)

private fun ReadableMap.createPlayerExitMessage() = DiceMessage.PlayerExitMessage(
    messageId = messageId
)

private fun ReadableMap.createEnablePlayerControlsMessage() = DiceMessage
    .EnablePlayerControlsMessage(
    messageId = messageId
)

private fun ReadableMap.createDisablePlayerControlsMessage() = DiceMessage
    .DisablePlayerControlsMessage(
    messageId = messageId
)

/**
 * Unlike the enable and disable commands, this state reply carries the raw "state" string and a
 * requestMessageId.
 */
private fun ReadableMap.createPlayerControlsStateMessage() = DiceMessage
    .PlayerControlsStateMessage(
    state = state,
    requestMessageId = requestMessageId,
    messageId = messageId
)

/**
 * The EPG range bounds are optional strings; id defaults to an empty string.
 */
private fun ReadableMap.createGetEpgMessage() = DiceMessage.GetEpgMessage(
    GetEpgInfo(
        id = id,
        from = getString("from"),
        to = getString("to")
    ),
    messageId = messageId
)

/**
 * The EPG payload is kept as one string, and is an empty string when absent.
 */
private fun ReadableMap.createEpgInfoMessage() = DiceMessage.EpgInfoMessage(
    EpgInfo(epg = getString("epg") ?: ""),
    messageId = messageId
)

/**
 * eventName defaults to an empty string. eventData stays null when absent and is not parsed.
 */
private fun ReadableMap.createSendTrackMessage() = DiceMessage.SendTrackMessage(
    TrackEvent(
        eventName = getString("eventName") ?: "",
        eventData = getString(
            "eventData"
        )
    ),
    messageId = messageId
)

/**
 * This has the same payload as createSendTrackMessage plus requestMessageId for pairing with the
 * request.
 */
private fun ReadableMap.createSendTrackResponseMessage() = DiceMessage.SendTrackResponseMessage(
    TrackEvent(
        eventName = getString("eventName") ?: "",
        eventData = getString(
            "eventData"
        )
    ),
    requestMessageId = requestMessageId,
    messageId = messageId
)

/**
 * Visibility comes from the "state" string through VisibleState rather than EnableState.
 */
private fun ReadableMap.createPluginVisibilityMessage() = DiceMessage.PluginVisibilityMessage(
    visible = isPluginVisible,
    messageId = messageId
)

private fun ReadableMap.createGetCurrentVideoMessage() = DiceMessage.GetCurrentVideoMessage(
    messageId = messageId
)

/**
 * The id is read here and passed in explicitly; isLive is resolved by createCurrentVideoInfo from
 * this map.
 */
private fun ReadableMap.createCurrentVideoMessage() = DiceMessage.CurrentVideoMessage(
    createCurrentVideoInfo(id),
    requestMessageId = requestMessageId,
    messageId = messageId
)

private fun ReadableMap.createGetAppThemeMessage() = DiceMessage.GetAppThemeMessage(
    messageId = messageId
)

/**
 * Each colour is parsed independently, so one bad value leaves only that colour null.
 */
private fun ReadableMap.createAppThemeMessage() = DiceMessage.AppThemeMessage(
    createAppThemeInfo(),
    requestMessageId = requestMessageId,
    messageId = messageId
)

private fun ReadableMap.createGetAppTranslationsMessage() = DiceMessage.GetAppTranslationsMessage(
    messageId = messageId
)

private fun ReadableMap.createAppTranslationsMessage() = DiceMessage.AppTranslationsMessage(
    createTranslationsInfo(),
    requestMessageId = requestMessageId,
    messageId = messageId
)

private fun ReadableMap.createGetApiConfigMessage() = DiceMessage.GetApiConfigMessage(
    messageId = messageId
)

private fun ReadableMap.createApiConfigMessage() = DiceMessage.ApiConfigMessage(
    createApiConfigInfo(),
    requestMessageId = requestMessageId,
    messageId = messageId
)

/**
 * toDiceMessage returns null before reaching this builder when "event" is missing, so in practice
 * name is the event string. The whole map is forwarded as a HashMap.
 */
private fun ReadableMap.createCustomMessage() = DiceMessage.CustomMessage(
    name = messageName,
    toHashMap()
)

/**
 * Each call produces a new random UUID string.
 */
private fun uuid() = UUID.randomUUID().toString()

private val ReadableMap.messageNameOrNull: String? get() = getString("event")

private val ReadableMap.messageName: String get() = messageNameOrNull ?: ""

private val ReadableMap.idOrNull: String? get() = getString("id")

private val ReadableMap.id: String get() = idOrNull ?: ""

/**
 * When "messageId" is absent, every read calls uuid() again, so two reads of this property return
 * two different ids.
 */
private val ReadableMap.messageId: String get() = getString("messageId") ?: uuid()

/**
 * Falls back to messageId, which is itself freshly generated when "messageId" is missing from the
 * map.
 */
private val ReadableMap.requestMessageId: String get() = getString("requestMessageId")
    ?: messageId

/**
 * Nullable form is used where a payload distinguishes a missing state; state below maps missing to
 * "".
 */
private val ReadableMap.stateOrNull: String? get() = getString("state")

private val ReadableMap.state: String get() = stateOrNull ?: ""

private val ReadableMap.type: String get() = getString("type") ?: ""

private val ReadableMap.code: String get() = getString("code") ?: ""

/**
 * Delegates the default for a missing or non-numeric volume to getFloatOrDefault.
 */
private val ReadableMap.volume: Float get() = getFloatOrDefault("volume")

/**
 * The double is narrowed to Float. An absent key stays null.
 */
private val ReadableMap.progressOrNull: Float? get() = getDoubleOrNull("progress")?.toFloat()

private val ReadableMap.langOrNull: String? get() = getString("lang")

private val ReadableMap.isPersistOrNull: Boolean? get() = getBooleanOrNull("persist")

/**
 * A top-level "matchId" takes precedence; otherwise the nested "passProps" map is checked.
 */
private val ReadableMap.matchIdOrNull: String? get() = getString("matchId") ?:
    getMap("passProps")?.getString("matchId")

/**
 * This uses the same lookup order as matchIdOrNull and resolves to false when neither map has the
 * flag.
 */
private val ReadableMap.isLive: Boolean get() = getBooleanOrNull("isLive") ?:
    getMap("passProps")?.getBooleanOrNull("isLive") ?: false

/**
 * Full screen, track enabled and PIP all read this same "state" key, so the meaning depends on
 * which message is being parsed.
 */
private val ReadableMap.isEnabledState: Boolean get() = EnableState.isEnabled(getString("state"))

private val ReadableMap.isFullScreen: Boolean get() = isEnabledState

private val ReadableMap.isTrackEnabled: Boolean get() = isEnabledState

private val ReadableMap.isInPip: Boolean get() = isEnabledState

private val ReadableMap.isVisible: Boolean get() = VisibleState.isVisible(getString("state"))

private val ReadableMap.isPluginVisible: Boolean get() = isVisible

/**
 * Returns null both for a missing key and for a string that Color.parseColor rejects.
 */
private fun ReadableMap.getColorOrNull(key: String): Int? = getString(key)?.let {
    // parseColor throws IllegalArgumentException on an unknown colour string; runCatching turns
    // that into null. A value such as "#FF0000" parses to an ARGB int.
    runCatching { Color.parseColor(it) }.getOrNull()
}

/**
 * Public so that other callers can build overlay info from a map. videoInfo is set only when a
 * match id is found; apiConfigInfo is read from the nested "config" map. Translations and theme
 * are always null here.
 */
fun ReadableMap.createInitOverlayInfo() = InitOverlayInfo(
    sender = getString("sender") ?: "",
    type = getString("type") ?: "",
    videoInfo = matchIdOrNull?.let { createCurrentVideoInfo(it) },
    apiConfigInfo = getMap("config")?.createApiConfigInfo(),
    translationsInfo = null,
    themeInfo = null
)

/**
 * id is supplied by the caller: the match id for overlays, or "id" for CURRENT_VIDEO.
 */
private fun ReadableMap.createCurrentVideoInfo(id: String) = CurrentVideoInfo(
    id = id,
    isLive = isLive
)

private fun ReadableMap.createAppThemeInfo() = AppThemeInfo(
    primaryColor = getColorOrNull("primary"),
    secondaryColor = getColorOrNull("secondary"),
    backgroundColor = getColorOrNull("background"),
    tertiaryColor = getColorOrNull("tertiary")
)

/**
 * Each value is stringified with a template, so a Double 3.0 becomes "3.0" and a null value
 * becomes "null". A missing map gives an empty map.
 */
private fun ReadableMap.createTranslationsInfo() = TranslationsInfo(
    translations = getMap("translations")?.toHashMap()?.mapValues { "${it.value}" }
        ?: emptyMap()
)

/**
 * The source keys differ from the field names: "pubnubSubscribeKey" and "pubnubChannelName" use a
 * lowercase n, and serverUrl comes from "apiHost". Only realm and serverUrl default to empty
 * strings.
 */
private fun ReadableMap.createApiConfigInfo() = ApiConfigInfo(
    realm = getString("realm") ?: "",
    authorization = getString("authorization"),
    pubNubUserId = getString("pubNubUserId"),
    pubNubSubscribeKey = getString("pubnubSubscribeKey"),
    pubNubChannelName = getString("pubnubChannelName"),
    serverUrl = getString("apiHost") ?: "",
)

/**
 * state here is non-null with an empty-string default, whereas PlayerInfo keeps the nullable form.
 */
private fun ReadableMap.createPlayerState() = PlayerState(
    id = id,
    type = type,
    state = state,
    progress = progressOrNull
)

/**
 * The filterValues step removes null entries before the !! assertion, so extras holds only
 * non-null values, or is null when there is no "extras" map.
 */
private fun ReadableMap.createPlayerInfo() = PlayerInfo(
    id = id,
    type = type,
    title = getString("title"),
    state = stateOrNull,
    progress = progressOrNull,
    subtitles = getString("subtitles"),
    availableSubtitles = availableSubtitles,
    enabledSubtitles = getIntOrNull("enabledSubtitles"),
    pip = getBooleanOrNull("pip"),
    extras = getMap("extras")?.toHashMap()?.filterValues { it != null }?.mapValues { it.value!! }
)

/**
 * A null entry in the array is replaced by the enclosing map, so that track is built from the
 * message's own id, label and lang. A missing array yields null.
 */
private val ReadableMap.availableAudioTracks get() = getArray("availableAudioTracks")?.let {
    (0 until it.size()).map { i -> it.getMap(i) }.map { track ->
        (track ?: this).createAudioTrack()
    }
}

/**
 * Every field is nullable; id uses the "id" key without the empty-string default.
 */
private fun ReadableMap.createAudioTrack() = PlayerAudioTracksInfo.AudioTrack(
    id = idOrNull,
    label = getString("label"),
    lang = langOrNull
)

/**
 * This follows the same null-entry fallback as availableAudioTracks, but builds text tracks.
 */
private val ReadableMap.availableSubtitles get() = getArray("availableSubtitles")?.let {
    (0 until it.size()).map { i -> it.getMap(i) }.map { track ->
        (track ?: this).createTextTrack()
    }
}

/**
 * kind, label, lang and src are copied as optional strings with no defaults.
 */
private fun ReadableMap.createTextTrack() = PlayerTextTracksInfo.TextTrack(
    kind = getString("kind"),
    label = getString("label"),
    lang = langOrNull,
    src = getString("src")
)

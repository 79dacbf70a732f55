/*
 * Converts every DiceMessage subtype into a React Native bridge map that can be sent to
 * JavaScript. The public extension picks a private per-type builder through a `when` over the
 * sealed subtypes. Every builder starts from `createBaseMap`, which writes the event name and
 * message id. Builders for replies start from `createResponseMap` instead, which also adds the id
 * of the request they answer. Small `WritableMap` helpers then add shared fields under fixed JS
 * keys, converting Float and Int values to Double and turning booleans into state strings or
 * keeping them as booleans, depending on the field.
 */
package com.ixvolio.utils

import com.telrorix.dicemessaging.DiceMessage
import com.telrorix.dicemessaging.EnableState
import com.telrorix.dicemessaging.PlayerAudioTracksInfo
import com.telrorix.dicemessaging.PlayerInfo
import com.telrorix.dicemessaging.PlayerState
import com.telrorix.dicemessaging.PlayerTextTracksInfo
import com.telrorix.dicemessaging.SetPlayerAnnotationsInfo
import com.telrorix.dicemessaging.VisibleState
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import okhttp3.internal.toHexString

/**
 * Entry point for turning a message into JS data; each call allocates a fresh map, so the result
 * is never shared between messages.
 */
fun DiceMessage.createJsData(): ReadableMap  {
    // The `is` checks smart-cast `message`, so the compiler statically binds each branch to the
    // matching private overload. A new subtype without its own branch falls through to `else`
    // rather than failing to compile.
    return when(val message = this) {
        is DiceMessage.MessagingSystemReadyMessage -> createReadableMap(message)
        is DiceMessage.RequestErrorMessage -> createReadableMap(message)
        is DiceMessage.GetPlayerInfoMessage -> createReadableMap(message)
        is DiceMessage.PlayerInfoMessage -> createReadableMap(message)
        is DiceMessage.PlayVideoMessage -> createReadableMap(message)
        is DiceMessage.PlayerPlayingMessage -> createReadableMap(message)
        is DiceMessage.PauseVideoMessage -> createReadableMap(message)
        is DiceMessage.PlayerPausedMessage -> createReadableMap(message)
        is DiceMessage.LoadVideoMessage -> createReadableMap(message)
        is DiceMessage.LoadNextVideoMessage -> createReadableMap(message)
        is DiceMessage.LoadPreviousVideoMessage -> createReadableMap(message)
        is DiceMessage.VideoLoadedMessage -> createReadableMap(message)
        is DiceMessage.GetPlayerIsFullScreenMessage -> createReadableMap(message)
        is DiceMessage.SetPlayerFullScreenMessage -> createReadableMap(message)
        is DiceMessage.PlayerFullScreenStateMessage -> createReadableMap(message)
        is DiceMessage.GetPlayerVolumeMessage -> createReadableMap(message)
        is DiceMessage.SetPlayerVolumeMessage -> createReadableMap(message)
        is DiceMessage.PlayerVolumeInfoMessage -> createReadableMap(message)
        is DiceMessage.GetPlayerTextTracksMessage -> createReadableMap(message)
        is DiceMessage.SetPlayerTextTracksMessage -> createReadableMap(message)
        is DiceMessage.PlayerTextTracksInfoMessage -> createReadableMap(message)
        is DiceMessage.GetPlayerAudioTracksMessage -> createReadableMap(message)
        is DiceMessage.SetPlayerAudioTracksMessage -> createReadableMap(message)
        is DiceMessage.PlayerAudioTracksInfoMessage -> createReadableMap(message)
        is DiceMessage.SetPlayerAnnotationsMessage -> createReadableMap(message)
        is DiceMessage.SetPlayerPositionMessage -> createReadableMap(message)
        is DiceMessage.PlayerProgressMessage -> createReadableMap(message)
        is DiceMessage.SetPlayerUiMessage -> createReadableMap(message)
        is DiceMessage.PlayerSeekedMessage -> createReadableMap(message)
        is DiceMessage.PlayerReadyMessage -> createReadableMap(message)
        is DiceMessage.PlayerBufferMessage -> createReadableMap(message)
        is DiceMessage.PlayerErrorMessage -> createReadableMap(message)
        is DiceMessage.PlayerEndedMessage -> createReadableMap(message)
        is DiceMessage.PlayerCastStateMessage -> createReadableMap(message)
        is DiceMessage.PlayerPipStateMessage -> createReadableMap(message)
        is DiceMessage.MutePlayer -> createReadableMap(message)
        is DiceMessage.UnMutePlayer -> createReadableMap(message)
        is DiceMessage.ResizePlayer -> createReadableMap(message)
        is DiceMessage.PlayerExitMessage -> createReadableMap(message)
        is DiceMessage.EnablePlayerControlsMessage -> createReadableMap(message)
        is DiceMessage.DisablePlayerControlsMessage -> createReadableMap(message)
        is DiceMessage.PlayerControlsStateMessage -> createReadableMap(message)
        is DiceMessage.GetEpgMessage -> createReadableMap(message)
        is DiceMessage.EpgInfoMessage -> createReadableMap(message)
        is DiceMessage.SendTrackMessage -> createReadableMap(message)
        is DiceMessage.SendTrackResponseMessage -> createReadableMap(message)
        is DiceMessage.PluginVisibilityMessage -> createReadableMap(message)
        is DiceMessage.GetCurrentVideoMessage -> createReadableMap(message)
        is DiceMessage.CurrentVideoMessage -> createReadableMap(message)
        is DiceMessage.GetAppThemeMessage -> createReadableMap(message)
        is DiceMessage.AppThemeMessage -> createReadableMap(message)
        is DiceMessage.GetAppTranslationsMessage -> createReadableMap(message)
        is DiceMessage.AppTranslationsMessage -> createReadableMap(message)
        is DiceMessage.GetApiConfigMessage -> createReadableMap(message)
        is DiceMessage.ApiConfigMessage -> createReadableMap(message)
        is DiceMessage.CustomMessage -> createJsData(message)
        else -> {
            // The fallback map carries only the "event" key, with no "messageId" or payload, so JS
            // can still tell which message arrived even though none of its fields are mapped.
            val readableMap = Arguments.createMap()
            readableMap.putMessageName(message.name)
            readableMap
        }
    }
}

/**
 * Messages with no fields of their own, like this one, reduce to the base map: {"event",
 * "messageId"}.
 */
private fun createReadableMap(message: DiceMessage.MessagingSystemReadyMessage): ReadableMap {
    return createBaseMap(message)
}

/**
 * `putAny` receives the error value as-is, so whatever JS type it becomes depends on that helper,
 * not on this builder.
 */
private fun createReadableMap(message: DiceMessage.RequestErrorMessage): ReadableMap {
    val readableMap = createResponseMap(message)
    readableMap.putAny("error", message.error)
    return readableMap
}

private fun createReadableMap(message: DiceMessage.GetPlayerInfoMessage): ReadableMap {
    return createBaseMap(message)
}

/**
 * Replies carrying `PlayerInfo` flatten its fields into the top level of the map next to
 * "requestMessageId" instead of nesting them under a sub-key.
 */
private fun createReadableMap(message: DiceMessage.PlayerInfoMessage): ReadableMap {
    val readableMap = createResponseMap(message)
    readableMap.putPlayerInfo(message.playerInfo)
    return readableMap
}

private fun createReadableMap(message: DiceMessage.PlayVideoMessage): ReadableMap {
    return createBaseMap(message)
}

/**
 * Playing and paused replies share `putPlayerState`, so JS sees the same id/type/state/progress
 * shape for both and tells them apart only by "event".
 */
private fun createReadableMap(message: DiceMessage.PlayerPlayingMessage): ReadableMap {
    val readableMap = createResponseMap(message)
    readableMap.putPlayerState(message.playerState)
    return readableMap
}

private fun createReadableMap(message: DiceMessage.PauseVideoMessage): ReadableMap {
    return createBaseMap(message)
}

private fun createReadableMap(message: DiceMessage.PlayerPausedMessage): ReadableMap {
    val readableMap = createResponseMap(message)
    readableMap.putPlayerState(message.playerState)
    return readableMap
}

/**
 * The video id is written under the generic "id" key, the same key that state and info messages
 * use for their id.
 */
private fun createReadableMap(message: DiceMessage.LoadVideoMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    readableMap.putId(message.videoId)
    return readableMap
}

private fun createReadableMap(message: DiceMessage.LoadNextVideoMessage): ReadableMap {
    return createBaseMap(message)
}

private fun createReadableMap(message: DiceMessage.LoadPreviousVideoMessage): ReadableMap {
    return createBaseMap(message)
}

private fun createReadableMap(message: DiceMessage.VideoLoadedMessage): ReadableMap {
    val readableMap = createResponseMap(message)
    readableMap.putPlayerInfo(message.videoInfo)
    return readableMap
}

private fun createReadableMap(message: DiceMessage.GetPlayerIsFullScreenMessage): ReadableMap {
    return createBaseMap(message)
}

/**
 * The boolean full-screen flag is sent as a state string under "state", not as a JS boolean.
 */
private fun createReadableMap(message: DiceMessage.SetPlayerFullScreenMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    readableMap.putEnableState(message.isFullScreen)
    return readableMap
}

private fun createReadableMap(message: DiceMessage.PlayerFullScreenStateMessage): ReadableMap {
    val readableMap = createResponseMap(message)
    readableMap.putEnableState(message.isFullScreen)
    return readableMap
}

private fun createReadableMap(message: DiceMessage.GetPlayerVolumeMessage): ReadableMap {
    return createBaseMap(message)
}

/**
 * Volume goes out as a Double. "persist" is present only when the payload sets it, so JS must
 * treat a missing key as "not given".
 */
private fun createReadableMap(message: DiceMessage.SetPlayerVolumeMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    readableMap.putVolume(message.setVolumePayload.volume)
    message.setVolumePayload.persist?.let { readableMap.putBoolean("persist", it) }
    return readableMap
}

private fun createReadableMap(message: DiceMessage.PlayerVolumeInfoMessage): ReadableMap {
    val readableMap = createResponseMap(message)
    readableMap.putVolume(message.volume)
    return readableMap
}

private fun createReadableMap(message: DiceMessage.GetPlayerTextTracksMessage): ReadableMap {
    return createBaseMap(message)
}

/**
 * "state" holds the enabled flag as a string, while "lang" is written unconditionally and may
 * therefore be a null value in JS.
 */
private fun createReadableMap(message: DiceMessage.SetPlayerTextTracksMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    readableMap.putEnableState(message.setTextTracksInfo.enabled)
    readableMap.putString("lang", message.setTextTracksInfo.lang)
    return readableMap
}

/**
 * In this reply the "availableTextTracks" and "enabledTextTrack" keys are always present. When the
 * source value is null they hold JS null instead of being omitted, unlike the optional keys in
 * most other builders.
 */
private fun createReadableMap(message: DiceMessage.PlayerTextTracksInfoMessage): ReadableMap {
    val readableMap = createResponseMap(message)
    readableMap.putEnableState(message.textTracksInfo.enabled)

    // Each track becomes its own map, so the array keeps the list order and holds an empty array
    // for an empty list.
    val array : ReadableArray? = message.textTracksInfo.availableTextTracks?.let {
        textTrackArrayToReadableArray(it)
    }
    readableMap.putArray("availableTextTracks", array)

    // The enabled track uses the same map shape as the entries of the available array, so JS can
    // compare the two directly.
    val map : ReadableMap? = message.textTracksInfo.enabledTextTrack?.let {
        it.toReadableMap()
    }
    readableMap.putMap("enabledTextTrack", map)

    return readableMap
}

private fun createReadableMap(message: DiceMessage.GetPlayerAudioTracksMessage): ReadableMap {
    return createBaseMap(message)
}

/**
 * Mirrors the text-track setter, but identifies the chosen track by "audioTrackId" instead of a
 * language.
 */
private fun createReadableMap(message: DiceMessage.SetPlayerAudioTracksMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    readableMap.putEnableState(message.setAudioTracksInfo.enabled)
    readableMap.putString("audioTrackId", message.setAudioTracksInfo.audioTrackId)
    return readableMap
}

/**
 * Same layout as the text-track reply: both keys are always present, with null for a missing list
 * or a missing enabled track.
 */
private fun createReadableMap(message: DiceMessage.PlayerAudioTracksInfoMessage): ReadableMap {
    val readableMap = createResponseMap(message)
    readableMap.putEnableState(message.audioTracksInfo.enabled)

    val array : ReadableArray? = message.audioTracksInfo.availableAudioTracks?.let {
        audioTrackArrayToReadableArray(it)
    }
    readableMap.putArray("availableAudioTracks", array)

    val map : ReadableMap? = message.audioTracksInfo.enabledAudioTrack?.let {
        it.toReadableMap()
    }
    readableMap.putMap("enabledAudioTrack", map)

    return readableMap
}

/**
 * Builds one map per annotation inside an "annotations" array. Nullable styling fields are left
 * out when absent, while the descriptive strings are always written.
 */
private fun createReadableMap(message: DiceMessage.SetPlayerAnnotationsMessage): ReadableMap {
    val readableMap = createBaseMap(message)

    val annotations = Arguments.createArray()
    // An empty annotation list still produces an empty "annotations" array, never a missing key.
    for(annotation in message.info.annotations) {
        val annotationMap = Arguments.createMap()
        annotationMap.putBoolean("clickable", annotation.clickable)
        // Drawable id and text colour stay Ints. The dp and sp sizes become Doubles, and their JS
        // keys drop the unit suffixes ("drawableSize", "textSize").
        annotation.drawableResId?.let { annotationMap.putInt("drawableResId", it) }
        annotation.drawableSizeInDp?.let { annotationMap.putDouble("drawableSize", it.toDouble()) }
        annotationMap.putString("horizontalPosition", annotation.horizontalPosition)
        annotationMap.putDouble("marginVertical", annotation.marginVerticalDp.toDouble())
        annotationMap.putString("name", annotation.name)
        // Position and live timestamp are sent as their `toString()` text, not as numbers, so JS
        // has to parse them if it needs arithmetic.
        annotationMap.putString("position", annotation.position.toString())
        annotationMap.putString("timestamp", annotation.liveTimestamp.toString())
        annotationMap.putBoolean("scrubSticky", annotation.scrubSticky)
        annotationMap.putBoolean("showOnFullScreenOnly", annotation.showOnFullScreenOnly)
        annotationMap.putString("text", annotation.text)
        annotation.textColor?.let { annotationMap.putInt("textColor",it) }
        annotation.textSizeSp?.let { annotationMap.putDouble("textSize", it.toDouble()) }
        annotationMap.putString("thumbnailUrl", annotation.thumbnailUrl)
        annotationMap.putString("type", annotation.type)
        annotationMap.putString("verticalPosition", annotation.verticalPosition)
        annotations.pushMap(annotationMap)
    }
    readableMap.putArray("annotations", annotations)
    return readableMap
}

/**
 * Position is always sent as a Double. "timestamp" appears only when the payload has one.
 */
private fun createReadableMap(message: DiceMessage.SetPlayerPositionMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    readableMap.putDouble("position", message.setPositionPayload.position.toDouble())
    message.setPositionPayload.timestamp?.let { readableMap.putDouble("timestamp",it.toDouble()) }
    return readableMap
}

/**
 * A progress reply can be sparse: only event, ids, id and type are written for sure. The live-edge
 * flag, progress, position, duration and window start are each added only when non-null.
 */
private fun createReadableMap(message: DiceMessage.PlayerProgressMessage): ReadableMap {
    val readableMap = createResponseMap(message)
    readableMap.putId(message.progressInfo.id)
    readableMap.putType(message.progressInfo.type)
    message.progressInfo.isAtLiveEdge?.let { readableMap.putBoolean("isAtLiveEdge", it)  }
    readableMap.putProgressIfNonNull(message.progressInfo.progress)
    message.progressInfo.currentPosition?.let { readableMap.putDouble("currentPosition", it.toDouble())  }
    message.progressInfo.duration?.let { readableMap.putDouble("duration", it.toDouble()) }
    message.progressInfo.windowStartTime?.let { readableMap.putDouble("windowStartTime", it.toDouble()) }
    return readableMap
}

/**
 * Each UI toggle is optional, and a missing key means the payload left that setting unspecified.
 */
private fun createReadableMap(message: DiceMessage.SetPlayerUiMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    message.uiInfo.isCurrentPositionVisible?.let {  readableMap.putBoolean("isCurrentPositionVisible", it) }
    message.uiInfo.isNowPlayingVisible?.let { readableMap.putBoolean("isNowPlayingVisible", it) }
    message.uiInfo.fullScreenTimeBarMarginStartInDp?.let { readableMap.putDouble("fullScreenTimeBarMarginStartInDp", it.toDouble()) }
    return readableMap
}

/**
 * Seek notices use the base map, so they carry no "requestMessageId". "from" and "to" are passed
 * through as strings.
 */
private fun createReadableMap(message: DiceMessage.PlayerSeekedMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    readableMap.putId(message.seekInfo.id)
    readableMap.putType(message.seekInfo.type)
    readableMap.putString("from", message.seekInfo.from)
    readableMap.putString("to", message.seekInfo.to)
    return readableMap
}

/**
 * Duration is passed through as a string here, unlike the numeric "duration" in progress replies.
 */
private fun createReadableMap(message: DiceMessage.PlayerReadyMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    readableMap.putId(message.readyInfo.id)
    readableMap.putType(message.readyInfo.type)
    readableMap.putString("duration", message.readyInfo.duration)
    return readableMap
}

/**
 * Buffer and ended notices reuse `putPlayerState`, so their layout matches the playing and paused
 * replies, minus "requestMessageId".
 */
private fun createReadableMap(message: DiceMessage.PlayerBufferMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    readableMap.putPlayerState(message.state)
    return readableMap
}

/**
 * Error "code" and "message" share the map with "messageId". Only the key "message" carries the
 * error text.
 */
private fun createReadableMap(message: DiceMessage.PlayerErrorMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    readableMap.putString("code", message.errorInfo.code)
    readableMap.putString("message", message.errorInfo.message)
    return readableMap
}

private fun createReadableMap(message: DiceMessage.PlayerEndedMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    readableMap.putPlayerState(message.state)
    return readableMap
}

/**
 * The cast state is written as given, with no boolean-to-string conversion.
 */
private fun createReadableMap(message: DiceMessage.PlayerCastStateMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    readableMap.putState(message.state)
    return readableMap
}

/**
 * PiP status combines the player "id" with an enable-state string under "state".
 */
private fun createReadableMap(message: DiceMessage.PlayerPipStateMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    readableMap.putId(message.pipInfo.id)
    readableMap.putEnableState(message.pipInfo.isInPip)
    return readableMap
}

private fun createReadableMap(message: DiceMessage.MutePlayer): ReadableMap {
    return createBaseMap(message)
}

private fun createReadableMap(message: DiceMessage.UnMutePlayer): ReadableMap {
    return createBaseMap(message)
}

/**
 * Margins are Ints and each one is written only when set, so JS receives just the sides being
 * changed.
 */
private fun createReadableMap(message: DiceMessage.ResizePlayer): ReadableMap {
    val readableMap = createBaseMap(message)
    message.info.marginLeft?.let { readableMap.putInt("marginLeft", it) }
    message.info.marginRight?.let { readableMap.putInt("marginRight", it) }
    message.info.marginTop?.let { readableMap.putInt("marginTop", it) }
    message.info.marginBottom?.let { readableMap.putInt("marginBottom", it) }
    return readableMap
}

private fun createReadableMap(message: DiceMessage.PlayerExitMessage): ReadableMap {
    return createBaseMap(message)
}

private fun createReadableMap(message: DiceMessage.EnablePlayerControlsMessage): ReadableMap {
    return createBaseMap(message)
}

private fun createReadableMap(message: DiceMessage.DisablePlayerControlsMessage): ReadableMap {
    return createBaseMap(message)
}

/**
 * Controls state is a reply, so JS can match it to the enable or disable request through
 * "requestMessageId".
 */
private fun createReadableMap(message: DiceMessage.PlayerControlsStateMessage): ReadableMap {
    val readableMap = createResponseMap(message)
    readableMap.putState(message.state)
    return readableMap
}

private fun createReadableMap(message: DiceMessage.EpgInfoMessage): ReadableMap {
    val readableMap = createResponseMap(message)
    readableMap.putString("epg", message.epgInfo.epg)
    return readableMap
}

/**
 * The EPG request carries the id plus a "from"/"to" range, all as strings with no numeric
 * conversion.
 */
private fun createReadableMap(message: DiceMessage.GetEpgMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    readableMap.putId(message.getEpgInfo.id)
    readableMap.putString("from", message.getEpgInfo.from)
    readableMap.putString("to", message.getEpgInfo.to)
    return readableMap
}

/**
 * "eventData" is omitted when null, so JS sees only "eventName" for events without data.
 */
private fun createReadableMap(message: DiceMessage.SendTrackMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    readableMap.putString("eventName", message.trackEvent.eventName)
    message.trackEvent.eventData?.let { readableMap.putAny("eventData", it) }
    return readableMap
}

private fun createReadableMap(message: DiceMessage.SendTrackResponseMessage): ReadableMap {
    val readableMap = createResponseMap(message)
    readableMap.putString("eventName", message.trackEvent.eventName)
    message.trackEvent.eventData?.let { readableMap.putAny("eventData", it) }
    return readableMap
}

/**
 * Visibility uses `VisibleState` strings under "state", which is the same key the enable-state
 * helper uses.
 */
private fun createReadableMap(message: DiceMessage.PluginVisibilityMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    readableMap.putVisibleState(message.visible)
    return readableMap
}

private fun createReadableMap(message: DiceMessage.GetCurrentVideoMessage): ReadableMap {
    return createBaseMap(message)
}

/**
 * Only the current video's id is sent, not the full player info.
 */
private fun createReadableMap(message: DiceMessage.CurrentVideoMessage): ReadableMap {
    val readableMap = createResponseMap(message)
    readableMap.putId(message.videoInfo.id)
    return readableMap
}

private fun createReadableMap(message: DiceMessage.GetAppThemeMessage): ReadableMap {
    return createBaseMap(message)
}

/**
 * Each theme colour becomes a "#"-prefixed lowercase hex string, or a JS null when unset. The hex
 * form has no fixed width: 0xFF2196F3 gives "#ff2196f3", while a value whose top byte is zero is
 * shorter.
 */
private fun createReadableMap(message: DiceMessage.AppThemeMessage): ReadableMap {
    val readableMap = createResponseMap(message)

    // The value is not padded, so leading zero digits are dropped. For example, 0x0000FF yields
    // "#ff".
    val primaryColor: String? = message.themeInfo.primaryColor?.let {
        "#" + it.toHexString()
    }
    readableMap.putString("primaryColor", primaryColor)

    val secondaryColor: String? = message.themeInfo.secondaryColor?.let {
        "#" + it.toHexString()
    }
    readableMap.putString("secondaryColor", secondaryColor)

    val tertiaryColor: String? = message.themeInfo.tertiaryColor?.let {
        "#" + it.toHexString()
    }
    readableMap.putString("tertiaryColor", tertiaryColor)

    val backgroundColor: String? = message.themeInfo.backgroundColor?.let {
        "#" + it.toHexString()
    }
    readableMap.putString("backgroundColor", backgroundColor)

    return readableMap
}

private fun createReadableMap(message: DiceMessage.GetAppTranslationsMessage): ReadableMap {
    return createBaseMap(message)
}

/**
 * Translations are nested under "translations" rather than spread across the top level, so their
 * keys cannot collide with "event" or "messageId".
 */
private fun createReadableMap(message: DiceMessage.AppTranslationsMessage): ReadableMap {
    val readableMap = createResponseMap(message)

    val translationsMap = Arguments.createMap()
    // Every entry is copied one to one. An empty map still produces an empty nested "translations"
    // map.
    for ((key, value) in message.translationsInfo.translations) {
        translationsMap.putString(key, value)
    }

    readableMap.putMap("translations",translationsMap)

    return readableMap
}

private fun createReadableMap(message: DiceMessage.GetApiConfigMessage): ReadableMap {
    return createBaseMap(message)
}

/**
 * Several JS keys differ from the Kotlin property names: `serverUrl` goes out as "apiHost", and
 * the PubNub key and channel use a lowercase "n" ("pubnubSubscribeKey", "pubnubChannelName").
 */
private fun createReadableMap(message: DiceMessage.ApiConfigMessage): ReadableMap {
    val readableMap = createResponseMap(message)
    readableMap.putString("realm", message.apiConfigInfo.realm)
    readableMap.putString("authorization", message.apiConfigInfo.authorization)
    readableMap.putString("pubNubUserId", message.apiConfigInfo.pubNubUserId)
    readableMap.putString("pubnubSubscribeKey", message.apiConfigInfo.pubNubSubscribeKey)
    readableMap.putString("pubnubChannelName", message.apiConfigInfo.pubNubChannelName)
    readableMap.putString("apiHost", message.apiConfigInfo.serverUrl)
    return readableMap
}

/**
 * Custom messages pass their payload through `putAny` under "payload" with no schema. This
 * overload is named `createJsData`, so it sits outside the `createReadableMap` set.
 */
private fun createJsData(message: DiceMessage.CustomMessage): ReadableMap {
    val readableMap = createBaseMap(message)
    readableMap.putAny("payload", message.payload)
    return readableMap
}

/**
 * Returns a `WritableMap` rather than a `ReadableMap`, so callers can keep adding fields. Every
 * reply map starts with "event", "messageId" and "requestMessageId", written in that order.
 */
private fun createResponseMap(message: DiceMessage.ResponseDiceMessage) : WritableMap {
    val readableMap = createBaseMap(message)
    readableMap.putString("requestMessageId", message.requestMessageId)
    return readableMap
}

/**
 * Shared root of all typed builders. Any field that every message must carry belongs here.
 */
private fun createBaseMap(message: DiceMessage) : WritableMap {
    val readableMap = Arguments.createMap()
    readableMap.putMessageName(message.name)
    readableMap.putString("messageId", message.messageId)
    return readableMap
}

/**
 * Writes id, type, state and optional progress flat into the map. It uses the "state" key, so
 * calling an enable- or visible-state helper on the same map afterwards would overwrite that
 * value.
 */
private fun WritableMap.putPlayerState(playerState: PlayerState) {
    this.putId(playerState.id)
    this.putType(playerState.type)
    this.putState(playerState.state)
    this.putProgressIfNonNull(playerState.progress)
}

/**
 * Flattens player info into the caller's map. Keys backed by nullable-checked values
 * ("availableSubtitles", "enabledSubtitles", "pip", "extras") are left out when absent, while
 * "title" and "subtitles" are always written.
 */
private fun WritableMap.putPlayerInfo(playerInfo: PlayerInfo) {
    this.putId(playerInfo.id)
    this.putType(playerInfo.type)
    this.putString("title", playerInfo.title)
    this.putState(playerInfo.state)
    this.putProgressIfNonNull(playerInfo.progress)

    // The subtitle list reuses the text-track conversion, so its entries have the same
    // kind/label/lang/src shape as "availableTextTracks".
    playerInfo.availableSubtitles?.let {
        val array : ReadableArray? = textTrackArrayToReadableArray(it)
        array?.let {
            this.putArray("availableSubtitles", it)
        }

    }
    // "subtitles" is a string, while "enabledSubtitles" is an Int. The two are separate keys and
    // are not derived from each other.
    this.putString("subtitles", playerInfo.subtitles)
    playerInfo.enabledSubtitles?.let { this.putInt("enabledSubtitles", it) }
    playerInfo.pip?.let { this.putBoolean("pip", it) }
    playerInfo.extras?.let { this.putAny("extras", it) }
}

/**
 * The message name is stored under "event", which is the key JS dispatches on.
 */
private fun WritableMap.putMessageName(name: String?) {
    putString("event", name)
}

private fun WritableMap.putId(id: String?) {
    putString("id", id)
}

private fun WritableMap.putType(type: String?) {
    putString("type", type)
}

private fun WritableMap.putState(state: String?) {
    putString("state", state)
}

/**
 * Float becomes Double because bridge maps have no Float setter. Widening can show extra digits in
 * JS, for example 0.1f gives 0.10000000149011612.
 */
private fun WritableMap.putVolume(volume: Float) {
    putDouble("volume", volume.toDouble())
}

/**
 * When progress is null the "progress" key is left out entirely rather than set to null.
 */
private fun WritableMap.putProgressIfNonNull(progress: Float?) {
    progress?.let { putDouble("progress", it.toDouble()) }
}

/**
 * Maps the boolean to the string that `EnableState.getState` returns and stores it under "state",
 * sharing that key with `putState`.
 */
private fun WritableMap.putEnableState(enabled: Boolean) {
    putString("state", EnableState.getState(enabled))
}

/**
 * Same pattern as `putEnableState`, but the string comes from `VisibleState`.
 */
private fun WritableMap.putVisibleState(visible: Boolean) {
    putString("state", VisibleState.getState(visible))
}

/**
 * Preserves list order. An empty list returns an empty array, never null.
 */
private fun textTrackArrayToReadableArray(tracks: List<PlayerTextTracksInfo.TextTrack>) : ReadableArray {
    val array = Arguments.createArray()
    for(track in tracks) {
        array.pushMap(track.toReadableMap())
    }
    return array
}

/**
 * Writes all four track fields unconditionally, so a null field shows up as a JS null rather than
 * a missing key.
 */
private fun PlayerTextTracksInfo.TextTrack.toReadableMap() : ReadableMap {
    val map = Arguments.createMap()
    map.putString("kind", this.kind)
    map.putString("label", this.label)
    map.putString("lang", this.lang)
    map.putString("src", this.src)
    return map
}

/**
 * Audio counterpart of the text-track conversion, with the same ordering and empty-list behaviour.
 */
private fun audioTrackArrayToReadableArray(tracks: List<PlayerAudioTracksInfo.AudioTrack>) : ReadableArray {
    val array = Arguments.createArray()
    for(track in tracks) {
        array.pushMap(track.toReadableMap())
    }
    return array
}

/**
 * Audio tracks expose "id" where text tracks expose "kind" and "src". Both share "label" and
 * "lang".
 */
private fun PlayerAudioTracksInfo.AudioTrack.toReadableMap() : ReadableMap {
    val map = Arguments.createMap()
    map.putString("id", this.id)
    map.putString("label", this.label)
    map.putString("lang", this.lang)
    return map
}

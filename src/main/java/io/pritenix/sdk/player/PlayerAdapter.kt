/*
 * Connects a DzPlayer to the DzAdapter base class. On construction it registers a
 * DelegatingPlayerListener with the player and then sends a PlayerReady event. The listener gets a
 * PlayerListenerEnv that holds references to this adapter's methods and to player lookups, so
 * player callbacks come back here as state, flux data and metadata updates. Metadata takes the
 * streaming protocol from the media MIME type and falls back to the URL extension. The overridden
 * getters read the player each time, and most of them return a fixed fallback value when the
 * player throws.
 */
package io.pritenix.sdk.player

import io.pritenix.sdk.BaseContext
import io.pritenix.sdk.DzAdapter
import io.pritenix.sdk.data.memory.to
import io.pritenix.sdk.model.Event
import io.pritenix.sdk.model.FluxData
import io.pritenix.sdk.model.Media
import io.pritenix.sdk.model.MetaData
import io.pritenix.sdk.model.toEvent
import io.pritenix.sdk.utils.validateDuration

class PlayerAdapter(
    private val player: DzPlayer, baseContext: BaseContext
) : DzAdapter(baseContext) {
    /**
     * The trackIndex and isLive lambdas read the player each time they are called, so they return
     * current values rather than values captured at construction.
     */
    private val listenerEnv = PlayerListenerEnv(
        ::setStateInFluxData,
        ::setState,
        ::setIsLive,
        ::isPlayingAd,
        ::isSessionAlive,
        ::playWhenReady,
        ::isPlaying,
        ::updateMetadataWithMedia,
        ::onTrackChange,
        { first, second ->
            // the adapter takes the two dimensions in the opposite order
            setPlayerDimensions(second, first)
        },
        ::onVolumeChanged,
        ::setFluxData,
        ::setMetaData,
        ::bitrate,
        {
            player.trackIndex
        },
        {
            // isLive can be null, and comparing it with true makes null count as not live.
            player.isLive == true
        }
    )
    private val listener = DelegatingPlayerListener(listenerEnv)

    init {
        // The listener is attached before PlayerReady is sent, and it is declared above init, so
        // it is already initialized at this point.
        player.addListener(listener)
        sendEvent(Event.Type.PlayerReady.toEvent())
    }

    private fun setStateInFluxData(state: DzPlayerState) {
        val type = FluxData.Type.PLAYER_STATE
        val playState: String = when (state) {
            DzPlayerState.Idle -> {
                "idle"
            }
            DzPlayerState.Ready -> {
                // Ready is split by playWhenReady, so Ready with playWhenReady false is reported
                // as "paused".
                if (player.playWhenReady) "playing" else "paused"
            }
            DzPlayerState.Ended -> {
                "ended"
            }
            DzPlayerState.Buffering -> {
                "buffering"
            }
        }
        setFluxData(type.to(playState))
    }

    /**
     * Does nothing when there is no current media. SUBTITLES is true only for a non-blank caption
     * language, but CURRENT_SUBTITLES is set for any non-null language, including a blank one.
     */
    private fun updateMetadataWithMedia() {
        currentMedia?.let {
            val format = streamingProtocol(it.url, it.mimeType)
            // The format has already been through the MIME conversion, so a converted name such as
            // "HLS" matches no pattern on this second pass and is passed through unchanged.
            format?.let { format ->
                setMetaData(
                    MetaData.Type.STREAMING_PROTOCOL, convertMimeTypeToProtocol(format)
                )
            }
            setMetaData(MetaData.Type.TITLE, it.title)
            setMetaData(MetaData.Type.SOURCE, it.url)
            setMetaData(MetaData.Type.ASSET_ID, it.assetId)
            setMetaData(MetaData.Type.SUBTITLES, !it.closeCaptionLang.isNullOrBlank())
            setMetaData(MetaData.Type.DESCRIPTION, it.secondaryTitle)
            it.closeCaptionLang?.let { closeCaptionLang ->
                setFluxData(FluxData.Type.CURRENT_SUBTITLES.to(closeCaptionLang))
            }
        }
    }

    /**
     * The MIME conversion returns its input when nothing matches, so the URL fallback runs only
     * for a null mimeType; an unknown non-null type such as "audio/aac" is returned as it is.
     */
    private fun streamingProtocol(url: String?, mimeType: String?): String? {
        var format = convertMimeTypeToProtocol(mimeType)
        if (format == null) {
            format = convertURLExtensionToProtocol(url)
        }
        return format
    }

    /**
     * Patterns are checked case-insensitively as substrings in the listed order, and the first one
     * contained wins; null or unmatched input is returned unchanged.
     */
    private fun convertMimeTypeToProtocol(mimeType: String?): String? {
        mimeType?.run {
            when {
                contains("application/x-mpegURL", true) -> return "HLS"
                contains("application/dash+xml", true) -> return "DASH"
                contains("application/octet-stream", true) -> return "Smooth"
                contains("video/x-flv", true) -> return "Flash"
                contains("video/mp4", true) -> return "MP4"
                contains("video/MP2T", true) -> return "MPEG2-TS"
                contains("video/3gpp", true) -> return "3GPP"
                contains("video/quicktime", true) -> return "Quicktime"
                contains("video/x-msvideo", true) -> return "AVI"
                contains("video/x-ms-wmv", true) -> return "Windows Media"
            }

        }
        return mimeType
    }

    private fun convertURLExtensionToProtocol(url: String?): String? {
        // Uses the text after the last dot, or an empty string when there is no dot. A URL with a
        // query, such as "a.m3u8?x=1", gives "m3u8?x=1" and maps to null.
        return if (url == null) null else when (url.substringAfterLast('.', "")) {
            "ts" -> "MPEG2-TS"
            "3gp" -> "3GPP"
            "avi" -> "AVI"
            "flv" -> "Flash"
            "m3u" -> "HLS"
            "m4a" -> "MP4"
            "m4b" -> "MP4"
            "m4p" -> "MP4"
            "m4r" -> "MP4"
            "m4v" -> "MP4"
            "mp4" -> "MP4"
            "mov" -> "Quicktime"
            "wmv" -> "Windows Media"
            "m3u8" -> "HLS"
            else -> null
        }
    }

    @Deprecated(
        message = "API warning - Please don't use it directly", replaceWith = ReplaceWith("Pritenix.removeContext()")
    )
    /**
     * Tears down in a fixed order: the listener first, then the player, then the base class.
     */
    override fun onDestroy() {
        listener.clear()
        player.onClear()
        super.onDestroy()
    }

    /**
     * This getter and the guarded ones below catch any player exception and return false for
     * flags, 0 for numbers, -1.0 for the window start and "Unknown" for the name. speed,
     * currentMedia and sdkVersion have no such guard.
     */
    override val playWhenReady: Boolean get() {
        return try {
            player.playWhenReady
        } catch (e: Exception) {
            false
        }
    }

    override val speed: Float get() {
        return player.speed
    }

    override val isPlaying: Boolean get() {
        return try {
            player.isPlaying
        } catch (e: Exception) {
            false
        }
    }

    override val isPause: Boolean get() {
        return try {
            // A player exception makes both isPause and isPlaying return false at the same time.
            !player.isPlaying
        } catch (e: Exception) {
            false
        }
    }

    override val playHeadDuration: Long get() {
        return try {
            player.currentPosition
        } catch (e: Exception) {
            0
        }
    }

    override val contentDurationMs: Long get() {
        return try {
            // Both durations go through validateDuration, and an exception thrown there also gives
            // 0.
            player.contentDuration.validateDuration()
        } catch (e: Exception) {
            0
        }
    }

    override val bufferDuration: Long get() {
        return try {
            player.bufferDuration.validateDuration()
        } catch (e: Exception) {
            0
        }
    }

    override val bitrate: Int get() {
        return try {
            player.bitrate
        } catch (e: Exception) {
            0
        }
    }

    override val volume: Int get() {
        return try {
            player.volume
        } catch (e: Exception) {
            0
        }
    }

    override val isMuted: Boolean get() {
        return try {
            player.isMuted
        } catch (e: Exception) {
            false
        }
    }

    override val defaultMuted: Boolean get() {
        return try {
            player.defaultMuted
        } catch (e: Exception) {
            false
        }
    }

    override val audioBitrate: Int get() {
        return try {
            player.audioBitrate
        } catch (e: Exception) {
            0
        }
    }

    override val currentMedia: Media? get() {
        return player.currentMediaItem
    }

    override val currentWindowStart: Double get() {
        return try {
            player.currentWindowStart
        } catch (e: Exception) {
            -1.0
        }
    }

    override val playerName: String get() {
        return try {
            player.name
        } catch (e: Exception) {
            "Unknown"
        }
    }

    override val sdkVersion: String get() {
        return player.sdkVersion
    }
}

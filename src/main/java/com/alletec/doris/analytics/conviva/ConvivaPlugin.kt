/*
 * Bridges an ExoPlayer instance and its ad events to the Conviva SDK for the lifetime of one
 * playback. Construction initializes the SDK, builds linked video and ad analytics objects,
 * registers the plugin as a player listener and reports a playback request with content metadata
 * built from ConvivaData. Player callbacks then track the user-wait period and playback end, while
 * onAdEvent maps each ad event to the matching ad-break or ad call. The initialized, userIsWaiting
 * and videoLoaded flags are shared by these paths and are reset together by releaseSdk, so a later
 * player state change can start a fresh session.
 */
package com.alletec.doris.analytics.conviva

import android.content.Context

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.ExoPlayer

import com.conviva.sdk.ConvivaAdAnalytics
import com.conviva.sdk.ConvivaAnalytics
import com.conviva.sdk.ConvivaSdkConstants
import com.conviva.sdk.ConvivaVideoAnalytics
import com.alletec.doris.ExoDorisLibraryInfo
import com.alletec.doris.analytics.AnalyticsPlugin
import com.alletec.doris.entity.AdPosition
import com.alletec.doris.entity.AdProvider
import com.alletec.doris.entity.AdType
import com.alletec.doris.entity.DorisAdEvent
import com.alletec.doris.entity.DorisAdEvent.AdBreakEnded
import com.alletec.doris.entity.DorisAdEvent.AdBreakStarted
import com.alletec.doris.entity.DorisAdEvent.AdEnded
import com.alletec.doris.entity.DorisAdEvent.AdInfoEvent
import com.alletec.doris.entity.DorisAdEvent.AdLoaded
import com.alletec.doris.entity.DorisAdEvent.AdPaused
import com.alletec.doris.entity.DorisAdEvent.AdResumed
import com.alletec.doris.entity.DorisAdEvent.AdSkipped
import com.alletec.doris.entity.DorisAdEvent.AdStarted

import java.util.concurrent.TimeUnit

class ConvivaPlugin(
    context: Context,
    exoPlayer: ExoPlayer,
    private val convivaData: ConvivaData
) : AnalyticsPlugin(context, exoPlayer), Player.Listener {
    /**
     * Guards initSdk so repeated state callbacks start at most one session until releaseSdk clears
     * it.
     */
    private var initialized = false
    /**
     * Stays null when no customer key is set, which turns every reporting call below into a no-op
     * through the safe calls.
     */
    private var videoAnalytics: ConvivaVideoAnalytics? = null
    private var adAnalytics: ConvivaAdAnalytics? = null
    /**
     * True only between USER_WAIT_STARTED and USER_WAIT_ENDED, so the end event is never sent
     * without a start.
     */
    private var userIsWaiting = false
    private var videoLoaded = false

    init {
        initSdk()
    }

    /**
     * With a null customer key nothing happens and the plugin stays inert.
     */
    private fun initSdk() {
        if (!initialized && convivaData.customerKey != null) {
            // Debug mode passes a settings map with a gateway and debug log level; release mode
            // uses the SDK defaults.
            if (convivaData.isDebug) {
                Log.d(TAG, "Init Conviva SDK (debug).")
                val settings = hashMapOf<String, Any>()
                settings["gatewayUrl"] = convivaData.debugProxyUrl ?: ""
                settings["logLevel"] = ConvivaSdkConstants.LogLevel.DEBUG
                ConvivaAnalytics.init(context, convivaData.customerKey, settings)
            } else {
                Log.d(TAG, "Init Conviva SDK (release).")
                ConvivaAnalytics.init(context, convivaData.customerKey)
            }

            videoAnalytics = ConvivaAnalytics.buildVideoAnalytics(context)
            // The ad analytics is bound to the video analytics, so it must be built after it.
            adAnalytics = ConvivaAnalytics.buildAdAnalytics(context, videoAnalytics)

            // Set before startMonitoring so that a state callback fired during monitoring setup
            // cannot re-enter initialization.
            initialized = true
            startMonitoring()
        }
    }

    private fun startMonitoring() {
        Log.d(TAG, "Start monitoring Conviva events.")
        val convivaMetadata = hashMapOf<String, Any>()
        // The id falls back to "NA", so this key is always present.
        convivaMetadata.putIfNotNull("c3.cm.id", convivaData.id ?: "NA")
        "c3.cm.contentType".putIfNotNull(convivaMetadata) { if (convivaData.isLive) "Live" else "VOD" }
        convivaMetadata.putIfNotNull("Conviva.assetName", convivaData.assetName)
        convivaMetadata.putIfNotNull("Conviva.isLive", convivaData.isLive)
        convivaMetadata.putIfNotNull("Conviva.playerName", convivaData.playerName)
        convivaMetadata.putIfNotNull("Conviva.viewerId", convivaData.viewEverId)
        convivaMetadata.putIfNotNull("Conviva.streamUrl", convivaData.streamUrl)
        convivaMetadata.putIfNotNull(
            "Conviva.defaultResource",
            getDefaultResource(convivaData.streamUrl)
        )
        convivaMetadata.putIfNotNull("Conviva.framework", "ExoDoris")
        convivaMetadata.putIfNotNull(
            "Conviva.frameworkVersion",
            convivaData.playerVersion ?: ExoDorisLibraryInfo().version
        )

        // Registering here routes track, playWhenReady, state and error callbacks into this
        // plugin.
        exoPlayer.addListener(this)
        videoAnalytics?.run {
            setPlayer(exoPlayer)
            // Opens the Conviva session with the metadata gathered above, after the player is
            // attached.
            reportPlaybackRequested(convivaMetadata)
        }
    }

    // Player.Listener
    override fun onTracksChanged(tracks: Tracks) {
        // Runs once per session: for example, a player prepared with playWhenReady false reports
        // USER_WAIT_STARTED here, and the later play call ends the wait in onPlayWhenReadyChanged.
        if (!videoLoaded) { // First time that content is loaded
            videoLoaded = true
            if (!exoPlayer.playWhenReady) { // Playback not requested yet, the user is waiting
                userIsWaiting = true
                videoAnalytics?.reportPlaybackEvent(ConvivaSdkConstants.Events.USER_WAIT_STARTED.toString())
            }
        }
    }

    // Player.Listener
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        if (userIsWaiting && playWhenReady) {
            userIsWaiting = false
            videoAnalytics?.reportPlaybackEvent(ConvivaSdkConstants.Events.USER_WAIT_ENDED.toString())
        }
    }

    // Player.Listener
    override fun onPlaybackStateChanged(playbackState: Int) {
        // The listener stays attached after release, so the next non-ended state (such as
        // buffering on replay) passes through initSdk and starts a new session.
        if (playbackState == Player.STATE_ENDED) {
            // Playback finished (Stop Conviva SDK)
            releaseSdk()
            return
        }

        // Start Conviva SDK again if it is not initialized
        initSdk()
    }

    override fun onAdEvent(adEvent: DorisAdEvent) {
        when (adEvent) {
            is AdLoaded -> {
                // An ad load also reports the content playback state as playing before the ad
                // player info and load are sent.
                videoAnalytics?.reportPlaybackMetric(
                    "Conviva.playback_state",
                    ConvivaSdkConstants.PlayerState.PLAYING
                )
                adAnalytics?.setAdPlayerInfo(adEvent.asConvivaAdPlayerInfo())
                adAnalytics?.reportAdLoaded(adEvent.asConvivaAdMetadata())
            }

            is AdBreakStarted -> {
                // The player type and ad type are both derived from the same ad type, so a live
                // client-side break is reported with a separate player.
                videoAnalytics?.reportAdBreakStarted(
                    adEvent.adType.asPlayerType(),
                    adEvent.adType.asConvivaAdType(),
                    adEvent.asConvivaAdBreakInfo()
                )
            }

            is AdBreakEnded -> videoAnalytics?.reportAdBreakEnded()

            is AdStarted -> {
                adAnalytics?.reportAdStarted(adEvent.asConvivaAdMetadata())
                adAnalytics?.reportAdMetric(
                    "Conviva.playback_state",
                    ConvivaSdkConstants.PlayerState.PLAYING
                )
            }

            is AdEnded -> adAnalytics?.reportAdEnded()

            is AdPaused -> adAnalytics?.reportAdMetric(
                "Conviva.playback_state",
                ConvivaSdkConstants.PlayerState.PAUSED
            )

            is AdResumed -> adAnalytics?.reportAdMetric(
                "Conviva.playback_state",
                ConvivaSdkConstants.PlayerState.PLAYING
            )

            is AdSkipped -> adAnalytics?.reportAdSkipped()

            is DorisAdEvent.Error -> adAnalytics?.reportAdError(
                adEvent.error.message,
                ConvivaSdkConstants.ErrorSeverity.WARNING
            )

            else -> {
                /* Other ad events are not reported to Conviva. */
            }
        }
    }

    /**
     * Unlike playback end, an error also removes the listener, so no later state change can
     * restart the SDK.
     */
    override fun onError(error: PlaybackException) {
        Log.d(TAG, "Playback error, release the Conviva plugin.")
        release()
    }

    override fun release() {
        Log.d(TAG, "Releasing Conviva plugin.")
        exoPlayer.removeListener(this)
        releaseSdk()
    }

    /**
     * The end of playback is reported before the analytics objects and the SDK are released, since
     * reporting needs a live session.
     */
    private fun releaseSdk() {
        Log.d(TAG, "Releasing Conviva SDK.")
        videoAnalytics?.reportPlaybackEnded()
        videoAnalytics?.release()
        adAnalytics?.release()
        ConvivaAnalytics.release()

        // Clearing all three flags lets the next initSdk pass its guard and lets user-wait
        // tracking restart from the first track change.
        initialized = false
        userIsWaiting = false
        videoLoaded = false
    }

    // ======================================================
    // Conviva mapping
    // ======================================================
    private fun AdBreakStarted.asConvivaAdBreakInfo(): Map<String, Any> {
        // Position mapping yields "" rather than null, so "Conviva.podPosition" is always stored,
        // for example as "" when podInfo is null, while "Conviva.podIndex" is skipped.
        return hashMapOf<String, Any>().apply {
            "Conviva.podIndex".putIfNotNull(this) { podInfo?.podIndex }
            "Conviva.podPosition".putIfNotNull(this) {
                podInfo?.podPosition.asConvivaAdPosition()
            }
        }
    }

    private fun AdInfoEvent.asConvivaAdMetadata(): Map<String, Any> {
        return hashMapOf<String, Any>().apply {
            "c3.ad.technology".putIfNotNull(this) {
                // A null adType yields null here and the key is omitted.
                adType?.asConvivaAdType()?.asDescription()
            }
            "c3.ad.adStitcher".putIfNotNull(this) { adType?.asAdStitcher() }
            // Without adInfo only the technology and stitcher keys can appear.
            adInfo?.let {
                "c3.ad.adManagerName".putIfNotNull(this) { it.adProvider.providerName }
                "c3.ad.adManagerVersion".putIfNotNull(this) {
                    it.adProvider.adManagerVersion()
                }
                "c3.ad.id".putIfNotNull(this) { it.adIds?.adId }
                "c3.ad.videoAssetName".putIfNotNull(this) { it.title }
                "c3.ad.description".putIfNotNull(this) { it.description }
                "c3.ad.univAdIdVal".putIfNotNull(this) { it.adIds?.adUniversalId }
                "c3.ad.univAdIdReg".putIfNotNull(this) { it.adUniversalIdRegistry }
                "c3.ad.system".putIfNotNull(this) { it.adSystem }
                "c3.ad.position".putIfNotNull(this) {
                    // As with the break info, a missing pod gives an empty string, so
                    // "c3.ad.position" is always present when adInfo exists.
                    it.podInfo?.podPosition.asConvivaAdPosition()
                }
                "c3.ad.sequence".putIfNotNull(this) { it.overlayInfo?.indexInfo?.adIndex }
                "c3.ad.creativeId".putIfNotNull(this) { it.adIds?.creativeId }
            }
        }
    }

    private fun AdInfoEvent.asConvivaAdPlayerInfo(): Map<String, Any> {
        return hashMapOf<String, Any>().apply {
            "Conviva.streamUrl".putIfNotNull(this) {
                // A null adType or a missing ad tag leaves "Conviva.streamUrl" out.
                adType?.getAdStreamUrl(exoPlayer)
            }
            "Conviva.defaultResource".putIfNotNull(this) {
                // The resource is derived from the content URL, not from the ad URL.
                getDefaultResource(convivaData.streamUrl)
            }
            "Conviva.isLive".putIfNotNull(this) { convivaData.isLive }
            adInfo?.let {
                "Conviva.assetName".putIfNotNull(this) { it.title }
                "Conviva.duration".putIfNotNull(this) {
                    // Conversion truncates, so 15999 ms is reported as 15 seconds.
                    TimeUnit.MILLISECONDS.toSeconds(it.durationMs)
                }
                "Conviva.framework".putIfNotNull(this) { it.adProvider.providerName }
                "Conviva.frameworkVersion".putIfNotNull(this) {
                    it.adProvider.adManagerVersion()
                }
            }
        }
    }

    private fun AdType.getAdStreamUrl(exoPlayer: ExoPlayer): String? {
        // This when has no else branch, so adding an AdType value fails to compile until it is
        // mapped here.
        return when (this) {
            AdType.IMA_CSAI, AdType.IMA_CSAI_LIVE -> {
                // Client-side ads take the ad tag URI of the current media item; server-side and
                // cast ads share the content stream URL.
                getAdTagUrl(exoPlayer)
            }

            AdType.IMA_DAI, AdType.YO_SSAI, AdType.AMT_SSAI, AdType.CAST_AD -> {
                convivaData.streamUrl
            }
        }
    }

    private fun getAdTagUrl(exoPlayer: ExoPlayer): String? {
        // Any missing link in the chain (no item, no local configuration, no ads configuration)
        // gives null.
        return exoPlayer.currentMediaItem?.localConfiguration?.adsConfiguration?.adTagUri?.toString()
    }

    private fun getDefaultResource(streamUrl: String): String {
        // Matching ignores case and the first match wins, so a URL containing both substrings
        // gives the first label; a URL with neither gives "NA".
        return when {
            streamUrl.contains("akamai", true) -> {
                "AKAMAI"
            }

            streamUrl.contains("fastly", true) -> {
                "FASTLY"
            }

            else -> "NA"
        }
    }

    private fun AdPosition?.asConvivaAdPosition(): String {
        // Null or any other position maps to "", never to null.
        return when (this) {
            AdPosition.PREROLL -> "Pre-roll"
            AdPosition.MIDROLL -> "Mid-roll"
            AdPosition.POSTROLL -> "Post-roll"
            else -> ""
        }
    }

    private fun AdType?.asConvivaAdType(): ConvivaSdkConstants.AdType {
        // A null type falls into the else branch and counts as server side.
        return when (this) {
            AdType.IMA_CSAI, AdType.IMA_CSAI_LIVE -> ConvivaSdkConstants.AdType.CLIENT_SIDE
            else -> ConvivaSdkConstants.AdType.SERVER_SIDE
        }
    }

    private fun ConvivaSdkConstants.AdType.asDescription(): String {
        return when (this) {
            ConvivaSdkConstants.AdType.SERVER_SIDE -> "Server Side"
            ConvivaSdkConstants.AdType.CLIENT_SIDE -> "Client Side"
        }
    }

    private fun AdType?.asPlayerType(): ConvivaSdkConstants.AdPlayer {
        // Only live client-side ads use a separate player; every other type, including null, is
        // reported on the content player.
        return when (this) {
            AdType.IMA_CSAI_LIVE -> ConvivaSdkConstants.AdPlayer.SEPARATE
            else -> ConvivaSdkConstants.AdPlayer.CONTENT
        }
    }

    private fun AdType.asAdStitcher(): String? {
        // Client-side and cast types return null, so the stitcher key is omitted for them.
        return when (this) {
            AdType.IMA_DAI -> "Google DAI"
            AdType.YO_SSAI -> "VelnoDex"
            AdType.AMT_SSAI -> "AWS MediaTailor"
            else -> null
        }
    }

    private fun AdProvider.adManagerVersion(): String {
        // Exhaustive over AdProvider, so a new provider must be given a version string here.
        return when (this) {
            AdProvider.IMA -> "3.33.0"
            AdProvider.YO_SPACE -> "3.8.1"
            AdProvider.MEDIA_TAILOR -> "1.1.2"
        }
    }

    companion object {
        private val TAG = ConvivaPlugin::class.java.name
    }
}

/**
 * The key is the receiver and the value is computed lazily once; a null result leaves the map
 * unchanged.
 */
private fun String.putIfNotNull(map: MutableMap<String, Any>, value: (() -> Any?)) {
    value()?.let { map[this] = it }
}

/**
 * Eager variant for values already at hand; null values are skipped rather than stored.
 */
private fun MutableMap<String, Any>.putIfNotNull(key: String, value: Any?) {
    if (value != null) {
        put(key, value)
    }
}

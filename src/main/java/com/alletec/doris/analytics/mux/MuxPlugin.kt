/*
 * Reports an ExoPlayer's playback errors, orientation, screen size, video changes, audio language
 * and ads to Mux through one MuxStatsSdkMedia3 instance built in init. That instance exists only
 * when the customer player data has a non-empty environment key, and release() clears it. Every
 * public method checks it first and does nothing without it; getImaAdsListener then returns null.
 * Errors are reported by hand, and each report is followed by a ViewEndEvent. Server-side inserted
 * ad events arrive as DorisAdEvent, become Mux ad events, get AdData attached, and go to the SDK's
 * AdCollector.
 */
package com.alletec.doris.analytics.mux

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import com.alletec.doris.analytics.AnalyticsPlugin
import com.alletec.doris.datasaver.BandwidthPolicy
import com.alletec.doris.datasaver.DataSaverUtils
import com.alletec.doris.entity.AdType
import com.alletec.doris.entity.DorisAdEvent
import com.alletec.doris.utils.getCurrentWindowSizeCompat
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.mux.stats.sdk.core.MuxSDKViewOrientation
import com.mux.stats.sdk.core.events.playback.AdBreakEndEvent
import com.mux.stats.sdk.core.events.playback.AdBreakStartEvent
import com.mux.stats.sdk.core.events.playback.AdEndedEvent
import com.mux.stats.sdk.core.events.playback.AdErrorEvent as MuxAdErrorEvent
import com.mux.stats.sdk.core.events.playback.AdEvent as MuxAdEvent
import com.mux.stats.sdk.core.events.playback.AdFirstQuartileEvent
import com.mux.stats.sdk.core.events.playback.AdMidpointEvent
import com.mux.stats.sdk.core.events.playback.AdPauseEvent
import com.mux.stats.sdk.core.events.playback.AdPlayEvent
import com.mux.stats.sdk.core.events.playback.AdPlayingEvent
import com.mux.stats.sdk.core.events.playback.AdResponseEvent
import com.mux.stats.sdk.core.events.playback.AdThirdQuartileEvent
import com.mux.stats.sdk.core.events.playback.ViewEndEvent
import com.mux.stats.sdk.core.model.AdData
import com.mux.stats.sdk.core.model.CustomData
import com.mux.stats.sdk.core.model.CustomerData
import com.mux.stats.sdk.core.model.PlayerData
import com.mux.stats.sdk.media3_ima.MuxImaAdsListener
import com.mux.stats.sdk.muxstats.AdCollector
import com.mux.stats.sdk.muxstats.ExoPlayerBinding
import com.mux.stats.sdk.muxstats.MuxErrorException
import com.mux.stats.sdk.muxstats.MuxStatsSdkMedia3

/**
 * Mux analytics plugin.
 */
class MuxPlugin(
    context: Context,
    player: ExoPlayer,
    private var muxData: MuxData, correlationId: String?,
    bandwidthPolicy: BandwidthPolicy?, url: String
) : AnalyticsPlugin(context, player) {

    companion object {
        private val TAG = MuxPlugin::class.java.name

        /**
         * Used whenever an ExoPlaybackException has no usable cause, or has a renderer cause that
         * is not a decoder initialization failure.
         */
        private const val UNKNOWN_ERROR_CODE = -1

        /**
         * Labels written into customData2 to describe the bandwidth policy in effect when the
         * plugin was built.
         */
        private const val CUSTOM_DATA_DATA_SAVER = "Data Saver"
        private const val CUSTOM_DATA_HIGHER_BANDWIDTH = "Higher Bandwidth"
        private const val CUSTOM_DATA_DATA_SAVER_AUTO = "Data Saver (Auto)"
        private const val CUSTOM_DATA_HIGHER_BANDWIDTH_AUTO = "Higher Bandwidth (Auto)"
    }

    /**
     * Null when no environment key was given or after release().
     */
    private var muxStatsExoPlayer: MuxStatsSdkMedia3<ExoPlayer>? = null

    init {
        val customerVideoData = muxData.getCustomerVideoData(url)
        // A missing customerPlayerData, a null key or an empty key all skip creation, leaving the
        // plugin inert.
        muxStatsExoPlayer = muxData.customerPlayerData?.environmentKey?.takeIf { it.isNotEmpty() }?.let { environmentKey ->
            val customerData = CustomerData(muxData.customerPlayerData, customerVideoData, null)
            val customData = CustomData()
            // The slots are fixed: customData1 holds the correlation id, customData2 the bandwidth
            // label, and customData3 the audio language, which onSelectAudioTrack sets later.
            if (correlationId != null) {
                customData.customData1 = correlationId
            }
            if (bandwidthPolicy != null) {
                // AUTO is resolved once here, at construction, and is not refreshed later by this
                // class.
                customData.customData2 = getBandwidthPolicyDataPoint(bandwidthPolicy)
            }
            customerData.customData = customData
            return@let MuxStatsSdkMedia3<ExoPlayer>(
                context, environmentKey,
                customerData,
                player,
                null,
                playerBinding = ExoPlayerBinding()
            ).apply {
                // onError and handleExoPlaybackException do the reporting instead.
                setAutomaticErrorTracking(false) // we'll track errors ourselves
            }
        }
    }

    /**
     * Unwraps baseContext one ContextWrapper at a time until an Activity turns up; an application
     * context or other non-Activity chain yields null.
     */
    private val activity: Activity?
        get() {
            var ctx = context
            while (ctx is ContextWrapper) {
                if (ctx is Activity) return ctx
                ctx = ctx.baseContext
            }
            return null
        }

    /**
     * Takes Configuration orientation values; anything other than portrait or landscape, such as
     * undefined, only logs an error.
     */
    fun setDeviceOrientation(orientation: Int) {
        muxStatsExoPlayer?.also { muxStats ->
            when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    muxStats.orientationChange(MuxSDKViewOrientation.PORTRAIT)
                }
                Configuration.ORIENTATION_LANDSCAPE -> {
                    muxStats.orientationChange(MuxSDKViewOrientation.LANDSCAPE)
                }
                else -> {
                    Log.e(TAG, "Invalid device orientation in MuxPlugin.")
                }
            }
        }
    }

    /**
     * Reporting the error and then dispatching ViewEndEvent must happen in this order, so the
     * error lands in the view being ended.
     */
    override fun onError(error: PlaybackException) {
        muxStatsExoPlayer?.also { muxStats ->
            if (error is ExoPlaybackException) {
                handleExoPlaybackException(muxStats, error)
            } else {
                // Non-ExoPlayer exceptions keep their own code, with a message of the form
                // "<errorCodeName>: <message>".
                muxStats.error(
                    MuxErrorException(error.errorCode, error.errorCodeName + ": " + error.message)
                )
            }
            muxStats.dispatch(ViewEndEvent(input = PlayerData()))
        }
    }

    private fun handleExoPlaybackException(muxStats: MuxStatsSdkMedia3<*>, error: ExoPlaybackException) {
        // The cause is read from the accessor that matches the type; remote errors and unknown
        // types have no cause.
        val cause = when (error.type) {
            ExoPlaybackException.TYPE_SOURCE -> error.sourceException
            ExoPlaybackException.TYPE_REMOTE -> null
            ExoPlaybackException.TYPE_RENDERER -> error.rendererException
            ExoPlaybackException.TYPE_UNEXPECTED -> error.unexpectedException
            else -> null
        }
        // && binds before ||, so this reads: no cause, or a renderer error whose cause is not a
        // decoder init failure. Example: a renderer error with a generic cause yields code -1 and
        // only error.message.
        val playerError = if (cause == null || error.type == ExoPlaybackException.TYPE_RENDERER &&
            cause !is MediaCodecRenderer.DecoderInitializationException
        ) {
            MuxErrorException(UNKNOWN_ERROR_CODE, error.message)
        } else {
            if (cause is MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                val detailMsg = when {
                    cause.codecInfo == null -> {
                        ": Unable to instantiate decoder for " + cause.mimeType
                    }
                    cause.cause is MediaCodecUtil.DecoderQueryException -> {
                        ": Unable to query device decoders"
                    }
                    cause.secureDecoderRequired -> {
                        ": No secure decoder for " + cause.mimeType
                    }
                    else -> {
                        ": No decoder for " + cause.mimeType
                    }
                }
                MuxErrorException(error.errorCode, error.errorCodeName + detailMsg)
            } else {
                // Reached for source and unexpected errors with a cause, e.g. "java.io.IOException
                // - <errorCodeName>: <cause message>".
                MuxErrorException(
                    error.errorCode,
                    (cause.javaClass.canonicalName ?: "") + " - " + error.errorCodeName + ": " + cause.message
                )
            }
        }
        muxStats.error(playerError)
    }

    /**
     * Uses MuxData equality: equal data sends nothing, so repeated calls don't start a new Mux
     * video. Stored muxData changes only when a Mux instance exists, and a null url becomes "".
     */
    fun videoChange(muxData: MuxData, url: String?) {
        muxStatsExoPlayer?.takeIf {
            muxData != this.muxData
        }?.also {
            this.muxData = muxData
            val videoData = muxData.getCustomerVideoData(url ?: "")
            it.videoChange(videoData)
        }
    }

    fun setVideoSurfaceView(videoSurfaceView: View?) {
        muxStatsExoPlayer?.also { muxStatsExoPlayer ->
            muxStatsExoPlayer.setPlayerView(videoSurfaceView)
            // The screen size comes from the hosting Activity's current window and is skipped when
            // the context chain has no Activity.
            setMuxStatsScreenSize(muxStatsExoPlayer)
        }
    }

    private fun setMuxStatsScreenSize(muxStatsExoPlayer: MuxStatsSdkMedia3<*>) {
        val activity = activity
        if (activity != null) {
            val windowSize = activity.getCurrentWindowSizeCompat()
            muxStatsExoPlayer.setScreenSize(windowSize.x, windowSize.y)
        }
    }

    /**
     * @param adEventListener The ad event listener to additionally notify on any ad events.
     * @return A wrapped listener to monitor ad events and generate analytics, may be null to skip monitoring.
     */
    fun getImaAdsListener(
        adEventListener: AdEvent.AdEventListener,
        adErrorListener: AdErrorEvent.AdErrorListener
    ): MuxImaAdsListenerAdapter? {
        // Both getters of the returned adapter yield the same listener, built around the SDK
        // instance and the given listeners. Without a Mux instance the result is null.
        return muxStatsExoPlayer?.let {
            MuxImaAdsListenerAdapter(
                MuxImaAdsListener.newListener(
                    it, adEventListener,
                    adErrorListener
                )
            )
        }
    }

    override fun release() {
        muxStatsExoPlayer?.also {
            // After this, every public method becomes a no-op, and calling release() again does
            // nothing.
            it.release()
        }
        muxStatsExoPlayer = null
    }

    /**
     * A null policy has a null mode and falls to the else branch, giving "Higher Bandwidth". AUTO
     * gives "Data Saver (Auto)" when DataSaverUtils says to cap bandwidth right now, otherwise
     * "Higher Bandwidth (Auto)".
     */
    private fun getBandwidthPolicyDataPoint(policy: BandwidthPolicy?): String {
        return when (policy?.mode) {
            BandwidthPolicy.Mode.DATA_SAVER -> CUSTOM_DATA_DATA_SAVER
            BandwidthPolicy.Mode.AUTO -> {
                // we know it's auto, now need to see if DS right now
                if (DataSaverUtils.shouldCapBandwidth(context, policy.mode)) {
                    CUSTOM_DATA_DATA_SAVER_AUTO
                } else {
                    CUSTOM_DATA_HIGHER_BANDWIDTH_AUTO
                }
            }
            else -> CUSTOM_DATA_HIGHER_BANDWIDTH
        }
    }

    /**
     * Existing custom data is changed in place, so customData1 and customData2 are kept. With no
     * custom data, old is "", so even a null languageCode counts as a change and creates a new
     * CustomData holding customData3 = null.
     */
    override fun onSelectAudioTrack(languageCode: String?) {
        muxStatsExoPlayer?.let { muxStaticsSdkMedia3 ->
            val customerData = muxStaticsSdkMedia3.customerData
            val currentCustomData = customerData.customData
            val old = if (currentCustomData == null) "" else currentCustomData.customData3
            // new data changed?
            if (old != languageCode) {
                // update it
                val customData = currentCustomData ?: CustomData()
                customData.customData3 = languageCode
                customerData.customData = customData
                muxStaticsSdkMedia3.updateCustomerData(customerData)
            }
        }
    }

    /**
     * Only YO_SSAI and AMT_SSAI ads are handled here; events of any other ad type are ignored by
     * this method.
     */
    override fun onAdEvent(adEvent: DorisAdEvent) {
        if (adEvent.adType == AdType.YO_SSAI || adEvent.adType == AdType.AMT_SSAI) {
            muxStatsExoPlayer?.let {
                handleSsaiAdEvent(it, adEvent)
            }
        }
    }

    private fun handleSsaiAdEvent(muxStatsExoPlayer: MuxStatsSdkMedia3<*>, adEvent: DorisAdEvent) {
        val exoPlayer = muxStatsExoPlayer.boundPlayer
        val adCollector = muxStatsExoPlayer.adCollector

        when (adEvent) {
            is DorisAdEvent.AdBreakStarted -> {
                // notify we're starting ad playback
                adCollector.onStartPlayingAds()
                // dispatch adbreak start
                dispatchEvent(exoPlayer, adCollector, AdBreakStartEvent(input = null), adEvent)
            }
            is DorisAdEvent.AdLoaded -> {
                dispatchEvent(exoPlayer, adCollector, AdResponseEvent(input = null), adEvent)
            }
            is DorisAdEvent.AdStarted -> {
                // Start is reported as AdPlay followed by AdPlaying, in that order.
                dispatchEvent(exoPlayer, adCollector, AdPlayEvent(input = null), adEvent)
                dispatchEvent(exoPlayer, adCollector, AdPlayingEvent(input = null), adEvent)
            }
            is DorisAdEvent.AdFirstQuartile -> {
                dispatchEvent(exoPlayer, adCollector, AdFirstQuartileEvent(input = null), adEvent)
            }
            is DorisAdEvent.AdMidpoint -> {
                dispatchEvent(exoPlayer, adCollector, AdMidpointEvent(input = null), adEvent)
            }
            is DorisAdEvent.AdThirdQuartile -> {
                dispatchEvent(exoPlayer, adCollector, AdThirdQuartileEvent(input = null), adEvent)
            }
            is DorisAdEvent.AdPaused ->
                if (!exoPlayer.playWhenReady && (exoPlayer.currentPosition == 0L)) {
                    // not playing yet, so the pause event is skipped
                } else {
                    // The pause is sent unless playWhenReady is false and the position is exactly
                    // 0.
                    dispatchEvent(exoPlayer, adCollector, AdPauseEvent(input = null), adEvent)
                }
            is DorisAdEvent.AdResumed -> {
                // Resuming re-enters ad mode before the play events, just as a break start does.
                adCollector.onStartPlayingAds()
                dispatchEvent(exoPlayer, adCollector, AdPlayEvent(input = null), adEvent)
                dispatchEvent(exoPlayer, adCollector, AdPlayingEvent(input = null), adEvent)
            }
            is DorisAdEvent.AdSkipped,
            is DorisAdEvent.AdEnded -> {
                // Skipped and ended ads are both reported as AdEndedEvent.
                dispatchEvent(exoPlayer, adCollector, AdEndedEvent(input = null), adEvent)
            }
            is DorisAdEvent.AdBreakEnded -> {
                dispatchEvent(exoPlayer, adCollector, AdBreakEndEvent(input = null), adEvent)
                // The break end is dispatched first; the collector is then told whether content
                // resumes playing, which needs playWhenReady and STATE_READY together.
                adCollector.onFinishPlayingAds(exoPlayer.playWhenReady && exoPlayer.playbackState == Player.STATE_READY)
            }
            is DorisAdEvent.Error -> {
                dispatchEvent(exoPlayer, adCollector, MuxAdErrorEvent(input = null), adEvent)
            }
            else -> Unit
        }
    }

    private fun dispatchEvent(
        exoPlayer: Player,
        adCollector: AdCollector,
        muxAdEvent: MuxAdEvent,
        dorisAdEvent: DorisAdEvent
    ) {
        // AdData must be set on the event before dispatch so the collector sees it.
        setupAdViewData(exoPlayer, muxAdEvent, dorisAdEvent)
        adCollector.dispatch(muxAdEvent)
    }

    private fun setupAdViewData(
        exoPlayer: Player,
        adEvent: MuxAdEvent,
        dorisAdEvent: DorisAdEvent
    ) = AdData().apply {
        // adTagUrl is set only when the current media item has an ads configuration; otherwise it
        // stays at its default.
        exoPlayer.currentMediaItem?.localConfiguration?.adsConfiguration?.also { config ->
            adTagUrl = config.adTagUri.toString()
        }
        // Ids are filled only for AdIdsEvent subtypes; a null adIds leaves all three fields null.
        if (dorisAdEvent is DorisAdEvent.AdIdsEvent) {
            with(dorisAdEvent.adIds) {
                adId = this?.adId
                adCreativeId = this?.creativeId
                adUniversalId = this?.adUniversalId
            }
        }
    }.also { adEvent.adData = it }
}

/*
 * Holds the mutable configuration that the player SDK reads when it builds its UI and sets up ads,
 * data saver and seek behavior. Every field has a default, so a bare PlayerSettings() can be used
 * as is, and the companion keeps one shared DEFAULT instance. copy() produces an independent
 * instance so one set of settings can change without touching another, and toString() flattens
 * most fields into a single line.
 */
package com.galrefen.sdk.android.settings

import android.graphics.Color
import com.alletec.doris.common.ad.ui.AdLabels
import com.alletec.doris.entity.SeekInterval
import com.alletec.doris.sdk.playback.ApiConfig
import com.galrefen.sdk.android.config.PlayerConfig
import com.galrefen.sdk.android.config.UiConfig
import kotlin.jvm.Transient

class PlayerSettings {

    @Transient
    internal var playerConfig: PlayerConfig = PlayerConfig.DEFAULT

    @Transient
    internal var uiConfig: UiConfig = UiConfig.DEFAULT

    /**
     * Both API versions start at 4 and are carried over by copy().
     */
    internal var videoApiVersion: Int = 4
    internal var liveApiVersion: Int = 4

    var primaryColor: Int = Color.RED
    var backgroundColor: Int = Color.BLACK

    var translations: Map<String, String> = hashMapOf()

    internal var muxKey: String? = null
    internal var convivaKey: String? = null

    internal var convivaDebug: Boolean = false
    internal var convivaDebugProxyUrl: String? = null

    internal var showMuxTitles: Boolean = true

    /**
     * Whether Chromecast functionality is enabled.
     */
    var chromecastEnabled: Boolean = false

    /**
     * App store link.
     */
    internal var appStoreUrl: String? = null

    /**
     * Both stay null unless set; DorisViewModelFactory passes them to BandwidthPolicy.create as
     * they are.
     */
    internal var defaultDataSaverMode: String? = null
    internal var dataSaverThreshold: Int? = null

    /**
     * Each instance gets its own SeekInterval objects, and copy() duplicates them through
     * SeekInterval.copy() rather than sharing them.
     */
    internal var seekIntervalVod = SeekInterval()
    internal var seekIntervalLive = SeekInterval()

    internal var pritenixConfigId: String? = null

    /**
     * When true, DorisViewModelFactory sets hideLiveAdCountDown on the toggles view model.
     */
    internal var hideAdUiElements: Boolean = false
    internal var isWhyThisAdIconEnabled: Boolean = false

    /**
     * Whether the PAL SDK is enabled
     */
    internal var isPalSdkEnabled: Boolean = false

    /*
     * Whether to enable amt headers when pal sdk is used
     */
    internal var isPalSdkAmtHeaderAllowed: Boolean = false

    internal var isOmSdkEnabled: Boolean = false

    internal var isLoopPauseAdsEnabled: Boolean = false

    /**
     * Whether pause ads are enabled
     */
    internal var isPauseAdsEnabled: Boolean = false

    /**
     * Whether to treat all overlay ads as pause ads
     */
    internal var isTreatAllOverlayAdsAsPauseAds: Boolean = false

    internal var adLabels: AdLabels? = null

    /**
     * Whether ads configuration is enabled
     */
    internal var adsConfigurationEnabled = false

    internal var liveWatermarkPosition: String? = null
    internal var liveWatermarkUrl: String? = null

    internal var audioToSubtitleLanguages: Map<String, String>? = null

    companion object {
        /**
         * DEFAULT is a single shared var, so reassigning it or changing its fields affects every
         * reader of DEFAULT; callers that need independent settings should work on copy().
         */
        internal var DEFAULT = PlayerSettings()

        const val MUX_DEVELOPMENT_KEY = "MUX_DEVELOPMENT_KEY_PLACEHOLDER"
        const val MUX_PRODUCTION_KEY = "MUX_PRODUCTION_KEY_PLACEHOLDER"
        const val PUBNUB_SUBSCRIBE_KEY = "PUBNUB_SUBSCRIBE_KEY_PLACEHOLDER"

        /**
         * PRODUCTION maps to the production key, and any other environment falls back to the
         * development key.
         */
        internal fun defaultMuxKey(env: ApiConfig.Env) = when (env) {
            ApiConfig.Env.PRODUCTION -> MUX_PRODUCTION_KEY
            else -> MUX_DEVELOPMENT_KEY
        }
    }

    /**
     * Builds a new instance and assigns every field declared here, so a newly added field must
     * also be assigned here or the copy keeps its default. Collections and value holders are
     * duplicated: translations and audioToSubtitleLanguages go into new HashMaps, the seek
     * intervals are copied, and adLabels is rebuilt from its five labels, staying null when null.
     * playerConfig and uiConfig are assigned by reference, so the copy shares those objects with
     * the original.
     */
    internal fun copy(): PlayerSettings {
        return PlayerSettings().let {
            it.playerConfig = playerConfig
            it.uiConfig = uiConfig
            it.videoApiVersion = videoApiVersion
            it.liveApiVersion = liveApiVersion
            it.primaryColor = primaryColor
            it.backgroundColor = backgroundColor
            it.translations = HashMap(translations)
            it.muxKey = muxKey
            it.convivaKey = convivaKey
            it.convivaDebug = convivaDebug
            it.convivaDebugProxyUrl = convivaDebugProxyUrl
            it.showMuxTitles = showMuxTitles
            it.chromecastEnabled = chromecastEnabled
            it.appStoreUrl = appStoreUrl
            it.seekIntervalVod = seekIntervalVod.copy()
            it.seekIntervalLive = seekIntervalLive.copy()
            it.pritenixConfigId = pritenixConfigId
            it.hideAdUiElements = hideAdUiElements
            it.isWhyThisAdIconEnabled = isWhyThisAdIconEnabled
            it.isPalSdkEnabled = isPalSdkEnabled
            it.isPalSdkAmtHeaderAllowed = isPalSdkAmtHeaderAllowed
            it.isOmSdkEnabled = isOmSdkEnabled
            it.isLoopPauseAdsEnabled = isLoopPauseAdsEnabled
            it.isPauseAdsEnabled = isPauseAdsEnabled
            it.isTreatAllOverlayAdsAsPauseAds = isTreatAllOverlayAdsAsPauseAds
            it.adLabels = adLabels?.let { labels ->
                AdLabels(
                    labels.learnMoreLabel,
                    labels.adsCountDownAdLabel,
                    labels.adsCountDownOfLabel,
                    labels.skipCountDownLabel,
                    labels.skipLabel
                )
            }
            it.adsConfigurationEnabled = adsConfigurationEnabled
            it.defaultDataSaverMode = defaultDataSaverMode
            it.dataSaverThreshold = dataSaverThreshold
            it.liveWatermarkPosition = liveWatermarkPosition
            it.liveWatermarkUrl = liveWatermarkUrl
            // A null map stays null instead of becoming an empty one.
            it.audioToSubtitleLanguages = audioToSubtitleLanguages?.let { HashMap(it) }
            it
        }
    }

    /**
     * Builds one line from most fields by plain concatenation; uiConfig, translations,
     * defaultDataSaverMode and dataSaverThreshold do not appear in it.
     */
    override fun toString(): String {
        return "PlayerSettings(" +
                "playerConfig=$playerConfig, " +
                "videoApiVersion=$videoApiVersion, " +
                "liveApiVersion=$liveApiVersion, " +
                "primaryColor=$primaryColor, " +
                "backgroundColor=$backgroundColor, " +
                "muxKey=$muxKey, " +
                "convivaKey=$convivaKey, " +
                "convivaDebug=$convivaDebug, " +
                "convivaDebugProxyUrl=$convivaDebugProxyUrl, " +
                "showMuxTitles=$showMuxTitles, " +
                "chromecastEnabled=$chromecastEnabled, " +
                "appStoreUrl=$appStoreUrl, " +
                "seekIntervalVod=$seekIntervalVod, " +
                "seekIntervalLive=$seekIntervalLive, " +
                "pritenixConfigId=$pritenixConfigId, " +
                "hideAdUiElements=$hideAdUiElements, " +
                "isWhyThisAdIconEnabled=$isWhyThisAdIconEnabled, " +
                "isPalSdkEnabled=$isPalSdkEnabled, " +
                "isPalSdkAmtHeaderAllowed=$isPalSdkAmtHeaderAllowed, " +
                "isOmSdkEnabled=$isOmSdkEnabled, " +
                "isLoopPauseAdsEnabled=$isLoopPauseAdsEnabled, " +
                "isPauseAdsEnabled=$isPauseAdsEnabled, " +
                "isTreatAllOverlayAdsAsPauseAds=$isTreatAllOverlayAdsAsPauseAds, " +
                "adLabels=$adLabels, " +
                "adsConfigurationEnabled=$adsConfigurationEnabled" +
                " )" +
                "liveWatermarkPosition=$liveWatermarkPosition, " +
                "liveWatermarkUrl=$liveWatermarkUrl, " +
                "audioToSubtitleLanguages=$audioToSubtitleLanguages, " +
                ""
    }
}

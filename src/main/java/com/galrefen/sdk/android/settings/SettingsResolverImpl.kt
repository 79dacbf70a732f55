/*
 * Resolves player settings by calling the playback service's init endpoint, mapping the response
 * onto a copy of the default settings, and keeping the result both in memory and in shared
 * preferences. The request runs on an IO thread and the callback is delivered on the Android main
 * thread. Once settings are held in memory, later calls answer from them without a request. A
 * failed request falls back to settings stored by an earlier successful one. The overload taking
 * player and UI configs wraps the callback so both configs are set on the settings before they are
 * passed on.
 */
package com.galrefen.sdk.android.settings

import android.content.Context
import com.alletec.doris.common.ad.ui.AdLabels
import com.alletec.doris.entity.SeekInterval
import com.alletec.doris.sdk.playback.ApiConfig
import com.alletec.doris.sdk.playback.AuthManager
import com.alletec.doris.sdk.playback.PlaybackService
import com.alletec.doris.sdk.playback.PlaybackServiceImpl
import com.alletec.doris.sdk.playback.internal.HttpResponse
import com.galrefen.sdk.android.config.PlayerConfig
import com.galrefen.sdk.android.config.UiConfig
import com.galrefen.sdk.android.utils.GalrefenSharedPreferences
import com.galrefen.sdk.android.utils.toColorInt
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

internal class SettingsResolverImpl(
  context: Context,
  authManager: AuthManager,
  private val apiConfig: ApiConfig
) : SettingsResolver {
  private val preferences = GalrefenSharedPreferences(context)
  private val playbackService: PlaybackService = PlaybackServiceImpl.getInstance(apiConfig.apiKey, authManager)
  /**
   * Holds the subscription created by each request.
   */
  private val disposables = CompositeDisposable()

  /**
   * Null until a request succeeds or the stored fallback is loaded; after that it short-circuits
   * resolveSettings.
   */
  private var currentSettings: PlayerSettings? = null

  override fun resolveSettings(result: SettingsResolver.Result) {
    // From memory, the callback runs at once on the caller's thread. The copy means fields a
    // caller sets do not touch the held object.
    currentSettings?.copy()?.let {
      result.onResolved(it)
      return
    }

    // Calls made before the first response arrives each start their own request.
    val disposable = playbackService.init(apiConfig.contentLanguageCode, apiConfig.realm, apiConfig.env)
        .map { createPlayerSettings(it) }
        .map {
          // Storing before caching lets a later failed request reuse these settings.
          preferences.setRealmSettings(it)
          currentSettings = it
          it
        }
        // Fall back to the cached realm settings when the request fails
        .onErrorReturn {
          // With nothing stored, the original error is rethrown so it reaches onError.
          preferences.realmSettings?.also {
            currentSettings = it
          } ?: throw it
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe({
          result.onResolved(it)
        }, {
          result.onError(it)
        })

    disposables.add(disposable)
  }

  override fun resolveSettings(
    playerConfig: PlayerConfig,
    uiConfig: UiConfig,
    result: SettingsResolver.Result
  ) {
    // Errors pass through unchanged. Resolved settings get the given configs before being
    // forwarded.
    resolveSettings(object : SettingsResolver.Result {
      override fun onError(e: Throwable?) {
        result.onError(e)
      }

      override fun onResolved(settings: PlayerSettings) {
        settings.playerConfig = playerConfig
        settings.uiConfig = uiConfig
        result.onResolved(settings)
      }

    })
  }

  private fun createPlayerSettings(init: HttpResponse.Init): PlayerSettings {
    // Fields not assigned below keep their values from DEFAULT.
    return PlayerSettings.DEFAULT.copy().apply {
      videoApiVersion = init.settings.videoApiVersion
      liveApiVersion = init.settings.liveApiVersion
      primaryColor = init.settings.subSettings?.primaryColor.toColorInt()
      backgroundColor = init.settings.subSettings?.bgColor.toColorInt()
      // With no key in the response, an env-specific default is used.
      muxKey = init.settings.subSettings?.muxKey ?: PlayerSettings.defaultMuxKey(apiConfig.env)
      convivaKey = init.settings?.subSettings?.convivaCustomerKey
      showMuxTitles = init.settings.isMuxTitlesEnabled
      chromecastEnabled = init.settings.appSettings?.android?.isChromecastEnabled ?: false
      appStoreUrl = init.settings.appSettings?.android?.appStoreUrl
      translations = init.labels.getTranslations()
      pritenixConfigId = init.settings.pritenixConfigId
      hideAdUiElements = init.settings.shouldHideAdUiElements()
      isWhyThisAdIconEnabled = init.settings.palSdkConfiguration?.isWhyThisAdIconEnabled == true
      isPalSdkEnabled = init.settings.palSdkConfiguration?.isEnabled == true
      isPalSdkAmtHeaderAllowed = init.settings.palSdkConfiguration?.isPalSdkHeaderAllowed(HttpResponse.PalSdkHeaderAllowType.MEDIATAILOR) == true
      isOmSdkEnabled = init.settings.isOmSdkEnabled
      isLoopPauseAdsEnabled = init.settings.isLoopPauseAdsEnabled
      isPauseAdsEnabled = init.settings.isPauseAdsEnabled
      isTreatAllOverlayAdsAsPauseAds = init.settings.isTreatAllOverlayAdsAsPauseAds
      // A label whose key is missing from translations is null.
      adLabels = AdLabels(
        translations["learnMore"] as String?,
        translations["adsCountdownAd"] as String?,
        translations["adsCountdownOf"] as String?,
        translations["skipAdIn"] as String?,
        translations["skipAd"] as String?
      )
      adsConfigurationEnabled = init.settings.isAdsConfigurationEnabled
      // Seconds become milliseconds, with 30 s when unset. Unset gives 30 × 1000 = 30000 ms, and
      // 10 gives 10000 ms.
      val seekForwardIntervalVod = (init.settings.seekForwardIntervalInSecondsForVod ?: 30L) * 1000L
      val seekBackwardIntervalVod = (init.settings.seekBackwardIntervalInSecondsForVod ?: 30L) * 1000L
      val seekForwardIntervalLive = (init.settings.seekForwardIntervalInSecondsForLive ?: 30L) * 1000L
      val seekBackwardIntervalLive = (init.settings.seekBackwardIntervalInSecondsForLive ?: 30L) * 1000L
      // SeekInterval takes the backward interval first, then the forward one.
      seekIntervalVod = SeekInterval(seekBackwardIntervalVod, seekForwardIntervalVod)
      seekIntervalLive = SeekInterval(seekBackwardIntervalLive, seekForwardIntervalLive)
      liveWatermarkUrl = init.settings.subSettings.watermarkUrl
      liveWatermarkPosition = init.settings.subSettings.watermarkPosition
      audioToSubtitleLanguages = init.settings.audioSubtitleLanguages?.audioToSubtitleLanguages
      defaultDataSaverMode = init.settings.defaultDataSaverMode
      dataSaverThreshold = init.settings.dataSaverThreshold
    }
  }
}

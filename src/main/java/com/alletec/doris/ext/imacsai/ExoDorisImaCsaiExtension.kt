/*
 * Connects IMA client-side ad insertion to the ExoDoris player. When a source carries an ads
 * configuration, any earlier ImaAdsLoader is released and a new one is built, bound to the player
 * and handed to the media source factory. The loader sends ad events and errors to the Mux
 * plugin's wrapping listeners when that plugin exists, and otherwise straight to
 * ExoDorisImaCsaiListener. On the first timeline it prepares an advert session and then tells the
 * session adapter; stop and release both tear the loader down.
 */
package com.alletec.doris.ext.imacsai

import androidx.media3.common.AdViewProvider
import androidx.media3.exoplayer.ima.ImaAdsLoader

import com.alletec.doris.ExoDoris
import com.alletec.doris.common.ad.sdk.AdvertSessionManager
import com.alletec.doris.entity.AdType
import com.alletec.doris.entity.DorisAdEvent
import com.alletec.doris.entity.Source
import com.alletec.doris.extension.AdvertExtension
import com.alletec.doris.extension.ad.BaseAdapter
import com.alletec.doris.internal.DorisSessionPolicy
import com.alletec.doris.service.ServiceContainer
import com.alletec.doris.source.DorisMediaSourceFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory

class ExoDorisImaCsaiExtension(
  exoDoris: ExoDoris,
  serviceContainer: ServiceContainer,
  adViewProvider: AdViewProvider,
) : AdvertExtension(
  exoDoris,
  serviceContainer,
  AdType.IMA_CSAI,
  adViewProvider
) {

  val listener = ExoDorisImaCsaiListener(this)

  @JvmField
  val sessionAdapter = adapter as ImaCsaiSessionAdapter

  private var adsLoader: ImaAdsLoader? = null

  override fun onInitializeMuxStats(source: Source) {
    // Sources without an ads configuration leave the current loader untouched.
    if (source.mediaItem.localConfiguration?.adsConfiguration != null) {
      // Releasing first means the extension holds at most one loader at a time.
      releaseCurrentAdsLoader()
      initializeNewAdsLoader()
    }
  }

  /**
   * Nulling the field makes repeat calls no-ops, so handleStop followed by handleRelease releases
   * the loader only once. The listener is reset before the loader goes away.
   */
  private fun releaseCurrentAdsLoader() {
    adsLoader?.let {
      listener.reset()
      it.release()
      adsLoader = null
    }
  }

  private fun initializeNewAdsLoader() {
    // If muxPlugin is null, both the event and error listeners fall back to our own listener.
    val muxImaAdsListener = exoDoris.muxPlugin?.getImaAdsListener(listener, listener)
    ImaAdsLoader.Builder(context)
      .setAdEventListener(muxImaAdsListener?.getAdEventListener() ?: listener)
      .setAdErrorListener(muxImaAdsListener?.getAdErrorListener() ?: listener)
      .apply {
        // The SDK language is set only when an ad language is configured and it maps to a
        // canonical code; otherwise the IMA defaults stay in effect.
        exoDoris.adGlobalSettings?.adLanguage?.let { adLanguage ->
          serviceContainer.localizationService.getCanonicalLanguageCode(adLanguage)?.let { canonicalLanguageCode ->
            val imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
            imaSdkSettings.language = canonicalLanguageCode
            setImaSdkSettings(imaSdkSettings)
          }
        }
      }
      .build()
      .also { it.setPlayer(exoPlayer) }
      .also { adsLoader = it }
  }

  /**
   * A lambda is passed rather than the value, so the factory reads the loader current when ads are
   * inserted, which may be null after a release.
   */
  override fun onBuildMediaSourceFactory(factory: DorisMediaSourceFactory) =
    factory.setLocalAdInsertionComponents(
      { adsLoader },
      adViewProvider
    )

  override fun dispatchAdEvent(event: DorisAdEvent) {
    event.adProvider = getAdProvider()
    super.dispatchAdEvent(event)
  }

  override fun createAdapter(): BaseAdapter = ImaCsaiSessionAdapter(this)

  override fun handleFirstTimeline() {
    val isLive = exoPlayer.isCurrentMediaItemLive
    val adSessionManager = AdvertSessionManager(isLive, true)
    // Session policy: the session's own ad and tracking events are off (the IMA listener sends
    // them), and no timeline adjuster is dispatched.
    val sessionPolicy = DorisSessionPolicy(
      true,
      true,
      false,
      adType
    )
    callback.onSessionPrepared(sessionPolicy, adSessionManager)
    // The adapter is notified only after the callback has received the policy and session manager.
    sessionAdapter.onSessionPrepared()
  }

  override fun handleStop() {
    releaseCurrentAdsLoader()
  }

  override fun handleRelease() {
    releaseCurrentAdsLoader()
  }

  override fun handleAdSkip() = Unit

}

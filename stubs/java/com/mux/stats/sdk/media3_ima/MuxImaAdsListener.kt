// Stand-in for the Mux Data SDK's IMA binding (com.mux.stats.sdk.media3_ima, not served): passes IMA ad events
// and errors on to the app's listeners.
package com.mux.stats.sdk.media3_ima

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.mux.stats.sdk.muxstats.MuxStatsSdkMedia3

open class MuxImaAdsListener private constructor(
  private val adEventListener: AdEvent.AdEventListener,
  private val adErrorListener: AdErrorEvent.AdErrorListener,
) : AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {

  override fun onAdEvent(event: AdEvent) = adEventListener.onAdEvent(event)

  override fun onAdError(event: AdErrorEvent) = adErrorListener.onAdError(event)

  companion object {
    // muxStats is ignored; the Mux listener also records the ads.
    @JvmStatic
    fun newListener(
      muxStats: MuxStatsSdkMedia3<*>,
      adEventListener: AdEvent.AdEventListener,
      adErrorListener: AdErrorEvent.AdErrorListener,
    ): MuxImaAdsListener = MuxImaAdsListener(adEventListener, adErrorListener)
  }
}

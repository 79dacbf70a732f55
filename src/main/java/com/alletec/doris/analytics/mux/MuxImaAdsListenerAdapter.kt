/*
 * Exposes one MuxImaAdsListener as both the IMA ad event listener and the ad error listener,
 * because that single object implements both interfaces.
 */
package com.alletec.doris.analytics.mux

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.mux.stats.sdk.media3_ima.MuxImaAdsListener

class MuxImaAdsListenerAdapter(private val muxImaAdsListener: MuxImaAdsListener) {
    fun getAdEventListener(): AdEvent.AdEventListener {
        return muxImaAdsListener
    }

    fun getAdErrorListener(): AdErrorEvent.AdErrorListener {
        return muxImaAdsListener
    }
}

/*
 * Callback contract that the player forwards raw ad-loader, ad-error and ad-event notifications
 * to.
 */
package com.drabelix.smartexoplayer.ads;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;

public interface SmartAdListener {

    void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    void onAdError(AdErrorEvent adErrorEvent);
    void onAdEvent(AdEvent adEvent);

}

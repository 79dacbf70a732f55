/*
 * Receives ad-loader and ad-manager callbacks and passes them on to the listeners registered on
 * the player. When an ads manager finishes loading, the class registers itself for that manager's
 * ad events. For each event it first updates the player view's controls and then notifies every
 * listener. It also handles ad errors.
 */
package com.drabelix.smartexoplayer.ads;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.drabelix.smartexoplayer.SmartPlayer;
import com.drabelix.smartexoplayer.ui.SmartExoPlayerView;

/**
 * One instance serves as the loaded, error and event listener, so the player and view it holds are
 * shared by all three callbacks.
 */
public class AdListenerImpl implements AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener, AdEvent.AdEventListener{

    private SmartPlayer smartPlayer;
    private SmartExoPlayerView smartExoPlayerView;

    public AdListenerImpl(SmartPlayer smartPlayer, SmartExoPlayerView smartExoPlayerView) {
        this.smartPlayer = smartPlayer;
        this.smartExoPlayerView = smartExoPlayerView;
    }

    /**
     * Locks the controls while an ad plays and unlocks them when content resumes; all other event
     * types leave the view unchanged.
     */
    private void handleNativeEvents(AdEvent event){
        switch (event.getType()) {
            case CONTENT_PAUSE_REQUESTED:
                // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video
                // ad is played.
                smartExoPlayerView.hideControls();
                // Keeps the controls from being shown again over the ad until the resume event
                // clears this flag.
                smartExoPlayerView.setCantHideControls(true);
                break;
            case CONTENT_RESUME_REQUESTED:
                // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is completed
                // and you should start playing your content.
                smartExoPlayerView.showControls(false);
                smartExoPlayerView.setCantHideControls(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // Reads the listener list from the player at each error, so listeners added later still
        // receive it.
        for (SmartAdListener smartAdListener : smartPlayer.getSmartAdListeners()) {
            smartAdListener.onAdError(adErrorEvent);
        }
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        // The view is updated before the listeners run, so a listener sees the controls already
        // locked or unlocked.
        handleNativeEvents(adEvent);
        for (SmartAdListener smartAdListener : smartPlayer.getSmartAdListeners()) {
            smartAdListener.onAdEvent(adEvent);
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Without this registration, onAdEvent would never fire for ads from this manager.
        adsManagerLoadedEvent.getAdsManager().addAdEventListener(this);
        for (SmartAdListener smartAdListener : smartPlayer.getSmartAdListeners()) {
            smartAdListener.onAdsManagerLoaded(adsManagerLoadedEvent);
        }
    }


}

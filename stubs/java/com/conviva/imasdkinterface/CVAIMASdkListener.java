/*
 * Stand-in for the base class of Conviva's IMA module (com.conviva.sdk:conviva-ima-module, not served):
 * the members the in-tree CVAIMASdkModule extends and calls. It listens to an IMA ads loader and each
 * ads manager it loads, and turns IMA's ad events into the module's calls: a pod start and end for
 * content pause and resume, an ad session from the ad's metadata on LOADED, the ad player's state,
 * skips, ad ends and errors.
 */
package com.conviva.imasdkinterface;

import com.conviva.api.ContentMetadata;
import com.conviva.sdk.ConvivaSdkConstants;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.BaseManager;

import java.util.HashMap;
import java.util.Map;

public abstract class CVAIMASdkListener implements AdsLoader.AdsLoadedListener, AdEvent.AdEventListener,
        AdErrorEvent.AdErrorListener {

    /** The ad type sendCustomEvent is given for client-side ads. */
    protected static final int CLIENT_SIDE_AD_TYPE = 5;

    protected boolean isAdSessionCreated;
    protected int mAdSessionKey = -1;
    protected ConvivaSdkConstants.AdPlayer mAdPlayer = ConvivaSdkConstants.AdPlayer.SEPARATE;

    private AdsLoader adsLoader;
    private BaseManager adsManager;

    protected CVAIMASdkListener(AdsLoader adsLoader, int videoSessionKey, Map<String, Object> settings) {
        this.adsLoader = adsLoader;
        if (adsLoader != null) {
            adsLoader.addAdsLoadedListener(this);
            adsLoader.addAdErrorListener(this);
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
        adsManager = event.getAdsManager() != null ? event.getAdsManager() : event.getStreamManager();
        if (adsManager != null) {
            adsManager.addAdEventListener(this);
            adsManager.addAdErrorListener(this);
        }
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        switch (adEvent.getType()) {
            case CONTENT_PAUSE_REQUESTED:
                sendCustomEvent("Conviva.PodStart", podInfo(adEvent.getAd()), CLIENT_SIDE_AD_TYPE);
                break;
            case CONTENT_RESUME_REQUESTED:
                sendCustomEvent("Conviva.PodEnd", podInfo(adEvent.getAd()), CLIENT_SIDE_AD_TYPE);
                break;
            case LOADED:
                createAdSession(adEvent);
                break;
            case STARTED:
            case RESUMED:
                setAdPlayerState(ConvivaSdkConstants.PlayerState.PLAYING);
                break;
            case PAUSED:
                setAdPlayerState(ConvivaSdkConstants.PlayerState.PAUSED);
                break;
            case SKIPPED:
                skipAd();
                cleanupAdSession();
                break;
            case COMPLETED:
                cleanupAdSession();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        reportAdError(adErrorEvent.getError().getMessage(), true);
        cleanupAdSession();
    }

    /** The ad's metadata under Conviva's ad keys; empty without an ad. */
    protected Object getAdMetadata(AdEvent adEvent) {
        Map<String, Object> metadata = new HashMap<>();
        Ad ad = adEvent == null ? null : adEvent.getAd();
        if (ad == null) return metadata;
        metadata.put("c3.ad.technology", "Client Side");
        metadata.put("c3.ad.id", ad.getAdId());
        metadata.put("c3.ad.system", ad.getAdSystem());
        metadata.put("c3.ad.creativeId", ad.getCreativeId());
        metadata.put("c3.ad.videoAssetName", ad.getTitle());
        metadata.put("c3.ad.description", ad.getDescription());
        metadata.put("Conviva.duration", (int) ad.getDuration());
        metadata.putAll(podInfo(ad));
        return metadata;
    }

    /** Stops listening to the loader and its ads manager. */
    protected void cleanup() {
        if (adsManager != null) {
            adsManager.removeAdEventListener(this);
            adsManager.removeAdErrorListener(this);
            adsManager = null;
        }
        if (adsLoader != null) {
            adsLoader.removeAdsLoadedListener(this);
            adsLoader.removeAdErrorListener(this);
            adsLoader = null;
        }
    }

    private static Map<String, Object> podInfo(Ad ad) {
        Map<String, Object> info = new HashMap<>();
        if (ad == null || ad.getAdPodInfo() == null) return info;
        int podIndex = ad.getAdPodInfo().getPodIndex();
        info.put("c3.ad.position", podIndex == 0 ? "Pre-roll" : podIndex == -1 ? "Post-roll" : "Mid-roll");
        info.put("c3.ad.sequence", ad.getAdPodInfo().getAdPosition());
        return info;
    }

    protected abstract void createAdSession(AdEvent adEvent);

    protected abstract void notifyServerSideAdsStarted();

    protected abstract void notifyServerSideAdsStopped();

    protected abstract void cleanupAdSession();

    protected abstract void createSlateSession(AdEvent adEvent);

    protected abstract void setSlateMonitoring(boolean enableMonitoring);

    protected abstract void cleanupSlateSession();

    protected abstract void sendCustomEvent(String adEventType, Map<String, Object> customEventMap, int adType);

    protected abstract void setAdPlayerBitrate(int bitrate);

    protected abstract void setAdPlayerNameAndVersion(String playerName, String version);

    protected abstract void setAdResolution(int width, int height);

    protected abstract void setAdPlayerState(ConvivaSdkConstants.PlayerState playerState);

    protected abstract void reportAdError(String message, boolean isFatal);

    protected abstract void handleAdError(ContentMetadata cmData, String message);

    protected abstract void skipAd();

    protected abstract Map<String, Object> getConentMetadata();

    protected abstract Map<String, Object> getAdMetadata();
}

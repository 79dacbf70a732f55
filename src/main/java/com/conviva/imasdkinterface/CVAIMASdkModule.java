/*
 * Bridges ad events handled by the listener base class to two ad analytics sessions: the one
 * passed in at construction, and a separate one built on demand for slate content. The base class
 * calls the overridden hooks. Each hook forwards metrics, states, errors and ad break markers to
 * whichever session is live, preferring the main ad session while its session key is not -1 and
 * falling back to the slate session otherwise. The video analytics object holds one attached ad
 * session through setAdAnalytics, so creating, pausing and cleaning up a slate each swap that
 * attachment. releaseModule drops every reference and releases the slate session.
 */
package com.conviva.imasdkinterface;

import android.content.Context;

import com.conviva.api.ContentMetadata;
import com.conviva.api.SystemSettings;
import com.conviva.internal.ModuleInterface;
import com.conviva.sdk.ConvivaAdAnalytics;
import com.conviva.sdk.ConvivaAnalytics;
import com.conviva.sdk.ConvivaSdkConstants;
import com.conviva.sdk.ConvivaVideoAnalytics;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;

import java.util.HashMap;
import java.util.Map;

public class CVAIMASdkModule extends CVAIMASdkListener implements ModuleInterface  {
    /**
     * Supplied by the caller; this module never builds or releases it, only drops the reference in
     * cleanup.
     */
    private ConvivaAdAnalytics mConvivaAdAnalytics;
    private ConvivaVideoAnalytics mConvivaVideoAnalytics;
    /**
     * Owned by this module: built in createSlateSession, then released and set to null in
     * cleanupSlateSession or cleanup. Null means no slate is active.
     */
    private ConvivaAdAnalytics mConvivaAdAnalyticsForSlate;
    private Context mContext;
    /**
     * True between a setSlateMonitoring(false) call and the next setSlateMonitoring(true) call;
     * while it is set, further disable calls do nothing.
     */
    private boolean isSlatePaused;
 	public final static String version = "4.0.5";
    public CVAIMASdkModule(Context context,Object adsLoader,Map<String,Object> settings,ConvivaAdAnalytics analytics,ConvivaVideoAnalytics convivaVideoAnalytics) {
        // The base listener gets the video session id, or -1 when no video analytics object is
        // given. The loader is cast to AdsLoader here, so a loader of another type throws
        // ClassCastException.
        super((AdsLoader) adsLoader, convivaVideoAnalytics != null ? convivaVideoAnalytics.getSessionId(): -1,settings);
        mConvivaAdAnalytics = analytics;
        mConvivaVideoAnalytics = convivaVideoAnalytics;
        mContext = context;

    }

    @Override
    protected void createAdSession(AdEvent adEvent) {
        // The inherited flag keeps a second event for the same ad from reporting a second load;
        // cleanupAdSession clears it.
        if(!isAdSessionCreated && mConvivaAdAnalytics != null) {
            if(adEvent != null) {
                mConvivaAdAnalytics.log("createAdSession::" + adEvent.getAd(), SystemSettings.LogLevel.INFO);
            }
            // The metadata is copied into a fresh map; a null result still reports the load, with
            // an empty map.
            Map<String, Object> imaAdsInfo = (Map<String, Object>) getAdMetadata(adEvent);
            Map<String, Object> adData = new HashMap<>();
            if(imaAdsInfo != null) {
                for(String key:imaAdsInfo.keySet()) {
                    adData.put(key,imaAdsInfo.get(key));
                }
            }
            mConvivaAdAnalytics.reportAdLoaded(adData);
            isAdSessionCreated = true;
            // Any key other than -1 makes the metric hooks route to the main ad session instead of
            // the slate.
            mAdSessionKey = mConvivaAdAnalytics.getSessionId();
        }
    }

    @Override
    protected void notifyServerSideAdsStarted() {
        if(mConvivaVideoAnalytics!=null){
            // Attaches the main ad session to the content session; the slate methods also call
            // this to restore it.
            mConvivaVideoAnalytics.setAdAnalytics(mConvivaAdAnalytics);
        }
    }
    @Override
    protected void notifyServerSideAdsStopped() {
       if(mConvivaVideoAnalytics!=null){
            mConvivaVideoAnalytics.setAdAnalytics(null);
        }
    }

    @Override
    protected void cleanupAdSession() {
        // Runs only after createAdSession, so the end is reported once. Setting the key back to -1
        // sends later metrics to the slate session.
        if(isAdSessionCreated) {
            if (mConvivaAdAnalytics != null) {
                mConvivaAdAnalytics.log("cleanupAdSession::", SystemSettings.LogLevel.INFO);
                mConvivaAdAnalytics.reportAdEnded();
            }
            mAdSessionKey = -1;
            isAdSessionCreated = false;
        }
    }

    @Override
    protected void createSlateSession(AdEvent adEvent) {
        // Each call builds a new slate session from the stored context and video session.
        mConvivaAdAnalyticsForSlate = getAnalyticsForSlate();
        Map<String, Object> imaAdsInfo = (Map<String, Object>) getAdMetadata(adEvent);
        Map<String, Object> adData = new HashMap<>();
        if (imaAdsInfo != null) {
            for (String key : imaAdsInfo.keySet()) {
                adData.put(key, imaAdsInfo.get(key));
            }
        }
        // The slate is attached to the video session before its load is reported, and it is marked
        // PLAYING as soon as it loads.
        mConvivaVideoAnalytics.setAdAnalytics(mConvivaAdAnalyticsForSlate);
        mConvivaAdAnalyticsForSlate.log("createSlateSession::", SystemSettings.LogLevel.INFO);
        mConvivaAdAnalyticsForSlate.reportAdLoaded(adData);
        mConvivaAdAnalyticsForSlate.reportAdMetric("Conviva.playback_state", ConvivaSdkConstants.PlayerState.PLAYING);
    }
    public ConvivaAdAnalytics getAnalyticsForSlate() {
        return  ConvivaAnalytics.buildAdAnalytics(mContext, mConvivaVideoAnalytics);
    }
    
    @Override
    protected void setSlateMonitoring(boolean enableMonitoring) {
        // Example: the first disable call sends USER_WAIT_STARTED and sets the flag. A second
        // disable call returns here. An enable call sends USER_WAIT_ENDED and clears the flag.
        if (isSlatePaused && !enableMonitoring) {
            return;
        }
        String playerState = ConvivaSdkConstants.Events.USER_WAIT_STARTED.toString();
        isSlatePaused =  true;
        if(enableMonitoring) {
            playerState = ConvivaSdkConstants.Events.USER_WAIT_ENDED.toString();
            isSlatePaused = false;
            if(mConvivaAdAnalyticsForSlate!=null) {
                mConvivaVideoAnalytics.setAdAnalytics(mConvivaAdAnalyticsForSlate);
            }
        } else {
            // While the slate waits, the main ad session is attached to the video session again.
            notifyServerSideAdsStarted();
        }
        if(mConvivaAdAnalyticsForSlate != null) {
            mConvivaAdAnalyticsForSlate.reportPlaybackEvent(playerState);
        }

    }

    @Override
    protected void cleanupSlateSession() {
        if(mConvivaAdAnalyticsForSlate != null) {
            mConvivaAdAnalyticsForSlate.log("cleanupSlateSession::", SystemSettings.LogLevel.INFO);
            mConvivaAdAnalyticsForSlate.reportAdEnded();
            mConvivaAdAnalyticsForSlate.release();
            mConvivaAdAnalyticsForSlate = null;
            // Once the slate is gone, the main ad session takes back the attachment.
            notifyServerSideAdsStarted();
        }
    }

    @Override
    protected void cleanup() {
        super.cleanup();
        mConvivaAdAnalytics = null;
        mConvivaVideoAnalytics = null;
        // Only the slate session is released; the other two were supplied by the caller and are
        // only dereferenced.
        if(mConvivaAdAnalyticsForSlate != null) {
            mConvivaAdAnalyticsForSlate.release();
            mConvivaAdAnalyticsForSlate = null;
        }
    }

    @Override
    protected void sendCustomEvent(String adEventType, Map<String, Object> customEventMap,int adType) {
        // With no video session, the event is only logged as a warning, and only when a main ad
        // session exists to log it.
        if(mConvivaVideoAnalytics==null && mConvivaAdAnalytics!=null) {
            mConvivaAdAnalytics.log("sendCustomEvent::" + "No video session available" + adEventType, SystemSettings.LogLevel.WARNING);
            return;
        }
        if(mConvivaVideoAnalytics!=null) {
            // Only the pod-start type opens a break; any other type, null included, ends the
            // current one. adType 5 reports a client-side break with the inherited ad player, and
            // any other value reports a server-side break on the content player.
            if (adEventType!=null && adEventType.equals("Conviva.PodStart")) {
                if (adType==5){
                    mConvivaVideoAnalytics.reportAdBreakStarted(mAdPlayer,ConvivaSdkConstants.AdType.CLIENT_SIDE, customEventMap);
                } else {
                    mConvivaVideoAnalytics.reportAdBreakStarted(ConvivaSdkConstants.AdPlayer.CONTENT,ConvivaSdkConstants.AdType.SERVER_SIDE, customEventMap);
                }
            } else {
                mConvivaVideoAnalytics.reportAdBreakEnded();
            }
        }
    }

    @Override
    protected void setAdPlayerBitrate(int bitrate) {
        // Zero and negative values are ignored. Example: 800 with a live main session key goes to
        // the main session; with the key at -1, it goes to the slate session if one exists.
        if(bitrate > 0) {
            if (mConvivaAdAnalytics != null && mAdSessionKey != -1) {
                mConvivaAdAnalytics.reportAdMetric("Conviva.playback_bitrate", bitrate, true);
            } else {
                if(mConvivaAdAnalyticsForSlate != null) {
                    mConvivaAdAnalyticsForSlate.reportAdMetric("Conviva.playback_bitrate", bitrate, true);
                }
            }
        }
    }

    @Override
    protected void setAdPlayerNameAndVersion(String playerName,String version) {
        Map<String,Object> playerInfo = new HashMap<>();
        // The module name and version are fixed strings. The map goes to each ad session that
        // exists at call time, so a slate session created later does not receive it from this
        // call.
        playerInfo.put("Conviva.framework",playerName);
        playerInfo.put("moduleName","CVAIMASdkModule");
        playerInfo.put("moduleVersion","4.0.5");
        if(mConvivaAdAnalytics != null) {
            mConvivaAdAnalytics.setAdPlayerInfo(playerInfo);
        }
        if(mConvivaAdAnalyticsForSlate != null) {
            mConvivaAdAnalyticsForSlate.setAdPlayerInfo(playerInfo);
        }
    }

    @Override
    protected void setAdResolution(int width, int height) {
        // Same routing as the bitrate hook: the main session only while its key is live, otherwise
        // the slate session.
        if (mConvivaAdAnalytics != null && mAdSessionKey != -1) {
            mConvivaAdAnalytics.reportAdMetric("Conviva.playback_resolution", width, height);
        }else if (mConvivaAdAnalyticsForSlate!=null){
            mConvivaAdAnalyticsForSlate.reportAdMetric("Conviva.playback_resolution", width, height);
        }
    }

    @Override
    protected void setAdPlayerState(ConvivaSdkConstants.PlayerState playerState) {
        // Routed like resolution; with neither session available, the state is dropped.
        if (mConvivaAdAnalytics != null && mAdSessionKey != -1) {
            mConvivaAdAnalytics.reportAdMetric("Conviva.playback_state", playerState);
        }else if (mConvivaAdAnalyticsForSlate!=null){
            mConvivaAdAnalyticsForSlate.reportAdMetric("Conviva.playback_state", playerState);
        }
    }

    @Override
    protected void reportAdError(String message, boolean isFatal) {
        // Unlike the metric hooks, errors go to the main session whenever it is set, even without
        // a live key. The slate session gets them only when no main session is set.
        if(mConvivaAdAnalytics != null) {
            mConvivaAdAnalytics.reportAdError(message, isFatal ? ConvivaSdkConstants.ErrorSeverity.FATAL : ConvivaSdkConstants.ErrorSeverity.WARNING);
        }
        else if(mConvivaAdAnalyticsForSlate != null) {
            mConvivaAdAnalyticsForSlate.reportAdError(message, isFatal ? ConvivaSdkConstants.ErrorSeverity.FATAL : ConvivaSdkConstants.ErrorSeverity.WARNING);
        }
    }

    @Override
    protected void handleAdError(ContentMetadata cmData,String message) {
        Map<String, Object> cmMap = new HashMap<String, Object>();
        // Nothing is reported without a main session, and the slate session hears the failure only
        // alongside it. Only the asset name from the content metadata is passed.
        if (mConvivaAdAnalytics != null) {
            cmMap.put("Conviva.assetName", cmData.assetName);
            mConvivaAdAnalytics.reportAdFailed(message, cmMap);
            if (mConvivaAdAnalyticsForSlate != null) {
                mConvivaAdAnalyticsForSlate.reportAdFailed(message, cmMap);
            }
        }
    }

    @Override
    protected void skipAd() {
        if (mConvivaAdAnalytics != null) {
            mConvivaAdAnalytics.reportAdSkipped();
        }
    }

    @Override
    protected Map<String, Object> getConentMetadata() {
        if(mConvivaVideoAnalytics != null) {
            // An empty map is returned when there is no video session, so callers never receive
            // null.
            return mConvivaVideoAnalytics.getMetadataInfo();
        }
        return new HashMap<>();
    }

    @Override
    protected Map<String, Object> getAdMetadata() {
        if(mConvivaAdAnalytics != null) {
            // Same rule as the content metadata: an empty map instead of null when the main
            // session is gone.
            return mConvivaAdAnalytics.getMetadataInfo();
        }
        return new HashMap<>();
    }

    @Override
    public void initializeModule() {
        // Player info reaches only the ad sessions that exist at this moment.
        setAdPlayerNameAndVersion("Google IMA SDK", "3.28.2");
    }

    @Override
    public void releaseModule() {
        // Runs the full cleanup, the base class cleanup included.
        cleanup();
    }
}

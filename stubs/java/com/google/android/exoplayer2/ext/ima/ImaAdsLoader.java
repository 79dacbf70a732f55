/*
 * Stand-in for ExoPlayer 2's IMA extension ImaAdsLoader (com.google.android.exoplayer:extension-ima),
 * which is not served. No ad server can be reached here: every ads request ends in an IMA load
 * error for the app's listeners, and the player is told there are no ad groups, so the content
 * plays as it does after a failed ad load. Only the members SmartPlayer calls are here.
 */
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImaAdsLoader implements AdsLoader {

    private final Uri adTagUri;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImaLoader imaLoader = new ImaLoader();

    public ImaAdsLoader(Context context, Uri adTagUri) {
        this.adTagUri = adTagUri;
    }

    /** The IMA loader whose listeners hear of the ads requests. */
    public com.google.ads.interactivemedia.v3.api.AdsLoader getAdsLoader() {
        return imaLoader;
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, final Object adsId,
                      AdViewProvider adViewProvider, final EventListener eventListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
                imaLoader.fail("No ad server is reachable for " + adTagUri);
            }
        });
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Ignores the player, where the library's loader keeps it to follow playback for the ads it
     * inserts.
     */
    @Override
    public void setPlayer(Player player) {
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    /**
     * Ignores the failure, where the library's loader marks that ad as failed in the ad playback
     * state.
     */
    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, IOException exception) {
    }

    private static final class ImaLoader implements com.google.ads.interactivemedia.v3.api.AdsLoader {

        private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
        private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();

        void fail(String message) {
            final AdError error = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.FAILED_TO_REQUEST_ADS, message);
            AdErrorEvent event = new AdErrorEvent() {
                @Override
                public AdError getError() {
                    return error;
                }

                @Override
                public Object getUserRequestContext() {
                    return null;
                }
            };
            for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                listener.onAdError(event);
            }
        }

        /**
         * Does nothing, where IMA's loader uses this call to start post-roll ads.
         */
        @Override
        public void contentComplete() {
        }

        @Override
        public ImaSdkSettings getSettings() {
            // Returns null, where IMA's loader returns its settings object.
            return null;
        }

        @Override
        public void requestAds(AdsRequest request) {
            // The error listeners run inside this call, before it returns, whereas IMA's loader
            // reports the outcome later, once its request completes.
            fail("No ad server is reachable for " + request.getAdTagUrl());
        }

        @Override
        public String requestStream(StreamRequest request) {
            fail("No ad server is reachable");
            return null;
        }

        @Override
        public void addAdsLoadedListener(AdsLoadedListener listener) {
            loadedListeners.add(listener);
        }

        @Override
        public void removeAdsLoadedListener(AdsLoadedListener listener) {
            loadedListeners.remove(listener);
        }

        @Override
        public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            errorListeners.add(listener);
        }

        @Override
        public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            errorListeners.remove(listener);
        }

        @Override
        public void release() {
            loadedListeners.clear();
            errorListeners.clear();
        }
    }
}

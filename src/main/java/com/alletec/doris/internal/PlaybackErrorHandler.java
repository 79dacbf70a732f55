/*
 * Decides how the caller should treat playback and DRM errors by returning one of the ACTION_TYPE
 * codes, and stops playback after repeated manifest 404 responses. Errors during IMA client-side
 * ads are dropped. A Widevine security level error switches the global config to L3 once and asks
 * for a reload. Falling behind the live window is recovered here by seeking to the default
 * position and re-preparing. Every other error is passed to the registered analytics plugins.
 * Manifest 404s are counted per track key in sliding counters that a successful manifest load
 * resets.
 */
package com.alletec.doris.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.endeavor.ExoConfig;
import androidx.media3.common.endeavor.SlidingCounter;
import androidx.media3.common.util.Log;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import com.alletec.doris.ExoDoris;
import com.alletec.doris.ExoDorisConfig;
import com.alletec.doris.analytics.AnalyticsPlugin;
import com.alletec.doris.entity.AdType;
import com.alletec.doris.utils.DorisExceptionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaybackErrorHandler {

    private static final String KEY_TYPE_DASH = "DASH";
    private static final String KEY_TYPE_DEFAULT = "DEFAULT";

    /**
     * Returned to the caller: dispatch the error as usual, drop it, or reload the source with
     * Widevine L3.
     */
    public static final int ACTION_TYPE_DISPATCH = 1;
    public static final int ACTION_TYPE_DROP = 2;
    public static final int ACTION_TYPE_RELOAD_WITH_DRM_L3 = 3;

    private final ExoDoris dorisPlayer;
    private final List<AnalyticsPlugin> analyticsPlugins;

    /**
     * Keyed by getTrackId, so HLS playlists are counted separately while DASH shares one counter.
     */
    private final Map<String, SlidingCounter> manifest404Counters;
    /**
     * Read on each load event, so the counter key and the 404 threshold follow the last value set.
     */
    private int contentType;

    public PlaybackErrorHandler(ExoDoris doris) {
        this.dorisPlayer = doris;
        this.manifest404Counters = new HashMap<>();
        this.analyticsPlugins = new ArrayList<>();
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void addAnalyticsPlugin(AnalyticsPlugin plugin) {
        this.analyticsPlugins.add(plugin);
    }

    public void releaseAnalyticsPlugin(AnalyticsPlugin plugin) {
        this.analyticsPlugins.remove(plugin);
    }

    public int onPlayerError(PlaybackException e) {
        // During IMA client-side ads the error is dropped and the Widevine check is skipped.
        AdType adType = dorisPlayer.isPlayingAd() ? dorisPlayer.getExtension().getAdType() : null;
        int actionType = adType == AdType.IMA_CSAI || adType == AdType.IMA_CSAI_LIVE ?
                ACTION_TYPE_DROP : mayForceWidevineL3Workaround(e);
        // Behind-live-window overrides any earlier action and is not reported to analytics
        // plugins.
        if (DorisExceptionUtil.isBehindLiveWindow(e)) {
            dorisPlayer.seekToDefaultPosition();
            dorisPlayer.prepare();
            actionType = ACTION_TYPE_DROP;
        } else {
            for (AnalyticsPlugin plugin : analyticsPlugins) {
                plugin.onError(e);
            }
        }

        return actionType;
    }

    public void onLoadCompleted(@NonNull LoadEventInfo loadEventInfo, @Nullable MediaLoadData mediaLoadData) {
        // A successful manifest load clears that track's 404 history, so only 404s with no success
        // between them add up.
        if (mediaLoadData != null && mediaLoadData.dataType == C.DATA_TYPE_MANIFEST) {
            String trackId = getTrackId(loadEventInfo);
            SlidingCounter counter = manifest404Counters.get(trackId);
            if (counter != null) {
                counter.reset();
            }
        }
    }

    public void onLoadError(@NonNull LoadEventInfo loadEventInfo, @Nullable MediaLoadData mediaLoadData, IOException e) {
        if (mediaLoadData != null && mediaLoadData.dataType == C.DATA_TYPE_MANIFEST &&
                e instanceof HttpDataSource.InvalidResponseCodeException &&
                ((HttpDataSource.InvalidResponseCodeException) e).responseCode == 404) {
            String trackId = getTrackId(loadEventInfo);
            SlidingCounter counter = manifest404Counters.get(trackId);
            if (counter == null) {
                // The threshold is fixed when the counter is first created, from the HLS or the
                // DASH config value; any content type other than HLS uses the DASH value.
                int count = contentType == C.TYPE_HLS ?
                        ExoDorisConfig.getInstance().getMaxHlsManifest404Count() :
                        ExoDorisConfig.getInstance().getMaxDashManifest404Count();
                counter = new SlidingCounter(count);
                manifest404Counters.put(trackId, counter);
            }
            // On reaching the limit every counter restarts, so counting after the stop begins from
            // zero.
            if (counter.add(System.currentTimeMillis())) {
                Log.w("====DEBUG====", "Playback stopped, manifest response 404 many times in a short period.");
                dorisPlayer.stop();

                for (SlidingCounter c : manifest404Counters.values()) {
                    c.reset();
                }
            }
        }
    }

    /**
     * Exceptions that are not PlaybackException are dispatched unchanged.
     */
    public int onDrmSessionManagerError(Exception error) {
        if (error instanceof PlaybackException) {
            return mayForceWidevineL3Workaround((PlaybackException) error);
        }
        return ACTION_TYPE_DISPATCH;
    }

    /**
     * Acts once: after the level is set to L3 the check fails, and later security errors are
     * dispatched.
     */
    private int mayForceWidevineL3Workaround(PlaybackException error) {
        if (DorisExceptionUtil.isSecurityLevelException(error) &&
                !"L3".equalsIgnoreCase(ExoConfig.getInstance().getWidevineSecurityLevel())) {

            ExoConfig.getInstance().setWidevineSecurityLevel("L3");
            Log.w("====DEBUG====", "Set Widevine security level L3, " + error.getErrorCodeName());
            return ACTION_TYPE_RELOAD_WITH_DRM_L3;
        }
        return ACTION_TYPE_DISPATCH;
    }

    private String getTrackId(@NonNull LoadEventInfo loadEventInfo) {
        // HLS keys by URI authority and path without the query, so each playlist has its own
        // counter; HLS without a dataSpec and other content types fall back to DEFAULT.
        if (contentType == C.TYPE_HLS) {
            if (loadEventInfo.dataSpec != null) {
                return loadEventInfo.dataSpec.uri.getAuthority() + loadEventInfo.dataSpec.uri.getPath();
            }
        } else if (contentType == C.TYPE_DASH) {
            return KEY_TYPE_DASH;
        }

        return KEY_TYPE_DEFAULT;
    }
}

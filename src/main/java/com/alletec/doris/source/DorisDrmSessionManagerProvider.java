/*
 * Supplies ExoPlayer with a DRM session manager per media item, caching one manager for the last
 * DRM configuration seen and rebuilding it only when an item brings a different one. Each built
 * manager sends license requests through an HTTP callback that uses a fixed user agent and the
 * configuration's request headers. That callback is kept and exposed through getDrmCallback, so
 * key request properties can be added to it after the manager exists. An offline license set
 * beforehand is Base64-decoded and handed to the manager as its key set.
 */
package com.alletec.doris.source;

import android.content.Context;
import android.util.Base64;

import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Assertions;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;

import com.alletec.doris.utils.Constants;
import com.alletec.doris.utils.HttpUtils;
import com.alletec.doris.utils.ObjectUtils;
import com.google.common.primitives.Ints;

import java.util.Iterator;
import java.util.Map;

public class DorisDrmSessionManagerProvider implements DrmSessionManagerProvider {

    private MediaItem.DrmConfiguration drmConfiguration;
    private HttpMediaDrmCallback drmCallback;
    private DrmSessionManager manager;
    /**
     * Guards the cached configuration, callback and manager together, so concurrent get calls
     * never pair a manager with another configuration's callback.
     */
    private final Object lock;
    private String userAgent;
    /**
     * Read only in createManager, so a new value takes effect only when get next rebuilds the
     * manager, that is, when an item's DRM configuration differs from the cached one.
     */
    private String offlineLicense;

    public DorisDrmSessionManagerProvider(Context context) {
        this.lock = new Object();
        this.userAgent = HttpUtils.getDefaultUserAgent(context, "Dice Shield");
    }

    public void setOfflineLicense(String offlineLicense) {
        this.offlineLicense = offlineLicense;
    }

    @Override
    public DrmSessionManager get(MediaItem mediaItem) {
        androidx.media3.common.util.Assertions.checkNotNull(mediaItem.localConfiguration);
        MediaItem.DrmConfiguration localDrmConfiguration = mediaItem.localConfiguration.drmConfiguration;
        // Items without a DRM configuration, or runs below API 18, get the shared DRM_UNSUPPORTED
        // manager and leave the cache and callback untouched.
        if (localDrmConfiguration != null && Constants.SDK_INT >= 18) {
            synchronized (this.lock) {
                // Compared by equality, so a second item with an equal configuration reuses the
                // existing manager and its callback instead of building new ones.
                if (!ObjectUtils.areEqual(localDrmConfiguration, this.drmConfiguration)) {
                    this.drmConfiguration = localDrmConfiguration;
                    // Cleared before rebuilding, so if createManager throws before storing its
                    // callback, no callback of the old configuration remains.
                    this.drmCallback = null;
                    this.manager = this.createManager(localDrmConfiguration);
                }
                return Assertions.checkNotNull(this.manager);
            }
        } else {
            return DrmSessionManager.DRM_UNSUPPORTED;
        }
    }

    private DrmSessionManager createManager(MediaItem.DrmConfiguration drmConfiguration) {
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(drmConfiguration.licenseUri == null ? null : drmConfiguration.licenseUri.toString(), drmConfiguration.forceDefaultLicenseUri, httpDataSourceFactory);
        // Each license request header of the configuration becomes a key request property on the
        // callback, so it is sent with every license request that manager makes.
        Iterator iterator = drmConfiguration.licenseRequestHeaders.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            ((HttpMediaDrmCallback) drmCallback).setKeyRequestProperty(entry.getKey(), entry.getValue());
        }
        this.drmCallback = drmCallback;

        // Scheme, multi-session, clear-sample playback and forced session track types all come
        // from the item's configuration. The framework MediaDrm provider backs the sessions.
        DefaultDrmSessionManager manager = (new DefaultDrmSessionManager.Builder()).setUuidAndExoMediaDrmProvider(drmConfiguration.scheme, FrameworkMediaDrm.DEFAULT_PROVIDER).setMultiSession(drmConfiguration.multiSession).setPlayClearSamplesWithoutKeys(drmConfiguration.playClearContentWithoutKey).setUseDrmSessionsForClearContent(Ints.toArray(drmConfiguration.forcedSessionTrackTypes)).build(drmCallback);
        // With an offline license, play back from the stored key set instead of requesting a new one
        if (offlineLicense != null) {
            manager.setMode(1, Base64.decode(offlineLicense, Base64.NO_WRAP));
        } else {
            manager.setMode(0, drmConfiguration.getKeySetId());
        }
        return manager;
    }

    /**
     * Null until get has built a manager for a DRM item. Afterwards it returns the callback of the
     * most recently built manager.
     */
    public HttpMediaDrmCallback getDrmCallback() {
        return drmCallback;
    }
}

/*
 * Wraps the standard DASH manifest parser so that, once a manifest is parsed, its key IDs are
 * gathered and set as an X-DRM-INFO header on the given HttpMediaDrmCallback.
 */
package com.telrorix.shield.downloads.dash;

import android.util.Log;

import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.dash.manifest.DashManifestParser;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;

import com.telrorix.shield.drm.utils.Utils;

import java.util.List;
import java.util.UUID;

public final class DrmDashManifestParser extends ListenableManifestParser<DashManifest> {

    public DrmDashManifestParser(final UUID uuid, final HttpMediaDrmCallback callback) {
        // The header is set only inside the parse callback, so it applies only to key requests
        // made after parsing. Each later parse overwrites it, and the uuid is mapped through
        // Utils.getSystem before the header is built.
        super(new DashManifestParser(), new Callback<DashManifest>() {
            @Override
            public void onManifestParsed(DashManifest manifest) {
                Log.d("Player", "onManifestParsed() manifest=" + manifest);
                List<String> kIds = DashManifestHelper.getDefaultKIds(manifest);
                Log.d("Player", "onManifestParsed() KIds=" + kIds);
                String xDrmInfoHeader = Utils.createXDrmInfoHeader(Utils.getSystem(uuid), kIds);
                Log.d("Player", "onManifestParsed() XDrmHeader=" + xDrmInfoHeader);
                //Update KeyRequestProperty
                callback.setKeyRequestProperty("X-DRM-INFO", xDrmInfoHeader);
            }
        });
    }

}

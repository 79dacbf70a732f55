/*
 * Wraps the standard DASH manifest parser. After each manifest is parsed, its default key ids are
 * turned into an X-DRM-INFO header on the given license callback, using the DRM system derived
 * from the scheme UUID.
 */
package com.alletec.doris.source;

import androidx.media3.common.util.Log;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.dash.manifest.DashManifestParser;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import com.telrorix.shield.drm.utils.Utils;

import com.telrorix.shield.downloads.dash.DashManifestHelper;
import com.telrorix.shield.downloads.dash.ListenableManifestParser;

import java.util.List;
import java.util.UUID;

public final class DrmDashManifestParser extends ListenableManifestParser<DashManifest> {
    private static final String TAG = "ManifestParser";

    public DrmDashManifestParser(final UUID uuid, final HttpMediaDrmCallback drmCallback) {
        super(new DashManifestParser(), manifest -> {
            List<String> kIds = DashManifestHelper.getDefaultKIds(manifest);
            Log.d(TAG, "onManifestParsed() kIds=" + kIds);
            // With no key ids, the header is left as it was, so a value set for an earlier
            // manifest stays on the callback.
            if (kIds != null && !kIds.isEmpty()) {
                String drmInfo = Utils.createXDrmInfoHeader(Utils.getSystem(uuid), kIds);
                drmCallback.setKeyRequestProperty("X-DRM-INFO", drmInfo);
            }
        });
    }
}

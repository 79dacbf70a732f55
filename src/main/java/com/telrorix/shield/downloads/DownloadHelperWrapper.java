/*
 * Thin holder around a media3 DownloadHelper for a single content URI. The caller calls prepare
 * with a callback and reads the manifest only after preparation has completed.
 */
package com.telrorix.shield.downloads;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.offline.DownloadHelper;

class DownloadHelperWrapper {

    private final DownloadHelper helper;

    DownloadHelperWrapper(Context context, Uri contentUri, DataSource.Factory dataSourceFactory) {
        helper = DownloadHelper.forMediaItem(context, MediaItem.fromUri(contentUri),
                new DefaultRenderersFactory(context), dataSourceFactory);
    }

    void prepare(DownloadHelper.Callback helperCallback) {
        helper.prepare(helperCallback);
    }

    public DashManifest getManifest() {
        // The cast assumes DASH content; a manifest of another type would throw ClassCastException
        // here.
        return (DashManifest) helper.getManifest();
    }
}

package com.drabelix.smartexoplayer.model;

import com.google.android.exoplayer2.drm.MediaDrmCallback;

/**
 * A license callback that takes extra request headers.
 */
public interface SmartMediaDrmCallback extends MediaDrmCallback {

    /**
     * Adds a header sent with each later license request.
     */
    void setKeyRequestProperty(String name, String value);
}

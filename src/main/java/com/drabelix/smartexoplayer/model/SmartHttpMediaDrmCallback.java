/*
 * Adapts ExoPlayer's HttpMediaDrmCallback to SmartMediaDrmCallback. It forwards each call to one
 * wrapped instance, built from a default license URL and an HTTP data source factory.
 */
package com.drabelix.smartexoplayer.model;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.UUID;

/**
 * Fetches licenses from a license server over HTTP.
 */
public class SmartHttpMediaDrmCallback implements SmartMediaDrmCallback {

    private final HttpMediaDrmCallback callback;

    public SmartHttpMediaDrmCallback(String defaultLicenseUrl, HttpDataSource.Factory dataSourceFactory) {
        callback = new HttpMediaDrmCallback(defaultLicenseUrl, dataSourceFactory);
    }

    @Override
    public void setKeyRequestProperty(String name, String value) {
        // The wrapped callback keeps these headers and adds them to every later key request, so
        // they must be set before the player asks for keys.
        callback.setKeyRequestProperty(name, value);
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        // Provisioning goes to the URL carried in the provision request, not to the license URL.
        return callback.executeProvisionRequest(uuid, request);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        // The wrapped callback posts to the license URL in the key request when it has one, and
        // falls back to the default URL otherwise.
        return callback.executeKeyRequest(uuid, request);
    }
}

package com.drabelix.smartexoplayer.model;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * DRM scheme and license server; a null scheme means clear content.
 */
public class DrmConfiguration {

    private String drmLicenseUrl;
    private UUID drmSchemeUuid;
    private SmartMediaDrmCallback mediaDrmCallback;
    /**
     * Starts empty and is never replaced; callers add license headers to the returned map itself.
     */
    private final Map<String, String> keyRequestProperties = new HashMap<>();

    public String getDrmLicenseUrl() {
        return drmLicenseUrl;
    }

    public void setDrmLicenseUrl(String drmLicenseUrl) {
        this.drmLicenseUrl = drmLicenseUrl;
    }

    public UUID getDrmSchemeUuid() {
        return drmSchemeUuid;
    }

    public void setDrmSchemeUuid(UUID drmSchemeUuid) {
        this.drmSchemeUuid = drmSchemeUuid;
    }

    /**
     * A callback that replaces the default HTTP license callback, or null.
     */
    public SmartMediaDrmCallback getMediaDrmCallback() {
        // No setter in this class, so callers read it and fall back when it is null.
        return mediaDrmCallback;
    }

    /**
     * Headers added to every license request.
     */
    public Map<String, String> getKeyRequestProperties() {
        return keyRequestProperties;
    }
}

/*
 * Gson model of one stream entry: a DRM flag and two string lists read from "drm" and "hls".
 * Either list is null when its key is missing.
 */
package com.drabelix.sentaiapi.data.video;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoUrl {
    @SerializedName("drmEnabled")
    private boolean drmEnabled;

    @SerializedName("drm")
    private List<String> drm;

    @SerializedName("hls")
    private List<String> hls;

    public boolean isDrmEnabled() {
        return drmEnabled;
    }

    public List<String> getDrm() {
        return drm;
    }

    public List<String> getHls() {
        return hls;
    }
}

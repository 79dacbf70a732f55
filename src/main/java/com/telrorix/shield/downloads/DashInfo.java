package com.telrorix.shield.downloads;

import java.util.Map;

/**
 * What the player callback of the download endpoint answers for one VOD: the DASH manifest url,
 * the licence url and its token (null without DRM), subtitle urls by language, and the download id
 * the download endpoint gave.
 */
class DashInfo {

    final String id;
    final String url;
    final String drmUrl;
    final String jwtToken;
    final Map<String, String> subtitles;
    /**
     * Not final: it is null until setDownloadId is called, after construction.
     */
    private String downloadId;

    DashInfo(String id, String url, String drmUrl, String jwtToken, Map<String, String> subtitles) {
        this.id = id;
        this.url = url;
        this.drmUrl = drmUrl;
        this.jwtToken = jwtToken;
        this.subtitles = subtitles;
    }

    String getDownloadId() {
        return downloadId;
    }

    void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }
}

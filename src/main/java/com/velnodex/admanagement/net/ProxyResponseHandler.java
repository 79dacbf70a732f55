/*
 * Keeps the session details of the first proxied response that yields a parsed playlist.
 * onResponse is called for each upstream response and ignores failures. Once the field holds
 * details, later responses are skipped. A parse that returns null leaves the field null, so the
 * next response is tried. getPlaylistDetails reads the field from any thread.
 */
package com.velnodex.admanagement.net;

import com.velnodex.admanagement.Constant;
import com.velnodex.admanagement.internal.DashManifestParser;
import com.velnodex.admanagement.internal.HlsManifestParser;
import com.velnodex.admanagement.internal.PlaylistPayload;
import com.velnodex.admanagement.util.YoLog;

import java.nio.charset.StandardCharsets;

/**
 * Reads the session details from the first playlist or manifest that passes through the proxy.
 */
public class ProxyResponseHandler {

    /**
     * volatile so a value set on the proxy's thread is seen by readers on other threads.
     */
    private volatile PlaylistPayload mPlaylistDetails;

    /**
     * Parses a successful response as an HLS playlist or, failing that, a DASH manifest. Only
     * the first parsed response is kept.
     *
     * @param response the upstream response
     */
    void onResponse(HttpResponse response) {
        if (mPlaylistDetails != null || !response.isSuccess()) {
            return;
        }
        // Decoded as UTF-8 for the HLS check and parser; the DASH parser gets the raw bytes.
        String manifest = new String(response.getContent(), StandardCharsets.UTF_8);
        if (HlsManifestParser.isHlsManifest(manifest)) {
            mPlaylistDetails = HlsManifestParser.parse(manifest);
        } else {
            mPlaylistDetails = DashManifestParser.parse(response.getContent());
        }
        YoLog.d(YoLog.DEBUG_PARSING, Constant.getLogTag(), "Proxied playlist details: " + mPlaylistDetails);
    }

    /**
     * @return the details of the first proxied playlist, or null if none could be read
     */
    public PlaylistPayload getPlaylistDetails() {
        return mPlaylistDetails;
    }
}

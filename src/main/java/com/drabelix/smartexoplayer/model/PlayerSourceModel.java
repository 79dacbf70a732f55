package com.drabelix.smartexoplayer.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The content stream, its side-loaded subtitles and an optional ad tag.
 */
public class PlayerSourceModel {

    private final Uri uri;
    private final String extensionOverride;
    /**
     * Starts empty; withSubtitles appends in call order, and the getter returns this same list.
     */
    private final List<SubtitlesModel> subtitles = new ArrayList<>();
    private String adUrl;

    /**
     * @param extensionOverride a file extension such as "m3u8" used instead of the URI's own, or null
     */
    public PlayerSourceModel(Uri uri, String extensionOverride) {
        this.uri = uri;
        this.extensionOverride = extensionOverride;
    }

    /**
     * Returns this so calls can chain; duplicate entries are kept.
     */
    public PlayerSourceModel withSubtitles(String language, String name, String mimeType, Uri uri) {
        subtitles.add(new SubtitlesModel(language, name, mimeType, uri));
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public String getExtensionOverride() {
        return extensionOverride;
    }

    public List<SubtitlesModel> getSubtitles() {
        return subtitles;
    }

    public String getAdUrl() {
        return adUrl;
    }
}

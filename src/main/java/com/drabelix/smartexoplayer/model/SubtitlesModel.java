/*
 * Holds one side-loaded subtitle file's language, name, MIME type and URI, all fixed at
 * construction. PlayerSourceModel.withSubtitles makes one per call and appends it to the source's
 * list.
 */
package com.drabelix.smartexoplayer.model;

import android.net.Uri;

/**
 * A side-loaded subtitle file; its name becomes the track id that TrackPreference.forName matches.
 */
public class SubtitlesModel {

    private final String language;
    private final String name;
    private final String mimeType;
    private final Uri uri;

    /**
     * No argument is checked, so a null value is stored as given.
     */
    public SubtitlesModel(String language, String name, String mimeType, Uri uri) {
        this.language = language;
        this.name = name;
        this.mimeType = mimeType;
        this.uri = uri;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Uri getUri() {
        return uri;
    }
}

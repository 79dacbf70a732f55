package com.alletec.doris.entity;

import android.net.Uri;

/**
 * Data class that has the essential properties of an external text track.
 * 
 * @see SourceBuilder#setTextTracks(TextTrack[])
 */
public class TextTrack {

    private final Uri uri;
    private final String name;
    private final String isoCode;

    /**
     * No checks on the values; any of them may be null.
     */
    public TextTrack(final Uri uri, final String name, final String isoCode) {
        this.uri = uri;
        this.name = name;
        this.isoCode = isoCode;
    }
    
    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getIsoCode() {
        return isoCode;
    }
}

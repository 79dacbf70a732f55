/*
 * Serializable holder for one watchlist entry: a numeric entry id plus the id and type text of the
 * media it points to, all set through plain setters.
 */
package com.drabelix.hidive.global.api.smartModel.watchlist;

import java.io.Serializable;

/**
 * An entry of the user's watchlist.
 */
public class WatchlistSmartItem implements Serializable {

    private int id;
    private String mediaId;
    private String mediaType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}

/*
 * Watchlist action request, holding an action string plus the media id and type of one item.
 */
package com.drabelix.kalturaapi.data.request;

import com.drabelix.kalturaapi.data.InitObj;

public class WatchlistRequest {

    private InitObj initObj;

    private String action;

    private int mediaID;

    private int mediaType;

    public WatchlistRequest(InitObj initObj, String action, int mediaID, int mediaType) {
        this.initObj = initObj;
        this.action = action;
        this.mediaID = mediaID;
        this.mediaType = mediaType;
    }
}

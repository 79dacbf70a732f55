/*
 * Carries a watchlist reply as a list of items, readable through the public field or its getter.
 */
package com.drabelix.kalturaapi.data.response;

import com.drabelix.kalturaapi.data.WatchlistItem;

import java.util.List;

public class GetWatchListResponse {

    public List<WatchlistItem> mediaItems;

    public List<WatchlistItem> getMediaItems() {
        return mediaItems;
    }
}

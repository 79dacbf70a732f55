/*
 * Converts watchlist items into WatchlistSmartItem objects carrying only the id, media id and
 * media type. The public list method calls the private single-item mapper once per element.
 */
package com.drabelix.hidive.global.api.smartMapper;

import com.drabelix.hidive.global.api.smartModel.watchlist.WatchlistSmartItem;
import com.drabelix.kalturaapi.data.WatchlistItem;

import java.util.ArrayList;
import java.util.List;

public class SmartWatchlistItemMapper {


    private static WatchlistSmartItem fromWatchlistItem(WatchlistItem watchlistItem) {

        WatchlistSmartItem wl = new WatchlistSmartItem();
        wl.setId(watchlistItem.getId());
        wl.setMediaId(watchlistItem.getMediaId());
        wl.setMediaType(watchlistItem.getMediaType());

        return wl;
    }

    public static List<WatchlistSmartItem> fromWatchlistItems(List<WatchlistItem> watchlistItems) {

        List<WatchlistSmartItem> watchlisted = new ArrayList<>();
        // A null input gives an empty list rather than null, so callers can iterate the result
        // directly.
        if (watchlistItems == null) return watchlisted;

        for (WatchlistItem watchlistItem : watchlistItems) {
            watchlisted.add(fromWatchlistItem(watchlistItem));
        }

        return watchlisted;

    }
}

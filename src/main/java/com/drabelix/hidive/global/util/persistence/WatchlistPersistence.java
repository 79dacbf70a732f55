/*
 * Keeps the user's watchlist in its own database as pairs of media id and type, each stamped with
 * the time it was added, and reads them back as WatchlistSmartItem objects.
 */
package com.drabelix.hidive.global.util.persistence;

import com.drabelix.hidive.global.api.smartModel.watchlist.WatchlistSmartItem;
import com.drabelix.hidive.global.util.persistence.database.SmartWatchlistDatabase;
import com.drabelix.hidive.global.util.persistence.database.SmartWatchlistRoom;

import java.util.ArrayList;
import java.util.List;

public class WatchlistPersistence {

    private SmartWatchlistRoom smartWatchlistRoom;

    public WatchlistPersistence () {
        smartWatchlistRoom = new SmartWatchlistRoom(SmartWatchlistDatabase.getInstance());
    }

    /**
     * Stamps the entry with the current wall-clock time in milliseconds before inserting it.
     */
    public Boolean addItemToWatchList (String mediaId, String type) {
        SmartWatchlistRoom.SmartWatchlistRoomItem item = new SmartWatchlistRoom.SmartWatchlistRoomItem();
        item.setMediaId(mediaId);
        item.setMediaType(type);
        item.setLastUpdated(System.currentTimeMillis());
        smartWatchlistRoom.insert(item);

        return Boolean.FALSE;
    }

    public void deleteWatchList () {
        smartWatchlistRoom.clear();
    }

    /**
     * Reads entries through getPlaylist and keeps that order; each converted item gets id 0
     * because no row id is carried over.
     */
    public List<WatchlistSmartItem> getUsersWatchlist () {
        List<SmartWatchlistRoom.SmartWatchlistRoomItem> playlist = smartWatchlistRoom.getPlaylist();
        List<WatchlistSmartItem> watchlistItems = new ArrayList<>();

        for (SmartWatchlistRoom.SmartWatchlistRoomItem item : playlist) {
            WatchlistSmartItem smartItem = new WatchlistSmartItem();
            smartItem.setMediaId(item.getMediaId());
            smartItem.setMediaType(item.getMediaType());
            smartItem.setId(0);
            watchlistItems.add(smartItem);
        }

        return watchlistItems;
    }


}

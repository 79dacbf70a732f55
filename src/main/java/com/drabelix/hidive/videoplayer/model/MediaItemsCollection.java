/*
 * Wraps an ordered list of media items for stepping through them. getIndexOf finds an item's
 * position by comparing media ids, and getNextTo uses that position to return the following item.
 * A null list is replaced with an empty one, so the other methods need no null check. The given
 * list is stored and returned by getItems as the same reference.
 */
package com.drabelix.hidive.videoplayer.model;

import com.drabelix.kalturaapi.data.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class MediaItemsCollection {

    private List<MediaItem> mediaItems;

    public MediaItemsCollection(List<MediaItem> mediaItems) {
        if (mediaItems == null) this.mediaItems = new ArrayList<>();
        else this.mediaItems = mediaItems;
    }

    public MediaItem get(int index) {
        return mediaItems.get(index);
    }

    /**
     * Matches by getMediaId() equality rather than object identity, and returns the first match or
     * -1.
     */
    public int getIndexOf(MediaItem mediaItem) {
        for (int i = 0; i < size(); i++) {
            if(mediaItems.get(i).getMediaId().equals(mediaItem.getMediaId())) {
                return i;
            }
        }

        return -1;
    }

    public List<MediaItem> getItems() {
        return mediaItems;
    }

    /**
     * Returns null both for an unknown item and for the last one; for example, with three items,
     * index 2 gives nextIndex 3, which equals size.
     */
    public MediaItem getNextTo(MediaItem mediaItem) {
        int index = getIndexOf(mediaItem);
        int nextIndex = index + 1;
        if (index == -1) {
            return null;
        } else if (nextIndex == size()) {
            return null;
        } else {
            return mediaItems.get(nextIndex);
        }
    }

    public int size(){
        return mediaItems.size();
    }
}

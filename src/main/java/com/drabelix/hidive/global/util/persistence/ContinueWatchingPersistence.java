/*
 * Keeps per-media playback positions in the media database for resuming playback. Each media id
 * has one record. mediaMark sends a progress event either to removal, for the finish action, or to
 * mediaHit, which creates the record the first time and afterwards only moves its location.
 * getMediaHitsForPlaying turns the stored records into MediaMarkSmartItem objects holding id and
 * position.
 */
package com.drabelix.hidive.global.util.persistence;

import com.drabelix.hidive.global.api.smartModel.mediamark.MediaMarkSmartItem;
import com.drabelix.hidive.global.util.persistence.database.MediaDatabase;
import com.drabelix.hidive.global.util.persistence.database.MediaHitRoom;

import java.util.ArrayList;
import java.util.List;

public class ContinueWatchingPersistence {

    private static final String FINISH = "finish";
    private MediaHitRoom mediaHitRoom;

    public ContinueWatchingPersistence () {
        mediaHitRoom = new MediaHitRoom(MediaDatabase.getInstance());
    }

    private void deleteMedia (int mediaId) {
        mediaHitRoom.remove(mediaId);
    }

    public void deleteAllProgress () {
        mediaHitRoom.clear();
    }

    public MediaHitRoom.MediaHitRoomItem getMediaHitForCall (int mediaId) {
        return mediaHitRoom.find(mediaId);
    }

    public List<MediaHitRoom.MediaHitRoomItem> getMediaHitsForCall () {
        return mediaHitRoom.all();
    }

    /**
     * Copies only the media id and location from each record; type and file id are dropped.
     */
    public List<MediaMarkSmartItem> getMediaHitsForPlaying () {
        List<MediaHitRoom.MediaHitRoomItem> mediaHits = mediaHitRoom.all();
        List<MediaMarkSmartItem> mediaHitSmartItems = new ArrayList<>();

        for (MediaHitRoom.MediaHitRoomItem mediaHit : mediaHits) {
            MediaMarkSmartItem item = new MediaMarkSmartItem();
            item.setMediaId(mediaHit.getMediaId());
            item.setLocationSec(mediaHit.getLocation());
            mediaHitSmartItems.add(item);
        }

        return mediaHitSmartItems;
    }

    /**
     * Media type and file id are set only when the record is new, so a later hit for the same
     * media id keeps the original values and changes just the location. The record is passed to
     * insert in both cases.
     */
    public void mediaHit (int mediaType, int mediaId, int fileId, int location) {
        MediaHitRoom.MediaHitRoomItem mediaItem = mediaHitRoom.find(mediaId);

        if (mediaItem == null) {
            mediaItem = new MediaHitRoom.MediaHitRoomItem(mediaId);
            mediaItem.setMediaType(mediaType);
            mediaItem.setFileId(fileId);
        }

        mediaItem.setLocation(location);
        mediaHitRoom.insert(mediaItem);
    }

    public void mediaMark (String action, int mediaType, int mediaId, int fileId, int location) {
        // The comparison is case-sensitive and throws if action is null; any action other than
        // finish counts as progress.
        if (action.equals(FINISH)) {
            deleteMedia(mediaId);
        } else {
            mediaHit(mediaType, mediaId, fileId, location);
        }
    }
}

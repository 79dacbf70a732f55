/*
 * Records playback events for a media item, either on the server through SmartApi or, when no user
 * is logged in, in local ContinueWatchingPersistence. The finish, pause, play and stop senders
 * pass their event name to one shared routine. sendHeartBeat resolves the item the same way but
 * records a hit instead of a mark. A null item is ignored by every sender.
 */
package com.drabelix.hidive.bingewatching.manager;

import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.hidive.global.util.MediaType;
import com.drabelix.hidive.global.util.persistence.ContinueWatchingPersistence;

public class MediaMarkApiManager {
    private static final String FINISH = "finish";
    private static final String PAUSE = "pause";
    private static final String PLAY = "play";
    private static final String STOP = "stop";

    public static void sendFinishMediaMark(SmartApi smartApi, SmartMediaItem value) {
        sendMediaMark(smartApi, FINISH, value);
    }

    public static void sendHeartBeat(SmartApi smartApi, SmartMediaItem value) {
        if (value == null) {
            return;
        }
        int shortType;
        int typeId;
        int episodeFile;
        // For a show, the event is reported against the episode being watched: the type becomes
        // the episode type code and the id and file come from getWatchingEpisode. Integer.parseInt
        // throws NumberFormatException if a type or id string is not numeric.
        if (MediaType.Show.equals(value.getType())) {
            shortType = Integer.parseInt(MediaType.Episodes.getType());
            typeId = Integer.parseInt(((ShowSmartMediaItem) value).getWatchingEpisode().getId());
            episodeFile = ((ShowSmartMediaItem) value).getWatchingEpisode().getFileId();
        } else {
            shortType = Integer.parseInt(value.getType());
            typeId = Integer.parseInt(value.getId());
            episodeFile = value.getFileId();
        }
        int position = value.getPositionInSeconds();

        // Logged-out users' hits go to local storage; for logged-in users the api call gets a null
        // callback, so the result is not passed back.
        if (!CurrentUser.isLoggedIn()) {
            new ContinueWatchingPersistence().mediaHit(shortType, typeId, episodeFile, position);
        } else {
            smartApi.mediaHit(shortType, typeId, episodeFile, position, null);
        }
    }

    private static void sendMediaMark(SmartApi smartApi, String type, SmartMediaItem value) {
        if (value == null) {
            return;
        }
        int shortType;
        int typeId;
        int episodeFile;
        // Uses the same show-to-episode mapping as sendHeartBeat, so a show is marked by its
        // watching episode's type code, id and file.
        if (MediaType.Show.equals(value.getType())) {
            shortType = Integer.parseInt(MediaType.Episodes.getType());
            typeId = Integer.parseInt(((ShowSmartMediaItem) value).getWatchingEpisode().getId());
            episodeFile = ((ShowSmartMediaItem) value).getWatchingEpisode().getFileId();
        } else {
            shortType = Integer.parseInt(value.getType());
            typeId = Integer.parseInt(value.getId());
            episodeFile = value.getFileId();
        }
        int position = value.getPositionInSeconds();

        // Marks go to local persistence when logged out and to the server when logged in; the
        // server call passes a null callback, so failures are not seen here.
        if (!CurrentUser.isLoggedIn()) {
            new ContinueWatchingPersistence().mediaMark(type, shortType, typeId, episodeFile, position);
        } else {
            smartApi.mediaMark(type, shortType, typeId, episodeFile, position, null);
        }

    }

    public static void sendPauseMediaMark(SmartApi smartApi, SmartMediaItem value) {
        sendMediaMark(smartApi, PAUSE, value);
    }

    public static void sendPlayMediaMark(SmartApi smartApi, SmartMediaItem value) {
        sendMediaMark(smartApi, PLAY, value);
    }

    public static void sendStopMediaMark(SmartApi smartApi, SmartMediaItem value) {
        sendMediaMark(smartApi, STOP, value);
    }
}

/*
 * Saves and restores the API session through the session database, copying each of eight fields
 * between the session object and a database row. deleteSession logs the user out locally by
 * re-saving the stored session with user and profile ids set to 0, leaving the other fields in
 * place.
 */
package com.drabelix.hidive.global.util.persistence;

import com.drabelix.hidive.global.util.persistence.database.SessionDatabase;
import com.drabelix.hidive.global.util.persistence.database.SessionRoom;
import com.drabelix.sentaiapi.data.session.SentaiSession;

public class SentaiSessionPersistence  {

    /**
     * Static, so every construction replaces the handle that all instances share.
     */
    private static SessionRoom sessionRoom;

    public SentaiSessionPersistence () {
        sessionRoom = new SessionRoom(SessionDatabase.getInstance());
    }

    private Boolean sentaiSessionExists () {
        return sessionRoom.find() != null;
    }

    public void deleteSession () {
        // Does nothing if no session has been saved.
        if (sentaiSessionExists()) {

            SentaiSession currentSession = getSentaiSession();

            //set userId and profileId to blank
            currentSession.setUserId(0);
            currentSession.setProfileId(0);
            // Re-saving is what persists the zeroed ids, because getSentaiSession builds a new
            // object and changing it alone does not touch the database.
            saveSession(currentSession);
        }
    }


    /**
     * Returns an empty session object when nothing has been stored, instead of null.
     */
    public SentaiSession getSentaiSession () {

        SessionRoom.SessionRoomItem sessionRoomItem = sessionRoom.find();

        if (sessionRoomItem != null) {

            return new SentaiSession.SentaiSessionBuilder()
                    .setApiBaseUrl(sessionRoomItem.getApiBaseUrl())
                    .setIpAddress(sessionRoomItem.getIpAddress())
                    .setApplicationId(sessionRoomItem.getApplicationId())
                    .setDeviceId(sessionRoomItem.getDeviceId())
                    .setProfileId(sessionRoomItem.getProfileId())
                    .setUserId(sessionRoomItem.getUserId())
                    .setVisitId(sessionRoomItem.getVisitId())
                    .setServerTimeOffset(sessionRoomItem.getServerTimeOffset())
                    .build();

        } else {
            return new SentaiSession();
        }
    }

    /**
     * Writes a new row from all eight session fields on every call; nothing is merged from the
     * existing row.
     */
    public void saveSession (SentaiSession currentSession) {

        SessionRoom.SessionRoomItem sessionRoomItem = new SessionRoom.SessionRoomItem();

        sessionRoomItem.setApiBaseUrl(currentSession.getApiBaseUrl());
        sessionRoomItem.setApplicationId(currentSession.getApplicationId());
        sessionRoomItem.setDeviceId(currentSession.getDeviceId());
        sessionRoomItem.setIpAddress(currentSession.getIpAddress());
        sessionRoomItem.setVisitId(currentSession.getVisitId());
        sessionRoomItem.setProfileId(currentSession.getProfileId());
        sessionRoomItem.setUserId(currentSession.getUserId());
        sessionRoomItem.setServerTimeOffset(currentSession.getServerTimeOffset());

        sessionRoom.insert(sessionRoomItem);
    }
}

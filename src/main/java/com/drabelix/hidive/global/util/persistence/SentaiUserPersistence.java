/*
 * Mirrors the signed-in profile between SmartUserModel and a row in the user database, copying
 * nickname, email, profile id, image URL and viewing preferences field by field in both
 * directions. userExist checks for a stored row, and deleteUser clears the table only when one is
 * present.
 */
package com.drabelix.hidive.global.util.persistence;

import com.drabelix.hidive.global.util.persistence.database.UserDatabase;
import com.drabelix.hidive.global.util.persistence.database.UserSentaiRoom;
import com.drabelix.hidive.login.model.SmartUserModel;

public class SentaiUserPersistence {

    private UserSentaiRoom userSentaiRoom;

    public SentaiUserPersistence () {
        userSentaiRoom = new UserSentaiRoom(UserDatabase.getInstance());
    }

    public void deleteUser () {
        if (userExist()) {
            userSentaiRoom.clear();
        }
    }

    /**
     * Needs a stored row: if find() returns null, the first getter throws NullPointerException, so
     * check userExist first.
     */
    public SmartUserModel getCurrentUser () {
        SmartUserModel smartUserModel = new SmartUserModel();
        UserSentaiRoom.UserSentaiRoomItem sentaiRoomItem = userSentaiRoom.find();
        smartUserModel.setNickname(sentaiRoomItem.getNickname());
        smartUserModel.setEmail(sentaiRoomItem.getEmail());
        smartUserModel.setProfileId(sentaiRoomItem.getProfileId());
        smartUserModel.setImageUrl(sentaiRoomItem.getImageUrl());
        smartUserModel.setPreferredSubtitleColor(sentaiRoomItem.getPreferredSubtitleColor());
        smartUserModel.setAllowMatureContent(sentaiRoomItem.getAllowMatureContent());
        smartUserModel.setPreferredLanguage(sentaiRoomItem.getPreferredLanguage());
        smartUserModel.setPreferSubsOverDubs(sentaiRoomItem.getPreferSubsOverDubs());
        return smartUserModel;
    }

    /**
     * Builds a fresh row from the model on each call rather than merging into the stored one.
     */
    public void saveCurrentUser (SmartUserModel smartUserModel) {
        UserSentaiRoom.UserSentaiRoomItem sentaiRoomItem = new UserSentaiRoom.UserSentaiRoomItem();
        sentaiRoomItem.setNickname(smartUserModel.getNickname());
        sentaiRoomItem.setEmail(smartUserModel.getEmail());
        sentaiRoomItem.setProfileId(smartUserModel.getProfileId());
        sentaiRoomItem.setImageUrl(smartUserModel.getImageUrl());
        sentaiRoomItem.setPreferredSubtitleColor(smartUserModel.getPreferredSubtitleColor());
        sentaiRoomItem.setAllowMatureContent(smartUserModel.getAllowMatureContent());
        sentaiRoomItem.setPreferredLanguage(smartUserModel.getPreferredLanguage());
        sentaiRoomItem.setPreferSubsOverDubs(smartUserModel.getPreferSubsOverDubs());
        userSentaiRoom.insert(sentaiRoomItem);
    }

    public Boolean userExist () {
        return userSentaiRoom.find() != null;
    }
}

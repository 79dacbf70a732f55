/*
 * Stores the account user in the user database, writing a row from a UserSmartModel and wrapping
 * the stored row in a new model on read.
 */
package com.drabelix.hidive.global.util.persistence;

import com.drabelix.hidive.global.api.smartModel.user.UserSmartModel;
import com.drabelix.hidive.global.util.persistence.database.UserDatabase;
import com.drabelix.hidive.global.util.persistence.database.UserRoom;

public class UserPersistence {

    private UserRoom userRoom;

    public UserPersistence () {
        userRoom = new UserRoom(UserDatabase.getInstance());
    }

    public void deleteUser () {
        if (userExist()) {
            userRoom.clear();
        }
    }

    public UserSmartModel getCurrentUser () {
         // Wraps whatever find() returns, including null when no row is stored; userExist tells
         // those cases apart.
         return new UserSmartModel(userRoom.find());
    }

    /**
     * Copies six fields into a fresh row; the domain master flag comes from getIsDomainMaster.
     */
    public void saveCurrentUser (UserSmartModel userSmartModel) {
        UserRoom.UserRoomItem userRoomItem = new UserRoom.UserRoomItem();
        userRoomItem.setUserName(userSmartModel.getUserName());
        userRoomItem.setSiteGuid(userSmartModel.getSiteGuid());
        userRoomItem.setName(userSmartModel.getName());
        userRoomItem.setLastname(userSmartModel.getLastname());
        userRoomItem.setDomainMaster(userSmartModel.getIsDomainMaster());
        userRoomItem.setEmail(userSmartModel.getEmail());
        userRoom.insert(userRoomItem);
    }

    public Boolean userExist () {
        return userRoom.find() != null;
    }
}

/*
 * Gives static access to two separately stored users: a UserSmartModel through UserPersistence and
 * a SmartUserModel through SentaiUserPersistence. Each call creates a new persistence object, so
 * this class keeps no state of its own.
 */
package com.drabelix.hidive.global.util;

import com.drabelix.hidive.global.api.smartModel.user.UserSmartModel;
import com.drabelix.hidive.global.util.persistence.SentaiUserPersistence;
import com.drabelix.hidive.global.util.persistence.UserPersistence;
import com.drabelix.hidive.login.model.SmartUserModel;

public class CurrentUser {

    public static void set(UserSmartModel user) {
        new UserPersistence().saveCurrentUser(user);
    }

    public static UserSmartModel get() {
        UserPersistence userPersistence = new UserPersistence();
        return userPersistence.getCurrentUser();
    }

    public static void clear() {
        new UserPersistence().deleteUser();
    }

    /**
     * Only the Sentai store is checked, so set and clear of the UserSmartModel do not change the
     * result.
     */
    public static Boolean isLoggedIn() {
        SentaiUserPersistence userPersistence = new SentaiUserPersistence();
        return userPersistence.userExist();
    }

    public static void setSentai(SmartUserModel user) {
        new SentaiUserPersistence().saveCurrentUser(user);
    }

    public static SmartUserModel getSentai() {
        return new SentaiUserPersistence().getCurrentUser();
    }
    public static void clearSentai() {
        new SentaiUserPersistence().deleteUser();
    }

}

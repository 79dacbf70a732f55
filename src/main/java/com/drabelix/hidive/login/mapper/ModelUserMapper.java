/*
 * Merges account-level data from a User, namely email and service level, with the settings of one
 * Profile into a newly built SmartUserModel.
 */
package com.drabelix.hidive.login.mapper;

import com.drabelix.hidive.login.model.SmartUserModel;
import com.drabelix.sentaiapi.data.session.Profile;
import com.drabelix.sentaiapi.data.session.User;

public class ModelUserMapper {

    public static SmartUserModel fromSentaiAuth(Profile profile, User authenticationData) {
        // Both arguments are dereferenced, so a null User or Profile throws a NullPointerException
        // before anything is returned.
        SmartUserModel user = new SmartUserModel();
        user.setEmail(authenticationData.getEmail());
        user.setServiceLevel(authenticationData.getServiceLevel());
        user.setNickname(profile.getNickname());
        user.setProfileId(profile.getId());
        user.setImageUrl(profile.getAvatarPngUrl());
        user.setPreferredSubtitleColor(profile.getPreferredSubtitleColor());
        user.setPreferSubsOverDubs(profile.getPreferSubsOverDubs());
        user.setPreferredLanguage(profile.getPreferredLanguage());
        user.setAllowMatureContent(profile.getAllowMatureContent());
        return user;
    }
}

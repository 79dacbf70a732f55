/*
 * Maps user data into UserSmartModel, either one item or a list of responses. The list form sends
 * each element through the single-item mapper, so both produce the same fields.
 */
package com.drabelix.hidive.global.api.smartMapper;

import com.drabelix.hidive.global.api.smartModel.user.UserSmartModel;
import com.drabelix.kalturaapi.data.UserData;
import com.drabelix.kalturaapi.data.response.UserDataResponse;

import java.util.ArrayList;
import java.util.List;

public class SmartUserModelMapper {

    /**
     * Basic data must be present, since it is read four times without a check. The first name is
     * stored in the model's name field.
     */
    public static UserSmartModel fromUserData(UserData userData) {
        UserSmartModel smartUserModel = new UserSmartModel();
        smartUserModel.setSiteGuid(userData.getSiteGuid());
        smartUserModel.setDomainMaster(userData.isDomainMaster());
        smartUserModel.setEmail(userData.getBasicData().getEmail());
        smartUserModel.setLastname(userData.getBasicData().getLastname());
        smartUserModel.setName(userData.getBasicData().getFirstname());
        smartUserModel.setUserName(userData.getBasicData().getUsername());
        return smartUserModel;

    }

    /**
     * The result keeps the input order and size. The input list and each response's user data must
     * be non-null.
     */
    public static List<UserSmartModel> fromUsersData(List<UserDataResponse> adl) {
        List<UserSmartModel> result = new ArrayList<>();
        for (UserDataResponse response : adl) {
            result.add(fromUserData(response.getUserData()));
        }
        return result;
    }
}

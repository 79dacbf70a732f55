/*
 * Turns a login response into a LoginSmartModel with a nested UserSmartModel, copying the site
 * GUID, the domain id and the user's basic profile fields one by one.
 */
package com.drabelix.hidive.global.api.smartMapper;

import com.drabelix.hidive.global.api.smartModel.login.LoginSmartModel;
import com.drabelix.hidive.global.api.smartModel.user.UserSmartModel;
import com.drabelix.kalturaapi.data.response.LoginResponse;

public class SmartLoginModelMapper {

    /**
     * The response must carry user data and basic data, because both are read without checks. The
     * site GUID is read twice, once from the response and once from its user data, and each copy
     * goes to a different model.
     */
    public static LoginSmartModel fromLoginResponse(LoginResponse response) {

        LoginSmartModel loginSmartModel = new LoginSmartModel();
        loginSmartModel.setSiteGuid(response.getSiteGuid());
        loginSmartModel.setDomainId(response.getDomainID());

        UserSmartModel userSmartModel = new UserSmartModel();
        userSmartModel.setSiteGuid(response.getUserData().getSiteGuid());
        userSmartModel.setUserName(response.getUserData().getBasicData().getUsername());
        userSmartModel.setName(response.getUserData().getBasicData().getFirstname());
        userSmartModel.setLastname(response.getUserData().getBasicData().getLastname());
        userSmartModel.setEmail(response.getUserData().getBasicData().getEmail());
        userSmartModel.setDomainMaster(response.getUserData().isDomainMaster());

        loginSmartModel.setUser(userSmartModel);
        return loginSmartModel;

    }
}

/*
 * Maps a sign-in reply, turning the keys DomainID, LoginStatus, SiteGuid and UserData into a
 * domain number, a status code, a user identifier and a user profile.
 */
package com.drabelix.kalturaapi.data.response;

import com.google.gson.annotations.SerializedName;
import com.drabelix.kalturaapi.data.UserData;

public class LoginResponse {

    /**
     * Both int fields read as 0 when the reply leaves out their key.
     */
    @SerializedName("DomainID")
    private int domainID;

    @SerializedName("LoginStatus")
    private int loginStatus;

    @SerializedName("SiteGuid")
    private String siteGuid;

    @SerializedName("UserData")
    private UserData userData;

    public int getDomainID() {
        return domainID;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getSiteGuid() {
        return siteGuid;
    }

    public UserData getUserData() {
        return userData;
    }
}

/*
 * Maps a user-data reply from the keys m_RespStatus and m_user, but only the user profile is
 * exposed, not the status code.
 */
package com.drabelix.kalturaapi.data.response;

import com.google.gson.annotations.SerializedName;
import com.drabelix.kalturaapi.data.UserData;

public class UserDataResponse {

    @SerializedName("m_RespStatus")
    private int status;

    @SerializedName("m_user")
    private UserData userData;

    public UserData getUserData() {
        return userData;
    }
}

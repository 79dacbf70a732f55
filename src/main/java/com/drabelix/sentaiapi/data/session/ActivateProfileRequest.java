/*
 * Request body naming the profile to activate, which Gson sends under the key exactly as
 * annotated, ActivateprofileId.
 */
package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;

public class ActivateProfileRequest {
    @SerializedName("ActivateprofileId")
    private int activateProfileId;

    public void setActivateProfileId(int id) {
        activateProfileId = id;
    }
}

/*
 * Visit payload with the user record, a visit id string, and the list of profiles read from the
 * Profiles key.
 */
package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitVisitResponseData {
    @SerializedName("Profiles")
    List<Profile> profiles;
    @SerializedName("User")
    private User user;
    @SerializedName("VisitId")
    private String visitId;

    public User getUser() {
        return user;
    }

    public String getVisitId() {
        return visitId;
    }
}

/*
 * Authentication payload that holds the account's User record and its list of Profile entries;
 * each is null when the reply omits its key.
 */
package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthenticateResponseData {
    @SerializedName("Profiles")
    private List<Profile> profiles;
    @SerializedName("User")
    private User user;

    public List<Profile> getProfiles() {
        return profiles;
    }

    public User getUser() {
        return user;
    }
}

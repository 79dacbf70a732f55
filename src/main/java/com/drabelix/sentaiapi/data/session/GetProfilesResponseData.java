/*
 * Holds the profiles found under the JSON key Profiles; the list is null when the key is absent.
 */
package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetProfilesResponseData {
    @SerializedName("Profiles")
    private List<Profile> profiles;

    public List<Profile> getProfiles() {
        return profiles;
    }
}

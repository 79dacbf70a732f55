/*
 * Reads a domain reply, mapping the JSON keys m_sName and m_UsersIDs onto a name and a list of
 * user IDs.
 */
package com.drabelix.kalturaapi.data.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DomainInfoResponse {

    @SerializedName("m_sName")
    private String name;

    @SerializedName("m_UsersIDs")
    private List<Integer> userIds;

    public String getName() {
        return name;
    }

    public List<Integer> getUserIds() {
        return userIds;
    }
}

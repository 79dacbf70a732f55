/*
 * Outgoing body for a single title lookup; an unset id serializes as "Id":0.
 */
package com.drabelix.sentaiapi.data.title;

import com.google.gson.annotations.SerializedName;

public class GetTitleRequest {

    @SerializedName("Id")
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}

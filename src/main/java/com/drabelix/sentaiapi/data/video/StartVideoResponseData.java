/*
 * Holds only the "Id" string that Gson reads from the response data.
 */
package com.drabelix.sentaiapi.data.video;

import com.google.gson.annotations.SerializedName;

public class StartVideoResponseData {

    @SerializedName("Id")
    private String id;

    public String getId() {
        return id;
    }
}

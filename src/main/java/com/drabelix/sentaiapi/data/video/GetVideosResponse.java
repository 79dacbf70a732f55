/*
 * Adds a "Data" object, read by Gson into GetVideosResponseData, to the shared Response fields.
 */
package com.drabelix.sentaiapi.data.video;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.Response;

public class GetVideosResponse extends Response {

    @SerializedName("Data")
    private GetVideosResponseData data;

    public GetVideosResponseData getData() {
        return data;
    }
}

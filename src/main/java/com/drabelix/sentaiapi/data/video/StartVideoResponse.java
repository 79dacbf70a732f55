/*
 * Adds a "Data" object, read into StartVideoResponseData, to the shared Response fields; it is
 * null if that key is absent.
 */
package com.drabelix.sentaiapi.data.video;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.Response;

public class StartVideoResponse extends Response {

    @SerializedName("Data")
    private StartVideoResponseData data;

    public StartVideoResponseData getData() {
        return data;
    }
}

/*
 * Gson target for a profile list reply, exposing its Data payload through getData.
 */
package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.Response;

public class GetProfilesResponse extends Response {
    @SerializedName("Data")
    private GetProfilesResponseData data;

    public GetProfilesResponseData getData() {
        return data;
    }
}

package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.Response;

/**
 * Gson target for the global settings reply; getData returns the Data payload or null.
 */
public class GetGlobalSettingsResponse extends Response {
    @SerializedName("Data")
    private GetGlobalSettingsData data;

    public GetGlobalSettingsData getData() {
        return data;
    }
}

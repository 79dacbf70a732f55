/*
 * Gson target for a device initialisation reply, adding its Data payload to the Response base.
 */
package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.Response;

public class InitDeviceResponse extends Response {
    @SerializedName("Data")
    private InitDeviceResponseData data;

    public InitDeviceResponseData getData() {
        return data;
    }
}

/*
 * Gson target for an authentication reply; getData exposes the Data payload, or null when the
 * reply has no Data key.
 */
package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.Response;

public class AuthenticateResponse extends Response {
    @SerializedName("Data")
    private AuthenticateResponseData data;

    public AuthenticateResponseData getData() {
        return data;
    }
}

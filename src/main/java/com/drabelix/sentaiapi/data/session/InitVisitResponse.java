/*
 * Gson target for a visit initialisation reply; getData returns the Data payload or null.
 */
package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.Response;

public class InitVisitResponse extends Response {
    @SerializedName("Data")
    private InitVisitResponseData data;

    public InitVisitResponseData getData() {
        return data;
    }
}

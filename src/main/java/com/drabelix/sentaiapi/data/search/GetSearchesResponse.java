/*
 * Gson target for a reply listing searches; getData returns the Data payload, or null when the
 * reply has no Data key.
 */
package com.drabelix.sentaiapi.data.search;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.Response;

public class GetSearchesResponse extends Response{
    @SerializedName("Data")
    private GetSearchesResponseData data;

    public GetSearchesResponseData getData() {
        return data;
    }
}

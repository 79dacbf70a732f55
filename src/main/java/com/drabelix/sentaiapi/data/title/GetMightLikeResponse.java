/*
 * Gson envelope for a might-like call that adds the Data object to Response's fields; getData() is
 * null when Data is absent.
 */
package com.drabelix.sentaiapi.data.title;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.Response;

public class GetMightLikeResponse extends Response{

    @SerializedName("Data")
    private GetMightLikeResponseData data;

    public GetMightLikeResponseData getData() {
        return data;
    }
}

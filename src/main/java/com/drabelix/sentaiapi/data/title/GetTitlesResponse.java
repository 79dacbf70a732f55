/*
 * Envelope for a title listing; its data field is package-private, so code in the same package can
 * read or assign it directly.
 */
package com.drabelix.sentaiapi.data.title;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.Response;

public class GetTitlesResponse extends Response {

    @SerializedName("Data")
    GetTitlesResponseData data;

    public GetTitlesResponseData getData() {
        return data;
    }
}

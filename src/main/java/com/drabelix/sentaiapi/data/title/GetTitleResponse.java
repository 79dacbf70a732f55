/*
 * Envelope for a single-title lookup: Response fields plus Data, and getData() returns null when
 * that key is missing.
 */
package com.drabelix.sentaiapi.data.title;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.Response;

public class GetTitleResponse extends Response {

    @SerializedName("Data")
    private GetTitleResponseData data;

    public GetTitleResponseData getData() {
        return data;
    }
}

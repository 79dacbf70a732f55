/*
 * Gson target that pairs the shared Response base fields with a search result payload under Data.
 */
package com.drabelix.sentaiapi.data.search;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.Response;

public class SearchResponse extends Response {
    @SerializedName("Data")
    SearchResponseData data;

    public SearchResponseData getData() {
        return data;
    }
}

package com.drabelix.sentaiapi.data.search;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.Response;
import com.drabelix.sentaiapi.data.title.GetTitleResponseData;

/**
 * The Data payload here is read with the title response type, not with GetSearchesResponseData.
 */
public class GetSearchesResponse extends Response{
    @SerializedName("Data")
    private GetTitleResponseData data;

    public GetTitleResponseData getData() {
        return data;
    }
}

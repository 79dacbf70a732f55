package com.drabelix.sentaiapi.data.search;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.Response;

/**
 * Gson target for a typeahead reply, adding its Data payload to the shared Response base fields.
 */
public class TypeaheadResponse extends Response{
    @SerializedName("Data")
    private TypeaheadResponseData data;

    public TypeaheadResponseData getData() {
        return data;
    }
}

/*
 * Gson target for a genre reply, adding the Data payload to the shared Response base fields.
 */
package com.drabelix.sentaiapi.data.genre;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.Response;

public class GenreResponse extends Response{
    @SerializedName("Data")
    private GenreResponseData data;

    public GenreResponseData getData() {
        return data;
    }
}

/*
 * Request body holding the partial query text under Query; with Gson's default settings a null
 * query is left out of the JSON.
 */
package com.drabelix.sentaiapi.data.search;

import com.google.gson.annotations.SerializedName;

public class TypeaheadRequest {
    @SerializedName("Query")
    private String query;

    public void setQuery(String searchQuery) {
        query = searchQuery;
    }
}

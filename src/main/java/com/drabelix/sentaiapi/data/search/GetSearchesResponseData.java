/*
 * Wraps the list of search strings read from the JSON key Searches; the list is null when the key
 * is missing.
 */
package com.drabelix.sentaiapi.data.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSearchesResponseData {
    @SerializedName("Searches")
    private List<String> searches;

    public List<String> getSearches() {
        return searches;
    }
}

/*
 * Read-only view of one search reply: the echoed query, its numeric id and slug, two pin flags and
 * the matching titles. Gson fills each field from the key in its annotation, and the getters only
 * expose the stored values. When a key is missing, a boolean stays false and an int stays zero.
 */
package com.drabelix.sentaiapi.data.search;

import com.google.gson.annotations.SerializedName;
import com.drabelix.sentaiapi.data.title.Title;

import java.util.List;

public class SearchResponseData {
    @SerializedName("IsPinnedSearchAvailable")
    private boolean pinnedSearchAvailable;
    @SerializedName("IsSearchPinned")
    private boolean searchPinned;
    @SerializedName("Query")
    private String query;
    @SerializedName("SearchId")
    private int searchId;
    @SerializedName("Slug")
    private String slug;
    /**
     * Null, not an empty list, when the reply carries no TitleResults key, so callers should check
     * before iterating.
     */
    @SerializedName("TitleResults")
    private List<Title> titleResults;

    public String getQuery() {
        return query;
    }

    public int getSearchId() {
        return searchId;
    }

    public String getSlug() {
        return slug;
    }

    public List<Title> getTitleResults() {
        return titleResults;
    }

    public boolean isPinnedSearchAvailable() {
        return pinnedSearchAvailable;
    }

    public boolean isSearchPinned() {
        return searchPinned;
    }
}

/*
 * Outgoing body for a title listing, filled through setters and then serialized by Gson.
 */
package com.drabelix.sentaiapi.data.title;

import com.google.gson.annotations.SerializedName;

public class GetTitlesRequest {
    @SerializedName("Filter")
    private String filter;

    /**
     * As a primitive, this is always written, as false if setVerbose is never called; with Gson's
     * default settings, an unset filter, pager or sort stays null and is left out of the JSON.
     */
    @SerializedName("Verbose")
    private boolean verbose;

    @SerializedName("Pager")
    private Pager pager;

    @SerializedName("Sort")
    private String sort;

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setPager(Pager pager) {
        this.pager = pager;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }
}

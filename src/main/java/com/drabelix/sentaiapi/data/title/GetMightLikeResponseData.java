/*
 * Might-like payload; titles is null, not empty, when the Titles key is absent.
 */
package com.drabelix.sentaiapi.data.title;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMightLikeResponseData {

    @SerializedName("Titles")
    private List<Title> titles;

    public List<Title> getTitles() {
        return titles;
    }
}

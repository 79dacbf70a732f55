/*
 * A named row of titles with the same shape as Segment but a separate type; both fields stay null
 * when their keys are absent.
 */
package com.drabelix.sentaiapi.data.title;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TitleRow {

    @SerializedName("Name")
    private String name;

    @SerializedName("Titles")
    private List<Title> titles;

    public String getName() {
        return name;
    }

    public List<Title> getTitles() {
        return titles;
    }
}

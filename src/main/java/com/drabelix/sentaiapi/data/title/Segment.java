/*
 * One named group of titles from a listing response; its name and titles list are null when their
 * keys are missing.
 */
package com.drabelix.sentaiapi.data.title;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Segment {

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

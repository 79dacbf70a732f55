/*
 * Listing payload grouped into named segments, each holding its own title list; it is null when
 * Segments is absent.
 */
package com.drabelix.sentaiapi.data.title;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTitlesResponseData {

    @SerializedName("Segments")
    private List<Segment> segments;

    public List<Segment> getSegments() {
        return segments;
    }
}

/*
 * Gson model of a JSON object with "High" and "Low" string entries; a missing entry reads as null.
 */
package com.drabelix.sentaiapi.data.video;

import com.google.gson.annotations.SerializedName;

public class BumperUrls {
    @SerializedName("High")
    private String high;
    @SerializedName("Low")
    private String low;

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }
}

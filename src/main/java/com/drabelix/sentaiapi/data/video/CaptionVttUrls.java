/*
 * Gson model for the "English Subtitles" key only, which is null when that key is absent.
 */
package com.drabelix.sentaiapi.data.video;

import com.google.gson.annotations.SerializedName;

public class CaptionVttUrls {
    @SerializedName("English Subtitles")
    private String english;

    public String getEnglish() {
        return english;
    }
}

/*
 * Gson model with one VideoUrl under "English" and one under "Japanese"; each is null when absent.
 */
package com.drabelix.sentaiapi.data.video;

import com.google.gson.annotations.SerializedName;

public class VideoUrls {
    @SerializedName("English")
    private VideoUrl english;

    @SerializedName("Japanese")
    private VideoUrl japanese;

    public VideoUrl getEnglish() {
        return english;
    }

    public VideoUrl getJapanese() {
        return japanese;
    }
}

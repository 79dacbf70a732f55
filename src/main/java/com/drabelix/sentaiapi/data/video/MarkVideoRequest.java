/*
 * Outgoing Gson body with four setters and no getters. Each field is written under its annotated
 * key. Unset ints go out as 0, while unset strings are left out under Gson's default null
 * handling.
 */
package com.drabelix.sentaiapi.data.video;

import com.google.gson.annotations.SerializedName;

public class MarkVideoRequest {
    @SerializedName("CurrentTime")
    private int currentTime;

    @SerializedName("CaptionLanguage")
    private String captionLanguage;

    @SerializedName("Id")
    private String id;

    @SerializedName("Seconds")
    private int seconds;

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public void setCaptionLanguage(String captionLanguage) {
        this.captionLanguage = captionLanguage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}

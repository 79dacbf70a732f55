/*
 * Outgoing Gson body carrying "CaptionLanguage" and "Url"; a string left unset is null, and
 * default Gson omits it.
 */
package com.drabelix.sentaiapi.data.video;

import com.google.gson.annotations.SerializedName;

public class StartVideoRequest {

    @SerializedName("CaptionLanguage")
    private String captionLanguage;

    @SerializedName("Url")
    private String url;

    public void setCaptionLanguage(String captionLanguage) {
        this.captionLanguage = captionLanguage;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

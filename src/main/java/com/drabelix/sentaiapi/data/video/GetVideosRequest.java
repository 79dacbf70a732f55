/*
 * Outgoing Gson body naming a title by "TitleId" and "VideoKey"; it has setters only, and an unset
 * title id is written as 0.
 */
package com.drabelix.sentaiapi.data.video;

import com.google.gson.annotations.SerializedName;

public class GetVideosRequest {

    @SerializedName("TitleId")
    private int titleId;

    @SerializedName("VideoKey")
    private String videoKey;

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }
}

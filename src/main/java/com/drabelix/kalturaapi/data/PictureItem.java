/*
 * Gson mapping of one MediaItem picture: a size label string and its URL.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

public class PictureItem {

    @SerializedName("PicSize")
    private String picSize;
    @SerializedName("URL")
    private String url;

    public String getPicSize() {
        return picSize;
    }

    public String getUrl() {
        return url;
    }
}

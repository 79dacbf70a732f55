package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

/**
 * Image of a search result: its URL, size label (e.g. "666X410") and its width and height as
 * strings.
 */
public class ImageItem {

    /**
     * Named picSize here, but read from the JSON key size.
     */
    @SerializedName("size")
    private String picSize;
    @SerializedName("url")
    private String url;
    /**
     * Width and height arrive as strings; parse them before doing any arithmetic.
     */
    @SerializedName("width")
    private String width;
    @SerializedName("height")
    private String height;

    public String getPicSize() {
        return picSize;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}

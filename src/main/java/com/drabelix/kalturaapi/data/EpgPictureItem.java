/*
 * Gson mapping of one EPG picture: URL, ratio string, and int width, height and file id, with no
 * accessors.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

public class EpgPictureItem {

    @SerializedName("Url")
    private String url;
    @SerializedName("Ratio")
    private String ratio;
    @SerializedName("PicWidth")
    private int picWidth;
    @SerializedName("PicHeight")
    private int picHeight;
    @SerializedName("FileID")
    private int fileId;
}

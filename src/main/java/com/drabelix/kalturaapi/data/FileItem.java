/*
 * Gson mapping of one file of a MediaItem, with id, duration, format and URL readable. Duration is
 * kept as a string, so callers convert it themselves; coGuid, language and the default-language
 * flag have no getters.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

public class FileItem {

    @SerializedName("FileID")
    private String fileID;
    @SerializedName("CoGuid")
    private String coGuid;
    @SerializedName("Language")
    private String language;
    @SerializedName("IsDefaultLang")
    private boolean isDefaultLang;
    @SerializedName("Duration")
    private String duration;
    @SerializedName("Format")
    private String format;
    @SerializedName("URL")
    private String url;

    public String getDuration() {
        return duration;
    }

    public String getFileID() {
        return fileID;
    }

    public String getFormat() {
        return format;
    }

    public String getUrl() {
        return url;
    }
}

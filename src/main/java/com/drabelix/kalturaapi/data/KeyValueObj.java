package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

/**
 * One key and value pair of a media item's or EPG item's tags, metas or external ids.
 */
public class KeyValueObj {

    /**
     * The JSON keys are the capitalised Key and Value, and Gson matches them case-sensitively.
     */
    @SerializedName("Key")
    private String key;
    @SerializedName("Value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

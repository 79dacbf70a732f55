package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;

/**
 * One subtitle colour of the global settings: its number (the value a profile's
 * PreferredSubtitleColor holds) and its display name.
 */
public class SubtitleColor {
    /**
     * Integer rather than int, so an absent Key stays null instead of reading as 0.
     */
    @SerializedName("Key")
    private Integer key;
    @SerializedName("Value")
    private String value;

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

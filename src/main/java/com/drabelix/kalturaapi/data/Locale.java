/*
 * Locale block whose fields default to empty strings and a user state of "Unknown"; it has no
 * setters, so a new instance always serializes these values.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

public class Locale {

    @SerializedName("LocaleDevice")
    private String localeDevice = "";
    @SerializedName("LocaleUserState")
    private String localeUserState = "Unknown";
    @SerializedName("LocaleCountry")
    private String localeCountry = "";
    @SerializedName("LocaleLanguage")
    private String localeLanguage = "";


}

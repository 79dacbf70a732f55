/*
 * Profile record read by Gson from the annotated keys in several replies. Three settings are boxed
 * (two Booleans and one Integer), so their getters return null when the reply leaves them out. The
 * primitive fields id, pinEnabled and primary fall back to zero or false instead.
 */
package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;

public class Profile {
    @SerializedName("AllowMatureContent")
    private Boolean allowMatureContent;
    @SerializedName("AvatarJPGUrl")
    private String avatarJpgUrl;
    @SerializedName("AvatarPNGUrl")
    private String avatarPngUrl;
    @SerializedName("Id")
    private int id;
    @SerializedName("Nickname")
    private String nickname;
    @SerializedName("PinEnabled")
    private boolean pinEnabled;
    @SerializedName("PreferSubsOverDubs")
    private Boolean preferSubsOverDubs;
    @SerializedName("PreferredLanguage")
    private String preferredLanguage;
    /**
     * Boxed so callers can tell an absent colour from the value 0; assigning this getter's null
     * result to an int throws NullPointerException.
     */
    @SerializedName("PreferredSubtitleColor")
    private Integer preferredSubtitleColor;
    @SerializedName("Primary")
    private boolean primary;

    public Boolean getAllowMatureContent() {
        return allowMatureContent;
    }

    public String getAvatarJpgUrl() {
        return avatarJpgUrl;
    }

    public String getAvatarPngUrl() {
        return avatarPngUrl;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public Boolean getPreferSubsOverDubs() {
        return preferSubsOverDubs;
    }

    public String getPreferredLanguage() {
        return preferredLanguage;
    }

    public Integer getPreferredSubtitleColor() {
        return preferredSubtitleColor;
    }

    public boolean isPinEnabled() {
        return pinEnabled;
    }

    public boolean isPrimary() {
        return primary;
    }
}

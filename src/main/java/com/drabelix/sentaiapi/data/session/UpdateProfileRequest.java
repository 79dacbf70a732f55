package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for profile updates in which every field is boxed. Anything left unset stays null
 * and, under Gson's default settings, is left out of the JSON, so only the settings that were set
 * are sent. The getters return what was set, which lets a caller inspect a pending change before
 * it is sent.
 */
public class UpdateProfileRequest {
    @SerializedName("AllowMatureContent")
    private Boolean allowMatureContent;
    @SerializedName("PreferSubsOverDubs")
    private Boolean preferSubsOverDubs;
    @SerializedName("PreferredLanguage")
    private String preferredLanguage;
    @SerializedName("PreferredSubtitleColor")
    private Integer preferredSubtitleColor;
    /**
     * Integer rather than int, so an unset profile id is left out of the JSON instead of being
     * sent as 0.
     */
    @SerializedName("ProfileId")
    private Integer profileId;

    public Boolean getAllowMatureContent() {
        return allowMatureContent;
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

    public Integer getProfileId() {
        return profileId;
    }

    public void setAllowMatureContent(Boolean allowMatureContent) {
        this.allowMatureContent = allowMatureContent;
    }

    public void setPreferSubsOverDubs(Boolean preferSubsOverDubs) {
        this.preferSubsOverDubs = preferSubsOverDubs;
    }

    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public void setPreferredSubtitleColor(Integer preferredSubtitleColor) {
        this.preferredSubtitleColor = preferredSubtitleColor;
    }

    public void setProfileId(Integer profileId) {
        this.profileId = profileId;
    }
}

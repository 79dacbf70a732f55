/*
 * Serializable holder for the signed-in account and one of its profiles, filled by ModelUserMapper
 * and read back through getters and setters that do no checks or conversions. Being Serializable
 * lets it be stored in a Bundle or Intent extra, as long as every field stays serializable.
 */
package com.drabelix.hidive.login.model;

import java.io.Serializable;

public class SmartUserModel implements Serializable {
    /**
     * The Boolean and Integer fields are boxed, so they hold null when never set; callers must
     * check before unboxing them to primitives.
     */
    private Boolean allowMatureContent;
    private String email;
    private String imageUrl;
    private String nickname;
    private Boolean preferSubsOverDubs;
    private String preferredLanguage;
    private Integer preferredSubtitleColor;
    /**
     * A primitive, so it reads 0 until setProfileId is called.
     */
    private int profileId;
    private String serviceLevel;

    public Boolean getAllowMatureContent() {
        return allowMatureContent;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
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

    public int getProfileId() {
        return profileId;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setAllowMatureContent(Boolean allowMatureContent) {
        this.allowMatureContent = allowMatureContent;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }
}

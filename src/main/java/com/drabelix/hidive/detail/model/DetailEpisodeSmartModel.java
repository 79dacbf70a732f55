/*
 * Holds the four display strings for one episode row (thumbnail URL, title, a right-hand text and
 * a description) as plain mutable fields with getters and setters. Nothing is validated, so each
 * field stays null until its setter runs.
 */
package com.drabelix.hidive.detail.model;

public class DetailEpisodeSmartModel {

    private String thumbUrl;
    private String title;
    private String rightText;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getRightText() {
        return rightText;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Carries the display state of a detail screen: thumbnail, subtitle lines, times either side of a
 * progress value, rating, expandable text and queue membership, plus four view visibilities and
 * flags for episodes and related items. Every member is a plain field with an unchecked getter and
 * setter, so whoever fills it sets what it has and a binder reads it back.
 */
package com.drabelix.hidive.detail.model;

import android.view.View;

import java.util.List;

public class DetailSmartModel {

    private String thumbUrl;
    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * through getSubtitles.
     */
    private List<CharSequence> subtitles;
    private String leftTime;
    /**
     * Starts at 0, like rating, and no range is enforced here.
     */
    private int progress;
    private String progressTitle;
    private String title;
    private String rightTime;
    private String expandableText;
    private boolean presentInQueue;
    private int rating;

    /**
     * Each visibility holds an android.view.View constant and starts as GONE, so the add-to,
     * progress, progress-title and play views stay hidden and take no space until a setter passes
     * VISIBLE or INVISIBLE.
     */
    private int addToVisibility = View.GONE;
    private int progressVisibility = View.GONE;
    private int progressTitleVisibility = View.GONE;
    private int playVisibility = View.GONE;

    /**
     * Both flags default to false, so a model that never had them set reports no episodes and no
     * related items.
     */
    private boolean hasEpisodes;
    private boolean hasRelated;


    public int getAddToVisibility() {
        return addToVisibility;
    }

    public String getExpandableText() {
        return expandableText;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public int getPlayVisibility() {
        return playVisibility;
    }

    public boolean getPresentInQueue() {
        return presentInQueue;
    }

    public int getProgress() {
        return progress;
    }

    public String getProgressTitle() {
        return progressTitle;
    }

    public int getProgressTitleVisibility() {
        return progressTitleVisibility;
    }

    public int getProgressVisibility() {
        return progressVisibility;
    }

    public int getRating() {
        return rating;
    }

    public String getRightTime() {
        return rightTime;
    }


    public List<CharSequence> getSubtitles() {
        return subtitles;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasEpisodes() {
        return hasEpisodes;
    }

    public boolean isHasRelated() {
        return hasRelated;
    }

    public void setAddToVisibility(int addToVisibility) {
        this.addToVisibility = addToVisibility;
    }

    public void setExpandableText(String expandableText) {
        this.expandableText = expandableText;
    }

    public void setHasEpisodes(boolean hasEpisodes) {
        this.hasEpisodes = hasEpisodes;
    }

    public void setHasRelated(boolean hasRelated) {
        this.hasRelated = hasRelated;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public void setPlayVisibility(int playVisibility) {
        this.playVisibility = playVisibility;
    }

    public void setPresentInQueue(boolean presentInQueue) {
        this.presentInQueue = presentInQueue;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setProgressTitle(String progressTitle) {
        this.progressTitle = progressTitle;
    }

    public void setProgressTitleVisibility(int progressTitleVisibility) {
        this.progressTitleVisibility = progressTitleVisibility;
    }

    public void setProgressVisibility(int progressVisibility) {
        this.progressVisibility = progressVisibility;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setRightTime(String rightTime) {
        this.rightTime = rightTime;
    }

    public void setSubtitles(List<CharSequence> subtitles) {
        this.subtitles = subtitles;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

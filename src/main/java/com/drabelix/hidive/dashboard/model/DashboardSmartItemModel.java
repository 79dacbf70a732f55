/*
 * Serializable holder of what a dashboard card shows: titles, thumbnail URL, duration, and the
 * seek bar's progress and visibility, filled in by DashboardModelMapper.
 */
package com.drabelix.hidive.dashboard.model;

import android.view.View;

import java.io.Serializable;

public class DashboardSmartItemModel implements Serializable{

    private String subTitle;
    private String title;
    private String thumbUrl;
    /**
     * In seconds when progress is known; otherwise the mapper leaves it at 1.
     */
    private int duration;
    /**
     * On a 0–1000 scale when set by the mapper.
     */
    private int seekbarProgress;
    /**
     * Hidden by default, so the seek bar appears only when a mapper sets it to View.VISIBLE.
     */
    private int seekBarVisibility = View.INVISIBLE;

    public int getDuration() {
        return duration;
    }

    public int getSeekBarVisibility() {
        return seekBarVisibility;
    }

    public int getSeekbarProgress() {
        return seekbarProgress;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSeekBarVisibility(int seekBarVisibility) {
        this.seekBarVisibility = seekBarVisibility;
    }

    public void setSeekbarProgress(int seekbarProgress) {
        this.seekbarProgress = seekbarProgress;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Serializable holder of one live row's display values, filled by LiveModelMapper, with plain
 * getters and setters that check nothing; being Serializable lets it travel as a Bundle or Intent
 * extra.
 */
package com.drabelix.hidive.live.model;

import android.view.View;

import java.io.Serializable;
import java.util.Date;

public class LiveSmartItemModel implements Serializable{
    private String channelTitle;
    private String title; /* The title of the program */
    /**
     * Start and end as "HH:mm - HH:mm" in the device time zone.
     */
    private String scheduleTime;
    private Date startDate;
    private Date endDate;
    /**
     * Elapsed share on a 0–1000 scale; may be negative or above 1000 outside the programme's
     * hours.
     */
    private int progress;
    private String logoUrl;
    /**
     * An Android View visibility constant; starts INVISIBLE, and the mapper sets VISIBLE only for
     * progress above zero.
     */
    private int progressVisibility = View.INVISIBLE;
    /**
     * Copied from the guide entry's isCatchup.
     */
    private boolean catchup;


    public String getChannelTitle() {
        return channelTitle;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressVisibility() {
        return progressVisibility;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCatchup() {
        return catchup;
    }

    public void setCatchup(boolean catchup) {
        this.catchup = catchup;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setProgressVisibility(int progressVisibility) {
        this.progressVisibility = progressVisibility;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

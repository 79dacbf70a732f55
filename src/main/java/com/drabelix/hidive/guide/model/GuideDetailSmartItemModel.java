/*
 * Holds the display data for one scheduled program in a channel's guide: its title, start and end
 * times, a preformatted schedule string, a progress value with the Android visibility flag for its
 * bar, and a catch-up flag. Plain setters fill it in. hasFinished checks the end time against the
 * device clock on each call, so its answer can change over time for the same object.
 */
package com.drabelix.hidive.guide.model;

import android.view.View;

import java.util.Date;

public class GuideDetailSmartItemModel {

    private String title;
    private Date startDate;
    private Date endDate;
    private String scheduleTime;
    /**
     * Starts as View.INVISIBLE, so the progress bar stays hidden but keeps its space until a
     * caller sets VISIBLE.
     */
    private int progressVisibility = View.INVISIBLE;
    private int progress;
    private boolean catchup;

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
    /**
     * Uses endDate, which has no getter and is read only here.
     */
    public boolean hasFinished() {
        // With no end time set, the program never counts as finished.
        if(endDate == null)
            return false;
        Date now = new Date();
        // The comparison is strict: at exactly endDate the result is still false, and it becomes
        // true from the next millisecond.
        return now.after(endDate);
    }

    public boolean isCatchup() {
        return catchup;
    }

    public void setCatchup(boolean catchup) {
        this.catchup = catchup;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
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

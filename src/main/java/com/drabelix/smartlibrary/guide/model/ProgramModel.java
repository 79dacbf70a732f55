/*
 * Mutable program record whose start and end dates are checked against the system clock at each
 * call to say whether the program is live or over; the forced-active flag is only stored here.
 */
package com.drabelix.smartlibrary.guide.model;

import java.util.Date;

public class ProgramModel {

    private String id;

    private String title;

    private Date startDate;

    private Date endDate;

    /**
     * Read by ChannelProgramItemViewModel, where it keeps a finished program at full opacity and
     * text colour.
     */
    private boolean isForcedActive;

    public Date getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasFinished() {
        // A missing end date counts as not finished, so open-ended programs are never dimmed.
        if (endDate == null) {
            return false;
        }

        Date now = new Date();
        return now.after(endDate);
    }

    public boolean isForcedActive() {
        return isForcedActive;
    }

    public boolean isLive() {
        boolean isLive = false;
        // Live needs both dates; either being null gives false. Both bounds are exclusive: for a
        // 10:00–11:00 program, exactly 10:00 or 11:00 gives false.
        if (startDate != null && endDate != null) {
            Date now = new Date();
            isLive = now.after(startDate) && now.before(endDate);
        }
        return isLive;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setForcedActive(boolean forcedActive) {
        isForcedActive = forcedActive;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

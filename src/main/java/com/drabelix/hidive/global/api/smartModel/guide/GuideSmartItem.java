/*
 * Describes one program-guide entry for a channel, with its times, stream and catch-up flag, and
 * works out from the device clock whether the entry is airing or over. Both checks compare a fresh
 * Date against the stored bounds on every call, so their results change as time passes without any
 * setter being called.
 */
package com.drabelix.hidive.global.api.smartModel.guide;

import java.io.Serializable;
import java.util.Date;

public class GuideSmartItem implements Serializable {

    private int id;
    private String thumbUrl;
    private String channelId;
    private String programTitle;
    private String description;
    private Date startDate;
    private Date endDate;
    private String streamUrl;
    private boolean catchup;

    public String getChannelId() {
        return channelId;
    }

    public String getDescription() {
        return description;
    }

    public Date getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public String getProgramTitle() { return programTitle; }

    public Date getStartDate() {
        return startDate;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public boolean hasFinished() {
        // With no end date the entry is never reported as finished.
        if (endDate == null) {
            return false;
        }
        // Strictly after: at the exact end millisecond this is false, and isLive is also false
        // then.
        return new Date().after(endDate);
    }

    public boolean isCatchup() {
        return catchup;
    }

    public boolean isLive() {
        // Both bounds are needed; if either one is missing, the entry is not live.
        if (startDate == null || endDate == null) {
            return false;
        } else {
            Date now = new Date();
            // Open interval: with a start of 1000 ms and an end of 2000 ms, now at 1500 is live,
            // while 1000 and 2000 are not.
            if (now.after(startDate) && now.before(endDate)) {
                return true;
            }
        }
        return false;
    }

    public void setCatchup(boolean catchup) {
        this.catchup = catchup;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

}

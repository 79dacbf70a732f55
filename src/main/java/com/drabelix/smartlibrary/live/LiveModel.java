/*
 * Plain mutable holder for one live row's channel title, program title, image URL, id and program
 * start and end dates. Any field may be null; LiveItemViewModel shows "--" for missing dates and
 * zero progress.
 */
package com.drabelix.smartlibrary.live;

import java.util.Date;

public class LiveModel {

    private String channelTitle;

    /**
     * The end date and the start date are both needed for LiveItemViewModel to compute progress.
     */
    private Date endDate;

    private String id;

    private String imageUrl;

    private String programTitle;

    /**
     * The start date is formatted as "HH:mm" by LiveItemViewModel when present.
     */
    private Date startDate;

    public String getChannelTitle() {
        return channelTitle;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}

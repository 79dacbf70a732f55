/*
 * Holds two int values, a media id and locationSec, through plain getters and setters; both read 0
 * until set.
 */
package com.drabelix.hidive.global.api.smartModel.mediamark;

public class MediaMarkSmartItem {

    private int locationSec;
    private int mediaId;

    public int getLocationSec() {
        return locationSec;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setLocationSec(int locationSec) {
        this.locationSec = locationSec;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

}

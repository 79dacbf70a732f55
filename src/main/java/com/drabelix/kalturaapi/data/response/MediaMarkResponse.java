/*
 * Maps a media-mark reply onto the device, group, media and user it concerns, plus a playback
 * position and a status code. The server's prefixed keys, such as nLocationSec and sSiteGUID,
 * become plain field names.
 */
package com.drabelix.kalturaapi.data.response;

import com.google.gson.annotations.SerializedName;

public class MediaMarkResponse {

    @SerializedName("sDeviceID")
    private String deviceId;

    @SerializedName("sDeviceName")
    private String deviceName;

    @SerializedName("nGroupID")
    private int groupId;

    @SerializedName("nLocationSec")
    private int locationSec;

    @SerializedName("nMediaID")
    private int mediaId;

    @SerializedName("sSiteGUID")
    private String siteGuid;

    /**
     * eStatus is kept as a raw int code, and nothing here maps it to named states.
     */
    @SerializedName("eStatus")
    private int status;


    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getLocationSec() {
        return locationSec;
    }

    public int getMediaId() {
        return mediaId;
    }

    public String getSiteGuid() {
        return siteGuid;
    }

    public int getStatus() {
        return status;
    }
}

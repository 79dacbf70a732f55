/*
 * Device initialisation payload that gives the device id and visit id read from the reply, both as
 * strings; each is null when its key is missing.
 */
package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;

public class InitDeviceResponseData {
    @SerializedName("DeviceId")
    private String deviceId;
    @SerializedName("VisitId")
    private String visitId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getVisitId() {
        return visitId;
    }
}

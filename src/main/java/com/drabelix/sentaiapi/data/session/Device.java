/*
 * Write-only request model that describes the calling device: a name, a nested DeviceProfile and a
 * hardware address. Gson sends each under its annotated key, and the class offers setters but no
 * getters.
 */
package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;

public class Device {
    @SerializedName("DeviceName")
    private String deviceName;
    @SerializedName("DeviceProfile")
    private DeviceProfile deviceProfile;
    @SerializedName("MacAddress")
    private String macAddress;

    public void setDeviceName(String name) {
        deviceName = name;
    }

    public void setDeviceProfile(DeviceProfile profile) {
        deviceProfile = profile;
    }

    public void setMacAddress(String address) {
        macAddress = address;
    }
}

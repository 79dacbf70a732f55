/*
 * Write-only description of the device's hardware and platform, serialized inside Device. Six of
 * the eight fields are ints, so any that are never set are sent as zero. The two String fields,
 * hardwareFamily and platformName, are left out of the JSON when null under Gson's default
 * settings.
 */
package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;

public class DeviceProfile {
    @SerializedName("DeviceType")
    private int deviceType;
    @SerializedName("HardwareFamily")
    private String hardwareFamily;
    @SerializedName("HardwareModel")
    private int hardwareModel;
    /**
     * HardwareName is sent as an int, while HardwareFamily and PlatformName are strings, so the
     * setters take different types.
     */
    @SerializedName("HardwareName")
    private int hardwareName;
    @SerializedName("HardwareVendor")
    private int hardwareVendor;
    @SerializedName("PlatformName")
    private String platformName;
    @SerializedName("PlatformVendor")
    private int platformVendor;
    @SerializedName("PlatformVersion")
    private int platformVersion;

    public void setDeviceType(int type) { deviceType = type; }

    public void setHardwareFamily(String hwFamily) { hardwareFamily = hwFamily; }

    public void setHardwareModel(int hwModel) { hardwareModel = hwModel; }

    public void setHardwareName(int hwName) { hardwareName = hwName; }

    public void setHardwareVendor(int hwVendor) { hardwareVendor = hwVendor; }

    public void setPlatformName(String pName) { platformName = pName; }

    public void setPlatformVendor(int pVendor) { platformVendor = pVendor; }

    public void setPlatformVersion(int pVersion) { platformVersion = pVersion; }
}

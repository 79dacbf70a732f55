/*
 * Identity block sent with gateway requests, serialized under keys such as ApiUser and SiteGuid.
 * The six-argument constructor builds a complete object with a default Locale. The no-argument
 * constructor starts empty so that Params.getInitObj can fill it field by field through the
 * setters.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

public class InitObj {

    @SerializedName("ApiUser")
    private String apiUser;
    @SerializedName("UDID")
    private String udid;
    @SerializedName("DomainID")
    private int domainID;
    @SerializedName("Platform")
    private String platform;
    @SerializedName("ApiPass")
    private String apiPass;
    @SerializedName("Locale")
    private Locale locale;
    @SerializedName("SiteGuid")
    private String siteGuid;

    /**
     * Leaves strings and locale null and domainID 0.
     */
    public InitObj() {

    }

    public InitObj(String apiUser, String apiPass, int domainID, String siteGuid, String platform, String udid) {

        this.apiUser = apiUser;
        this.udid = udid;
        this.domainID = domainID;
        this.platform = platform;
        this.apiPass = apiPass;

        // siteGuid must not be null, because equals is called on it; an empty string becomes "0",
        // and any other value is kept as given.
        if (!siteGuid.equals("")) this.siteGuid = siteGuid;
        else this.siteGuid = "0";

        // A fresh Locale carries its built-in defaults, and nothing here changes them.
        this.locale = new Locale();
    }

    public String getApiPass() {
        return apiPass;
    }

    public String getApiUser() {
        return apiUser;
    }

    public int getDomainID() {
        return domainID;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSiteGuid() {
        return siteGuid;
    }

    public String getUdid() {
        return udid;
    }

    public void setApiPass(String apiPass) {
        this.apiPass = apiPass;
    }

    public void setApiUser(String apiUser) {
        this.apiUser = apiUser;
    }

    public void setDomainID(int domainID) {
        this.domainID = domainID;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSiteGuid(String siteGuid) {
        this.siteGuid = siteGuid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}

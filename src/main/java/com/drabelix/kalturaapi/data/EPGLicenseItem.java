/*
 * Gson mapping of the GetEPGLicensedData reply. It holds a status part with code and message and a
 * licensed-link part with main and alternate URLs, both as nested static classes. hasUrlData lets
 * callers learn whether any URL arrived before they read one.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

public class EPGLicenseItem {

    @SerializedName("status")
    private EPGLicenseStatusPart status;

    @SerializedName("licensed_link")
    private EPGLicenseUrlPart licensedLink;

    public EPGLicenseUrlPart getLicensedLink() {
        return licensedLink;
    }

    public EPGLicenseStatusPart getStatus() {
        return status;
    }


    /**
     * Returns true when at least one URL is non-null and non-empty, checking main first. For
     * example, main "" with alternate "x" gives true, and both null or empty gives false.
     */
    public boolean hasUrlData() {
        if (licensedLink == null) return false;

        if (licensedLink.getMainUrl() != null
            && !licensedLink.getMainUrl().isEmpty()
        ) {
            return true;
        }

        if (licensedLink.getAlternateUrl() != null
            && !licensedLink.getAlternateUrl().isEmpty()
        ) {
            return true;
        }

        return false;
    }

    public static class EPGLicenseStatusPart {

        @SerializedName("code")
        private String code;

        @SerializedName("message")
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class EPGLicenseUrlPart {

        @SerializedName("main_url")
        private String mainUrl;

        @SerializedName("alternate_url")
        private String alternateUrl;

        public String getAlternateUrl() {
            return alternateUrl;
        }

        public String getMainUrl() {
            return mainUrl;
        }
    }
}

/*
 * Mutable holder for the state used to build requests: the base URL, IP address, application,
 * device and visit ids, user and profile ids, and the server clock offset. The constructor gives
 * every field a default, meaning the default base URL, empty strings or zero. The nested builder
 * wraps one instance and forwards each call to the matching setter. Only the base URL and
 * application id setters filter their input; the rest store whatever they are given, null
 * included.
 */
package com.drabelix.sentaiapi.data.session;

public class SentaiSession {
    /**
     * Used by the constructor, and again whenever setApiBaseUrl receives null or an empty string.
     */
    private static final String DEFAULT_API_BASE_URL = "https://www.streaming.example/api/v1/";

    private String apiBaseUrl;
    private String ipAddress;
    private String applicationId;
    private String deviceId;
    private String visitId;
    private int userId;
    private int profileId;
    private long serverTimeOffset;

    public SentaiSession() {
        apiBaseUrl = DEFAULT_API_BASE_URL;
        ipAddress = "";
        applicationId = "";
        deviceId = "";
        visitId = "";
        userId = 0;
        profileId = 0;
        serverTimeOffset = 0;
    }

    /**
     * Makes sure the result ends in a slash: "x/api" becomes "x/api/", while "x/api/" is returned
     * unchanged. Its only caller passes a coalesced value, so url is never null here.
     */
    private String appendLeadingSlash(String url) {
        if (url.endsWith("/")) {
            return url;
        } else {
            return url + "/";
        }
    }

    /**
     * Returns fallback for a null or empty source; a string of spaces such as " " counts as
     * present and is returned.
     */
    private static String coalesce(String source, String fallback) {
        if (source == null || source.isEmpty()) {
            return fallback;
        } else {
            return source;
        }
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getProfileId() {
        return profileId;
    }

    public long getServerTimeOffset() {
        return serverTimeOffset;
    }

    public int getUserId() {
        return userId;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setApiBaseUrl(String apiBaseUrl) {
        // A null or empty value resets the URL to the default instead of clearing it; "x/api" is
        // stored as "x/api/".
        this.apiBaseUrl = appendLeadingSlash(coalesce(apiBaseUrl, DEFAULT_API_BASE_URL));
    }

    public void setApplicationId(String applicationId) {
        // Using the current value as the fallback makes null or empty input a no-op, so once set,
        // the application id can only be replaced by another non-empty string.
        this.applicationId = coalesce(applicationId, this.applicationId);
    }

    public void setDeviceId(String deviceId) {
        // Unlike setApplicationId, this stores null as given, and SentaiHeaders would then place
        // null in the device id entry.
        this.deviceId = deviceId;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    /**
     * Milliseconds that SentaiHeaders adds to the local clock when it stamps the nonce part; the
     * value is negative when the local clock is ahead.
     */
    public void setServerTimeOffset(long serverTimeOffset) {
        this.serverTimeOffset = serverTimeOffset;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    /**
     * Wraps a single session made in its constructor. build returns that same instance every time,
     * so builder calls made after build still change the session that was already handed out.
     */
    public static class SentaiSessionBuilder {
        private SentaiSession sentaiSession;

        public SentaiSessionBuilder() {
            sentaiSession = new SentaiSession();
        }

        public SentaiSession build() {
            return sentaiSession;
        }

        public SentaiSessionBuilder setApiBaseUrl(String apiBaseUrl) {
            sentaiSession.setApiBaseUrl(apiBaseUrl);
            return this;
        }

        public SentaiSessionBuilder setApplicationId(String applicationId) {
            sentaiSession.setApplicationId(applicationId);
            return this;
        }

        public SentaiSessionBuilder setDeviceId(String deviceId) {
            sentaiSession.setDeviceId(deviceId);
            return this;
        }

        public SentaiSessionBuilder setIpAddress(String ipAddress) {
            sentaiSession.setIpAddress(ipAddress);
            return this;
        }

        public SentaiSessionBuilder setProfileId(int profileId) {
            sentaiSession.setProfileId(profileId);
            return this;
        }

        public SentaiSessionBuilder setServerTimeOffset(long serverTimeOffset) {
            sentaiSession.setServerTimeOffset(serverTimeOffset);
            return this;
        }

        public SentaiSessionBuilder setUserId(int userId) {
            sentaiSession.setUserId(userId);
            return this;
        }

        public SentaiSessionBuilder setVisitId(String visitId) {
            sentaiSession.setVisitId(visitId);
            return this;
        }
    }
}

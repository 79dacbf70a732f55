package com.velnodex.admanagement;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends {@link SessionErrors} to handle errors in relation to sending tracking urls to the ad server.
 */

public class TrackingErrors extends SessionErrors<TrackingErrors.Error> {

    /**
     * The result reported for each tracking url.
     */

    public static class Error extends SessionErrors.Error {

        private final String url;
        private final int errorCode;
        private final String event;
        private final String adbreakIdentifier;
        private final String mediaIdentifier;

        /**
         * The tracking url.
         */

        public String getUrl() {
            return url;
        }

        /**
         * The code representing how the request to the tracking url was resolved.
         */

        public int getErrorCode() {
            return errorCode;
        }

        /**
         * The tracking event (such as "Impression" or "FirstQuartile").
         */

        public String getEvent() {
            return event;
        }

        /**
         * The identifier of the ad break the tracking report is related to.
         */

        public String getAdbreakIdentifier() {
            return adbreakIdentifier;
        }

        /**
         * The identifier of the media the tracking report is related to.
         */

        public String getMediaIdentifier() {
            return mediaIdentifier;
        }

        /**
         * Package-private constructor.
         * @param url the tracking url.
         * @param errorCode the result produced after sending the request to the tracking url.
         * @param event the applicable tracking event.
         * @param adbreakIdentifier the ad break context, if applicable.
         * @param mediaIdentifier the media context, if applicable.
         */

        Error(String url, int errorCode, String event, String adbreakIdentifier, String mediaIdentifier) {
            this.url = url;
            this.errorCode = errorCode;
            this.event = event;
            this.adbreakIdentifier = adbreakIdentifier;
            this.mediaIdentifier = mediaIdentifier;
        }

        /**
         * JSON representation of a tracking error.
         * @return JSON string representation.
         */

        @Override
        public String toJsonString() {
            final Map<String, String> map = new LinkedHashMap<>();
            map.put("adbreakIdentifier", getAdbreakIdentifier());
            // The numeric code is written as a string value, not a JSON number.
            map.put("errorCode", Integer.toString(getErrorCode()));
            map.put("event", getEvent());
            map.put("mediaIdentifier",getMediaIdentifier());
            map.put("trackingUrl", getUrl());
            map.put("utcTimestamp", getUtcTimestamp());

            final JSONObject jsonResult = new JSONObject(map);
            return jsonResult.toString();
        }
    }
}

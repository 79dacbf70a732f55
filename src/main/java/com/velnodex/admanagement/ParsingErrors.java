/*
 * Collects parse failures for a session. Each Error pairs a short message, usually one of the
 * constants here, with a detail string prefixed by the ad break id. toJsonString serialises the
 * message and detail together with the timestamp inherited from the base class.
 */
package com.velnodex.admanagement;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Responsible for holding errors relating to the parsing of each document into a session.
 */
@SuppressWarnings("squid:UnusedProtectedMethod")
public class ParsingErrors extends SessionErrors<ParsingErrors.Error> {
    public static final String NO_VMAP = "Document is not VMAP";
    public static final String BAD_XML = "XML is not well-formed";
    public static final String EMPTY_ADBREAK = "No adverts or tracking";
    public static final String INVALID_DURATION = "Invalid duration";
    public static final String INVALID_MEDIAID = "Velnodex media Id not found";
    public static final String INVALID_START_TIME = "Invalid start time";
    public static final String MISSING_LINEARCREATIVE = "Missing Linear Creative";
    public static final String INCORRECT_VAST_VERSION = "Incorrect VAST version";
    public static final String INVALID_TRACKING_URL = "Invalid tracking URL";

    public static class Error extends SessionErrors.Error {
        /**
         * Error message string (e.g., "No adverts or tracking").
         */
        private final String mMessage;
        /**
         * More descriptive error details
         */
        private final String mErrorDetail;

        /**
         * Uses the message as its own detail; for example, Error(null, EMPTY_ADBREAK) gives the
         * detail "(Break Id: none) No adverts or tracking".
         */
        public Error(String adBreakId, String message) {
            this(adBreakId, message, message);
        }

        Error(String adBreakId, String message, String errorDetail) {
            this.mMessage = message;
            // A null or empty id is shown as "none", so the prefix is never blank.
            adBreakId = (adBreakId == null || adBreakId.isEmpty()) ? "none" : adBreakId;
            this.mErrorDetail = "(Break Id: " + adBreakId + ") " + errorDetail;
        }

        @Override
        public String toJsonString() {
            // Keys go into the map in the order utcTimestamp, message, errorDetail; the timestamp
            // comes from the base class.
            Map<String, Object> attributes = new LinkedHashMap<>();
            attributes.put("utcTimestamp", getUtcTimestamp());
            attributes.put("message", getMessage());
            attributes.put("errorDetail", getErrorDetail());
            JSONObject obj = new JSONObject(attributes);
            return obj.toString();
        }

        public String getMessage() {
            return this.mMessage;
        }

        public String getErrorDetail() {
            return this.mErrorDetail;
        }
    }
}

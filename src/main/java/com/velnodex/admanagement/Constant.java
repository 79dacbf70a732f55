package com.velnodex.admanagement;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Constants shared across the SDK: the log tag, the default user agent, the connection error codes
 * and the tables of tracking events by category.
 */
public final class Constant {

    /**
     * The user agent sent when the session properties supply none.
     */
    public static final String USER_AGENT = "VelnodexAdManagementSDK/3.8.1 (Android)";

    /**
     * Errors raised by a connection before any HTTP status was received.
     */
    public enum ResponseErrorCode {
        /**
         * Negative values keep these codes apart from HTTP statuses, which are all positive; NONE
         * means no connection error.
         */
        NONE(0),
        ERR_CONNECTION_FAILED(-1),
        ERR_READ_TIMEOUT(-2),
        ERR_MALFORMED_URL(-3),
        ERR_UNRESOLVABLE_HOST(-4);

        private final int mValue;

        ResponseErrorCode(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /** VMAP break events. */
    static final String[] mAdBreakEvents = {"breakStart", "breakEnd", "error"};

    /** Events fired from the advert's tracking schedule as the playhead moves. */
    static final String[] mTimelineEvents = {"loaded", "start", "firstQuartile", "midpoint",
            "thirdQuartile", "complete", "progress"};

    /** Events fired on player operations. */
    static final String[] mPlayerOperationEvents = {"mute", "unmute", "pause", "resume", "rewind",
            "skip", "playerExpand", "playerCollapse"};

    /** Every tracking event a linear creative may carry. */
    static final String[] mLinearEvents = {"loaded", "start", "firstQuartile", "midpoint",
            "thirdQuartile", "complete", "progress", "otherAdInteraction", "closeLinear",
            "mute", "unmute", "pause", "resume", "rewind", "skip", "playerExpand", "playerCollapse"};

    /** Every tracking event a non-linear creative may carry. */
    static final String[] mNonLinearEvents = {"creativeView", "acceptInvitation", "adExpand",
            "adCollapse", "minimize", "close", "overlayViewDuration", "otherAdInteraction",
            "mute", "unmute", "pause", "resume", "playerExpand", "playerCollapse"};

    /** Events signalled by a change of visibility. */
    static final String[] mVisibleEvents = {"creativeView", "close"};

    /** Companion creative events. */
    static final String[] mCompanionEvents = {"creativeView"};

    /** Interactive creative events. */
    static final String[] mInteractiveEvents = {"interactiveStart"};

    /** Verification events. */
    static final String[] mVerificationEvents = {"verificationNotExecuted"};

    /** Event names of earlier VAST versions and the names that replaced them. */
    static final Map<String, String> mLegacyEventMapping;

    static {
        Map<String, String> map = new HashMap<>();
        map.put("fullscreen", "playerExpand");
        map.put("exitFullscreen", "playerCollapse");
        map.put("expand", "playerExpand");
        map.put("collapse", "playerCollapse");
        map.put("acceptInvitationLinear", "acceptInvitation");
        // close is also a current non-linear and visibility event name, so wherever this table is
        // applied a plain close becomes closeLinear.
        map.put("close", "closeLinear");
        // Read-only, so the shared table cannot change after class initialisation.
        mLegacyEventMapping = Collections.unmodifiableMap(map);
    }

    private Constant() {
    }

    /**
     * Returns a log tag naming the caller's file, method and line.
     *
     * @return the tag
     */
    public static String getLogTag() {
        // Frame 0 is getLogTag(int) and frame 1 is this method, so frame 2 names whoever called
        // getLogTag().
        return getLogTag(2);
    }

    /**
     * Returns a log tag naming the file, method and line of the given stack frame: 0 is this
     * method, 1 its caller.
     *
     * @param frame the stack frame
     * @return the tag
     */
    public static String getLogTag(int frame) {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // The runtime may omit frames from a trace, so a short trace falls back to the bare tag
        // instead of indexing past the end.
        if (frame >= trace.length) {
            return "Velnodex";
        }
        // For example "Velnodex:SessionLive.java:onResponse:578".
        return "Velnodex:" + trace[frame].getFileName() + ":" + trace[frame].getMethodName() + ":"
                + trace[frame].getLineNumber();
    }
}

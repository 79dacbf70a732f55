/*
 * Declares the interface for a playback beacon reporter. start receives every session input at
 * once: platform, live and DRM flags, an action, a context, watch contexts and an error callback.
 * playing, paused, update and stop take at most a playhead time in milliseconds. The nested enums
 * carry integer codes that Gson writes as the numeric strings in their annotations. getActionType
 * derives the action from the live flag and a local playhead.
 */
package com.alletec.doris.service;

import com.alletec.doris.sourceresolver.WatchContext;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public interface BeaconService {

    /**
     * Each action keeps its code twice, once as the SerializedName string used by Gson and once as
     * value for getValue, so both must be changed together.
     */
    enum BeaconAction {
        @SerializedName("3")
        LIVE(3),

        @SerializedName("2")
        VOD(2),

        @SerializedName("18")
        PREMIERE_VOD(18);

        private final int value;

        BeaconAction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum BeaconContext {
        /**
         * Example: normal mode
         */
        @SerializedName("0")
        STANDARD(0),

        /**
         * Example: hero hover mode
         */
        @SerializedName("1")
        HERO_PREVIEW(1),

        /**
         * Example: containers' preview
         */
        @SerializedName("2")
        BUCKET_PREVIEW(2);

        private final int value;

        BeaconContext(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear search over values(). A code with no constant, such as 5, returns null rather
         * than throwing, so callers must check the result.
         */
        public static BeaconContext fromValue(int value) {
            for (BeaconContext beaconContext : values()) {
                if (beaconContext.value == value) {
                    return beaconContext;
                }
            }
            return null;
        }
    }

    /**
     * Pairs a name with an integer code. The static instances are the predefined errors, and the
     * public constructor lets callers build others.
     */
    class BeaconError {
        public static BeaconError ACCESS_FORBIDDEN = new BeaconError("ACCESS_FORBIDDEN", 401);
        public static BeaconError GEO_RESTRICTED = new BeaconError("GEO_RESTRICTED", 403);
        public static BeaconError CONFLICT_ANOTHER_SESSION = new BeaconError("CONFLICT_ANOTHER_SESSION", 409);

        // Use this error when no error to report or error is different than listed above
        public static BeaconError UNKNOWN = new BeaconError("UNKNOWN", 1000);

        private final String name;
        private final int code;

        public BeaconError(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }
    }

    interface ErrorCallback {

        void onFatalError(BeaconError error);
    }

    void start(String platform, boolean isLive, boolean isDRM, BeaconAction action, BeaconContext context,
                      List<WatchContext> watchContexts, ErrorCallback errorCallback);

    void stop();

    void playing();

    void paused();

    void update(long playheadTimeMillis);

    /**
     * Live always wins, and only a positive playhead turns a non-live item into a premiere. For
     * example, isLive=false with 5000 gives PREMIERE_VOD, false with 0 or a negative time gives
     * VOD, and true gives LIVE whatever the playhead.
     */
    static BeaconAction getActionType(boolean isLive, long localPlayHeadTime) {

        if (!isLive && localPlayHeadTime > 0) {
            return BeaconService.BeaconAction.PREMIERE_VOD;
        }

        if (isLive) return BeaconService.BeaconAction.LIVE;

        return BeaconService.BeaconAction.VOD;
    }
}

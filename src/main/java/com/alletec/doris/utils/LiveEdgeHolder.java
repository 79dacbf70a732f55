/*
 * Tracks, using hysteresis, whether playback is near the live edge or near the DVR window start,
 * and tells an optional listener when either state or the live edge threshold changes.
 * onTimelineReady sets the threshold from the starting position and clears the live edge state;
 * the two query methods update their state from each position they receive.
 */
package com.alletec.doris.utils;

public class LiveEdgeHolder {

    private static final long LIVE_EDGE_DEFAULT = 25L * 1000;
    private static final long LIVE_EDGE_MARGIN = 10L * 1000;
    private static final long DVR_START_RANGE = 10L * 1000;
    private static final long DVR_END_RANGE = 20L * 1000;

    private LiveEdgeListener listener;
    private boolean isOnLiveEdge;
    private boolean isOnDvrStart;
    private long liveEdgeMs = LIVE_EDGE_DEFAULT;


    public boolean isOnLiveEdge(long position, long duration) {

        var isOnLiveEdgeOld = this.isOnLiveEdge;

        var distanceFromLiveEdge = duration - position;

        // Enters below liveEdgeMs and leaves only above liveEdgeMs plus the 10 s margin; in
        // between the old state is kept. With 25_000: 20_000 away gives true, 30_000 keeps the
        // state, 36_000 gives false.
        if (distanceFromLiveEdge < liveEdgeMs) {
            this.isOnLiveEdge = true;
        } else if (distanceFromLiveEdge > liveEdgeMs + LIVE_EDGE_MARGIN) {
            this.isOnLiveEdge = false;
        }

        if (isOnLiveEdgeOld != this.isOnLiveEdge && this.listener != null) {
            this.listener.isOnLiveEdgeChanged(this.isOnLiveEdge);
        }
        return this.isOnLiveEdge;
    }

    public boolean isOnDvrStart(long position) {

        var isOnDvrStartOld = this.isOnDvrStart;

        // The same hysteresis applies here: the state turns on below 10 s and off above 20 s.
        if (position < DVR_START_RANGE) {
            this.isOnDvrStart = true;
        } else if (position > DVR_END_RANGE) {
            this.isOnDvrStart = false;
        }

        if (isOnDvrStartOld != this.isOnDvrStart && this.listener != null) {
            this.listener.isOnDvrStartChanged(this.isOnDvrStart);
        }
        return this.isOnDvrStart;
    }

    public void onTimelineReady(long position, long duration) {

        var isOnLiveEdgeOld = this.isOnLiveEdge;
        long distanceFromLiveEdge;
        if (position > 0) {
            // E.g. position 90_000 and duration 120_000 give 40_000; a position of 0 or less uses
            // the 25 s default.
            distanceFromLiveEdge = Math.round((duration - position) * 4 / 3F);
        } else {
            distanceFromLiveEdge = LIVE_EDGE_DEFAULT;
        }
        this.isOnLiveEdge = false;
        // The threshold is clamped to 25 to 50 s, so the example's 40_000 stays, and the listener
        // is told 50_000.
        this.liveEdgeMs = Math.min(Math.max(distanceFromLiveEdge, LIVE_EDGE_DEFAULT), LIVE_EDGE_DEFAULT * 2);

        if (this.listener != null) {
            if (isOnLiveEdgeOld) {
                this.listener.isOnLiveEdgeChanged(false);
            }
            // The offset reported includes the margin, the distance at which the live edge state
            // turns off.
            this.listener.onLiveEdgeOffsetChanged(this.liveEdgeMs + LIVE_EDGE_MARGIN);
        }
    }

    public void setListener(LiveEdgeListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            // A new listener gets the current offset at once, without waiting for onTimelineReady.
            this.listener.onLiveEdgeOffsetChanged(this.liveEdgeMs + LIVE_EDGE_MARGIN);
        }
    }

    public interface LiveEdgeListener {
        default void isOnLiveEdgeChanged(boolean isOnLiveEdge) {
        }

        default void isOnDvrStartChanged(boolean isOnDvrStart) {
        }

        default void onLiveEdgeOffsetChanged(long liveEdgeOffset) {
        }
    }
}

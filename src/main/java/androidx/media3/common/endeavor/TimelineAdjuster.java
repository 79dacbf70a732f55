package androidx.media3.common.endeavor;

/**
 * Maps positions between the player timeline and the user visible seekbar timeline.
 * The defaults leave positions unchanged.
 */
public interface TimelineAdjuster {
    /**
     * Convert player timeline to user visible timeline
     *
     * @param timelineMs position on the original, unchanged timeline
     * @return position, transformed to user visible timeline
     */
    default long scaleTimelineToSeekbarMs(long timelineMs) {
        // Identity mapping: an implementation that overrides only one direction must override the
        // other too, or seekbar positions sent back to the player will no longer round-trip.
        return timelineMs;
    }

    /**
     * Convert user visible timeline back to player timeline
     *
     * @param seekbarMs position on the user visible timeline
     * @return position, transformed back to original timeline, to interact with the player
     */
    default long scaleSeekbarToTimelineMs(long seekbarMs) {
        // Must invert scaleTimelineToSeekbarMs.
        return seekbarMs;
    }
}

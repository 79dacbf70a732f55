package com.alletec.doris.internal;

import androidx.annotation.Nullable;
import androidx.media3.common.Timeline;
import androidx.media3.common.endeavor.LimitedSeekRange;
import androidx.media3.common.endeavor.TimelineAdjuster;

/**
 * Utility class to control implementations of interface {@link TimelineAdjuster} and {@link LimitedSeekRange} and provide assistant methods.
 */
public final class TimelineConverter {

    private TimelineAdjuster timelineAdjuster;
    private LimitedSeekRange limitedSeekRange;

    /**
     * Reset configs.
     */
    public void reset() {
        this.timelineAdjuster = null;
        this.limitedSeekRange = null;
    }

    /**
     * Set {@link TimelineAdjuster}.
     *
     * @param timelineAdjuster see {@link TimelineAdjuster}.
     */
    public void setTimelineAdjuster(TimelineAdjuster timelineAdjuster) {
        this.timelineAdjuster = timelineAdjuster;
    }

    /**
     * Set the {@link LimitedSeekRange}.
     *
     * @param limitedSeekRange see {@link LimitedSeekRange}.
     * @return true if a {@link LimitedSeekRange} was set before or is set now.
     */
    public boolean setLimitedSeekRange(@Nullable LimitedSeekRange limitedSeekRange) {
        // Reports a change when either the old or the new range is non-null, so clearing an
        // existing range counts as a change.
        boolean changed = limitedSeekRange != null || this.limitedSeekRange != null;
        this.limitedSeekRange = limitedSeekRange;
        return changed;
    }

    /**
     * Get the {@link LimitedSeekRange}.
     *
     * @return see {@link LimitedSeekRange}.
     */
    public LimitedSeekRange getLimitedSeekRange() {
        return limitedSeekRange;
    }

    /**
     * Scale seek bar position to timeline position in milliseconds.
     *
     * @param seekbarPositionMs the position of seek bar in milliseconds
     * @return timeline position in MILLISECONDS
     */
    public long scaleSeekbarToTimelineMs(long seekbarPositionMs) {
        // The seek range mapping is applied before the adjuster here and after it in the reverse
        // direction, so the two conversions stay inverse of each other.
        seekbarPositionMs = scaleFromLimitedSeekRangeMs(seekbarPositionMs);

        if (null != timelineAdjuster) {
            return timelineAdjuster.scaleSeekbarToTimelineMs(seekbarPositionMs);
        } else {
            return seekbarPositionMs;
        }
    }

    /**
     * Scale timeline position to seek bar position in milliseconds.
     *
     * @param timelinePositionMs the position of timeline in milliseconds
     * @return seekbar position in MILLISECONDS
     */
    public long scaleTimelineToSeekbarMs(long timelinePositionMs) {
        if (null != timelineAdjuster) {
            timelinePositionMs = timelineAdjuster.scaleTimelineToSeekbarMs(timelinePositionMs);
        }

        return scaleToLimitedSeekRangeMs(timelinePositionMs);
    }

    /**
     * Scale duration to seek bar duration in milliseconds.
     *
     * @param durationMs the duration to be scaled in milliseconds
     * @return seekbar duration in MILLISECONDS
     */
    public long scaleDurationToSeekbarMs(long durationMs) {
        // Durations go through the same adjuster mapping as positions before the limited range
        // scaling.
        if (timelineAdjuster != null) {
            durationMs = timelineAdjuster.scaleTimelineToSeekbarMs(durationMs);
        }

        return scaleToLimitedSeekRangeDuration(durationMs);
    }

    public long scaleFromLimitedSeekRangeMs(long seekbarPositionMs) {
        return LimitedSeekRange.scaleSeekbarToTimelineMs(seekbarPositionMs, limitedSeekRange).getPositionMs();
    }

    public long scaleToLimitedSeekRangeMs(long timelinePositionMs) {
        return LimitedSeekRange.scaleTimelineToSeekbarMs(timelinePositionMs, limitedSeekRange).getPositionMs();
    }

    public long scaleToLimitedSeekRangeDuration(long durationMs) {
        return LimitedSeekRange.scaleDurationToSeekbarMs(durationMs, limitedSeekRange);
    }

    public int scalePlaybackState(int playbackState) {
        return LimitedSeekRange.scalePlaybackState(playbackState, limitedSeekRange);
    }

    public void setPlaybackEnded(boolean ended) {
        if (limitedSeekRange != null) {
            limitedSeekRange.setPlaybackEnded(ended);
        }
    }

    public boolean isUseLiveAsVod() {
        return LimitedSeekRange.isUseLiveAsVod(limitedSeekRange);
    }

    public void onTimelineChanged(Timeline timeline) {
        if (limitedSeekRange != null) {
            limitedSeekRange.onTimelineChanged(timeline);
        }
    }

    /**
     * Returns true only in live-as-VOD mode; for example with a 60000 ms duration, positions above
     * 59000 ms count as ended.
     */
    public boolean onProgressUpdate(long positionMs, long durationMs) {
        boolean useLiveAsVod = isUseLiveAsVod();
        boolean ended = false;
        if (useLiveAsVod) {
            // Treat the last second before the duration as the end of playback.
            ended = positionMs > durationMs - 1000;
            setPlaybackEnded(ended);
        }

        return ended;
    }
}

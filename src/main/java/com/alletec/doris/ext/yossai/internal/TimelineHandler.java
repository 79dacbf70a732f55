/*
 * Turns each player timeline update into the current window duration and a one-line window
 * summary, and in dynamic-update mode drops the whole ad playback state once the last ad group has
 * left the window. onTimelineChanged reads the first window, derives a window start that depends
 * on the stream type from YoTimeManager, and records it through applyTimelineChanged. reset clears
 * the latched DASH origin and the duration, so isReady reports false until a usable timeline
 * arrives.
 */
package com.alletec.doris.ext.yossai.internal;

import static com.alletec.doris.utils.DateTimeUtils.msToS;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.C;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Log;

public class TimelineHandler {
    private static final String TAG = "YoSsaiTimelineHandler";

    private final YoTimeManager yoTimeManager;

    /**
     * Window start of the first DASH timeline seen, used as the origin for later ones; zero means
     * not yet latched.
     */
    private long initWindowStartMs;
    private long curWindowStartMs;
    private long curDurationMs;
    private String timelineString;

    private final Timeline.Window window;
    private final Timeline.Period period;

    protected TimelineHandler(YoTimeManager yoTimeManager) {
        this.yoTimeManager = yoTimeManager;

        window = new Timeline.Window();
        period = new Timeline.Period();
    }

    protected void reset() {
        initWindowStartMs = curWindowStartMs = 0L;
        applyTimelineChanged(0L, 0L, 0L);
    }

    protected void onTimelineChanged(Timeline timeline) {
        if(timeline == null || timeline.isEmpty())
            return;

        // Only window 0 is read, and durations below one millisecond, including an unset negative
        // duration, leave the previous state in place.
        timeline.getWindow(0, window);
        long durationMs = window.getDurationMs();
        if (durationMs < 1L)
            return;

        int type = yoTimeManager.getContentType();
        long windowStart = yoTimeManager.scaleTimelineToYoTimeMs(0L);
        // HLS
        if(type == C.TYPE_HLS){
            // For HLS the start is the negated offset of the current period inside the window.
            windowStart = -timeline.getPeriod(yoTimeManager.getPlayer().getCurrentPeriodIndex(), period).getPositionInWindowMs();
        }
        // DASH
        else if(type == C.TYPE_DASH){
            long curWindowStart = window.windowStartTimeMs;
            if(initWindowStartMs == 0)
                initWindowStartMs = curWindowStart;

            curWindowStartMs = curWindowStart;
            // For DASH the start is relative to the first window: an origin of 1,000,000 ms and a
            // current start of 1,030,000 ms give 30,000 ms.
            windowStart = curWindowStart - initWindowStartMs;
        }

        applyTimelineChanged(windowStart, durationMs, yoTimeManager.getPlayer().getCurrentPosition());

        // remove the ads state once the last break is out of window
        if (yoTimeManager.isDynamicUpdate()) {
            AdPlaybackState adPlaybackState = yoTimeManager.getAdPlaybackState();
            int adGroupCount = adPlaybackState != null ? adPlaybackState.adGroupCount : 0;
            if(adGroupCount > 0) {
                int lastIndex = adGroupCount - 1;
                AdPlaybackState.AdGroup lastGroup = adPlaybackState.getAdGroup(lastIndex);
                if(yoTimeManager.isBreakOutWindow(lastGroup)) {
                    yoTimeManager.setNewAdPlaybackState(null, null);
                    Log.i(TAG, "remove ads state for all breaks are out of window, " + getTimelineString());
                }
            }
        }
    }

    protected boolean isReady() {
        return curDurationMs > 0L;
    }

    protected long getDurationMs() {
        return curDurationMs;
    }

    protected String getTimelineString() {
        return timelineString;
    }

    private void applyTimelineChanged(long start, long end, long position) {
        // The second argument is the duration, not an end time, and it alone drives isReady and
        // getDurationMs.
        curDurationMs = end;
        timelineString = String.format("yoWindowShot [start %.3f, dur %.3f, pos %.3f]",
                msToS(start),
                msToS(end),
                msToS(position));
    }
}

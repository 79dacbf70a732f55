/*
 * Keeps the playhead state that an advert session manager needs. On each timeline change it works
 * out a window playhead offset, stores it with a summary string, reports it to the manager and
 * then passes the timeline to the subclass. While an ad is current, it reports the position within
 * that ad. These reports come first from quartile events and then from a main-thread timer that
 * reposts itself after each report and stops once no ad is current. Positions move between
 * timeline and playhead by adding or subtracting the stored offset.
 */
package com.alletec.doris.extension.ad;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.media3.common.C;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Log;

import com.alletec.doris.common.ad.sdk.AdvertBreakClip;
import com.alletec.doris.common.ad.sdk.AdvertSession;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.extension.AdvertExtension;
import com.alletec.doris.utils.DateTimeUtils;

public abstract class BaseAdapter {

    private static final String TAG = "BaseAdapter";

    public final AdvertExtension extension;
    public final Timeline.Period period;
    public final Timeline.Window window;

    private final Handler handler;
    /**
     * Never below PLAYHEAD_REPORT_FREQUENCY, because the constructor clamps it; for example, a
     * request of 50 ms becomes 200 ms.
     */
    private final long updateIntervalMs;

    private AdvertBreakClip curAdvert;
    private int curAdIndex;
    /**
     * Last ad position reported, in ms. A value of -1 means nothing has been reported for the
     * current ad yet, and smaller later positions are dropped so reports never go backwards.
     */
    private long curAdPosition;
    /**
     * Window start of the first DASH timeline seen. A value of 0 means it has not been captured
     * yet, so the next DASH timeline sets it.
     */
    private long initWindowStartMs;
    private long curWindowStartMs;
    /**
     * Offset added to timeline positions to give playhead positions; it is 0 until a live timeline
     * is applied.
     */
    private long windowPlayheadMs;
    private String timelineString;

    private final Runnable playheadRunnable = this::updatePlayhead;
    private static final int PLAYHEAD_REPORT_FREQUENCY = 200;

    public BaseAdapter(@NonNull AdvertExtension extension) {
        this(extension, PLAYHEAD_REPORT_FREQUENCY);
    }

    public BaseAdapter(@NonNull AdvertExtension extension, long updateIntervalMs) {
        this.extension = extension;
        this.period = new Timeline.Period();
        this.window = new Timeline.Window();
        this.updateIntervalMs = Math.max(PLAYHEAD_REPORT_FREQUENCY, updateIntervalMs);
        // Bound to the main looper, so the playhead runnable runs on the main thread whichever
        // thread builds the adapter.
        this.handler = new Handler(Looper.getMainLooper());
        this.curAdPosition = -1;
        Log.d(TAG, "Initialize session adapter, " + extension.getAdType());
    }

    public void reset() {
        curAdPosition = -1;
        curAdvert = null;
        initWindowStartMs = 0;
        curWindowStartMs = 0;
        // Zeroes the offset, so playhead and timeline positions are the same until the next
        // applied timeline change.
        applyTimelineChanged(0L, 0, 0, 0);
        handler.removeCallbacksAndMessages(null);
    }

    public final long scaleTimelineToPlayheadMs(long timelineMs) {
        return timelineMs + windowPlayheadMs;
    }

    public final long scalePlayheadToTimelineMs(long playheadMs) {
        return playheadMs - windowPlayheadMs;
    }

    public boolean isPlayingAd() {
        return (curAdvert != null);
    }

    public final long getWindowStartMs() {
        return curWindowStartMs;
    }

    public final long getWindowInitMs() {
        return initWindowStartMs;
    }

    /**
     * Fetch the position within the playing ad
     *
     * @param curDurationMs playback position
     * @return this value is valid only when ad is currently playing
     */
    public final long getAdPositionMs(long curDurationMs) {
        // Subtracts the ad's timeline start from the position. For example, breakMs 60000 plus
        // startInBreakMs 15000 with an offset of 5000 gives a timeline start of 70000, so a
        // position of 72000 returns 2000.
        return isPlayingAd()
                ? curDurationMs - scalePlayheadToTimelineMs(curAdvert.breakMs + curAdvert.startInBreakMs)
                : -1;
    }

    public final String getTimelineString() {
        return timelineString;
    }

    public final void onTimelineChanged(Timeline timeline) {
        if (timeline.isEmpty()) return;

        int windowIndex = timeline.getLastWindowIndex(false);
        timeline.getWindow(windowIndex, window);
        long windowDurationMs = window.getDurationMs();
        // Empty timelines and windows shorter than 1 ms leave the previous offset in place.
        if (windowDurationMs < 1) return;

        AdvertSessionManager manager = extension.getSessionManager();
        AdvertSession session = (manager == null) ? null : manager.getSession();
        // Only live sessions, or sessions without a positive timeline duration, get a new offset;
        // a non-live session with a known duration keeps its current one.
        if ((session == null) || (!session.isLive && session.getTimelineDurationMs() > 0)) {
            return;
        }

        long windowPlayheadMs = 0;
        long currentWindowStartMs = window.windowStartTimeMs;
        int contentType = extension.getExoDoris().getContentType();
        if (contentType == C.TYPE_HLS) {
            timeline.getPeriod(extension.getExoPlayer().getCurrentPeriodIndex(), period);
            // For HLS the offset is the negated position of the current period in the window. For
            // example, a period that starts 3000 ms before the window gives an offset of 3000.
            windowPlayheadMs = -period.getPositionInWindowMs();
        } else if (contentType == C.TYPE_DASH) {
            if (initWindowStartMs == 0) {
                initWindowStartMs = currentWindowStartMs;
            }
            // For DASH the offset is how far the window start has moved since it was first seen.
            // For example, a first start of 1000000 and a current start of 1030000 give 30000;
            // other content types keep 0.
            windowPlayheadMs = currentWindowStartMs - initWindowStartMs;
        }

        applyTimelineChanged(windowPlayheadMs, currentWindowStartMs,
                extension.getExoPlayer().getContentPosition(), windowDurationMs);

        // Notify adapter of playhead position.
        manager.onTimelinePlayheadUpdate(windowPlayheadMs, windowDurationMs, timelineString);

        // Runs after the offset and summary are updated, so the subclass already sees scaled
        // positions.
        handleTimelineChanged(timeline);
    }

    /**
     * update internal state when ad started
     */
    public void updateStateOnAdStart(int index, AdvertBreakClip clip) {
        if (clip != null) {
            curAdIndex = index;
            // Setting -1 lets the new ad's position 0 pass the check against going backwards.
            curAdPosition = -1;
            curAdvert = clip;
            handleAdvertPlayheadUpdated(0);
        }
    }

    /**
     * update internal state of ad playback event
     *
     * @param event ad playback event
     */
    public void updateStateOnAdEvent(@NonNull DorisAdEvent event) {
        if (isPlayingAd()) {
            if ((event instanceof DorisAdEvent.AdFirstQuartile)) {
                // Each quartile pushes the reported position just past that share of the ad; for
                // example, a 20000 ms ad reports 5010 at its first quartile.
                handleAdvertPlayheadUpdated(Math.round(curAdvert.durationMs * 0.25) + 10);
            } else if ((event instanceof DorisAdEvent.AdMidpoint)) {
                handleAdvertPlayheadUpdated(Math.round(curAdvert.durationMs * 0.5) + 10);
            } else if ((event instanceof DorisAdEvent.AdThirdQuartile)) {
                handleAdvertPlayheadUpdated(Math.round(curAdvert.durationMs * 0.75) + 10);
            } else if ((event instanceof DorisAdEvent.AdEnded)) {
                // Clearing the ad ends the timer chain, because the next run returns at its
                // isPlayingAd check without reposting.
                curAdvert = null;
            }
        }
    }

    public abstract void handleTimelineChanged(Timeline timeline);

    public final void startPlayheadUpdated() {
        updatePlayhead();
    }

    private void updatePlayhead() {
        // Removes any queued run first, so at most one report is ever pending.
        removePlayheadRunnable();
        if (extension.getSessionManager() == null || !isPlayingAd()) return;

        // Notify adapter of playhead position and set new delay to report the time at.
        handleAdvertPlayheadUpdated(reportAdPositionMs());
    }

    /**
     * Fetch the position of the playing ad
     *
     * @return playhead position within the current ad break in ms
     */
    public abstract long reportAdPositionMs();

    private void applyTimelineChanged(long windowPlayheadMs, long windowStartTimeMs, long windowPositionMs, long windowDurationMs) {
        this.windowPlayheadMs = windowPlayheadMs;
        this.curWindowStartMs = windowStartTimeMs;
        this.timelineString = String.format("timeline [start (%.3f, %d), dur %.3f, pos %.3f]",
                DateTimeUtils.msToS(windowPlayheadMs), windowStartTimeMs,
                DateTimeUtils.msToS(windowDurationMs), DateTimeUtils.msToS(windowPositionMs));
    }

    private void handleAdvertPlayheadUpdated(long adPositionMs) {
        // Notify adapter of playhead position.
        AdvertSessionManager manager = extension.getSessionManager();
        // Any of these cases ends the report chain, because returning here skips the repost below.
        if (adPositionMs < 0 || adPositionMs < curAdPosition
                || manager == null || !isPlayingAd()) {
            return;
        }

        curAdPosition = adPositionMs;
        manager.onAdvertPlayheadUpdate(curAdvert.breakMs, curAdIndex, adPositionMs);

        // Set new delay to report the time at.
        handler.postDelayed(playheadRunnable, updateIntervalMs);
    }

    private void removePlayheadRunnable() {
        if (handler != null) {
            handler.removeCallbacks(playheadRunnable);
        }
    }
}

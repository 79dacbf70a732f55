/*
 * Keeps a time-ordered buffer of ad cue points in wall-clock microseconds, fed by startLiveAds and
 * endLiveAds, and runs a Handler-driven timer that moves playback toward the next active cue
 * point. When playback wall time comes within the prepare window of that cue point, listeners get
 * a prepare event, then an enter event, either at once or from a delayed runnable. After entry,
 * time is measured with SystemClock.elapsedRealtime through a stored offset, because the content
 * position is unavailable while an ad plays. Exit is scheduled from the cue-in end time, or from a
 * forced end once the live edge passes the planned end. Only one cue point is active at a time;
 * pause, stop and release cancel the timers.
 */
package com.alletec.doris.ext.imacsailive;

import android.os.Handler;
import android.os.SystemClock;

import androidx.media3.common.C;
import androidx.media3.common.util.Log;

import com.alletec.doris.utils.DateTimeUtils;
import com.alletec.doris.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Tracks live ad cue points and notifies listeners when playback prepares for, enters and
 * exits them.
 */
public final class LiveCuePointManager {

    /**
     * Callbacks receive the manager's internal id ("cue-N"), not the raw id passed to
     * startLiveAds.
     */
    public interface Listener {

        /**
         * durationUs is the cue-in based length when a cue-in is known, otherwise the planned
         * duration, which falls back to 15 minutes.
         */
        void onCuePointPrepareEvent(
                String liveAdsKey,
                long startWallTimeUs,
                long durationUs
        );

        void onCuePointEnterEvent(String liveAdsKey);

        void onCuePointExitEvent(String liveAdsKey);
    }

    private static final String TAG = LiveCuePointManager.class.getSimpleName();

    /**
     * Used as the planned duration when a cue point arrives with a zero or negative duration, so a
     * cue point without a cue-in still has a bounded planned end.
     */
    private static final long CUE_POINT_SAFETY_DURATION_US = 15 * 60 * C.MICROS_PER_SECOND; // 15 mins

    private static final long CUE_POINT_SAFETY_MARGIN_US = 0;

    /**
     * Preparation starts once the cue start is less than this far ahead. For example, start 20.0 s
     * and playback 12.5 s leaves 7.5 s, so prepare fires.
     */
    private static final long CUE_POINT_PREPARE_US = 8 * C.MICROS_PER_SECOND; // 8 seconds

    /**
     * Delays at or below this are handled immediately instead of posting a runnable, so enter and
     * exit within 150 ms of their target fire at once.
     */
    private static final long CUE_POINT_TIMER_DEVIATION_MS = 150;

    private final ExoDorisImaCsaiLiveExtension extension;
    private final List<Listener> listeners;
    /**
     * Gives each started cue point a sequential internal id, independent of its raw id.
     */
    private final AtomicLong cuePointAtomicId;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so all timer runnables
     * and the listener calls they make run on that thread.
     */
    private final Handler handler;
    private final LiveCuePointCollector cuePointCollector;
    /**
     * Stored once so removeCallbacks can find the same instance; a fresh method reference would
     * not match the posted one.
     */
    private final Runnable cuePointTimerRunnable;
    private final Runnable cuePointEnterRunnable;
    private final Runnable cuePointExitRunnable;

    private boolean isPaused;
    /**
     * True while an enter or exit runnable is posted. It stops prepare and exit from scheduling
     * twice and stops the 500 ms poll from being reposted.
     */
    private boolean hasCuePointTimer;
    /**
     * Cleared whenever the active cue point changes, so an error only affects the cue point it was
     * reported for.
     */
    private String errorCuePointId;
    private LiveCuePoint activeCuePoint;
    /**
     * Wall time inside a cue point equals elapsedRealtime in microseconds plus this offset.
     * TIME_UNSET means the active cue point has not been entered yet.
     */
    private long elapsedRealtimeOffsetUs;

    public LiveCuePointManager(ExoDorisImaCsaiLiveExtension extension) {
        this.extension = extension;
        listeners = new ArrayList<>();
        cuePointAtomicId = new AtomicLong(0);
        cuePointCollector = new LiveCuePointCollector();
        handler = new Handler();
        cuePointTimerRunnable = this::advanceCuePointTimer;
        cuePointEnterRunnable = this::processEnterCuePoint;
        cuePointExitRunnable = this::processExitCuePoint;
        elapsedRealtimeOffsetUs = C.TIME_UNSET;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Converts a position relative to the window start into wall time. If it lands inside an
     * active cue point, it snaps to that cue point's start. Example: window start 1000 s, cue
     * 1300–1360 s, seek 330000 ms gives wall 1330 s, which returns 300000 ms.
     */
    public long adjustSeekPosition(long positionMs) {
        if (positionMs < 0) {
            positionMs = 0;
        }

        long windowStartWtUs = getWindowWallTimeUs();
        long positionUs = windowStartWtUs + DateTimeUtils.msToUs(positionMs);
        LiveCuePoint cuePoint = cuePointCollector.getCuePointForTime(positionUs);
        if (cuePoint == null) {
            cuePoint = cuePointCollector.getCuePointAfterTime(positionUs);
        }

        // A cue point from getCuePointAfterTime starts at or after the position, so this only
        // matches it when the position equals its start; in practice the snap applies to a
        // containing cue point.
        if (
                cuePoint != null && cuePoint.isActive()
                        && positionUs >= cuePoint.getSafetyStartTimeUs()
        ) {
            // Move the target position to the start of the active cue-point so that the enter
            // event is triggered.
            positionUs = cuePoint.getSafetyStartTimeUs();
            positionMs = DateTimeUtils.usToMs(positionUs - windowStartWtUs);
            // Clamps to zero in case the cue point starts before the window start.
            positionMs = Math.max(0, positionMs);
        }

        return positionMs;
    }

    /**
     * Polls only when not paused and nothing is active; an active cue point already keeps its own
     * timer running.
     */
    public void mayAdvanceCuePointTimer() {
        if (!isPaused && activeCuePoint == null) {
            advanceCuePointTimer();
        }
    }

    /**
     * startTimeUs is a wall time in microseconds. The collector may ignore the new cue point if it
     * overlaps the previous one.
     */
    public void startLiveAds(
            String rawId,
            long startTimeUs,
            long durationUs
    ) {
        String id = "cue-" + cuePointAtomicId.incrementAndGet();
        cuePointCollector.commitCuePoint(
                new LiveCuePoint(
                        id,
                        rawId,
                        startTimeUs,
                        durationUs
                )
        );

        mayAdvanceCuePointTimer();
    }

    /**
     * A cue-in is applied only to the newest cue point, and only when the raw id matches and the
     * end is after the start. If that cue point already has a cue-in, the copy is the same
     * instance and commitCuePoint ignores it.
     */
    public void endLiveAds(String rawId, long endTimeUs) {
        LiveCuePoint cuePoint = cuePointCollector.getLastCuePoint();
        boolean shouldApplyCuePointIn = cuePoint != null
                && ObjectUtils.areEqual(rawId, cuePoint.rawId)
                && endTimeUs > cuePoint.startWallTimeUs;
        if (shouldApplyCuePointIn) {
            cuePointCollector.commitCuePoint(cuePoint.copyWithEndTime(endTimeUs));
        }
    }

    /**
     * Updates the cue point's state and remembers the cue point if the state is the error state (4).
     *
     * @param cuePointId The cue point's ID
     */
    public void updateCuePointState(String cuePointId, int state) {
        // Null ids are ignored; ids not found in the collector leave every state unchanged.
        if (cuePointId != null) {
            cuePointCollector.updateCuePointState(cuePointId, state);

            // hasAdError then matches this cue point: advanceCuePointTimer will not select it, and
            // prepareExitCuePoint exits it at once.
            if (state == 4) {
                errorCuePointId = cuePointId;
            }
        }
    }

    /**
     * Before entry, the active cue point is dropped, so resume picks it again from the collector.
     * Inside a cue point, only the timers are cancelled; the active cue point and its offset are
     * kept.
     */
    public void pause() {
        isPaused = true;

        if (isOutsideCuePoint()) {
            resetAll();
        } else {
            resetCuePointTimer(false);
        }
    }

    /**
     * Inside a cue point, processCuePointTimer reschedules the exit from the kept elapsedRealtime
     * offset.
     */
    public void resume() {
        isPaused = false;
        advanceCuePointTimer();
    }

    public void release() {
        // Listeners are cleared first, so stop's reset sends no further events.
        listeners.clear();
        stop();
    }

    public void stop() {
        isPaused = false;
        // Unlike release, stop keeps the listeners and only forgets the cue points and the timer
        // state.
        cuePointCollector.reset();
        resetAll();
    }

    public void resetAll() {
        resetCuePointTimer(false);
        setActiveCuePoint(null);
    }

    public boolean isOutsideCuePoint() {
        return elapsedRealtimeOffsetUs == C.TIME_UNSET;
    }

    /**
     * Removes every pending callback and message, including the 500 ms poll and the enter and exit
     * runnables.
     */
    private void resetCuePointTimer(boolean hasCuePointTimer) {
        this.hasCuePointTimer = hasCuePointTimer;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sets the offset only once per cue point; later calls keep the first mapping until
     * setActiveCuePoint clears it. Example: startTimeUs 90,000,000 with elapsedRealtime 50,000 ms
     * gives an offset of 40,000,000.
     */
    private void initElapsedRealtime(long startTimeUs) {
        if (isOutsideCuePoint()) {
            elapsedRealtimeOffsetUs = startTimeUs
                    - DateTimeUtils.msToUs(SystemClock.elapsedRealtime());
        }
    }

    /**
     * Selects the next active cue point if none is active, steps its phase, then polls again in
     * 500 ms unless an enter or exit runnable is pending.
     */
    private void advanceCuePointTimer() {
        // Drops any queued poll, so calls from resume, startLiveAds and exits don't stack
        // duplicate polls.
        handler.removeCallbacks(cuePointTimerRunnable);

        if (!isPaused) {
            if (activeCuePoint == null) {
                long playbackTimeUs = getPlaybackWallTimeUs();
                // Only cue points starting at or after playback are candidates. While an ad plays,
                // playback time is TIME_UNSET, which is invalid, so nothing is selected.
                LiveCuePoint cuePoint = cuePointCollector.getCuePointAfterTime(playbackTimeUs);
                if (cuePoint == null || !cuePoint.isActive() || hasAdError(cuePoint)) {
                    return;
                }

                String dateString = String.format(
                        "active cue point #%s at %tT, [%s], %s",
                        cuePoint.id,
                        new Date(DateTimeUtils.usToMs(playbackTimeUs)),
                        cuePointCollector.log(cuePoint), cuePointCollector.logAll()
                );
                Log.i(TAG, dateString);

                setActiveCuePoint(cuePoint);
            }

            processCuePointTimer();

            if (!hasCuePointTimer) {
                handler.postDelayed(cuePointTimerRunnable, 500);
            }
        }
    }

    /**
     * Before entry (offset unset), it watches the prepare window. After entry with a cue-in, it
     * schedules the exit. After entry without a cue-in, it waits for the live edge to pass the
     * planned end.
     */
    private void processCuePointTimer() {
        if (isOutsideCuePoint()) {
            long playbackWallTimeUs = getPlaybackWallTimeUs();
            // isPrepareTime is also true when the start has already passed, because the remaining
            // time is then negative.
            if (activeCuePoint.isPrepareTime(playbackWallTimeUs)) {
                prepareEnterCuePoint(playbackWallTimeUs);
            }
        } else if (activeCuePoint.hasCueIn()) {
            prepareExitCuePoint();
        } else {
            long liveEdgeWallTimeUs = getLiveEdgeWallTimeUs();
            if (activeCuePoint.isForceEndTime(liveEdgeWallTimeUs)) {
                // No cue-in arrived before the planned end, so force the end time to make sure
                // the exit event is still delivered.
                cuePointCollector.forceUpdateEndTime(activeCuePoint);
                prepareExitCuePoint();
            }
        }
    }

    /**
     * The prepare event fires even when entry is deferred. The hasCuePointTimer guard keeps it
     * from firing again while the enter runnable is pending.
     */
    private void prepareEnterCuePoint(long playbackTimeUs) {
        if (!hasCuePointTimer) {
            String cuePointId = getCuePointId();
            long startWallTimeUs = activeCuePoint != null
                    ? activeCuePoint.startWallTimeUs
                    : 0;
            long durationUs = activeCuePoint != null
                    ? activeCuePoint.getDurationUs()
                    : 0;
            for (Listener listener : listeners) {
                listener.onCuePointPrepareEvent(cuePointId, startWallTimeUs, durationUs);
            }

            if (shouldEnterCuePoint(playbackTimeUs)) {
                Log.i(TAG, "immediately enter cue point #" + cuePointId);
                // Immediate entry anchors the offset to the current playback time. The later
                // initElapsedRealtime call with the start time is then a no-op.
                initElapsedRealtime(playbackTimeUs);
                processEnterCuePoint();
            }
        }
    }

    /**
     * Posts the enter runnable and returns false when a valid playback time is more than 150 ms
     * before the cue start. Otherwise, including when playback time is invalid, it returns true to
     * enter now. Example: start minus playback of 3,200,000 µs posts a 3200 ms timer.
     */
    private boolean shouldEnterCuePoint(long playbackTimeUs) {
        long playbackTimeMs = DateTimeUtils.usToMs(activeCuePoint.startWallTimeUs - playbackTimeUs);
        if (isValidWallTimeUs(playbackTimeUs) && playbackTimeMs > CUE_POINT_TIMER_DEVIATION_MS) {
            String dateString = String.format(
                    "setup the timer of entering #%s, delay %.1fs",
                    getCuePointId(), msTos(playbackTimeMs)
            );
            Log.i(TAG, dateString);

            resetCuePointTimer(true);
            handler.postDelayed(cuePointEnterRunnable, playbackTimeMs);

            return false;
        }

        return true;
    }

    /**
     * Re-checks when the runnable fires, because playback may have stalled; if it is still early,
     * the enter is rescheduled. Entry from the timer anchors the offset to the cue start wall
     * time.
     */
    private void processEnterCuePoint() {
        if (!shouldEnterCuePoint(getPlaybackWallTimeUs())) {
            return;
        }

        String cuePointId = getCuePointId();
        long startWallTimeUs = activeCuePoint != null
                ? activeCuePoint.startWallTimeUs
                : 0;

        initElapsedRealtime(startWallTimeUs);

        // Clears hasCuePointTimer before notifying, so the following advanceCuePointTimer is free
        // to schedule the exit.
        resetCuePointTimer(false);
        for (Listener listener : listeners) {
            listener.onCuePointEnterEvent(cuePointId);
        }

        advanceCuePointTimer();
    }

    /**
     * The delay converts the end wall time to elapsedRealtime milliseconds and subtracts the
     * current clock. Example: end minus offset of 95,000,000 µs is 95,000 ms; with elapsedRealtime
     * at 92,000 ms the delay is 3000 ms. A cue point marked as an error exits at once.
     */
    private void prepareExitCuePoint() {
        if (!hasCuePointTimer && activeCuePoint != null) {
            long playbackTimeMs = DateTimeUtils.usToMs(
                    activeCuePoint.endWallTimeUs - elapsedRealtimeOffsetUs
            ) - SystemClock.elapsedRealtime();
            String cuePointId = getCuePointId();
            if (playbackTimeMs > CUE_POINT_TIMER_DEVIATION_MS && !hasAdError(activeCuePoint)) {
                String dateString = String.format(
                        "setup the timer of exiting #%s, delay %.1fs",
                        cuePointId, msTos(playbackTimeMs)
                );
                Log.i(TAG, dateString);

                resetCuePointTimer(true);
                handler.postDelayed(cuePointExitRunnable, playbackTimeMs);
            } else {
                Log.i(TAG, "immediately exit cue point #" + cuePointId);

                processExitCuePoint();
            }
        }
    }

    /**
     * The id is read before the active cue point is cleared, so listeners still get the exiting
     * id. Afterwards, the next cue point is looked up.
     */
    private void processExitCuePoint() {
        String cuePointId = getCuePointId();
        setActiveCuePoint(null);
        resetCuePointTimer(false);
        for (Listener listener : listeners) {
            listener.onCuePointExitEvent(cuePointId);
        }

        advanceCuePointTimer();
    }

    private boolean hasAdError(LiveCuePoint cuePoint) {
        return cuePoint != null && cuePoint.id.equals(errorCuePointId);
    }

    /**
     * Every change of the active cue point resets the error marker and the offset, so the new one
     * starts outside.
     */
    private void setActiveCuePoint(LiveCuePoint cuePoint) {
        errorCuePointId = null;
        elapsedRealtimeOffsetUs = C.TIME_UNSET;
        activeCuePoint = cuePoint;
    }

    // Private methods.

    private String getCuePointId() {
        return activeCuePoint == null ? null : activeCuePoint.id;
    }

    private long getWindowWallTimeUs() {
        return DateTimeUtils.msToUs(extension.getExoDoris().getWindowStartTime());
    }

    private long getLiveEdgeWallTimeUs() {
        return DateTimeUtils.msToUs(
                extension.getExoDoris().getWindowStartTime()
                        + extension.getExoDoris().getDuration()
        );
    }

    /**
     * Returns TIME_UNSET during an ad; callers treat this as invalid through isValidWallTimeUs.
     */
    private long getPlaybackWallTimeUs() {
        if (extension.getExoDoris().isPlayingAd()) {
            return C.TIME_UNSET;
        }

        return DateTimeUtils.msToUs(
                extension.getExoDoris().getWindowStartTime()
                        + extension.getExoDoris().getCurrentPosition()
        );
    }

    // Nested classes.

    public static class LiveCuePoint {

        public final String id;

        /**
         * The id from the ad source, used by endLiveAds to match a cue-in.
         */
        public final String rawId;

        public final long startWallTimeUs;

        /**
         * Never zero or negative after construction, because of the 15-minute fallback.
         */
        public final long plannedDurationUs;

        /**
         * Long.MAX_VALUE until a cue-in or forced end sets it.
         */
        public final long endWallTimeUs;

        /**
         * States run 0–4. Only 0 and 1 count as active, 4 marks an error, and new cue points start
         * at 1.
         */
        public final int state;

        public LiveCuePoint(
                String id,
                String rawId,
                long startWallTimeUs,
                long durationUs
        ) {
            // An end time of Long.MAX_VALUE means no cue-in has been received yet.
            this(id, rawId, startWallTimeUs, durationUs, Long.MAX_VALUE, 1);
        }

        private LiveCuePoint(
                String id,
                String rawId,
                long startWallTimeUs,
                long plannedDurationUs,
                long endWallTimeUs,
                int state
        ) {
            this.id = id;
            this.rawId = rawId;
            this.startWallTimeUs = startWallTimeUs;
            this.plannedDurationUs = plannedDurationUs <= 0
                    ? CUE_POINT_SAFETY_DURATION_US
                    : plannedDurationUs;
            this.endWallTimeUs = endWallTimeUs;
            this.state = state;
        }

        /**
         * Instances are immutable, so the caller must store the returned copy in the collector for
         * it to take effect.
         */
        public LiveCuePoint copyWithEndTime(long endWallTimeUs) {
            // End time can be set only once.
            if (hasCueIn()) {
                return this;
            }

            return new LiveCuePoint(
                    id,
                    rawId,
                    startWallTimeUs,
                    plannedDurationUs,
                    endWallTimeUs,
                    state
            );
        }

        /**
         * Returns the same instance when the state is unchanged, so updateCuePoint swaps in an
         * identical reference.
         */
        public LiveCuePoint copyWithState(int state) {
            if (this.state == state) {
                return this;
            }

            return new LiveCuePoint(
                    id,
                    rawId,
                    startWallTimeUs,
                    plannedDurationUs,
                    endWallTimeUs,
                    state
            );
        }

        /**
         * Equal to the start time; the collector's lookups use it as the lower bound of a cue
         * point.
         */
        public long getSafetyStartTimeUs() {
            return startWallTimeUs;
        }

        public long getSafetyPlannedEndTimeUs() {
            return startWallTimeUs + plannedDurationUs;
        }

        /**
         * Example: start 100 s with a cue-in at 160 s gives 60 s; without a cue-in, the planned
         * duration is used.
         */
        public long getDurationUs() {
            return hasCueIn() ? endWallTimeUs - startWallTimeUs : plannedDurationUs;
        }

        public boolean isPrepareTime(long nowWallTimeUs) {
            if (!isValidWallTimeUs(nowWallTimeUs)) {
                return false;
            }

            long remainingTimeUs = startWallTimeUs - nowWallTimeUs;
            return remainingTimeUs < CUE_POINT_PREPARE_US;
        }

        /**
         * True only for a cue point without a cue-in whose start plus planned duration is at or
         * before a valid live edge.
         */
        public boolean isForceEndTime(long liveEdgeWallTimeUs) {
            if (!isValidWallTimeUs(liveEdgeWallTimeUs)) {
                return false;
            }

            return !hasCueIn() && getSafetyPlannedEndTimeUs() <= liveEdgeWallTimeUs;
        }

        public boolean hasCueIn() {
            return endWallTimeUs != Long.MAX_VALUE;
        }

        public boolean isActive() {
            return state == 0 || state == 1;
        }

        /**
         * Single-letter codes used only in log output.
         */
        public String getStateString() {
            switch (state) {
                case 0:
                    return "_";
                case 1:
                    return "R";
                case 2:
                    return "S";
                case 3:
                    return "P";
                case 4:
                    return "!";
                default:
                    return "?";
            }
        }
    }

    /**
     * A ring buffer of cue points: firstIndex is the head, length the count, and the array grows
     * by 10 slots. It stays ordered and non-overlapping because an append needs the previous end
     * before the new start. It is an inner class so updateCuePoint can replace the manager's
     * activeCuePoint.
     */
    private class LiveCuePointCollector {

        private static final int CAPACITY_INCREMENT = 10;

        private LiveCuePoint[] cuePoints = new LiveCuePoint[CAPACITY_INCREMENT];

        private int capacity = CAPACITY_INCREMENT;
        private int firstIndex = 0;
        private int length = 0;

        /**
         * Old cue points are discarded first, so the "last" comparison uses only cue points still
         * in the window.
         */
        public synchronized void commitCuePoint(LiveCuePoint cuePoint) {
            advanceCuePoints();

            LiveCuePoint lastCuePoint = getLastCuePoint();
            if (lastCuePoint != null) {
                // A cue-in copy with the same start as the open last cue point replaces it instead
                // of being appended.
                if (
                        cuePoint.hasCueIn()
                                && !lastCuePoint.hasCueIn()
                                && lastCuePoint.startWallTimeUs == cuePoint.startWallTimeUs
                ) {
                    updateCuePoint(length - 1, cuePoint);
                    Log.i(TAG, "update endTime of #" + cuePoint.id
                            + ", [" + log(cuePoint) + "], " + logAll());
                    return;
                } else {
                    // An open last cue point whose planned end is already before the new start is
                    // closed at that planned end.
                    if (
                            !lastCuePoint.hasCueIn()
                                    && lastCuePoint.getSafetyPlannedEndTimeUs() < cuePoint.startWallTimeUs
                    ) {
                        lastCuePoint = forceUpdateEndTime(lastCuePoint);
                    }

                    // Overlap means the new cue point is dropped; an open last cue point (end
                    // Long.MAX_VALUE) always overlaps.
                    if (lastCuePoint.endWallTimeUs >= cuePoint.startWallTimeUs) {
                        Log.i(TAG, "ignore cue point #" + cuePoint.id
                                + ", [" + log(cuePoint) + "], " + logAll());
                        return;
                    }
                }
            }

            cuePoints[getRelativeIndex(length)] = cuePoint;
            length++;

            // Grows as soon as the buffer is full. Example: capacity 10 with firstIndex 3 copies
            // slots 3–9, then 0–2, into a 20-slot array starting at 0.
            if (length == capacity) {
                int newCapacity = capacity + CAPACITY_INCREMENT;

                LiveCuePoint[] newArray = new LiveCuePoint[newCapacity];
                System.arraycopy(cuePoints, firstIndex, newArray, 0, capacity - firstIndex);
                System.arraycopy(cuePoints, 0, newArray, capacity - firstIndex, firstIndex);

                cuePoints = newArray;
                firstIndex = 0;
                capacity = newCapacity;
            }

            Log.i(TAG, "append cue point #" + cuePoint.id
                    + ", [" + log(cuePoint) + "], " + logAll());
        }

        /**
         * Always writes to the last slot, whatever slot the given cue point came from, and closes
         * it at its planned end.
         */
        public synchronized LiveCuePoint forceUpdateEndTime(LiveCuePoint cuePoint) {
            cuePoint = updateCuePoint(
                    length - 1,
                    cuePoint.copyWithEndTime(cuePoint.getSafetyPlannedEndTimeUs())
            );

            Log.i(TAG, "force to update endTime of #" + cuePoint.id
                    + ", [" + log(cuePoint) + "], " + logAll());

            return cuePoint;
        }

        /**
         * Scans newest first and updates only the first match.
         */
        public synchronized void updateCuePointState(String cuePointId, int state) {
            for (int i = length - 1; i >= 0; i--) {
                LiveCuePoint cuePoint = cuePoints[getRelativeIndex(i)];
                if (cuePointId.equals(cuePoint.id)) {
                    cuePoint = updateCuePoint(i, cuePoint.copyWithState(state));
                    Log.i(TAG, "update state of #" + cuePointId
                            + ", [" + log(cuePoint) + "], " + logAll());
                    break;
                }
            }
        }

        /**
         * Drops leading cue points whose end is at or before the window start, stopping at the
         * first that ends later. Cue points without a cue-in are never dropped.
         */
        public synchronized void advanceCuePoints() {
            long windowStartTimeUs = getWindowWallTimeUs();
            if (!isValidWallTimeUs(windowStartTimeUs)) {
                return;
            }

            int removeCount = 0;
            LiveCuePoint lastDiscard = null;
            for (int i = 0; i < length; i++) {
                LiveCuePoint cuePoint = cuePoints[getRelativeIndex(i)];
                if (windowStartTimeUs < cuePoint.endWallTimeUs) {
                    break;
                }
                lastDiscard = cuePoint;
                removeCount++;
            }

            if (removeCount > 0) {
                discard(removeCount);
                Log.i(TAG, "discard cue points [count=" + removeCount
                        + ", lastDiscard=" + log(lastDiscard) + "], " + logAll());
            }
        }

        public synchronized LiveCuePoint getFirstCuePoint() {
            return length > 0 ? cuePoints[getRelativeIndex(0)] : null;
        }

        public synchronized LiveCuePoint getLastCuePoint() {
            return length > 0 ? cuePoints[getRelativeIndex(length - 1)] : null;
        }

        /**
         * Finds the newest cue point starting at or before the time. It returns that cue point
         * only if the time is before its end; no earlier entry is checked, because entries don't
         * overlap.
         */
        public synchronized LiveCuePoint getCuePointForTime(long wallTimeUs) {
            if (isValidWallTimeUs(wallTimeUs)) {
                for (int i = length - 1; i >= 0; i--) {
                    LiveCuePoint cuePoint = cuePoints[getRelativeIndex(i)];
                    if (wallTimeUs >= cuePoint.getSafetyStartTimeUs()) {
                        return wallTimeUs < cuePoint.endWallTimeUs ? cuePoint : null;
                    }
                }
            }
            return null;
        }

        /**
         * Returns the earliest cue point starting at or after the time.
         */
        public synchronized LiveCuePoint getCuePointAfterTime(long wallTimeUs) {
            if (isValidWallTimeUs(wallTimeUs)) {
                for (int i = 0; i < length; i++) {
                    LiveCuePoint cuePoint = cuePoints[getRelativeIndex(i)];
                    if (wallTimeUs <= cuePoint.startWallTimeUs) {
                        return cuePoint;
                    }
                }
            }
            return null;
        }

        public void reset() {
            // Old array slots keep their references, but with length zero no lookup reaches them.
            length = 0;
            firstIndex = 0;
        }

        private void discard(int count) {
            length -= count;
            firstIndex += count;
            // Wraps the head around the ring.
            if (firstIndex >= capacity) {
                firstIndex -= capacity;
            }
        }

        /**
         * For an out-of-range index, nothing is stored, but the given cue point is still returned.
         */
        private LiveCuePoint updateCuePoint(int index, LiveCuePoint cuePoint) {
            if (index >= 0 && index < length) {
                int relativeIndex = getRelativeIndex(index);
                LiveCuePoint oldCuePoint = cuePoints[relativeIndex];
                if (activeCuePoint == oldCuePoint) {
                    activeCuePoint = cuePoint;
                }

                cuePoints[relativeIndex] = cuePoint;
            }

            return cuePoint;
        }

        /**
         * Maps a logical position to an array slot. Example: capacity 10, firstIndex 8, index 3
         * gives 11, which wraps to slot 1.
         */
        private int getRelativeIndex(int index) {
            int relativeIndex = firstIndex + index;
            return relativeIndex < capacity ? relativeIndex : relativeIndex - capacity;
        }

        // Methods for logging.

        public String logAll() {
            StringBuilder sb = new StringBuilder();
            sb.append("cuePoints{count=").append(length);
            if (length > 0) {
                sb.append(", first=").append(log(getFirstCuePoint()));
            }
            if (length > 1) {
                sb.append(", last=").append(log(getLastCuePoint()));
            }
            return sb.append("}").toString();
        }

        /**
         * Wall times are divided by 1000 because Date takes milliseconds.
         */
        public String log(LiveCuePoint cuePoint) {
            if (cuePoint == null) {
                return "LiveCuePoint{}";
            }

            String timeFormat = "LiveCuePoint{start=%tT, end=%tT, dur=%.1f, id=%s, eventId=%s, state=%s}";
            return String.format(
                    timeFormat,
                    new Date(cuePoint.startWallTimeUs / 1000L),
                    new Date(cuePoint.endWallTimeUs / 1000L),
                    usTos(cuePoint.getDurationUs()),
                    cuePoint.id,
                    cuePoint.rawId,
                    cuePoint.getStateString()
            );
        }
    }

    // Static methods.

    private static boolean isValidWallTimeUs(long wallTimeUs) {
        // Values of 1000 µs or less, including zero and the negative TIME_UNSET, count as not
        // being a wall time.
        return wallTimeUs > 1000L;
    }

    private static float msTos(long timeMs) {
        // TIME_UNSET passes through unchanged, as its float value.
        return timeMs == C.TIME_UNSET ? timeMs : (float) timeMs / C.MILLIS_PER_SECOND;
    }

    private static float usTos(long timeUs) {
        return timeUs == C.TIME_UNSET ? timeUs : (float) timeUs / C.MICROS_PER_SECOND;
    }
}

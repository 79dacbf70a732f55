/*
 * Handles ad-aware seeking over the YoTimeManager timeline. When a seek jumps past a break with
 * unwatched ads, it sends playback into that break and remembers the original target. While
 * playing, it schedules a jump over the next break whose ads were already watched. Both cases rest
 * on pendingSeekFragment. A start of TIME_UNSET marks a snap seek, performed when the ad break
 * ends. Any other start marks a watched fragment, skipped by a Handler timer that fires just
 * before the fragment begins, and pause, resume and onPositionChanged keep that timer in step with
 * playback.
 */
package com.alletec.doris.ext.yossai.internal;

import android.os.Handler;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.C;
import androidx.media3.common.util.Log;

import com.alletec.doris.utils.DateTimeUtils;

public class SeekHandler {

    private static final String TAG = "YoSsaiSeekHandler";

    /**
     * The timer fires this much before a watched fragment, and the skip lands this much after its
     * end. It is also the tolerance within which two seek targets count as the same.
     */
    private static final long MARGIN_OF_TIMER_SEEK_MS = 200L;

    private final YoTimeManager yoTimeManager;

    private final Runnable seekTimerRunnable;
    /**
     * Created without a looper argument, so it uses the constructing thread's looper and the timed
     * seek runs on that thread.
     */
    private final Handler handler;

    private boolean isPaused;
    /**
     * Position from which the timer is re-armed on resume; it becomes TIME_UNSET once a timer has
     * been armed since the pause.
     */
    private long pausedTimeMs;

    private YoTimeManager.YoTimeFragment pendingSeekFragment;

    protected SeekHandler(YoTimeManager yoTimeManager) {
        this.yoTimeManager = yoTimeManager;
        this.seekTimerRunnable = this::performPendingSeek;
        this.handler = new Handler();
    }

    protected void reset() {
        resetSeekTimer();
        resetPendingSeek();
    }

    /**
     * Returns the position the caller should seek to in place of newWindowPosMs, and arms the
     * follow-up seek.
     */
    protected long setupSnapBackAds(long oldWindowPosMs, long newWindowPosMs) {
        reset();
        long backToYoTimeMs = newWindowPosMs;
        long offset = 0L;
        // A backward seek moves the target earlier by the watched ad time between the two
        // positions, clamped to the timeline start. Seeking from 120000 to 60000 ms over 30000 ms
        // of watched ads gives 30000 ms.
        if (oldWindowPosMs > newWindowPosMs) {
            offset = -yoTimeManager.getWatchedAdsDurationMs(backToYoTimeMs, oldWindowPosMs);
            backToYoTimeMs = Math.max(newWindowPosMs + offset, yoTimeManager.scaleTimelineToYoTimeMs(0L));
        }
        AdPlaybackState.AdGroup adGroup = yoTimeManager.getCurrentAdBreak(backToYoTimeMs);
        YoTimeManager.YoTimeFragment unWatchedFragment;
        long fallbackYoTimeMs = backToYoTimeMs;
        if (adGroup == null) {
            // Outside any break, it looks for a skipped-over break with unwatched ads; the target
            // itself stays the fallback.
            unWatchedFragment = performSnapBackAds(oldWindowPosMs, backToYoTimeMs, backToYoTimeMs);
        } else {
            unWatchedFragment = yoTimeManager.getUnWatchedFragment(adGroup);
            // Landing in a fully watched break falls back to the break's end and looks for an
            // unwatched break from the break's start. Landing in a break with unwatched ads goes
            // to their start, so fallbackYoTimeMs is not used.
            if (unWatchedFragment == null) {
                long breakStart = DateTimeUtils.usToMs(adGroup.timeUs);
                long breakEnd = DateTimeUtils.usToMs(yoTimeManager.getBreakEndTimeUs(adGroup));
                fallbackYoTimeMs = breakEnd;
                unWatchedFragment = performSnapBackAds(oldWindowPosMs, breakStart, breakEnd);
            } else {
                fallbackYoTimeMs = C.TIME_UNSET;
            }
        }
        long toPosMs = unWatchedFragment == null ? fallbackYoTimeMs : unWatchedFragment.startTimeMs;
        Float newPos = DateTimeUtils.msToS(backToYoTimeMs);
        String inBreakRange = adGroup == null
                ? ""
                : String.format(" in break [%.3f, %.3f]",
                DateTimeUtils.usToS(adGroup.timeUs),
                DateTimeUtils.usToS(yoTimeManager.getBreakEndTimeUs(adGroup)));
        Float offsetDuration = DateTimeUtils.msToS(offset);
        Float snapFrom = unWatchedFragment == null ? -1 : DateTimeUtils.msToS(unWatchedFragment.startTimeMs);
        Float snapTo = unWatchedFragment == null ? -1 : DateTimeUtils.msToS(unWatchedFragment.endTimeMs);
        Float toPos = DateTimeUtils.msToS(toPosMs);
        Float pendingSeek = pendingSeekFragment == null ? -1 : DateTimeUtils.msToS(pendingSeekFragment.endTimeMs);
        Log.i(TAG, String.format("Processing snap back ads while seeking to %.3f%s, adjusted %.3f, snapBackAd [%.3f, %.3f], current seek %.3f, pending seek %.3f, %s", newPos, inBreakRange, offsetDuration, snapFrom, snapTo, toPos, pendingSeek, yoTimeManager.getTimelineString()));
        // A snap seek armed by performSnapBackAds takes priority. Otherwise the watched-skip timer
        // is armed from the new position, 1 ms past an unwatched fragment's start, so a group
        // starting exactly there is passed over.
        if (this.pendingSeekFragment == null) {
            long targetSeekPosMs = unWatchedFragment == null ? fallbackYoTimeMs : 1L + unWatchedFragment.startTimeMs;
            setupPendingSeek(targetSeekPosMs);
        }
        return toPosMs;
    }

    protected void setupPendingSeek(long playerPositionMs) {
        reset();
        // reset clears any earlier fragment and timer first. If no fragment is found, no timer is
        // set.
        pendingSeekFragment = getNextWatchedFragment(playerPositionMs);
        Float offsetDuration = pendingSeekFragment == null ? -1 : DateTimeUtils.msToS(pendingSeekFragment.startTimeMs);
        Float pendingSeek = pendingSeekFragment == null ? -1 : DateTimeUtils.msToS(pendingSeekFragment.endTimeMs);
        Log.i(TAG, String.format("Setup pending seek [%.3f, %.3f] while playing, %s", offsetDuration, pendingSeek, yoTimeManager.getTimelineString()));
        if (needSeekTimer()) {
            setupSeekTimer(playerPositionMs);
        }
    }

    protected void onAdvertBreakEnd() {
        // A snap seek waits for the break to end and is done now; a watched skip is re-timed from
        // the current position.
        if (isPendingSnapSeek()) {
            performPendingSeek();
        } else if (pendingSeekFragment != null) {
            setupSeekTimer(yoTimeManager.getCurrentPositionMs());
        }
    }

    protected void onPositionChanged(long playerPositionMs) {
        if (needSeekTimer()) {
            long yoTimeMs = yoTimeManager.scaleSeekbarToYoTimeMs(playerPositionMs);
            long diffMs = pendingSeekFragment.startTimeMs - yoTimeMs;
            // Re-arms the timer to correct drift: always when within 4000 ms of the fragment, and
            // farther out only in the first second of each 5000 ms step. A gap of 10500 ms re-arms
            // (remainder 500), but 12500 ms does not (remainder 2500).
            if (diffMs < 4000 || diffMs % 5000 < 1000) {
                resetSeekTimer();
                setupSeekTimer(yoTimeMs);
            }
        }
    }

    protected void pause() {
        isPaused = true;
        pausedTimeMs = yoTimeManager.getCurrentPositionMs();
        // The timer is cancelled but the fragment is kept, so resume can re-arm it from the paused
        // position.
        resetSeekTimer();
    }

    protected void resume() {
        isPaused = false;
        // pausedTimeMs is TIME_UNSET when a timer was armed after the pause, which stops a second
        // arming from the paused position.
        if (needSeekTimer() && pausedTimeMs != C.TIME_UNSET) {
            setupSeekTimer(pausedTimeMs);
        }
    }

    protected long getPendingSnapSeekMs() {
        return isPendingSnapSeek() ? pendingSeekFragment.endTimeMs : C.TIME_UNSET;
    }

    protected boolean isPendingSnapSeek() {
        return pendingSeekFragment != null && pendingSeekFragment.startTimeMs == C.TIME_UNSET;
    }

    private boolean needSeekTimer() {
        return !isPaused && pendingSeekFragment != null && pendingSeekFragment.startTimeMs != C.TIME_UNSET;
    }

    private void resetSeekTimer() {
        // Removes every callback and message on this handler; only the seek runnable is posted to
        // it.
        handler.removeCallbacksAndMessages(null);
    }

    private void resetPendingSeek() {
        pendingSeekFragment = null;
    }

    private void setupSeekTimer(long currentPositionMs) {
        pausedTimeMs = C.TIME_UNSET;
        // Fires MARGIN_OF_TIMER_SEEK_MS early: a fragment start of 60000 ms and a position of
        // 50000 ms give a 9800 ms delay. A delay of zero or less seeks at once.
        long delayMs = pendingSeekFragment.startTimeMs - currentPositionMs - MARGIN_OF_TIMER_SEEK_MS;
        if (delayMs <= 0) {
            performPendingSeek();
        } else {
            handler.postDelayed(seekTimerRunnable, delayMs);
            String delaySStr = String.format("%.3f", DateTimeUtils.msToS(delayMs));
            String pendingFragmentStr = String.format("[%.3f, %.3f]", DateTimeUtils.msToS(pendingSeekFragment.startTimeMs), DateTimeUtils.msToS(pendingSeekFragment.endTimeMs));
            Log.i(TAG, String.format("Setup seek timer for skipping watched ads, delay %s, pending seek %s, %s", delaySStr, pendingFragmentStr, yoTimeManager.getTimelineString()));
        }
    }

    private YoTimeManager.YoTimeFragment performSnapBackAds(long availableEndTimeMs, long fromYoTimeMs, long toYoTimeMs) {
        if (yoTimeManager.isDynamicUpdate()) {
            // No snap back for dynamically updated timelines
            return null;
        }

        // Only the latest skipped-over break with unwatched ads counts. A snap seek back to
        // toYoTimeMs is armed unless that ad fragment already ends within the margin of it.
        YoTimeManager.YoTimeFragment unWatchedFragment = getSnapBackFragment(availableEndTimeMs, fromYoTimeMs);
        if (unWatchedFragment != null && !ignoreSecondSeek(unWatchedFragment, toYoTimeMs)) {
            pendingSeekFragment = YoTimeManager.YoTimeFragment.fromMs(true, C.TIME_UNSET, toYoTimeMs);
        }
        return unWatchedFragment;
    }

    private boolean ignoreSecondSeek(YoTimeManager.YoTimeFragment unWatchedFragment, long offsetMs) {
        return Math.abs(unWatchedFragment.endTimeMs - offsetMs) < MARGIN_OF_TIMER_SEEK_MS;
    }

    private void performPendingSeek() {
        resetSeekTimer();
        if (pendingSeekFragment == null) {
            return;
        }

        // Snap seeks land exactly on the stored target; watched skips land MARGIN_OF_TIMER_SEEK_MS
        // past the fragment end, so playback resumes outside it.
        long offset = isPendingSnapSeek() ? 0L : MARGIN_OF_TIMER_SEEK_MS;
        long targetWindowPosMs = pendingSeekFragment.endTimeMs + offset;
        // The target is mapped to a player window position for the seek, while the time manager is
        // told the unmapped target.
        long seekWindowPosMs = yoTimeManager.getSeekPositionMs(targetWindowPosMs);
        yoTimeManager.getPlayer().seekTo(seekWindowPosMs);
        Float start = isPendingSnapSeek() ? -1.0F : DateTimeUtils.msToS(pendingSeekFragment.startTimeMs);
        String pendingFragmentStr = String.format("[%.3f, %.3f]", start, DateTimeUtils.msToS(pendingSeekFragment.endTimeMs));
        Log.i(TAG, String.format("Perform seek %s, %s, seekTo %.3f", pendingFragmentStr, yoTimeManager.getTimelineString(), DateTimeUtils.msToS(seekWindowPosMs)));
        yoTimeManager.onPlayerDidSeek(true, targetWindowPosMs);
    }

    /**
     * Returns what getWatchedFragment gives for the first non-empty ad group starting at or after
     * the position, or null when no group qualifies.
     */
    private YoTimeManager.YoTimeFragment getNextWatchedFragment(long ignoreEndTimeMs) {
        AdPlaybackState adPlaybackState = yoTimeManager.getAdPlaybackState();
        int adGroupCount = adPlaybackState == null ? 0 : adPlaybackState.adGroupCount;
        long ignoreEndTimeUs = DateTimeUtils.msToUs(ignoreEndTimeMs);
        for (int adGroupIndex = 0; adGroupIndex < adGroupCount; adGroupIndex++) {
            AdPlaybackState.AdGroup adGroup = adPlaybackState.getAdGroup(adGroupIndex);
            if (adGroup.count < 1) {
                continue;
            }

            if (ignoreEndTimeUs <= adGroup.timeUs) {
                return yoTimeManager.getWatchedFragment(adGroup);
            }
        }
        return null;
    }

    /**
     * Scans breaks from last to first among those starting at or before ignoreEndTimeMs, stops at
     * the first one ending at or before ignoreStartTimeMs, and returns the first unwatched
     * fragment found. An empty or reversed range yields null, so a backward seek never snaps back.
     */
    private YoTimeManager.YoTimeFragment getSnapBackFragment(long ignoreStartTimeMs, long ignoreEndTimeMs) {
        AdPlaybackState adPlaybackState = yoTimeManager.getAdPlaybackState();
        int adGroupCount = adPlaybackState == null ? 0 : adPlaybackState.adGroupCount;
        if (adGroupCount == 0 || ignoreStartTimeMs >= ignoreEndTimeMs) {
            return null;
        }

        long ignoreStartTimeUs = DateTimeUtils.msToUs(ignoreStartTimeMs);
        long ignoreEndTimeUs = DateTimeUtils.msToUs(ignoreEndTimeMs);
        for (int adGroupIndex = adGroupCount - 1; adGroupIndex >= 0; adGroupIndex--) {
            AdPlaybackState.AdGroup adGroup = adPlaybackState.getAdGroup(adGroupIndex);
            if (adGroup.count < 1) {
                continue;
            }

            if (ignoreEndTimeUs >= adGroup.timeUs) {
                long breakEndWindowPos = yoTimeManager.getBreakEndTimeUs(adGroup);
                if (ignoreStartTimeUs >= breakEndWindowPos) {
                    break;
                }
                YoTimeManager.YoTimeFragment unWatchedFragment = yoTimeManager.getUnWatchedFragment(adGroup);
                if (unWatchedFragment != null) {
                    return unWatchedFragment;
                }
            }
        }
        return null;
    }
}

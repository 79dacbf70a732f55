package com.alletec.doris.extension.ad;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.util.Log;

import com.alletec.doris.ExoDoris;
import com.alletec.doris.common.ad.sdk.AdvertBreak;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip;
import com.alletec.doris.common.ad.sdk.AdvertSession;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.utils.DateTimeUtils;

/**
 * Refines the handling logic of watched ads
 */
public class AdvertSeekHandler {

    private final static String TAG = "AdvertSeekHandler";
    /**
     * Timers fire this many ms before the watched ads start, and a seek past watched ads lands
     * this far beyond their end.
     */
    private static final long MARGIN_OF_TIMER_SEEK_MS = 200;

    public static class TimeFragment {
        public final boolean isAd;
        public final long startTimeMs;
        public final long endTimeMs;

        private TimeFragment(boolean isAd, long startTimeMs, long endTimeMs) {
            this.isAd = isAd;
            this.startTimeMs = startTimeMs;
            this.endTimeMs = endTimeMs;
        }

        /**
         * Returns null for an empty or inverted range, so callers treat a zero-length fragment as
         * absent.
         */
        public static TimeFragment fromMs(boolean isAd, long startMs, long endMs) {
            return (endMs <= startMs) ? null : new TimeFragment(isAd, startMs, endMs);
        }
    }

    private final ExoDoris player;
    private final Runnable seekTimerRunnable;
    private final Handler handler;

    private TimeFragment pendingSeek;
    private boolean isPaused;
    private long pausedTimeMs;
    private AdvertSession session;

    public AdvertSeekHandler(ExoDoris player) {
        this.player = player;
        this.seekTimerRunnable = this::performPendingSeek;
        // Handler() binds to the looper of the constructing thread, so the seek timer runs on that
        // thread.
        this.handler = new Handler();
        this.session = AdvertSession.DUMMY_SESSION;
    }

    /**
     * Reset seek timer settings
     */
    public void reset() {
        resetSeekTimer();
        resetPendingSeek();
    }

    /**
     * Actions on the new session prepared
     *
     * @param session An instance of advert session
     */
    public void onSessionPrepared(@NonNull AdvertSession session) {
        reset();
        this.session = session;
    }

    /**
     * Setup or snap back watched ads
     *
     * @param curPositionMs presently playing position
     * @param newPositionMs seek position
     * @return resolved playhead
     */
    public long setupSnapBackAds(long curPositionMs, long newPositionMs) {
        reset();

        AdvertBreak[] adBreaks = session.getAdvertBreaks();
        long playheadSeek = newPositionMs;
        // C.TIME_UNSET means the caller has no position, so the live player playhead is used
        // instead.
        long playheadFrom = (curPositionMs == C.TIME_UNSET) ? getCurrentPlayheadMs() : curPositionMs;
        long adjustedSeekMargin = 0;
        // On a backward seek the target is pulled earlier by the watched ad duration found in
        // between, but never before the window start.
        if (playheadFrom > playheadSeek) {
            adjustedSeekMargin = -getWatchedAdsDurationMs(playheadSeek, playheadFrom, adBreaks);
            playheadSeek = Math.max(playheadSeek + adjustedSeekMargin, session.scaleTimelineToPlayheadMs(0));
        }
        // Find out if we are about to seek to an ad break or video content.
        final AdvertBreak adBreak = getAdBreak(playheadSeek, adBreaks);
        final boolean isAd = adBreak != null;

        // Playhead to land on when no snap back resource is resolved.
        long playheadTarget = C.TIME_UNSET;
        TimeFragment snapBackResource;
        if (adBreak == null) {
            snapBackResource = performSnapBackAds(playheadFrom, playheadSeek, playheadSeek, adBreaks);
            playheadTarget = playheadSeek;
        } else {
            // Resolve unwatched ads of the ad break we are seeking into.
            snapBackResource = getUnWatchedAds(adBreak);
            if (snapBackResource == null) {
                // Expected seek position is at the end of the ad break.
                playheadTarget = getBreakEndMs(adBreak);

                // Process snap back ads first.
                snapBackResource = performSnapBackAds(playheadFrom, adBreak.startMs, playheadTarget, adBreaks);
            }
        }
        long resolvedPlayheadPosMs = (snapBackResource == null) ? playheadTarget : snapBackResource.startTimeMs;

        Log.i(TAG, String.format("Process snap back ads while seeking, playheadSeek %.3f%s, adjusted %.3f, " +
                        "resolved snapBack playhead [%.3f, %.3f], resolved playheadSeek %.3f, pending playheadSeek %.3f, %s",
                DateTimeUtils.msToS(playheadSeek),
                isAd ? String.format(" in adBreak [%.3f, %.3f]",
                        DateTimeUtils.msToS(adBreak.startMs), DateTimeUtils.msToS(getBreakEndMs(adBreak))) : "",
                DateTimeUtils.msToS(adjustedSeekMargin),
                (snapBackResource == null) ? -1 : DateTimeUtils.msToS(snapBackResource.startTimeMs),
                (snapBackResource == null) ? -1 : DateTimeUtils.msToS(snapBackResource.endTimeMs),
                DateTimeUtils.msToS(resolvedPlayheadPosMs),
                (pendingSeek != null) ? DateTimeUtils.msToS(pendingSeek.endTimeMs) : -1,
                getTimelineString()));

        if (pendingSeek == null) {
            // One ms past the snap back start makes the next watched ads search skip the break
            // being snapped back into.
            long nextPlayheadTimeMs = (snapBackResource == null) ? playheadTarget : (snapBackResource.startTimeMs + 1);
            setupPendingSeek(nextPlayheadTimeMs, adBreaks);
        }
        return resolvedPlayheadPosMs;
    }

    /**
     * setup watched ads skipping
     *
     * @param curPositionMs the current position of playback
     * @param adBreaks      array of AdBreaks
     */
    public void setupPendingSeek(long curPositionMs, @NonNull AdvertBreak[] adBreaks) {
        reset();
        pendingSeek = getNextWatchedAds(curPositionMs, adBreaks);
        Log.i(TAG, String.format("Process pending seek [%.3f, %.3f] while playing, playhead %.3f, %s",
                (pendingSeek == null) ? -1 : DateTimeUtils.msToS(pendingSeek.startTimeMs),
                (pendingSeek == null) ? -1 : DateTimeUtils.msToS(pendingSeek.endTimeMs),
                DateTimeUtils.msToS(curPositionMs),
                getTimelineString()));
        if (needSeekTimer()) {
            setupSeekTimer(curPositionMs);
        }
    }

    /**
     * After the seeking is done
     *
     * @param didSeek true for a successful seeking and false otherwise
     * @param positionMs The position after seeking
     */
    public void onPlayerDidSeek(boolean didSeek, long positionMs) {
        long durationMs = session.getTimelineDurationMs();
        // VOD only: landing at or past the timeline end means the post-roll was skipped, so no
        // further seek is scheduled.
        boolean isPostRoll = !session.isLive
                && durationMs > 0
                && positionMs >= session.scaleTimelineToPlayheadMs(durationMs);
        if (isPostRoll) {
            player.getAdHandler().handleAdEvent(new DorisAdEvent.AdPostRollSkipped());
            reset();
        } else if (didSeek) {
            setupPendingSeek(positionMs, session.getAdvertBreaks());
        }
    }

    public void onAdvertBreakEnd() {
        if (isPendingSnapSeek()) {
            performPendingSeek();
        } else if (pendingSeek != null) {
            setupSeekTimer(getCurrentPlayheadMs());
        }
    }

    public void onPositionChanged(long positionMs) {
        if (needSeekTimer()) {
            long seekPosMs = session.scaleSeekbarToPlayheadMs(positionMs);
            long timeToSkip = pendingSeek.startTimeMs - seekPosMs;
            // Near the ad (under 4000 ms) the timer is re-armed on every update; farther away only
            // in the first second of each 5000 ms, e.g. 12500 ms left gives 2500 and is skipped.
            if (timeToSkip < MARGIN_OF_TIMER_SEEK_MS * 20 || timeToSkip % 5000 < 1000) {
                // Restart seek timer.
                resetSeekTimer();
                setupSeekTimer(seekPosMs);
            }
        }
    }

    public void pause() {
        isPaused = true;
        pausedTimeMs = getCurrentPlayheadMs();
        Log.i(TAG, String.format("seekHandler paused, playhead %.3f, %s", DateTimeUtils.msToS(pausedTimeMs), getTimelineString()));
        resetSeekTimer();
    }

    public void resume() {
        isPaused = false;
        Log.i(TAG, String.format("seekHandler resumed, playhead %.3f, %s", DateTimeUtils.msToS(pausedTimeMs), getTimelineString()));
        if (needSeekTimer() && pausedTimeMs != C.TIME_UNSET) {
            setupSeekTimer(pausedTimeMs);
        }
    }

    public String getTimelineString() {
        long positionMs = player.getExoPlayer().getCurrentPosition();
        return String.format("position (seekbar %.3f, timeline %.3f, playhead %.3f), " +
                        "timeline (windowStart %.3f, windowPlayhead %.3f, duration %.3f)",
                DateTimeUtils.msToS(player.getCurrentPosition()),
                DateTimeUtils.msToS(positionMs),
                DateTimeUtils.msToS(session.scaleTimelineToPlayheadMs(positionMs)),
                DateTimeUtils.msToS(player.getWindowStartTimeInTimeline()),
                DateTimeUtils.msToS(session.scaleTimelineToPlayheadMs(0L)),
                DateTimeUtils.msToS(player.getExoPlayer().getDuration()));
    }

    public AdvertSession getSession() {
        return session;
    }

    public long getCurrentPlayheadMs() {
        long timelinePosMs = player.getExoPlayer().getCurrentPosition();
        return session.scaleTimelineToPlayheadMs(timelinePosMs);
    }

    public long getSeekPositionMs(long playheadSeek) {
        long timelineSeek = session.scalePlayheadToTimelineMs(playheadSeek);
        // Clamped to [0, duration] so a seek never leaves the player window.
        return (timelineSeek < 0) ? 0 : Math.min(timelineSeek, player.getExoPlayer().getDuration());
    }

    /**
     * Fetch a {@link TimeFragment} at the specified time
     *
     * @param curPositionMs Current time position of the playback
     * @param adBreaks A collection of {@link AdvertBreak}.
     * @return {@link TimeFragment}
     */
    public TimeFragment getTimeFragment(long curPositionMs, @NonNull AdvertBreak[] adBreaks) {
        long startTimeMs = session.scaleTimelineToPlayheadMs(0L);
        for (AdvertBreak adBreak : adBreaks) {
            // Zero-length breaks are skipped and never form a fragment.
            if (adBreak.durationMs < 1) {
                continue;
            } else if (curPositionMs < adBreak.startMs) {
                return TimeFragment.fromMs(false, startTimeMs, adBreak.startMs);
            } else {
                startTimeMs = adBreak.startMs;
                for (AdvertBreakClip adClip : adBreak.adverts) {
                    long endTimeMs = startTimeMs + adClip.durationMs;
                    if (curPositionMs < endTimeMs) {
                        return TimeFragment.fromMs(true, startTimeMs, endTimeMs);
                    }
                    startTimeMs = endTimeMs;
                }
            }
        }

        // The last content fragment is kept at least 1 ms long so fromMs does not return null.
        long endTimeMs = Math.max(startTimeMs + 1, session.scaleTimelineToPlayheadMs(player.getExoPlayer().getDuration()));
        return TimeFragment.fromMs(false, startTimeMs, endTimeMs);
    }

    public long getPositionExcludeWatchedPostRoll(long curDurationMs) {
        AdvertBreak adBreak = getAdBreak(session.scaleTimelineToPlayheadMs(curDurationMs) - 1, session.getAdvertBreaks());
        TimeFragment endPosition = (adBreak == null) ? null : getWatchedAds(adBreak);
        // Subtracts the watched post-roll length from the duration, e.g. 600000 with 30000 watched
        // gives 570000.
        return (endPosition != null) ? curDurationMs - (endPosition.endTimeMs - endPosition.startTimeMs) : curDurationMs;
    }

    public long getPendingSnapSeekMs() {
        return isPendingSnapSeek() ? pendingSeek.endTimeMs : C.TIME_UNSET;
    }

    public boolean isPendingSnapSeek() {
        // A start of C.TIME_UNSET marks a snap seek: it is done when the break ends, not by a
        // timer.
        return (pendingSeek != null) && (pendingSeek.startTimeMs == C.TIME_UNSET);
    }

    /**
     * Return true if it needs to set up a seek timer for the exoPlayer
     *
     * @return true, setupSeekTimer() should be called  otherwise false
     */
    private boolean needSeekTimer() {
        return !isPaused && pendingSeek != null && pendingSeek.startTimeMs != C.TIME_UNSET;
    }

    private void resetSeekTimer() {
        handler.removeCallbacksAndMessages(null);
    }

    private void resetPendingSeek() {
        pendingSeek = null;
    }

    /**
     * Setup a seek timer for a watched ads skipping action
     *
     * @param curPositionMs current position of the exoPlayer
     */
    private void setupSeekTimer(long curPositionMs) {
        // Arming a timer clears any saved pause position so resume does not re-arm from a stale
        // playhead.
        pausedTimeMs = C.TIME_UNSET;
        // as margin to proceed seek right before entering ad.
        long delay = pendingSeek.startTimeMs - curPositionMs - MARGIN_OF_TIMER_SEEK_MS;
        if (delay <= 0) {
            performPendingSeek();
        } else {
            handler.postDelayed(seekTimerRunnable, delay);
            Log.i(TAG, String.format("Setup seek timer for skipping watched ads, playhead %.3f, delay %.3f, " +
                            "pending playheadSeek [%.3f, %.3f], %s",
                    DateTimeUtils.msToS(curPositionMs),
                    DateTimeUtils.msToS(delay),
                    DateTimeUtils.msToS(pendingSeek.startTimeMs),
                    DateTimeUtils.msToS(pendingSeek.endTimeMs),
                    getTimelineString()));
        }
    }

    /**
     * Process snap back watched ads in a time range
     *
     * @param curPositionMs current time position of the seeking
     * @param startMs       start time position of the process
     * @param endMs         end time position of the process
     * @param adBreaks      array of AdBreaks
     * @return a snap back resource if it can be snapped back
     */
    private TimeFragment performSnapBackAds(long curPositionMs, long startMs, long endMs, @NonNull AdvertBreak[] adBreaks) {
        if (session.isLive) return null;
        TimeFragment snapBackResource = getSnapBackAds(curPositionMs, startMs, adBreaks);
        // If the snap back already ends within the margin of the target, no second seek follows
        // the ad.
        if (snapBackResource != null && !ignoreSecondSeek(snapBackResource, endMs)) {
            pendingSeek = TimeFragment.fromMs(true, C.TIME_UNSET, endMs);
        }
        return snapBackResource;
    }

    private boolean ignoreSecondSeek(@NonNull TimeFragment resolvedSnapBack, long endPosMs) {
        return Math.abs(resolvedSnapBack.endTimeMs - endPosMs) < MARGIN_OF_TIMER_SEEK_MS;
    }

    /**
     * To perform the seeking of watched ads skipping
     */
    private void performPendingSeek() {
        // Cancels the timer first, since this runs both from the timer and directly.
        resetSeekTimer();

        if (pendingSeek == null) return;
        // Timer seeks land the margin past the watched ads; snap seeks land exactly on the stored
        // target.
        long seekPosMs = pendingSeek.endTimeMs + (isPendingSnapSeek() ? 0 : MARGIN_OF_TIMER_SEEK_MS);
        long timelineSeekMs = getSeekPositionMs(seekPosMs);
        player.getExoPlayer().seekTo(timelineSeekMs);
        Log.i(TAG, String.format("Perform seek, playheadFrom %.3f, playheadSeek [%.3f, %.3f], timelineSeek %.3f, %s",
                isPendingSnapSeek() ? -1 : DateTimeUtils.msToS(pendingSeek.startTimeMs),
                DateTimeUtils.msToS(pendingSeek.endTimeMs),
                DateTimeUtils.msToS(seekPosMs),
                DateTimeUtils.msToS(timelineSeekMs),
                getTimelineString()));
        // Re-enters the schedule from the new position so the next break with watched ads gets its
        // own timer.
        onPlayerDidSeek(true, seekPosMs);
    }

    /**
     * Retrieve next watched ads resource for current exoPlayer position
     *
     * @param curPositionMs current position of the seeking
     * @param adBreaks      array of AdBreaks
     * @return the watched ads of the next ad break, or null
     */
    @Nullable
    private TimeFragment getNextWatchedAds(long curPositionMs, @NonNull AdvertBreak[] adBreaks) {
        for (AdvertBreak adBreak : adBreaks) {
            // First ad break that starts at or past curPositionMs position.
            if (adBreak.durationMs >= 1 && curPositionMs <= adBreak.startMs) {
                return getWatchedAds(adBreak);
            }
        }
        return null;
    }

    /**
     * Find the unwatched ads to snap back to for the seek position
     *
     * @param curPositionMs current position of the seeking
     * @param newPositionMs seek position
     * @param adBreaks      array of AdBreaks
     * @return a snap back resource if it can be snapped back
     */
    @Nullable
    private TimeFragment getSnapBackAds(long curPositionMs, long newPositionMs, @NonNull AdvertBreak[] adBreaks) {
        // Only forward seeks can snap back; breaks are scanned from the latest one the seek
        // passes.
        if (adBreaks.length != 0 && curPositionMs < newPositionMs) {
            for (int i = adBreaks.length - 1; i >= 0; --i) {
                AdvertBreak adBreak = adBreaks[i];
                if (adBreak.durationMs >= 1 && newPositionMs >= adBreak.startMs) {
                    // A break that already ended before the seek origin was passed earlier, so no
                    // snap back applies.
                    if (curPositionMs >= getBreakEndMs(adBreak)) {
                        return null;
                    }
                    TimeFragment unWatchedAds = getUnWatchedAds(adBreak);
                    if (unWatchedAds != null) {
                        return unWatchedAds;
                    }
                }
            }
        }
        return null;
    }

    private boolean isExcludeAdsOnSeekbar() {
        return (session != null) && (session.excludeAdsInTimeline || !session.isLive);
    }

    /**
     * Find the duration of the first inactive ad break between two time positions
     *
     * @param startMs  start time position of the search
     * @param endMs    end time position of the search
     * @param adBreaks array of AdBreaks
     * @return time duration in ms
     */
    private long getWatchedAdsDurationMs(long startMs, long endMs, @NonNull AdvertBreak[] adBreaks) {
        // When ads are excluded from the seekbar there is no watched duration to compensate for.
        if (isExcludeAdsOnSeekbar()) return 0;
        for (AdvertBreak adBreak : adBreaks) {
            long breakEndMs = getBreakEndMs(adBreak);
            if (adBreak.durationMs < 1 || breakEndMs <= startMs) {
                continue;
            } else if (adBreak.startMs >= endMs) {
                return 0;
            } else if (!adBreak.isActive()) {
                return adBreak.durationMs;
            }
        }
        return 0;
    }

    private TimeFragment getWatchedAds(AdvertBreak adBreak) {
        long endMs = adBreak.startMs;
        for (AdvertBreakClip adClip : adBreak.adverts) {
            // Counts leading inactive clips only; the first active clip stops the watched range.
            if (!adClip.isActive()) {
                endMs += adClip.durationMs;
            } else {
                break;
            }
        }
        return TimeFragment.fromMs(true, adBreak.startMs, endMs);
    }

    private TimeFragment getUnWatchedAds(AdvertBreak adBreak) {
        long startMs = adBreak.startMs;
        for (AdvertBreakClip adClip : adBreak.adverts) {
            // Skips leading inactive clips; the remainder to the break end is unwatched, null if
            // none is left.
            if (!adClip.isActive()) {
                startMs += adClip.durationMs;
            } else {
                break;
            }
        }
        long endMs = getBreakEndMs(adBreak);
        return TimeFragment.fromMs(true, startMs, endMs);
    }

    private AdvertBreak getAdBreak(long curPositionMs, AdvertBreak[] adBreaks) {
        int index = session.getBreakIndex(curPositionMs, adBreaks);
        return (index == C.INDEX_UNSET) ? null : adBreaks[index];
    }

    private long getBreakEndMs(AdvertBreak adBreak) {
        return adBreak.startMs + adBreak.durationMs;
    }
}

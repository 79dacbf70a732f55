package com.alletec.doris.ext.yossai.internal;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;

import com.alletec.doris.ext.yossai.ExoDorisYoSsaiExtension;
import com.alletec.doris.ext.yossai.SessionExKt;
import com.alletec.doris.ext.yossai.YoSsaiEventObserver;
import com.alletec.doris.ext.yossai.YoSsaiSessionAdapter;
import com.alletec.doris.utils.DateTimeUtils;
import com.velnodex.admanagement.AdBreak;
import com.velnodex.admanagement.Session;

import java.util.List;

/**
 * The VelnoDex manager for time related content.
 *
 * Maps between the player timeline, the VelnoDex playhead time and the seekbar, and keeps
 * track of the ad breaks described by the current ad playback state.
 */
public class YoTimeManager {

    /**
     * Fragment to represent non-ad content or ad content.
     */
    public static class YoTimeFragment {
        public final boolean isAd;
        public final long startTimeMs;
        public final long endTimeMs;

        private YoTimeFragment(final boolean isAd, final long startTimeMs, final long endTimeMs) {
            this.isAd = isAd;
            this.startTimeMs = startTimeMs;
            this.endTimeMs = endTimeMs;
        }

        protected static YoTimeFragment fromUs(final boolean isAd, final long startTimeUs, long endTimeUs) {
            return fromMs(isAd, DateTimeUtils.usToMs(startTimeUs), DateTimeUtils.usToMs(endTimeUs));
        }

        protected static YoTimeFragment fromMs(final boolean isAd, final long startTimeMs, long endTimeMs) {
            return new YoTimeFragment(isAd, startTimeMs, endTimeMs);
        }
    }


    protected final ExoDorisYoSsaiExtension  extension;

    protected final TimelineHandler timelineHandler;

    protected final SeekHandler seekHandler;

    protected final YoSessionHandler yoSessionHandler;

    private int contentType;

    private Session.PlaybackMode playbackMode;

    private AdPlaybackState adPlaybackState;


    public YoTimeManager(final ExoDorisYoSsaiExtension extension) {
        this.extension = extension;

        this.timelineHandler = new TimelineHandler(this);
        this.seekHandler = new SeekHandler(this);
        this.yoSessionHandler = new YoSessionHandler(this);

        contentType = C.TYPE_OTHER;
        playbackMode = Session.PlaybackMode.NONE;
    }


    /**
     * Clears all handler state, so it must run before setupWithSession for a new stream.
     */
    public void setup(final int contentType, final Session.PlaybackMode playbackMode) {
        this.contentType = contentType;
        this.playbackMode = playbackMode;
        timelineHandler.reset();
        seekHandler.reset();
        yoSessionHandler.reset();
    }

    public void setupWithSession(final long sessionStartTimeMs, final Session session) {
        yoSessionHandler.setupWithSession(sessionStartTimeMs, session);
    }


    public void updateWithSession(final Session session) {
        yoSessionHandler.updateWithSession(session);
    }


    public void onPlayerPaused() {
        seekHandler.pause();
    }


    public void onPlayerResumed() {
        seekHandler.resume();
    }


    /**
     * Handle seeking in VelnoDex time rather than timeline time.
     *
     * @param currentPositionMs the current position in yo-time, or {@link C#TIME_UNSET} to use the player position.
     * @param yoSeektoTimeMs the time in yo-space in milliseconds.
     *
     * @return the seek to time to move to in yo-times
     */
    public long onPlayerSeekTo(final long currentPositionMs, final long yoSeektoTimeMs) {

        // A current position of TIME_UNSET means the player position is read and converted to
        // yo-time.
        final long posMs = (currentPositionMs == C.TIME_UNSET ? getCurrentPositionMs() : currentPositionMs);
        return seekHandler.setupSnapBackAds(posMs, yoSeektoTimeMs);
    }


    /**
     *
     * @param userInitiated whether the seek was requested by the user
     * @param currentPositionMS the position after the seek
     */
    public void onPlayerDidSeek(final boolean userInitiated, final long currentPositionMS) {

        // Reaching the window end only counts as seeking to the end for VOD-like content; live and
        // DVR-live windows keep growing, so isPlaybackEndMs is false for them.
        final boolean isSeekToEnd = isPlaybackEndMs(currentPositionMS);
        final YoSsaiEventObserver observer = extension.getYoObserver();
        observer.setIsSeekToEnd(isSeekToEnd);

        // User has seeked to the end of the stream, so fire a post roll skipped event,
        // and detach the pending seek
        if (isSeekToEnd) {
            observer.dispatchAdEvent(SessionExKt.newAdPostRollSkipped());
            // Dropping the pending seek stops a snap-back into an ad once the end of the stream
            // has been reached.
            seekHandler.reset();

        } else if (userInitiated) {
            seekHandler.setupPendingSeek(currentPositionMS);
        }
    }


    public void onPlaybackEnded() {
        final YoSsaiEventObserver observer = extension.getYoObserver();
        observer.onPlaybackEnded();
    }


    public void onAdvertBreakEnd() {
        seekHandler.onAdvertBreakEnd();
    }


    public void onPositionChanged(final long positionMs) {
        seekHandler.onPositionChanged(positionMs);
    }


    public void onTimelineChanged(final Timeline timeline) {
        timelineHandler.onTimelineChanged(timeline);
    }


    /**
     * Get the YoTime fragment ,in milliseconds, that represents current playback position.
     *
     * @param currentTimeMs the current playback position.
     *
     * @return the current YoTime fragment.
     */
    public YoTimeFragment getCurrentFragment(final long currentTimeMs) {

        final long us = DateTimeUtils.msToUs(currentTimeMs);

        long startTimeUs;
        // Walks ad groups in order, assuming they are sorted by start time; groups with no ads are
        // skipped. Times compared here come straight from the ad playback state, in microseconds.
        final int groupCount = adPlaybackState == null ? 0 : this.adPlaybackState.adGroupCount;
        // The content fragment before the first break starts at timeline zero mapped to yo-time,
        // which can differ from zero when the stream starts with back advertising.
        long startTimeUs_ = DateTimeUtils.msToUs(scaleTimelineToYoTimeMs(0L));

        for (int i = 0; i < groupCount; i++) {
            final AdPlaybackState.AdGroup adGroup = adPlaybackState.getAdGroup(i);

            if (adGroup.count >= 1) {
                startTimeUs = adGroup.timeUs;
                // A position before this break lies in content, running from the end of the
                // previous break (or the window start) up to this break's start.
                if (us < startTimeUs) {
                    return YoTimeFragment.fromUs(false, startTimeUs_, startTimeUs);
                }


                // Ads in a group play back to back, so each ad's end is the previous end plus its
                // duration; e.g. a break at 10 s with ads of 5 s and 7 s covers 10–15 s and 15–22
                // s.
                for (int k = 0; k < adGroup.count; ++k) {
                    final long endTimeUs = startTimeUs + adGroup.durationsUs[k];

                    if (us < endTimeUs) {
                        return YoTimeFragment.fromUs(true, startTimeUs, endTimeUs);
                    }

                    startTimeUs = endTimeUs;
                }

                // Remembers where this break ends so the next content fragment starts there.
                startTimeUs_ = startTimeUs;
            }
        }

        // Content after the last ad break runs to the end of the window
        return YoTimeFragment.fromMs(false, DateTimeUtils.usToMs(startTimeUs_), getWindowEndTimeMs());
    }


    public long getPendingSnapSeekMs() {
        return (seekHandler.getPendingSnapSeekMs());
    }


    public long getCurrentPositionMs() {
        return scaleTimelineToYoTimeMs(getPlayer().getCurrentPosition());
    }



    public long getSeekPositionMs(final long yoTimeMs) {
        final long timelineTimeMs = scaleYoTimeToTimelineMs(yoTimeMs);

        // Clamps the result into [0, timeline duration], so a yo-time before the window start
        // (such as back advertising) maps to 0.
        return timelineTimeMs < 0L ? 0L : timelineTimeMs > timelineHandler.getDurationMs() ?
                timelineHandler.getDurationMs() : timelineTimeMs;
    }


    public long getWindowEndTimeMs() {
        // Stays 0 until the timeline handler is ready, so before then every position counts as the
        // end for non-dynamic content.
        return timelineHandler.isReady() ? scaleTimelineToYoTimeMs(timelineHandler.getDurationMs()) : 0L;
    }


    public boolean isPlaybackEndMs(final long currentTimeMs) {
        return currentTimeMs >= getWindowEndTimeMs() && !isDynamicUpdate();
    }


    public Player getPlayer() {
        return extension.getExoPlayer();
    }

    public YoSsaiSessionAdapter getSessionAdapter() {
        return extension.getSessionAdapter();
    }

    /**
     * Scale the time within the stream timeline to the appropriate yoTime. VelnoDex report
     * in yoTime streams may start with back advertising <code>0 > adStartTime</code> which will conflict
     * with the playback timeline. The advertising will be correctly handled.
     *
     * @param timelineTimePosition the time in the exo player timeline.
     *
     * @return the yoTime offset into the stream to pass onto the VelnoDex api.
     */
    public long scaleTimelineToYoTimeMs(final long timelineTimePosition) {
        // Without a session manager, no scaling is done and timeline and yo-time are treated as
        // equal; the other scale methods follow the same rule.
        return (extension.getSessionManager() != null ?
                extension.getSessionManager().getSession().scaleTimelineToPlayheadMs(timelineTimePosition) : timelineTimePosition);
    }


    /**
     * Scale the yoTime time to the timeline position value. VelnoDex report
     * in yoTime streams may start with back advertising <code>0 > adStartTime</code> which will conflict
     * with the playback timeline.
     *
     * @param yoTimeTimePosition the time offset into the yoTime.
     *
     * @return the time position in the stream timeline to use in the exoPlayer.
     */
    public long scaleYoTimeToTimelineMs(final long yoTimeTimePosition) {
        return (extension.getSessionManager() != null ?
                extension.getSessionManager().getSession().scalePlayheadToTimelineMs(yoTimeTimePosition) : yoTimeTimePosition);
    }


    /**
     * Scale the position in the seek bar to the appropriate position in yoTime. VelnoDex report
     * in yoTime streams may start with backadvertising <code>0 > adStartTime</code> which will conflict
     * with the seekbar offset position.
     *
     * @param seekbarPosition the position in the seekbar.
     *
     * @return the yoTime offset into the stream to pass onto the VelnoDex api.
     */
    public long scaleSeekbarToYoTimeMs(final long seekbarPosition) {
        // Seekbar position is first mapped to the timeline and then to yo-time, so both session
        // offsets are applied.
        return (scaleTimelineToYoTimeMs(extension.getSessionManager() != null ?
                extension.getSessionManager().getSession().scaleSeekbarToTimelineMs(seekbarPosition) : seekbarPosition));
    }


    /**
     * Scale the yoTime time to the seek bar position value. VelnoDex report
     * in yoTime streams may start with back advertising <code>0 > adStartTime</code> which will conflict
     * with the seekbar offset position.
     *
     * @param yoTimePosition the position offset into the yoTime time.
     *
     * @return the timeline position to use in the seekbar.
     */
    public long scaleYoTimeToSeekbarMs(final long yoTimePosition) {
        // The reverse of scaleSeekbarToYoTimeMs: yo-time is mapped to the timeline first, then to
        // the seekbar.
        final long position = scaleYoTimeToTimelineMs(yoTimePosition);
        return (extension.getSessionManager() != null ?
                extension.getSessionManager().getSession().scaleTimelineToSeekbarMs(position) : position);
    }



    public long getPositionExcludeWatchedPostRoll(final long timelinePositionMs) {

        final long yoTimePositionMs = scaleTimelineToYoTimeMs(timelinePositionMs);
        // Looks 1 ms back so that a position exactly at a break's end still finds the break that
        // just finished. The yo-time value is passed even though the parameter is named as a
        // timeline position.
        final AdPlaybackState.AdGroup adGroup = getCurrentAdBreak(yoTimePositionMs - 1L);
        final YoTimeFragment postRollWatched = adGroup != null ? getWatchedFragment(adGroup) : null;

        // Subtracts only the watched part of that break; e.g. at 100 s after a break whose first
        // 20 s were watched, this returns 80 s.
        return postRollWatched != null ? (timelinePositionMs - (postRollWatched.endTimeMs - postRollWatched.startTimeMs)) : timelinePositionMs;
    }


    /**
     * @return true if the content is "Dynamic", i.e. Live or DVR
     */
    public boolean isDynamicUpdate() {
        return (playbackMode == Session.PlaybackMode.LIVE || playbackMode == Session.PlaybackMode.DVRLIVE);
    }


    public Session.PlaybackMode getPlaybackMode() {
        return playbackMode;
    }


    public int getContentType() {
        return contentType;
    }

    public String getTimelineString() {
        return timelineHandler.getTimelineString();
    }

    public String getSessionId() {
        return yoSessionHandler.getSessionId();
    }

    public String getShortId() {
        final String id = getSessionId();
        // Ids longer than 16 characters are cut to 16 and marked with "...".
        return id.length() > 16 ? id.substring(0, 16) + "..." : id;
    }


    /**
     * Returns null when the position falls in content or past every break. The loop returns as
     * soon as it passes the position, relying on groups being in time order.
     */
    protected AdPlaybackState.AdGroup getCurrentAdBreak(long timelinePositionMs) {

        final long us = DateTimeUtils.msToUs(timelinePositionMs);

        long startTimeUs;
        final int groupCount = adPlaybackState == null ? 0 : this.adPlaybackState.adGroupCount;

        for (int i = 0; i < groupCount; i++) {

            final AdPlaybackState.AdGroup adGroup = adPlaybackState.getAdGroup(i);

            if (adGroup.count >= 1) {

                startTimeUs = adGroup.timeUs;
                if (us < startTimeUs) {
                    return null;
                }

                for (int k = 0; k < adGroup.count; ++k) {
                    long endTimeUs = startTimeUs + adGroup.durationsUs[k];

                    if (us < endTimeUs) {
                        return adGroup;
                    }

                    startTimeUs = endTimeUs;
                }
            }
        }

        return null;
    }



    protected long getWatchedAdsDurationMs(final long fromPositionMs, final long toPositionMs) {

        // Only non-VOD modes count watched ad time, since in VOD the ads are excluded from the
        // seekbar.
        if (!isExcludeAdsOnSeekbar()) {

            final long fromPositionUs = DateTimeUtils.msToUs(fromPositionMs);
            final long toPositionUs = DateTimeUtils.msToUs(toPositionMs);

            final int groupCount = adPlaybackState == null ? 0 : this.adPlaybackState.adGroupCount;

            for (int i = 0; i < groupCount; i++) {

                final AdPlaybackState.AdGroup adGroup = adPlaybackState.getAdGroup(i);
                final long endTimeUs = getBreakEndTimeUs(adGroup);

                // Skips empty groups and breaks ending at or before the start of the range. The
                // first break that starts at or after the range end stops the search.
                if (adGroup.count >= 1 && endTimeUs > fromPositionUs) {

                    if (adGroup.timeUs < toPositionUs) {

                        final int firstAdIndexToPlay = adGroup.getFirstAdIndexToPlay();

                        // A break counts as watched once at least one ad has played. Its whole
                        // length is then returned, not just the played part, and only the first
                        // such break in the range is counted.
                        if (firstAdIndexToPlay != 0 && firstAdIndexToPlay <= adGroup.count) {
                            return DateTimeUtils.usToMs(endTimeUs - adGroup.timeUs);
                        }

                    } else {
                        break;
                    }
                }
            }
        }

        return 0L;
    }


    protected YoTimeFragment getWatchedFragment(final AdPlaybackState.AdGroup adGroup) {

        final int firstAdIndexToPlay = adGroup.getFirstAdIndexToPlay();

        // Covers only the ads before the first one still to play. Returns null when nothing has
        // been played yet.
        if (firstAdIndexToPlay != 0 && firstAdIndexToPlay <= adGroup.count) {

            long endTimeUs = adGroup.timeUs;

            for (int i = 0; i < firstAdIndexToPlay; i++) {
                endTimeUs += adGroup.durationsUs[i];
            }

            return YoTimeFragment.fromUs(true, adGroup.timeUs, endTimeUs);

        } else {
            return null;
        }
    }


    protected YoTimeFragment getUnWatchedFragment(final AdPlaybackState.AdGroup adGroup) {

        final int firstAdIndexToPlay = adGroup.getFirstAdIndexToPlay();

        // Returns null when every ad in the group has already been handled.
        if (firstAdIndexToPlay >= adGroup.count) {
            return null;
        }

        long startTimeUs = adGroup.timeUs;
        long endTimeUs = startTimeUs;

        for (int i = 0; i < adGroup.count; i++) {
            // The start moves past each watched ad while the end sums every ad, so the fragment
            // covers only the remaining ads.
            startTimeUs += (i < firstAdIndexToPlay ? adGroup.durationsUs[i] : 0L);
            endTimeUs += adGroup.durationsUs[i];
        }

        return YoTimeFragment.fromUs(true, startTimeUs, endTimeUs);
    }


    protected boolean isBreakOutWindow(final AdPlaybackState.AdGroup adGroup) {
        // A break is outside the window when its end maps to timeline zero or earlier, meaning it
        // finished before the window starts.
        return scaleYoTimeToTimelineMs(DateTimeUtils.usToMs(getBreakEndTimeUs(adGroup))) <= 0L;
    }


    protected long getBreakEndTimeUs(final AdPlaybackState.AdGroup adGroup) {
        long adStartUs = adGroup.timeUs;
        long adEndUs = adStartUs;

        // Sums every ad's duration from the group start, without regard to play state.
        for (int i = 0; i < adGroup.count; i ++) {
            adEndUs += adGroup.durationsUs[i];
        }

        return adEndUs;
    }


    protected AdPlaybackState getAdPlaybackState() {
        return adPlaybackState;
    }


    protected void setAdPlaybackState(final AdPlaybackState adPlaybackState) {
        this.adPlaybackState = adPlaybackState;
    }


    protected void setNewAdPlaybackState(final AdPlaybackState newAdPlaybackState, final List<AdBreak> adBreaks) {

        if (newAdPlaybackState != null) {
            // A null state is still stored below but is not reported to the session adapter.
            getSessionAdapter().onNewAdPlaybackState(yoSessionHandler.getSessionId(), newAdPlaybackState, adBreaks);
        }

        setAdPlaybackState(newAdPlaybackState);

        // After new ad data arrives, snap-back is recalculated from the current position unless
        // one is already pending. This needs a ready timeline so the position can be read.
        if (!seekHandler.isPendingSnapSeek() && timelineHandler.isReady()) {
            final long currentPositionMs = getCurrentPositionMs();
            seekHandler.setupPendingSeek(currentPositionMs);
        }
    }


    private boolean isExcludeAdsOnSeekbar() {
        return (playbackMode == Session.PlaybackMode.VOD);
    }

}

package com.alletec.doris.common.ad.sdk;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alletec.doris.common.ad.sdk.internal.AdvertEventHandler;
import com.alletec.doris.common.ad.util.AdUtil;
import com.alletec.doris.utils.DateTimeUtils;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

/**
 * A class representing a set of advert breaks within a stream session.
 * <p/>
 * Each advert breaks can contain one or multiple advert clips.<p/>
 * <p>
 * Non-linear advert information can be accessed.
 *
 */
public final class AdvertSession {
    /** A dummy session object with no breaks and without non-linear advert information. */
    public static final AdvertSession DUMMY_SESSION = new AdvertSession(false, false);

    /**
     * The frequency for the checking for live advert markers refresh.
     */
    public static final long CHECK_LIVE_AD_MARKERS_FREQUENCY_MS = 3000;

    public static final String TAG = "AdSdkSession";

    /** The unique identifier of this instance. */
    public final String id;
    /** The flag indicating that this session has a live stream data behind. */
    public final boolean isLive;
    /** The flag indicating if the stream advert breaks duration squeezed out of the video duration, like in DAI/SSAI case. */
    public final boolean excludeAdsInTimeline;

    final AdvertEventHandler eventHandler;

    private String sid;
    private AdvertNonLinearClip[] nonLinearAdverts;
    private AdvertBreak[] breaks;
    private AdvertBreakClip currentAdvert;
    private AdvertBreak currentBreak;
    private AdvertMarkers currentMarkers;
    private long windowPlayheadMs;
    private long timelineDurationMs;
    private String timelineString;
    private long markersRefreshMs;
    private String lastAdvertUid;

    /**
     * Constructs session instance with a unique identifier and default/empty values.
     *
     * @param isLive the flag indicating that this session has a live stream data behind
     * @param excludeAdsInTimeline the flag indicating if the stream advert breaks duration squeezed out of the video duration, like in DAI/SSAI case
     */
    AdvertSession(boolean isLive, boolean excludeAdsInTimeline) {
        // A fresh random id per instance, so even DUMMY_SESSION and each manager's session are
        // told apart in logs.
        this.id = UUID.randomUUID().toString();
        this.isLive = isLive;
        this.excludeAdsInTimeline = excludeAdsInTimeline;
        this.eventHandler = new AdvertEventHandler();
        // Starting with empty arrays rather than null lets getters, reset and toText iterate
        // without null checks; setBreaks also builds the first, empty markers.
        setBreaks(new AdvertBreak[0]);
        setNonLinearAdverts(new AdvertNonLinearClip[0]);
        Log.i(TAG, "Initialize session, " + id);
    }

    void updateTimelinePlayhead(long windowPlayheadMs, long timelineDurationMs, String timelineString) {
        // Update position information
        this.windowPlayheadMs = windowPlayheadMs;
        this.timelineDurationMs = timelineDurationMs;
        this.timelineString = timelineString;

        // Remove old breaks
        boolean breaksChanged = false;
        AdvertBreak[] breaks = this.breaks;
        int breakCount = breaks.length;
        int ai = breakCount - 1;
        // Walks back from the last break while it still ends at or after the playhead; breaks are
        // assumed sorted by start, so the first one found ending before the playhead marks where
        // the kept tail begins. Example: ends 10000, 40000, 90000 with playhead 50000 keeps only
        // the last break.
        while (ai >= 0 && getEndMs(breaks[ai]) >= windowPlayheadMs) {
            ai--;
        }
        if (ai >= 0) {
            // Remove list from head and copy last breaks
            int ac = breakCount - ai - 1;
            AdvertBreak[] newList = new AdvertBreak[ac];
            if (ac > 0) {
                System.arraycopy(breaks, ai + 1, newList, 0, ac);
            }

            // Update list, it will be used as before
            setBreaks(newList);
            breaksChanged = true;
        }

        // Update markers and break information, notify about changes
        if (breaksChanged) {
            eventHandler.raiseAnalyticUpdateCallback(this);
        }
        // Live markers are rebuilt at most every CHECK_LIVE_AD_MARKERS_FREQUENCY_MS, because
        // positions shift with the moving window even when breaks stay the same.
        if (isLive) {
            long currentMs = SystemClock.elapsedRealtime();
            if (currentMs - markersRefreshMs > CHECK_LIVE_AD_MARKERS_FREQUENCY_MS) {
                refreshMarkers();
            }
        }
    }

    /**
     * Breaks are looked up by their uid, which here is the decimal string of the break start in
     * milliseconds.
     */
    void updateAdvertPlayhead(long breakStartMs, int clipIndex, long timeInClipMs) {
        // Current advert locate reference
        String actBreakUid = String.valueOf(breakStartMs);
        AdvertBreak actBreak = AdUtil.getAdBreak(actBreakUid, breaks);
        AdvertBreakClip actAdvert = AdUtil.getBreakClip(clipIndex, actBreak);
        if (actAdvert == null) {
            Log.w(TAG, String.format("updateAdTimeline ignore, advert not found, [%.3f, %.3f, %d], session %s",
                DateTimeUtils.msToS(breakStartMs), DateTimeUtils.msToS(timeInClipMs), clipIndex, toText()));
            return;
        }

        // Ignore unexpected updates
        String actAdUid = actAdvert.uid;
        // Once an advert has been finished and deactivated, later position updates for it are
        // dropped so its end events and callbacks are not raised again.
        if (actAdUid.equals(lastAdvertUid)) {
            return;
        }

        // Update states
        refreshBreaksState(false, actAdvert, actBreak);
        refreshAdvertState(timeInClipMs);
    }

    /**
     * With continuous set, clips whose adId already exists replace the old entry in place;
     * otherwise every incoming clip is appended, so duplicates can accumulate. Listeners are
     * notified only when something actually differs.
     */
    void updateNonLinearAds(boolean continuous, AdvertNonLinearClip[] advertsToUpdate) {
        int count = advertsToUpdate == null ? 0 : advertsToUpdate.length;
        if (count == 0) {
            return;
        }

        // What status update required
        int listSize = 0;
        AdvertNonLinearClip[] list = nonLinearAdverts;
        if (list != null) {
            listSize = list.length;
        }
        boolean changed = false;

        // Guess size of new list
        int newSize = listSize + count;
        AdvertNonLinearClip[] newList = new AdvertNonLinearClip[newSize];
        if (list != null) {
            System.arraycopy(list, 0, newList, 0, listSize);
        }

        // Add new or update existing clips
        int ada = 0;
        int sizeAdd = newSize;
        for (AdvertNonLinearClip toAdd : advertsToUpdate) {
            // Search for clip
            int i = -1;
            if (continuous) {
                i = AdUtil.getNonLinearAdIndex(toAdd.adId, list);
            }
            if (i != -1) {
                // Replace existing
                sizeAdd--;
                if (!AdvertNonLinearClip.areEqual(toAdd, list == null ? null : list[i])) {
                    changed = true;
                }
                newList[i] = toAdd;
            } else {
                // Append new
                changed = true;
                newList[listSize + ada] = toAdd;
                ada++;
            }
        }

        // Truncate not filled reference
        if (sizeAdd != newSize) {
            newList = Arrays.copyOf(newList, sizeAdd);
        }

        // Update info, notify about changes
        if (changed) {
            setNonLinearAdverts(newList);
            eventHandler.raiseNonLinearAdvertCallback(this);
        }
    }

    /**
     * Merges a new timeline of breaks, sorted by start, into the current one, keeping matching
     * starts and inserting new ones, then re-resolves the active advert against the merged list.
     * An empty or null timeline clears all breaks.
     */
    void updateBreaks(AdvertBreakClip actAdvert, AdvertBreak actBreak, AdvertBreak[] timeline) {
        int count = timeline == null ? 0 : timeline.length;
        int breakCount = breaks == null ? 0 : breaks.length;

        // No new tracks
        if (count == 0) {
            // Remove all
            if (breakCount != 0) {
                setBreaks(new AdvertBreak[0]);
                eventHandler.raiseAnalyticUpdateCallback(this);
            }
            return;
        }

        boolean changed = false;

        // Guess size of new list
        int newSize = count + breakCount;
        AdvertBreak[] newBreak = new AdvertBreak[newSize];

        // Add new or update existing
        long limitMs = breakCount == 0 ? -1 : breaks[breakCount - 1].startMs;
        int nextI = 0;
        int newI = 0;
        int sizeAdd = newSize;
        for (int i = 0; i < count; i++) {
            // Current advert break
            AdvertBreak cur = timeline[i];

            // Skip old track if new timeline do not cover it yet
            while (nextI < breakCount && cur.startMs > breaks[nextI].startMs) {
                nextI++;
                sizeAdd--;
            }

            // Prevent invalid over-stepping
            if (cur.startMs > limitMs || nextI >= breakCount)
                break;

            // Get old track to compare
            AdvertBreak prev = breaks[nextI];
            if (cur.startMs == prev.startMs) {
                // Same track, replace or update
                sizeAdd--;
                if (!AdvertBreak.areEqual(cur, prev)) {
                    changed = true;
                }
                newBreak[newI++] = cur;
                nextI++;
            } else {
                // New insert
                changed = true;
                newBreak[newI++] = cur;
            }
        }

        // Old breaks left after the new timeline ends are not kept
        sizeAdd -= breakCount - nextI;

        // Truncate not filled reference
        if (sizeAdd != newSize) {
            newBreak = Arrays.copyOf(newBreak, sizeAdd);
        }

        // Append remaining new items
        int last = sizeAdd - newI;
        if (last > 0) {
            changed = true;
            System.arraycopy(timeline, count - last, newBreak, newI, last);
        }

        // Update info, notify about changes
        if (changed) {
            setBreaks(newBreak);
        }
        boolean notify = false;

        // Current reference if advert on update
        String actBreakUid = AdUtil.getBreakUid(actBreak);
        String actAdUid = AdUtil.getAdvertUid(actAdvert);
        AdvertBreak refBreak = AdUtil.getAdBreak(actBreakUid, breaks);
        AdvertBreakClip refAdvert = AdUtil.getBreakClip(actAdUid, refBreak);

        // Status of current advert has changed
        if (refreshBreaksState(changed, refAdvert, refBreak)) {
            notify = true;
        }

        // Update event notification
        if (notify) {
            eventHandler.raiseAnalyticUpdateCallback(this);
        }
    }

    /**
     * Clears playback state and each break's own state but keeps the break list, unlike release.
     */
    void reset() {
        currentAdvert = null;
        currentBreak = null;
        for (AdvertBreak advertBreak : breaks) {
            advertBreak.reset();
        }
        currentMarkers = null;
    }

    void release() {
        currentAdvert = null;
        currentBreak = null;
        setBreaks(new AdvertBreak[0]);
        setNonLinearAdverts(new AdvertNonLinearClip[0]);
    }

    /**
     * Returns identifier of certain stream advert session.
     * <p/>
     * The reference string comes from stream information, if present.
     *
     * @return The unique string of session identifier or {@code null}.
     */
    public String getSessionId() {
        return sid;
    }

    /**
     * Set an external session identifier.
     * <p/>
     * Empty values are ignored.
     *
     * @param id the the identifier string or null
     */
    public void setSessionId(String id) {
        // Prevent empty values
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // Different values
        if (!id.equalsIgnoreCase(sid)) {
            Log.i(TAG, "Initialize external advert session, " + id);
        }
        sid = id;
    }

    /**
     * Returns the count of non-linear advert at current stream session.
     *
     * @return count of the non-linear advert
     */
    public int getNonLinearAdvertCount() {
        return nonLinearAdverts.length;
    }

    /**
     * Returns all non-linear advert during current stream session.
     *
     * @return the array with one or multiple non-linear advert clips
     */
    public AdvertNonLinearClip[] getNonLinearAdverts() {
        // A copy is returned so callers cannot alter the session's array; the clips themselves are
        // shared.
        return Arrays.copyOf(nonLinearAdverts, getNonLinearAdvertCount());
    }

    /**
     * Returns the count of linear break during current stream session.
     *
     * @return count of linear break
     */
    public int getBreakCount() {
        return breaks.length;
    }

    /**
     * Returns all linear breaks during current stream session.
     *
     * @return the array with one or multiple linear breaks
     */
    public AdvertBreak[] getAdvertBreaks() {
        return Arrays.copyOf(breaks, getBreakCount());
    }

    /**
     * Returns current playing linear break.
     *
     * @return current linear break or null if not playing
     */
    public AdvertBreak getCurrentBreak() {
        return currentBreak;
    }

    /**
     * Returns current playing linear advert.
     *
     * @return current linear advert or null if not playing
     */
    public AdvertBreakClip getCurrentAdvert() {
        return currentAdvert;
    }

    /**
     * Returns current live markers information from actual advert timeline.
     *
     * @return the current markers
     */
    public AdvertMarkers getCurrentMarkers() {
        return currentMarkers;
    }

    /**
     * Returns current playing advert and contained break information.
     *
     * @return the current advert
     */
    public AdvertInfo getCurrentAdInfo() {
        // No current advert
        AdvertBreak curBreak = currentBreak;
        // -1 whenever nothing plays or the current advert is no longer in its break, so null is
        // returned instead of stale data.
        int curAdIndex = AdUtil.getAdIndex(AdUtil.getAdvertUid(currentAdvert), curBreak);
        if (curAdIndex == -1) {
            return null;
        }

        // Wrap advert
        return new AdvertInfo(curAdIndex + 1,
            curBreak.adverts.length, curBreak.adverts[curAdIndex], curBreak);
    }

    /**
     * Returns flag that indicates if some ad is currently playing.
     *
     * @return true if some ad is playing, false otherwise.
     */
    public boolean isPlayingAd() {
        return currentBreak != null;
    }

    /**
     * Find an advert by an ad uid and contained ad break uid.
     *
     * @param adUid the advert uid
     * @param adBreakUid the advert break uid string
     *
     * @return the wrapped advert information or {@code null}.
     */
    public AdvertInfo getAdInfo(String adUid, String adBreakUid) {
        // No current advert
        AdvertBreak adBreak = AdUtil.getAdBreak(adBreakUid, breaks);
        int adIndex = AdUtil.getAdIndex(adUid, adBreak);
        if (adIndex == -1) {
            return null;
        }

        // Wrap advert
        return new AdvertInfo(adIndex + 1, adBreak.adverts.length, adBreak.adverts[adIndex], adBreak);
    }

    /**
     * Find linear break by timeline position.
     * <p/>
     * The time values must have both been relative to the timeline beginning.<p/>
     *
     * @param positionMs the timeline relative position in milliseconds
     * @param breaks the list of possibly containing linear breaks
     *
     * @return the index of the matching break or -1 if none matches.
     */
    public int getBreakIndex(long positionMs, AdvertBreak[] breaks) {
        int breakCount = breaks == null ? 0 : breaks.length;
        for (int breakId = 0; breakId < breakCount; breakId++) {
            AdvertBreak adBreak = breaks[breakId];
            if (timeMatched(positionMs, adBreak)) {
                return breakId;
            }
        }
        return -1;
    }

    /**
     * Remove the window offset from playhead position.
     * <p/>
     * Calculate the timeline position in the video stream.
     *
     * @param playheadPositionMs the full position of the video, relative to break clips
     *
     * @return the timeline position in the video stream
     */
    public long scalePlayheadToTimelineMs(long playheadPositionMs) {
        return playheadPositionMs - windowPlayheadMs;
    }

    /**
     * Remove the existing ad break offsets from timeline position.
     * <p/>
     * Calculate the timeline position in the video stream.
     *
     * @param timelinePositionMs the full timeline position of the video, relative to break clips
     *
     * @return the timeline position in the video stream without ad breaks
     */
    public long scaleTimelineToSeekbarMs(long timelinePositionMs) {
        // Track-played time exactly the same
        long positionMs = timelinePositionMs;
        // Only when advert time is part of the timeline and the stream is not live are break
        // durations subtracted; otherwise the timeline position is already the seekbar position.
        if (!excludeAdsInTimeline && !isLive) {
            // Only VOD or hard stitched
            long seekableMs = 0;
            for (AdvertBreak adBreak : breaks) {
                // A position inside a break is clamped to the break start, so the whole break maps
                // to one seekbar point. Example: breaks [0,+5000] and [30000,+10000]; 35000 maps
                // to 25000, and 50000 maps to 35000.
                if (timelinePositionMs <= getEndMs(adBreak)) {
                    // Full timeline, skip first ads in seek-value
                    long breakStartMs = Math.min(adBreak.startMs, timelinePositionMs);
                    positionMs = breakStartMs - seekableMs;
                    break;
                }
                seekableMs += adBreak.durationMs;
                positionMs = timelinePositionMs - seekableMs;
            }
        }
        return positionMs;
    }

    /**
     * Remove the existing ad break offsets from playhead position.
     * <p/>
     * Calculate the timeline position in the video stream without clip time.
     *
     * @param playheadPositionMs the full position of the video, relative to break clips
     *
     * @return the timeline position in the video stream
     */
    public long scalePlayheadToSeekbarMs(long playheadPositionMs) {
        // Recalculate timeline relative clip position
        return scaleTimelineToSeekbarMs(scalePlayheadToTimelineMs(playheadPositionMs));
    }

    /**
     * Include the existing ad break offsets before timeline position.
     * <p/>
     * Calculate the timeline position without clips time.
     *
     * @param seekbarPositionMs the timeline position in the video stream without breaks
     *
     * @return the timeline position in the video stream with break started before position
     */
    public long scaleSeekbarToTimelineMs(long seekbarPositionMs) {
        // Track time exactly the same
        long positionMs = seekbarPositionMs;
        if (!excludeAdsInTimeline && !isLive) {
            // Only VOD or hard stitched
            long rawMs = 0;
            for (AdvertBreak adBreak : breaks) {
                // Inverse of scaleTimelineToSeekbarMs: each break starting at or before the
                // shifted position adds its duration. Example with the breaks above: seekbar 25000
                // maps to 40000, the end of the second break, not its start.
                long timelineMs = seekbarPositionMs + rawMs;
                if (timelineMs < adBreak.startMs) {
                    // Full timeline, includes ads break before the position
                    positionMs = timelineMs;
                    break;
                }
                rawMs += adBreak.durationMs;
                positionMs = seekbarPositionMs + rawMs;
            }
        }
        return positionMs;
    }

    /**
     * Add the window offset to timeline position.
     * <p/>
     * Calculate the playhead position in the video stream.
     *
     * @param seekbarPositionMs the timeline position in the video stream
     *
     * @return the playhead position in the video stream
     */
    public long scaleTimelineToPlayheadMs(long seekbarPositionMs) {
        // Recalculate timeline relative clip position
        return seekbarPositionMs + windowPlayheadMs;
    }

    /**
     * Include the existing ad break offsets before seekbar position.
     * <p/>
     * Calculate the playhead position in the video stream.
     *
     * @param seekbarPositionMs the timeline position in the video stream without breaks
     *
     * @return the playhead position in the video stream
     */
    public long scaleSeekbarToPlayheadMs(long seekbarPositionMs) {
        // Recalculate timeline relative clip position
        return scaleTimelineToPlayheadMs(scaleSeekbarToTimelineMs(seekbarPositionMs));
    }

    /**
     * Return total duration of the timeline (ms).
     *
     * @return the total timeline duration
     */
    public long getTimelineDurationMs() {
        return timelineDurationMs;
    }

    /**
     * Return a timeline identifier string.
     *
     * @return the string representing a content timeline
     */
    public String getTimelineString() {
        return timelineString;
    }

    /**
     * Return session string details information, developer information only.
     *
     * @return the session string representation of its content
     */
    public String toText() {
        StringBuilder sb = new StringBuilder("Session{");
        sb.append("actAdUid='").append(currentAdvert == null ? '-' : currentAdvert.uid).append('\'');
        sb.append(", actBreakUid='").append(currentBreak == null ? '-' : currentBreak.uid).append('\'');
        sb.append(", breakCount=").append(breaks.length);
        for (AdvertBreak adBreak : breaks) {
            sb.append(", ").append(adBreak.toText());
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * Synchronized because it moves the current advert and break and fires ordered callbacks: end
     * of the old advert, break end, break start, then start of the new advert. Any callback clears
     * the returned changed flag so the caller does not raise a duplicate update.
     */
    private synchronized boolean refreshBreaksState(
        boolean changed, AdvertBreakClip actAdvert, AdvertBreak actBreak)
    {
        // Compare references
        String oldBreakUid = AdUtil.getBreakUid(currentBreak);
        String oldAdUid = AdUtil.getAdvertUid(currentAdvert);
        String newBreakUid = AdUtil.getBreakUid(actBreak);
        String newAdUid = AdUtil.getAdvertUid(actAdvert);

        // Prevent unnecessary triggers
        boolean diffBreak = !Objects.equals(oldBreakUid, newBreakUid);
        boolean diffAdvert = !Objects.equals(oldAdUid, newAdUid);

        // Unregister old status
        if (diffAdvert) {
            // Mark new advert as active
            if (actAdvert != null) {
                // The new advert is activated before the old one is finished, so callbacks below
                // already see it active.
                actAdvert.setActive(true);
            }

            // Finish the previous advert
            AdvertBreak oldBreak = AdUtil.getAdBreak(oldBreakUid, breaks);
            AdvertBreakClip oldAdvert = AdUtil.getBreakClip(oldAdUid, oldBreak);
            if (oldAdvert != null) {
                // Remaining end-of-clip tracking events are sent only if the old advert was near
                // its end, so an interrupted advert does not report completion. The beacons go out
                // while currentAdvert still points to the old advert.
                if (oldAdvert.isAboutToEnd()) {
                    AdvertSessionManager.AnalyticEvent[] events = oldAdvert.getAnalyticEvents(oldAdvert.durationMs);
                    AdvertInfo eventAd = getCurrentAdInfo();

                    // Fire event update
                    if (eventAd != null) {
                        eventHandler.fireEventsBeacons(eventAd, this, events);
                    }
                }

                // Disable advert events processing
                oldAdvert.setActive(false);
                lastAdvertUid = oldAdUid;
            }
        }

        // Keep current clips reference
        currentAdvert = actAdvert;
        currentBreak = actBreak;

        // Apply new status
        if (diffAdvert) {
            // Advert end is looked up in the current break list; if the old break was already
            // removed, no end callback is raised.
            AdvertInfo eventAd = getAdInfo(oldAdUid, oldBreakUid);
            if (eventAd != null) {
                eventHandler.raiseAdvertCallback(false, eventAd, this);
                changed = false;
            }
        }
        if (diffBreak) {
            if (oldBreakUid != null) {
                eventHandler.raiseBreakCallback(false, oldBreakUid, this);
                changed = false;
            }
            if (newBreakUid != null) {
                eventHandler.raiseBreakCallback(true, newBreakUid, this);
                changed = false;
            }
        }
        if (diffAdvert) {
            AdvertInfo advertInfo = getAdInfo(newAdUid, newBreakUid);
            if (advertInfo != null) {
                eventHandler.raiseAdvertCallback(true, advertInfo, this);
                changed = false;
            }
        }

        // Update timeline markers for new break
        if (diffBreak) {
            // Break activity is part of the marker states, so markers are rebuilt when the break
            // changes.
            refreshMarkers();
        }
        return changed;
    }

    private void refreshAdvertState(long timeInClipMs) {
        AdvertInfo curAd = getCurrentAdInfo();
        if (curAd != null) {
            // Notify event in original state
            AdvertSessionManager.AnalyticEvent[] events = curAd.advert.getAnalyticEvents(timeInClipMs);
            eventHandler.fireEventsBeacons(curAd, this, events);

            // Notify new timeline position if move
            if (events != null) {
                eventHandler.raiseAdPositionUpdateCallback(timeInClipMs, curAd, this);
            }
        }
    }

    /**
     * Builds marker positions and active states for every break and notifies listeners only when
     * times or states differ from the last markers.
     */
    private void refreshMarkers() {
        // Generate new timeline reference for the UI
        int breakCount = breaks.length;
        long[] breakTimesMs = new long[breakCount];
        boolean[] breakListed = new boolean[breakCount];
        int breakIndex = 0;
        for (AdvertBreak adBreak : breaks) {
            // Break relative timeline position
            long timelineMs = scalePlayheadToTimelineMs(adBreak.startMs);
            if (!isLive) {
                timelineMs = scaleTimelineToSeekbarMs(timelineMs);
            }
            breakTimesMs[breakIndex] = timelineMs;
            breakListed[breakIndex] = !adBreak.isActive();
            breakIndex++;
        }

        // Store refresh time and prevent unnecessary calls
        markersRefreshMs = isLive ? SystemClock.elapsedRealtime() : 0;
        AdvertMarkers oldMarker = currentMarkers;
        int oldCount = oldMarker == null ? -1 : oldMarker.breakTimesMs.length;
        // Counts are compared first because there are no previous markers at the start, where
        // oldCount is -1.
        if (oldCount == breakCount
            && Arrays.equals(currentMarkers.breakTimesMs, breakTimesMs)
            && Arrays.equals(currentMarkers.breakStates, breakListed))
        {
            return;
        }

        // Advise changes
        currentMarkers = new AdvertMarkers(breakTimesMs, breakListed, breakCount);
        eventHandler.raiseMarkersCallback(currentMarkers, this);
    }

    private long getEndMs(AdvertBreak group) {
        // When adverts are squeezed out of the timeline a break occupies no timeline time, so it
        // ends where it starts.
        return group.startMs + (excludeAdsInTimeline ? 0 : group.durationMs);
    }

    private boolean timeMatched(long timelineMs, AdvertBreak adBreak) {
        return adBreak.startMs <= timelineMs && getEndMs(adBreak) > timelineMs;
    }

    private boolean timeMatched(long timelineMs, AdvertBreakClip advert) {
        return advert.startInBreakMs <= timelineMs
            && advert.startInBreakMs + advert.durationMs > timelineMs;
    }

    private void setNonLinearAdverts(AdvertNonLinearClip[] adverts) {
        nonLinearAdverts = adverts;
    }

    private void setBreaks(AdvertBreak[] adBreaks) {
        // Every break list change rebuilds markers, keeping them in step with the breaks.
        breaks = adBreaks;
        refreshMarkers();
    }

    /**
     * A class containing information about linear advert in current VOD/Live stream.
     * <p/>
     * It could be described via {@link #toText()}.
     */
    public static class AdvertInfo {
        /** A linear advert that has been contained by its break. */
        public final AdvertBreakClip advert;
        /** The linear advert break containing the advert. */
        public final AdvertBreak adBreak;
        /** A current advert index in whole break, starting from 1. */
        public final int adIndexInBreak;
        /** A count of all adverts contained in its advert break. */
        public final int adCountInBreak;

        private AdvertInfo(int adIndexInBreak, int adCountInBreak, AdvertBreakClip advert, AdvertBreak adBreak) {
            this.adIndexInBreak = adIndexInBreak;
            this.adCountInBreak = adCountInBreak;
            this.advert = advert;
            this.adBreak = adBreak;
        }

        /**
         * Returns flag that indicates if the advert is active.
         *
         * @return true if the advert is active.
         */
        public boolean isActive() {
            return advert.isActive();
        }

        /**
         * Returns flag that indicates if the advert can be skipped.
         *
         * @return true if the advert SKIP button should be shown to allow end-user to change this behaviour.
         */
        public boolean isSkippable() {
            // -1 never skip
            return advert.skipOffsetMs >= 0;
        }

        /**
         * Returns flag that indicates if the advert can be tapped.
         *
         * @return true if the click-through information is not empty.
         */
        public boolean isClickable() {
            return !AdvertBreakClip.ClickThrough.isEmpty(advert.clickThrough);
        }

        /**
         * Return linear advert information, developer information only.
         *
         * @return the advert string representation of its content
         */
        public String toText() {
            final StringBuilder sb = new StringBuilder("AdInfo{");
            sb.append("adUid='").append(advert.uid).append('\'');
            sb.append(", adIndex=").append(adIndexInBreak - 1);
            sb.append(", adCount=").append(adCountInBreak);
            sb.append(", skip=").append(isSkippable());
            sb.append(", click=").append(isClickable());
            sb.append(", ").append(adBreak.toText());
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * A class containing information about the live advert markers in current VOD/Live stream.
     * <p/>
     * It could be described via {@link #toText()}.
     */
    public static class AdvertMarkers {
        /** A relative refreshed timeline position of contained linear breaks. */
        public final long[] breakTimesMs;
        /** A reflection of each advert break state. */
        public final boolean[] breakStates;

        /**
         * Constructs live marker information instance.
         * <p/>
         * The list of the values has to be truncated to specified count.
         *
         * @param breakTimesMs an array of refreshed timeline position of breaks
         * @param breakStates an array of advert break's states
         * @param length the size to truncate arrays into
         */
        public AdvertMarkers(long[] breakTimesMs, boolean[] breakStates, int length) {
            // Arrays are copied only when the length differs; otherwise the caller's arrays are
            // kept as given.
            boolean slice = breakTimesMs.length != length;
            this.breakTimesMs = slice ? Arrays.copyOf(breakTimesMs, length) : breakTimesMs;
            this.breakStates = slice ? Arrays.copyOf(breakStates, length) : breakStates;
        }

        /**
         * Return current live markers information, developer information only.
         *
         * @return the markers string representation of its content
         */
        public String toText() {
            final StringBuilder sb = new StringBuilder("AdMarkers{");
            sb.append("count=").append(breakStates.length);
            sb.append(", times=").append(Arrays.toString(breakTimesMs));
            sb.append(", states=").append(Arrays.toString(breakStates));
            sb.append('}');
            return sb.toString();
        }
    }
}

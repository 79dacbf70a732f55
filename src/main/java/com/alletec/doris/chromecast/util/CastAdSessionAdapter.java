/*
 * Bridges Cast receiver ad state into an AdvertSessionManager so ad analytics and seekbar scaling
 * follow what the remote player reports. A media client must be set before
 * createAdvertSessionManager returns a manager. Status snapshots that arrive before the manager
 * exists are buffered and replayed when it is created. Each status update rebuilds the break and
 * clip schema from the media info and reports it. It then detects whether the current clip or
 * break changed. While a clip is current, a main-thread handler polls the clip position every 500
 * ms and forwards it as the advert playhead.
 */
package com.alletec.doris.chromecast.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.media3.common.util.Log;

import com.alletec.doris.common.ad.sdk.AdvertBreak;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip;
import com.alletec.doris.common.ad.sdk.AdvertBuilders;
import com.alletec.doris.common.ad.sdk.AdvertSession;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.common.ad.util.AdUtil;
import com.google.android.gms.cast.AdBreakClipInfo;
import com.google.android.gms.cast.AdBreakInfo;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.List;

public class CastAdSessionAdapter {
    /**
     * Delay in milliseconds between advert playhead reports while a clip plays.
     */
    private static final int PLAYHEAD_REPORT_FREQUENCY = 500;
    private static final String TAG = "CastAdSdkAdapter";
    private final Handler handler;
    private final long updateIntervalMs;
    private AdvertSessionManager adSdkManager;
    /**
     * Both window bounds are -1 after reset, which marks the window as unknown; onStatusUpdated
     * recomputes it only while the end is below 1.
     */
    private long windowStartPlayheadMs;
    private long windowEndPlayheadMs;
    /**
     * Last break and clip reported to the manager; handleStatusUpdated compares new results
     * against them to decide whether to send another analytic update.
     */
    private AdvertBreak curAdvertBreak;
    private AdvertBreakClip curAdvert;
    private int curAdIndex;
    /**
     * Raw Cast break and clip from the previous status, kept so a status that reports neither can
     * fall back to the previous break.
     */
    private AdBreakInfo curCastBreak;
    private AdBreakClipInfo curCastAd;
    private RemoteMediaClient remoteMediaClient;
    /**
     * Single runnable instance so removeCallbacks can cancel the pending poll before another is
     * posted, keeping at most one poll queued.
     */
    private final Runnable playheadRunnable = this::updatePlayhead;
    /**
     * Latest status snapshot received while no manager existed; a newer one replaces it, so only
     * the last is replayed.
     */
    private AdsHolder pendingAdsHolder;

    public CastAdSessionAdapter() {
        this.updateIntervalMs = PLAYHEAD_REPORT_FREQUENCY;
        // Posting on the main looper runs every playhead poll on the main thread, whatever thread
        // constructs the adapter.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /*
     * Cleanup.
     */
    public void reset() {
        // Dropping the client first also cancels any queued playhead poll before the manager is
        // released.
        resetMediaClient();

        if (adSdkManager != null) {
            adSdkManager.onPlayerRelease();
            adSdkManager = null;
        }

        windowStartPlayheadMs = -1;
        windowEndPlayheadMs = -1;
        curAdvertBreak = null;
        curAdvert = null;
        curCastBreak = null;
        curCastAd = null;
    }

    public void setMediaClient(RemoteMediaClient remoteMediaClient) {
        this.remoteMediaClient = remoteMediaClient;

        if (remoteMediaClient != null) {
            Log.d(TAG, "Setup remote media client.");
        }
    }

    public void resetMediaClient() {
        this.remoteMediaClient = null;
        // Passing null removes every callback and message on this handler, which ends the polling
        // chain.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Creates a new ad session manager for the current media client, releasing any previous one.
     *
     * @return Ad SDK manager, or null when no media client is set.
     **/
    public AdvertSessionManager createAdvertSessionManager() {
        if (remoteMediaClient == null) {
            return null;
        }

        // A replaced manager is released first so two managers never track the same session.
        if (adSdkManager != null) {
            adSdkManager.onPlayerRelease();
        }

        adSdkManager = new AdvertSessionManager(remoteMediaClient.isLiveStream(), false);

        // The buffered snapshot is replayed only after the new manager is assigned, because
        // handleStatusUpdated re-buffers whenever the manager is null.
        if (pendingAdsHolder != null) {
            handleStatusUpdated(pendingAdsHolder);
            pendingAdsHolder = null;
        }

        Log.d(TAG, "Initialize session adapter, CAST_SENDER");
        // Starts the polling chain at once when the replayed status already made a clip current;
        // otherwise it does nothing.
        updatePlayhead();
        return adSdkManager;
    }

    public void onProgressUpdated(boolean activeProgressUpdate, long currentPostitionInMs, long durationInMs) {
        // A duration below 1 ms is ignored, so zero-length or unknown media never reaches the
        // manager.
        if (remoteMediaClient != null && durationInMs >= 1) {
            handleWindowUpdated(currentPostitionInMs, durationInMs);
        }
    }

    public void onStatusUpdated() {
        if (remoteMediaClient != null) {
            // The window is derived once per session; after reset sets the end to -1 it is derived
            // again on the next status.
            if (windowEndPlayheadMs < 1) {
                boolean isLive = remoteMediaClient.isLiveStream();
                // For live streams the window end is the approximate seekable range end; for
                // on-demand streams it is the stream duration.
                long duration = isLive ? remoteMediaClient.getApproximateLiveSeekableRangeEnd() : remoteMediaClient.getStreamDuration();
                // Leaves without processing ad status until a duration is known, so ads are
                // buffered or reported only against a known window.
                if (duration < 1) {
                    return;
                }

                long windowStartMs = isLive ? remoteMediaClient.getApproximateLiveSeekableRangeStart() : 0;
                handleWindowUpdated(windowStartMs, duration);
            }
            MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
            MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
            // Each field is null when the Cast status or media info is absent; handleStatusUpdated
            // treats null lists as holding zero breaks.
            handleStatusUpdated(new AdsHolder(
                    mediaStatus == null ? null : mediaStatus.getCurrentAdBreak(),
                    mediaStatus == null ? null : mediaStatus.getCurrentAdBreakClip(),
                    mediaInfo == null ? null : mediaInfo.getAdBreaks(),
                    mediaInfo == null ? null : mediaInfo.getAdBreakClips()
            ));
        }
    }

    /**
     * Ad state.
     **/
    public boolean isPlayingAd() {
        return adSdkManager != null && adSdkManager.getSession().isPlayingAd();
    }

    /**
     * Session manager.
     **/
    public AdvertSessionManager getAdSdkManager() {
        return adSdkManager;
    }

    /**
     * Current ad.
     **/
    public AdvertBreakClip getCurrentAd() {
        return adSdkManager == null ? null : adSdkManager.getSession().getCurrentAdvert();
    }


    /***************/
    /**
     * Progression.
     **/
    /***************/
    public long scalePlayheadToSeekbarMs(long playheadMs) {
        // Chains two session conversions; with no manager both return the input, so 5000 maps to
        // 5000.
        return scaleTimelineToSeekbarMs(scalePlayheadToTimelineMs(playheadMs));
    }

    public long scalePlayheadToTimelineMs(long playheadMs) {
        return adSdkManager == null ? playheadMs : adSdkManager.getSession().scalePlayheadToTimelineMs(playheadMs);
    }

    public long scaleTimelineToSeekbarMs(long timelineMs) {
        return adSdkManager == null ? timelineMs : adSdkManager.getSession().scaleTimelineToSeekbarMs(timelineMs);
    }

    public long scaleSeekbarToPlayheadMs(long seekbarMs) {
        return scaleTimelineToPlayheadMs(scaleSeekbarToTimelineMs(seekbarMs));
    }

    public long scaleSeekbarToTimelineMs(long seekbarMs) {
        return adSdkManager == null ? seekbarMs : adSdkManager.getSession().scaleSeekbarToTimelineMs(seekbarMs);
    }

    public long scaleTimelineToPlayheadMs(long timelineMs) {
        return adSdkManager == null ? timelineMs : adSdkManager.getSession().scaleTimelineToPlayheadMs(timelineMs);
    }

    public long getWindowDurationMs() {
        // Returns 0 while the window is unknown; for example, start 60000 and end 3660000 give
        // 3600000.
        if (windowEndPlayheadMs < 1) {
            return 0;
        }
        return windowEndPlayheadMs - windowStartPlayheadMs;
    }

    private void handleWindowUpdated(long windowStartMs, long windowEndMs) {
        this.windowStartPlayheadMs = windowStartMs;
        this.windowEndPlayheadMs = windowEndMs;

        if (adSdkManager != null) {
            String id = "";
            // The manager receives the window start and its length rather than its end, with an
            // empty id.
            adSdkManager.onTimelinePlayheadUpdate(windowStartMs, windowEndMs - windowStartMs, id);
        }
    }

    private void handleStatusUpdated(AdsHolder adsHolder) {
        if (adSdkManager == null) {
            // Only the latest snapshot is kept until createAdvertSessionManager replays it.
            this.pendingAdsHolder = adsHolder;
            return;
        }

        //get current ad break
        AdBreakInfo curAdBreak = adsHolder.curAdBreak;
        AdBreakClipInfo curAdBreakClip = adsHolder.curAdBreakClip;
        // When the previous status had both a break and a clip and this one reports neither, the
        // previous break stays current for matching below.
        if (curCastBreak != null && curAdBreak == null && curCastAd != null && curAdBreakClip == null) {
            //no current break reported, keep using the previous one.
            curAdBreak = curCastBreak;
        }

        //aggregate breaks.
        int curAdBreaksSize = adsHolder.curAdBreaks == null ? 0 : adsHolder.curAdBreaks.size();

        //get current ad
        String curAdBreakClipId = curAdBreakClip == null ? null : curAdBreakClip.getId();

        //get ad schema
        AdvertSession session = adSdkManager.getSession();
        // Existing breaks are read before rebuilding so each builder can start from the break
        // previously built at the same index.
        AdvertBreak[] existingAdvertBreaks = session.getAdvertBreaks();

        //get ad breaks
        AdvertBuilders.BreakArrayBuilder breakArrayBuilder = new AdvertBuilders.BreakArrayBuilder(curAdBreaksSize);
        int curBreakIndex = -1;
        int curClipIndex = -1;
        // Counts skipped breaks so built indices stay dense; for breaks with 2, 0 and 1 clips, the
        // third gets index 2 - 1 = 1.
        int breakIndexDelta = 0;
        for (int i = 0; i < curAdBreaksSize; i++) {
            AdBreakInfo adBreakInfo = adsHolder.curAdBreaks.get(i);
            int curAdBreakClipSize = adBreakInfo.getBreakClipIds().length;

            if (curAdBreakClipSize < 1) {
                breakIndexDelta++;
                continue;
            }

            // A negative playback position is clamped to a start of 0.
            long breakStartTimeMs = Math.max(0, adBreakInfo.getPlaybackPositionInMs());
            // The current break is matched by playback position, not by id.
            boolean isSameBreak = curAdBreak != null && curAdBreak.getPlaybackPositionInMs() == adBreakInfo.getPlaybackPositionInMs();
            if (isSameBreak) {
                curBreakIndex = i - breakIndexDelta;
            }

            int breakIndex = i - breakIndexDelta;
            AdvertBreak existingAdvertBreak = AdUtil.getAdBreak(breakIndex, existingAdvertBreaks);

            // Seeding the builder with the existing break carries over whatever the previous build
            // held, which the setters below then overwrite.
            AdvertBuilders.BreakBuilder breakBuilder = breakArrayBuilder.appendAdvertBreak(new AdvertBuilders.BreakBuilder(existingAdvertBreak));

            //get ad clips.
            long breakClipStartTimeInBreakMs = 0;
            // Clip ids with no matching clip info are skipped, and this delta keeps clip indices
            // dense as with breaks.
            int breakClipIndexDelta = 0;
            for (int j = 0; j < adBreakInfo.getBreakClipIds().length; j++) {
                String adBreakClipId = adBreakInfo.getBreakClipIds()[j];
                AdBreakClipInfo adBreakClipInfo = adsHolder.getAdBreakClip(adBreakClipId);
                if (adBreakClipInfo == null) {
                    breakClipIndexDelta++;
                    continue;
                }

                // The clip id is compared case-insensitively and only inside the matched break, so
                // a reused id in another break is never treated as current.
                if (isSameBreak && adBreakClipId.equalsIgnoreCase(curAdBreakClipId)) {
                    curClipIndex = j - breakClipIndexDelta;
                }

                long breakClipDurationMs = adBreakClipInfo.getDurationInMs();
                int breakClipIndex = j - breakClipIndexDelta;
                AdvertBreakClip existingAdvertBreakClip = AdUtil.getBreakClip(breakClipIndex, existingAdvertBreak);

                // The sequence uses the raw position j + 1, so a skipped clip still leaves a gap
                // in the numbering.
                breakBuilder.setBreakClip(breakClipIndex, new AdvertBuilders.BreakClipBuilder(existingAdvertBreakClip)
                        .setAdId(adBreakClipInfo.getId())
                        .setSequence(j + 1)
                        .setStartInBreakMs(breakClipStartTimeInBreakMs)
                        .setDurationMs(breakClipDurationMs)
                        .setSkipOffsetMs(adBreakClipInfo.getWhenSkippableInMs())
                        .setClickThrough(new AdvertBuilders.ClickThroughBuilder().setClickThroughUrl(adBreakClipInfo.getClickThroughUrl())));

                // Clip starts accumulate within the break; durations 15000 and 30000 give starts 0
                // and 15000.
                breakClipStartTimeInBreakMs += breakClipDurationMs;
            }

            // The break duration comes from the Cast break info, not from the sum of its clip
            // durations.
            breakBuilder
                    .setBreakId(adBreakInfo.getId())
                    .setStartMs(breakStartTimeMs)
                    .setDurationMs(adBreakInfo.getDurationInMs());
        }

        // The possibly carried-over break is stored, so the fallback above can persist across
        // several empty statuses.
        this.curCastBreak = curAdBreak;
        this.curCastAd = curAdBreakClip;
        AdvertBreak[] currentAdvertBreaks = breakArrayBuilder.build();

        //ads update
        adSdkManager.onAnalyticUpdate(session.getCurrentAdvert(), session.getCurrentBreak(), currentAdvertBreaks);

        //post update analytic
        AdvertBreak[] updatedAdvertBreaks = session.getAdvertBreaks();
        // The updated schema is read back from the session; a break index of -1 yields no break
        // when none matched.
        AdvertBreak updatedAdvertBreak = AdUtil.getAdBreak(curBreakIndex, updatedAdvertBreaks);

        int updatedBreakClipIndex = AdUtil.getAdIndex(curClipIndex, curAdBreakClipId, updatedAdvertBreak);
        AdvertBreakClip updatedAdvertBreakClip = AdUtil.getBreakClip(updatedBreakClipIndex, updatedAdvertBreak);

        // A clip change also refreshes the break; a break change alone, with the same clip, only
        // refreshes the break.
        if (!AdvertBreakClip.areEqual(updatedAdvertBreakClip, curAdvert)) {
            //update current breakClip
            this.curAdvert = updatedAdvertBreakClip;
            this.curAdvertBreak = updatedAdvertBreak;

            adSdkManager.onAnalyticUpdate(updatedAdvertBreakClip, updatedAdvertBreak, updatedAdvertBreaks);

            if (updatedAdvertBreakClip != null) {
                this.curAdIndex = updatedBreakClipIndex;
                // A new clip starts reporting at playhead 0, which also schedules the first poll.
                handleAdvertPlayheadUpdated(0);
            }
        } else if (!AdvertBreak.areEqual(updatedAdvertBreak, curAdvertBreak)) {
            curAdvertBreak = updatedAdvertBreak;
            adSdkManager.onAnalyticUpdate(updatedAdvertBreakClip, updatedAdvertBreak, updatedAdvertBreaks);
        }
    }

    private void handleAdvertPlayheadUpdated(long playheadMs) {
        // A negative playhead reports nothing and posts no new poll, which ends the chain.
        if (playheadMs >= 0 && adSdkManager != null) {
            if (curAdvert != null) {
                adSdkManager.onAdvertPlayheadUpdate(curAdvert.breakMs, curAdIndex, playheadMs);
                // Each report reschedules the poll, so reporting continues for as long as a clip
                // stays current.
                handler.postDelayed(playheadRunnable, updateIntervalMs);
            }
        }
    }

    private void updatePlayhead() {
        // The pending poll is cancelled first so a direct call never leaves two chains running.
        removePlayheadRunnable();
        if (remoteMediaClient != null && adSdkManager != null && curAdvert != null) {
            // The position within the current clip comes from the client's approximation.
            long playheadMs = remoteMediaClient.getApproximateAdBreakClipPositionMs();
            handleAdvertPlayheadUpdated(playheadMs);
        }
    }

    private void removePlayheadRunnable() {
        if (handler != null) {
            handler.removeCallbacks(playheadRunnable);
        }
    }

    /**
     * Immutable snapshot of one status, holding the current Cast break and clip plus the full
     * break and clip lists.
     */
    private static class AdsHolder {
        private final AdBreakInfo curAdBreak;
        private final AdBreakClipInfo curAdBreakClip;
        private final List<AdBreakInfo> curAdBreaks;
        private final List<AdBreakClipInfo> curAdBreakClips;

        private AdsHolder(AdBreakInfo curAdBreak, AdBreakClipInfo curAdBreakClip, List<AdBreakInfo> curAdBreaks, List<AdBreakClipInfo> curAdBreakClips) {
            this.curAdBreak = curAdBreak;
            this.curAdBreakClip = curAdBreakClip;
            this.curAdBreaks = curAdBreaks;
            this.curAdBreakClips = curAdBreakClips;
        }

        /**
         * Performs a linear, case-insensitive id search; it returns null for an empty id, a null
         * or empty list, or no match.
         */
        private AdBreakClipInfo getAdBreakClip(String id) {
            if (!TextUtils.isEmpty(id) && curAdBreakClips != null && !curAdBreakClips.isEmpty()) {
                for (AdBreakClipInfo adBreakClip : curAdBreakClips) {
                    if (id.equalsIgnoreCase(adBreakClip.getId())) {
                        return adBreakClip;
                    }
                }
            }
            return null;
        }
    }
}

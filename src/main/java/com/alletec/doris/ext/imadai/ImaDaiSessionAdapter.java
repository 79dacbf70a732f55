/*
 * Keeps the ad session's break list in step with IMA DAI stream data. Cue points rebuild the whole
 * list. Each loaded ad adds a clip to the break at the current content position, or in a live
 * session creates a new break there. The start, end and break-end calls move the session's current
 * advert and break. Every change is published through the session manager's onAnalyticUpdate. When
 * no session manager exists yet, the latest ad-loaded and ad-start events are parked in fields and
 * replayed by onSessionPrepared, so that method must run once the manager is available.
 */
package com.alletec.doris.ext.imadai;

import android.util.Log;

import androidx.media3.common.Timeline;

import com.alletec.doris.common.ad.sdk.AdvertBreak;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip;
import com.alletec.doris.common.ad.sdk.AdvertBuilders;
import com.alletec.doris.common.ad.sdk.AdvertSession;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.common.ad.util.AdUtil;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.extension.ad.BaseAdapter;
import com.alletec.doris.utils.DateTimeUtils;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.CuePoint;

import java.util.List;

public class ImaDaiSessionAdapter extends BaseAdapter {
    private static final String TAG = "ImaDaiAdSdkAdapter";

    /**
     * Only the most recent event of each kind is held; a second call made before the manager
     * exists overwrites the first.
     */
    private AdEvent pendingAdLoadedEvent;
    private AdEvent pendingAdStartEvent;

    public ImaDaiSessionAdapter(ExoDorisImaDaiExtension viewModel) {
        super(viewModel);
    }

    @Override
    public void handleTimelineChanged(Timeline timeline) {
        // leave empty
    }

    public void onSessionPrepared(ExoDorisImaDaiWrapper streamManager) {
        // Stays null when no stream manager is given, so a replayed ad-loaded event then sets a
        // null session id.
        String streamId = null;
        if (streamManager != null) {
            streamId = streamManager.getStreamId();
            List<CuePoint> cuePoints = streamManager.getAllCuePoints();
            onCuePointChange(streamId, cuePoints);
        }

        // Replays run after the cue points are applied, so the loaded ad is matched against breaks
        // built from them, and the loaded event is replayed before the start event.
        if (this.pendingAdLoadedEvent != null) {
            this.updateStateOnAdLoaded(streamId, this.pendingAdLoadedEvent);
            this.pendingAdLoadedEvent = null;
        }

        if (this.pendingAdStartEvent != null) {
            this.updateStateOnAdStart(this.pendingAdStartEvent);
            this.pendingAdStartEvent = null;
        }

    }

    public void onCuePointChange(String streamId, List<CuePoint> cuePoints) {
        AdvertSessionManager mgr = this.extension.getSessionManager();
        if (mgr == null) {
            return;
        }

        AdvertSession session = mgr.getSession();
        session.setSessionId(streamId);
        AdvertBreak[] oldAdvertBreaks = session.getAdvertBreaks();

        // A null cue point list counts as empty and gives a builder sized for zero breaks.
        int cuePointSize = cuePoints == null ? 0 : cuePoints.size();
        AdvertBuilders.BreakArrayBuilder advertBuilder = new AdvertBuilders.BreakArrayBuilder(cuePointSize);

        long playheadMs;
        String bid;
        for (int i = 0; i < cuePointSize; i++) {
            CuePoint cuePoint = cuePoints.get(i);
            playheadMs = scaleTimelineToPlayheadMs(cuePoint.getStartTimeMs());

            // Break ids are the scaled start in ms as text, e.g. a cue starting at scaled 30000 ms
            // gets id "30000"; the old break with that id is passed to the new builder as its
            // base.
            bid = String.valueOf(playheadMs);
            AdvertBreak prev = AdUtil.getAdBreak(bid, oldAdvertBreaks);
            // The start is scaled, but the duration is taken from the raw cue times (end minus
            // start).
            advertBuilder.appendAdvertBreak(new AdvertBuilders.BreakBuilder(prev))
                    .setStartMs(playheadMs)
                    .setDurationMs(cuePoint.getEndTimeMs() - cuePoint.getStartTimeMs());
        }
        // The current advert and break are passed through unchanged; only the break list is
        // replaced.
        mgr.onAnalyticUpdate(session.getCurrentAdvert(), session.getCurrentBreak(), advertBuilder.build());
    }

    public void updateStateOnAdLoaded(String streamId, AdEvent adEvent) {
        AdvertSessionManager mgr = this.extension.getSessionManager();
        if (mgr == null) {
            // Parked until onSessionPrepared replays it.
            this.pendingAdLoadedEvent = adEvent;
            return;
        }

        Ad ad = adEvent == null ? null : adEvent.getAd();
        if (ad == null) {
            return;
        }

        AdvertSession session = mgr.getSession();
        session.setSessionId(streamId);
        AdvertBreak[] advertBreaks = session.getAdvertBreaks();

        // Content position is scaled the same way as cue starts, so it can be matched against
        // break start times.
        long playheadMs = scaleTimelineToPlayheadMs(this.extension.getExoPlayer().getContentPosition());

        int breakIndex = session.getBreakIndex(playheadMs, advertBreaks);
        AdvertBreak curAdvertBreak = AdUtil.getAdBreak(breakIndex, advertBreaks);
        // In a live session a missing break is not an error: the else branch below creates one at
        // the playhead.
        if (curAdvertBreak == null && !session.isLive) {
            Log.w(TAG, String.format("break not found, playhead %.3f", DateTimeUtils.msToS(playheadMs)));
            return;
        }

        AdPodInfo adPodInfo = ad.getAdPodInfo();
        // IMA pod positions are 1-based, so the 3rd ad in a pod has index 2.
        int adIndex = adPodInfo.getAdPosition() - 1;

        // Skips ads already recorded: a break holding 2 clips rejects index 0 or 1 but accepts
        // index 2, so a repeated ad-loaded event adds no second clip.
        if ((curAdvertBreak == null ? 0 : curAdvertBreak.adverts.length) > 0
                && curAdvertBreak.adverts.length > adIndex) {
            Log.w(TAG, String.format("advert existed, playhead %.3f, adIndex %d, totalAds %d", DateTimeUtils.msToS(playheadMs), adIndex, curAdvertBreak.adverts.length));
            return;
        }

        long adDurationMs = DateTimeUtils.secToMs(ad.getDuration());
        if (curAdvertBreak != null) {
            // The new clip starts after all existing clips, e.g. clips of 15000 and 30000 ms put
            // it 45000 ms into the break.
            long curDuration = 0;
            for (AdvertBreakClip advertBreakClip : curAdvertBreak.adverts) {
                curDuration += advertBreakClip.durationMs;
            }
            // Writes the rebuilt break into the array returned by getAdvertBreaks, which is then
            // published below.
            advertBreaks[breakIndex] = new AdvertBuilders.BreakBuilder(curAdvertBreak)
                    .appendBreakClip(new AdvertBuilders.BreakClipBuilder()
                            .setAdId(ad.getAdId())
                            .setStartInBreakMs(curDuration)
                            .setDurationMs(adDurationMs)
                            .setSkipOffsetMs(DateTimeUtils.secToMs(ad.getSkipTimeOffset()))
                            .setSequence(adPodInfo.getAdPosition()))
                    .build();
        } else {
            // Live case with no matching break: copies every break in order and inserts a one-clip
            // break before the first break starting after the playhead, or at the end if none
            // does; e.g. breaks at 0 and 120000 ms with playhead 90000 ms give 0, 90000, 120000.
            AdvertBuilders.BreakArrayBuilder builder = new AdvertBuilders.BreakArrayBuilder(advertBreaks.length + 1);
            AdvertBuilders.BreakBuilder currentBreak = null;
            for (AdvertBreak advertBreak : advertBreaks) {
                if (currentBreak == null && advertBreak.startMs > playheadMs) {
                    currentBreak = builder.appendAdvertBreak(new AdvertBuilders.BreakBuilder(1));
                }
                builder.appendAdvertBreak(new AdvertBuilders.BreakBuilder(advertBreak));
            }
            if (currentBreak == null) {
                currentBreak = builder.appendAdvertBreak(new AdvertBuilders.BreakBuilder(1));
            }
            // The new break starts at the playhead, and its duration is the pod's max duration
            // rather than the ad's.
            currentBreak.appendBreakClip(new AdvertBuilders.BreakClipBuilder()
                    .setAdId(ad.getAdId())
                    .setStartInBreakMs(0L)
                    .setDurationMs(adDurationMs)
                    .setSkipOffsetMs(DateTimeUtils.secToMs(ad.getSkipTimeOffset()))
                    .setSequence(adPodInfo.getAdPosition()))
                    .setStartMs(playheadMs)
                    .setDurationMs(DateTimeUtils.secToMs(adPodInfo.getMaxDuration()));
            advertBreaks = builder.build();
        }

        mgr.onAnalyticUpdate(session.getCurrentAdvert(), session.getCurrentBreak(), advertBreaks);
    }

    public void updateStateOnAdStart(AdEvent adEvent) {
        AdvertSessionManager mgr = this.extension.getSessionManager();
        if (mgr == null) {
            // Parked until onSessionPrepared replays it.
            this.pendingAdStartEvent = adEvent;
            return;
        }

        Ad ad = adEvent == null ? null : adEvent.getAd();
        if (ad == null) {
            return;
        }

        AdvertSession session = mgr.getSession();
        AdvertBreak[] advertBreaks = session.getAdvertBreaks();

        long playheadMs = scaleTimelineToPlayheadMs(this.extension.getExoPlayer().getContentPosition());

        int breakIndex = session.getBreakIndex(playheadMs, advertBreaks);
        AdvertBreak curAdvertBreak = AdUtil.getAdBreak(breakIndex, advertBreaks);

        AdPodInfo adPodInfo = ad.getAdPodInfo();
        int adIndex = adPodInfo.getAdPosition() - 1;
        // The 1-based pod position gives a first guess, which AdUtil.getAdIndex resolves against
        // the current break using the ad id.
        adIndex = AdUtil.getAdIndex(adIndex, ad.getAdId(), curAdvertBreak);
        AdvertBreakClip curAdvertBreakClip = AdUtil.getBreakClip(adIndex, curAdvertBreak);

        // Delegates to the base class overload with the resolved index and clip.
        this.updateStateOnAdStart(adIndex, curAdvertBreakClip);
    }

    public void updateStateOnAdEnd() {
        AdvertSessionManager mgr = this.extension.getSessionManager();
        if (mgr == null) {
            // Without a manager, a parked start event is dropped, so a later onSessionPrepared
            // does not replay it.
            this.pendingAdStartEvent = null;
            return;
        }

        this.updateStateOnAdEvent(new DorisAdEvent.AdEnded());
    }

    public void updateStateOnBreakEnd() {
        AdvertSessionManager mgr = this.extension.getSessionManager();
        if (mgr == null) {
            return;
        }

        AdvertSession session = mgr.getSession();
        // A null advert and null break mark that no ad is current; the break list itself is
        // republished as is.
        mgr.onAnalyticUpdate(null, null, session.getAdvertBreaks());
    }

    @Override
    public long reportAdPositionMs() {
        // Unlike the other methods here, the raw content position is passed on without
        // scaleTimelineToPlayheadMs.
        long playheadMs = this.extension.getExoPlayer().getContentPosition();
        return this.getAdPositionMs(playheadMs);
    }
}

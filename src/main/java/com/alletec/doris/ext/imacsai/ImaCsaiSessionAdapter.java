/*
 * Keeps the advert session's table of breaks and clips in step with IMA client-side ad playback
 * and the player timeline, and pushes each change to the session manager through onAnalyticUpdate.
 * handleTimelineChanged rebuilds the whole break array from the timeline's ad groups and reuses
 * clip data from the previous array. updateStateOnAdStartEnd fills in per-ad details from the
 * SDK's Ad as ads start and complete, and updateStateOnBreakEnd clears the current break. If no
 * session manager exists yet, a start event is parked in pendingAdStartEvent and replayed when
 * onSessionPrepared is called.
 */
package com.alletec.doris.ext.imacsai;

import androidx.media3.common.C;
import androidx.media3.common.Timeline;

import com.alletec.doris.common.ad.sdk.AdvertBreak;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip;
import com.alletec.doris.common.ad.sdk.AdvertBuilders;
import com.alletec.doris.common.ad.sdk.AdvertSession;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.common.ad.util.AdUtil;
import com.alletec.doris.extension.AdvertExtension;
import com.alletec.doris.extension.ad.BaseAdapter;
import com.alletec.doris.utils.DateTimeUtils;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;

public class ImaCsaiSessionAdapter extends BaseAdapter {

    /**
     * Holds only the latest start event that arrived before a session manager existed; a
     * completion arriving in that period clears it.
     */
    private AdEvent pendingAdStartEvent;

    public ImaCsaiSessionAdapter(AdvertExtension extension) {
        super(extension);
    }

    public void onSessionPrepared() {
        if (pendingAdStartEvent != null) {
            updateStateOnAdStartEnd(true, pendingAdStartEvent);
            pendingAdStartEvent = null;
        }
    }

    /**
     * start is true for an ad starting and false for one completing; the method returns early,
     * without touching the break table, while no session manager exists.
     */
    public void updateStateOnAdStartEnd(boolean start, AdEvent adEvent) {
        AdvertSessionManager sessionManager = extension.getSessionManager();
        if (sessionManager == null) {
            pendingAdStartEvent = start ? adEvent : null;
            return;
        }
        AdvertSession session = sessionManager.getSession();
        AdvertBreak[] advertBreaks = session.getAdvertBreaks();
        Ad ad = adEvent == null ? null : adEvent.getAd();
        AdvertBreak advertBreak = null;
        AdvertBreakClip advertClip = null;
        // get ad, break, clip indexes
        AdvertSession.AdvertInfo currentAdvertInfo = session.getCurrentAdInfo();
        // On completion the index is the session's current ad info minus one; on start, or when
        // there is no current ad info, it is the player's index within its ad group.
        int adIndex = !start && currentAdvertInfo != null ? currentAdvertInfo.adIndexInBreak - 1 :
            extension.getExoPlayer().getCurrentAdIndexInAdGroup();
        int breakIndex;
        // The break table is edited only when the event carries an Ad, and the break index is the
        // player's current ad group.
        if (ad != null) {
            breakIndex = extension.getExoPlayer().getCurrentAdGroupIndex();
            advertBreak = AdUtil.getAdBreak(breakIndex, advertBreaks);
            advertClip = AdUtil.getBreakClip(adIndex, advertBreak);
            if (advertBreak != null) {
                AdvertBuilders.BreakClipBuilder clipBuilder = new AdvertBuilders.BreakClipBuilder(advertClip)
                    .setAdId(ad.getAdId())
                    .setSkipOffsetMs(DateTimeUtils.secToMs(ad.getSkipTimeOffset()))
                    .setSequence(ad.getAdPodInfo().getAdPosition());
                // A clip that is missing or has no known duration (below 1 ms) is built from the
                // SDK's Ad. Its offset in the break comes from the break's totals up to adIndex,
                // and the break's duration grows by this ad's length. For example, a 10 s ad adds
                // 10000 ms.
                if (advertClip == null || advertClip.durationMs < 1) {
                    // dynamic ad, add clip
                    long durationMs = DateTimeUtils.secToMs(ad.getDuration());
                    clipBuilder.setBreakMs(advertBreak.startMs)
                        .setStartInBreakMs(advertBreak.getTotalAdDurationMs(adIndex))
                        .setDurationMs(durationMs);
                    advertBreak = new AdvertBuilders.BreakBuilder(advertBreak)
                        .setBreakClip(adIndex, clipBuilder)
                        .setDurationMs(advertBreak.getTotalAdDurationMs(Integer.MAX_VALUE) + durationMs)
                        .build();
                    // The rebuilt break is written back into the array that is passed to
                    // onAnalyticUpdate below.
                    advertBreaks[breakIndex] = advertBreak;
                } else {
                    // predefined ad, just update info
                    advertBreaks[breakIndex].adverts[adIndex] = clipBuilder.build();
                }
            }
        }
        // If no clip was resolved from the Ad, the session's current advert is used instead. On
        // completion a resolved clip is dropped, so no clip is reported as current.
        if (advertClip == null) {
            advertClip = session.getCurrentAdvert();
        } else if (!start) {
            advertClip = null;
        }
        // When no break was resolved, the session's current break is reported unchanged.
        sessionManager.onAnalyticUpdate(advertClip, advertBreak == null ? session.getCurrentBreak() : advertBreak, advertBreaks);
        if (start) {
            // On start, AdUtil.getAdIndex is given the ad id along with the player's index to pick
            // the clip. On completion, an AdEnded event without a source event goes through
            // updateStateOnAdEvent.
            int startAdIndex = AdUtil.getAdIndex(adIndex, ad != null ? ad.getAdId() : null, advertBreak);
            updateStateOnAdStart(startAdIndex, AdUtil.getBreakClip(startAdIndex, advertBreak));
        } else {
            updateStateOnAdEvent(ImaCsaiAdEventExKt.toAdEnded(null));
        }
    }

    /**
     * Reports no current clip or break while keeping the existing break array, and does nothing
     * before a session manager exists.
     */
    public void updateStateOnBreakEnd() {
        AdvertSessionManager sessionManager = extension.getSessionManager();
        if (sessionManager == null) {
            return;
        }
        sessionManager.onAnalyticUpdate(null, null, sessionManager.getSession().getAdvertBreaks());
    }

    @Override
    public void handleTimelineChanged(Timeline timeline) {
        AdvertSessionManager sessionManager = extension.getSessionManager();
        if (sessionManager == null) {
            return;
        }
        AdvertSession session = sessionManager.getSession();
        AdvertBreak[] oldAdvertBreaks = session.getAdvertBreaks();
        // A fresh array is built on every call; the old breaks are consulted only for fallback
        // clip data.
        AdvertBuilders.BreakArrayBuilder breakArrayBuilder = new AdvertBuilders.BreakArrayBuilder(oldAdvertBreaks.length);
        // get last playable duration
        timeline.getWindow(timeline.getLastWindowIndex(false), window);
        // The last window's duration caps break positions below; a value of zero or less disables
        // that cap.
        long endUs = window.getDurationUs();
        // The loop walks the period indexes spanned by the last window, whatever the variable name
        // suggests.
        for (int windowIndex = window.firstPeriodIndex; windowIndex <= window.lastPeriodIndex; windowIndex++) {
            timeline.getPeriod(windowIndex, period);
            // Ad groups below the removed count are skipped and never produce breaks.
            int skippedAdGroupCount = period.getRemovedAdGroupCount();
            int adGroupCount = period.getAdGroupCount();
            for (int groupIndex = skippedAdGroupCount; groupIndex < adGroupCount; groupIndex++) {
                long adGroupTimeUs = period.getAdGroupTimeUs(groupIndex);
                // A postroll marked as end-of-source is placed at the period's end, or skipped
                // when the period's duration is unknown.
                if (adGroupTimeUs == C.TIME_END_OF_SOURCE) {
                    if (period.durationUs == C.TIME_UNSET) {
                        continue;
                    } else {
                        adGroupTimeUs = period.durationUs;
                    }
                }
                // Converts the group time to window time; e.g. a group at 30 s in a period that
                // starts 5 s into the window gives 35 s.
                long adGroupTimeInWindowUs = adGroupTimeUs + period.getPositionInWindowUs();
                // limit to window
                if (adGroupTimeInWindowUs < 0 || endUs > 0 && adGroupTimeInWindowUs > endUs) {
                    continue;
                }
                int adCount = period.getAdCountInAdGroup(groupIndex);

                AdvertBuilders.BreakBuilder builder = breakArrayBuilder.appendAdvertBreak(new AdvertBuilders.BreakBuilder(adCount));

                long adGroupTimeMs = scaleTimelineToPlayheadMs(DateTimeUtils.usToMs(adGroupTimeInWindowUs));
                // The previous break is looked up by the scaled start time rendered as a string.
                AdvertBreak oldAdvertBreak = AdUtil.getAdBreak(String.valueOf(adGroupTimeMs), oldAdvertBreaks);
                long durationMs = 0L;
                for (int i = 0; i < adCount; ++i) {
                    AdvertBreakClip oldClip = AdUtil.getBreakClip(i, oldAdvertBreak);
                    // A duration known to the timeline takes precedence; otherwise the fallback
                    // below keeps the earlier value, or 0.
                    long clipDurationMs = DateTimeUtils.usToMs(period.getAdDurationUs(groupIndex, i));
                    if (clipDurationMs < 1) {
                        // fall back to the previously known duration
                        clipDurationMs = oldClip == null ? 0L : oldClip.durationMs;
                    }
                    builder.appendBreakClip(new AdvertBuilders.BreakClipBuilder(oldClip)
                        .setBreakMs(adGroupTimeMs)
                        .setStartInBreakMs(durationMs)
                        .setDurationMs(clipDurationMs)
                    );
                    // The running total gives each clip its offset in the break and, at the end,
                    // the break's duration; e.g. clips of 15000 and 10000 ms start at 0 and 15000,
                    // and the break lasts 25000 ms.
                    durationMs += clipDurationMs;
                }
                builder.setStartMs(adGroupTimeMs)
                    .setDurationMs(durationMs);
            }
        }
        // The current advert and break are passed on unchanged; only the break array is replaced.
        sessionManager.onAnalyticUpdate(session.getCurrentAdvert(), session.getCurrentBreak(), breakArrayBuilder.build());
    }

    @Override
    public long reportAdPositionMs() {
        // Returns -1 when no ad is playing, otherwise the player's current position.
        return isPlayingAd() ? extension.getExoPlayer().getCurrentPosition() : -1;
    }

}

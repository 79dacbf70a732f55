/*
 * Turns Velnodex SSAI ad data into the Doris advert model held by the extension's
 * AdvertSessionManager. onNewAdPlaybackState rebuilds the linear break and clip list from an
 * AdPlaybackState and the matching AdBreak list. onNewNonLinearAds reports static non-linear
 * creatives, and the updateState methods report which break and clip is playing. Updates that
 * arrive before the session manager exists are held in two pending fields and replayed when
 * onSessionPrepared is called.
 */
package com.alletec.doris.ext.yossai;

import android.util.Pair;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.Timeline;

import com.alletec.doris.common.ad.sdk.AdvertBreak;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip;
import com.alletec.doris.common.ad.sdk.AdvertBuilders;
import com.alletec.doris.common.ad.sdk.AdvertSession;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.common.ad.util.AdUtil;
import com.alletec.doris.extension.ad.BaseAdapter;
import com.alletec.doris.utils.DateTimeUtils;
import com.velnodex.admanagement.AdBreak;
import com.velnodex.admanagement.Advert;
import com.velnodex.admanagement.LinearCreative;
import com.velnodex.admanagement.NonLinearCreative;
import com.velnodex.admanagement.Resource;
import com.velnodex.admanagement.Session;

import java.util.List;

public class YoSsaiSessionAdapter extends BaseAdapter {

    /**
     * Holds only the latest AdPlaybackState received while there was no session manager; an
     * earlier buffered one is overwritten.
     */
    private Pair<AdPlaybackState, List<AdBreak>> pendingAdState;

    /**
     * Holds only the most recent non-linear breaks received before the session manager existed.
     */
    private List<AdBreak> pendingNonLinearBreaks;

    public YoSsaiSessionAdapter(ExoDorisYoSsaiExtension extension) {
        super(extension);
    }

    public void onSessionPrepared(String sessionId) {
        if (pendingAdState != null) {
            onNewAdPlaybackState(sessionId, pendingAdState.first, pendingAdState.second);
            pendingAdState = null;
        }
        if (pendingNonLinearBreaks != null) {
            // The field is cleared before the call, so if the manager is still missing, the breaks
            // are buffered again rather than lost.
            List<AdBreak> breaks = pendingNonLinearBreaks;
            pendingNonLinearBreaks = null;
            onNewNonLinearAds(breaks);
        }
    }

    public void onNewAdPlaybackState(String sessionId, AdPlaybackState adPlaybackState, List<AdBreak> adBreakList) {
        AdvertSessionManager sessionManager = extension.getSessionManager();
        if (sessionManager == null) {
            // Buffer this AdPlaybackState until the session manager is available.
            pendingAdState = Pair.create(adPlaybackState, adBreakList);
            return;
        }

        // A null AdPlaybackState yields an empty break list, which still replaces the session's
        // breaks in the update at the end.
        int adGroupCount = adPlaybackState == null ? 0 : adPlaybackState.adGroupCount;
        AdvertSession session = sessionManager.getSession();
        session.setSessionId(sessionId);
        AdvertBreak[] oldAdvertBreaks = session.getAdvertBreaks();
        AdvertBuilders.BreakArrayBuilder newAdvertBreaks = new AdvertBuilders.BreakArrayBuilder(adGroupCount);
        long startMs = 0;
        long durationMs = 0;
        // adBreakList is read by ad group index, so it must line up one-to-one with the ad groups,
        // including groups that are skipped here.
        for (int adGroupIndex = 0; adGroupIndex < adGroupCount; adGroupIndex++) {
            AdPlaybackState.AdGroup adGroup = adPlaybackState.getAdGroup(adGroupIndex);
            // Groups with no ads produce no AdvertBreak, so a break's position in the built array
            // can be lower than its ad group index.
            if (adGroup.count < 1) {
                continue;
            }

            AdBreak ssaiBreak = adBreakList.get(adGroupIndex);
            durationMs = 0;
            startMs = DateTimeUtils.usToMs(adGroup.timeUs);
            // An existing break with the same start time, matched as a millisecond string, seeds
            // the builder and carries over its state. Each clip likewise reuses the old clip at
            // the same index.
            AdvertBreak oldBreak = AdUtil.getAdBreak(String.valueOf(startMs), oldAdvertBreaks);
            AdvertBuilders.BreakBuilder builder = newAdvertBreaks.appendAdvertBreak(new AdvertBuilders.BreakBuilder(oldBreak));
            // durationMs sums the clip lengths: clips of 15000 and 30000 ms start at 0 and 15000
            // ms in the break, and the break lasts 45000 ms. The break must hold at least
            // adGroup.count adverts.
            for (int clipIndex = 0; clipIndex < adGroup.count; clipIndex++) {
                long clipDurationMs = DateTimeUtils.usToMs(adGroup.durationsUs[clipIndex]);
                Advert advert = ssaiBreak.getAdverts().get(clipIndex);
                AdvertBreakClip.VastIcon icon = ExoDorisYoSsaiUtil.convertAdChoices(ExoDorisYoSsaiUtil.getAdChoicesIcon(advert), advert);
                LinearCreative linearCreative = advert.getLinearCreative();
                AdvertBreakClip oldClip = AdUtil.getBreakClip(clipIndex, oldBreak);
                AdvertBuilders.BreakClipBuilder clipBuilder = new AdvertBuilders.BreakClipBuilder(oldClip).setAdId(advert.getIdentifier());
                builder
                        .setBreakClip(clipIndex, clipBuilder
                                .setSequence(clipIndex + 1)
                                .setStartInBreakMs(durationMs)
                                .setDurationMs(clipDurationMs)
                                .setSkipOffsetMs(advert.getSkipOffset())
                                .setAdChoices(new AdvertBuilders.VastIconBuilder(icon))
                                .setClickThrough(new AdvertBuilders.ClickThroughBuilder()
                                        .setClickThroughUrl(linearCreative == null ? null : linearCreative.getClickThroughUrl())));
                durationMs += clipDurationMs;
            }
            builder.setBreakId(ssaiBreak.getIdentifier()).setStartMs(startMs).setDurationMs(durationMs);
        }
        // The current advert and break are passed on unchanged, so only the break list is
        // replaced.
        sessionManager.onAnalyticUpdate(session.getCurrentAdvert(), session.getCurrentBreak(), newAdvertBreaks.build());
    }

    /**
     * Hands the static images of the session's non-linear adverts (the pause ads) to the session
     * manager.
     */
    public void onNewNonLinearAds(List<AdBreak> nonLinearBreaks) {
        // Buffered breaks are replaced by each later call made while the manager is missing.
        AdvertSessionManager sessionManager = extension.getSessionManager();
        if (sessionManager == null) {
            // Buffer these breaks until the session manager is available.
            pendingNonLinearBreaks = nonLinearBreaks;
            return;
        }
        // Only creatives with a STATIC resource are included, flattened across all breaks and
        // adverts in list order.
        AdvertBuilders.NonLinearArrayBuilder arrayBuilder = new AdvertBuilders.NonLinearArrayBuilder(0);
        for (AdBreak adBreak : nonLinearBreaks) {
            for (Advert advert : adBreak.getAdverts()) {
                for (NonLinearCreative creative : advert.getNonLinearCreatives(Resource.ResourceType.STATIC)) {
                    Resource resource = creative.getResource(Resource.ResourceType.STATIC);
                    arrayBuilder.appendAdvertNonLinear(new AdvertBuilders.NonLinearClipBuilder()
                            .setAdId(advert.getIdentifier())
                            .setCreativeId(creative.getCreativeIdentifier())
                            .setResourceType(resource.getCreativeType())
                            .setResourceUrl(resource.getStringData())
                            .setClickThrough(new AdvertBuilders.ClickThroughBuilder()
                                    .setClickThroughUrl(creative.getClickThroughUrl())));
                }
            }
        }
        sessionManager.onNonLinearAdsUpdate(false, arrayBuilder.build());
    }

    public void updateStateOnAdStart(Advert ad, AdBreak adBreak, Session session) {
        AdvertSessionManager sessionManager = extension.getSessionManager();
        if (sessionManager == null) {
            return;
        }

        AdvertBreak[] advertBreaks = sessionManager.getSession().getAdvertBreaks();
        // The break index skips breaks with no adverts, to match the built AdvertBreak array.
        // Either index is -1 when nothing matches, and that -1 is handed to the AdUtil lookups as
        // is.
        int breakIndex = getBreakIndex(adBreak, session);
        int adIndex = getAdIndex(ad, adBreak);
        AdvertBreakClip clip = AdUtil.getBreakClip(adIndex, AdUtil.getAdBreak(breakIndex, advertBreaks));
        updateStateOnAdStart(adIndex, clip);
    }

    public void updateStateOnBreakEnd() {
        AdvertSessionManager sessionManager = extension.getSessionManager();
        if (sessionManager == null) {
            return;
        }

        AdvertSession session = sessionManager.getSession();
        // Reports no current advert or break while resending the session's existing break list.
        sessionManager.onAnalyticUpdate(null, null, session.getAdvertBreaks());
    }

    @Override
    public void handleTimelineChanged(Timeline timeline) { }

    @Override
    public long reportAdPositionMs() {
        // The base class turns the content position into an ad position.
        long contentMs = extension.getExoPlayer().getContentPosition();
        return getAdPositionMs(contentMs);
    }

    /**
     * Finds the position of adBreak among the session's linear breaks, matched by start time and
     * counting only breaks that have adverts. For stored breaks [empty, A, B], a break starting
     * with B yields 2 - 1 = 1. Returns -1 for a null break, a null session or no match.
     */
    private int getBreakIndex(AdBreak adBreak, Session session) {
        int num = 0;
        List<AdBreak> breakList = session == null ? null : session.getAdBreaks(AdBreak.BreakType.LINEAR);
        int total = breakList == null ? 0 : breakList.size();
        if (adBreak != null && total >= 1) {
            int ignore = 0;
            while (num < total) {
                AdBreak storedBreak = breakList.get(num);
                if (storedBreak.getAdverts().size() == 0) {
                    ignore++;
                } else if (adBreak.getStart() == storedBreak.getStart()) {
                    return num - ignore;
                }
                num++;
            }
        }
        return -1;
    }

    /**
     * Finds the index of ad within adBreak's adverts, matched by start time; returns -1 for a null
     * input or no match.
     */
    private int getAdIndex(Advert ad, AdBreak adBreak) {
        int num = 0;
        int total = adBreak == null ? 0 : adBreak.getAdverts().size();
        if (ad != null && total >= 1) {
            while (num < total) {
                if (ad.getStart() == adBreak.getAdverts().get(num).getStart()) {
                    return num;
                }
                num++;
            }
        }
        return -1;
    }
}

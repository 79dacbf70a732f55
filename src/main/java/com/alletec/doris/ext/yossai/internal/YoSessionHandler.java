package com.alletec.doris.ext.yossai.internal;

import static com.alletec.doris.utils.DateTimeUtils.msToS;
import static com.alletec.doris.utils.DateTimeUtils.msToUs;
import static com.alletec.doris.utils.DateTimeUtils.usToS;

import android.net.Uri;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Log;

import com.velnodex.admanagement.AdBreak;
import com.velnodex.admanagement.Advert;
import com.velnodex.admanagement.Session;

import java.util.List;

public class YoSessionHandler {
    private static final String TAG = "YoSsaiSessionHandler";

    /**
     * Allowed gap of 0.6 s between a corrected break start and the stored ad group time before
     * updateWithSession rebuilds.
     */
    private static final long MAX_PLAYBACK_OFFSET_US = 600000L;
    private static final long CHECK_NEW_BREAKS_FREQUENCY_MS = 18000L;

    private final YoTimeManager yoTimeManager;

    private String curSessionId = "";
    /**
     * Session creation time after which setupWithSession rebuilds even when the break count is
     * unchanged; zero lets the next session with a positive creation time rebuild.
     */
    private long nextCheckTimeMs;

    protected YoSessionHandler(YoTimeManager yoTimeManager) {
        this.yoTimeManager = yoTimeManager;
    }

    protected void reset() {
        yoTimeManager.setAdPlaybackState(null);
        curSessionId = "";
        nextCheckTimeMs = 0L;
    }

    protected void setupWithSession(long sessionCreateTimeMs, Session session) {
        if(session == null)
            return;

        curSessionId = session.getIdentifier() == null ? "" : session.getIdentifier();

        List<AdBreak> sdkBreaks = session.getAdBreaks(AdBreak.BreakType.LINEAR);
        // With no linear breaks the existing ad state is kept, but the throttle is cleared.
        if (sdkBreaks == null || sdkBreaks.isEmpty()) {
            nextCheckTimeMs = 0L;
            return;
        }

        // check if there is any new ad break
        if (sessionCreateTimeMs != C.TIME_UNSET) {
            AdPlaybackState adState = yoTimeManager.getAdPlaybackState();
            int oldBreakCount = adState != null ? adState.adGroupCount : 0;
            boolean isBreakCountChanged = oldBreakCount != sdkBreaks.size();
            // With nextCheckTimeMs at 90,000, a session created at 100,000 rebuilds and moves the
            // next check to 118,000; one created at 110,000 with the same break count is skipped.
            // An unset creation time always rebuilds.
            boolean needCheckNewBreaks = sessionCreateTimeMs > nextCheckTimeMs || isBreakCountChanged;
            nextCheckTimeMs = sessionCreateTimeMs + CHECK_NEW_BREAKS_FREQUENCY_MS;
            if (!needCheckNewBreaks)
                return;
        }

        setupNewState(sdkBreaks);
    }

    protected void updateWithSession(Session session) {
        if (session == null)
            return;

        List<AdBreak> sdkBreaks = session.getAdBreaks(AdBreak.BreakType.LINEAR);
        if (sdkBreaks == null || sdkBreaks.isEmpty())
            return;

        AdPlaybackState adState = yoTimeManager.getAdPlaybackState();
        int adGroupCount = adState == null ? 0 : adState.adGroupCount;
        // Any structural difference (break count here, then break start, ad count or ad id)
        // discards the state and rebuilds it from the session instead of patching it.
        if (adGroupCount != sdkBreaks.size()) {
            Log.d(TAG, String.format("need to reset ads state for abnormal break count, changed from %d to %d.", adGroupCount, sdkBreaks.size()));
            setupNewState(sdkBreaks);
            return;
        }

        boolean isAdStateChanged = false;
        // adapt each ad and break
        for (int i = 0; i < adGroupCount; i++) {
            AdPlaybackState.AdGroup adGroup = adState.getAdGroup(i);
            AdBreak sdkBreak = sdkBreaks.get(i);
            long expectedStartUs = msToUs(sdkBreak.getStart());

            // need to reset if the start given by the ads is too far from the playback state
            long startUsBySdkAds = getBreakStartUsBySdkAds(sdkBreak);
            // Drift is checked only when the advert timings disagree with the break start, because
            // only then was the stored time taken from the adverts.
            if (expectedStartUs != startUsBySdkAds && Math.abs(startUsBySdkAds - adGroup.timeUs) > MAX_PLAYBACK_OFFSET_US) {
                Log.d(TAG, String.format("need to reset ads state for abnormal break start, sdkBreak %.3f, sdkAds %.3f, adPlayback %.3f, break#%d-%d.",
                        usToS(expectedStartUs), usToS(startUsBySdkAds), usToS(adGroup.timeUs), i+1, adGroupCount));
                setupNewState(sdkBreaks);
                return;
            }else{
                // An ad group whose count is unknown reports a negative count, so it is treated as
                // having no ads.
                int oldAdCount = Math.max(adGroup.count, 0);
                int newAdCount = sdkBreak.getAdverts().size();
                // need to reset if having wrong ad count
                if (oldAdCount != newAdCount) {
                    Log.d(TAG, String.format("need to reset ads state for abnormal ad count, changed from %d to %d, break#%d-%d.", oldAdCount, newAdCount, i + 1, adGroupCount));
                    setupNewState(sdkBreaks);
                    return;
                }

                for (int j = 0; j < newAdCount; j++) {
                    String adId = "";
                    MediaItem adMedia = adGroup.mediaItems == null || adGroup.mediaItems.length <= j ? null : adGroup.mediaItems[j];
                    MediaItem.LocalConfiguration localConfig = adMedia == null ? null : adMedia.localConfiguration;
                    Uri uri = localConfig == null ? null : localConfig.uri;
                    if (uri != null)
                        adId = uri.toString().substring(5);
                    Advert yoAd = sdkBreak.getAdverts().get(j);
                    // need to be reset if id not matched for each element
                    if (!adId.equals(yoAd.getIdentifier())) {
                        Log.d(TAG, String.format("need to reset ads state for abnormal ad id, changed from (%s) to (%s), ad#%d-break#%d-%d.", adId, yoAd.getIdentifier(), j + 1, i + 1, adGroupCount));
                        setupNewState(sdkBreaks);
                        return;
                    }

                    // Active adverts map to available and inactive ones to played, and the manager
                    // is updated once, after all breaks, only if some state moved.
                    int targetState = yoAd.isActive() ? AdPlaybackState.AD_STATE_AVAILABLE : AdPlaybackState.AD_STATE_PLAYED;
                    // update state if different
                    if (adGroup.states[j] != targetState) {
                        Log.i(TAG, String.format("update ad state to %s, %s, ad#%d-break#%d-%d.", yoAd.isActive() ? "unplayed" : "played", adId, j + 1, i + 1, adGroupCount));
                        // Returning an ad to available goes through its media item, since setting
                        // the item is what marks it available.
                        if (targetState == AdPlaybackState.AD_STATE_AVAILABLE)
                            adState = adState.withAvailableAdMediaItem(i, j, MediaItem.fromUri("id://" + adId));
                        else
                            adState = adState.withPlayedAd(i, j);
                        isAdStateChanged = true;
                    }
                }
            }
        }
        if (isAdStateChanged) yoTimeManager.setAdPlaybackState(adState);
    }

    private void setupNewState(List<AdBreak> sdkBreaks){
        // Break starts are measured against the current timeline start in microseconds, which only
        // live sessions add in.
        long[] adjustedStarts = getAdjustedBreaksStartUs(msToUs(yoTimeManager.scaleTimelineToYoTimeMs(0L)), sdkBreaks);
        AdPlaybackState newState = new AdPlaybackState(yoTimeManager.getShortId(), adjustedStarts);

        for (int i = 0; i < sdkBreaks.size(); i++) {
            AdBreak sdkBreak = sdkBreaks.get(i);
            int adCount = sdkBreak.getAdverts().size();
            // Breaks without adverts keep an unset ad count and get no media items or durations.
            if(adCount == 0)
                continue;

            newState = newState.withAdCount(i, adCount);

            long[] durationUs = new long[adCount];
            for (int j = 0; j < adCount; j++) {
                Advert sdkAd = sdkBreak.getAdverts().get(j);
                // set id first, then mark as played if the ad is no longer active
                newState = newState.withAvailableAdMediaItem(i, j, MediaItem.fromUri("id://" + sdkAd.getIdentifier()));
                // Setting the media item marks the ad available, so the played mark has to follow
                // it to take effect.
                if(!sdkAd.isActive())
                    newState = newState.withPlayedAd(i, j);

                durationUs[j] = msToUs(sdkAd.getDuration());
            }
            newState = newState.withAdDurationsUs(i, durationUs);
        }

        yoTimeManager.setNewAdPlaybackState(newState, sdkBreaks);
        Log.i(TAG, "create ads state, " + yoTimeManager.getTimelineString() + " - " + newState);
    }

    private long[] getAdjustedBreaksStartUs(long startUs, List<AdBreak> sdkBreaks) {
        int sdkBreakSize = sdkBreaks.size();
        long[] adjustedStarts = new long[sdkBreakSize];

        // For live, a timeline start of 5,000,000 us and a break at 30,000 ms give 35,000,000 us;
        // VOD keeps 30,000,000 us.
        Session.PlaybackMode playbackMode = yoTimeManager.getPlaybackMode();
        for (int i = 0; i < sdkBreakSize; i++) {
            AdBreak sdkBreak = sdkBreaks.get(i);
            // just to be noted that we need to adapt for improper break start sometimes
            long expectedStartUs = msToUs(sdkBreak.getStart());
            long startUsBySdkAds = getBreakStartUsBySdkAds(sdkBreak);

            // When the adverts do not line up with the break start, their start is used as is,
            // without the live timeline offset.
            if(expectedStartUs != startUsBySdkAds){
                Log.d(TAG, String.format("find abnormal break start - sdkBreak %.3f, sdkAds %.3f, break#%d-%d.",
                        usToS(expectedStartUs), usToS(startUsBySdkAds), i + 1, sdkBreakSize));
                adjustedStarts[i] = startUsBySdkAds;
            }else{
                // for live, offset by the timeline start
                adjustedStarts[i] = playbackMode == Session.PlaybackMode.LIVE
                        ? startUs + expectedStartUs
                        : expectedStartUs;
            }
        }

        return adjustedStarts;
    }

    /**
     * Expects each advert to start where the previous one ended, beginning at the break start, and
     * returns the break start plus the first gap found. A break at 60,000 ms whose first advert
     * starts at 61,000 ms gives 61,000,000 us. If that advert instead starts at 60,000 ms, lasts
     * 15,000 ms, and the next starts at 75,500 ms, the result is 60,500,000 us.
     */
    private long getBreakStartUsBySdkAds(AdBreak sdkBreak){
        int sdkAdSize = sdkBreak.getAdverts().size();
        long start = msToUs(sdkBreak.getStart());
        if(sdkAdSize == 0)
            return start;

        // Holds the expected start of the next advert, not a duration.
        long lastDuration = start;
        for (int i = 0; i < sdkAdSize; i++) {
            Advert sdkAd = sdkBreak.getAdverts().get(i);
            long tempDur = msToUs(sdkAd.getStart()) - lastDuration;
            if(tempDur != 0)
                return start + tempDur;
            lastDuration += msToUs(sdkAd.getDuration());
        }

        return start;
    }

    protected String getSessionId() {
        return curSessionId;
    }

    protected void debugFragments(){
        long startPositionMs = yoTimeManager.scaleTimelineToYoTimeMs(0L);
        long endPositionMs = yoTimeManager.getWindowEndTimeMs();
        Log.d(TAG, String.format("debugFragments [%.3f, %.3f]", msToS(startPositionMs), msToS(endPositionMs)));

        // Steps from the window start to its end one fragment at a time, each step jumping to the
        // end of the fragment just fetched.
        while (startPositionMs < endPositionMs) {
            YoTimeManager.YoTimeFragment curFrag = yoTimeManager.getCurrentFragment(startPositionMs);
            startPositionMs = curFrag.endTimeMs;
            Log.d(TAG, String.format("Fragment %s [%.3f, %.3f]", curFrag.isAd ? "ad" : "content",
                    msToS(curFrag.startTimeMs), msToS(curFrag.endTimeMs)));
        }
    }
}

/*
 * Bridges MediaTailor SDK ad callbacks to the player's ad events, the ad overlay view and the
 * session adapter. Non-linear ad, new ad, ad start and ad end callbacks are forwarded to the
 * extension's session adapter. Start, end and quartile callbacks also pass through handleAdEvent,
 * which turns them into break-started, ad-started, ad-ended and break-ended events by comparing
 * them with the shared state in curBreakPlayheadMs and curAd. lastAdPlayheadMs records how far ad
 * playback has reached, so late onNewAd callbacks for earlier positions are dropped.
 * onSessionPrepared and release reset that state; setupAdSession and release also reset the
 * adapter and hide the overlay.
 */
package com.alletec.doris.ext.mediatailor.ssai;

import android.text.TextUtils;

import androidx.media3.common.C;
import androidx.media3.common.util.Log;

import com.amazon.mediatailorsdk.AdData;
import com.amazon.mediatailorsdk.AdObserver;
import com.amazon.mediatailorsdk.AdTrackingEvent;
import com.amazon.mediatailorsdk.NonLinearAdsData;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip;
import com.alletec.doris.common.ad.sdk.AdvertSession;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.common.ad.ui.DorisAdOverlayView;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.utils.DateTimeUtils;
import com.alletec.doris.utils.ScreenUtils;

public class AmtSsaiAdObserver extends AdObserver implements AdvertSessionManager.EventListener {
    private static final String TAG = "AmtSsaiAdObserver";

    /**
     * Furthest ad position reached, in ms. It only moves forward until onSessionPrepared or
     * release sets it to C.TIME_UNSET.
     */
    private long lastAdPlayheadMs;
    /**
     * Avail start of the break in play, or C.TIME_UNSET after resetAdState; isPlayingAd reads it.
     */
    private long curBreakPlayheadMs;
    private AdData curAd;
    private AdvertBreakClip.VastIcon curAdChoices;

    private final DorisAdOverlayView adOverlayView;
    private final boolean disableIconOnTv;

    private final ExoDorisAmtSsaiExtension extension;

    public AmtSsaiAdObserver(boolean disableIconOnTv, ExoDorisAmtSsaiExtension extension, DorisAdOverlayView adOverlayView) {
        this.disableIconOnTv = disableIconOnTv;
        this.extension = extension;
        this.adOverlayView = adOverlayView;
    }

    /**
     * Ad Observer events
     */

    @Override
    public void onNewNonLinearAds(NonLinearAdsData nonLinearAdsData) {
        Log.d(TAG, "observer onNewNonLinearAds, " + ExoDorisAmtSsaiUtil.toText(nonLinearAdsData) + ", " + this.getTimelineString());
        extension.getSessionAdapter().onNewNonLinearAds(nonLinearAdsData);
    }

    @Override
    public void onNewAd(AdData adData, boolean isAdBreak) {
        Log.d(TAG, "observer onNewAd, isReplacement " + isAdBreak + ", " + ExoDorisAmtSsaiUtil.toText(adData) + ", " + this.getTimelineString());
        long adStartMs = ExoDorisAmtSsaiUtil.getTimeMs(adData.getAvailStart());
        // Stale check: with lastAdPlayheadMs at 120000, an avail starting at 90000 is ignored,
        // while an equal start passes without moving the mark.
        if (this.lastAdPlayheadMs > adStartMs) {
            Log.d(TAG, String.format("ignore outdated onNewAd, ad play-head (%.3f vs %.3f)", DateTimeUtils.msToS(adStartMs), DateTimeUtils.msToS(lastAdPlayheadMs)));
            return;
        } else if (adStartMs > this.lastAdPlayheadMs) {
            lastAdPlayheadMs = adStartMs;
        }
        extension.getSessionAdapter().onNewAd(adData);
    }

    @Override
    public void onAdStart(AdData adData, double v, double v1) {
        Log.d(TAG, "observer onAdStart, " + ExoDorisAmtSsaiUtil.toDetail(adData) + ", " + this.getTimelineString());
        long adStartMs = getStart(adData);
        if (adStartMs > this.lastAdPlayheadMs) {
            // Stored one ms past the ad start, so an onNewAd whose avail start equals this ad's
            // start (e.g. both 30000) is then treated as outdated.
            this.lastAdPlayheadMs = adStartMs + 1;
        }

        // Marks the break (if new) and this ad as started before the overlay is set up.
        this.handleAdEvent(true, true, adData);
        // With dynamic updates, -1 is passed in place of the ad's skip offset.
        long skipOffsetMs = extension.isDynamicUpdate() ? -1 : ExoDorisAmtSsaiUtil.getTimeMs(adData.getSkipOffset());
        String videoClickThrough = adData.getVideoClickThrough();
        adOverlayView.enableFocusOnSkipButton(ScreenUtils.isTv(adOverlayView.getContext()));
        adOverlayView.setSkipOffset(ExoDorisAmtSsaiUtil.getTimeMs(adData.getDuration()), skipOffsetMs);
        adOverlayView.setAdChoicesIcon(disableIconOnTv ? null : this.getAdChoices());
        // "Learn more" shows only when a click-through exists and the device is not a TV.
        adOverlayView.showLearnMoreText(!TextUtils.isEmpty(videoClickThrough) && !ScreenUtils.isTv(adOverlayView.getContext()));

        extension.getSessionAdapter().onAdStart(adData);
    }

    @Override
    public void onAdEnd(AdData adData) {
        Log.d(TAG, "observer onAdEnd, " + ExoDorisAmtSsaiUtil.toText(adData) + ", " + this.getTimelineString());
        // The ad's end position raises the mark, as the ad start does in onAdStart.
        long adEndMs = ExoDorisAmtSsaiUtil.getTimeMs(adData.getStart() + adData.getDuration());
        if (adEndMs > this.lastAdPlayheadMs) {
            this.lastAdPlayheadMs = adEndMs;
        }

        // The break continues while ads remain: with 3 ads, index 1 gives 3 > 2 and keeps the
        // break, while index 2 gives 3 > 3, which is false, and ends it.
        this.handleAdEvent(adData.getAvailAdCount() > adData.getAvailAdIndex() + 1, false, adData);
        adOverlayView.showLearnMoreText(false);

        extension.getSessionAdapter().onAdEnd(adData);
    }

    @Override
    public void onAdProgress(AdData adData, double currentT, double totalT) {
        // Converted to 1-based for display.
        int curAdIdx = adData.getAvailAdIndex() + 1;
        long totalAds = adData.getAvailAdCount();
        // A negative current time counts as 0 and the result never drops below 0, e.g. a 15000 ms
        // ad at 4200 ms leaves 10800 ms.
        long timeLeftMs = Math.max(0, ExoDorisAmtSsaiUtil.getTimeMs(adData.getDuration()) - Math.max(0, ExoDorisAmtSsaiUtil.getTimeMs(currentT)));
        adOverlayView.updateAdsProgress(curAdIdx, totalAds, timeLeftMs);
    }

    @Override
    public void onAdClick(AdData adData) {
        Log.d(TAG, "observer onAdClick, " + ExoDorisAmtSsaiUtil.toText(adData));
    }

    @Override
    public void onAdTrackingEvent(AdData adData, AdTrackingEvent adTrackingEvent) {
        Log.d(TAG, "observer onAdTrackingEvent, " + adTrackingEvent + ", " + ExoDorisAmtSsaiUtil.toText(adData) + ", " + this.getTimelineString());
        switch (adTrackingEvent) {
            case LOADED:
                dispatchAdEvent(AdDataExKt.toAdLoaded(adData, getSession()));
                break;
            case FIRST_QUARTILE:
                // Quartiles repeat the start handling, so a missed onAdStart still yields break
                // and ad start events; for an ad already current, handleAdEvent finds no change
                // and dispatches nothing.
                handleAdEvent(true, true, adData);
                dispatchAdEvent(AdDataExKt.toAdFirstQuartile(adData));
                break;
            case MID_POINT:
                handleAdEvent(true, true, adData);
                dispatchAdEvent(AdDataExKt.toAdMidpoint(adData));
                break;
            case THIRD_QUARTILE:
                handleAdEvent(true, true, adData);
                dispatchAdEvent(AdDataExKt.toAdThirdQuartile(adData));
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdBeaconResponse(AdData adData, AdData.TrackingEvent trackingEvent, String s, int i) {
        // take no action
    }

    @Override
    public void onAdLoad(AdData adData) {
        // take no action
    }

    /**
     * internal class-specific logic
     */

    void setupAdSession() {
        this.extension.getSessionAdapter().reset();
        this.setOverlayEnabled(false);
    }

    void release() {
        // Beyond what setupAdSession does, release also clears the ad state and the playhead mark.
        this.resetAdState();
        this.lastAdPlayheadMs = C.TIME_UNSET;
        this.extension.getSessionAdapter().reset();
        this.setOverlayEnabled(false);
    }

    /**
     * Leaves the overlay and its visibility as they are, unlike setupAdSession and release.
     */
    void onSessionPrepared() {
        this.resetAdState();
        this.lastAdPlayheadMs = C.TIME_UNSET;
        this.extension.getSessionAdapter().onSessionPrepared();
    }

    AdData getCurAd() {
        return curAd;
    }

    AdvertBreakClip.VastIcon getAdChoices() {
        return curAdChoices;
    }

    boolean isPlayingAd() {
        return curBreakPlayheadMs != C.TIME_UNSET;
    }

    String getTimelineString() {
        return extension.getSeekHandler().getTimelineString();
    }

    void dispatchAdEvent(DorisAdEvent adEvent) {
        this.extension.getAdHandler().handleAdEvent(adEvent);
    }

    private void setOverlayEnabled(boolean enabled) {
        adOverlayView.setOverlayEnabled(enabled);
        if (enabled) {
            adOverlayView.show();
        } else {
            adOverlayView.hide();
        }
    }

    private void resetAdState() {
        curAd = null;
        curBreakPlayheadMs = C.TIME_UNSET;
        curAdChoices = null;
    }

    // Central place for ad break start/end and ad start/end events;
    // `pendingAds` tells whether the break goes on, `isAdStarted` whether `data` is starting or ending.
    private void handleAdEvent(boolean pendingAds, boolean isAdStarted, AdData data) {
        // Null when the extension has no session manager; the break and ad start events are then
        // built with a null session.
        AdvertSession session = getSession();

        // A break edge is a mismatch between being in a break and having ads pending: entering
        // when not in a break with pendingAds true, leaving when in a break with it false.
        boolean breakChanged = isPlayingAd() != pendingAds;
        // Ads are told apart by start time; when ending, the left side is getStart(null). It is
        // computed before curAd is overwritten below, so entering a break still dispatches ad
        // started for the same data.
        boolean adChanged = getStart(isAdStarted ? data : null) != getStart(curAd);

        if (breakChanged && pendingAds) {
            // entering ad break from content playback
            curBreakPlayheadMs = ExoDorisAmtSsaiUtil.getTimeMs(data.getAvailStart());
            curAd = data;
            dispatchAdEvent(AdDataExKt.toAdBreakStarted(data, session));
            setOverlayEnabled(true);
        }

        if (adChanged) {
            // dispatch ad started or ad ended
            if (isAdStarted) {
                // Only a starting ad becomes current; an ending ad stays in curAd until the next
                // ad starts or the break ends.
                curAd = data;
                curAdChoices = ExoDorisAmtSsaiUtil.getAdChoice(data).build();
            }
            dispatchAdEvent(isAdStarted ? AdDataExKt.toAdStarted(data, session) : AdDataExKt.toAdEnded(data));
        }

        if (breakChanged && !pendingAds) {
            // leaving ad break for content playback
            dispatchAdEvent(AdDataExKt.toAdBreakEnded(data));
            // Clears curAd and sets curBreakPlayheadMs to C.TIME_UNSET, so isPlayingAd turns
            // false; the last ad's end thus yields ad ended, then break ended.
            resetAdState();
            setOverlayEnabled(false);
            // The seek handler is told only after the overlay is hidden.
            extension.getSeekHandler().onAdvertBreakEnd();
        }
    }

    private long getStart(AdData data) {
        // A null ad passes null to getTimeMs, so a missing ad compares as one fixed value.
        return ExoDorisAmtSsaiUtil.getTimeMs(data == null ? null : data.getStart());
    }

    private AdvertSession getSession() {
        if (extension.getSessionManager() == null) {
            return null;
        }
        return extension.getSessionManager().getSession();
    }
}

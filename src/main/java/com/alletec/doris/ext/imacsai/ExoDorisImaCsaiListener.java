/*
 * Translates IMA client-side ad SDK callbacks into DorisAdEvent objects, dispatches them through
 * the owning extension, and mirrors ad start, ad end, quartile and break-end progress into the
 * extension's session adapter. onAdEvent routes each event type either straight to a converter in
 * ImaCsaiAdEventExKt or through handleAdEvent. handleAdEvent compares the incoming break and ad
 * state with the remembered isInAdBreak and adId fields to produce break-started, ad-started,
 * ad-ended and break-ended events. Those two fields are the only state kept between callbacks, and
 * reset clears them so tracking restarts outside any break.
 */
package com.alletec.doris.ext.imacsai;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Log;

import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.utils.ObjectUtils;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;

/** Listens for SDK events, and sends their corresponding events. */
public class ExoDorisImaCsaiListener implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {
    private static final String TAG = "ExoDorisImaCsaiListener";

    /**
     * Receives every dispatched event; its sessionAdapter is also updated directly for start,
     * completion, quartile and break-end events.
     */
    private final ExoDorisImaCsaiExtension extension;

    /** True if an ad break is currently in progress. */
    private boolean isInAdBreak;
    /** The current ad ID, or null if not in an ad. */
    private String adId;

    public ExoDorisImaCsaiListener(ExoDorisImaCsaiExtension extension) {
        this.extension = extension;
    }

    /** Resets internal state for tracking ad events. */
    public void reset() {
        // After a reset, the next event handled with isInAdBreak true counts as a break change and
        // emits AdBreakStarted.
        isInAdBreak = false;
        adId = null;
    }

    // AdEventListener methods.

    @java.lang.Override
    public void onAdEvent(AdEvent adEvent) {
        AdEvent.AdEventType adEventType = adEvent.getType();
        switch (adEventType) {
            case AD_BREAK_STARTED:
            case CONTENT_PAUSE_REQUESTED:
                // Break-level events pass includeAd false, so no ad id is read; an ad still being
                // tracked is reported as ended here.
                handleAdEvent(/* isInAdBreak= */ true, /* includeAd= */ false, adEvent);
                break;
            case TAPPED:
                extension.dispatchAdEvent(ImaCsaiAdEventExKt.toAdTapped(adEvent));
                break;
            case CLICKED:
                extension.dispatchAdEvent(ImaCsaiAdEventExKt.toAdClicked(adEvent));
                break;
            case AD_BREAK_ENDED:
            case CONTENT_RESUME_REQUESTED:
                handleAdEvent(/* isInAdBreak= */ false, /* includeAd= */ false, adEvent);
                // Runs after handleAdEvent, so AdEnded and AdBreakEnded are dispatched before the
                // adapter pushes an analytics update with no current clip or break.
                extension.sessionAdapter.updateStateOnBreakEnd();
                break;
            case FIRST_QUARTILE:
                // Quartiles pass includeAd true, so a quartile that arrives with an unseen ad id
                // first emits AdStarted and only then the quartile event.
                handleAdEvent(/* isInAdBreak= */ true, /* includeAd= */ true, adEvent);
                DorisAdEvent.AdFirstQuartile adFirstQuartile = ImaCsaiAdEventExKt.toAdFirstQuartile(adEvent);
                extension.dispatchAdEvent(adFirstQuartile);
                extension.sessionAdapter.updateStateOnAdEvent(adFirstQuartile);
                break;
            case LOADED:
                extension.dispatchAdEvent(ImaCsaiAdEventExKt.toAdLoaded(adEvent));
                break;
            case MIDPOINT:
                handleAdEvent(/* isInAdBreak= */ true, /* includeAd= */ true, adEvent);
                DorisAdEvent.AdMidpoint adMidpoint = ImaCsaiAdEventExKt.toAdMidpoint(adEvent);
                extension.dispatchAdEvent(adMidpoint);
                extension.sessionAdapter.updateStateOnAdEvent(adMidpoint);
                break;
            case STARTED:
                handleAdEvent(/* isInAdBreak= */ true, /* includeAd= */ true, adEvent);
                // The adapter keeps this start event and replays it later if no session manager
                // exists yet.
                extension.sessionAdapter.updateStateOnAdStartEnd(true, adEvent);
                break;
            case COMPLETED:
                // With includeAd false the tracked ad id becomes null, so handleAdEvent emits
                // AdEnded while the break stays open.
                handleAdEvent(/* isInAdBreak= */ true, /* includeAd= */ false, adEvent);
                extension.sessionAdapter.updateStateOnAdStartEnd(false, adEvent);
                break;
            case THIRD_QUARTILE:
                handleAdEvent(/* isInAdBreak= */ true, /* includeAd= */ true, adEvent);
                DorisAdEvent.AdThirdQuartile adThirdQuartile = ImaCsaiAdEventExKt.toAdThirdQuartile(adEvent);
                extension.dispatchAdEvent(adThirdQuartile);
                extension.sessionAdapter.updateStateOnAdEvent(adThirdQuartile);
                break;
            case AD_PROGRESS:
                // Do nothing.
                break;
            case PAUSED:
                extension.dispatchAdEvent(ImaCsaiAdEventExKt.toAdPaused(adEvent));
                break;
            case RESUMED:
                extension.dispatchAdEvent(ImaCsaiAdEventExKt.toAdResumed(adEvent));
                break;
            case SKIPPED:
                extension.dispatchAdEvent(ImaCsaiAdEventExKt.toAdSkipped(adEvent));
                break;
            case AD_BREAK_FETCH_ERROR:
                // The event's adData must hold adBreakTime; checkNotNull throws when it is missing
                // instead of building a message that contains null.
                String adBreakTime = Assertions.checkNotNull(adEvent.getAdData().get("adBreakTime"));
                Exception exception = new Exception("Fetch error for ad at " + adBreakTime + " seconds");
                Log.w(TAG, "CSAI onAdEvent AD_BREAK_FETCH_ERROR, " + exception.getMessage());
                extension.dispatchAdEvent(ImaCsaiAdEventExKt.toAdError(adEvent, exception));
                break;
            default:
                // Types not listed above still produce a placeholder event instead of being
                // dropped.
                extension.dispatchAdEvent(ImaCsaiAdEventExKt.newUnknownEvent());
                break;
        }
    }

    // AdErrorListener implementation.

    @java.lang.Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        AdError error = adErrorEvent.getError();
        Log.w(TAG, "CSAI onAdError, " + adErrorEvent);
        // An SDK error arrives without an AdEvent, so null is passed as the event and the AdError
        // becomes the cause.
        extension.dispatchAdEvent(ImaCsaiAdEventExKt.toAdError(null, error));
    }

    /**
     * Handles ad events. Propagates state change and sends corresponding {@link DorisAdEvent} if
     * necessary.
     *
     * @param isInAdBreak True if the event happened during an ad break, whether or not an ad is playing.
     * @param includeAd True if the event happened during an ad and the SDK provided non-null {@link
     *     Ad} instance.
     * @param adEvent The event provided by the IMA SDK.
     */
    private void handleAdEvent(boolean isInAdBreak, boolean includeAd, AdEvent adEvent) {
        // Ad ids are compared with ObjectUtils.areEqual, so two nulls count as unchanged; e.g.
        // AD_BREAK_STARTED, then STARTED for ad A, then COMPLETED emits AdBreakStarted, AdStarted
        // and AdEnded once each.
        Ad ad = includeAd ? adEvent.getAd() : null;
        String newAdId = ad != null ? ad.getAdId() : null;
        boolean adBreakChanged = this.isInAdBreak != isInAdBreak;
        boolean adChanged = !ObjectUtils.areEqual(this.adId, newAdId);
        // Dispatch order is break start, then ad start or end, then break end, so listeners see a
        // break open before its first ad and an ad close before its break does.
        if (adBreakChanged && isInAdBreak) {
            extension.dispatchAdEvent(ImaCsaiAdEventExKt.toAdBreakStarted(adEvent));
        }
        if (adChanged) {
            if (newAdId == null) {
                extension.dispatchAdEvent(ImaCsaiAdEventExKt.toAdEnded(adEvent));
            } else {
                extension.dispatchAdEvent(ImaCsaiAdEventExKt.toAdStarted(adEvent));
            }
        }
        if (adBreakChanged && !isInAdBreak) {
            extension.dispatchAdEvent(ImaCsaiAdEventExKt.toAdBreakEnded(adEvent));
        }
        // Stored only after dispatching, so every comparison above uses the previous event's
        // values.
        this.isInAdBreak = isInAdBreak;
        this.adId = newAdId;
    }
}

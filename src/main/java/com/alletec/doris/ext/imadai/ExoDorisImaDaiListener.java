/*
 * Turns IMA stream events into Doris ad events and session adapter updates for one
 * ExoDorisImaDaiExtension. onAdEvent switches on the event type; break and ad transitions go
 * through handleAdEvent, which remembers the last in-break flag and ad id and emits break started,
 * ad started or ended, and break ended only when these change. Each outgoing event is stamped with
 * the stream id, read lazily from the StreamManager, and sent through the extension's
 * dispatchAdEvent. Stream ids and cue points read null until setStreamManager is called, and
 * release clears all state.
 */
package com.alletec.doris.ext.imadai;

import static com.alletec.doris.ext.imadai.ImaDaiAdEventExKt.newUnknownEvent;
import static com.alletec.doris.ext.imadai.ImaDaiAdEventExKt.toAdBreakEnded;
import static com.alletec.doris.ext.imadai.ImaDaiAdEventExKt.toAdBreakStarted;
import static com.alletec.doris.ext.imadai.ImaDaiAdEventExKt.toAdClicked;
import static com.alletec.doris.ext.imadai.ImaDaiAdEventExKt.toAdEnded;
import static com.alletec.doris.ext.imadai.ImaDaiAdEventExKt.toAdFirstQuartile;
import static com.alletec.doris.ext.imadai.ImaDaiAdEventExKt.toAdLoaded;
import static com.alletec.doris.ext.imadai.ImaDaiAdEventExKt.toAdMidpoint;
import static com.alletec.doris.ext.imadai.ImaDaiAdEventExKt.toAdPaused;
import static com.alletec.doris.ext.imadai.ImaDaiAdEventExKt.toAdResumed;
import static com.alletec.doris.ext.imadai.ImaDaiAdEventExKt.toAdSkipped;
import static com.alletec.doris.ext.imadai.ImaDaiAdEventExKt.toAdStarted;
import static com.alletec.doris.ext.imadai.ImaDaiAdEventExKt.toAdTapped;
import static com.alletec.doris.ext.imadai.ImaDaiAdEventExKt.toAdThirdQuartile;

import androidx.annotation.NonNull;

import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.DorisAdEvent.AdFirstQuartile;
import com.alletec.doris.entity.DorisAdEvent.AdMidpoint;
import com.alletec.doris.entity.DorisAdEvent.AdThirdQuartile;
import com.alletec.doris.utils.ObjectUtils;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.StreamManager;

public class ExoDorisImaDaiListener {

    /**
     * Receives every dispatched event and exposes the session adapter that is updated alongside.
     */
    private final ExoDorisImaDaiExtension player;

    private StreamManager streamManager;

    /**
     * Cached stream id; null until read from a non-null stream manager.
     */
    private String streamId;

    /**
     * Last in-break flag and ad id seen by handleAdEvent, used to detect transitions.
     */
    private boolean isInAdBreak;

    private String adId;


    public ExoDorisImaDaiListener(ExoDorisImaDaiExtension player) {
        this.player = player;
    }


    public void setStreamManager(StreamManager streamManager) {
        this.streamManager = streamManager;
    }


    /**
     * After reset, the next in-break event emits AdBreakStarted again, as for a new stream.
     */
    public void release() {
        streamManager = null;
        isInAdBreak = false;
        adId = null;
        streamId = null;
    }


    public void onRequireAdTagParameters(long contentPositionMs) {
        dispatchAdEvent(ImaDaiAdEventExKt.newRequireAdTagParameters(contentPositionMs));
    }

    public void onAdEvent(AdEvent adEvent) {
        AdEvent.AdEventType eventType = adEvent.getType();

        // Progress events are ignored
        if (eventType == AdEvent.AdEventType.AD_PROGRESS) {
            return;
        }

        switch (eventType) {
            case CUEPOINTS_CHANGED:
                // The stream id is re-read even if cached, then passed with the current cue
                // points, or null cue points when there is no stream manager.
                initStreamId();
                player.sessionAdapter.onCuePointChange(getStreamId(), streamManager == null ? null : streamManager.getCuePoints());
                break;
            // Both types mean "in a break, no ad info", so the current ad id becomes null and an
            // AdEnded is emitted if an ad was active.
            case CONTENT_PAUSE_REQUESTED:
            case AD_BREAK_STARTED:
                handleAdEvent(true, false, adEvent);
                break;
            case CONTENT_RESUME_REQUESTED:
            case AD_BREAK_ENDED:
                // The adapter is updated before the ad-ended and break-ended events are
                // dispatched.
                player.sessionAdapter.updateStateOnBreakEnd();
                handleAdEvent(false, false, adEvent);
                break;
            case LOADED:
                player.sessionAdapter.updateStateOnAdLoaded(getStreamId(), adEvent);
                dispatchAdEvent(toAdLoaded(adEvent));
                break;
            case STARTED:
                // Events are dispatched before the adapter records the ad start.
                handleAdEvent(true, true, adEvent);
                player.sessionAdapter.updateStateOnAdStart(adEvent);
                break;
            case COMPLETED:
                // COMPLETED stays in the break but clears the ad id, which yields AdEnded.
                handleAdEvent(true, false, adEvent);
                player.sessionAdapter.updateStateOnAdEnd();
                break;
            case FIRST_QUARTILE: {
                // Quartiles carry ad info, so if STARTED was missed the first quartile emits
                // AdStarted.
                handleAdEvent(true, true, adEvent);
                AdFirstQuartile firstQuartile = toAdFirstQuartile(adEvent);
                dispatchAdEvent(firstQuartile);
                player.sessionAdapter.updateStateOnAdEvent(firstQuartile);
                break;
            }
            case MIDPOINT: {
                handleAdEvent(true, true, adEvent);
                AdMidpoint midpoint = toAdMidpoint(adEvent);
                dispatchAdEvent(midpoint);
                player.sessionAdapter.updateStateOnAdEvent(midpoint);
                break;
            }
            case THIRD_QUARTILE: {
                handleAdEvent(true, true, adEvent);
                AdThirdQuartile thirdQuartile = toAdThirdQuartile(adEvent);
                dispatchAdEvent(thirdQuartile);
                player.sessionAdapter.updateStateOnAdEvent(thirdQuartile);
                break;
            }
            case PAUSED:
                dispatchAdEvent(toAdPaused(adEvent));
                break;
            case RESUMED:
                dispatchAdEvent(toAdResumed(adEvent));
                break;
            case SKIPPED:
                dispatchAdEvent(toAdSkipped(adEvent));
                break;
            case CLICKED:
                dispatchAdEvent(toAdClicked(adEvent));
                break;
            case TAPPED:
                dispatchAdEvent(toAdTapped(adEvent));
                break;
            // Any type not listed, apart from AD_PROGRESS, produces an unknown event.
            default:
                dispatchAdEvent(newUnknownEvent());
                break;
        }
    }

    public void onAdError(AdErrorEvent adErrorEvent) {
        // Errors are dispatched with a null first argument.
        dispatchAdEvent(ImaDaiAdEventExKt.toAdError(null, adErrorEvent.getError()));
    }

    /**
     * Emits in a fixed order: break started, ad started or ended, break ended. From (false, null),
     * STARTED for ad "a" emits AdBreakStarted then AdStarted; a later AD_BREAK_ENDED emits AdEnded
     * then AdBreakEnded; repeating the same state emits nothing.
     */
    private void handleAdEvent(boolean isInAdBreak, boolean hasAdInfo, @NonNull AdEvent adEvent) {
        Ad ad = !hasAdInfo ? null : adEvent.getAd();
        String adId = ad == null ? null : ad.getAdId();

        boolean isInAdBreakChanged = this.isInAdBreak != isInAdBreak;
        boolean isAdChanged = !ObjectUtils.areEqual(this.adId, adId);

        if (isInAdBreakChanged && isInAdBreak) {
            dispatchAdEvent(toAdBreakStarted(adEvent));
        }

        // Switching straight from one ad id to another emits only AdStarted, with no AdEnded for
        // the previous ad.
        if (isAdChanged) {
            if (adId == null) {
                dispatchAdEvent(toAdEnded(adEvent));
            } else {
                dispatchAdEvent(toAdStarted(adEvent));
            }
        }

        if (isInAdBreakChanged && !isInAdBreak) {
            dispatchAdEvent(toAdBreakEnded(adEvent));
        }

        // State is stored only after dispatch, so the comparisons above use the previous values.
        this.isInAdBreak = isInAdBreak;
        this.adId = adId;
    }

    private void initStreamId() {
        streamId = streamManager == null ? null : streamManager.getStreamId();
    }

    private void dispatchAdEvent(DorisAdEvent event) {
        event.setStreamId(getStreamId());
        player.dispatchAdEvent(event);
    }

    private String getStreamId() {
        // Without a stream manager the id stays null and the lookup is retried on every call.
        if (streamId == null) {
            initStreamId();
        }

        return streamId;
    }
}

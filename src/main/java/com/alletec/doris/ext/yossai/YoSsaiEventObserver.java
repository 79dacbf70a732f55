/*
 * Turns ad callbacks from the Velnodex SDK into overlay updates and DorisAdEvents for the Doris ad
 * handler. Break and advert start and end callbacks set the current break, advert and AdChoices
 * icon, show or hide the DorisAdOverlayView, and refresh the YoTimeManager timeline and its
 * session adapter. Tracking callbacks map quartile and completion names to events. Handler calls
 * and overlay work run on the main thread, either directly or posted through the overlay view.
 * Periodic onPlayheadUpdate calls drive the ad countdown and close a break whose end never
 * arrived. A post-roll workaround fires the missing end events when playback finishes, and any SDK
 * end events that arrive later are then suppressed.
 */
package com.alletec.doris.ext.yossai;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.util.Log;

import com.alletec.doris.common.ad.sdk.AdvertBreakClip;
import com.alletec.doris.common.ad.ui.DorisAdOverlayView;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.ext.yossai.internal.YoTimeManager;
import com.alletec.doris.internal.DorisAdHandler;
import com.alletec.doris.utils.DateTimeUtils;
import com.alletec.doris.utils.ObjectUtils;
import com.alletec.doris.utils.ScreenUtils;
import com.alletec.doris.utils.ThreadUtils;
import com.velnodex.admanagement.AdBreak;
import com.velnodex.admanagement.Advert;
import com.velnodex.admanagement.AnalyticEventObserver;
import com.velnodex.admanagement.IndustryIcon;
import com.velnodex.admanagement.ParsingErrors;
import com.velnodex.admanagement.Session;
import com.velnodex.admanagement.TrackingErrors;

/**
 * The YoSsaiEventObserver class implements {@link AnalyticEventObserver}, which allows it to receive the Velnodex SDK events.
 */
@SuppressWarnings("unused")
public class YoSsaiEventObserver implements AnalyticEventObserver {
    private static final String TAG = "YoSsaiEventObserver";

    private final DorisAdHandler adHandler;

    /**
     * Advert now playing; it is set on advert start and cleared on advert end or break end.
     */
    @Nullable
    private Advert curAd;

    /**
     * Break now playing. Non-null is what isPlayingAd reports, and handleAdEvent compares it with
     * null to tell whether a break start or end is a real change.
     */
    @Nullable
    private AdBreak curAdBreak;

    @NonNull
    private final YoTimeManager yoTimeManager;

    @NonNull
    private final DorisAdOverlayView adOverlayView;

    private Pair<IndustryIcon, AdvertBreakClip.VastIcon> curAdChoices; // First is the SDK icon, second the converted icon

    /**
     * While true, the SDK break and advert start and end callbacks return at once.
     */
    private boolean isSeekToEnd;

    /**
     * Set once the post-roll workaround has either fired or been consumed by a normal end event;
     * setupObserver clears it. While it is true, setIsSeekToEnd no longer forces onPlaybackEnded.
     */
    private boolean postRollWorkaroundApplied;

    /**
     * Stream position in ms where the current advert began, or C.TIME_UNSET until it is known;
     * advert end resets it.
     */
    private long curAdStartTimeMs;

    /**
     * Created at advert start only for post-roll breaks of non-dynamic streams, otherwise null.
     */
    private PostRollWorkaround postRollWorkaround;

    /**
     * When true, the overlay is given no AdChoices icon.
     */
    private final boolean disableIconOnTv;

    public YoSsaiEventObserver(boolean disableIconOnTv, DorisAdHandler adHandler, @NonNull DorisAdOverlayView adOverlayView, @NonNull YoTimeManager yoTimeManager) {
        this.disableIconOnTv = disableIconOnTv;
        this.adHandler = adHandler;
        this.adOverlayView = adOverlayView;
        this.yoTimeManager = yoTimeManager;
    }

    /**
     * Resets the overlay and the per-session flags for a new session. The work is posted so it
     * runs on the overlay's UI thread, and the timeline is built with C.TIME_UNSET rather than the
     * realtime stamp used by onAnalyticUpdate.
     */
    protected void setupObserver(@NonNull Session session) {
        adOverlayView.post(() -> {
            adOverlayView.setOverlayEnabled(false);
            adOverlayView.hide();
            yoTimeManager.setupWithSession(C.TIME_UNSET, session);
            isSeekToEnd = false;
            postRollWorkaroundApplied = false;
            postRollWorkaround = null;
        });
    }

    /**
     * Should be notified with the playhead periodically.
     */
    protected void onPlayheadUpdate() {
        // Inside an advert, the countdown is the advert duration minus the time since
        // curAdStartTimeMs, clamped at zero. For example, duration 15000, start 10000 and position
        // 16000 give 15000 - 6000 = 9000 ms left.
        if (curAd != null && curAdBreak != null) { // When playing the ad.
            long position = yoTimeManager.getCurrentPositionMs();
            // If no start time is known yet, the first update after an advert start uses the
            // current position as the start.
            if (curAdStartTimeMs == C.TIME_UNSET) {
                curAdStartTimeMs = position;
            }
            int sequence = curAd.getSequence();
            long adCount = curAdBreak.getAdverts().size();
            long remainder = Math.max(0L, curAd.getDuration() - Math.max(0L, position - curAdStartTimeMs));
            adOverlayView.updateAdsProgress(sequence, adCount, remainder);
        } else {
            // Outside an advert, an overlay that is still enabled over a non-ad fragment means the
            // break end never arrived, so the break is closed here. Passing a null session skips
            // the post-roll check in onAdvertBreakEndInternal.
            if (adOverlayView.isOverlayEnabled() && !yoTimeManager.isDynamicUpdate()) {
                long position = yoTimeManager.getCurrentPositionMs();
                YoTimeManager.YoTimeFragment fragment = yoTimeManager.getCurrentFragment(position);
                if (fragment != null && !fragment.isAd) {
                    Log.i(TAG, "Apply the workaround for SDK miss the break end event.");
                    onAdvertBreakEndInternal(null);
                }
            }
        }
    }

    /**
     * Inactive the current playing break.
     */
    public void inactiveCurrentBreak(@NonNull Session session) {
        AdBreak currentAdBreak = session == null ? null : session.getCurrentAdBreak();
        // Only an active break is changed; the time manager is then refreshed from the session so
        // its timeline reflects the inactive break.
        if (currentAdBreak != null && currentAdBreak.isActive()) {
            currentAdBreak.setInactive();
            Log.i(TAG, "Set break to inactive, " + yoTimeManager.getTimelineString());
            yoTimeManager.updateWithSession(session);
        }
    }

    /**
     * Notifies the observer whether the playhead was seeked to the end of the stream. While set, the SDK ad break and advert
     * events are ignored.
     */
    public void setIsSeekToEnd(boolean isSeekToEnd) {
        // A seek to the end forces onPlaybackEnded only until the workaround has been applied or
        // consumed. isSeekToEnd is cleared first because onPlaybackEnded does nothing while it is
        // set.
        if (!postRollWorkaroundApplied && isSeekToEnd) {
            this.isSeekToEnd = false;
            // Apply the workaround for we missed the end event for the PostRoll ad.
            onPlaybackEnded();
        }
        this.isSeekToEnd = isSeekToEnd;
    }

    /**
     * Notifies the observer that the player is ended.
     */
    public void onPlaybackEnded() {
        // Only apply the workaround in YoSSAI mode.
        if (!isSeekToEnd && !yoTimeManager.isDynamicUpdate() && (postRollWorkaround != null)) {
            // postRollWorkaround is non-null only after an advert has started in a post-roll break
            // of a non-dynamic stream.
            postRollWorkaround.apply();
        }
    }

    /**
     * Returns the SDK form of the current advert's AdChoices icon, or null outside an advert.
     */
    public IndustryIcon getAdChoices() {
        return curAdChoices == null ? null : curAdChoices.first;
    }

    /**
     * Returns the converted icon that the overlay shows, or null outside an advert.
     */
    public AdvertBreakClip.VastIcon getCommonAdChoices() {
        return curAdChoices == null ? null : curAdChoices.second;
    }

    public boolean isPlayingAd() {
        return curAdBreak != null;
    }

    @Override
    public void onAdvertBreakStart(final AdBreak adBreak, final Session session) {
        if (isSeekToEnd) {
            return;
        }
        Log.i(TAG, "AdvertBreak start, " + yoTimeManager.getTimelineString() + ", " + print(session));
        // handleAdEvent runs before curAdBreak is assigned, so it sees the previously tracked
        // break. It dispatches a break start only when no break was tracked, and it may take
        // curAdBreak from the session.
        if (adBreak != null) {
            handleAdEvent(true, false, session);
        }
        curAdBreak = adBreak;
        // onAdvertBreakEndInternal disables the overlay again. onPlayheadUpdate treats an enabled
        // overlay outside an ad fragment as a missed break end.
        adOverlayView.post(() -> {
            adOverlayView.setOverlayEnabled(true);
            adOverlayView.show();
        });
    }

    @Override
    public void onAdvertBreakEnd(final Session session) {
        if (isSeekToEnd) {
            return;
        }
        onAdvertBreakEndInternal(session);
    }

    @Override
    public void onAdvertStart(final Advert advert, final Session session) {
        if (isSeekToEnd) {
            return;
        }
        curAd = advert;
        // The icon pair is stored on the calling thread so the getters see it at once, while the
        // overlay work runs on the main thread.
        IndustryIcon adChoicesIcon = ExoDorisYoSsaiUtil.getAdChoicesIcon(advert);
        curAdChoices = Pair.create(adChoicesIcon, ExoDorisYoSsaiUtil.convertAdChoices(adChoicesIcon, advert));
        if (ThreadUtils.isInMainLooper()) {
            onAdvertStartInternal(advert, session);
        } else {
            adOverlayView.post(() -> onAdvertStartInternal(advert, session));
        }
    }

    @Override()
    public void onAdvertEnd(final Session session) {
        if (isSeekToEnd) {
            return;
        }
        // The id is captured before curAd is cleared, because the end handling may run later on
        // the main thread; it is "" when no advert was tracked.
        String currentAdId = curAd == null ? "" : curAd.getIdentifier();
        curAd = null;
        curAdStartTimeMs = C.TIME_UNSET;
        curAdChoices = null;
        if (ThreadUtils.isInMainLooper()) {
            onAdvertEndInternal(currentAdId, session);
        } else {
            adOverlayView.post(() -> onAdvertEndInternal(currentAdId, session));
        }
    }

    @Override
    public void onAnalyticUpdate(final Session session) {
        Log.i(TAG, "onAnalyticUpdate, " + yoTimeManager.getTimelineString() + ", " + print(session));
        // Posted so the timeline is rebuilt on the UI thread, stamped with the realtime clock at
        // the moment it runs.
        adOverlayView.post(() -> {
            long realtimeMs = SystemClock.elapsedRealtime();
            yoTimeManager.setupWithSession(realtimeMs, session);
        });
    }

    @Override
    public void onSessionError(final SessionError e, final Session session) {
        // Only a timeout becomes an ad error event. Parsing errors are logged one by one, and
        // other errors are just logged.
        if (e == SessionError.TIMEOUT) {
            Log.e(TAG, "Session error for timeout");
            dispatchAdEvent(
                    SessionExKt.toAdError(session, new Exception("Session error for " + e)));
        } else if (e == SessionError.PARSING_ERROR) {
            for (ParsingErrors.Error parsingError : session.getParsingErrors()) {
                Log.i(TAG, "ParsingError: " + parsingError.toJsonString());
            }
        } else {
            Log.i(TAG, "SessionError: " + e);
        }
    }

    @Override
    public void onTrackingEvent(final String string, final Session session) {
        DorisAdEvent.AdIdsEvent adEvent = null;
        // Other names, and a "complete" that the workaround takes over, produce no event and are
        // logged with a trailing asterisk.
        switch (string) {
            case "start":
                adEvent = SessionExKt.toAdStarted(session);
                break;
            case "loaded":
                adEvent = SessionExKt.toAdLoaded(session);
                break;
            case "firstQuartile":
                adEvent = SessionExKt.toAdFirstQuartile(session);
                break;
            case "midpoint":
                adEvent = SessionExKt.toAdMidpoint(session);
                break;
            case "thirdQuartile":
                adEvent = SessionExKt.toAdThirdQuartile(session);
                break;
            case "complete":
                // The post-roll workaround takes over the end event when it is active.
                if (!applyPostRollWorkaround()) {
                    adEvent = SessionExKt.toAdEnded(session);
                }
                break;
            default:
                break;
        }
        if (adEvent != null) {
            // Before the tracking event goes out, handleAdEvent compares the session's current
            // advert with curAd and dispatches any missing break start or advert start or end, so
            // the handler receives events in order.
            handleAdEvent(true, true, session);
            dispatchAdEvent(adEvent);
            yoTimeManager.getSessionAdapter().updateStateOnAdEvent(adEvent);
        }
        Log.i(TAG, "Advert tracking:" + string + (adEvent == null ? "*, " : ", ") + (curAd == null ? "-" : curAd.getIdentifier()) + ", " + yoTimeManager.getTimelineString());
    }

    @Override
    public void onTrackingError(final TrackingErrors.Error error, final Session session) {
        Log.i(TAG, "Tracking error, " + error.toJsonString());
    }

    @Override
    public void onEarlyReturn(final AdBreak adBreak, final Session session) {
        Log.i(TAG, "Adbreak early return, " + yoTimeManager.getTimelineString() + ", " + print(session));
    }

    private void onAdvertStartInternal(final Advert advert, final Session session) {
        // onPlayheadUpdate counts the remaining ad time down from the start position recorded
        // here.
        curAdStartTimeMs = yoTimeManager.getCurrentPositionMs();
        Log.i(TAG, String.format("Advert start, %s, %.3f, %s, %s", advert.getIdentifier(), DateTimeUtils.msToS(curAdStartTimeMs), yoTimeManager.getTimelineString(), print(session)));
        yoTimeManager.updateWithSession(session);
        yoTimeManager.getSessionAdapter().updateStateOnAdStart(advert, curAdBreak, session);
        // Dynamic-update streams pass -1 instead of the advert's own skip offset.
        long skipOffset = yoTimeManager.isDynamicUpdate() ? -1L : advert.getSkipOffset();
        adOverlayView.enableFocusOnSkipButton(ScreenUtils.isTv(adOverlayView.getContext()));
        adOverlayView.setSkipOffset(advert.getDuration(), skipOffset);
        adOverlayView.setAdChoicesIcon(disableIconOnTv ? null : getCommonAdChoices());
        // Learn More is only updated for non-filler, non-interactive adverts.
        if (!advert.isFiller()) {
            if (advert.getInteractiveCreative() != null) {
                Log.i(TAG, "Advert is an Interactive media");
            } else {
                String clickThroughUrl = advert.getLinearCreative().getClickThroughUrl();
                // Learn More is shown only when the click-through URL is non-empty and the device
                // is not a TV.
                boolean isValidClickThrough = !TextUtils.isEmpty(clickThroughUrl) && !ScreenUtils.isTv(adOverlayView.getContext());
                adOverlayView.showLearnMoreText(isValidClickThrough);
            }
        }
        // Rebuilt at every advert start, so only an advert inside a post-roll break leaves a
        // workaround armed.
        setupPostRollWorkaround(session);
    }

    private void onAdvertEndInternal(final String currentAdId, final Session session) {
        // Once the workaround has fired, a later advert end is dropped. Otherwise this check
        // consumes the workaround, so a later playback end won't fire it.
        if (applyPostRollWorkaround()) {
            return;
        }
        Log.i(TAG, String.format("Advert end, %s, %.3f, %s, %s", currentAdId, DateTimeUtils.msToS(yoTimeManager.getCurrentPositionMs()), yoTimeManager.getTimelineString(), print(session)));
        adOverlayView.showLearnMoreText(false);
        yoTimeManager.updateWithSession(session);
        yoTimeManager.getSessionAdapter().updateStateOnAdEvent(SessionExKt.toAdEnded(session));
    }

    /**
     * Clears the current advert, break and icon, so isPlayingAd turns false.
     */
    public void resetData() {
        curAd = null;
        curAdBreak = null;
        curAdChoices = null;
    }

    private void onAdvertBreakEndInternal(final Session session) {
        // A null session comes from the playhead fallback, which bypasses the workaround check.
        if (session != null && applyPostRollWorkaround()) {
            return;
        }
        Log.i(TAG, "AdvertBreak end, " + yoTimeManager.getTimelineString() + ", " + print(session));
        // With isBreakStart false and no advert id, handleAdEvent dispatches an advert end if
        // curAd is still set and a break end if curAdBreak is set. resetData must run after it,
        // because clearing those fields first would suppress both events.
        handleAdEvent(false, false, session);
        resetData();
        adOverlayView.post(() -> {
            adOverlayView.setOverlayEnabled(false);
            adOverlayView.hide();
        });
        yoTimeManager.getSessionAdapter().updateStateOnBreakEnd();
        yoTimeManager.onAdvertBreakEnd(); // Update the Ads timeline.
    }

    /**
     * Dispatches synthetic events so the handler matches the tracked state, in the order break
     * start, advert start or end, break end. breakChanged is true for a start when no break is
     * tracked and for an end when one is. For example, curAd null with session advert "A" is a
     * mismatch that sends an advert start, and curAd "A" with no advert id sends an advert end.
     */
    private void handleAdEvent(boolean isBreakStart, boolean withCurAdvert, @Nullable Session session) {
        String advertId = null;
        Advert adByActive = withCurAdvert && session != null ? session.getCurrentAdvert() : null;
        if (adByActive != null) {
            advertId = adByActive.getIdentifier();
        }
        boolean breakChanged = (curAdBreak == null) == isBreakStart;
        boolean advertIdMatched = ObjectUtils.areEqual(curAd != null ? curAd.getIdentifier() : null, advertId);
        if (breakChanged && isBreakStart) {
            if (curAdBreak == null) {
                //noinspection ConstantConditions
                curAdBreak = session == null ? null : session.getCurrentAdBreak();
            }
            dispatchAdEvent(SessionExKt.toAdBreakStarted(session));
        }
        if (!advertIdMatched) {
            if (advertId == null) {
                dispatchAdEvent(SessionExKt.toAdEnded(session));
            } else {
                dispatchAdEvent(SessionExKt.toAdStarted(session));
            }
        }
        if (breakChanged && !isBreakStart) {
            dispatchAdEvent(SessionExKt.toAdBreakEnded(session));
        }
    }

    /**
     * Each event is stamped with the session id as its stream id. The handler is called on the
     * main thread, directly when already there and otherwise posted through the overlay view.
     */
    public void dispatchAdEvent(DorisAdEvent event) {
        event.setStreamId(yoTimeManager.getSessionId());
        if (ThreadUtils.isInMainLooper()) {
            adHandler.handleAdEvent(event);
        } else {
            adOverlayView.post(() -> adHandler.handleAdEvent(event));
        }
    }

    /**
     * Builds a log string from the short session id and the linear breaks; a null session gives
     * "Session []".
     */
    private String print(final Session session) {
        if (session == null) {
            return "Session []";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Session [sessionId=");
        sb.append(yoTimeManager.getShortId());
        sb.append(", ");
        sb.append(ExoDorisYoSsaiUtil.toString(session.getAdBreaks(AdBreak.BreakType.LINEAR)));
        sb.append(']');
        return sb.toString();
    }

    private void setupPostRollWorkaround(@NonNull Session session) {
        postRollWorkaround = null;
        // Armed only for non-dynamic streams whose current break position equals "postroll",
        // ignoring case.
        if (!yoTimeManager.isDynamicUpdate() && curAdBreak != null && "postroll".equalsIgnoreCase(curAdBreak.getPosition())) {
            postRollWorkaround = new PostRollWorkaround(session);
        }
    }

    /**
     * True only after the workaround has fired. As a side effect it marks the workaround as
     * consumed and disarms it, so callers use it to suppress a second end event.
     */
    private boolean applyPostRollWorkaround() {
        return postRollWorkaround != null && postRollWorkaround.inactiveAndCheck();
    }

    /**
     * For the post-roll Ad, the end events may be missed when the playback ends. In this case we
     * use the workaround to send the Ad's end event manually.
     */
    private class PostRollWorkaround {
        @Nullable
        private Session session;

        /**
         * Becomes true after apply has sent the end events; from then on inactiveAndCheck returns
         * true.
         */
        private boolean handled;

        private PostRollWorkaround(@NonNull Session session) {
            this.session = session;
        }

        /**
         * Clearing the session makes any later apply call do nothing.
         */
        @SuppressWarnings("UnusedReturnValue")
        protected boolean inactiveAndCheck() {
            postRollWorkaroundApplied = true;
            session = null;
            return handled;
        }

        /**
         * The end sequence uses a local copy of the session, because the nested calls reach
         * inactiveAndCheck, which clears the field. handled is still false at that point, so these
         * synthetic events go through; only afterwards are SDK end events suppressed.
         */
        protected void apply() {
            postRollWorkaroundApplied = true;
            if (session == null) {
                return;
            }
            Session session = this.session;
            Log.i(TAG, "Apply the workaround for SDK miss the end event on post-roll ad.");
            // The complete event and the advert end are sent only if an advert is tracked, and the
            // break end only if a break is tracked.
            if (curAd != null) {
                onTrackingEvent("complete", session);
                onAdvertEnd(session);
            }
            if (curAdBreak != null) {
                inactiveCurrentBreak(session); // Remove the ad data, otherwise the onAdvertBreakEnd not effected.
                onAdvertBreakEnd(session);
            }
            handled = true;
            this.session = null;
        }
    }
}

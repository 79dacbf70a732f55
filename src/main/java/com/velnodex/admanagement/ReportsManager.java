package com.velnodex.admanagement;

import com.velnodex.admanagement.net.HttpConnection;
import com.velnodex.admanagement.net.HttpRequest;
import com.velnodex.admanagement.net.HttpResponse;
import com.velnodex.admanagement.util.ConversionUtils;
import com.velnodex.admanagement.util.YoLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Responsible for the firing of analytic reporting objects and raising callbacks to all observers.
 */
class ReportsManager {

    /**
     * One worker thread, so beacons are fired one after another in the order they are submitted.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Copy-on-write, so observers may add or remove themselves during a callback without a
     * ConcurrentModificationException. Adding the same observer twice has no effect.
     */
    private final Collection<AnalyticEventObserver> mObservers = new CopyOnWriteArraySet<>();
    private final Session.SessionProperties mProperties;
    private final Random mRnd = new Random();
    private final TrackingFailCallback mTrackingFailCallback;

    /**
     * Read from the executor thread in shouldSuppress, but not volatile.
     */
    private boolean mSuppress;

    static class ReportingParams {
        private final long mPlayhead;
        private final long mAdvertStart;
        private final String mAssetUri;

        private final HashMap<String, String> mMacroSubstitutions;

        ReportingParams(long playhead) {
            this(playhead, -1, null, null);
        }

        ReportingParams(long playhead, long advertStart, String assetUri,
                        Map<String, String> macroSubstitutions) {
            this.mPlayhead = playhead;
            // Stores the offset into the advert, not its start time. For example, playhead 65000
            // with advertStart 60000 gives 5000. A negative start gives -1, meaning unknown.
            this.mAdvertStart = advertStart >= 0L ? playhead - advertStart : -1L;
            this.mAssetUri = assetUri != null ? assetUri : "";
            this.mMacroSubstitutions = macroSubstitutions != null ?
                    new HashMap<>(macroSubstitutions) :
                    new HashMap<>();
        }

        long getPlayhead() {
            return this.mPlayhead;
        }

        long getAdvertStart() {
            return this.mAdvertStart;
        }

        String getAssetUri() {
            return this.mAssetUri;
        }

        Map<String, String> getMacroSubstitutions() {
            return Collections.unmodifiableMap(this.mMacroSubstitutions);
        }
    }

    public interface TrackingFailCallback {
        void handle(TrackingErrors.Error trackingError);
    }

    ReportsManager(Session.SessionProperties properties,
                   TrackingFailCallback trackingFailCallback) {
        this.mProperties = properties;
        this.mTrackingFailCallback = trackingFailCallback;
    }

    /**
     * Once shut down, later fireBeacon calls are rejected and logged rather than run.
     */
    void shutdown() {
        if (this.mExecutor != null) {
            this.mExecutor.shutdown();
        }
    }

    void addAnalyticObserver(AnalyticEventObserver observer) {
        this.mObservers.add(observer);
    }

    void removeAnalyticObserver(AnalyticEventObserver observer) {
        this.mObservers.remove(observer);
    }

    boolean isObserversEmpty() {
        return this.mObservers.isEmpty();
    }

    /**
     * Fire list of {@link TrackingReport} objects to be reported
     *
     * @param list   List of {@link TrackingReport} objects to be reported.
     * @param params {@link ReportingParams} Object representing details of a particular reporting instance
     */
    void fireBeacons(List<TrackingReport> list, ReportingParams params) {

        // Fires each report on its own, so its own event type decides suppression and is kept
        // with its identifiers in any failure callback.
        for (TrackingReport report : list) {

            fireBeacon(report, params);
        }
    }

    /**
     * Fire as single {@link TrackingReport} object
     *
     * @param report {@link TrackingReport} object to be reported.
     * @param params {@link ReportingParams} Object representing details of a particular reporting instance
     */
    void fireBeacon(final TrackingReport report, ReportingParams params) {

        // Null reports, reports with no URLs and suppressed events are dropped before anything is
        // queued.
        if (report != null &&
                !report.getTrackingUrls().isEmpty() &&
                !shouldSuppress(report.getEventType())) {

            try {
                this.mExecutor.execute(() -> {
                    try {
                        fire(report, params);
                    } catch (Exception e) {
                        YoLog.e(Constant.getLogTag(), "Unable to fire tracking Urls for report:" + e.getMessage());
                        // Rethrown after logging, so the worker thread ends with the exception and
                        // the executor replaces it for later tasks.
                        throw e;
                    }
                });
            } catch (RejectedExecutionException r) {
                YoLog.e(Constant.getLogTag(), "Unable to execute fire beacon task for report:" + r.getMessage());
            }
        }
    }

    /**
     * Called when Advert Start or End is experienced
     *
     * @param event   Event key for which the callback was raised i.e. start or end
     * @param advert  {@link Advert} Advert object corresponding to the Start or End.
     * @param session {@link Session} to which advert has been retrieved for.
     */
    void raiseAdvertCallback(String event, Advert advert, Session session) {

        if ("start".equals(event)) {

            // Each observer is guarded separately, so one that throws does not stop the rest from
            // being called. Events other than start and end are ignored.
            for (AnalyticEventObserver listener : this.mObservers) {
                try {
                    listener.onAdvertStart(advert, session);
                } catch (Exception e) {
                    YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", e);
                }
            }
        } else if ("end".equals(event)) {
            for (AnalyticEventObserver listener : this.mObservers) {
                try {
                    listener.onAdvertEnd(session);
                } catch (Exception e) {
                    YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", e);
                }
            }
        }
    }

    /**
     * Called when AdBreak Start or End is experienced
     *
     * @param event   Event key for which the callback was raised i.e. start or end
     * @param adBreak {@link AdBreak} AdBreak object corresponding to the Start or End.
     * @param session {@link Session} to which adBreak has been retrieved for.
     */
    void raiseAdBreakCallback(String event, AdBreak adBreak, Session session) {

        if ("start".equals(event)) {

            for (AnalyticEventObserver listener : this.mObservers) {
                try {
                    listener.onAdvertBreakStart(adBreak, session);
                } catch (Exception e) {
                    YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", e);
                }
            }
        } else if ("end".equals(event)) {

            for (AnalyticEventObserver listener : this.mObservers) {
                try {
                    listener.onAdvertBreakEnd(session);
                } catch (Exception e) {
                    YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", e);
                }
            }
        }
    }

    /**
     * Raised for all tracking events that are not suppressed
     *
     * @param event   Event key for which the callback was raised
     * @param session {@link Session} to which event was experienced for.
     */
    void raiseTrackingCallback(String event, Session session) {

        if (!shouldSuppress(event)) {
            for (AnalyticEventObserver listener : this.mObservers) {
                try {
                    listener.onTrackingEvent(event, session);
                } catch (Exception e) {
                    YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", e);
                }
            }
        }
    }

    /**
     * Handle callback for session update
     *
     * @param session {@link Session} which has been updated
     */
    void raiseAnalyticUpdateCallback(Session session) {

        // Unlike tracking callbacks, there is no category exemption here: suppression blocks every
        // update.
        if (!this.mSuppress) {
            for (AnalyticEventObserver listener : this.mObservers) {
                try {
                    listener.onAnalyticUpdate(session);
                } catch (Exception e) {
                    YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", e);
                }
            }
        }
    }

    /**
     * Handle callback for session EarlyReturn
     *
     * @param adBreak Affected {@link AdBreak}
     * @param session Affected {@link Session}.
     */
    void raiseEarlyReturnCallback(AdBreak adBreak, Session session) {

        // Early-return, session-error and tracking-error callbacks are never suppressed.
        YoLog.trace("earlyreturn");
        for (AnalyticEventObserver listener : this.mObservers) {
            try {
                listener.onEarlyReturn(adBreak, session);
            } catch (Exception e) {
                YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", e);
            }
        }
    }

    /**
     * Handle callback for session error
     *
     * @param error   {@link AnalyticEventObserver.SessionError} error type experienced
     * @param session {@link Session} object in use when error occurred.
     */
    void raiseSessionErrorCallback(AnalyticEventObserver.SessionError error, Session session) {
        YoLog.trace(String.format("sessionerror %d", error.ordinal()));
        for (AnalyticEventObserver listener : this.mObservers) {
            try {
                listener.onSessionError(error, session);
            } catch (Exception e) {
                YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", e);
            }
        }
    }

    void raiseTrackingErrorCallback(TrackingErrors.Error error, Session session) {
        for (AnalyticEventObserver listener : this.mObservers) {
            try {
                listener.onTrackingError(error, session);
            } catch (Exception e) {
                YoLog.e(Constant.getLogTag(), "Exception caught from analytic observer", e);
            }
        }
    }

    /**
     * Method used to set the state of the suppression flag with a new value.
     *
     * @param suppress suppress state to use.
     */
    void suppressReports(boolean suppress) {
        if (this.mSuppress != suppress) {
            this.mSuppress = suppress;
            YoLog.d(YoLog.DEBUG_REPORTS,
                    Constant.getLogTag(),
                    suppress ? "Suppress reports" : "Unsuppress reports");
        }
    }

    boolean reportsSuppressed() {
        return this.mSuppress;
    }

    @SuppressWarnings({"squid:S3776, squid:S2629"})
    private void fire(final TrackingReport report, ReportingParams params) {

        for (final String url : report.getTrackingUrls()) {
            // Macros are filled in before the http-to-https rewrite, so substituted values are
            // rewritten too.
            String substitutedUrl = applyEncryptedTracking(performMacroSubstitutionForUrl(url, params));

            YoLog.d(YoLog.DEBUG_REPORTS, Constant.getLogTag(), "Firing report url: " + substitutedUrl);

            HttpConnection.get(new HttpRequest(
                            substitutedUrl,
                            this.mProperties.getUserAgent(),
                            this.mProperties.getResourceTimeout()),

                    httpEvent -> {
                        final HttpResponse response = httpEvent.getPayload();
                        if (!response.isSuccess()) {
                            int error;
                            // A transport error code takes priority over the HTTP status when the
                            // tracking error is reported.
                            if (response.getErrorCode() != Constant.ResponseErrorCode.NONE) {
                                error = response.getErrorCode().getValue();
                            } else {
                                error = response.getStatus();
                            }
                            TrackingErrors.Error e = new TrackingErrors.Error(
                                    url,
                                    error,
                                    report.getEventType(),
                                    report.getAdbreakIdentifier(),
                                    report.getMediaIdentifier()
                            );
                            this.mTrackingFailCallback.handle(e);
                        }
                    });
        }
    }

    String performMacroSubstitutionForUrl(String url, ReportingParams params) {

        // random value between 10000000 and 109999999
        String cacheBusting = Integer.toString(mRnd.nextInt(100000000) + 10000000);

        String playHead = ConversionUtils.millisToTimeString(params.getPlayhead());
        String timeStampMsecs = ConversionUtils.millisToTimestamp(System.currentTimeMillis());
        String advertPlayhead;
        if (params.getAdvertStart() == -1) {
            advertPlayhead = "-1";
        } else {
            advertPlayhead = ConversionUtils.millisToTimeString(params.getAdvertStart());
        }

        String assetUri;
        // If the encoding fails, only assetUri falls back to raw. The other values may already be
        // partly encoded.
        try {
            assetUri = URLEncoder.encode(params.getAssetUri(), "UTF-8");
            timeStampMsecs = URLEncoder.encode(timeStampMsecs, "UTF-8");
            playHead = URLEncoder.encode(playHead, "UTF-8");
            advertPlayhead = URLEncoder.encode(advertPlayhead, "UTF-8");
        } catch (UnsupportedEncodingException u) {
            assetUri = params.getAssetUri();
        }

        // Each macro is replaced in both its bracketed form and its percent-encoded form.
        String newURL = url.replace("[ASSETURI]", assetUri)
                .replace("%5BASSETURI%5D", assetUri)
                .replace("[CACHEBUSTING]", cacheBusting)
                .replace("%5BCACHEBUSTING%5D", cacheBusting)
                .replace("[TIMESTAMP]", timeStampMsecs)
                .replace("%5BTIMESTAMP%5D", timeStampMsecs)
                .replace("[CONTENTPLAYHEAD]", playHead)
                .replace("%5BCONTENTPLAYHEAD%5D", playHead)
                .replace("[MEDIAPLAYHEAD]", playHead)
                .replace("%5BMEDIAPLAYHEAD%5D", playHead)
                .replace("[ADPLAYHEAD]", advertPlayhead)
                .replace("%5BADPLAYHEAD%5D", advertPlayhead);

        // Caller-supplied macros go after the built-in ones. So a key such as TIMESTAMP has no
        // effect, because its token is already gone.
        for (Map.Entry<String, String> entry : params.getMacroSubstitutions().entrySet()) {
            String key = entry.getKey();
            String replacement = entry.getValue();
            newURL = newURL.replace(String.format("[%s]", key), replacement);
            newURL = newURL.replace(String.format("%%5B%s%%5D", key), replacement);
        }
        // replace any tokens believed to be macros with the default '-1' value.
        return newURL.replaceAll("\\[(.*?)]", "-1").replaceAll("%5B(.*?)%5D", "-1");
    }

    /**
     * Only replaces "http:" text, wherever it appears in the URL.
     */
    String applyEncryptedTracking(String url) {
        String newUrl = url;
        if (this.mProperties.getApplyEncryptedTracking()) {
            newUrl = url.replace("http:", "https:");
        }
        return newUrl;
    }

    /**
     * An event is suppressed only while suppression is on and its category has no bit in common
     * with the excluded categories, so excluded categories are always reported.
     */
    boolean shouldSuppress(String event) {
        int category = TrackingReport.categoryForEvent(event);
        return (category & this.mProperties.getExcludedCategories()) == 0 && this.mSuppress;
    }
}

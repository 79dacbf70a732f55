package com.velnodex.admanagement;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnodex.admanagement.internal.AnalyticPayload;
import com.velnodex.admanagement.internal.JSONParser;
import com.velnodex.admanagement.internal.PlaylistPayload;
import com.velnodex.admanagement.net.HttpConnection;
import com.velnodex.admanagement.net.HttpResponse;
import com.velnodex.admanagement.util.YoLog;

import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * The base class for all sessions.
 */
public abstract class Session implements PlaybackEventHandler, PlaybackPolicy
        , AnalyticBroker {

    /**
     * The call to the ad management server failed to establish a connection with the server.
     */
    public static final int CONNECTION_ERROR = -1;

    /**
     * The call to the ad management server timed out whilst waiting to read the response.
     */
    public static final int CONNECTION_TIMEOUT = -2;

    /**
     * The URL provided to the Session was invalid and the analytic backend could not be contacted.
     */
    public static final int MALFORMED_URL = -3;

    /**
     * The stream format could not be resolved from the playlist.
     */
    public static final int UNKNOWN_FORMAT = -20;

    /**
     * The Analytic backend could not be contacted; however a playback URL was constructed from the
     * first JSON object.
     */
    public static final int FALLBACK_URL = -21;

    /**
     * Once processing of a VMAP call chain has begun, all other VMAP calls must have resolved or a
     * INVALID VAST error is raised, this error code is also raised when all but the ad master
     * VMAP fails to resolve.
     */
    public static final int PARTIAL_VMAP = -22;

    /**
     * DVR Window not set in a Live stream.
     */
    public static final int INVALID_WINDOW = -1;

    /**
     * The manifest URL did not redirect to a valid DVR_LIVE URL.
     */
    public static final int NO_DVRLIVE = -11;

    /**
     * A proxied asset failed to return a response code in the 200 range.
     */
    public static final int PROXY_ERROR = -12;

    /**
     * One shared single-thread executor for the class, so tasks submitted to it run one at a time
     * in submission order.
     */
    static final ExecutorService EXECUTOR;
    static {
        EXECUTOR = Executors.newSingleThreadExecutor();
    }

    /**
     * The session currently has both Timeline and Action(Seek, Pause) events enabled.
     */
    public static final int TIMELINE_EVENTS = 2;

    /**
     * The session currently has Action(Seek, Pause) events enabled but not Timeline events.
     */
    public static final int BREAK_EVENTS = 1;

    /**
     * The mode of the playback.
     */
    public enum PlaybackMode {
        /**
         * The playback mode has not been set
         */
        NONE,
        /**
         * Indicates that Live Streaming playback is enabled
         */
        LIVE,
        /**
         * Indicates that DVR Live Streaming playback is enabled
         */
        DVRLIVE,
        /**
         * Indicates that Video on Demand playback is enabled
         */
        VOD
    }

    /**
     * Synchronized wrappers make single calls atomic, but iteration, such as in
     * getAdBreakForPlayhead or the policy handlers, still needs external locking to avoid
     * concurrent modification.
     */
    final List<AdBreak> mLinearAdBreaks = Collections.synchronizedList(new ArrayList());
    final List<AdBreak> mNonLinearAdBreaks = Collections.synchronizedList(new ArrayList());
    final List<AdBreak> mDisplayAdBreaks = Collections.synchronizedList(new ArrayList());

    private boolean mPlaybackBuffering = false;
    private boolean mPlaying = false;
    private String mAnalyticsUrl;
    private String mIdentifier = "";
    // If playing an ad, will contain the AdBreak object.
    private AdBreak mCurrentAdBreak;
    // If playing an ad, will contain the Advert object.
    private Advert mCurrentAdvert;
    private AnalyticPayload mLastAnalyticUpdate = null;
    // Will be the url to playback the content from.
    private String mPlaybackUrl;
    // The current playhead position at any time
    private long mPlayhead = 0;
    // The last playhead position before the current position
    private long mLastPlayed = 0;
    // The last playhead position written to the trace
    private long mLastTraced = 0;
    // The current state of the session
    private SessionState mSessionState = SessionState.NONE;
    // Will return a differing value depending on the success or otherwise of the creation process.
    private int mResultCode = 0;
    // User defined property through setPlaybackPolicyHandler() method.
    PlaybackPolicyHandler mPolicyHandler = null;
    PlaybackPolicyHandler mDefaultPlaybackPolicyHandler = null;
    // Target duration, used to cap the consecutive break tolerance
    private int mTargetDuration = 11000;
    // Stores parsing errors
    ParsingErrors mParsingErrors = new ParsingErrors();
    //Store unresolved break errors for immediate reporting
    UnresolvedBreakErrors mUnresolvedBreakErrors = new UnresolvedBreakErrors();

    private final SessionProperties mSessionProperties;
    private ReportsManager mReportsManager;

    /**
     * The properties are copied, so later changes to the caller's object do not affect this
     * session. The copy keeps the same token.
     */
    Session(final SessionProperties properties) {
        mSessionProperties = new SessionProperties(properties);
        // The callback routes tracking errors through getReportsManager(), so it reaches the
        // manager current at call time, including one set later through setReportsManager.
        mReportsManager = new ReportsManager(mSessionProperties, aErrorType -> {
                getReportsManager().raiseTrackingErrorCallback(aErrorType, this);
        });

        // getPlaybackMode() is abstract, so it runs here before subclass fields are initialised.
        // Its result must not depend on those fields.
        Log.d(Constant.getLogTag(), String.format("Velnodex AdManagement SDK for Android v%s (%s)",
                "3.8.1", getPlaybackMode()));
        YoLog.trace(String.format("sdk android %s %s", "3.8.1", getPlaybackMode()));
        Log.d(Constant.getLogTag(), "Debug flag(s): " + YoLog.resolveDebugFlags());
        Log.d(Constant.getLogTag(), mSessionProperties.toString());
    }

    /**
     * Returns the Analytic URL.
     *
     * @return The analytic URL
     */
    String getAnalyticsUrl() {
        return mAnalyticsUrl;
    }

    /**
     * Returns the last analytic update.
     *
     * @return A AnalyticsPayload object, may be null
     */
    AnalyticPayload getLastAnalyticUpdate() {
        return mLastAnalyticUpdate;
    }

    /**
     * Returns the current playhead position.
     *
     * @return A long value
     */
    long getPlayhead() {
        return mPlayhead;
    }

    /**
     * Returns the playhead position before the most recent update.
     *
     * @return A long value
     */
    long getLastPlayed() {
        return mLastPlayed;
    }

    /**
     * Returns the reports manager.
     * @return ReportsManager
     */
    @NonNull ReportsManager getReportsManager() {
        return mReportsManager;
    }

    /**
     * Sets the Analytic URL.
     *
     * @param url The url endpoint
     */
    void setAnalyticsUrl(final String url) {
        mAnalyticsUrl = url;
    }

    /**
     * Sets the last analytic update.
     *
     * @param payload the new analytic update
     */
    void setLastAnalyticUpdate(AnalyticPayload payload) {
        mLastAnalyticUpdate = payload;
    }

    /**
     * Sets the current ad break.
     *
     * @param adBreak The new ad break
     */
    synchronized void setCurrentAdBreak(final AdBreak adBreak) {
        mCurrentAdBreak = adBreak;
    }

    /**
     * Sets the current advert.
     *
     * @param advert The current advert
     */
    synchronized void setCurrentAdvert(final Advert advert) {
        mCurrentAdvert = advert;
    }

    /**
     * Sets the result code for Session completion status.
     *
     * @param errorCode The error code
     */
    void setResultCode(int errorCode) {
        mResultCode = errorCode;
    }

    /**
     * Sets the playback URL.
     *
     * @param url The URL
     */
    void setPlaybackUrl(final String url) {
        mPlaybackUrl = url;
    }

    /**
     * Sets the session Group ID.
     *
     * @param identifier The current Group Identifier
     */
    void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    /**
     * Sets the playhead position.
     *
     * @param position The playhead position in milliseconds
     */
    void setPlayhead(final long position) {
        mPlayhead = position;
    }

    /**
     * Sets the current Session State.
     *
     * @param sessionState The current state.
     */
    void setState(SessionState sessionState) {
        mSessionState = sessionState;
    }

    /**
     * Returns if we are in a stalled state.
     *
     * @return true if it is buffering or not
     */
    boolean isPlaybackBuffering() {
        return mPlaybackBuffering;
    }

    /**
     * Returns if we are in a playing state.
     *
     * @return true if playing or not
     */
    boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Returns the target duration of the break.
     *
     * @return the duration of the break.
     */
    int getTargetDuration() {
        return mTargetDuration;
    }

    /**
     * Sets the target duration of the break.
     *
     * @param targetDuration the new target duration of the break
     */
    void setTargetDuration(int targetDuration) {
        mTargetDuration = targetDuration;
    }

    void completeWithStatus(final SessionState state, final int resultCode) {
        setState(state);
        setResultCode(resultCode);
        // Only a successful initialisation is traced as the session start.
        if (state == SessionState.INITIALISED) {
            YoLog.trace("sessionStart");
        }
    }

    /**
     * Initialises the playback stored from the backend on object creation.
     *
     * @param response The returned backend response.
     */
    void initialiseFromJsonResponse(final HttpResponse response) {
        try {
            setPlaybackUrl(JSONParser.parseUrl(new String(response.getContent(),
                    StandardCharsets.UTF_8)).toString());
            completeWithStatus(SessionState.NO_ANALYTICS, FALLBACK_URL);
        } catch(final JSONException | MalformedURLException e) {
            YoLog.e(Constant.getLogTag(), "Could not parse URL from JSON", e);
            completeWithStatus(SessionState.FAILED, FALLBACK_URL);
        }
    }

    /**
     * Returns either the connection error, if it exists, or the response code.
     *
     * @param response The response from the backend request
     * @return The status code to signal errors in the Session result code.
     */
    static int getResponseErrorStatus(final HttpResponse response) {
        // A nonzero connection error code takes precedence over the HTTP status.
        int errorCode = response.getErrorCode().getValue();
        return errorCode != 0
                ? errorCode
                : response.getStatus();
    }

    // --- AnalyticEventObserver ---
    /**
     * This method is used to add an AnalyticEventObserver to the session.
     * Any pending parsing or unresolved break errors are raised once the observer is added.
     *
     * @param observer The observer to be added
     */
    public void addAnalyticObserver(final AnalyticEventObserver observer) {
        if (observer != null) {
            mReportsManager.addAnalyticObserver(observer);
            // Parsing errors stay stored and are raised to every observer added. Unresolved break
            // errors are cleared first, so only the first observer added receives them.
            if (!mParsingErrors.isEmpty()) {
                getReportsManager().raiseSessionErrorCallback(
                        AnalyticEventObserver.SessionError.PARSING_ERROR, this);
            }
            if (!mUnresolvedBreakErrors.isEmpty()) {
                mUnresolvedBreakErrors.clear();
                getReportsManager().raiseSessionErrorCallback(
                        AnalyticEventObserver.SessionError.UNRESOLVED_BREAK, this);
            }
        } else {
            YoLog.e(Constant.getLogTag(), "addAnalyticObserver: observer was null");        }
    }

    /**
     * Returns the ad breaks that are available in the session.
     * @param breakType the AdBreak.BreakType the caller wants to get, LINEAR, NONLINEAR, DISPLAY
     * @return List of AdBreaks.
     */
    public List<AdBreak> getAdBreaks(AdBreak.BreakType breakType) {
        switch (breakType) {
            case LINEAR:
                // The views are read-only but live, so later changes to the session's lists show
                // through them.
                return Collections.unmodifiableList(mLinearAdBreaks);
            case NONLINEAR:
                return Collections.unmodifiableList(mNonLinearAdBreaks);
            case DISPLAY:
                return Collections.unmodifiableList(mDisplayAdBreaks);
            default:
                return Collections.emptyList();
        }
    }

    /**
     * Remove a non-linear (or Display/Blank) AdBreak from the manifest.
     * The AdBreak is removed from both the non-linear and the display breaks of the Session.
     *
     * @param adBreak AdBreak to remove
     */
    public void removeNonLinearAdBreak(AdBreak adBreak) {
            // The break is removed from both lists, because a break may sit in either one.
            mNonLinearAdBreaks.remove(adBreak);
            mDisplayAdBreaks.remove(adBreak);
    }

    /**
     * Remove all non-linear AdBreaks from the manifest.
     * This method will remove both OVERLAY and DISPLAY/BLANK AdBreaks from the Session.
     */
    public void removeAllNonLinearAdBreaks() {
        mNonLinearAdBreaks.clear();
        mDisplayAdBreaks.clear();
    }

    /**
     * Returns the version of the SDK.
     *
     * @return The version
     */
    public String getVersion() {
        return "3.8.1";
    }

    /**
     * Returns the current break object.
     *
     * @return AdBreak object
     */
    synchronized public AdBreak getCurrentAdBreak() {
        return mCurrentAdBreak;
    }

    /**
     * Returns the current advert object.
     *
     * @return Advert object
     */
    synchronized public Advert getCurrentAdvert() {
        return mCurrentAdvert;
    }

    /**
     * Retrieve the session error code.
     *
     * @return the error code, or zero.
     */
    public int getResultCode() {
        return mResultCode;
    }

    /**
     * Returns the current session Group Identifier.
     *
     * @return String
     */
    @Nullable
    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * Returns the stored playback URL.
     *
     * @return String
     */
    public String getPlaybackUrl() {
        return mPlaybackUrl;
    }

    /**
     * Retrieves the token by which this session's properties can be identified.
     *
     * @return the token of the session properties.
     */
    @NonNull
    public UUID getToken() {
        return mSessionProperties.getToken();
    }

    /**
     * Returns the current Session State.
     *
     * @return SessionState
     */
    public SessionState getSessionState() {
        return mSessionState;
    }

    /**
     * This method is used to unregister an analytic observer from an source.
     *
     * @param o The observer to be removed from the subscriber
     */
    public void removeAnalyticObserver(AnalyticEventObserver o) {
        mReportsManager.removeAnalyticObserver(o);
    }

    /**
     * Allows the user to define their own policies on playback.
     *
     * @param playbackPolicyHandler Overrides all policy checks.
     * <p>
     * NOTE : Setting to null will reinitialise with internal handler.
     */
    public void setPlaybackPolicyHandler(PlaybackPolicyHandler playbackPolicyHandler) {
        // A null handler falls back to the stored default, so mPolicyHandler is null only while no
        // default has been stored.
        mPolicyHandler = playbackPolicyHandler != null
                ? playbackPolicyHandler
                : mDefaultPlaybackPolicyHandler;

        // Exceptions from the handler are caught and logged so that a failing handler does not
        // abort the setter.
        try {
            mPolicyHandler.setPlaybackMode(getPlaybackMode());
        } catch (Exception e) {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
        }

        // A DefaultPlaybackPolicyHandler that is passed in becomes the fallback used when a custom
        // handler later throws.
        if (mPolicyHandler instanceof DefaultPlaybackPolicyHandler) {
            mDefaultPlaybackPolicyHandler = mPolicyHandler;
        }
    }

    /**
     * Returns a list of parsing errors.
     *
     * @return the list of parsing errors, or an empty list if there were none.
     */
    @NonNull
    public List<ParsingErrors.Error> getParsingErrors() {
        return mParsingErrors.copy();
    }

    /**
     * Shutdown hook to ensure reports are sent prior to closure of the session.
     */
    public synchronized void shutdown() {
        // Stop is handled before the reports manager shuts down, so the closeLinear report can
        // still be sent. The factory is told last, using this session's token.
        YoLog.d(YoLog.DEBUG_LIFECYCLE, Constant.getLogTag(),"Session shutdown");
        onPlaybackStop();
        mReportsManager.shutdown();
        setState(SessionState.SHUTDOWN);
        SessionFactory.shutdown(getToken());
        YoLog.trace("sessionEnd");
    }

    /**
     * Suppress analytics reporting from the Session.
     *
     * @param suppress Set whether the session should list to its analytics reporting toggles
     *                         or have that reporting suppressed.
     */
    public void suppressAnalytics(boolean suppress) {
        mReportsManager.suppressReports(suppress);
        // When reporting is turned back on in the middle of a break, breakStart is fired again so
        // the break's start is still reported.
        if (!suppress && mCurrentAdBreak != null) {
            final TrackingReport trackingReport =
                    mCurrentAdBreak.getTrackingReport("breakStart", true);
            getReportsManager().fireBeacon(trackingReport,
                    new ReportsManager.ReportingParams(getPlayhead()));
        }
    }

    /**
     * Determines whether the reporting toggles are currently suppressing analytics.
     *
     * @return True indicated the toggles are being ignored.
     */
    public boolean analyticsSuppressed() {
        return mReportsManager.reportsSuppressed();
    }

    /**
     * Checks the Advert tracking schedule and fires any new tracking events.
     * To have a tracking event fire it must be in the tracking schedule,
     * must not have been previously fired, and the trigger value for that
     * event must be less than or equal to the playhead.
     */
    void signalTimelineTrackingEvents(long playhead) {
        final Advert advert = mCurrentAdvert;

        if (advert == null || !advert.isActive() || advert.isFiller()) {
            return;
        }

        final ReportsManager.ReportingParams reportingParams =
                new ReportsManager.ReportingParams(getPlayhead(), advert.getStart()
                        , advert.getLinearCreative().getAssetUri()
                        , advert.getMacroSubstitutions());

        final List<Integer> triggeredEventTimeList = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : advert.getTrackingSchedule().entrySet()) {

            // We add a small offset to the playhead, in order to fire tracking events
            // earlier if they're about to be reached.
            final long playheadWithOffset = playhead + 10;

            // Every entry at or before the offset playhead fires in one call, so a jump forward
            // fires all skipped entries together.
            if (playheadWithOffset >= entry.getKey()) {

                YoLog.d(YoLog.DEBUG_REPORTS, Constant.getLogTag()
                        , String.format(Locale.ROOT, "Tracking entry retrieved: %s at:%dms"
                                , entry.getValue(), playheadWithOffset));

                triggeredEventTimeList.add(entry.getKey());

                final TrackingReport trackingEvent =
                        advert.getTrackingReportLinear(entry.getValue());
                if (trackingEvent != null) {
                    mReportsManager.fireBeacon(trackingEvent, reportingParams);
                }

                /* All progress events are reported under a single name. */
                final String logTag = entry.getValue().contains("progress")
                        ? "progress"
                        : entry.getValue();

                YoLog.trace("timelineEvent " + logTag);

                mReportsManager.raiseTrackingCallback(logTag, this);
            }
        }

        // Remove the inspected entries so they are not inspected again.
        removeKeysFromTrackingSchedule(triggeredEventTimeList);
    }

    /**
     * Remove event entries from the tracking schedule.
     *
     * @param triggeredEventTimeList A list containing the removal keys.
     */
    void removeKeysFromTrackingSchedule(List<Integer> triggeredEventTimeList) {
        // This uses mCurrentAdvert, not the advert captured by the caller, so it assumes the
        // current advert has not changed since the schedule was read.
        for (Integer eventTime : triggeredEventTimeList) {
            mCurrentAdvert.removeFromTrackingSchedule(eventTime);
        }
    }

    /**
     * Signal a tracking event that fires tracking events based upon user interaction with the
     * player.
     */
    private void signalActionTrackingEvent(String event) {
        final Advert advert = mCurrentAdvert;

        // Action events are skipped for a missing, inactive or filler advert, and for an empty
        // event name. The observer callback is raised even when there are no reports to fire.
        if (advert == null || !advert.isActive() || advert.isFiller() || TextUtils.isEmpty(event)) {
            return;
        }

        YoLog.trace("actionEvent " + event);

        final List<TrackingReport> trackingEventList = advert.getTrackingReports(event);
        final ReportsManager.ReportingParams reportingParams =
                new ReportsManager.ReportingParams(getPlayhead(), advert.getStart()
                        , advert.getLinearCreative().getAssetUri()
                        , advert.getMacroSubstitutions());

        if (!trackingEventList.isEmpty()) {
            mReportsManager.fireBeacons(trackingEventList, reportingParams);
        }

        mReportsManager.raiseTrackingCallback(event, this);
    }

    /**
     * Fire an impression report and remove tracking urls.
     * Fire the impression report on an active Advert and remove all tracking urls from the
     * original TrackingReport.
     */
    void fireImpressionReport() {
        final Advert advert = mCurrentAdvert;
        if (advert != null && advert.isActive()) {
            final TrackingReport trackingReport =
                    advert.getImpressions(true);
            if (trackingReport != null) {
                // Send a copy of the report, then clear the tracking urls of the original.
                final TrackingReport tr = new TrackingReport(trackingReport);

                final ReportsManager.ReportingParams reportingParams =
                        new ReportsManager.ReportingParams(getPlayhead(), advert.getStart()
                                , advert.getLinearCreative().getAssetUri()
                                , advert.getMacroSubstitutions());

                mReportsManager.fireBeacon(tr, reportingParams);

                trackingReport.removeTrackingUrls();
                YoLog.trace("impression");
            }
        }
    }

    /**
     * Finds the Advert which the creative is bound to.
     * First checks the current advert, if relevant, and next iterates over each advert in the
     * list of breaks returning immediately when an advert is found which contains the creative.
     *
     * @param creative The creative associated with the Advert
     * @return Advert, or null if no link can be found.
     */
    Advert getAdvertForCreative(Creative creative) {
        Advert result = null;
        final Advert advert = mCurrentAdvert;
        // The current advert is matched by identity against its linear creative. Otherwise
        // non-linear creatives are looked up in the non-linear breaks, then the display breaks.
        // Remaining non-LinearCreative creatives are looked up in the linear breaks. A
        // LinearCreative that is not the current advert's yields null.
        if (advert != null && advert.isActive() && advert.getLinearCreative() == creative) {
            result = advert;
        } else if (creative.isNonLinear()) {
            result = getAdvertForCreative(creative, mNonLinearAdBreaks);
            if (result == null) {
                result = getAdvertForCreative(creative, mDisplayAdBreaks);
            }
        } else if (!(creative instanceof LinearCreative)) {
            result = getAdvertForCreative(creative, mLinearAdBreaks);
        }

        return result;
    }

    /**
     * Sets the report manager.
     *
     * @param reportsManager The new manager object
     */
    void setReportsManager(@NonNull ReportsManager reportsManager) {
        mReportsManager = reportsManager;
    }

    /**
     * Removes all ad breaks.
     */
    void clearLinearAdBreaks() {
        mLinearAdBreaks.clear();
    }

    /**
     * Adds an AdBreak.
     *
     * @param adBreak The AdBreak to add
     */
    void addLinearAdBreak(AdBreak adBreak) {
        mLinearAdBreaks.add(adBreak);
    }

    /**
     * Signal a timeout in the session.
     */
    void onSessionTimeout() {
        YoLog.e(Constant.getLogTag(),"Velnodex Session has expired");
        setState(SessionState.SHUTDOWN);
        getReportsManager().raiseSessionErrorCallback(
                AnalyticEventObserver.SessionError.TIMEOUT, this);
    }

    /**
     * Gets the AdBreak for the given playhead position.
     *
     * @param playhead current playhead position
     * @return the matching AdBreak, or null if none is found for the playhead.
     */
    protected synchronized AdBreak getAdBreakForPlayhead(final long playhead) {
        for (final AdBreak adBreak : mLinearAdBreaks) {
            if (adBreak.getStart() <= playhead
                && playhead < (adBreak.getStart() + adBreak.getDuration())) {
                return adBreak;
            }
        }
        return null;
    }

    /**
     * Adjusts break attributes in the event of an early break end.
     *
     * @param playhead The current playhead position
     */
    void adjustForEarlyReturn(final long playhead) {
        if (playhead != 0) {
            final AdBreak adBreak = getAdBreakForPlayhead(playhead);
            if (adBreak != null && adBreak.adjustForEarlyReturn(playhead)) {
                getReportsManager().raiseEarlyReturnCallback(adBreak, this);

                if (!adBreak.isValid()) {
                    // Remove the break once it is no longer valid
                    mLinearAdBreaks.remove(adBreak);
                }
            }
        }
    }

    /**
     * Returns the ParsingErrorsList object.
     *
     * @return the ParsingErrorsList object.
     */
    @Override
    public ParsingErrors getParsingErrorsList() {
        return mParsingErrors;
    }

    /**
     * Fires the given tracking report using the details of the current advert, if any.
     *
     * @param report A TrackingReport that is passed through to the session for potential dispatch.
     */
    @Override
    public void fireTrackingReport(final TrackingReport report) {
        final Advert advert = getCurrentAdvert();

        // With no current advert, the beacon is still fired with ad start 0 and no asset URI or
        // macros.
        long adStart = 0;
        Map<String, String> macroSubstitutions = null;

        String assetUri = null;
        if (advert != null) {
            adStart = advert.getStart();
            macroSubstitutions = advert.getMacroSubstitutions();

            if (advert.getLinearCreative() != null) {
                assetUri = advert.getLinearCreative().getAssetUri();
            }
        }

        YoLog.trace("trackingEvent " + report.getEventType());

        final ReportsManager.ReportingParams reportingParams =
                new ReportsManager.ReportingParams(getPlayhead(), adStart
                        , assetUri, macroSubstitutions);

        mReportsManager.fireBeacon(report, reportingParams);
    }

    @Override
    public void fireTrackingReport(final TrackingReport report, final Creative creative) {
        // The creative's advert is resolved first, and if none is found the report is dropped
        // silently.
        final Advert advert = getAdvertForCreative(creative);
        if (advert != null) {
            String assetUri = null;
            if (advert.getLinearCreative() != null) {
                assetUri = advert.getLinearCreative().getAssetUri();
            }

            YoLog.trace("trackingEvent " + report.getEventType());
            final ReportsManager.ReportingParams reportingParams =
                    new ReportsManager.ReportingParams(getPlayhead(), advert.getStart(),
                            assetUri, advert.getMacroSubstitutions());

            mReportsManager.fireBeacon(report, reportingParams);
        }
    }

    @Override
    public void fireTrackingReport(final TrackingReport report, final IndustryIcon icon) {
        final Advert advert = mCurrentAdvert;
        // The icon must belong to the active current advert. Otherwise nothing is fired.
        if (advert != null && advert.isActive() && advert.containsIcon(icon)) {
            final String assetUri = advert.getLinearCreative() != null
                    ? advert.getLinearCreative().getAssetUri()
                    : null;

            YoLog.trace("trackingEvent " + report.getEventType());
            final ReportsManager.ReportingParams reportingParams =
                    new ReportsManager.ReportingParams(
                            getPlayhead(), advert.getStart(), assetUri
                            , advert.getMacroSubstitutions());

            mReportsManager.fireBeacon(report, reportingParams);
        }
    }

    @Override
    public void notifyTrackingEvent(final String event, final Creative creative) {
        final Advert advert = getAdvertForCreative(creative);
        if (advert != null) {
            YoLog.trace("trackingEvent " + event);
            mReportsManager.raiseTrackingCallback(event, this);
        }
    }

    @Override
    public SessionProperties getSessionProperties() {
        return mSessionProperties;
    }

    /**
     * An original adbreak start may not be strictly correct. Where a break is consecutive to
     * another, extend its start time; rather than have a new discrete break created.
     * Adjust for where placement option start time is less than the target duration.
     *
     * @param start      The break start time.
     * @param position   The break position identifier.
     */
    @Override
    public long normaliseAdBreakStart(final long start, final @NonNull String position) {
        // Merges a break into the last linear break when both share a normalised position and the
        // gap between them is small. Example: previous break at 60000 lasting 30000 ends at 90000;
        // with tolerance 2000 and target duration 11000 the cap is 2000, so a start of 91500
        // becomes 90000, while 93000 is kept.
        long newStart = start;
        // Only the last element is compared, so the result depends on linear breaks being added in
        // start order before this is called.
        if (!mLinearAdBreaks.isEmpty()) {
            final AdBreak previousAdBreak = mLinearAdBreaks.get(mLinearAdBreaks.size() - 1);
            final String normalisedPosition =
                    AdBreak.normalisePosition(position, newStart, AdBreak.BreakType.LINEAR);

            if (previousAdBreak.getPosition().equalsIgnoreCase(normalisedPosition)) {
                // Previous break exists and is the same position as this one, so valid.
                final long previousAdBreakEndTime =
                        previousAdBreak.getStart() + previousAdBreak.getDuration();

                // Clamp the tolerance setting to ensure consecutive breaks are not too far apart.
                final long breakTolerance =
                        Math.min(mSessionProperties.getConsecutiveBreakTolerance()
                                , getTargetDuration());

                // An overlapping start (before the previous end) is always pulled forward to the
                // previous end; a start after it is pulled back only when the gap is strictly less
                // than the tolerance. With the default tolerance of 0 only overlapping starts
                // change.
                if (previousAdBreakEndTime > newStart
                        || (newStart - previousAdBreakEndTime) < breakTolerance) {
                    // Extend the previous break time to encompass this one.
                    newStart = previousAdBreakEndTime;
                }
            }
        }

        return newStart;
    }

    private static Advert getAdvertForCreative(
            final Creative creative, final List<AdBreak> adBreakList) {

        for (final AdBreak adBreak : adBreakList) {
            final Advert advert = adBreak.getAdvertForCreative(creative);
            if (advert != null) {
                return advert;
            }
        }

        return null;
    }

    /**
     * Inspects the payload for errors and sets error result code if found.
     *
     * @param playlistPayload The payload which is inspected
     * @return boolean true if an error was set, false otherwise
     */
    protected boolean checkPayloadErrors(final PlaylistPayload playlistPayload, final String url) {
        if (playlistPayload == null) {
            setPlaybackUrl(url);
            YoLog.w(Constant.getLogTag(), "Manifest processing unsuccessful");
            completeWithStatus(SessionState.NO_ANALYTICS, UNKNOWN_FORMAT);
            return true;
        }

        // No analyticUrl could be found
        if (TextUtils.isEmpty(playlistPayload.getAnalyticUrl())) {
            setPlaybackUrl(url);
            YoLog.w(Constant.getLogTag(), "Analytics URL not found in manifest payload");
            completeWithStatus(SessionState.NO_ANALYTICS, 0);
            return true;
        }

        // Check analyticUrl is a valid url
        if (HttpConnection.getUrl(playlistPayload.getAnalyticUrl()) == null) {
            setPlaybackUrl(url);
            YoLog.w(Constant.getLogTag(), "Malformed analytics URL in manifest payload");
            completeWithStatus(SessionState.NO_ANALYTICS, MALFORMED_URL);
            return true;
        }

        if (TextUtils.isEmpty(playlistPayload.getLocation())) {
            setPlaybackUrl(url);
            YoLog.w(Constant.getLogTag(), "Unable to build playback URL from manifest payload");
            completeWithStatus(SessionState.NO_ANALYTICS, 0);
            return true;
        }

        // Ensure that location is a valid URL
        if (HttpConnection.getUrl(playlistPayload.getLocation()) == null) {
            setPlaybackUrl(url);
            YoLog.w(Constant.getLogTag(), "Malformed playback URL in manifest payload");
            completeWithStatus(SessionState.NO_ANALYTICS, MALFORMED_URL);
            return true;
        }

        return false;
    }

    // --- PlaybackEventHandler ---
    @Override
    public void onPlayerEvent(PlayerEvent event, long position) {
        YoLog.d(YoLog.DEBUG_PLAYBACK, Constant.getLogTag()
                , "New player event: " + event + " at:" + position);

        switch(event) {
            case READY:
                onPlaybackReady();
                break;
            case START:
                onPlaybackStart(position);
                break;
            case RESUME:
                onPlaybackResume();
                break;
            case PAUSE:
                onPlaybackPause();
                break;
            case SEEK:
                onPlaybackSeek(position);
                break;
            case ADVERT_SKIP:
                onAdvertSkip(position);
                break;
            case ADVERT_REWIND:
                onPlaybackRewind(position);
                break;
            case STALL:
                onPlaybackStall();
                break;
            case CONTINUE:
                onPlaybackContinue();
                break;
            case STOP:
                onPlaybackStop();
                break;
            default:
        }
        YoLog.d(YoLog.DEBUG_PLAYBACK, Constant.getLogTag()
                , "Playing: " + mPlaying + ", Buffering:" + mPlaybackBuffering);
    }

    @Override
    public void onPlayheadUpdate(long position) {
        // Trace the position the first time, when it moves backwards, or every 5 seconds
        if (mLastTraced == 0 || position < mLastTraced ||
                ((position - mLastTraced) >= 5000)) {
            YoLog.trace("sdk playhead " + position);
            mLastTraced = position;
        }
        // mLastPlayed must be saved before mPlayhead is overwritten, or both would hold the new
        // position.
        mLastPlayed = mPlayhead;
        mPlayhead = position;
    }

    @Override
    public void onTimedMetadata(TimedMetadata metadata) {

    }

    @Override
    public void onViewSizeChange(ViewSize state) {
        switch (state) {
            case EXPANDED:
                signalActionTrackingEvent("playerExpand");
                break;
            case COLLAPSED:
                signalActionTrackingEvent("playerCollapse");
                break;
            default:
        }
    }

    @Override
    public void onVolumeChange(boolean muted) {
        if (muted) {
            signalActionTrackingEvent("mute");
        } else {
            signalActionTrackingEvent("unmute");
        }
    }

    /**
     * Traces a ready event.
     * The event is traced only if the Session is initialised and the playback start event
     * has not already been reported.
     */
    public void onPlaybackReady() {
        // READY is only traced before START and once the session is initialised. Otherwise it is
        // just logged.
        if (isPlaying()) {
            YoLog.d(YoLog.DEBUG_PLAYBACK, Constant.getLogTag()
                    , getPlaybackMode() + " reporting READY when start has already been reported");
        } else if (mSessionState != SessionState.INITIALISED) {
            YoLog.d(YoLog.DEBUG_PLAYBACK, Constant.getLogTag()
                    , getPlaybackMode() + " reporting READY when session is not initialised");
        } else {
            YoLog.trace("playbackEvent ready");
        }
    }

    /**
     * Returns the playback mode of the session.
     *
     * @return the PlaybackMode
     */
    public abstract PlaybackMode getPlaybackMode();

    /**
     * Handles the start of playback.
     *
     * @param playhead the position at which this event was fired.
     */
    abstract void onPlaybackStart(long playhead);

    /**
     * Marks the session as playing and traces a start event, unless already playing.
     */
    public synchronized void onPlaybackStart() {
        if (!mPlaying) {
            mPlaying = true;
            YoLog.trace("playbackEvent start");
        } else {
            YoLog.d(YoLog.DEBUG_PLAYBACK, Constant.getLogTag()
                    , "Reporting START when already playing");
        }
    }

    /**
     * Stops playback if playing, tracing a stop event and firing the closeLinear tracking
     * report of the current advert, if any.
     */
    synchronized void onPlaybackStop() {
        // Only act when currently playing.
        if (mPlaying) {
            mPlaying = false;
            mPlaybackBuffering = false;
            YoLog.trace("playbackEvent stop");
            final Advert advert = mCurrentAdvert;
            if (advert != null) {
                final TrackingReport tr = advert.getTrackingReportLinear("closeLinear");
                if (tr != null) {
                    fireTrackingReport(tr);
                }
            }
        }
    }

    /**
     * Signals a pause tracking event if currently playing.
     */
    synchronized void onPlaybackPause() {
        if (mPlaying) {
            mPlaying = false;
            signalActionTrackingEvent("pause");
        } else {
            YoLog.d(YoLog.DEBUG_PLAYBACK, Constant.getLogTag()
                    , "Reporting PAUSE when already paused");
        }
    }

    /**
     * Signals a resume tracking event if not currently playing.
     */
    synchronized void onPlaybackResume() {
        if (!mPlaying) {
            mPlaying = true;
            signalActionTrackingEvent("resume");
        } else {
            YoLog.d(YoLog.DEBUG_PLAYBACK, Constant.getLogTag()
                    , "Reporting RESUME when already playing");
        }
    }

    /**
     * Marks playback as buffering and traces a stall event, only if playing and not already
     * buffering.
     */
    synchronized void onPlaybackStall() {
        // A stall is ignored when not playing or already buffering, so one stall is traced per
        // buffering period.
        if (!mPlaying || mPlaybackBuffering) {
            YoLog.d(YoLog.DEBUG_PLAYBACK, Constant.getLogTag()
                    , "Reporting STALL when already buffering");
        } else {
            mPlaybackBuffering = true;
            YoLog.trace("playbackEvent stall");
        }
    }

    /**
     * Clears the buffering state and traces a continue event, only if buffering.
     */
    synchronized void onPlaybackContinue() {
        if (mPlaybackBuffering) {
            mPlaybackBuffering = false;
            YoLog.trace("playbackEvent continue");
        } else {
            YoLog.d(YoLog.DEBUG_PLAYBACK, Constant.getLogTag()
                    , "Reporting CONTINUE when not buffering");
        }
    }

    /**
     * Fires a rewind tracking event.
     *
     * @param rewoundTo - Time user rewound to.
     */
    synchronized void onPlaybackRewind(final long rewoundTo) {
        // The rewind event is signalled before the playhead moves, so its report carries the
        // position before the rewind.
        signalActionTrackingEvent("rewind");

        mPlayhead = rewoundTo;
    }

    /**
     * Fires a skip tracking event and informs the policy handler of the skip.
     *
     * @param skippedTo position that an advert is being skipped to
     */
    synchronized void onAdvertSkip(final long skippedTo) {
        signalActionTrackingEvent("skip");
        // A throwing custom handler is replaced by the default handler for this skip. mPlayhead
        // still holds the position before the skip here, and is only updated afterwards.
        try {
            mPolicyHandler.didSkip(mPlayhead, skippedTo, mLinearAdBreaks);
        } catch (Exception e) {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
            mDefaultPlaybackPolicyHandler.didSkip(mPlayhead, skippedTo, mLinearAdBreaks);
        }
        mPlayhead = skippedTo;
    }

    /**
     * Checks policy and trace that the seek has happened.
     *
     * @param targetToPlayhead The playhead
     */
    synchronized void onPlaybackSeek(final long targetToPlayhead) {
        // didSeek receives the old playhead as its origin, so mPlayhead must be updated only after
        // the handler call.
        try {
            mPolicyHandler.didSeek(mPlayhead, targetToPlayhead, mLinearAdBreaks);
        } catch (Exception e) {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
            mDefaultPlaybackPolicyHandler.didSeek(mPlayhead, targetToPlayhead, mLinearAdBreaks);
        }

        YoLog.trace("playbackEvent seek " + targetToPlayhead);
        mPlayhead = targetToPlayhead;
    }

    /**
     * Each policy query asks mPolicyHandler first. If it throws, the exception is logged and the
     * same query is answered by mDefaultPlaybackPolicyHandler.
     */
    @Override
    public boolean canStop() {
        try {
            return mPolicyHandler.canStop(mPlayhead, mLinearAdBreaks);
        } catch (Exception e) {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
        }
        return mDefaultPlaybackPolicyHandler.canStop(mPlayhead, mLinearAdBreaks);
    }

    @Override
    public boolean canPause() {
        try {
            return mPolicyHandler.canPause(mPlayhead, mLinearAdBreaks);
        } catch (Exception e) {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
        }
        return mDefaultPlaybackPolicyHandler.canPause(mPlayhead, mLinearAdBreaks);
    }

    @Override
    public int canSkip() {
        try {
            return mPolicyHandler.canSkip(mPlayhead, mLinearAdBreaks, 0);
        } catch (Exception e) {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
        }
        return mDefaultPlaybackPolicyHandler.canSkip(mPlayhead, mLinearAdBreaks, 0);
    }

    @Override
    public long willSeekTo(final long targetPosition) {
        try {
            return mPolicyHandler.willSeekTo(targetPosition, mLinearAdBreaks, mPlayhead);
        } catch (Exception e) {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
        }
        return mDefaultPlaybackPolicyHandler.willSeekTo(targetPosition
                , mLinearAdBreaks, mPlayhead);
    }

    @Override
    public boolean canChangeVolume(final boolean mute) {
        try {
            return mPolicyHandler.canChangeVolume(mute, mPlayhead, mLinearAdBreaks);
        } catch (Exception e) {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
        }
        return mDefaultPlaybackPolicyHandler.canChangeVolume(mute, mPlayhead, mLinearAdBreaks);
    }

    @Override
    public boolean canResize(boolean expand) {
        try {
            return mPolicyHandler.canResize(expand, mPlayhead, mLinearAdBreaks);
        } catch (Exception e) {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
        }
        return mDefaultPlaybackPolicyHandler.canResize(expand, mPlayhead, mLinearAdBreaks);
    }

    @Override
    public boolean canResizeCreative(boolean expand) {
        try {
            return mPolicyHandler.canResizeCreative(expand, mPlayhead, mLinearAdBreaks);
        } catch (Exception e) {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
        }
        return mDefaultPlaybackPolicyHandler.canResizeCreative(expand, mPlayhead, mLinearAdBreaks);
    }

    @Override
    public boolean canClickThrough(String destination) {
        try {
            return mPolicyHandler.canClickThrough(destination, mPlayhead, mLinearAdBreaks);
        } catch (Exception e) {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
        }
        return mDefaultPlaybackPolicyHandler.canClickThrough(
                destination, mPlayhead, mLinearAdBreaks);
    }

    /**
     * The various states of the session.
     */
    public enum SessionState {
        /**
         * The session has just been constructed.
         */
        NONE,
        /**
         * Initialisation has completed successfully.
         */
        INITIALISED,
        /**
         * The initialisation could not be performed.
         */
        FAILED,
        /**
         * Analytics are not available for the session.
         */
        NO_ANALYTICS,
        /**
         * The session is shutdown and can no longer be used.
         */
        SHUTDOWN
    }

    /**
     * Session properties. Configuration parameters that can be set by the user to be applied
     * to an instance of SessionLive or SessionVOD. Such as connection timeout (ms), proxy use
     * etc... See methods for further details.
     */
    public static class SessionProperties {
        private int mRequestTimeout = 5 * 1000;
        private int mResourceTimeout = 5 * 1000;
        private String mUserAgent = "";
        private String mProxyUserAgent = "";
        private boolean mKeepProxyAlive = false;
        private boolean mPrefetchResources = false;
        private boolean mFireHistoricalBeacons = true;
        private boolean mApplyEncryptedTracking = false;
        private int mEventCategories = 0;
        private int mConsecutiveBreakTolerance = 0;
        /**
         * Each new properties object gets a random token unless setToken replaces it. The copy
         * constructor shares the source's token.
         */
        private UUID mToken = UUID.randomUUID();
        /**
         * Header names are case-insensitive, so keys differing only in case replace each other.
         */
        private final Map<String, String> mCustomHeaders =
                new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        /**
         * Constructor.
         */
        public SessionProperties() {
            // Empty usage public constructor.
        }

        /**
         * Copy constructor.
         *
         * @param instance The SessionProperties object to copy.
         */
        protected SessionProperties(final SessionProperties instance) {
            if (instance != null) {
                mRequestTimeout = instance.mRequestTimeout;
                mResourceTimeout = instance.mResourceTimeout;
                mUserAgent = instance.mUserAgent;
                mProxyUserAgent = instance.mProxyUserAgent;
                mKeepProxyAlive = instance.mKeepProxyAlive;
                mPrefetchResources = instance.mPrefetchResources;
                mFireHistoricalBeacons = instance.mFireHistoricalBeacons;
                mApplyEncryptedTracking = instance.mApplyEncryptedTracking;
                mEventCategories = instance.mEventCategories;
                mConsecutiveBreakTolerance = instance.mConsecutiveBreakTolerance;
                mToken = instance.mToken;

                mCustomHeaders.putAll(instance.mCustomHeaders);
            }
        }

        /**
         * Sets whether resources of the creative should be pre-fetched.
         *
         * @param flag True to pre-fetch resources from the creative.
         */
        public void setPrefetchResources(final boolean flag) {
            mPrefetchResources = flag;
        }

        /**
         * Configures what should happen to beacons that fall before the resume point in a VOD.
         * If true then all beacons that lay before the VOD resume point will be fired in the order
         * they occurred, otherwise all beacons before the resume point will be ignored.
         *
         * @param flag Determines whether historical beacons are fired or ignored.
         */
        public void setFireHistoricalBeacons(boolean flag) {
            mFireHistoricalBeacons = flag;
        }

        /**
         * Sets whether encrypted tracking is applied.
         *
         * @param flag True indicates applying encrypted tracking
         */
        public void setApplyEncryptedTracking(boolean flag) {
            mApplyEncryptedTracking = flag;
        }

        /**
         * Sets a tolerance, measured in milliseconds, within which a new break that follows a
         * previous break of the same position is joined to the previous break.
         * The tolerance is capped at the target duration.
         *
         * @param milliseconds the tolerance in milliseconds.
         */
        public void setConsecutiveBreakTolerance(final int milliseconds) {
            mConsecutiveBreakTolerance = milliseconds;
        }

        /**
         * Sets the session timeout property (ms). This is the number of milliseconds that the
         * connection will remain alive when negotiating with the Ad Management server.
         * The default value is 5,000 ms.
         *
         * @param timeout The timeout value in milliseconds.
         */
        public void setRequestTimeout(final int timeout) {
            mRequestTimeout = timeout;
        }

        /**
         * Sets the resource timeout property (ms). This is the number milliseconds allowed
         * to access secondary resources (i.e VAST, VPAID, WRAPPER) before timing out.
         * The default value is 5,000 ms.
         *
         * @param timeout The timeout value in milliseconds.
         */
        public void setResourceTimeout(final int timeout) {
            mResourceTimeout = timeout;
        }

        /**
         * Sets the session user agent property. This is the user agent sent with the session
         * request when negotiating with the Ad Management server and follows the HTTP
         * specification. The default value is ''.
         *
         * @param userAgent The user agent to be supplied when negotiating with the Ad Management
         *                  server.
         */
        public void setUserAgent(final String userAgent) {
            mUserAgent = userAgent;
        }

        /**
         * Sets the proxy connection user agent string. The default value is ''.
         *
         * @param proxyUserAgent The user agent to be supplied when connecting through the proxy
         *                       server.
         */
        public void setProxyUserAgent(final String proxyUserAgent) {
            mProxyUserAgent = proxyUserAgent;
        }

        /**
         * Determines if the proxy persists in the life of the session. By default this property
         * is false.
         *
         * @param flag True indicates to persist the proxy connection.
         */
        public void setKeepProxyAlive(final boolean flag) {
            mKeepProxyAlive = flag;
        }

        /**
         * Provides a means of excluding tracking event categories from suppressed sessions.
         * The categories are combined with bitwise OR operation to provide a suppressing value. By
         * default this property is set to 0. Set the bitwise parameter to 0 to disable any local
         * exclusion categories.
         *
         * @param excludedCategories The categories that should not be suppressed.
         */
        public void excludeFromSuppression(final int excludedCategories) {
            mEventCategories = excludedCategories;
        }

        /**
         * Sets the token by which this SessionProperties can be identified, if one is not supplied
         * then this object will be assigned a unique random token.
         *
         * @param token the unique UUID identifying these properties.
         */
        public void setToken(@NonNull final UUID token) {
            mToken = token;
        }

        /**
         * Provides a means of setting custom HTTP headers.
         *
         * @param headers Key/Value pairs to populate the headers with.
         */
        public void setCustomHttpHeaders(@NonNull final Map<String, String> headers) {
            // This replaces the whole header set rather than merging into it.
            mCustomHeaders.clear();
            mCustomHeaders.putAll(headers);
        }

        /**
         * Enable debug logging flag(s). See {@link YoLog} for a full list of debug priorities
         * that can be set.
         *
         * @param flags Integer value of the debug flag(s)
         */
        public static void setDebugFlags(final int flags) {
            YoLog.setDebugFlags(flags);
        }

        /**
         * Returns the currently active logging flag.
         *
         * @return the int currently active logging flag.
         */
        public static int getDebugFlags() {
            return YoLog.getDebugFlags();
        }

        /**
         * Returns the prefetch resources flag.
         *
         * @return returns true if prefetch resources is set.
         */
        public boolean getPrefetchResources() {
            return mPrefetchResources;
        }

        /**
         * Returns if historical beacons should be fired.
         *
         * @return true if beacons prior to resume point should be fired.
         */
        public boolean getFireHistoricalBeacons() {
            return mFireHistoricalBeacons;
        }

        /**
         * Returns true if encrypted tracking is enabled.
         *
         * @return true if encrypted tracking is enabled.
         */
        public boolean getApplyEncryptedTracking() {
            return mApplyEncryptedTracking;
        }

        /**
         * Returns the consecutive break tolerance.
         *
         * @return the time in milliseconds within which a new break starting after the end of a
         * previous break of the same position is joined to the previous break.
         */
        public int getConsecutiveBreakTolerance() {
            return mConsecutiveBreakTolerance;
        }

        /**
         * Returns the session timeout value. Note the default timeout is 5,000 ms.
         *
         * @return the returned value in milliseconds.
         */
        public int getRequestTimeout() {
            return mRequestTimeout;
        }

        /**
         * Returns the secondary resource timeout.
         *
         * @return the returned value in milliseconds.
         */
        public int getResourceTimeout() {
            return mResourceTimeout;
        }

        /**
         * Returns the user agent.
         *
         * @return the user agent specified for the session.
         */
        public String getUserAgent() {
            return mUserAgent;
        }

        /**
         * Returns the proxy user agent.
         *
         * @return the user agent specified when connecting through the proxy server.
         */
        public String getProxyUserAgent() {
            return mProxyUserAgent;
        }

        /**
         * Returns whether the proxy persists in the life of the session.
         *
         * @return true if the proxy persists in the life of the session, false otherwise (default).
         */
        public boolean getKeepProxyAlive() {
            return mKeepProxyAlive;
        }

        /**
         * Returns the event categories that have been marked as exclusions in reports management.
         *
         * @return the exclusions
         * @see #excludeFromSuppression(int)
         */
        public int getExcludedCategories() {
            return mEventCategories;
        }

        /**
         * Retrieves the token by which this SessionProperties can be identified.
         *
         * @return the token.
         */
        @NonNull
        public UUID getToken() {
            return mToken;
        }

        /**
         * Provides a means of retrieving custom HTTP headers.
         *
         * @return Map object containing the headers.
         */
        @NonNull
        public  Map<String, String> getCustomHttpHeaders() {
            // The live map is returned, so callers can change headers in place.
            return mCustomHeaders;
        }

        /**
         * Returns the string representation of the object.
         *
         * @return String
         */
        @Override
        public String toString() {
            return "\n--------------- SessionProperties ---------------"
                    + "\n timeout: "                 + mRequestTimeout
                    + "\n resourceTimeout: "         + mResourceTimeout
                    + "\n keepProxyAlive: "          + mKeepProxyAlive
                    + "\n userAgent: "               + mUserAgent
                    + "\n proxyUserAgent: "          + mProxyUserAgent
                    + "\n prefetchResources: "       + mPrefetchResources
                    + "\n fireHistoricalBeacons: "   + mFireHistoricalBeacons
                    + "\n applyEncryptedTracking: "  + mApplyEncryptedTracking
                    + "\n excludeFromSuppression: "  + mEventCategories
                    + "\n consecutiveBreakTolerance: " + mConsecutiveBreakTolerance
                    + "\n token: "                   + mToken
                    + "\n customHeaders: "
                            + (mCustomHeaders.isEmpty() ? "NONE" : mCustomHeaders);
        }
    }
}

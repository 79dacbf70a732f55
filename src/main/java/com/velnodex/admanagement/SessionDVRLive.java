package com.velnodex.admanagement;

import android.text.TextUtils;

import com.velnodex.admanagement.internal.AnalyticPayload;
import com.velnodex.admanagement.internal.DashManifestParser;
import com.velnodex.admanagement.internal.HlsManifestParser;
import com.velnodex.admanagement.internal.JSONParser;
import com.velnodex.admanagement.internal.PlaylistPayload;
import com.velnodex.admanagement.internal.UrlPoller;
import com.velnodex.admanagement.net.HttpConnection;
import com.velnodex.admanagement.net.HttpRequest;
import com.velnodex.admanagement.net.HttpResponse;
import com.velnodex.admanagement.util.YoLog;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * DVR live session: the analytic poller runs while playing, the pause poller while paused, and
 * each analytic response moves a window measured in ms relative to the first PDT seen.
 */
public final class SessionDVRLive extends SessionSeekable
{
    private UrlPoller mAnalyticPoller;

    private UrlPoller mPausePoller;

    private String mPauseUrl;

    /**
     * Stays -1 until the first PDT arrives; -1 makes canPause, canSkip and willSeekTo refuse, and
     * makes removeExpiredBreaks use the playhead instead of the window start.
     */
    private long mStreamStart = -1;

    /**
     * Offset of the window start from mStreamStart; -1 until the first window with both PDT start
     * and end is seen.
     */
    private long mWindowStart = -1;

    private long mWindowEnd = -1;

    /**
     * Always mWindowEnd - mWindowStart once set. Example: PDT start 10,000 and end 70,000 with
     * stream start 10,000 give window 0..60,000 and size 60,000.
     */
    private long mWindowSize = -1;


    /**
     * Static factory method
     *
     * @param aPlaybackUrl Initial primary content url to obtain all other urls
     * @param aProperties SessionProperties
     * @param aListener EventListener
     */
    public static void create(String aPlaybackUrl, SessionProperties aProperties, EventListener<Session> aListener)
    {
        // Runs on EXECUTOR, so the listener is called back from that work, not from the caller's
        // thread.
        EXECUTOR.submit(() -> {
            SessionDVRLive session = new SessionDVRLive(aProperties);
            session.initialiseFromSession(aPlaybackUrl, aListener);
        });
    }

    /**
     * Create from proxy server
     */
    static void createFromProxy(EventListener<Session> aListener, SessionProperties aProperties,
            PlaylistPayload aPayload, int aResult, String aUrl)
    {
        EXECUTOR.submit(() -> {
            SessionDVRLive obj = new SessionDVRLive(aProperties);
            // Only a 2xx or 3xx result with a payload counts as a proxy success; everything else
            // goes to handleCreateError.
            if (aResult >= HttpURLConnection.HTTP_OK && aResult < HttpURLConnection.HTTP_BAD_REQUEST && aPayload != null)
            {
                obj.initialiseFromProxy(aPayload, aUrl);
                // initialiseFromProxy can leave the session in NO_ANALYTICS or FAILED, and pollers
                // are only built for an initialised session.
                if (obj.getSessionState() == SessionState.INITIALISED)
                    obj.initialisePoller();
            }
            else
            {
                handleCreateError(obj, aPayload, aResult);
            }
            // Called on success and on failure, so the listener always gets a session and must
            // check its state.
            aListener.handle(new Event<>(obj));
        });
    }

    /**
     * Create error handler.
     */
    private static void handleCreateError(SessionDVRLive aObj, PlaylistPayload aPayload, int aResult)
    {
        // Unique case where error response is still valid
        if (aResult == HttpURLConnection.HTTP_OK && aPayload == null)
        {
            // HTTP 200 with no payload: playback can go on without ad tracking, so the state is
            // NO_ANALYTICS, not FAILED, with result code -20.
            aObj.setState(SessionState.NO_ANALYTICS);
            aObj.setResultCode(UNKNOWN_FORMAT);
            YoLog.w(Constant.getLogTag(), "Playlist/manifest processing unsuccessful");
        }
        else
        {
            aObj.setResultCode(aResult);
            YoLog.e(Constant.getLogTag(), "DVRLive proxy initialisation failed (" + aObj.getResultCode() + ")");
        }
    }

    /**
     * SessionDVRLive constructor
     *
     * @param aProperties SessionProperties
     */
    private SessionDVRLive(SessionProperties aProperties)
    {
        super(aProperties);
        setPlaybackPolicyHandler(new DefaultPlaybackPolicyHandler(PlaybackMode.DVRLIVE));
    }

    /**
     * SessionDVRLive constructor.
     *
     * @param aProperties SessionProperties
     * @param aAnalyticsUrl Analytics Url
     */
    SessionDVRLive(SessionProperties aProperties, String aAnalyticsUrl)
    {
        this(aProperties);
        setAnalyticsUrl(aAnalyticsUrl);
        // Sets the same policy handler again after this(aProperties) has already set it.
        setPlaybackPolicyHandler(new DefaultPlaybackPolicyHandler(PlaybackMode.DVRLIVE));
    }

    /**
     * Initialise external processing.
     */
    private void initialiseFromProxy(PlaylistPayload aPayload, String aUrl)
    {
        if (aPayload != null)
        {
            YoLog.trace("sdk initFromProxy");
            setPlaybackUrl(aPayload.getLocation()); // unmodified from proxy
            initialiseFromPayload(aPayload, aUrl);
        }
    }

    /**
     * Initialise Session processing.
     */
    private void initialiseFromSession(String aUrl, EventListener<Session> aListener)
    {
        YoLog.trace("sdk init");

        Map<String, String> headers = getSessionProperties().getCustomHttpHeaders();
        // Puts the SDK version header into the map returned by the properties, so it is also added
        // to that map.
        headers.put("Sdk-Version", "3.8.1");

        HttpConnection.get(new HttpRequest(aUrl, headers, getSessionProperties().getUserAgent(),
                        getSessionProperties().getRequestTimeout()),
                event -> {
                    PlaylistPayload payload;
                    HttpResponse response = event.getPayload();
                    if (response.isSuccess())
                    {
                        if (JSONParser.isJSON(response.getContentType()))
                        {
                            // A JSON content type takes a different initialisation path; any other
                            // type is parsed as an HLS or DASH manifest.
                            initialiseFromJsonResponse(response);
                        }
                        else
                        {
                            payload = parseManifestResponse(response, aUrl);
                            // Sets the requested url first; initialiseFromPayload then replaces it
                            // with the payload location if the payload has no errors.
                            setPlaybackUrl(aUrl);
                            initialiseFromPayload(payload, aUrl);
                            if (getSessionState() == SessionState.INITIALISED)
                                initialisePoller();
                        }
                    }
                    else
                    {
                        YoLog.e(Constant.getLogTag(), "Primary Url request failed: " + aUrl + ", status: "
                                + response.getStatus() + ", error: " + response.getErrorCode());

                        // Attempt to use resultcode from response, if unavailable attempt to use HTTP status
                        int resultCode = response.getErrorCode().getValue();
                        // A zero error code means there is no transport-level code, so the HTTP
                        // status is reported.
                        if (resultCode == 0)
                            resultCode = response.getStatus();

                        completeWithStatus(SessionState.FAILED, resultCode);
                    }
                    // Called whether the request worked or not, so the listener always receives
                    // this session.
                    aListener.handle(new Event<>(this));
                });
    }

    /**
     * Get duration
     *
     * @return Stream duration
     */
    @Override
    public int getDuration()
    {
        // Duration is the window end offset from stream start, cast to int; it is -1 until a
        // window has been received.
        return (int) mWindowEnd;
    }

    /**
     * Get stream start.
     *
     * @return the time corresponding to the stream start
     */
    public long getStreamStart()
    {
        return mStreamStart;
    }

    /**
     * Gets stream window start.
     *
     * @return the time corresponding to the stream window start
     */
    public long getWindowStart()
    {
        return mWindowStart;
    }

    /**
     * Gets stream window end.
     *
     * @return the time corresponding to the stream window end
     */
    public long getWindowEnd()
    {
        return mWindowEnd;
    }

    /**
     * Gets window size
     *
     * @return window size
     */
    public long getWindowSize()
    {
        return mWindowSize;
    }

    /**
     * Set AdBreaks inactive prior to a time
     *
     * @param aTime Time
     */
    @Override
    public void setAdBreaksInactivePriorTo(long aTime)
    {
        super.setAdBreaksInactivePriorTo(aTime);
    }

    /**
     * Shutdown SessionDVRLive.
     */
    @Override
    public synchronized void shutdown()
    {
        // The base class is shut down first; each poller is then shut down and set to null so the
        // playback callbacks skip it.
        super.shutdown();

        if (mAnalyticPoller != null)
        {
            mAnalyticPoller.shutdown();
            mAnalyticPoller = null;
        }

        if (mPausePoller != null)
        {
            mPausePoller.shutdown();
            mPausePoller = null;
        }
        YoLog.d(YoLog.DEBUG_LIFECYCLE, Constant.getLogTag(), "resources released");
    }

    /**
     * Get the PlaybackMode for this class
     *
     * @return PlaybackMode
     */
    @Override
    public PlaybackMode getPlaybackMode()
    {
        return PlaybackMode.DVRLIVE;
    }

    /**
     * initialises the UrlPoller
     */
    void initialisePoller()
    {
        // Both urls and the INITIALISED state are required; if any is missing neither poller is
        // made, and the play, pause and stop calls do nothing with pollers.
        if (getAnalyticsUrl() != null && mPauseUrl != null
                && getSessionState() == SessionState.INITIALISED)
        {
            mAnalyticPoller = new UrlPoller(getAnalyticsUrl(), this::onResponse,
                    getSessionProperties().getRequestTimeout(), UrlPoller.PollerType.ANALYTIC_POLLER);

            // The pause poller's responses are ignored; it only keeps making requests while
            // playback is paused.
            mPausePoller = new UrlPoller(mPauseUrl, (content, type, duration) -> {
            }, getSessionProperties().getRequestTimeout(), UrlPoller.PollerType.PAUSE_POLLER);
        }
    }

    /**
     * Removes adbreaks that ended before the window start (or the playhead if the stream start is unknown).
     */
    void removeExpiredBreaks()
    {
        // Breaks are expired against the window start once the stream start is known; before that
        // the playhead is used.
        long currentTime = (mStreamStart == -1) ? getPlayhead() : mWindowStart;
        AdBreak cur = getAdBreakForPlayhead(getPlayhead());
        // Goes through the list backwards so that remove(index) does not shift the elements still
        // to be checked.
        for (int index = mLinearAdBreaks.size() - 1; index >= 0; --index)
        {
            AdBreak adBreak = mLinearAdBreaks.get(index);
            // A break counts as expired when its end is at or before the cutoff. Example: start
            // 5,000 and duration 30,000 end at 35,000, which expires once the cutoff reaches
            // 35,000.
            if (adBreak.getStart() + adBreak.getDuration() <= currentTime)
            {
                YoLog.d(YoLog.DEBUG_LIFECYCLE, Constant.getLogTag(), "Removing adbreak, start:" + adBreak.getStart()
                        + ", duration:" +adBreak.getDuration());
                // Removing the break that is playing would skip its end callbacks, so the advert
                // and the break are ended first.
                if (adBreak == cur)
                {
                    YoLog.d(YoLog.DEBUG_LIFECYCLE, Constant.getLogTag(), "Removing the current adbreak");
                    Advert advert = cur.getAdvert((int) getPlayhead());
                    if (advert != null)
                        advert.setInactive();

                    onAdvertEnd();
                    onAdvertBreakEnd();
                }
                mLinearAdBreaks.remove(index);
            }
        }
    }

    /**
     * Update payload
     *
     * @param aData analytic payload bytes
     */
    void updatePayload(byte[] aData)
    {
        parseAnalyticPayload(aData);
    }

    /**
     * Set stream start
     *
     * @param aStreamStart StreamStart
     */
    void setStreamStart(long aStreamStart)
    {
        mStreamStart = aStreamStart;
    }

    /**
     * Set window start
     *
     * @param aWindowStart WindowStart
     */
    void setWindowStart(long aWindowStart)
    {
        mWindowStart = aWindowStart;
    }

    /**
     * Set window end
     *
     * @param aWindowEnd WindowEnd
     */
    void setWindowEnd(long aWindowEnd)
    {
        mWindowEnd = aWindowEnd;
    }

    /**
     * Get pause url
     *
     * @return PauseUrl
     */
    String getPauseUrl()
    {
        return mPauseUrl;
    }

    /**
     * Get poller.
     *
     * @param aType PollerType
     */
    UrlPoller getPoller(UrlPoller.PollerType aType)
    {
        if (UrlPoller.PollerType.ANALYTIC_POLLER == aType)
            return mAnalyticPoller;
        else if (UrlPoller.PollerType.PAUSE_POLLER == aType)
            return mPausePoller;

        return null;
    }

    /**
     * Set poller.
     *
     * @param aType PollerType
     * @param aPoller UrlPoller
     */
    void setPoller(UrlPoller.PollerType aType, UrlPoller aPoller)
    {
        if (UrlPoller.PollerType.ANALYTIC_POLLER.equals(aType))
            mAnalyticPoller = aPoller;
        else if (UrlPoller.PollerType.PAUSE_POLLER.equals(aType))
            mPausePoller = aPoller;
    }

    /**
     * Processes response.
     *
     * @param aData byte array
     * @param aResponse response
     * @param aTargetDuration target duration
     */
    void onResponse(byte[] aData, int aResponse, int aTargetDuration)
    {
        // HTTP 400 from the analytic poll is taken as the session timing out; no payload is
        // parsed.
        if (aResponse == HttpURLConnection.HTTP_BAD_REQUEST)
        {
            onSessionTimeout();
        }
        else
        {
            setTargetDuration(aTargetDuration);
            // An empty body is not parsed, but the target duration is still updated.
            if (aData.length > 0)
                parseAnalyticPayload(aData);
        }
    }

    /**
     * Parse analytic payload.
     *
     * @param aData The bytes of the analytic doc
     */
    synchronized void parseAnalyticPayload(byte [] aData)
    {
        // Clear existing errors
        getParsingErrorsList().clear();

        AnalyticPayload payload = AnalyticParser.parse(aData, this);
        // mParsingErrors is read here after clearing the list from getParsingErrorsList, so the
        // error callback is raised only for errors from this parse.
        if (!mParsingErrors.isEmpty())
        {
            getReportsManager().raiseSessionErrorCallback(AnalyticEventObserver.SessionError.PARSING_ERROR, this);
        }

        if (payload == null)
        {
            YoLog.d(YoLog.DEBUG_POLLING, Constant.getLogTag(), "Analytic Poll complete, no data");
            return;
        }
        else
        {
            YoLog.d(YoLog.DEBUG_POLLING, Constant.getLogTag(), "Analytic Poll complete, data received");
        }

        // Early exit if update has not occurred
        if (payload.equals(getLastAnalyticUpdate()))
        {
            YoLog.d(YoLog.DEBUG_PARSING, Constant.getLogTag(), "Content unchanged, analytic update not delivered");
            return;
        }

        // A PDT initial value, when present, sets the stream start before moveDVRWindow can set it
        // from the window start.
        if ((mStreamStart == -1) && (payload.getPdtInitial() != null))
            mStreamStart = payload.getPdtInitial().getTime();

        // Adjusts for early return before new breaks are merged and expired.
        adjustForEarlyReturn(payload.getEarlyReturn());

        // Return true if the window / seek able size has changed
        boolean isWindowSizeChange = moveDVRWindow(payload);

        // Get the updates and print some debug info on them
        List<AdBreak> linear = payload.getLinearAdBreaks();
        List<AdBreak> nonLinear = payload.getNonLinearAdBreaks();
        List<AdBreak> display = payload.getDisplayAdBreaks();
        int linearCount = linear.size();
        int nonLinearCount = nonLinear.size();
        int displayCount = display.size();
        // New breaks are appended to the existing ones; old breaks are only removed by
        // removeExpiredBreaks below.
        mLinearAdBreaks.addAll(linear);
        mNonLinearAdBreaks.addAll(nonLinear);
        mDisplayAdBreaks.addAll(display);
        YoLog.d(YoLog.DEBUG_PARSING, Constant.getLogTag(), payload.toString(true));

        if (mStreamStart == -1)
        {
            // First request, haven't received PDT data
            YoLog.d(YoLog.DEBUG_PARSING, Constant.getLogTag(), "Received: " + linearCount + " linear, " + nonLinearCount
                    + " nonlinear, " + displayCount + " display ad breaks");
        }
        else
        {
            YoLog.d(YoLog.DEBUG_PARSING, Constant.getLogTag(), "Received: " + linearCount + " linear, " + nonLinearCount
                    + " nonlinear, " + displayCount + " display ad breaks, new window start:"
                    + mWindowStart + ", end:" + mWindowEnd + " (total:" + mWindowSize + ")");
        }

        // Ensure all old breaks are removed before dispatching analytic updated or progress events.
        removeExpiredBreaks();

        // Inform callback if analytic data has had updates (ads, dvr window size etc - excludes quartiles etc)
        // If the dvr window has changed, but no other updates have occurred we should fire analytic update,
        // as things like seekAhead depend on the size of the window.
        if (((mStreamStart != -1) && isWindowSizeChange)
                || payload.hasAdBreaks() || payload.getEarlyReturn() > 0)
        {
            YoLog.trace("sdk analytics " + linearCount + " " + nonLinearCount
                    + " " + displayCount + " " + getDuration());
            // Set last so that diff'ing can occur within this function.
            setLastAnalyticUpdate(payload);
            getReportsManager().raiseAnalyticUpdateCallback(this);
        }
    }

    /**
     * Compute the DVR window relative to the stream start from the payload's PDT start and end.
     * @param aPayload AnalyticPayload
     * @return true if the window has changed else false
     */
    private boolean moveDVRWindow(AnalyticPayload aPayload)
    {
        Date sWinStart = aPayload.getPdtStart();
        Date sWinEnd = aPayload.getPdtEnd();

        // If either the sWinStart or sWinEnd values are null, don't update the window
        if (sWinStart == null || sWinEnd == null)
        {
            YoLog.w(Constant.getLogTag(), "PDT start/end value(s) invalid or missing");
            return false;
        }

        long sWinStartTime = sWinStart.getTime();
        long sWinEndTime = sWinEnd.getTime();

        // Set stream start only once so we can calculate relative pdts thereafter
        if (mStreamStart == -1)
            mStreamStart = sWinStartTime;

        // Calculate relative pdts on the player's timeline
        long winStart = (sWinStartTime - mStreamStart);
        long winEnd = (sWinEndTime - mStreamStart);

        // If neither start nor end has changed, no need to continue
        if (winStart == mWindowStart && winEnd == mWindowEnd)
            return false;

        mWindowStart = winStart;
        mWindowEnd = winEnd;
        mWindowSize = mWindowEnd - mWindowStart;

        return true;
    }
    /**
     * Parses a DASH or HLS master manifest
     *
     * @param aResponse http response with manifest as text
     * @param aUrl url of manifest
     * @return payload representing the manifest information
     */
    private static PlaylistPayload parseManifestResponse(HttpResponse aResponse, String aUrl)
    {
        PlaylistPayload payload;
        // The content is decoded with the platform default charset; HLS is detected by content and
        // anything else is parsed as DASH.
        String manifest = new String(aResponse.getContent());
        if (HlsManifestParser.isHlsManifest(manifest))
        {
            YoLog.d(YoLog.DEBUG_PARSING, Constant.getLogTag(), "Processing HLS master manifest: " + aUrl);
            payload = HlsManifestParser.parse(manifest);
        }
        else
        {
            YoLog.d(YoLog.DEBUG_PARSING, Constant.getLogTag(), "Processing DASH manifest: " + aUrl);
            payload = DashManifestParser.parse(manifest.getBytes());
        }
        return payload;
    }

    /**
     * Initialises SessionDVRLive from playlist payload.
     *
     * @param aPayload PlaylistPayload
     * @param aPlaybackUrl The original playback url
     */
    void initialiseFromPayload(PlaylistPayload aPayload, String aPlaybackUrl)
    {
        // If checkPayloadErrors returns true the method stops here, leaving the playback url and
        // state as they were.
        if (checkPayloadErrors(aPayload, aPlaybackUrl))
            return;

        setPlaybackUrl(aPayload.getLocation()); // unmodified from proxy

        if (TextUtils.isEmpty(aPayload.getPauseUrl()))
        {
            YoLog.e(Constant.getLogTag(), "Pause URL not found in manifest payload");
            // A missing or malformed pause url gives NO_ANALYTICS with -11; the identifier and
            // analytics url are then never set.
            completeWithStatus(SessionState.NO_ANALYTICS, NO_DVRLIVE);
        }
        else if (HttpConnection.getUrl(aPayload.getPauseUrl()) == null)
        {
            YoLog.e(Constant.getLogTag(), "Malformed pause URL in manifest payload");
            completeWithStatus(SessionState.NO_ANALYTICS, NO_DVRLIVE);
        }
        else
        {
            setIdentifier(aPayload.getSessionIdentifier());
            setAnalyticsUrl(aPayload.getAnalyticUrl());
            mPauseUrl = aPayload.getPauseUrl();
            completeWithStatus(SessionState.INITIALISED, 0);

            YoLog.d(YoLog.DEBUG_LIFECYCLE, Constant.getLogTag(), "Successful, url: " + getPlaybackUrl());
        }
    }

    /**
     * Player reports playback ready.
     */
    @Override
    public void onPlaybackReady()
    {
        super.onPlaybackReady();
        // Asks for analytics once before start, so ad data can arrive before playback is reported
        // as started.
        if (!isPlaying() && mAnalyticPoller != null)
            mAnalyticPoller.request();
    }

    /**
     * Did Start dispatched from player.
     *
     * @param aPlayhead Playhead
     */
    @Override
    public synchronized void onPlaybackStart(long aPlayhead)
    {
        if (isPlaying())
        {
            YoLog.w(Constant.getLogTag(), "Reporting START when start has already been reported");
        }
        else if (getSessionState() != SessionState.INITIALISED)
        {
            YoLog.w(Constant.getLogTag(), "Reporting START when session is not initialised");
        }
        else if (mAnalyticPoller != null)
        {
            super.onPlaybackStart(aPlayhead);
            mAnalyticPoller.start();
        }
    }

    /**
     * Did Pause dispatched from player.
     */
    @Override
    public synchronized void onPlaybackPause()
    {
        // The pause poller only starts while playing, which is why this check comes before super
        // changes the playing state.
        if (isPlaying() && mPausePoller != null && getSessionState() == SessionState.INITIALISED)
            mPausePoller.start();

        super.onPlaybackPause();
    }

    /**
     * Did resume dispatched from player.
     */
    @Override
    public synchronized void onPlaybackResume()
    {
        // Stop pause polling if playback is not currently reported as playing
        if (!isPlaying())
        {
            if (mPausePoller != null)
                mPausePoller.stop();
        }
        super.onPlaybackResume();
    }

    /**
     * Did Stop dispatched from player.
     */
    @Override
    synchronized void onPlaybackStop()
    {
        super.onPlaybackStop();
        if (mAnalyticPoller != null)
            mAnalyticPoller.stop();

        if (mPausePoller != null)
            mPausePoller.stop();
    }

    /**
     * OnPlayerEvent.
     *
     * @param aEvent PlayerEvent
     * @param aPlayhead Playhead
     */
    @Override
    public void onPlayerEvent(PlaybackEventHandler.PlayerEvent aEvent, long aPlayhead)
    {
        if (aEvent == PlaybackEventHandler.PlayerEvent.SEEK
                || aEvent == PlaybackEventHandler.PlayerEvent.ADVERT_SKIP
                || aEvent == PlaybackEventHandler.PlayerEvent.ADVERT_REWIND)
            mDidSeek = true;

        super.onPlayerEvent(aEvent, aPlayhead);
    }

    /**
     * On playhead update
     *
     * @param aPlayhead Playhead
     */
    @Override
    public void onPlayheadUpdate(long aPlayhead)
    {
        // The heartbeat is handled before the base class processes the playhead.
        handleHeartbeat(aPlayhead);
        super.onPlayheadUpdate(aPlayhead);
    }

    /**
     * Can pause.
     *
     * @return true if can pause
     */
    @Override
    public boolean canPause()
    {
        try
        {
            // Pausing is refused until the stream start is known; if the policy handler throws,
            // the default handler decides.
            return ((mStreamStart != -1) && super.canPause());
        }
        catch (Exception e)
        {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
            return mDefaultPlaybackPolicyHandler.canPause(getPlayhead(), mLinearAdBreaks);
        }
    }

    /**
     * Can skip.
     *
     * @return -1 (Not possible), 0 (Possible), 1 (Possible with restrictions)
     */
    @Override
    public int canSkip()
    {
        try
        {
            // Returns -1 (not possible) until the stream start is known.
            if (mStreamStart == -1)
                return -1;

            return mPolicyHandler.canSkip(getPlayhead(), mLinearAdBreaks, getDuration());
        }
        catch (Exception e)
        {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
            return mDefaultPlaybackPolicyHandler.canSkip(getPlayhead(), mLinearAdBreaks, getDuration());
        }
    }

    /**
     * Will seek to
     *
     * @param aProposedSeekTo long
     * @return long
     */
    @Override
    public long willSeekTo(long aProposedSeekTo)
    {
        try
        {
            // Until the stream start is known, seeking keeps the current playhead
            if (mStreamStart == -1)
                return getPlayhead();

            return super.willSeekTo(aProposedSeekTo);
        }
        catch (Exception e)
        {
            YoLog.e(Constant.getLogTag(), "Exception caught from policy handler", e);
            return mDefaultPlaybackPolicyHandler.willSeekTo(aProposedSeekTo, mLinearAdBreaks, getPlayhead());
        }
    }

}

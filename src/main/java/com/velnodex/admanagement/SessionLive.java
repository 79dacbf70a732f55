/*
 * Runs a live ad-tracking session. create or createFromProxy builds it on EXECUTOR, either by
 * fetching the playback url (JSON or manifest) or from a playlist payload read by the proxy.
 * initialiseFromPayload sets the urls and builds a UrlPoller whose answers go through onResponse
 * into parseAnalyticPayload, which collects ad breaks; the poller runs only between
 * onPlaybackStart and onPlaybackStop. onTimedMetadata matches the metadata's media id to a
 * collected advert, closes the current advert and break, opens the new ones, and schedules a 250
 * ms timer. That timer advances mAdvertPlayhead into onPlayheadUpdate, which fires tracking and
 * ends the advert, and its break after its last advert. shutdown cancels the timer and the poller.
 */
package com.velnodex.admanagement;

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
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Live session without a DVR window: the analytic poller runs while playing and delivers the ad
 * breaks of the live stream; the player's timed metadata tells which advert is playing and where,
 * and the session moves that playhead on itself while playing (a live player feeds none), which
 * drives the advert's tracking up to its duration.
 */
public final class SessionLive extends Session
{
    /**
     * One scheduler thread is shared by all live sessions and is never shut down here. shutdown
     * only cancels this session's task.
     */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor();
    /**
     * Both the timer period and the playhead step, in ms, so four ticks move the playhead one
     * second.
     */
    private static final int TICK = 250;

    private UrlPoller mAnalyticPoller;
    private ScheduledFuture<?> mAdvertTimer;
    /**
     * Set from the metadata playhead and then advanced on the timer thread.
     */
    private long mAdvertPlayhead;

    /**
     * Static factory method
     *
     * @param aPlaybackUrl Initial primary content url to obtain all other urls
     * @param aProperties SessionProperties
     * @param aListener EventListener
     */
    public static void create(String aPlaybackUrl, SessionProperties aProperties, EventListener<Session> aListener)
    {
        EXECUTOR.submit(() -> {
            // Starts with no analytics url; it comes later from the payload.
            SessionLive session = new SessionLive(aProperties, null);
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
            SessionLive obj = new SessionLive(aProperties, null);
            // A 2xx or 3xx status with a payload initialises the session. A 200 without a payload
            // plays without analytics. Anything else fails with that status, for example a 302
            // with no payload fails with 302.
            if (aResult >= HttpURLConnection.HTTP_OK && aResult < HttpURLConnection.HTTP_BAD_REQUEST && aPayload != null)
            {
                YoLog.trace("sdk initFromProxy");
                obj.initialiseFromPayload(aPayload, aUrl);
            }
            else if (aResult == HttpURLConnection.HTTP_OK)
            {
                // The playlist was served but held no session details: play without analytics.
                YoLog.w(Constant.getLogTag(), "Playlist/manifest processing unsuccessful");
                obj.completeWithStatus(SessionState.NO_ANALYTICS, UNKNOWN_FORMAT);
            }
            else
            {
                YoLog.e(Constant.getLogTag(), "Live proxy initialisation failed (" + aResult + ")");
                obj.completeWithStatus(SessionState.FAILED, aResult);
            }
            // The listener is called exactly once, whatever branch ran.
            aListener.handle(new Event<>(obj));
        });
    }

    /**
     * SessionLive constructor.
     *
     * @param aProperties SessionProperties
     * @param aAnalyticsUrl Analytics Url, may be null
     */
    SessionLive(SessionProperties aProperties, String aAnalyticsUrl)
    {
        super(aProperties);
        setAnalyticsUrl(aAnalyticsUrl);
        setPlaybackPolicyHandler(new DefaultPlaybackPolicyHandler(PlaybackMode.LIVE));
    }

    @Override
    public PlaybackMode getPlaybackMode()
    {
        return PlaybackMode.LIVE;
    }

    private void initialiseFromSession(String aUrl, EventListener<Session> aListener)
    {
        YoLog.trace("sdk init");
        Map<String, String> headers = getSessionProperties().getCustomHttpHeaders();
        // Adds the SDK version header to the custom headers sent with the primary request.
        headers.put("Sdk-Version", "3.8.1");

        HttpConnection.get(new HttpRequest(aUrl, headers, getSessionProperties().getUserAgent(),
                        getSessionProperties().getRequestTimeout()),
                event -> {
                    HttpResponse response = event.getPayload();
                    if (response.isSuccess())
                    {
                        // A JSON answer is handled by initialiseFromJsonResponse. Any other body
                        // is read as a manifest, and the requested url itself is the playback url.
                        if (JSONParser.isJSON(response.getContentType()))
                        {
                            initialiseFromJsonResponse(response);
                        }
                        else
                        {
                            // Set first so the session keeps this url if checkPayloadErrors stops
                            // initialiseFromPayload.
                            setPlaybackUrl(aUrl);
                            initialiseFromPayload(parseManifest(response.getContent()), aUrl);
                        }
                    }
                    else
                    {
                        YoLog.e(Constant.getLogTag(), "Primary Url request failed: " + aUrl + ", status: "
                                + response.getStatus() + ", error: " + response.getErrorCode());
                        completeWithStatus(SessionState.FAILED, getResponseErrorStatus(response));
                    }
                    // Runs on the HTTP callback after success or failure alike.
                    aListener.handle(new Event<>(this));
                });
    }

    private static PlaylistPayload parseManifest(byte[] aContent)
    {
        // Decoded with the platform default charset only to detect HLS; the DASH parser gets the
        // raw bytes.
        String manifest = new String(aContent);
        return HlsManifestParser.isHlsManifest(manifest)
                ? HlsManifestParser.parse(manifest)
                : DashManifestParser.parse(aContent);
    }

    /**
     * Initialises the session from the playlist details and makes the analytic poller.
     */
    void initialiseFromPayload(PlaylistPayload aPayload, String aPlaybackUrl)
    {
        // When checkPayloadErrors reports a problem no poller is made, so onPlaybackStart later
        // starts nothing.
        if (checkPayloadErrors(aPayload, aPlaybackUrl))
            return;

        setPlaybackUrl(aPayload.getLocation());
        setIdentifier(aPayload.getSessionIdentifier());
        setAnalyticsUrl(aPayload.getAnalyticUrl());
        mAnalyticPoller = new UrlPoller(getAnalyticsUrl(), this::onResponse,
                getSessionProperties().getRequestTimeout(), UrlPoller.PollerType.ANALYTIC_POLLER);
        // INITIALISED is the state that onTimedMetadata and onPlaybackStart require.
        completeWithStatus(SessionState.INITIALISED, 0);
        YoLog.d(YoLog.DEBUG_LIFECYCLE, Constant.getLogTag(), "Successful, url: " + getPlaybackUrl());
    }

    /**
     * Processes a poll response.
     */
    void onResponse(byte[] aData, int aResponse, int aTargetDuration)
    {
        // A 400 ends the session as timed out. Any other status updates the target duration, and
        // an empty body is not parsed.
        if (aResponse == HttpURLConnection.HTTP_BAD_REQUEST)
        {
            onSessionTimeout();
        }
        else
        {
            setTargetDuration(aTargetDuration);
            if (aData.length > 0)
                parseAnalyticPayload(aData);
        }
    }

    /**
     * Adds the breaks of an analytic document that the session does not hold yet.
     *
     * @param aData The bytes of the analytic doc
     */
    synchronized void parseAnalyticPayload(byte[] aData)
    {
        getParsingErrorsList().clear();
        // Live break starts come from the timed metadata, so they are not normalised.
        AnalyticPayload payload = AnalyticParser.parse(aData, false, this);
        if (!mParsingErrors.isEmpty())
        {
            getReportsManager().raiseSessionErrorCallback(AnalyticEventObserver.SessionError.PARSING_ERROR, this);
        }
        // An answer equal to the last one is ignored, so repeated polls of the same document do
        // not add its breaks twice.
        if (payload == null || payload.equals(getLastAnalyticUpdate()))
        {
            return;
        }
        setLastAnalyticUpdate(payload);

        // Each answer holds the breaks that are new since the last poll.
        mLinearAdBreaks.addAll(payload.getLinearAdBreaks());
        mNonLinearAdBreaks.addAll(payload.getNonLinearAdBreaks());
        mDisplayAdBreaks.addAll(payload.getDisplayAdBreaks());
        // The analytic update callback is raised only when the answer carried breaks.
        if (payload.hasAdBreaks())
        {
            YoLog.trace("sdk analytics " + mLinearAdBreaks.size() + " " + mNonLinearAdBreaks.size()
                    + " " + mDisplayAdBreaks.size());
            getReportsManager().raiseAnalyticUpdateCallback(this);
        }
    }

    /**
     * A marker of a new advert ends the current advert (and its break, if the new advert is in
     * another) and starts the new one. A marker met after the advert's first segment means
     * playback joined the advert midway: it runs inactive, without start tracking.
     */
    @Override
    public synchronized void onTimedMetadata(TimedMetadata aMetadata)
    {
        if (aMetadata == null || getSessionState() != SessionState.INITIALISED)
            return;

        Advert current = getCurrentAdvert();
        // The same media id repeats while its advert plays; it is ignored, so the timer is not
        // restarted on every marker.
        if (current != null && current.getMediaIdentifier().equals(aMetadata.getMediaId()))
            return;

        AdBreak adBreak = null;
        Advert advert = null;
        synchronized (mLinearAdBreaks)
        {
            // The first break holding an advert with this media id wins.
            for (AdBreak candidate : mLinearAdBreaks)
            {
                advert = candidate.getAdvertFromIdentifier(aMetadata.getMediaId());
                if (advert != null)
                {
                    adBreak = candidate;
                    break;
                }
            }
        }
        // An unknown id or an inactive advert, such as one already ended, changes nothing, and the
        // current advert keeps running.
        if (advert == null || !advert.isActive())
        {
            YoLog.d(YoLog.DEBUG_STATE_MACHINE, Constant.getLogTag(), "No pending advert for " + aMetadata);
            return;
        }

        // The advert is ended before the break changes, so the advert end callback comes before
        // the break end.
        if (current != null)
            endAdvert();
        if (adBreak != getCurrentAdBreak())
        {
            if (getCurrentAdBreak() != null)
                endAdBreak();
            startAdBreak(adBreak);
        }
        // A first-segment marker starts the advert at its playhead. Otherwise the start is moved
        // back by the offset, floored at 0: playhead 30000 with offset 4000 gives 26000, and
        // playhead 3000 with offset 4000 gives 0.
        if (aMetadata.isFirstInSequence())
        {
            advert.setStart(aMetadata.getPlayhead());
        }
        else
        {
            advert.setStart(Math.max(0, aMetadata.getPlayhead() - aMetadata.getOffset()));
            advert.setInactive();
        }
        startAdvert(advert);
        mAdvertPlayhead = aMetadata.getPlayhead();
        // endAdvert has already cancelled any earlier timer. From metadata playhead 26000 the
        // first tick reports 26250, and ticks are skipped while paused or buffering.
        mAdvertTimer = TIMER.scheduleAtFixedRate(() -> {
            if (isPlaying() && !isPlaybackBuffering())
                onPlayheadUpdate(mAdvertPlayhead += TICK);
        }, TICK, TICK, TimeUnit.MILLISECONDS);
    }

    /**
     * Fires the current advert's tracking as its playhead passes the schedule, and ends it at its
     * duration; the end of the break's last advert ends the break.
     */
    @Override
    public void onPlayheadUpdate(long aPlayhead)
    {
        // The base update runs outside this session's lock.
        super.onPlayheadUpdate(aPlayhead);
        synchronized (this)
        {
            Advert advert = getCurrentAdvert();
            if (advert == null)
                return;
            // Once the playhead reaches getEnd() the advert ends.
            if (aPlayhead >= advert.getEnd())
            {
                endAdvert();
                AdBreak adBreak = getCurrentAdBreak();
                // Whenever an advert is current, onTimedMetadata has set its break first.
                List<Advert> adverts = adBreak.getAdverts();
                // Only the break's last advert closes the break. Earlier adverts leave it open for
                // the next marker.
                if (adverts.indexOf(advert) == adverts.size() - 1)
                    endAdBreak();
            }
            else
            {
                // The offset into the advert is floored at 0: playhead 27000 with start 26000
                // signals 1000.
                signalTimelineTrackingEvents(Math.max(aPlayhead - advert.getStart(), 0));
            }
        }
    }

    private void startAdBreak(AdBreak aAdBreak)
    {
        setCurrentAdBreak(aAdBreak);
        YoLog.trace("adbreakStart");
        getReportsManager().raiseAdBreakCallback("start", aAdBreak, this);
        // The break callback is raised even when the beacon is suppressed.
        if (!getReportsManager().shouldSuppress("breakStart"))
            getReportsManager().fireBeacon(aAdBreak.getTrackingReport("breakStart", true),
                    new ReportsManager.ReportingParams(getPlayhead()));
    }

    private void endAdBreak()
    {
        AdBreak adBreak = getCurrentAdBreak();
        if (adBreak != null && !getReportsManager().shouldSuppress("breakEnd"))
            getReportsManager().fireBeacon(adBreak.getTrackingReport("breakEnd", true),
                    new ReportsManager.ReportingParams(getPlayhead()));
        YoLog.trace("adbreakEnd");
        getReportsManager().raiseAdBreakCallback("end", null, this);
        setCurrentAdBreak(null);
    }

    private void startAdvert(Advert aAdvert)
    {
        setCurrentAdvert(aAdvert);
        // With reports suppressed, the tracking schedule is removed before any timeline signal.
        if (getReportsManager().reportsSuppressed())
            aAdvert.removeTrackingSchedule();
        YoLog.trace("advertStart");
        getReportsManager().raiseAdvertCallback("start", aAdvert, this);
        // Only active adverts, joined from their first segment, get the impression and the opening
        // timeline signal.
        if (aAdvert.isActive())
        {
            fireImpressionReport();
            signalTimelineTrackingEvents(5);
        }
    }

    private void endAdvert()
    {
        Advert advert = getCurrentAdvert();
        // cancel(false) lets a tick already running finish. This is reached only with a current
        // advert, so the timer is already set.
        mAdvertTimer.cancel(false);
        if (advert.isActive())
            signalTimelineTrackingEvents(advert.getDuration());
        // Inactive adverts are skipped by onTimedMetadata, so a repeated marker cannot replay this
        // advert.
        advert.setInactive();
        YoLog.trace("advertEnd");
        getReportsManager().raiseAdvertCallback("end", null, this);
        setCurrentAdvert(null);
    }

    @Override
    synchronized void onPlaybackStart(long aPlayhead)
    {
        if (getSessionState() != SessionState.INITIALISED)
        {
            YoLog.w(Constant.getLogTag(), "Reporting START when session is not initialised");
            return;
        }
        super.onPlaybackStart();
        // Polling starts only with playback, and only when initialiseFromPayload built a poller.
        if (mAnalyticPoller != null)
            mAnalyticPoller.start();
    }

    @Override
    synchronized void onPlaybackStop()
    {
        super.onPlaybackStop();
        // The advert timer stays scheduled; its ticks check isPlaying() before moving the
        // playhead.
        if (mAnalyticPoller != null)
            mAnalyticPoller.stop();
    }

    @Override
    public synchronized void shutdown()
    {
        super.shutdown();
        // The shared TIMER keeps running; only this session's task is cancelled.
        if (mAdvertTimer != null)
            mAdvertTimer.cancel(false);
        if (mAnalyticPoller != null)
        {
            mAnalyticPoller.shutdown();
            mAnalyticPoller = null;
        }
    }
}

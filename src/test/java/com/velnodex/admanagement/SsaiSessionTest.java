/*
 * Runs SSAI sessions end to end against an SsaiStandIn server, which records every request it gets
 * as a hit string. Sessions are created through factory methods that report on a listener, and ad
 * breaks come from the served VMAP. The test then feeds player events and playhead updates into
 * the session and checks the beacons the server saw and the callbacks an AnalyticEventObserver
 * got. Creation, polling and beacons run on other threads, so the test waits with latches or polls
 * for up to 10 s, and tearDown stops the session, SessionFactory and server after every test.
 */
package com.velnodex.admanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.velnodex.admanagement.PlaybackEventHandler.PlayerEvent;
import com.velnodex.openmeasurement.OMIDAdapter;
import com.velnodex.openmeasurement.OMIDProperties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubs.ssai.SsaiStandIn;

/**
 * The SSAI job against the vendor stand-in: a session is created from the served answers, its ad
 * breaks come from the served VMAP, and tracking beacons reach the server as the playhead moves
 * (with the Open Measurement adapter observing the VOD session).
 */
@RunWith(RobolectricTestRunner.class)
public class SsaiSessionTest {

    private SsaiStandIn server;
    private Session session;
    /**
     * Observer callbacks as strings in arrival order, compared with expected lists below.
     */
    private final List<String> callbacks = new ArrayList<>();
    /**
     * Released by the first onAnalyticUpdate; later updates leave it at zero.
     */
    private final CountDownLatch analyticUpdate = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        server = new SsaiStandIn(0);
    }

    @After
    public void tearDown() {
        // Null when a test failed before it got a session, or never made one.
        if (session != null) {
            session.shutdown();
        }
        SessionFactory.shutdown();
        server.stop();
    }

    @Test
    public void vodSessionFiresBreakAndAdvertTrackingAsPlayheadMoves() throws Exception {
        session = await(listener -> SessionVOD.create(server.base() + "/vod/session",
                new Session.SessionProperties(), listener));

        assertEquals(Session.SessionState.INITIALISED, session.getSessionState());
        // The content URL on the server, with the session id added as yo.p.si.
        assertEquals(server.base() + "/vod/content.m3u8?yo.p.si=standin-session", session.getPlaybackUrl());
        assertEquals("standin-session", session.getIdentifier());
        List<AdBreak> breaks = session.getAdBreaks(AdBreak.BreakType.LINEAR);
        assertEquals(2, breaks.size());
        // A pre-roll at 0 lasting 20 s with two adverts, then a break at 100 s.
        assertEquals(0, breaks.get(0).getStart());
        assertEquals(20000, breaks.get(0).getDuration());
        assertEquals(2, breaks.get(0).getAdverts().size());
        assertEquals(100000, breaks.get(1).getStart());
        // Playhead 30,000 ms less the 20,000 ms of pre-roll before it leaves a content position of
        // 10,000 ms.
        assertEquals(10000, ((SessionVOD) session).getContentPositionForPlayhead(30000));

        session.addAnalyticObserver(observer());
        List<String> omidErrors = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        OMIDAdapter omid = OMIDAdapter.create(context, new View(context), new OMIDProperties(1f), omidErrors::add);
        // create gave an adapter, so it observes alongside the test's own observer.
        assertNotNull(omid);
        session.addAnalyticObserver(omid);
        session.onPlayerEvent(PlayerEvent.START, 0);
        // The playhead moves in 500 ms steps; the expected order puts the pause after the first
        // advert's firstQuartile and before its midpoint.
        for (long t = 500; t <= 4000; t += 500) {
            session.onPlayheadUpdate(t);
        }
        session.onPlayerEvent(PlayerEvent.PAUSE, 4000);
        session.onPlayerEvent(PlayerEvent.RESUME, 4000);
        // Going on to 21,000 ms passes the break's end at 20,000 ms, so breakEnd fires.
        for (long t = 4500; t <= 21000; t += 500) {
            session.onPlayheadUpdate(t);
        }

        // Beacons are sent off the test thread, so the test waits for the break's last one.
        List<String> hits = awaitHit("breakEnd?break=pre");
        // The first advert's verification script is not for Open Measurement: the adapter reports it.
        assertEquals(List.of("verificationNotExecuted", "impression", "start", "firstQuartile", "pause",
                "resume", "midpoint", "thirdQuartile", "complete"), eventsOf(hits, "ad=pre-ad1"));
        // The hit carries its reason and the advert as query parameters.
        assertTrue(hits.contains("verificationNotExecuted?reason=3&ad=pre-ad1"));
        assertEquals(List.of(), omidErrors);
        assertEquals(List.of("impression", "start", "firstQuartile", "midpoint", "thirdQuartile",
                "complete"), eventsOf(hits, "ad=pre-ad2"));
        assertEquals("breakStart?break=pre", hits.get(0));
        assertEquals("breakEnd?break=pre", hits.get(hits.size() - 1));
        // Only the first six callbacks are compared, so whatever comes after the pre-roll doesn't
        // matter.
        assertEquals(List.of("breakStart pre", "advertStart pre-ad1", "advertEnd",
                "advertStart pre-ad2", "advertEnd", "breakEnd"), callbacks.subList(0, 6));
    }

    @Test
    public void dvrLiveSessionThroughProxyReadsPlaylistAndPollsBreaks() throws Exception {
        AtomicReference<String> playerUrl = new AtomicReference<>();
        CountDownLatch created = new CountDownLatch(1);
        AtomicReference<Session> result = new AtomicReference<>();
        // create returns the player's URL at once, while the session itself arrives later through
        // the listener.
        playerUrl.set(SessionFactory.create(server.base() + "/live/master.m3u8",
                Session.PlaybackMode.DVRLIVE, new Session.SessionProperties(), event -> {
                    result.set(event.getPayload());
                    created.countDown();
                }));
        assertNotNull(playerUrl.get());
        // The player URL points at a local proxy, not at the server.
        assertTrue(playerUrl.get().startsWith("http://localhost:"));

        // The player loads the master playlist through the local proxy.
        HttpURLConnection connection = (HttpURLConnection) new URL(playerUrl.get()).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The master playlist comes back through the proxy with its session-data line.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .contains("#EXT-X-SESSION-DATA:DATA-ID=\"com.velnodex.analytics\""));
        }
        assertTrue(created.await(10, TimeUnit.SECONDS));
        session = result.get();

        assertEquals(Session.SessionState.INITIALISED, session.getSessionState());
        assertEquals(server.base() + "/live/media.m3u8?yo.p.si=standin-session", session.getPlaybackUrl());
        session.addAnalyticObserver(observer());
        session.onPlayerEvent(PlayerEvent.START, 0);

        // A live session's breaks come from polling; the first analytic update means a poll has
        // been read.
        assertTrue(analyticUpdate.await(10, TimeUnit.SECONDS));
        SessionDVRLive dvr = (SessionDVRLive) session;
        assertEquals(60000, dvr.getWindowSize());
        List<AdBreak> breaks = session.getAdBreaks(AdBreak.BreakType.LINEAR);
        assertEquals(1, breaks.size());
        assertEquals("live1", breaks.get(0).getIdentifier());
    }

    @Test
    public void liveSessionStartsAdvertFromTimedMetadataAndTracksIt() throws Exception {
        session = await(listener -> SessionLive.create(server.base() + "/live/master.m3u8",
                new Session.SessionProperties(), listener));
        assertEquals(Session.SessionState.INITIALISED, session.getSessionState());
        assertEquals("standin-session", session.getIdentifier());

        session.addAnalyticObserver(observer());
        session.onPlayerEvent(PlayerEvent.START, 20000);
        assertTrue(analyticUpdate.await(10, TimeUnit.SECONDS));

        // A marker of an unknown advert starts nothing.
        session.onTimedMetadata(TimedMetadata.createFromMetadata("other", "1:2", "S", "0", 29000));
        assertEquals(null, session.getCurrentAdvert());
        // An id matching an advert of the polled break starts that advert at once.
        session.onTimedMetadata(TimedMetadata.createFromMetadata("live1-ad1", "1:2", "S", "0", 30000));
        assertEquals("live1-ad1", session.getCurrentAdvert().getMediaIdentifier());
        // The playhead runs from 30.5 s to 38.5 s in 500 ms steps, enough for the advert and its
        // break to complete and send breakEnd.
        for (long t = 30500; t <= 38500; t += 500) {
            session.onPlayheadUpdate(t);
        }

        List<String> hits = awaitHit("breakEnd?break=live1");
        assertEquals(List.of("impression", "start", "firstQuartile", "midpoint", "thirdQuartile",
                "complete"), eventsOf(hits, "ad=live1-ad1"));
        assertEquals("breakStart?break=live1", hits.get(0));
        // Compared from breakStart live1 to the end, so anything recorded before the break doesn't
        // matter.
        assertEquals(List.of("breakStart live1", "advertStart live1-ad1", "advertEnd", "breakEnd"),
                callbacks.subList(callbacks.indexOf("breakStart live1"), callbacks.size()));
    }

    @Test
    public void failedBeaconIsReportedWithItsOwnEventAndIdentifiers() throws Exception {
        // Errors are added from the beacon thread while the test thread polls, so the list must
        // allow both at once.
        List<TrackingErrors.Error> errors = new CopyOnWriteArrayList<>();
        ReportsManager reports = new ReportsManager(new Session.SessionProperties(), errors::add);
        // One pause report whose only URL the server doesn't serve.
        reports.fireBeacons(List.of(new TrackingReport("pause", List.of(server.base() + "/missing"), "b1", "ad1")),
                new ReportsManager.ReportingParams(0));

        long end = System.currentTimeMillis() + 10000;
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        reports.shutdown();
        // Exactly one error for the one failing URL, carrying the event, break and media
        // identifiers of its report.
        assertEquals(1, errors.size());
        assertEquals("pause", errors.get(0).getEvent());
        assertEquals("b1", errors.get(0).getAdbreakIdentifier());
        assertEquals("ad1", errors.get(0).getMediaIdentifier());
    }

    /**
     * Lets await hand its listener to any of the create methods.
     */
    private interface Creator {
        void create(EventListener<Session> listener);
    }

    /**
     * Blocks until the listener fires and returns its payload; fails the test after 10 s.
     */
    private static Session await(Creator creator) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<Session> result = new AtomicReference<>();
        creator.create(event -> {
            result.set(event.getPayload());
            latch.countDown();
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    /**
     * Polls the server's hits every 50 ms for up to 10 s, then returns all of them; the failure
     * message lists the hits seen.
     */
    private List<String> awaitHit(String hit) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!server.hits().contains(hit) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        List<String> hits = server.hits();
        assertTrue("no " + hit + " in " + hits, hits.contains(hit));
        return hits;
    }

    /**
     * Keeps hits ending with the advert parameter and returns the part of each before '?':
     * "start?ad=pre-ad1" gives "start", while break hits end otherwise and drop out.
     */
    private static List<String> eventsOf(List<String> hits, String advert) {
        List<String> events = new ArrayList<>();
        for (String hit : hits) {
            if (hit.endsWith(advert)) {
                events.add(hit.substring(0, hit.indexOf('?')));
            }
        }
        return events;
    }

    /**
     * Records break, advert and error callbacks in callbacks; tracking events and early returns
     * are ignored, and analytic updates only release the latch.
     */
    private AnalyticEventObserver observer() {
        return new AnalyticEventObserver() {
            @Override
            public void onAdvertBreakStart(AdBreak adBreak, Session s) {
                callbacks.add("breakStart " + adBreak.getIdentifier());
            }

            @Override
            public void onAdvertBreakEnd(Session s) {
                callbacks.add("breakEnd");
            }

            @Override
            public void onAdvertStart(Advert advert, Session s) {
                callbacks.add("advertStart " + advert.getMediaIdentifier());
            }

            @Override
            public void onAdvertEnd(Session s) {
                callbacks.add("advertEnd");
            }

            @Override
            public void onTrackingEvent(String event, Session s) {
            }

            @Override
            public void onAnalyticUpdate(Session s) {
                analyticUpdate.countDown();
            }

            @Override
            public void onSessionError(SessionError error, Session s) {
                callbacks.add("error " + error);
            }

            @Override
            public void onTrackingError(TrackingErrors.Error error, Session s) {
                callbacks.add("trackingError " + error.getUrl());
            }

            @Override
            public void onEarlyReturn(AdBreak adBreak, Session s) {
            }
        };
    }
}

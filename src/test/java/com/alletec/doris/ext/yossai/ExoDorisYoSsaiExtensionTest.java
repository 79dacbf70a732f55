package com.alletec.doris.ext.yossai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.media3.common.AdViewProvider;

import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.ExoDoris;
import com.alletec.doris.ExoDorisBuilder;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.SourceBuilder;
import com.alletec.doris.entity.YoSsaiProperties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.ssai.SsaiStandIn;

/**
 * SSAI from ExoDoris with the yossai extension against the vendor stand-in: the extension creates
 * the session from the served answers, the player plays the session's stream, and the tracking
 * beacons of the served ad breaks reach the server as playback moves.
 */
@RunWith(RobolectricTestRunner.class)
public class ExoDorisYoSsaiExtensionTest {

    /**
     * Recreated for each test; tearDown stops it.
     */
    private SsaiStandIn server;
    private ExoDoris exoDoris;
    /**
     * Filled by the output callback and read by the wait conditions and assertions; the
     * copy-on-write list tolerates an append while another reader iterates it.
     */
    private final List<String> adEvents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new SsaiStandIn(0);
        // The ad views sit in a shown activity, as in the player view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout adViewGroup = new FrameLayout(activity);
        activity.setContentView(adViewGroup);
        // Returns the same attached group on every call, so any extension the provider creates
        // draws its ad views into the shown window.
        AdViewProvider adViewProvider = () -> adViewGroup;
        exoDoris = new ExoDorisBuilder(activity)
                .setPlayerExtensionProvider((player, services, source) ->
                        new ExoDorisYoSsaiExtension(player, services, adViewProvider))
                .build();
        // Records every ad event by its simple class name, including the repeating progress and
        // marker events, which the VOD test filters out itself.
        exoDoris.setOutput(new DorisPlayerOutput() {
            @Override
            public void onAdEvent(DorisAdEvent event) {
                adEvents.add(event.getClass().getSimpleName());
            }
        });
    }

    @After
    public void tearDown() {
        exoDoris.release();
        server.stop();
    }

    @Test
    public void vodPlaysThePrerollAndSendsItsTracking() throws Exception {
        exoDoris.load(new SourceBuilder().setId("vod").setUrl(server.base() + "/vod/session")
                .setYoSsaiProperties(new YoSsaiProperties.Builder()
                        .setYoVideoType(YoSsaiProperties.YoVideoType.VOD).build())
                .build());

        runUntil(() -> server.hits().contains("breakEnd?break=pre") && adEvents.contains("AdBreakEnded"));

        List<String> hits = server.hits();
        // The break-start hit comes before any advert's beacon.
        assertEquals("breakStart?break=pre", hits.get(0));
        for (String advert : new String[]{"ad=pre-ad1", "ad=pre-ad2"}) {
            List<String> events = eventsOf(hits, advert);
            // List.remove(Object) drops only the first occurrence, so a single verification hit
            // anywhere is tolerated, while a second one would fail the comparison.
            events.remove("verificationNotExecuted");
            assertEquals(advert, List.of("impression", "start", "firstQuartile", "midpoint",
                    "thirdQuartile", "complete"), events);
        }
        List<String> events = new ArrayList<>(adEvents);
        // These events may repeat an unknown number of times, so they are dropped to leave only
        // the ordered lifecycle events.
        events.removeIf(e -> e.equals("AdProgress") || e.equals("AdMarkersChanged")
                || e.equals("AdNonLinearClipsChanged"));
        // The player output sees the break open once and close once, around its two adverts.
        List<String> advert = List.of("AdLoaded", "AdStarted", "AdFirstQuartile", "AdMidpoint",
                "AdThirdQuartile", "AdEnded");
        // The list grows to 14 entries: one break start, six events for each of the two adverts,
        // then one break end.
        List<String> expected = new ArrayList<>(List.of("AdBreakStarted"));
        expected.addAll(advert);
        expected.addAll(advert);
        expected.add("AdBreakEnded");
        assertEquals(expected, events);
    }

    @Test
    public void livePlaysTheStreamAndTracksTheServedAdvertFromItsTimedMetadata() throws Exception {
        exoDoris.load(new SourceBuilder().setId("live").setUrl(server.base() + "/live/master.m3u8")
                .setYoSsaiProperties(new YoSsaiProperties.Builder()
                        .setYoVideoType(YoSsaiProperties.YoVideoType.LIVE).build())
                .build());

        // The break comes from the polled analytics; the ID3 tags of the ad segments start its advert,
        // which the session tracks to its duration.
        runUntil(() -> server.hits().contains("breakEnd?break=live1"));

        List<String> hits = server.hits();
        assertEquals("breakStart?break=live1", hits.get(0));
        List<String> events = eventsOf(hits, "ad=live1-ad1");
        events.remove("verificationNotExecuted");
        assertEquals(List.of("impression", "start", "firstQuartile", "midpoint", "thirdQuartile",
                "complete"), events);
        // The break's end is the last hit, so no beacon of the advert is sent after it.
        assertEquals("breakEnd?break=live1", hits.get(hits.size() - 1));
        // startsWith allows a query string after the media playlist path that the session hands
        // the player.
        assertTrue(exoDoris.getExoPlayer().getCurrentMediaItem().localConfiguration.uri.toString()
                .startsWith(server.base() + "/live/media.m3u8"));
    }

    /**
     * The 30-second deadline is wall-clock time and is checked only while the condition is still
     * false.
     */
    private void runUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out; hits " + server.hits() + ", ad events " + adEvents
                        + ", position " + exoDoris.getCurrentPosition());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /**
     * Keeps the hits that end with the advert's query and returns the part before the '?', in hit
     * order; for example "start?ad=pre-ad1" becomes "start".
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
}

package com.alletec.doris.ext.mediatailor.ssai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.media.SilentAac.adtsFrames;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;

import androidx.media3.common.Player;
import androidx.startup.InitializationProvider;

import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.ExoDoris;
import com.alletec.doris.ExoDorisBuilder;
import com.alletec.doris.entity.AmtSsaiProperties;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.SourceBuilder;
import com.sun.net.httpserver.HttpServer;

import io.pritenix.sdk.Config;
import io.pritenix.sdk.Pritenix;
import io.pritenix.sdk.SdkEvent;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import players.LocalStream;
import stubs.mediatailor.MediaTailorStandIn;
import stubs.pritenix.CollectorStandIn;

/**
 * An ExoDoris with the MediaTailor extension plays a stream through an SSAI session of the
 * session/tracking stand-in (whose playlists are those of a content server on localhost), with
 * the analytics SDK sending to the collector stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AmtSsaiPlaybackTest {
    private HttpServer origin;
    private MediaTailorStandIn mediaTailor;
    private CollectorStandIn collector;
    private final List<String> originRequests = new CopyOnWriteArrayList<>();
    private final List<String> adEvents = new CopyOnWriteArrayList<>();
    private ExoDoris exoDoris;

    @Before
    public void setUp() throws Exception {
        origin = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < 5; i++) {
            playlist.append("#EXTINF:1.0,\nsegment").append(i).append(".aac\n");
            serve("/video/segment" + i + ".aac", adtsFrames(43));
        }
        serve("/video/index.m3u8", playlist.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
        origin.start();
        mediaTailor = new MediaTailorStandIn(0, "http://127.0.0.1:" + origin.getAddress().getPort());
        mediaTailor.addAvail(1.0, 2.0);
        collector = new CollectorStandIn(0);
    }

    @After
    public void tearDown() {
        if (exoDoris != null) exoDoris.release();
        origin.stop(0);
        mediaTailor.stop();
        collector.stop();
    }

    private void serve(String path, byte[] body) {
        origin.createContext(path, exchange -> {
            originRequests.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private void runMainLooperUntil(BooleanSupplier condition) throws InterruptedException {
        LocalStream.runMainLooperUntil(condition,
                () -> "; beacons " + mediaTailor.beacons() + ", ad events " + adEvents + ", analytics " + types());
    }

    /**
     * The app start runs the analytics SDK's initializers (the manifest's startup provider), the
     * host starts the SDK against the collector, and an ExoDoris with the MediaTailor extension
     * plays the SSAI source to its end, through its ad break.
     */
    private void playThroughTheAdBreak(int beacons) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        // A device has an id; Robolectric's settings start without one.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        collector.addConfiguration("cfg-amt", "player_ready", "media_request", "playback_start", "playing",
                "ad_break_start", "ad_impression", "ad_break_end", "playback_complete");
        AtomicBoolean sdkReady = new AtomicBoolean();
        Closeable sdkEvents = Pritenix.INSTANCE.getSdkEvents().watch(event -> {
            if (event instanceof SdkEvent.SdkInit) sdkReady.set(true);
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        Pritenix.INSTANCE.init(new Config.Builder("cfg-amt").apiUrl(collector.base()).build());
        runMainLooperUntil(sdkReady::get);
        sdkEvents.close();

        FrameLayout adViewGroup = new FrameLayout(context);
        exoDoris = new ExoDorisBuilder(context)
                .setPlayerExtensionProvider((player, services, source) -> new ExoDorisAmtSsaiExtension(player, services, () -> adViewGroup))
                .build();
        exoDoris.setOutput(new DorisPlayerOutput() {
            @Override
            public void onAdEvent(DorisAdEvent event) {
                if (!(event instanceof DorisAdEvent.AdProgress) && !(event instanceof DorisAdEvent.AdMarkersChanged)) {
                    adEvents.add(event.getClass().getSimpleName());
                }
            }
        });
        exoDoris.load(new SourceBuilder()
                .setId("amt-1")
                .setUrl(mediaTailor.base() + "/v1/session/video/index.m3u8")
                .setAmtSsaiProperties(new AmtSsaiProperties.Builder().setInitialized(false).build())
                .build());
        runMainLooperUntil(() -> exoDoris.getExoPlayer().getPlaybackState() == Player.STATE_ENDED
                && mediaTailor.beacons().size() == beacons && types().contains("ad_break_end") && types().contains("playback_complete"));
    }

    private List<JSONObject> events() throws JSONException {
        List<JSONObject> events = new ArrayList<>();
        for (String batch : collector.batches()) {
            JSONArray array = new JSONArray(batch);
            for (int i = 0; i < array.length(); i++) events.add(array.getJSONObject(i));
        }
        return events;
    }

    private List<String> types() {
        List<String> types = new ArrayList<>();
        try {
            for (JSONObject event : events()) types.add(event.getJSONObject("event").getString("type"));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return types;
    }

    /**
     * One playback serves both jobs: the SSAI session (R7) and the analytics of that playback
     * (R11), which also carries the session's playhead to the SSAI tracker.
     */
    @Test
    public void ssaiSessionAndAnalyticsOfAPlaybackWithAnAdBreak() throws Exception {
        playThroughTheAdBreak(6);
        String playbackUrl = mediaTailor.base() + "/v1/master/s1/video/index.m3u8";

        // SSAI: the session is opened with server-side reporting and the player plays its stream
        // (the origin's, relayed); the tracking poll runs at session start and again with its token.
        assertTrue(mediaTailor.sessionInitBody("s1").contains("\"reportingMode\":\"server\""));
        assertEquals(playbackUrl, exoDoris.getExoPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(originRequests.toString(), originRequests.contains("/video/segment4.aac"));
        List<String> tokens = mediaTailor.trackingTokens();
        assertEquals("", tokens.get(0));
        assertEquals("1", tokens.get(tokens.size() - 1));
        // The ad's beacons fire as the playhead crosses them, and its events reach the player's output.
        String ad = "s1/avail0ad1/";
        List<String> beacons = mediaTailor.beacons();
        assertEquals(new HashSet<>(Arrays.asList(ad + "impression", ad + "start")), new HashSet<>(beacons.subList(0, 2)));
        assertEquals(Arrays.asList(ad + "firstQuartile", ad + "midpoint", ad + "thirdQuartile", ad + "complete"), beacons.subList(2, 6));
        assertEquals(Arrays.asList("AdLoaded", "AdBreakStarted", "AdStarted", "AdFirstQuartile", "AdMidpoint",
                "AdThirdQuartile", "AdEnded", "AdBreakEnded"), adEvents);

        // Analytics: content and ad events of the playback reach the collector, the ad ones with
        // the ad's id, all in one content session of the session's stream.
        List<String> types = types();
        assertTrue(types.toString(), types.containsAll(Arrays.asList("player_ready", "media_request", "playback_start",
                "playing", "ad_break_start", "ad_impression", "ad_break_end", "playback_complete")));
        Set<String> contentSessions = new HashSet<>();
        for (JSONObject event : events()) {
            if (event.getJSONObject("event").getString("type").equals("player_ready")) continue;
            contentSessions.add(event.getJSONObject("user_details").getString("content_session_id"));
            JSONObject video = event.getJSONObject("video");
            assertEquals(playbackUrl, video.getString("source"));
            if (event.getJSONObject("event").getString("type").equals("ad_impression")) {
                assertEquals("ad", video.getString("media_type"));
                assertEquals("avail0ad1", event.getJSONObject("ad").getString("ad_id"));
            }
        }
        assertEquals(1, contentSessions.size());
    }

    /** A second avail that runs to the stream's end is reported as a post-roll, the first as a mid-roll. */
    @Test
    public void anAvailAtTheStreamEndIsAPostRoll() throws Exception {
        mediaTailor.addAvail(3.0, 2.0);
        playThroughTheAdBreak(12);
        Map<String, String> positions = new HashMap<>();
        for (JSONObject event : events()) {
            if (!event.getJSONObject("event").getString("type").equals("ad_impression")) continue;
            positions.put(event.getJSONObject("ad").getString("ad_id"), event.getJSONObject("ad").getString("ad_position"));
        }
        assertEquals(Map.of("avail0ad1", "mid", "avail1ad1", "post"), positions);
    }
}

package com.alletec.doris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static stubs.media.SilentAac.adtsFrames;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.hls.HlsManifest;

import com.alletec.doris.entity.Source;
import com.alletec.doris.entity.SourceBuilder;
import com.alletec.doris.entity.TextTrack;
import com.alletec.doris.entity.Track;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * ExoDorisBuilder builds an ExoDoris that loads a small HLS stream served on localhost, with two
 * side-loaded WebVTT subtitles, and selects the subtitle of the source's preferred text language.
 */
@RunWith(RobolectricTestRunner.class)
public class ExoDorisPlaybackTest {
    private HttpServer server;
    private String baseUrl;
    private final List<String> requested = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        serve("/video/index.m3u8", ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n"
                + "#EXTINF:1.0,\nsegment0.aac\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        serve("/video/segment0.aac", adtsFrames(44));
        serve("/en.vtt", "WEBVTT\n\n00:00.000 --> 00:01.000\nHello\n".getBytes(StandardCharsets.UTF_8));
        serve("/de.vtt", "WEBVTT\n\n00:00.000 --> 00:01.000\nHallo\n".getBytes(StandardCharsets.UTF_8));
        server.start();
        baseUrl = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static void runMainLooperUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void loadsHlsAndSelectsThePreferredSubtitles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExoDoris exoDoris = new ExoDorisBuilder(context).build();
        Source source = new SourceBuilder()
                .setId("42")
                .setUrl(baseUrl + "/video/index.m3u8")
                .setTextTracks(new TextTrack[]{
                        new TextTrack(Uri.parse(baseUrl + "/en.vtt"), "English", "en"),
                        new TextTrack(Uri.parse(baseUrl + "/de.vtt"), "Deutsch", "de"),
                })
                .setPreferredTextLanguages(Collections.singletonList("de"))
                .build();

        exoDoris.load(source);
        // The off entry stands selected until the track selector applies the source's preferences.
        runMainLooperUntil(() -> exoDoris.getSelectedSubtitleTrack() != null && !exoDoris.getSelectedSubtitleTrack().isOff());

        assertTrue(exoDoris.getExoPlayer().getCurrentManifest() instanceof HlsManifest);
        assertTrue(requested.toString(), requested.contains("/video/segment0.aac"));
        Track subtitle = exoDoris.getSelectedSubtitleTrack();
        assertNotNull(subtitle);
        assertEquals("de", subtitle.getLanguage());
        assertEquals(2, exoDoris.getTracks().stream().filter(t -> t.isSubtitle() && !t.isOff()).count());
        exoDoris.release();
    }

    @Test
    public void resumesOnceAtTheSourcesPosition() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExoDoris exoDoris = new ExoDorisBuilder(context).build();
        exoDoris.load(new SourceBuilder().setId("42").setUrl(baseUrl + "/video/index.m3u8")
                .setShouldPlayWhenReady(false).setResumePosition(600).build());
        runMainLooperUntil(() -> exoDoris.getPlaybackState() == Player.STATE_READY);
        assertTrue(String.valueOf(exoDoris.getCurrentPosition()), exoDoris.getCurrentPosition() >= 600);

        // The resume position is used up: a later seek back is not pulled to it again.
        exoDoris.seekTo(100);
        runMainLooperUntil(() -> exoDoris.getPlaybackState() == Player.STATE_READY && exoDoris.getCurrentPosition() < 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(String.valueOf(exoDoris.getCurrentPosition()), exoDoris.getCurrentPosition() < 600);
        exoDoris.release();
    }
}

package players;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static stubs.media.SilentAac.adtsFrames;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * What the player tests share: a small HLS stream (one-second segments of silent AAC) with WebVTT
 * subtitles, served on localhost, and a wait that runs the main looper until a condition holds.
 */
public final class LocalStream {
    private final HttpServer server;
    private final List<String> requested = new CopyOnWriteArrayList<>();
    /**
     * Set on the test thread and read on the server's threads.
     */
    private volatile String headerName;
    private volatile String headerValue;

    /** Serves /video/index.m3u8 and its segments, /video/segment0.aac and on. */
    public LocalStream(int segments) throws IOException {
        // Port 0 takes a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The target duration, 2, is at least each segment's 1.0 s.
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < segments; i++) {
            playlist.append("#EXTINF:1.0,\nsegment").append(i).append(".aac\n");
            serve("/video/segment" + i + ".aac", adtsFrames(44));
        }
        // ENDLIST closes the playlist, so players treat it as on-demand.
        serve("/video/index.m3u8", playlist.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
        server.start();
    }

    /** Serves a WebVTT file whose one cue shows the text for the first second. */
    public LocalStream subtitles(String path, String text) {
        serve(path, ("WEBVTT\n\n00:00.000 --> 00:01.000\n" + text + "\n").getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** Serves only the requests that carry the header with this value; the others get 403. */
    public LocalStream requireHeader(String name, String value) {
        headerName = name;
        headerValue = value;
        return this;
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The paths requested so far. */
    public List<String> requested() {
        return requested;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            // Every request is recorded, refused ones too.
            requested.add(exchange.getRequestURI().getPath());
            // A missing header reads as null, which never equals the value, so that request gets
            // 403.
            if (headerName != null && !headerValue.equals(exchange.getRequestHeaders().getFirst(headerName))) {
                // A length of -1 sends no body.
                exchange.sendResponseHeaders(403, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public static void runMainLooperUntil(BooleanSupplier condition) throws InterruptedException {
        runMainLooperUntil(condition, () -> "");
    }

    /** Runs the main looper until the condition holds; after 30 s the test fails, telling the state. */
    public static void runMainLooperUntil(BooleanSupplier condition, Supplier<String> state) throws InterruptedException {
        // Each round advances the looper clock 10 ms and sleeps 10 ms of real time, so server and
        // player threads can progress.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                // fail throws, which ends the loop.
                fail("timed out" + state.get());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}

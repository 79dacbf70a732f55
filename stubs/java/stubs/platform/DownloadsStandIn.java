/*
 * Stand-in for the platform endpoints that the offline downloads (com.telrorix.shield) call, which
 * cannot be had here: the download endpoint (/api/v2/download/vod/{id}/{quality}/{lang}), its
 * player callback, the download tracking (/api/v2/download/track/{downloadId}), the access check
 * (/api/v2/accesscheck?vodId=..), a tiny DASH stream per VOD (manifest, init and two segments) and
 * the DRM licence server. A small HTTP server on this machine (JDK com.sun.net.httpserver).
 *
 * VODs: a small catalogue (CATALOGUE below): whether the user is entitled to each and whether it
 * is DRM-protected. Requests without "Authorization: Bearer <token>" get 401. Download ids and the
 * tracked actions are kept in memory. The licence server refuses every request (403): no offline
 * licence can be had here, so a DRM download fails at its licence step.
 *
 * Start: DownloadsStandIn.start(0) (0 = a free port), then hand baseUrl() to RNDiceShield.setup;
 * or from the command line: java stubs.platform.DownloadsStandIn [port].
 */
package stubs.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadsStandIn {

    /** One VOD of the catalogue. */
    public static final class Vod {
        public final boolean entitled;
        public final boolean drm;

        Vod(boolean entitled, boolean drm) {
            this.entitled = entitled;
            this.drm = drm;
        }
    }

    public static final Map<String, Vod> CATALOGUE = new LinkedHashMap<>();

    static {
        CATALOGUE.put("1001", new Vod(true, false));
        CATALOGUE.put("1002", new Vod(true, true));
        CATALOGUE.put("1003", new Vod(false, false));
    }

    /** Tracked download actions, as "downloadId action". */
    public final List<String> tracked = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final AtomicInteger downloadIds = new AtomicInteger();

    private DownloadsStandIn(HttpServer server) {
        this.server = server;
    }

    public static DownloadsStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        DownloadsStandIn standIn = new DownloadsStandIn(server);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.substring(1).split("/");
            if (path.startsWith("/media/")) {
                serveMedia(exchange, parts);
            } else if (path.startsWith("/licence")) {
                send(exchange, 403, "text/plain", "no licence".getBytes(StandardCharsets.UTF_8));
            } else if (!authorised(exchange)) {
                send(exchange, 401, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/v2/download/vod/") && parts.length == 7) {
                serveDownload(exchange, parts[4]);
            } else if (path.startsWith("/api/v2/download/player/") && parts.length == 5) {
                servePlayer(exchange, parts[4]);
            } else if (path.startsWith("/api/v2/download/track/") && parts.length == 5) {
                JsonObject body = com.google.gson.JsonParser.parseString(
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                tracked.add(parts[4] + " " + body.get("action").getAsString());
                json(exchange, 200, new JsonObject());
            } else if (path.equals("/api/v2/accesscheck")) {
                serveAccessCheck(exchange);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean authorised(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") && authorization.length() > 7;
    }

    private void serveDownload(HttpExchange exchange, String vodId) throws IOException {
        Vod vod = CATALOGUE.get(vodId);
        if (vod == null) {
            send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!vod.entitled) {
            send(exchange, 403, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String downloadId = query(exchange).get("downloadId") != null
                ? query(exchange).get("downloadId").get(0) : "dl-" + vodId + "-" + downloadIds.incrementAndGet();
        JsonObject body = new JsonObject();
        body.addProperty("playerUrlCallback", baseUrl() + "/api/v2/download/player/" + vodId);
        body.addProperty("downloadId", downloadId);
        json(exchange, 200, body);
    }

    private void servePlayer(HttpExchange exchange, String vodId) throws IOException {
        Vod vod = CATALOGUE.get(vodId);
        if (vod == null || !vod.entitled) {
            send(exchange, 403, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject dash = new JsonObject();
        dash.addProperty("url", baseUrl() + "/media/" + vodId + "/manifest.mpd");
        if (vod.drm) {
            JsonObject drm = new JsonObject();
            drm.addProperty("url", baseUrl() + "/licence/widevine");
            drm.addProperty("jwtToken", "drm-" + vodId);
            dash.add("drm", drm);
        }
        dash.add("subtitles", new JsonArray());
        JsonObject body = new JsonObject();
        body.add("dash", dash);
        json(exchange, 200, body);
    }

    private void serveAccessCheck(HttpExchange exchange) throws IOException {
        JsonArray levels = new JsonArray();
        List<String> ids = query(exchange).get("vodId");
        if (ids != null) {
            for (String id : ids) {
                Vod vod = CATALOGUE.get(id);
                JsonObject level = new JsonObject();
                level.addProperty("contentId", id);
                level.addProperty("accessLevel", vod == null ? "UNKNOWN" : vod.entitled ? "GRANTED" : "DENIED");
                if (vod != null && vod.entitled) {
                    JsonObject policy = new JsonObject();
                    policy.addProperty("periodPartialWatch", "P2D");
                    policy.addProperty("periodCompleteWatch", "P1D");
                    policy.addProperty("renewAllowed", true);
                    JsonObject download = new JsonObject();
                    download.addProperty("period", "P30D");
                    download.add("policy", policy);
                    level.add("contentDownload", download);
                }
                levels.add(level);
            }
        }
        JsonObject body = new JsonObject();
        body.add("accessLevels", levels);
        json(exchange, 200, body);
    }

    /** /media/{id}/manifest.mpd, /media/{id}/init.mp4, /media/{id}/seg-{n}.m4s. */
    private void serveMedia(HttpExchange exchange, String[] parts) throws IOException {
        if (parts.length != 3 || !CATALOGUE.containsKey(parts[1])) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else if (parts[2].equals("manifest.mpd")) {
            send(exchange, 200, "application/dash+xml", manifest(CATALOGUE.get(parts[1]).drm).getBytes(StandardCharsets.UTF_8));
        } else if (parts[2].equals("init.mp4") || parts[2].matches("seg-[12]\\.m4s")) {
            byte[] bytes = new byte[4096];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (parts[2].hashCode() + i);
            }
            send(exchange, 200, "video/mp4", bytes);
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** One video representation of two 2-second segments; with DRM, a Widevine ContentProtection. */
    private static String manifest(boolean drm) {
        String protection = drm
                ? "<ContentProtection schemeIdUri=\"urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed\"/>" : "";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT4S\""
                + " minBufferTime=\"PT2S\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\">"
                + "<Period id=\"0\" duration=\"PT4S\"><AdaptationSet mimeType=\"video/mp4\" contentType=\"video\">"
                + protection
                + "<SegmentTemplate timescale=\"1\" duration=\"2\" startNumber=\"1\""
                + " initialization=\"init.mp4\" media=\"seg-$Number$.m4s\"/>"
                + "<Representation id=\"v0\" bandwidth=\"100000\" codecs=\"avc1.42c01e\" width=\"320\" height=\"180\"/>"
                + "</AdaptationSet></Period></MPD>";
    }

    private static Map<String, List<String>> query(HttpExchange exchange) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
        return params;
    }

    private static void json(HttpExchange exchange, int code, JsonObject body) throws IOException {
        send(exchange, code, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        DownloadsStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Downloads stand-in at " + standIn.baseUrl());
    }
}

/*
 * Stand-in for the SSAI service's session and tracking endpoints and its ad beacon URLs (none can
 * be reached here): a plain HTTP server on localhost for com.amazon.mediatailorsdk. It serves
 *   POST /v1/session/<origin>        session init: opens a session, keeps the request body, and
 *                                    answers {manifestUrl, trackingUrl} as URLs relative to itself
 *   GET  /v1/master/<id>/<origin>    the session's playlist; with an origin server given, the
 *                                    origin's playlist and segments at <origin>, relayed from it
 *   GET  /v1/tracking/<id>           the session's avails as JSON; with aws.nextToken only the
 *                                    avails added after that token, and a new nextToken
 *   GET  /beacon/<id>/<ad>/<event>   ad beacons, which it records in the order they arrive
 * Avails are scheduled with addAvail (start and ad durations in seconds), also while sessions run.
 * Run: java stubs.mediatailor.MediaTailorStandIn [port]
 */
package stubs.mediatailor;

import static stubs.StandIns.body;
import static stubs.StandIns.query;
import static stubs.StandIns.send;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class MediaTailorStandIn {

    private static final String[] QUARTILES = {"firstQuartile", "midpoint", "thirdQuartile"};

    private final HttpServer server;
    private final List<double[]> avails = new CopyOnWriteArrayList<>();
    private final Map<String, String> sessionInitBodies = new ConcurrentHashMap<>();
    private final List<String> beacons = new CopyOnWriteArrayList<>();
    private final List<String> trackingTokens = new CopyOnWriteArrayList<>();
    private final AtomicInteger sessions = new AtomicInteger();
    private final String origin;

    public MediaTailorStandIn(int port) throws IOException {
        this(port, null);
    }

    /** origin: the base URL of the content server whose streams the sessions play (or null). */
    public MediaTailorStandIn(int port, String origin) throws IOException {
        this.origin = origin;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://127.0.0.1:port */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Schedules an avail at start seconds holding ads of the given durations, back to back. */
    public void addAvail(double start, double... adDurations) {
        double[] avail = new double[adDurations.length + 1];
        avail[0] = start;
        System.arraycopy(adDurations, 0, avail, 1, adDurations.length);
        avails.add(avail);
    }

    /** The body of the session init request that opened the session. */
    public String sessionInitBody(String sessionId) {
        return sessionInitBodies.get(sessionId);
    }

    /** The beacons received so far, as "<session>/<ad>/<event>". */
    public List<String> beacons() {
        return beacons;
    }

    /** The aws.nextToken of each tracking request so far ("" when none was sent). */
    public List<String> trackingTokens() {
        return trackingTokens;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String[] parts = path.split("/");
        try {
            if (path.startsWith("/v1/session/") && "POST".equals(ex.getRequestMethod())) {
                String id = "s" + sessions.incrementAndGet();
                sessionInitBodies.put(id, body(ex));
                String origin = path.substring("/v1/session/".length());
                send(ex, 200, "application/json", "{\"manifestUrl\":\"/v1/master/" + id + "/" + origin
                        + "\",\"trackingUrl\":\"/v1/tracking/" + id + "\"}");
            } else if (path.startsWith("/v1/master/") && parts.length > 4 && origin != null && sessionInitBodies.containsKey(parts[3])) {
                // The origin's playlist and segments are relayed unchanged, with the avails' ads
                // never stitched in. The service splices them into the playlist, so here only the
                // tracking JSON and the beacons carry the avails.
                relay(ex, origin + path.substring(("/v1/master/" + parts[3]).length()));
            } else if (path.startsWith("/v1/master/") && parts.length > 3 && sessionInitBodies.containsKey(parts[3])) {
                // Without an origin, every session gets this fixed playlist with no variants and
                // no segments. The service answers the origin's playlist with its ads stitched in.
                send(ex, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
            } else if (path.startsWith("/v1/tracking/") && parts.length == 4 && sessionInitBodies.containsKey(parts[3])) {
                String token = query(ex, "aws.nextToken");
                trackingTokens.add(token == null ? "" : token);
                send(ex, 200, "application/json", tracking(parts[3], token));
            } else if (path.startsWith("/beacon/") && parts.length == 5) {
                beacons.add(parts[2] + "/" + parts[3] + "/" + parts[4]);
                send(ex, 200, "text/plain", "");
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } finally {
            ex.close();
        }
    }

    /** Avails from the token's index on; the next token is the count of avails delivered. */
    private String tracking(String session, String token) {
        int from = token == null ? 0 : Integer.parseInt(token);
        int to = avails.size();
        StringBuilder json = new StringBuilder("{\"avails\":[");
        for (int i = from; i < to; i++) {
            double[] avail = avails.get(i);
            double start = avail[0];
            double total = 0;
            for (int a = 1; a < avail.length; a++) total += avail[a];
            if (i > from) json.append(',');
            json.append("{\"availId\":\"avail").append(i).append("\",\"startTimeInSeconds\":").append(start)
                    .append(",\"durationInSeconds\":").append(total)
                    .append(",\"adMarkerDuration\":\"PT").append(total).append("S\",\"ads\":[");
            double adStart = start;
            for (int a = 1; a < avail.length; a++) {
                double d = avail[a];
                String ad = "avail" + i + "ad" + a;
                if (a > 1) json.append(',');
                json.append("{\"adId\":\"").append(ad).append("\",\"startTimeInSeconds\":").append(adStart)
                        .append(",\"startTime\":\"").append(adStart).append("\",\"duration\":\"PT").append(d)
                        .append("S\",\"durationInSeconds\":").append(d).append(",\"trackingEvents\":[");
                json.append(event(session, ad, "impression", adStart)).append(',')
                        .append(event(session, ad, "start", adStart));
                for (int q = 0; q < QUARTILES.length; q++) {
                    json.append(',').append(event(session, ad, QUARTILES[q], adStart + d * (q + 1) / 4));
                }
                json.append(',').append(event(session, ad, "complete", adStart + d)).append("]}");
                adStart += d;
            }
            json.append("]}");
        }
        return json.append("],\"nextToken\":\"").append(to).append("\"}").toString();
    }

    private String event(String session, String ad, String type, double at) {
        return "{\"eventType\":\"" + type + "\",\"startTimeInSeconds\":" + at + ",\"beaconUrls\":[\""
                + base() + "/beacon/" + session + "/" + ad + "/" + type + "\"]}";
    }

    private static void relay(HttpExchange ex, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] body = in == null ? new byte[0] : in.readAllBytes();
            ex.getResponseHeaders().set("Content-Type", String.valueOf(connection.getContentType()));
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    public static void main(String[] args) throws IOException {
        MediaTailorStandIn standIn = new MediaTailorStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8092);
        standIn.addAvail(10, 20);
        standIn.addAvail(60, 10, 10);
        System.out.println("SSAI stand-in on " + standIn.base());
    }
}

/*
 * Stand-in for the SSAI vendor's servers (not rebuilt): a plain HTTP server on localhost for
 * com.velnodex.admanagement. It serves
 *   /vod/session        the VOD session answer: a VMAP naming the stream, its ad breaks and a
 *                       non-linear (pause) ad
 *   /vod/content.m3u8   the VOD playlist, with CUE-OUT/CUE-IN ad markers
 *   /live/master.m3u8   a live master playlist naming the session URLs in session-data tags
 *   /live/media.m3u8    the live playlist, with ad markers
 *   /live/analytics     the live VMAP, polled by the session: the DVR window, and the break on the
 *                       first poll only (each answer holds what is new)
 *   /live/pause         the pause poll
 *   /track/<event>      tracking beacons, which it records in the order they arrive
 *   /vod/.../*.ts, /live/live/*.ts  the media segments: silent audio of the segment's length; a live
 *                       advert's segments begin with the ID3 tags that name the advert
 *   *.png               the pause ad's image: a plain placeholder of one colour
 * Run: java stubs.ssai.SsaiStandIn [port]
 */
package stubs.ssai;

import static stubs.StandIns.image;
import static stubs.StandIns.send;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.media.SilentAac;

public final class SsaiStandIn {

    /** One ad break: its start in the content and its adverts' durations, in seconds. */
    static final class Break {
        final String id;
        final String position;
        final int start;
        final int[] adverts;

        Break(String id, String position, int start, int... adverts) {
            this.id = id;
            this.position = position;
            this.start = start;
            this.adverts = adverts;
        }

        int duration() {
            int total = 0;
            for (int d : adverts) {
                total += d;
            }
            return total;
        }
    }

    /** The VOD programme: 120 s of content with a preroll of two adverts and one midroll. */
    static final int VOD_CONTENT_SECONDS = 120;
    static final Break[] VOD_BREAKS = {
            new Break("pre", "preroll", 0, 10, 10),
            new Break("mid", "midroll", 80, 10)};
    /** The live window holds one break. */
    static final Break[] LIVE_BREAKS = {new Break("live1", "midroll", 30, 8)};
    static final String SESSION = "standin-session";

    private final HttpServer mServer;
    private final List<String> mHits = new CopyOnWriteArrayList<>();
    private final AtomicInteger mAnalyticPolls = new AtomicInteger();

    public SsaiStandIn(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static void main(String[] args) throws IOException {
        SsaiStandIn server = new SsaiStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
        System.out.println("SSAI stand-in on " + server.base());
    }

    /** The base URL, by name, so that nothing calls a fixed address. */
    public String base() {
        return "http://localhost:" + mServer.getAddress().getPort();
    }

    /** The tracking hits so far, each as "event?query". */
    public List<String> hits() {
        return new ArrayList<>(mHits);
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        try {
            if (path.startsWith("/track/")) {
                mHits.add(path.substring("/track/".length()) + (query == null ? "" : "?" + query));
                send(exchange, 200, "text/plain", "");
            } else if (path.equals("/vod/session")) {
                send(exchange, 200, "application/xml", vmap(VOD_BREAKS,
                        " urlDomain=\"" + base().substring("http://".length()) + "\""
                                + " urlSuffix=\"/vod/content.m3u8?yo.p.si=" + SESSION + "\""
                                + " duration=\"" + time(contentWithAds() * 1000L) + "\"", true));
            } else if (path.equals("/vod/content.m3u8")) {
                send(exchange, 200, "application/vnd.apple.mpegurl", vodPlaylist());
            } else if (path.equals("/live/master.m3u8")) {
                send(exchange, 200, "application/vnd.apple.mpegurl", liveMaster());
            } else if (path.equals("/live/media.m3u8")) {
                send(exchange, 200, "application/vnd.apple.mpegurl", livePlaylist());
            } else if (path.equals("/live/analytics")) {
                exchange.getResponseHeaders().add("Retry-After", "2");
                long now = System.currentTimeMillis();
                SimpleDateFormat pdt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
                Break[] breaks = mAnalyticPolls.getAndIncrement() == 0 ? LIVE_BREAKS : new Break[0];
                send(exchange, 200, "application/xml", vmap(breaks,
                        " pdtstart=\"" + pdt.format(new Date(now - 60000)) + "\""
                                + " pdtend=\"" + pdt.format(new Date(now)) + "\"", false));
            } else if (path.endsWith(".ts")) {
                send(exchange, 200, "audio/aac", segment(path));
            } else if (path.endsWith(".png")) {
                send(exchange, 200, "image/png", image("png", path, 0));
            } else if (path.equals("/live/pause")) {
                send(exchange, 200, "text/plain", "");
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * A media segment: ADTS frames of silent AAC (44.1 kHz stereo, 1024 samples a frame) for the
     * segment's length. A live advert's segment starts with ID3 frames YMID, YSEQ, YTYP and YDUR.
     */
    private static byte[] segment(String path) {
        boolean live = path.startsWith("/live/");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (live && name.startsWith("ad-")) {
            Break br = LIVE_BREAKS[0];
            int index = Integer.parseInt(name.substring(3, name.length() - 3));
            // Live segments are 4 s: the advert of this segment is the one playing at its start.
            int at = index * 4;
            int advert = 0;
            while (advert < br.adverts.length - 1 && at >= br.adverts[advert]) {
                at -= br.adverts[advert++];
            }
            String type = at == 0 ? "S" : "M";
            id3(out, new String[][]{{"YMID", br.id + "-ad" + (advert + 1)},
                    {"YSEQ", (advert + 1) + ":" + br.adverts.length}, {"YTYP", type},
                    {"YDUR", String.valueOf(br.adverts[advert])}});
        }
        int frames = (live ? 4 : 10) * 44100 / 1024;
        out.writeBytes(SilentAac.adtsFrames(frames));
        return out.toByteArray();
    }

    /** An ID3v2.4 tag of text-valued frames. */
    private static void id3(java.io.ByteArrayOutputStream out, String[][] frames) {
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        for (String[] frame : frames) {
            byte[] value = frame[1].getBytes(StandardCharsets.UTF_8);
            body.write(frame[0].getBytes(StandardCharsets.US_ASCII), 0, 4);
            body.write(syncsafe(value.length), 0, 4);
            body.write(0);
            body.write(0);
            body.write(value, 0, value.length);
        }
        out.write('I');
        out.write('D');
        out.write('3');
        out.write(4);
        out.write(0);
        out.write(0);
        out.write(syncsafe(body.size()), 0, 4);
        out.write(body.toByteArray(), 0, body.size());
    }

    private static byte[] syncsafe(int size) {
        return new byte[]{(byte) ((size >> 21) & 0x7F), (byte) ((size >> 14) & 0x7F),
                (byte) ((size >> 7) & 0x7F), (byte) (size & 0x7F)};
    }

    private static int contentWithAds() {
        int total = VOD_CONTENT_SECONDS;
        for (Break b : VOD_BREAKS) {
            total += b.duration();
        }
        return total;
    }

    static String time(long millis) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d.%03d",
                millis / 3600000, (millis / 60000) % 60, (millis / 1000) % 60, millis % 1000);
    }

    /**
     * A VMAP document: the stream element, then each break with its VAST adverts, and when asked a
     * non-linear break with one static image ad.
     */
    private String vmap(Break[] breaks, String streamAttributes, boolean pauseAd) {
        String track = base() + "/track/";
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">\n")
                .append("<vmap:Extensions><vmap:Extension type=\"velnodex\">")
                .append("<velnodex:Stream xmlns:velnodex=\"urn:velnodex\"").append(streamAttributes).append("/>")
                .append("</vmap:Extension></vmap:Extensions>\n");
        // Break offsets are stream times: each break is shifted by the breaks before it.
        int adsBefore = 0;
        for (Break br : breaks) {
            b.append("<vmap:AdBreak breakType=\"linear\" breakId=\"").append(br.id)
                    .append("\" timeOffset=\"").append(time((br.start + adsBefore) * 1000L)).append("\">\n")
                    .append("<vmap:AdSource><vmap:VASTAdData><VAST version=\"4.2\">\n");
            for (int i = 0; i < br.adverts.length; i++) {
                String media = br.id + "-ad" + (i + 1);
                String q = "?break=" + br.id + "&ad=" + media;
                b.append("<Ad id=\"").append(br.id).append(i).append("_YO_").append(media)
                        .append("\" sequence=\"").append(i + 1).append("\"><InLine>")
                        .append("<AdSystem version=\"1\">stand-in</AdSystem><AdTitle>").append(media).append("</AdTitle>")
                        .append("<Impression><![CDATA[").append(track).append("impression").append(q).append("]]></Impression>")
                        // The first advert of a break names a verification script that is not for
                        // Open Measurement; the others name one that is.
                        .append("<AdVerifications><Verification vendor=\"stand-in\"><JavaScriptResource apiFramework=\"")
                        .append(i == 0 ? "other" : "omid").append("\" browserOptional=\"true\"><![CDATA[")
                        .append(base()).append("/verify.js]]></JavaScriptResource><TrackingEvents>")
                        .append("<Tracking event=\"verificationNotExecuted\"><![CDATA[").append(track)
                        .append("verificationNotExecuted?reason=[REASON]&ad=").append(media)
                        .append("]]></Tracking></TrackingEvents></Verification></AdVerifications>")
                        .append("<Creatives><Creative id=\"").append(media).append("\" sequence=\"1\"><Linear>")
                        .append("<Duration>").append(time(br.adverts[i] * 1000L)).append("</Duration><TrackingEvents>");
                for (String event : new String[]{"start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "pause", "resume"}) {
                    b.append("<Tracking event=\"").append(event).append("\"><![CDATA[").append(track).append(event)
                            .append(q).append("]]></Tracking>");
                }
                b.append("</TrackingEvents><MediaFiles><MediaFile delivery=\"streaming\" type=\"video/mp4\"><![CDATA[")
                        .append(base()).append("/media/").append(media).append(".mp4]]></MediaFile></MediaFiles>")
                        .append("</Linear></Creative></Creatives></InLine></Ad>\n");
            }
            b.append("</VAST></vmap:VASTAdData></vmap:AdSource>\n")
                    .append("<vmap:TrackingEvents>")
                    .append("<vmap:Tracking event=\"breakStart\"><![CDATA[").append(track).append("breakStart?break=").append(br.id).append("]]></vmap:Tracking>")
                    .append("<vmap:Tracking event=\"breakEnd\"><![CDATA[").append(track).append("breakEnd?break=").append(br.id).append("]]></vmap:Tracking>")
                    .append("</vmap:TrackingEvents>\n")
                    .append("<vmap:Extensions><vmap:Extension type=\"velnodex\"><velnodex:AdBreak xmlns:velnodex=\"urn:velnodex\" position=\"")
                    .append(br.position).append("\" duration=\"").append(time(br.duration() * 1000L))
                    .append("\"/></vmap:Extension></vmap:Extensions>\n</vmap:AdBreak>\n");
            adsBefore += br.duration();
        }
        if (pauseAd) {
            b.append("<vmap:AdBreak breakType=\"nonlinear\" breakId=\"pause\" timeOffset=\"00:00:00.000\">\n")
                    .append("<vmap:AdSource><vmap:VASTAdData><VAST version=\"4.2\">\n")
                    .append("<Ad id=\"pause0_YO_pause-ad1\"><InLine><AdSystem version=\"1\">stand-in</AdSystem>")
                    .append("<AdTitle>pause-ad1</AdTitle><Impression><![CDATA[").append(track)
                    .append("impression?ad=pause-ad1]]></Impression><Creatives><Creative id=\"pause-ad1\"><NonLinearAds>")
                    .append("<NonLinear width=\"640\" height=\"360\"><StaticResource creativeType=\"image/png\"><![CDATA[")
                    .append(base()).append("/media/pause-ad1.png]]></StaticResource><NonLinearClickThrough><![CDATA[")
                    .append(base()).append("/learn-more]]></NonLinearClickThrough></NonLinear>")
                    .append("</NonLinearAds></Creative></Creatives></InLine></Ad>\n")
                    .append("</VAST></vmap:VASTAdData></vmap:AdSource>\n</vmap:AdBreak>\n");
        }
        return b.append("</vmap:VMAP>\n").toString();
    }

    /** The VOD stream: 10 s segments, an ad marker around each break. */
    private static String vodPlaylist() {
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        int segment = 0;
        int content = 0;
        for (Break br : VOD_BREAKS) {
            while (content < br.start) {
                b.append("#EXTINF:10.0,\ncontent/").append(segment++).append(".ts\n");
                content += 10;
            }
            b.append("#EXT-X-CUE-OUT:").append(br.duration()).append('\n');
            for (int i = 0; i < br.duration(); i += 10) {
                b.append("#EXTINF:10.0,\nad/").append(br.id).append(i / 10).append(".ts\n");
            }
            b.append("#EXT-X-CUE-IN\n");
        }
        while (content < VOD_CONTENT_SECONDS) {
            b.append("#EXTINF:10.0,\ncontent/").append(segment++).append(".ts\n");
            content += 10;
        }
        return b.append("#EXT-X-ENDLIST\n").toString();
    }

    private String liveMaster() {
        String live = base() + "/live/";
        return "#EXTM3U\n"
                + "#EXT-X-SESSION-DATA:DATA-ID=\"com.velnodex.location\",VALUE=\"" + live + "media.m3u8?yo.p.si=" + SESSION + "\"\n"
                + "#EXT-X-SESSION-DATA:DATA-ID=\"com.velnodex.analytics\",VALUE=\"" + live + "analytics?yo.p.si=" + SESSION + "\"\n"
                + "#EXT-X-SESSION-DATA:DATA-ID=\"com.velnodex.pause\",VALUE=\"" + live + "pause?yo.p.si=" + SESSION + "\"\n"
                + "#EXT-X-SESSION-DATA:DATA-ID=\"com.velnodex.session\",VALUE=\"" + SESSION + "\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\n"
                + "media.m3u8?yo.p.si=" + SESSION + "\n";
    }

    /** The live window: content, then the break in its ad markers. */
    private static String livePlaylist() {
        Break br = LIVE_BREAKS[0];
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:100\n");
        for (int i = 0; i < br.start; i += 4) {
            b.append("#EXTINF:4.0,\nlive/").append(100 + i / 4).append(".ts\n");
        }
        b.append("#EXT-X-CUE-OUT:").append(br.duration()).append('\n');
        for (int i = 0; i < br.duration(); i += 4) {
            b.append("#EXTINF:4.0,\nlive/ad-").append(i / 4).append(".ts\n");
        }
        return b.append("#EXT-X-CUE-IN\n").toString();
    }
}

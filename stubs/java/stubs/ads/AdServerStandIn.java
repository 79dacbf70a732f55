/*
 * Stand-in for the ad server and the streams of the player's IMA ad extensions (not rebuilt): a plain
 * HTTP server on localhost. It serves
 *   /vmap                 the ad tag answer: a VMAP with a preroll, a midroll at 00:00:10 and a postroll,
 *                         each an inline VAST linear ad whose media file is /ad/index.m3u8
 *   /ad/index.m3u8        the ad's HLS playlist (5 s of silent AAC audio)
 *   /vod/index.m3u8       a VOD playlist (30 s of silent AAC audio)
 *   /live/index.m3u8      a live playlist (no end tag) whose last segment starts an SCTE-35 ad break:
 *                         an EXT-X-DATERANGE with a splice_insert (out of network, 20 s) as SCTE35-OUT
 *   /seg.aac              the two-second segment every playlist names
 * Every request path is recorded in the order it arrives.
 * Run: java stubs.ads.AdServerStandIn [port]
 */
package stubs.ads;

import static stubs.StandIns.crc32Mpeg;
import static stubs.StandIns.send;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.media.SilentAac;

public final class AdServerStandIn {

    public static final long LIVE_BREAK_EVENT_ID = 1001;
    public static final int LIVE_BREAK_DURATION_S = 20;

    private static final int SEGMENT_S = 2;
    private static final int LIVE_SEGMENTS = 6;

    private final HttpServer server;
    private final byte[] segment = SilentAac.adtsFrames(SEGMENT_S * 44100 / 1024);
    /** The wall time the live stream started, in ms: the live playlist slides from here. */
    private final long liveStartMs = System.currentTimeMillis() - 60_000;
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public AdServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            byte[] body;
            String type;
            switch (path) {
                case "/vmap": body = utf8(vmap()); type = "application/xml"; break;
                case "/ad/index.m3u8": body = utf8(vodPlaylist(5, "../seg.aac")); type = "application/x-mpegURL"; break;
                case "/vod/index.m3u8": body = utf8(vodPlaylist(30, "../seg.aac")); type = "application/x-mpegURL"; break;
                case "/live/index.m3u8": body = utf8(livePlaylist()); type = "application/x-mpegURL"; break;
                case "/seg.aac": body = segment; type = "audio/aac"; break;
                default: body = null; type = null;
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                send(exchange, 200, type, body);
            }
            exchange.close();
        });
    }

    public AdServerStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    private String vmap() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">\n"
                + adBreak("preroll", "start")
                + adBreak("midroll-1", "00:00:10.000")
                + adBreak("postroll", "end")
                + "</vmap:VMAP>\n";
    }

    private String adBreak(String id, String timeOffset) {
        return "<vmap:AdBreak timeOffset=\"" + timeOffset + "\" breakType=\"linear\" breakId=\"" + id + "\">\n"
                + "<vmap:AdSource id=\"" + id + "-ad\" allowMultipleAds=\"false\" followRedirects=\"true\">\n"
                + "<vmap:VASTAdData><VAST version=\"3.0\"><Ad id=\"" + id + "-ad\"><InLine>\n"
                + "<AdSystem>stand-in</AdSystem><AdTitle>" + id + "</AdTitle>\n"
                + "<Creatives><Creative id=\"" + id + "-creative\"><Linear>\n"
                + "<Duration>00:00:05.000</Duration>\n"
                + "<MediaFiles><MediaFile delivery=\"streaming\" type=\"application/x-mpegURL\">"
                + baseUrl() + "/ad/index.m3u8</MediaFile></MediaFiles>\n"
                + "</Linear></Creative></Creatives>\n"
                + "</InLine></Ad></VAST></vmap:VASTAdData>\n"
                + "</vmap:AdSource></vmap:AdBreak>\n";
    }

    private static String vodPlaylist(int durationS, String segmentUri) {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_S
                + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int s = 0; s < durationS; s += SEGMENT_S) {
            m3u8.append("#EXTINF:").append(Math.min(SEGMENT_S, durationS - s)).append(".0,\n").append(segmentUri).append('\n');
        }
        return m3u8.append("#EXT-X-ENDLIST\n").toString();
    }

    /** The last LIVE_SEGMENTS segments up to now; the last one carries the ad break's cue-out. */
    private String livePlaylist() {
        long sequence = (System.currentTimeMillis() - liveStartMs) / (SEGMENT_S * 1000L) - LIVE_SEGMENTS;
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:6\n#EXT-X-TARGETDURATION:" + SEGMENT_S
                + "\n#EXT-X-MEDIA-SEQUENCE:" + sequence + "\n");
        for (int i = 0; i < LIVE_SEGMENTS; i++) {
            long segmentStartMs = liveStartMs + (sequence + i) * SEGMENT_S * 1000L;
            m3u8.append("#EXT-X-PROGRAM-DATE-TIME:").append(isoDate(segmentStartMs)).append('\n');
            if (i == LIVE_SEGMENTS - 1) {
                m3u8.append("#EXT-X-DATERANGE:ID=\"").append(LIVE_BREAK_EVENT_ID).append("\",START-DATE=\"")
                        .append(isoDate(segmentStartMs)).append("\",PLANNED-DURATION=").append(LIVE_BREAK_DURATION_S)
                        .append(",SCTE35-OUT=0x").append(hex(spliceInsert(LIVE_BREAK_EVENT_ID, LIVE_BREAK_DURATION_S)))
                        .append('\n');
            }
            m3u8.append("#EXTINF:").append(SEGMENT_S).append(".0,\n../seg.aac\n");
        }
        return m3u8.toString();
    }

    private static String isoDate(long timeMs) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeMs));
    }

    /** An SCTE-35 splice_info_section holding a splice_insert: out of network, immediate, auto return. */
    static byte[] spliceInsert(long eventId, int durationS) {
        long duration90k = durationS * 90_000L;
        byte[] command = {
                (byte) (eventId >> 24), (byte) (eventId >> 16), (byte) (eventId >> 8), (byte) eventId,
                0x7F, // not cancelled
                (byte) 0xFF, // out of network, program splice, has duration, immediate
                (byte) (0x80 | 0x7E | (int) ((duration90k >> 32) & 1)), // auto return
                (byte) (duration90k >> 24), (byte) (duration90k >> 16), (byte) (duration90k >> 8), (byte) duration90k,
                0, 1, // unique program id
                0, 0, // avail num, avails expected
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int sectionLength = 11 + command.length + 2 + 4;
        out.write(0xFC);
        out.write(0x30 | (sectionLength >> 8));
        out.write(sectionLength & 0xFF);
        out.write(0); // protocol version
        out.write(new byte[5], 0, 5); // not encrypted, pts adjustment 0
        out.write(0); // cw index
        out.write(0xFF); // tier 0xFFF, then the command length
        out.write(0xF0 | (command.length >> 8));
        out.write(command.length & 0xFF);
        out.write(0x05); // splice_insert
        out.write(command, 0, command.length);
        out.write(0);
        out.write(0); // no descriptors
        byte[] section = out.toByteArray();
        int crc = crc32Mpeg(section);
        out.write(crc >> 24);
        out.write(crc >> 16);
        out.write(crc >> 8);
        out.write(crc);
        return out.toByteArray();
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02X", b & 0xFF));
        return text.toString();
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        AdServerStandIn standIn = new AdServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8090).start();
        System.out.println("Ad server stand-in on " + standIn.baseUrl());
    }
}

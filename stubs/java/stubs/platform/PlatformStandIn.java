/*
 * Stand-in for the video platform API behind com.alletec.doris.sdk.playback.PlaybackServicePolicy
 * (the real servers can't be had): a plain HTTP server on localhost (JDK com.sun.net.httpserver)
 * serving the small catalogue in stubs/platform-data/catalogue.json, keeping its tokens, playback
 * sessions and OTPs in memory. It serves
 *   POST /api/v1/login, /api/v1/token/refresh   tokens for a catalogue user (what a host's AuthManager uses)
 *   GET  /api/v1/init                           player settings and labels
 *   POST /api/v1/token/alt/otp                  a cast OTP for the signed-in user's refresh token
 *   GET  /api/v4/vod/{id}, /api/v4/event/{id}   VOD and live detail, naming a stream callback
 *   GET  /stream/vod/{id}, /stream/event/{id}   the stream of a detail (HLS)
 *   POST /api/v5/vod/{id}, /api/v5/event/{id}   detail with its streams inline
 *   GET  /hls/{vod|event}/{id}/index.m3u8, segN.aac   tiny HLS playlists; segments are silent AAC (ADTS);
 *                                               segN.ts: MPEG-TS packets with program tables only (no media);
 *                                               for content with "audio" languages, index.m3u8 is a master playlist
 *                                               of named audio renditions audio-{lang}.m3u8
 *   GET  /img/{name}.png, /bif/{id}.bif         placeholder images (one solid colour each) and the seek preview
 *                                               frames of a VOD with "preview"; its "skipMarkers" go in its stream
 *   GET  /subs/{id}/{lang}.vtt                  the WebVTT subtitles a VOD names in the catalogue ("subtitles")
 *   POST /api/v1/beacon                         heartbeats: 401 when the user's tiers lack the content's, 403 when
 *                                               the user's country is not the content's, 409 when the user already
 *                                               streams maxStreams others; "LAST" ends a session
 *   GET  /api/v1/playlist/{contextType}/adjacent?assetId&category={contextId}&sort={ownerId}&amount
 *   GET  /api/v2/download/vod/{id}/{quality}/{lang}, /download/stream/{id}   offline downloads (com.telrorix.shield):
 *                                               a download id, then the DASH stream (with a licence URL when "drm")
 *   GET  /dash/{id}/manifest.mpd, init.mp4, seg-N.m4s   a DASH stream whose files are the segN.ts packets
 *   POST /api/v2/download/track/{downloadId}    tracked download actions (tracked())
 *   GET  /api/v2/accesscheck?vodId=..           access levels, with the catalogue's "contentDownload" periods
 *   POST /licence/..                            the DRM licence server: refuses every request (403)
 * A content's "adUnits" go with its detail (v4) or stream (v5), "{ads}" naming the ad server stand-in that
 * it starts beside it (stubs.ads.AdServerStandIn); a content's "stream" replaces its HLS URL.
 * A caller points the SDK at it with pointAt(env): PlaybackServicePolicy reads the "doris.base.<ENV>" and
 * "doris.beacon.<ENV>" system properties. Run: java stubs.platform.PlatformStandIn [port]
 */
package stubs.platform;

import static stubs.StandIns.body;
import static stubs.StandIns.crc32Mpeg;
import static stubs.StandIns.image;
import static stubs.StandIns.query;
import static stubs.StandIns.send;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubs.ads.AdServerStandIn;
import stubs.media.SilentAac;

public final class PlatformStandIn {

    /** A playback session: whose (user and player), what, and when it was last heard of. */
    static final class Session {
        final String userId;
        final String player;
        final int videoId;
        long lastSeen;

        Session(String userId, String player, int videoId, long lastSeen) {
            this.userId = userId;
            this.player = player;
            this.videoId = videoId;
            this.lastSeen = lastSeen;
        }
    }

    private static final int SEGMENT_SECONDS = 2;
    private static final int LIVE_WINDOW = 3;

    private final HttpServer mServer;
    private final JsonObject mData;
    private final Gson mGson = new Gson();
    private final SecureRandom mRandom = new SecureRandom();
    /** access token -> user login, refresh token -> user login */
    private final Map<String, String> mTokens = new ConcurrentHashMap<>();
    private final Map<String, String> mRefreshTokens = new ConcurrentHashMap<>();
    /** beacon cid -> session */
    private final Map<String, Session> mSessions = new ConcurrentHashMap<>();
    /** anchor -> "pin login" of the OTPs handed out */
    private final Map<String, String> mOtps = new ConcurrentHashMap<>();
    private final List<String> mBeacons = new CopyOnWriteArrayList<>();
    private final List<String> mRequests = new CopyOnWriteArrayList<>();
    private final List<String> mTracked = new CopyOnWriteArrayList<>();
    private final AtomicInteger mDownloadIds = new AtomicInteger();
    private final byte[] mKey = new byte[32];
    private volatile int mHeartbeatInterval;
    private final AdServerStandIn mAdServer;

    public PlatformStandIn(int port) throws IOException {
        this(port, Paths.get("stubs", "platform-data", "catalogue.json"));
    }

    public PlatformStandIn(int port, Path catalogue) throws IOException {
        mData = JsonParser.parseString(new String(Files.readAllBytes(catalogue), StandardCharsets.UTF_8)).getAsJsonObject();
        mHeartbeatInterval = mData.get("heartbeatInterval").getAsInt();
        mRandom.nextBytes(mKey);
        mAdServer = new AdServerStandIn(0).start();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static void main(String[] args) throws IOException {
        PlatformStandIn server = new PlatformStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8096);
        System.out.println("Platform API stand-in on " + server.base() + " (realm " + server.realm() + ")");
    }

    public String base() {
        return "http://localhost:" + mServer.getAddress().getPort();
    }

    public String realm() {
        return mData.get("realm").getAsString();
    }

    /** Points PlaybackServicePolicy's URLs for the given environment (an ApiConfig.Env name) here. */
    public void pointAt(String env) {
        System.setProperty("doris.base." + env, base());
        System.setProperty("doris.beacon." + env, base() + "/api/v1/beacon");
    }

    /** The heartbeat interval (seconds) that beacon answers ask for. */
    public void setHeartbeatInterval(int seconds) {
        mHeartbeatInterval = seconds;
    }

    /** Signs a catalogue user in: {access token, refresh token}, as /api/v1/login does. */
    public String[] signIn(String login) {
        String access = jwt(userByLogin(login));
        String refresh = "rt-" + UUID.randomUUID();
        mTokens.put(access, login);
        mRefreshTokens.put(refresh, login);
        return new String[]{access, refresh};
    }

    /** The pin of the OTP handed out under an anchor, or null. */
    public String otpPin(String anchor) {
        String otp = mOtps.get(anchor);
        return otp == null ? null : otp.substring(0, otp.indexOf(' '));
    }

    /** The beacon payloads received, in order. */
    public List<String> beacons() {
        return mBeacons;
    }

    /** The paths requested, in order ("GET /api/v1/init"). */
    public List<String> requests() {
        return mRequests;
    }

    /** The tracked download actions, in order ("downloadId action"). */
    public List<String> tracked() {
        return mTracked;
    }

    /** The sessions open now (heartbeats without their LAST). */
    public int openSessions() {
        return mSessions.size();
    }

    /** The ad server that the catalogue's ad units name. */
    public AdServerStandIn adServer() {
        return mAdServer;
    }

    public void stop() {
        mServer.stop(0);
        mAdServer.stop();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.substring(1).split("/");
            String method = exchange.getRequestMethod();
            mRequests.add(method + " " + path);
            if (path.startsWith("/licence")) {
                send(exchange, 403, "text/plain", "No licence");
            } else if (path.equals("/api/v1/login")) {
                login(exchange);
            } else if (path.equals("/api/v1/token/refresh")) {
                refresh(exchange);
            } else if (path.equals("/api/v1/init")) {
                sendJson(exchange, 200, init());
            } else if (path.equals("/api/v1/token/alt/otp")) {
                otp(exchange);
            } else if (path.equals("/api/v1/beacon")) {
                beacon(exchange);
            } else if (parts.length == 4 && parts[0].equals("api") && (parts[2].equals("vod") || parts[2].equals("event"))) {
                detail(exchange, parts[1].equals("v5") && method.equals("POST"), parts[2].equals("event"), parts[3]);
            } else if (parts.length == 3 && parts[0].equals("stream")) {
                stream(exchange, parts[1].equals("event"), parts[2]);
            } else if (parts.length == 3 && parts[0].equals("subs")) {
                send(exchange, 200, "text/vtt", "WEBVTT\n\n00:00.000 --> 00:02.000\n" + parts[2].replace(".vtt", "") + " " + parts[1] + "\n");
            } else if (parts.length == 2 && parts[0].equals("img") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", image("png", parts[1], 0));
            } else if (parts.length == 2 && parts[0].equals("bif") && path.endsWith(".bif")) {
                bif(exchange, parts[1].replace(".bif", ""));
            } else if (parts.length == 4 && parts[0].equals("hls")) {
                hls(exchange, parts[1].equals("event"), parts[2], parts[3]);
            } else if (parts.length == 5 && path.startsWith("/api/v1/playlist/") && parts[4].equals("adjacent")) {
                adjacent(exchange, parts[3]);
            } else if (path.startsWith("/api/v2/download/vod/")) {
                download(exchange, parts[4]);
            } else if (parts.length == 3 && parts[0].equals("download") && parts[1].equals("stream")) {
                downloadStream(exchange, parts[2]);
            } else if (parts.length == 3 && parts[0].equals("dash")) {
                dash(exchange, parts[1], parts[2]);
            } else if (path.startsWith("/api/v2/download/track/")) {
                boolean signedIn = user(exchange) != null;
                if (signedIn) mTracked.add(parts[4] + " " + JsonParser.parseString(body(exchange)).getAsJsonObject().get("action").getAsString());
                sendJson(exchange, signedIn ? 200 : 401, new JsonObject());
            } else if (path.equals("/api/v2/accesscheck")) {
                accessCheck(exchange);
            } else {
                send(exchange, 404, "text/plain", "Not found: " + path);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    // --- users and tokens

    private void login(HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseString(body(exchange)).getAsJsonObject();
        JsonObject user = userByLogin(body.get("id").getAsString());
        if (user == null || !user.get("secret").getAsString().equals(body.get("secret").getAsString())) {
            sendJson(exchange, 401, error("Unknown user or wrong secret"));
            return;
        }
        sendJson(exchange, 200, credential(signIn(body.get("id").getAsString())));
    }

    private void refresh(HttpExchange exchange) throws IOException {
        String refreshToken = JsonParser.parseString(body(exchange)).getAsJsonObject().get("refreshToken").getAsString();
        String login = mRefreshTokens.remove(refreshToken);
        if (login == null) {
            sendJson(exchange, 401, error("Unknown refresh token"));
            return;
        }
        sendJson(exchange, 200, credential(signIn(login)));
    }

    /** An access token in the JWT form the SDK reads: the user id as "sub", an ads id, signed with this run's key. */
    private String jwt(JsonObject user) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", user.get("userId").getAsString());
        JsonObject ads = new JsonObject();
        ads.addProperty("id", "ads-" + user.get("userId").getAsString());
        claims.add("ads", ads);
        claims.addProperty("jti", UUID.randomUUID().toString());
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String unsigned = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(mKey, "HmacSHA256"));
            return unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject credential(String[] tokens) {
        JsonObject credential = new JsonObject();
        credential.addProperty("authorisationToken", tokens[0]);
        credential.addProperty("refreshToken", tokens[1]);
        return credential;
    }

    /** The signed-in user of a request (its bearer token), or null. */
    private JsonObject user(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String login = mTokens.get(authorization.substring("Bearer ".length()));
        return login == null ? null : userByLogin(login);
    }

    private JsonObject userByLogin(String login) {
        for (JsonElement user : mData.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("login").getAsString().equals(login)) return user.getAsJsonObject();
        }
        return null;
    }

    // --- settings and OTP

    private JsonObject init() {
        String locale = mData.get("locale").getAsString();
        JsonObject labels = new JsonObject();
        labels.addProperty("selected_locale", locale);
        labels.add("translations", mData.get("translations"));
        JsonObject init = new JsonObject();
        init.add("labels", labels);
        init.add("settings", JsonParser.parseString(mData.get("settings").toString().replace("{base}", base())));
        return init;
    }

    private void otp(HttpExchange exchange) throws IOException {
        JsonObject user = user(exchange);
        String refreshToken = JsonParser.parseString(body(exchange)).getAsJsonObject().get("refreshToken").getAsString();
        if (user == null || !user.get("login").getAsString().equals(mRefreshTokens.get(refreshToken))) {
            sendJson(exchange, 401, error("Not signed in"));
            return;
        }
        String pin = String.format("%06d", mRandom.nextInt(1_000_000));
        String anchor = UUID.randomUUID().toString();
        mOtps.put(anchor, pin + " " + user.get("login").getAsString());
        JsonObject otp = new JsonObject();
        otp.addProperty("pin", pin);
        otp.addProperty("anchor", anchor);
        sendJson(exchange, 200, otp);
    }

    // --- detail and streams

    private JsonObject content(boolean isLive, String id) {
        for (JsonElement item : mData.getAsJsonArray(isLive ? "live" : "vod")) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) return item.getAsJsonObject();
        }
        return null;
    }

    /** Why a user may not watch a content: 401 (tier), 403 (country), or 0 when they may. */
    private static int refusal(JsonObject user, JsonObject content) {
        if (!user.getAsJsonArray("tiers").contains(content.get("tier"))) return 401;
        if (!content.getAsJsonArray("countries").contains(user.get("country"))) return 403;
        return 0;
    }

    private void detail(HttpExchange exchange, boolean v5, boolean isLive, String id) throws IOException {
        JsonObject user = user(exchange);
        JsonObject content = content(isLive, id);
        if (user == null) {
            sendJson(exchange, 401, error("Not signed in"));
            return;
        }
        if (content == null) {
            sendJson(exchange, 404, error("No content " + id));
            return;
        }
        int refusal = refusal(user, content);
        JsonObject detail = new JsonObject();
        detail.addProperty("id", content.get("id").getAsInt());
        detail.addProperty("title", content.get("title").getAsString());
        detail.addProperty("type", isLive ? "LIVE" : "VOD");
        detail.addProperty("thumbnailUrl", base() + "/img/" + id + ".png");
        detail.addProperty("description", content.get("title").getAsString());
        detail.addProperty("accessLevel", refusal == 0 ? "GRANTED" : refusal == 403 ? "GEOBLOCKED" : "DENIED");
        if (content.has("preview")) detail.addProperty("thumbnailsPreview", base() + "/bif/" + id + ".bif");
        if (isLive) {
            detail.addProperty("live", true);
            detail.addProperty("audioOnly", content.has("audioOnly") && content.get("audioOnly").getAsBoolean());
        } else {
            detail.addProperty("duration", content.get("seconds").getAsLong());
            detail.addProperty("onlinePlayback", content.has("onlinePlayback")
                    ? content.get("onlinePlayback").getAsString() : "AVAILABLE");
        }
        if (v5) {
            JsonArray streams = new JsonArray();
            if (refusal == 0) streams.add(playback(isLive, id));
            detail.add("streams", streams);
            if (content.has("skipMarkers")) detail.add("skipMarkers", content.get("skipMarkers"));
        } else {
            detail.addProperty("playerUrlCallback", base() + "/stream/" + (isLive ? "event/" : "vod/") + id);
            if (content.has("adUnits")) {
                JsonObject ads = new JsonObject();
                ads.add("adUnits", adUnits(content));
                detail.add("adsConfiguration", ads);
            }
        }
        sendJson(exchange, 200, detail);
    }

    private JsonObject playback(boolean isLive, String id) {
        JsonObject playback = new JsonObject();
        JsonObject content = content(isLive, id);
        playback.addProperty("url", content != null && content.has("stream")
                ? content.get("stream").getAsString().replace("{ads}", mAdServer.baseUrl())
                : base() + "/hls/" + (isLive ? "event/" : "vod/") + id + "/index.m3u8");
        playback.addProperty("protocol", "HLS");
        if (content != null && content.has("adUnits")) playback.add("adUnits", adUnits(content));
        JsonArray subtitles = new JsonArray();
        if (content != null && content.has("subtitles")) {
            for (JsonElement lang : content.getAsJsonArray("subtitles")) {
                JsonObject subtitle = new JsonObject();
                subtitle.addProperty("format", "vtt");
                subtitle.addProperty("language", lang.getAsString());
                subtitle.addProperty("url", base() + "/subs/" + id + "/" + lang.getAsString() + ".vtt");
                subtitles.add(subtitle);
            }
        }
        playback.add("subtitles", subtitles);
        return playback;
    }

    private JsonElement adUnits(JsonObject content) {
        return JsonParser.parseString(content.get("adUnits").toString().replace("{ads}", mAdServer.baseUrl()));
    }

    private void stream(HttpExchange exchange, boolean isLive, String id) throws IOException {
        JsonObject user = user(exchange);
        JsonObject content = content(isLive, id);
        if (user == null || content == null) {
            sendJson(exchange, user == null ? 401 : 404, error("No stream"));
            return;
        }
        int refusal = refusal(user, content);
        if (refusal != 0) {
            sendJson(exchange, refusal, error("Not allowed"));
            return;
        }
        JsonObject stream = new JsonObject();
        if (isLive) {
            stream.addProperty("eventId", content.get("id").getAsInt());
            stream.add("hls", playback(true, id));
        } else {
            JsonArray hls = new JsonArray();
            hls.add(playback(false, id));
            stream.add("hls", hls);
            stream.add("hlsWidevine", new JsonArray());
            stream.add("dash", new JsonArray());
            if (content.has("skipMarkers")) stream.add("skipMarkers", content.get("skipMarkers"));
        }
        sendJson(exchange, 200, stream);
    }

    private void hls(HttpExchange exchange, boolean isLive, String id, String file) throws IOException {
        JsonObject content = content(isLive, id);
        if (content == null) {
            send(exchange, 404, "text/plain", "No content " + id);
            return;
        }
        if (file.endsWith(".aac")) {
            send(exchange, 200, "audio/aac", SilentAac.adtsFrames(SEGMENT_SECONDS * 44100 / 1024));
            return;
        }
        if (file.endsWith(".ts")) {
            send(exchange, 200, "video/mp2t", segment());
            return;
        }
        if (file.equals("index.m3u8") && content.has("audio")) {
            // A master playlist: one named audio rendition per language (the first is the default), each a media
            // playlist of the same segments; the one variant plays the first.
            StringBuilder master = new StringBuilder("#EXTM3U\n");
            JsonArray languages = content.getAsJsonArray("audio");
            for (JsonElement language : languages) {
                String code = language.getAsString();
                master.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"audio\",LANGUAGE=\"").append(code).append("\",NAME=\"")
                        .append(Locale.forLanguageTag(code).getDisplayLanguage(Locale.ENGLISH)).append("\",AUTOSELECT=YES,DEFAULT=")
                        .append(language.equals(languages.get(0)) ? "YES" : "NO").append(",URI=\"audio-").append(code).append(".m3u8\"\n");
            }
            master.append("#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.2\",AUDIO=\"audio\"\naudio-")
                    .append(languages.get(0).getAsString()).append(".m3u8\n");
            send(exchange, 200, "application/vnd.apple.mpegurl", master.toString());
            return;
        }
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS + "\n");
        int first;
        int count;
        if (isLive) {
            // A sliding window over a clock: the newest segment is the one of the current time.
            long newest = System.currentTimeMillis() / 1000 / SEGMENT_SECONDS;
            first = (int) (newest - LIVE_WINDOW + 1);
            count = LIVE_WINDOW;
        } else {
            first = 0;
            count = content.get("seconds").getAsInt() / SEGMENT_SECONDS;
        }
        playlist.append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
        for (int i = first; i < first + count; i++) {
            playlist.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\nseg").append(i).append(".aac\n");
        }
        if (!isLive) playlist.append("#EXT-X-ENDLIST\n");
        send(exchange, 200, "application/vnd.apple.mpegurl", playlist.toString());
    }

    /** One MPEG-TS segment: a PAT and a PMT (one AVC stream on PID 0x100), each in a 188-byte packet. */
    private static byte[] segment() {
        byte[] pat = {0x00, 0x00, (byte) 0xB0, 0x0D, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00, 0x00, 0x01, (byte) 0xF0, 0x00};
        byte[] pmt = {0x02, (byte) 0xB0, 0x12, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00, (byte) 0xE1, 0x00, (byte) 0xF0, 0x00,
                0x1B, (byte) 0xE1, 0x00, (byte) 0xF0, 0x00};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(packet(0x0000, pat), 0, 188);
        out.write(packet(0x1000, pmt), 0, 188);
        return out.toByteArray();
    }

    private static byte[] packet(int pid, byte[] section) {
        byte[] packet = new byte[188];
        java.util.Arrays.fill(packet, (byte) 0xFF);
        packet[0] = 0x47;
        packet[1] = (byte) (0x40 | (pid >> 8));
        packet[2] = (byte) pid;
        packet[3] = 0x10;
        packet[4] = 0x00; // pointer field
        System.arraycopy(section, 0, packet, 5, section.length);
        int crc = crc32Mpeg(section);
        for (int i = 0; i < 4; i++) packet[5 + section.length + i] = (byte) (crc >>> (24 - 8 * i));
        return packet;
    }

    // --- images

    /**
     * A seek preview file (BIF) of a VOD with "preview": one frame per segment, each a JPEG of one solid colour, after
     * the header (signature, version, frame count, 1000 ms per timestamp unit) and the index of (second, offset)
     * pairs that ends with 0xFFFFFFFF and the end of the file.
     */
    private void bif(HttpExchange exchange, String id) throws IOException {
        JsonObject content = content(false, id);
        if (content == null || !content.has("preview")) {
            send(exchange, 404, "text/plain", "No preview " + id);
            return;
        }
        int count = content.get("seconds").getAsInt() / SEGMENT_SECONDS;
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < count; i++) frames.add(image("jpg", id + "-" + i, i));
        int headerSize = 64 + 8 * (count + 1);
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(headerSize).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{(byte) 0x89, 'B', 'I', 'F', 0x0d, 0x0a, 0x1a, 0x0a}).putInt(0).putInt(count).putInt(1000);
        int offset = headerSize;
        for (int i = 0; i < count; i++) {
            header.putInt(64 + 8 * i, i * SEGMENT_SECONDS).putInt(64 + 8 * i + 4, offset);
            offset += frames.get(i).length;
        }
        header.putInt(64 + 8 * count, 0xFFFFFFFF).putInt(64 + 8 * count + 4, offset);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array());
        for (byte[] frame : frames) out.write(frame);
        send(exchange, 200, "application/octet-stream", out.toByteArray());
    }

    // --- heartbeat

    private void beacon(HttpExchange exchange) throws IOException {
        String body = body(exchange);
        mBeacons.add(body);
        JsonObject user = user(exchange);
        if (user == null) {
            sendJson(exchange, 401, error("Not signed in"));
            return;
        }
        long now = System.currentTimeMillis();
        // A session not heard of for two intervals has ended.
        mSessions.values().removeIf(s -> now - s.lastSeen > 2000L * Math.max(mHeartbeatInterval, 1));
        for (JsonElement element : JsonParser.parseString(body).getAsJsonArray()) {
            JsonObject payload = element.getAsJsonObject();
            String cid = payload.get("cid").getAsString();
            int videoId = payload.get("video").getAsInt();
            // VOD and live ids don't overlap in the catalogue
            JsonObject content = content(false, String.valueOf(videoId));
            if (content == null) content = content(true, String.valueOf(videoId));
            int refusal = content == null ? 0 : refusal(user, content);
            if (refusal != 0) {
                mSessions.remove(cid);
                sendJson(exchange, refusal, error(refusal == 403 ? "Geo restricted" : "Not entitled"));
                return;
            }
            if (payload.has("nature") && "LAST".equals(payload.get("nature").getAsString())) {
                mSessions.remove(cid);
                continue;
            }
            String userId = user.get("userId").getAsString();
            // A player is the app (its API key) signed in with this token. Its sessions are one stream: it
            // sends an item's LAST and the next item's first beacon on two chains, so they come in either order.
            String player = exchange.getRequestHeaders().getFirst("x-api-key") + " " + exchange.getRequestHeaders().getFirst("Authorization");
            if (!mSessions.containsKey(cid)) {
                long others = mSessions.values().stream().filter(s -> s.userId.equals(userId) && !s.player.equals(player)).count();
                if (others >= mData.get("maxStreams").getAsInt()) {
                    sendJson(exchange, 409, error("Another session is playing"));
                    return;
                }
                mSessions.put(cid, new Session(userId, player, videoId, now));
            }
            mSessions.get(cid).lastSeen = now;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("heartbeatInterval", mHeartbeatInterval);
        sendJson(exchange, 200, answer);
    }

    // --- playlist adjacency

    private void adjacent(HttpExchange exchange, String contextType) throws IOException {
        Map<String, String> query = query(exchange);
        List<String> items = new ArrayList<>();
        if (contextType.equals("watchlist")) {
            JsonObject owner = null;
            for (JsonElement user : mData.getAsJsonArray("users")) {
                if (user.getAsJsonObject().get("userId").getAsString().equals(query.get("sort"))) owner = user.getAsJsonObject();
            }
            if (owner != null) owner.getAsJsonArray("watchlist").forEach(e -> items.add(e.getAsString()));
        } else {
            for (JsonElement list : mData.getAsJsonArray("playlists")) {
                JsonObject playlist = list.getAsJsonObject();
                if (playlist.get("type").getAsString().equals(contextType)
                        && playlist.get("id").getAsString().equals(query.get("category"))) {
                    playlist.getAsJsonArray("items").forEach(e -> items.add(e.getAsString()));
                }
            }
        }
        int at = items.indexOf(query.get("assetId"));
        if (at < 0) {
            sendJson(exchange, 404, error("Asset not in the list"));
            return;
        }
        int amount = Integer.parseInt(query.getOrDefault("amount", "5"));
        JsonObject answer = new JsonObject();
        answer.add("precedingVods", playlistContent(items.subList(Math.max(0, at - amount), at)));
        answer.add("followingVods", playlistContent(items.subList(at + 1, Math.min(items.size(), at + 1 + amount))));
        sendJson(exchange, 200, answer);
    }

    private JsonArray playlistContent(List<String> ids) {
        JsonArray array = new JsonArray();
        for (String id : ids) {
            JsonObject content = content(false, id);
            JsonObject item = new JsonObject();
            item.addProperty("id", content.get("id").getAsInt());
            item.addProperty("title", content.get("title").getAsString());
            item.addProperty("type", "VOD");
            item.addProperty("thumbnailUrl", base() + "/img/" + id + ".png");
            item.addProperty("duration", content.get("seconds").getAsLong());
            item.addProperty("onlinePlayback", content.has("onlinePlayback")
                    ? content.get("onlinePlayback").getAsString() : "AVAILABLE");
            array.add(item);
        }
        return array;
    }

    // --- downloads and access check

    private void download(HttpExchange exchange, String id) throws IOException {
        JsonObject user = user(exchange);
        JsonObject content = content(false, id);
        if (user == null || content == null || refusal(user, content) != 0) {
            sendJson(exchange, user == null ? 401 : 403, error("Not allowed"));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("playerUrlCallback", base() + "/download/stream/" + id);
        answer.addProperty("downloadId", query(exchange).getOrDefault("downloadId", "dl-" + id + "-" + mDownloadIds.incrementAndGet()));
        sendJson(exchange, 200, answer);
    }

    private void downloadStream(HttpExchange exchange, String id) throws IOException {
        JsonObject user = user(exchange);
        JsonObject content = content(false, id);
        if (user == null || content == null || refusal(user, content) != 0) {
            sendJson(exchange, user == null ? 401 : 403, error("Not allowed"));
            return;
        }
        JsonObject dash = new JsonObject();
        dash.addProperty("url", base() + "/dash/" + id + "/manifest.mpd");
        if (content.has("drm")) {
            JsonObject drm = new JsonObject();
            drm.addProperty("url", base() + "/licence/widevine");
            drm.addProperty("jwtToken", "drm-" + id);
            dash.add("drm", drm);
        }
        JsonObject answer = new JsonObject();
        answer.add("dash", dash);
        sendJson(exchange, 200, answer);
    }

    /** A manifest of one video representation in SEGMENT_SECONDS segments (with "drm", a Widevine ContentProtection); its init and segments are segment(). */
    private void dash(HttpExchange exchange, String id, String file) throws IOException {
        JsonObject content = content(false, id);
        if (content == null) {
            send(exchange, 404, "text/plain", "No content " + id);
            return;
        }
        // The init and media segments are MPEG-TS packets served as video/mp4, not the ISO BMFF
        // boxes that the manifest's isoff-live profile calls for.
        if (!file.equals("manifest.mpd")) {
            send(exchange, 200, "video/mp4", segment());
            return;
        }
        send(exchange, 200, "application/dash+xml", "<?xml version=\"1.0\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT"
                + content.get("seconds").getAsInt() + "S\" minBufferTime=\"PT2S\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\">\n"
                + " <Period><AdaptationSet mimeType=\"video/mp4\">"
                + (content.has("drm") ? "<ContentProtection schemeIdUri=\"urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed\"/>" : "")
                + "<SegmentTemplate timescale=\"1\" duration=\"" + SEGMENT_SECONDS + "\" startNumber=\"1\""
                + " initialization=\"init.mp4\" media=\"seg-$Number$.m4s\"/>"
                + "<Representation id=\"v\" bandwidth=\"100000\" codecs=\"avc1.42c00d\" width=\"160\" height=\"90\"/>"
                + "</AdaptationSet></Period>\n</MPD>\n");
    }

    private void accessCheck(HttpExchange exchange) throws IOException {
        JsonObject user = user(exchange);
        if (user == null) {
            sendJson(exchange, 401, error("Not signed in"));
            return;
        }
        JsonArray levels = new JsonArray();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String id = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8");
            JsonObject content = content(false, id);
            JsonObject level = new JsonObject();
            level.addProperty("contentId", id);
            boolean granted = content != null && refusal(user, content) == 0;
            level.addProperty("accessLevel", granted ? "GRANTED" : "DENIED");
            if (granted) level.add("contentDownload", mData.get("contentDownload"));
            levels.add(level);
        }
        JsonObject answer = new JsonObject();
        answer.add("accessLevels", levels);
        sendJson(exchange, 200, answer);
    }

    // --- plumbing

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        JsonArray messages = new JsonArray();
        messages.add(message);
        error.add("messages", messages);
        return error;
    }

    private void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json", mGson.toJson(body));
    }
}

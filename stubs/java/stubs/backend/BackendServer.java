/*
 * Stand-in for the app's two backends, which cannot be had here: the current one (sentaiapi, the
 * Retrofit services of SentaiApiManager, under /api/v1/), its CMS configuration (/dev/api/sentai,
 * /dev/api/Android), and the older one's calls the app makes (kalturaapi's TVinci gateway: sign-in,
 * live channels, programme guide, related titles). A small HTTP server on this machine (JDK
 * com.sun.net.httpserver) serving the data set in stubs/backend-data (its README says what is in
 * it), keeping sessions, profiles, queue, favourites, searches and playback marks in memory.
 *
 * Requests to /api/v1/ must carry the headers SentaiHeaders makes; the signature is checked the way
 * the stand-in native-lib (stubs/native-lib) computes it. Answer codes (the "Code" of each body):
 * 0 ok, 2 not signed in, 3 not found, 4 unknown device, 5 bad signature, 6 nonce time too far from
 * the server's, 20 profile needs its PIN, 21 wrong PIN, 29 wrong password, 33 unknown e-mail.
 * The signed-in user is the one of the session cookie set by Authenticate.
 *
 * Start: BackendServer.start(port) (0 = a free port) then pointClientsHere(), or from the command
 * line (README): mvn -B -o -q exec:java -Dexec.mainClass=stubs.backend.BackendServer -Dexec.args="8089".
 */
package stubs.backend;

import static stubs.StandIns.body;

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
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubs.StandIns;
import stubs.media.SilentAac;

public class BackendServer {
    /** Read by SentaiApiManager and kalturaapi's ApiManager: the CMS root URL (ends with "/"). */
    public static final String CMS_URL_PROPERTY = "backend.cms.url";
    /** Read by kalturaapi's ApiManager: the TVinci gateway root URL. */
    public static final String KALTURA_URL_PROPERTY = "backend.kaltura.url";
    public static final String SESSION_COOKIE = "sessionToken";
    private static final long NONCE_TOLERANCE_MS = 5 * 60_000;

    private final HttpServer server;
    private final String base;
    private final JsonObject cms;
    private final JsonObject settings;
    private final JsonArray users;
    private final JsonObject catalogue;
    private final JsonObject videos;
    private final JsonArray channels;
    private final SecureRandom random = new SecureRandom();

    /** Server-side state: devices and their visits, signed-in sessions, and per-user lists. */
    private final Map<String, String> deviceNames = new ConcurrentHashMap<>();
    private final Map<String, Login> logins = new ConcurrentHashMap<>();
    private final Map<String, String> watches = new ConcurrentHashMap<>();
    private final Map<String, Set<Integer>> queues = new ConcurrentHashMap<>();
    private final Map<String, Set<Integer>> favorites = new ConcurrentHashMap<>();
    private final Map<String, List<String>> searches = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> marks = new ConcurrentHashMap<>();

    private static class Login {
        final JsonObject user;
        int profileId;

        Login(JsonObject user, int profileId) {
            this.user = user;
            this.profileId = profileId;
        }
    }

    private BackendServer(int port, Path dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        cms = load(dataDir, "cms.json").getAsJsonObject();
        settings = load(dataDir, "settings.json").getAsJsonObject();
        users = load(dataDir, "users.json").getAsJsonArray();
        catalogue = load(dataDir, "titles.json").getAsJsonObject();
        videos = load(dataDir, "videos.json").getAsJsonObject();
        channels = load(dataDir, "channels.json").getAsJsonArray();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
    }

    private JsonElement load(Path dir, String name) throws IOException {
        String text = new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", base));
    }

    /** Starts the stand-in on localhost with the data set of stubs/backend-data (or backend.data). */
    public static BackendServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("backend.data", "stubs/backend-data")));
    }

    public static BackendServer start(int port, Path dataDir) throws IOException {
        BackendServer backend = new BackendServer(port, dataDir);
        backend.server.start();
        return backend;
    }

    /** Root URL, e.g. http://localhost:8089 (no trailing slash). */
    public String getBaseUrl() {
        return base;
    }

    /** Sets the properties the clients read, so that SentaiApiManager and ApiManager call this server. */
    public void pointClientsHere() {
        System.setProperty(CMS_URL_PROPERTY, base + "/");
        System.setProperty(KALTURA_URL_PROPERTY, base);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer backend = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("Backend stand-in on " + backend.getBaseUrl() + " (-D" + CMS_URL_PROPERTY + "="
                + backend.getBaseUrl() + "/ -D" + KALTURA_URL_PROPERTY + "=" + backend.getBaseUrl() + ")");
    }

    // ---------------------------------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = body(exchange);
            if (path.equals("/dev/api/sentai") || path.equals("/dev/api/Android")) {
                send(exchange, 200, "application/json", cms.toString());
            } else if (path.startsWith("/api/v1/")) {
                JsonObject answer = api(exchange, path.substring("/api/v1/".length()), body);
                send(exchange, 200, "application/json", answer.toString());
            } else if (path.equals("/tvpapi_v3_4/gateways/jsonpostgw.aspx")) {
                String query = exchange.getRequestURI().getQuery();
                JsonElement answer = gateway(exchange, query == null ? "" : query.replaceFirst("^m=", ""), body);
                send(exchange, answer == null ? 404 : 200, "application/json", String.valueOf(answer));
            } else if (path.equals("/api.svc/getconfig")) {
                JsonObject answer = dmsConfig(exchange.getRequestURI().getQuery());
                send(exchange, answer == null ? 401 : 200, "application/json", String.valueOf(answer));
            } else if (path.startsWith("/img/")) {
                StandIns.send(exchange, 200, "image/png", png(path.substring(5).replace(".png", "")));
            } else if (path.startsWith("/media/")) {
                media(exchange, path.substring(7).split("/"));
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        StandIns.send(exchange, status, type + (type.startsWith("image") ? "" : "; charset=utf-8"),
                text.getBytes(StandardCharsets.UTF_8));
    }

    // ----------------------------------------------------------------------------- current backend

    private JsonObject api(HttpExchange exchange, String call, String body) {
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        if (!signatureValid(exchange, body)) {
            return envelope(5, "Invalid signature", ip);
        }
        if (!call.equals("Ping") && !nonceInTime(header(exchange, "X-Nonce"))) {
            return envelope(6, "Request time is too far from the server time", ip);
        }
        String deviceId = header(exchange, "X-DeviceId");
        Login login = loginOf(exchange);
        JsonObject data = new JsonObject();
        switch (call) {
            case "Ping":
            case "AdWatched":
                return envelope(0, "", ip);
            case "InitDevice": {
                String newDevice = "d-" + token(8);
                deviceNames.put(newDevice, String.valueOf(string(request, "DeviceName")));
                data.addProperty("DeviceId", newDevice);
                data.addProperty("VisitId", "v-" + token(8));
                return ok(data, ip);
            }
            case "InitVisit":
                if (!deviceNames.containsKey(deviceId)) {
                    return envelope(4, "Unknown device", ip);
                }
                data.addProperty("VisitId", header(exchange, "X-VisitId"));
                if (login != null) {
                    data.add("User", publicUser(login.user));
                    data.add("Profiles", publicProfiles(login.user));
                }
                return ok(data, ip);
            case "GetGlobalSettings":
                return ok(settings.deepCopy(), ip);
            case "Authenticate":
                return authenticate(exchange, request, ip);
            case "GetProfiles":
                if (login == null) {
                    return envelope(2, "Not signed in", ip);
                }
                data.add("Profiles", publicProfiles(login.user));
                return ok(data, ip);
            case "ActivateProfile":
            case "VerifyPin":
            case "UpdateProfile":
                return profileCall(exchange, call, request, login, ip);
            case "GetDashboard":
                return ok(dashboard(exchange, request, login), ip);
            case "GetTitles":
                return ok(titles(exchange, request), ip);
            case "GetTitle": {
                JsonObject title = findTitle(integer(request, "Id"));
                if (title == null) {
                    return envelope(3, "No such title", ip);
                }
                JsonObject detail = titleView(exchange, title, true);
                detail.add("MightLike", mightLike(exchange, title, 6));
                data.add("Title", detail);
                return ok(data, ip);
            }
            case "GetMightLike": {
                JsonObject title = findTitle(integer(request, "Id"));
                if (title == null) {
                    return envelope(3, "No such title", ip);
                }
                data.add("Titles", mightLike(exchange, title, request.has("Size") ? integer(request, "Size") : 10));
                return ok(data, ip);
            }
            case "AddFavorite":
                favorites.computeIfAbsent(userKey(exchange), k -> new LinkedHashSet<>())
                        .add(Integer.parseInt(string(request, "TitleId")));
                return envelope(0, "", ip);
            case "AddToQueue":
            case "RemoveFromQueue": {
                if (login == null) {
                    return envelope(2, "Not signed in", ip);
                }
                int titleId = integer(request, "TitleId");
                if (findTitle(titleId) == null) {
                    return envelope(3, "No such title", ip);
                }
                Set<Integer> queue = queues.computeIfAbsent(userKey(exchange), k -> new LinkedHashSet<>());
                if (call.equals("AddToQueue")) {
                    queue.add(titleId);
                } else {
                    queue.remove(titleId);
                }
                return envelope(0, "", ip);
            }
            case "Typeahead": {
                JsonArray values = new JsonArray();
                for (JsonObject title : search(string(request, "Query"))) {
                    values.add(title.get("Name"));
                }
                data.add("Values", values);
                return ok(data, ip);
            }
            case "Search": {
                String query = string(request, "Query");
                List<String> recent = searches.computeIfAbsent(userKey(exchange), k -> new ArrayList<>());
                synchronized (recent) {
                    recent.remove(query);
                    recent.add(0, query);
                }
                JsonArray results = new JsonArray();
                for (JsonObject title : search(query)) {
                    results.add(titleView(exchange, title, false));
                }
                data.addProperty("Query", query);
                data.addProperty("SearchId", recent.size());
                data.addProperty("Slug", query.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"));
                data.addProperty("IsSearchPinned", false);
                data.addProperty("IsPinnedSearchAvailable", false);
                data.add("TitleResults", results);
                return ok(data, ip);
            }
            case "GetSearches": {
                JsonArray list = new JsonArray();
                searches.getOrDefault(userKey(exchange), new ArrayList<>()).forEach(list::add);
                data.add("Searches", list);
                return ok(data, ip);
            }
            case "GetVideos":
                return videosOf(exchange, request, login, ip);
            case "StartVideo": {
                String url = string(request, "Url");
                String key = url == null ? null : url.replaceFirst("^.*/media/([^/]+)/.*$", "$1");
                if (key == null || !videos.has(key)) {
                    return envelope(3, "No such video", ip);
                }
                String watchId = "w-" + token(8);
                watches.put(watchId, key);
                data.addProperty("Id", watchId);
                return ok(data, ip);
            }
            case "WatchVideo":
            case "PlayVideo":
            case "PauseVideo":
            case "SeekVideo":
            case "StopVideo":
            case "CompleteVideo":
            case "AbortVideo": {
                String key = watches.get(string(request, "Id"));
                if (key == null) {
                    return envelope(3, "No such playback", ip);
                }
                JsonObject mark = new JsonObject();
                mark.addProperty("CurrentTime", integer(request, "CurrentTime"));
                mark.addProperty("Status", call.equals("CompleteVideo") ? "Watched" : "Watching");
                mark.addProperty("Id", string(request, "Id"));
                marks.computeIfAbsent(userKey(exchange), k -> new ConcurrentHashMap<>()).put(key, mark);
                return envelope(0, "", ip);
            }
            case "GetGenres":
                data.add("Genres", columns(catalogue.getAsJsonArray("Genres"), integer(request, "Columns")));
                return ok(data, ip);
            case "GetCategories":
                data.add("Categories", columns(catalogue.getAsJsonArray("Categories"), integer(request, "Columns")));
                return ok(data, ip);
            default:
                return envelope(3, "Unknown call " + call, ip);
        }
    }

    private JsonObject authenticate(HttpExchange exchange, JsonObject request, String ip) {
        JsonObject user = findUser(string(request, "Email"));
        if (user == null) {
            return envelope(33, "No account with this e-mail", ip);
        }
        if (!MessageDigest.isEqual(bytes(string(user, "Password")), bytes(string(request, "Password")))) {
            return envelope(29, "Wrong password", ip);
        }
        String sessionToken = token(16);
        JsonArray profiles = user.getAsJsonArray("Profiles");
        logins.put(sessionToken, new Login(user, integer(profiles.get(0).getAsJsonObject(), "Id")));
        exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + sessionToken + "; Path=/; HttpOnly");
        JsonObject data = new JsonObject();
        data.add("User", publicUser(user));
        data.add("Profiles", publicProfiles(user));
        return ok(data, ip);
    }

    private JsonObject profileCall(HttpExchange exchange, String call, JsonObject request, Login login, String ip) {
        if (login == null) {
            return envelope(2, "Not signed in", ip);
        }
        int profileId = call.equals("ActivateProfile") ? integer(request, "ActivateprofileId")
                : call.equals("UpdateProfile") ? integer(request, "ProfileId")
                : Integer.parseInt(header(exchange, "X-ProfileId"));
        JsonObject profile = null;
        for (JsonElement element : login.user.getAsJsonArray("Profiles")) {
            if (integer(element.getAsJsonObject(), "Id") == profileId) {
                profile = element.getAsJsonObject();
            }
        }
        if (profile == null) {
            return envelope(3, "No such profile", ip);
        }
        boolean pinEnabled = profile.get("PinEnabled").getAsBoolean();
        switch (call) {
            case "ActivateProfile":
                if (pinEnabled) {
                    return envelope(20, "This profile needs its PIN", ip);
                }
                break;
            case "VerifyPin":
                if (pinEnabled && !MessageDigest.isEqual(bytes(string(profile, "Pin")), bytes(string(request, "PIN")))) {
                    return envelope(21, "Wrong PIN", ip);
                }
                break;
            default:
                for (String field : new String[]{"AllowMatureContent", "PreferSubsOverDubs", "PreferredLanguage", "PreferredSubtitleColor"}) {
                    if (request.has(field)) {
                        profile.add(field, request.get(field));
                    }
                }
                return envelope(0, "", ip);
        }
        login.profileId = profileId;
        return envelope(0, "", ip);
    }

    private JsonObject dashboard(HttpExchange exchange, JsonObject request, Login login) {
        List<JsonObject> rows = new ArrayList<>();
        if (login != null) {
            Set<Integer> queue = queues.getOrDefault(userKey(exchange), new LinkedHashSet<>());
            if (!queue.isEmpty()) {
                rows.add(row("My Queue", queue.stream().map(this::findTitle).filter(t -> t != null)
                        .map(t -> titleView(exchange, t, false)).toArray(JsonObject[]::new)));
            }
        }
        for (JsonElement category : catalogue.getAsJsonArray("Categories")) {
            String id = string(category.getAsJsonObject(), "Id");
            rows.add(row(string(category.getAsJsonObject(), "Name"), titlesIn(id).stream()
                    .map(t -> titleView(exchange, t, false)).toArray(JsonObject[]::new)));
        }
        JsonObject pager = request.has("Pager") ? request.getAsJsonObject("Pager") : new JsonObject();
        int number = Math.max(1, pager.has("Number") ? integer(pager, "Number") : 1);
        int size = Math.max(1, pager.has("Size") ? integer(pager, "Size") : rows.size());
        JsonArray titleRows = new JsonArray();
        rows.stream().skip((long) (number - 1) * size).limit(size).forEach(titleRows::add);
        JsonObject data = new JsonObject();
        data.add("TitleRows", titleRows);
        JsonArray carousel = new JsonArray();
        JsonArray userCarousel = new JsonArray();
        if (number == 1) {
            for (JsonElement element : catalogue.getAsJsonArray("Titles")) {
                JsonObject title = element.getAsJsonObject();
                if (title.get("IsSimulcast").getAsBoolean()) {
                    JsonObject item = new JsonObject();
                    item.add("Image", title.get("MasterArtUrl"));
                    item.addProperty("Link", "title/" + integer(title, "Id"));
                    carousel.add(item);
                }
                JsonObject view = titleView(exchange, title, false);
                if (view.get("IsContinueWatching").getAsBoolean()) {
                    userCarousel.add(view);
                }
            }
        }
        data.add("Carousel", carousel);
        data.add("UserCarousel", userCarousel);
        return data;
    }

    private JsonObject titles(HttpExchange exchange, JsonObject request) {
        String filter = string(request, "Filter");
        List<JsonObject> list = titlesIn(filter);
        list.sort(Comparator.comparing(t -> string(t, "Name")));
        if ("Z-A".equals(string(request, "Sort"))) {
            java.util.Collections.reverse(list);
        }
        JsonObject pager = request.has("Pager") ? request.getAsJsonObject("Pager") : new JsonObject();
        int number = Math.max(1, pager.has("Number") ? integer(pager, "Number") : 1);
        int size = Math.max(1, pager.has("Size") ? integer(pager, "Size") : 30);
        boolean verbose = request.has("Verbose") && request.get("Verbose").getAsBoolean();
        JsonObject segment = row(nameOf(filter), list.stream().skip((long) (number - 1) * size).limit(size)
                .map(t -> titleView(exchange, t, verbose)).toArray(JsonObject[]::new));
        JsonArray segments = new JsonArray();
        segments.add(segment);
        JsonObject data = new JsonObject();
        data.add("Segments", segments);
        return data;
    }

    private JsonObject videosOf(HttpExchange exchange, JsonObject request, Login login, String ip) {
        String key = string(request, "VideoKey");
        if (key == null || !videos.has(key)) {
            return envelope(3, "No such video", ip);
        }
        JsonObject video = videos.getAsJsonObject(key);
        JsonObject urls = new JsonObject();
        for (JsonElement language : video.getAsJsonArray("Audio")) {
            JsonObject url = new JsonObject();
            JsonArray hls = new JsonArray();
            hls.add(base + "/media/" + key + "/" + language.getAsString() + ".m3u8");
            url.add("hls", hls);
            url.add("drm", new JsonArray());
            url.addProperty("drmEnabled", false);
            urls.add(language.getAsString(), url);
        }
        JsonObject captionUrls = new JsonObject();
        for (JsonElement language : video.getAsJsonArray("Captions")) {
            captionUrls.addProperty(language.getAsString() + " Subtitles", base + "/media/" + key + "/" + language.getAsString() + ".vtt");
        }
        JsonObject profile = login == null ? null : profileOf(login);
        JsonObject mark = marks.getOrDefault(userKey(exchange), new HashMap<>()).get(key);
        JsonObject data = new JsonObject();
        data.add("VideoUrls", urls);
        data.add("CaptionVttUrls", captionUrls);
        data.add("CaptionLanguages", video.get("Captions"));
        data.addProperty("CaptionLanguage", "English");
        data.addProperty("VideoLanguage", profile != null && profile.has("PreferredLanguage")
                ? string(profile, "PreferredLanguage") : "Japanese");
        data.addProperty("CurrentTime", mark == null ? 0 : integer(mark, "CurrentTime"));
        data.addProperty("AutoPlay", true);
        data.addProperty("IsChatAvailable", false);
        data.addProperty("MaxStreams", 2);
        data.addProperty("FontSize", 18);
        data.addProperty("FontScale", 1);
        data.addProperty("FontColorCode", "#FFFFFF");
        data.addProperty("ShowAds", false);
        return ok(data, ip);
    }

    /**
     * HLS playlists, their one segment (silent ADTS AAC frames) and WebVTT captions of the videos;
     * dubbed audio only for a signed-in user. A channel's live playlist holds the 6-second segment
     * of the current time.
     */
    private void media(HttpExchange exchange, String[] parts) throws IOException {
        if (parts.length == 2 && parts[0].startsWith("live-") && parts[1].endsWith(".aac")) {
            StandIns.send(exchange, 200, "audio/aac", SilentAac.adtsFrames(6 * 44100 / 1024));
            return;
        }
        if (parts.length == 2 && parts[0].startsWith("live-")) {
            send(exchange, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n"
                    + "#EXT-X-MEDIA-SEQUENCE:" + System.currentTimeMillis() / 6000 + "\n#EXTINF:6.0,\nlive.aac\n");
            return;
        }
        if (parts.length != 2 || !videos.has(parts[0])) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        JsonObject video = videos.getAsJsonObject(parts[0]);
        String language = parts[1].replaceFirst("\\.(m3u8|vtt|aac)$", "");
        if (parts[1].endsWith(".vtt")) {
            StringBuilder vtt = new StringBuilder("WEBVTT\n");
            for (JsonElement cue : video.getAsJsonArray("Cues")) {
                JsonArray c = cue.getAsJsonArray();
                vtt.append(String.format(Locale.ROOT, "\n00:00:%02d.000 --> 00:00:%02d.000\n%s\n",
                        c.get(0).getAsInt(), c.get(1).getAsInt(), c.get(2).getAsString()));
            }
            send(exchange, 200, "text/vtt", vtt.toString());
        } else if (!"Japanese".equals(language) && !signedIn(exchange)) {
            send(exchange, 403, "text/plain", "dubbed audio needs a signed-in user");
        } else if (parts[1].endsWith(".aac")) {
            StandIns.send(exchange, 200, "audio/aac", SilentAac.adtsFrames(44));
        } else {
            int duration = video.get("Duration").getAsInt();
            send(exchange, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:"
                    + duration + "\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:" + duration + ".0,\n" + language + ".aac\n#EXT-X-ENDLIST\n");
        }
    }

    // ------------------------------------------------------------------------------ older backend

    /** The TVinci gateway's calls, by their "m" parameter; null for a call it does not serve. */
    private JsonElement gateway(HttpExchange exchange, String method, String body) {
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonObject init = request.has("initObj") ? request.getAsJsonObject("initObj") : new JsonObject();
        if (!method.equals("SignIn") && !(DMS_API_USER.equals(string(init, "ApiUser")) && DMS_API_PASS.equals(string(init, "ApiPass")))) {
            return null;
        }
        switch (method) {
            case "GetOrderedChannelMultiFilter":
                return channelMedias(request);
            case "GetEPGChannelProgrammeByDates":
                return programmes(request);
            case "GetEPGLicensedData":
                return licensedLink(request);
            case "GetRelatedMedias":
                return relatedMedias(exchange, request);
            case "SignIn":
                break;
            default:
                return null;
        }
        JsonObject user = findUser(string(request, "userName"));
        JsonObject answer = new JsonObject();
        if (user == null || !MessageDigest.isEqual(bytes(string(user, "Password")), bytes(string(request, "password")))) {
            answer.addProperty("LoginStatus", 1);
            answer.addProperty("SiteGuid", "");
            return answer;
        }
        String siteGuid = String.valueOf(integer(user, "Id"));
        JsonObject basic = new JsonObject();
        basic.add("m_sUserName", user.get("Email"));
        basic.add("m_sEmail", user.get("Email"));
        basic.add("m_sFirstName", user.get("FirstName"));
        basic.add("m_sLastName", user.get("LastName"));
        JsonObject userData = new JsonObject();
        userData.addProperty("m_sSiteGUID", siteGuid);
        userData.addProperty("m_isDomainMaster", true);
        userData.addProperty("m_domianID", integer(user, "Id"));
        userData.add("m_oBasicData", basic);
        answer.addProperty("LoginStatus", 0);
        answer.addProperty("DomainID", integer(user, "Id"));
        answer.addProperty("SiteGuid", siteGuid);
        answer.add("UserData", userData);
        return answer;
    }

    private static final String DMS_API_USER = "tvpapi_local";
    private static final String DMS_API_PASS = "local-pass";

    /** The DMS configuration: the gateway's API user for the CMS's DMS user name and password; null for others. */
    private JsonObject dmsConfig(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        JsonObject dms = cms.getAsJsonObject("all").getAsJsonObject("api").getAsJsonObject("kaltura_dms");
        if (!string(dms, "username").equals(params.get("username")) || !string(dms, "password").equals(params.get("password"))) {
            return null;
        }
        JsonObject init = new JsonObject();
        init.addProperty("ApiUser", DMS_API_USER);
        init.addProperty("ApiPass", DMS_API_PASS);
        init.add("Platform", dms.get("pltfrm"));
        JsonArray inits = new JsonArray();
        inits.add(init);
        JsonObject config = new JsonObject();
        config.add("InitObj", inits);
        config.addProperty("MainMenuID", 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("udid", params.getOrDefault("udid", ""));
        answer.addProperty("status", "OK");
        answer.add("params", config);
        return answer;
    }

    /** The live channels (media type 425), ordered by number, one page of pageSize from pageIndex 0. */
    private JsonArray channelMedias(JsonObject request) {
        int size = request.has("pageSize") ? Math.max(1, integer(request, "pageSize")) : 36;
        int index = Math.max(0, integer(request, "pageIndex"));
        List<JsonObject> sorted = new ArrayList<>();
        channels.forEach(c -> sorted.add(c.getAsJsonObject()));
        sorted.sort(Comparator.comparingInt(c -> integer(c, "Number")));
        JsonArray medias = new JsonArray();
        for (JsonObject channel : sorted.subList(Math.min(index * size, sorted.size()), Math.min((index + 1) * size, sorted.size()))) {
            JsonObject media = new JsonObject();
            media.add("MediaID", channel.get("Id"));
            media.addProperty("MediaTypeID", "425");
            media.addProperty("MediaTypeName", "Linear");
            media.add("MediaName", channel.get("Name"));
            media.addProperty("Description", string(channel, "Name") + ", channel " + integer(channel, "Number"));
            media.addProperty("TotalItems", sorted.size());
            JsonArray pictures = new JsonArray();
            JsonObject picture = new JsonObject();
            picture.addProperty("PicSize", "100X100");
            picture.add("URL", channel.get("Logo"));
            pictures.add(picture);
            media.add("Pictures", pictures);
            JsonArray ids = new JsonArray();
            ids.add(keyValue("epg_id", string(channel, "Id")));
            media.add("ExternalIDs", ids);
            JsonArray files = new JsonArray();
            JsonObject file = new JsonObject();
            file.addProperty("FileID", string(channel, "Id") + "1");
            file.addProperty("Format", "Mobile_Devices_Main_SD");
            file.addProperty("URL", base + "/media/live-" + string(channel, "Id") + "/Japanese.m3u8");
            file.addProperty("Duration", "0");
            files.add(file);
            media.add("Files", files);
            media.add("Tags", new JsonArray());
            media.add("Metas", new JsonArray());
            medias.add(media);
        }
        return medias;
    }

    /**
     * The titles related to a media (a title id): those sharing its genres, most shared first, as
     * shows (type 428) and movies (type 426, with their stream), one page of pageSize from pageindex.
     */
    private JsonArray relatedMedias(HttpExchange exchange, JsonObject request) {
        JsonObject title = findTitle(integer(request, "mediaID"));
        JsonArray medias = new JsonArray();
        if (title == null) {
            return medias;
        }
        int size = Math.max(1, integer(request, "pageSize"));
        int index = Math.max(0, integer(request, "pageindex"));
        JsonArray related = mightLike(exchange, title, (index + 1) * size);
        for (int i = index * size; i < related.size(); i++) {
            JsonObject other = findTitle(integer(related.get(i).getAsJsonObject(), "Id"));
            boolean movie = "Movie".equals(string(other, "Format"));
            JsonObject media = new JsonObject();
            media.addProperty("MediaID", string(other, "Id"));
            media.addProperty("MediaTypeID", movie ? "426" : "428");
            media.add("MediaName", other.get("Name"));
            media.add("Description", other.get("ShortSynopsis"));
            media.addProperty("TotalItems", related.size());
            JsonArray pictures = new JsonArray();
            JsonObject picture = new JsonObject();
            picture.addProperty("PicSize", "666X410");
            picture.add("URL", other.get("KeyArtUrl"));
            pictures.add(picture);
            media.add("Pictures", pictures);
            JsonArray files = new JsonArray();
            if (movie) {
                JsonObject episode = other.getAsJsonArray("Episodes").get(0).getAsJsonObject();
                JsonObject file = new JsonObject();
                file.addProperty("FileID", string(episode, "Id"));
                file.addProperty("Format", "Mobile_Devices_Main_SD");
                file.addProperty("URL", base + "/media/" + string(episode, "VideoKey") + "/Japanese.m3u8");
                file.addProperty("Duration", String.valueOf(integer(videos.getAsJsonObject(string(episode, "VideoKey")), "Duration") * 1000));
                files.add(file);
            }
            media.add("Files", files);
            media.add("Tags", new JsonArray());
            media.add("Metas", new JsonArray());
            medias.add(media);
        }
        return medias;
    }

    /**
     * A channel's programmes between fromDate and toDate ("/Date(ms)/"). Times go out as
     * "dd/MM/yyyy HH:mm:ss" in UTC.
     */
    private JsonArray programmes(JsonObject request) {
        long from = dateMillis(string(request, "fromDate"));
        long to = dateMillis(string(request, "toDate"));
        long now = System.currentTimeMillis() / 60_000 * 60_000;
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonArray list = new JsonArray();
        for (JsonElement element : channels) {
            JsonObject channel = element.getAsJsonObject();
            if (!string(channel, "Id").equals(string(request, "channelID"))) {
                continue;
            }
            for (JsonElement p : channel.getAsJsonArray("Programmes")) {
                JsonObject programme = p.getAsJsonObject();
                long start = now + integer(programme, "StartOffset") * 60_000L;
                long end = start + integer(programme, "Duration") * 60_000L;
                if (end <= from || start >= to) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.add("EPG_ID", programme.get("Id"));
                item.add("NAME", programme.get("Name"));
                item.add("DESCRIPTION", programme.get("Description"));
                item.addProperty("START_DATE", format.format(new Date(start)));
                item.addProperty("END_DATE", format.format(new Date(end)));
                item.add("EPG_CHANNEL_ID", channel.get("Id"));
                item.add("EPG_CHANNEL", channel.get("Name"));
                item.add("PIC_URL", channel.get("Logo"));
                item.addProperty("IS_ACTIVE", true);
                JsonArray metas = new JsonArray();
                metas.add(keyValue("catchupinhome", programme.get("Catchup").getAsBoolean() ? "yes" : "no"));
                item.add("EPG_Meta", metas);
                item.add("EPG_TAGS", new JsonArray());
                list.add(item);
            }
        }
        return list;
    }

    /** The catch-up link of a programme that offers catch-up: the channel's link for that programme. */
    private JsonObject licensedLink(JsonObject request) {
        JsonObject status = new JsonObject();
        JsonObject answer = new JsonObject();
        answer.add("status", status);
        for (JsonElement c : channels) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("Programmes")) {
                JsonObject programme = p.getAsJsonObject();
                if (integer(programme, "Id") == integer(request, "EPGItemID") && programme.get("Catchup").getAsBoolean()) {
                    status.addProperty("code", "OK");
                    JsonObject link = new JsonObject();
                    link.addProperty("main_url", string(request, "basicLink") + "?epg=" + integer(programme, "Id"));
                    answer.add("licensed_link", link);
                    return answer;
                }
            }
        }
        status.addProperty("code", "NotFound");
        status.addProperty("message", "no catch-up for this programme");
        return answer;
    }

    private static long dateMillis(String date) {
        return date == null ? 0 : Long.parseLong(date.replaceAll("[^0-9-]", ""));
    }

    private static JsonObject keyValue(String key, String value) {
        JsonObject pair = new JsonObject();
        pair.addProperty("Key", key);
        pair.addProperty("Value", value);
        return pair;
    }

    // ----------------------------------------------------------------------------------- helpers

    /** HMAC-SHA256 keyed with the application id over "nonce|device|visit|user|profile|body". */
    private static boolean signatureValid(HttpExchange exchange, String body) {
        String signature = header(exchange, "X-Signature");
        String appId = header(exchange, "X-ApplicationId");
        if (signature == null || appId == null || appId.isEmpty()) {
            return false;
        }
        String message = header(exchange, "X-Nonce") + "|" + header(exchange, "X-DeviceId") + "|"
                + header(exchange, "X-VisitId") + "|" + header(exchange, "X-UserId") + "|"
                + header(exchange, "X-ProfileId") + "|" + body;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(bytes(appId), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(bytes(message))) {
                hex.append(String.format("%02x", b));
            }
            return MessageDigest.isEqual(bytes(hex.toString()), bytes(signature));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The nonce starts with the client's idea of the server time, yyMMddHHmm in UTC. */
    private static boolean nonceInTime(String nonce) {
        if (nonce == null || nonce.length() < 10) {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmm", Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return Math.abs(format.parse(nonce.substring(0, 10)).getTime() - System.currentTimeMillis()) <= NONCE_TOLERANCE_MS;
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    private static JsonObject envelope(int code, String message, String ip) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", code);
        answer.addProperty("Status", code == 0 ? "Success" : "Error");
        answer.addProperty("Message", message);
        answer.addProperty("IPAddress", ip);
        answer.addProperty("Timestamp", Long.parseLong(format.format(new Date())));
        return answer;
    }

    private static JsonObject ok(JsonObject data, String ip) {
        JsonObject answer = envelope(0, "", ip);
        answer.add("Data", data);
        return answer;
    }

    private static String header(HttpExchange exchange, String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    private Login loginOf(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String cookie : line.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(SESSION_COOKIE) && logins.containsKey(pair[1])) {
                        return logins.get(pair[1]);
                    }
                }
            }
        }
        return null;
    }

    /**
     * A media request comes from a signed-in user when it carries the session cookie, or (the app's
     * stream check sends no cookies) signed headers naming a user who has a session.
     */
    private boolean signedIn(HttpExchange exchange) {
        if (loginOf(exchange) != null) {
            return true;
        }
        String userId = header(exchange, "X-UserId");
        if (userId == null || !signatureValid(exchange, "")) {
            return false;
        }
        for (Login login : logins.values()) {
            if (String.valueOf(integer(login.user, "Id")).equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Whose queue, searches and marks: the signed-in user's, else the device's. */
    private String userKey(HttpExchange exchange) {
        Login login = loginOf(exchange);
        return login != null ? "user:" + integer(login.user, "Id") : "device:" + header(exchange, "X-DeviceId");
    }

    private JsonObject findUser(String email) {
        for (JsonElement element : users) {
            if (email != null && email.trim().equalsIgnoreCase(string(element.getAsJsonObject(), "Email"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject profileOf(Login login) {
        for (JsonElement element : login.user.getAsJsonArray("Profiles")) {
            if (integer(element.getAsJsonObject(), "Id") == login.profileId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = new JsonObject();
        copy.add("Id", user.get("Id"));
        copy.add("Email", user.get("Email"));
        copy.add("ServiceLevel", user.get("ServiceLevel"));
        return copy;
    }

    private static JsonArray publicProfiles(JsonObject user) {
        JsonArray profiles = new JsonArray();
        for (JsonElement element : user.getAsJsonArray("Profiles")) {
            JsonObject copy = element.getAsJsonObject().deepCopy();
            copy.remove("Pin");
            profiles.add(copy);
        }
        return profiles;
    }

    private JsonObject findTitle(int id) {
        for (JsonElement element : catalogue.getAsJsonArray("Titles")) {
            if (integer(element.getAsJsonObject(), "Id") == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Titles of a genre or category id; all titles for an empty filter. */
    private List<JsonObject> titlesIn(String filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("Titles")) {
            JsonObject title = element.getAsJsonObject();
            if (filter == null || filter.isEmpty() || contains(title.getAsJsonArray("Genres"), filter)
                    || contains(title.getAsJsonArray("Categories"), filter)) {
                list.add(title);
            }
        }
        return list;
    }

    private String nameOf(String filter) {
        for (String group : new String[]{"Genres", "Categories"}) {
            for (JsonElement element : catalogue.getAsJsonArray(group)) {
                if (string(element.getAsJsonObject(), "Id").equals(filter)) {
                    return string(element.getAsJsonObject(), "Name");
                }
            }
        }
        return "All";
    }

    private List<JsonObject> search(String query) {
        List<JsonObject> found = new ArrayList<>();
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (!q.isEmpty()) {
            for (JsonObject title : titlesIn("")) {
                if (string(title, "Name").toLowerCase(Locale.ROOT).contains(q)) {
                    found.add(title);
                }
            }
        }
        return found;
    }

    /** Titles sharing the most genres with the given one. */
    private JsonArray mightLike(HttpExchange exchange, JsonObject title, int size) {
        Map<JsonObject, Integer> shared = new LinkedHashMap<>();
        for (JsonObject other : titlesIn("")) {
            int count = 0;
            for (JsonElement genre : title.getAsJsonArray("Genres")) {
                count += contains(other.getAsJsonArray("Genres"), genre.getAsString()) ? 1 : 0;
            }
            if (other != title && count > 0) {
                shared.put(other, count);
            }
        }
        JsonArray list = new JsonArray();
        shared.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(size)
                .forEach(e -> list.add(titleView(exchange, e.getKey(), false)));
        return list;
    }

    /** A title as the client reads it, with this user's queue, favourite and progress state. */
    private JsonObject titleView(HttpExchange exchange, JsonObject title, boolean withEpisodes) {
        JsonObject view = title.deepCopy();
        view.remove("Genres");
        view.remove("Categories");
        JsonArray episodes = view.getAsJsonArray("Episodes");
        view.addProperty("EpisodeCount", episodes.size());
        String key = userKey(exchange);
        int id = integer(title, "Id");
        view.addProperty("InQueue", queues.getOrDefault(key, new LinkedHashSet<>()).contains(id));
        view.addProperty("IsFavorite", favorites.getOrDefault(key, new LinkedHashSet<>()).contains(id));
        Map<String, JsonObject> userMarks = marks.getOrDefault(key, new HashMap<>());
        JsonObject progress = null;
        for (JsonElement element : episodes) {
            JsonObject mark = userMarks.get(string(element.getAsJsonObject(), "VideoKey"));
            if (mark != null) {
                progress = new JsonObject();
                progress.add("Id", mark.get("Id"));
                progress.addProperty("EpisodeId", String.valueOf(integer(element.getAsJsonObject(), "Id")));
                progress.add("CurrentTime", mark.get("CurrentTime"));
                progress.add("Status", mark.get("Status"));
            }
        }
        view.addProperty("IsContinueWatching", progress != null);
        if (progress != null) {
            view.add("ContinueWatching", progress);
            view.add("ContinueWatchingId", progress.get("Id"));
        }
        if (!withEpisodes) {
            view.remove("Episodes");
        }
        return view;
    }

    private static JsonObject row(String name, JsonObject[] titles) {
        JsonObject row = new JsonObject();
        row.addProperty("Name", name);
        JsonArray list = new JsonArray();
        for (JsonObject title : titles) {
            list.add(title);
        }
        row.add("Titles", list);
        return row;
    }

    /** Spreads the items over the given number of columns, row by row. */
    private static JsonArray columns(JsonArray items, int count) {
        int n = Math.max(1, count);
        JsonArray columns = new JsonArray();
        for (int i = 0; i < n; i++) {
            columns.add(new JsonArray());
        }
        for (int i = 0; i < items.size(); i++) {
            columns.get(i % n).getAsJsonArray().add(items.get(i).deepCopy());
        }
        return columns;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int integer(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static byte[] bytes(String text) {
        return (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
    }

    private String token(int length) {
        byte[] raw = new byte[length];
        random.nextBytes(raw);
        StringBuilder hex = new StringBuilder();
        for (byte b : raw) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** A 16x9 PNG of one solid colour (RRGGBB): the data set's images. */
    static byte[] png(String rgb) throws IOException {
        int colour = rgb.matches("[0-9A-Fa-f]{6}") ? Integer.parseInt(rgb, 16) : 0x808080;
        int width = 16;
        int height = 9;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                deflate.write(0);
                for (int x = 0; x < width; x++) {
                    deflate.write(new byte[]{(byte) (colour >> 16), (byte) (colour >> 8), (byte) colour});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

/*
 * Robolectric tests that drive the SDK against local servers for the platform API and PubNub.
 * Before each test, both servers start and are pointed at by the SDK. The test then clears the
 * process-wide playback service and MediaRouter singletons and sets up an AppCompat activity to
 * host player views. StandInAuth signs one user in at the platform server and answers the SDK's
 * token asks, and Output records player events so tests can look for beacon errors. The SDK's
 * network replies arrive off the test thread and post back to the main looper, so most waits poll
 * a condition while idling that looper.
 */
package com.galrefen.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.Player;

import com.alletec.doris.chromecast.auth.CastAuthManager;
import com.alletec.doris.chromecast.auth.CastOtp;
import com.alletec.doris.custom.ui.view.DorisOutput;
import com.alletec.doris.custom.ui.view.DorisViewEvent;
import com.alletec.doris.custom.ui.view.components.mobile.timebar.DorisTimeBar;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.DorisBeaconError;
import com.alletec.doris.entity.DorisPlayerEvent;
import com.alletec.doris.entity.QueueItem;
import com.alletec.doris.sdk.playback.ApiConfig;
import com.alletec.doris.sdk.playback.AuthManager;
import com.alletec.doris.sdk.playback.PlaybackServiceImpl;
import com.alletec.doris.service.BeaconService;
import com.alletec.doris.sourceresolver.ResolvableSource;
import com.alletec.doris.sourceresolver.WatchContext;
import com.alletec.doris.sourceresolver.data.ContentAnnotation;
import com.alletec.doris.sourceresolver.data.ContentMetadata;
import com.alletec.doris.sourceresolver.data.ContentSkipMarker;
import com.alletec.doris.sourceresolver.data.ContentWatermark;
import com.drabelix.hidive.Screens;
import com.galrefen.sdk.android.beacon.BeaconServiceImpl;
import com.galrefen.sdk.android.chromecast.CastAuthManagerImpl;
import com.galrefen.sdk.android.config.GalrefenSdkConfig;
import com.galrefen.sdk.android.config.PlayerConfig;
import com.galrefen.sdk.android.config.UiConfig;
import com.galrefen.sdk.android.error.GalrefenSdkError;
import com.galrefen.sdk.android.settings.PlayerSettings;
import com.galrefen.sdk.android.utils.UuidProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubs.platform.PlatformStandIn;
import stubs.platform.PubNubStandIn;

/**
 * The SDK's jobs from GalrefenSdk against the platform API and PubNub stand-ins (stubs/platform):
 * settings, source resolution and load, heartbeat refusals, cast OTP, up next, VCID watermark.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalrefenSdkJobsTest {

    /** The host's side of sign-in: tokens of one stand-in user, refreshed at the stand-in. */
    static class StandInAuth implements AuthManager {
        /**
         * Server used for sign-in and token refresh, and whose base URL post prefixes.
         */
        final PlatformStandIn platform;
        /**
         * volatile because refreshAuthToken may replace the tokens on an SDK thread while the test
         * thread reads them.
         */
        volatile String authToken;
        volatile String refreshToken;

        /**
         * Signs in once at construction; signIn returns the auth token at index 0 and the refresh
         * token at index 1.
         */
        StandInAuth(PlatformStandIn platform, String login) {
            this.platform = platform;
            String[] tokens = platform.signIn(login);
            authToken = tokens[0];
            refreshToken = tokens[1];
        }

        /**
         * Answers at once with the current token. The beacon ordering test overrides this to hold
         * callbacks instead.
         */
        @Override
        public void getAuthToken(@NonNull AuthTokenCallback callback) {
            callback.onResult(authToken);
        }

        @Override
        public void getRefreshToken(@NonNull RefreshTokenCallback callback) {
            callback.onResult(refreshToken);
        }

        /**
         * Posts the refresh token, then stores both new tokens before answering. An I/O error, or
         * a response that is not a JSON object or lacks either field, answers null instead of
         * throwing into the SDK.
         */
        @Override
        public void refreshAuthToken(@NonNull String token, @NonNull AuthTokenCallback callback) {
            try {
                JsonObject credential = JsonParser.parseString(
                        post("/api/v1/token/refresh", "{\"refreshToken\":\"" + token + "\"}", null)).getAsJsonObject();
                authToken = credential.get("authorisationToken").getAsString();
                refreshToken = credential.get("refreshToken").getAsString();
                callback.onResult(authToken);
            } catch (IOException | RuntimeException e) {
                callback.onResult(null);
            }
        }

        /**
         * Sends the body as a UTF-8 POST, adding a bearer header only when bearer is non-null. It
         * returns the response text whatever the status: for 400 and above it reads the error
         * stream, so callers get the platform's error body instead of an IOException from
         * getInputStream.
         */
        String post(String path, String body, String bearer) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(platform.base() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (bearer != null) connection.setRequestProperty("Authorization", "Bearer " + bearer);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }

    /** Collects what the player tells its output. */
    static final class Output implements DorisOutput {
        /**
         * A copy-on-write list, because the player may add events on its own thread while
         * beaconError iterates on the test thread.
         */
        final List<DorisPlayerEvent> events = new CopyOnWriteArrayList<>();

        @Override
        public void onViewEvent(DorisViewEvent event) {
        }

        @Override
        public void onPlayerEvent(DorisPlayerEvent event) {
            events.add(event);
        }

        @Override
        public void onAdEvent(DorisAdEvent event) {
        }
    }

    private PlatformStandIn platform;
    private PubNubStandIn pubNub;
    private ActivityController<AppCompatActivity> activity;

    @Before
    public void setUp() throws Exception {
        // a cast router left by an earlier test in this JVM holds the framework router Robolectric reset
        java.lang.reflect.Field global = androidx.mediarouter.media.MediaRouter.class.getDeclaredField("sGlobal");
        global.setAccessible(true);
        global.set(null, null);
        // Both servers are pointed at before any SDK object is built, so the config from apiConfig
        // reaches them; the platform is pointed at the development environment's name.
        platform = new PlatformStandIn(0);
        platform.pointAt(ApiConfig.Env.DEVELOPMENT.name());
        pubNub = new PubNubStandIn(0);
        pubNub.pointAt();
        // The playback service is a process-wide singleton that keeps its first AuthManager: each
        // test starts from none, so the SDK's requests carry this test's user.
        Field instance = PlaybackServiceImpl.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        // The theme is set on the activity before setup runs its lifecycle through resume.
        activity = Robolectric.buildActivity(AppCompatActivity.class);
        activity.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        activity.setup();
    }

    @After
    public void tearDown() {
        // The activity is run back to destroyed before the servers stop, so the SDK's views and
        // players are torn down first.
        activity.pause().stop().destroy();
        platform.stop();
        pubNub.stop();
    }

    /**
     * Every SDK object in these tests gets the same config: the platform server's realm, the
     * development environment, an app id and the en-US locale.
     */
    private ApiConfig apiConfig() {
        return new ApiConfig(platform.realm(), ApiConfig.Env.DEVELOPMENT, "standin-app", null, "en-US", null);
    }

    private GalrefenSdk sdk(AuthManager auth) {
        return new GalrefenSdk(activity.get(), new GalrefenSdkConfig.Builder()
                .setApiConfig(apiConfig()).setAuthManager(auth).build());
    }

    /**
     * Polls done every 20 ms for up to 20 s, idling the main looper each round so callbacks the
     * SDK posted there run. On timeout it throws an AssertionError naming what was awaited. For
     * example, a condition that turns true on the third poll returns after about 60 ms.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Creates a player manager through GalrefenSdk, as a host does. */
    private PlayerManager playerManager(GalrefenSdk sdk, UiConfig uiConfig, Output output) throws InterruptedException {
        // Holds whichever of manager or error arrives. The assertion message prints it, so a
        // creation failure shows the SDK's error.
        List<Object> result = new ArrayList<>();
        sdk.createPlayerManager(activity.get(), new PlayerConfig(), uiConfig, output, new GalrefenSdk.Result() {
            @Override
            public void onSuccess(@NonNull PlayerManager playerManager) {
                result.add(playerManager);
            }

            @Override
            public void onError(@NonNull GalrefenSdkError error) {
                result.add(error);
            }
        });
        await("the player manager", () -> !result.isEmpty());
        assertTrue("created: " + result.get(0), result.get(0) instanceof PlayerManager);
        return (PlayerManager) result.get(0);
    }

    /**
     * Collects errors instead of failing at once; tests assert the list afterwards or end a wait
     * when it fills.
     */
    private static PlayerManager.Listener failOnError(List<GalrefenSdkError> errors) {
        return errors::add;
    }

    @Test
    public void settingsComeFromThePlatformInit() throws Exception {
        List<PlayerSettings> settings = new ArrayList<>();
        sdk(new StandInAuth(platform, "viewer")).resolveSettings(new GalrefenSdk.SettingsResult() {
            @Override
            public void onSuccess(@NonNull PlayerSettings resolved) {
                settings.add(resolved);
            }

            @Override
            public void onError(@NonNull GalrefenSdkError error) {
                // An error fails the test through an AssertionError thrown from the callback, so
                // settings stays empty.
                throw new AssertionError(error.toString());
            }
        });
        await("the settings", () -> !settings.isEmpty());
        PlayerSettings resolved = settings.get(0);
        // parseColor turns the hex strings into ARGB ints, the form the SDK reports its parsed
        // colors in.
        assertEquals(Color.parseColor("#E50914"), resolved.getPrimaryColor());
        assertEquals(Color.parseColor("#101010"), resolved.getBackgroundColor());
        assertEquals("Off", resolved.getTranslations().get("off"));
        assertTrue(resolved.getChromecastEnabled());
    }

    @Test
    public void loadResolvesTheSourceAndPlaysItsStream() throws Exception {
        Output output = new Output();
        PlayerManager manager = playerManager(sdk(new StandInAuth(platform, "viewer")), new UiConfig(UiConfig.UiMode.Custom, null), output);
        List<GalrefenSdkError> errors = new CopyOnWriteArrayList<>();
        manager.load(new ResolvableSource.Builder().setId("101").build(), true, failOnError(errors));
        // the detail, its stream callback, then the player fetches the HLS playlist it names
        await("the stream's playlist", () -> !errors.isEmpty() || platform.requests().contains("GET /hls/vod/101/index.m3u8"));
        // Comparing with an empty list prints any errors the load reported.
        assertEquals(Collections.emptyList(), errors);
        // The detail and stream requests must both appear in the platform's request log alongside
        // the playlist fetch.
        assertTrue(platform.requests().contains("GET /api/v4/vod/101"));
        assertTrue(platform.requests().contains("GET /stream/vod/101"));
    }

    @Test
    public void heartbeatConflictEndsPlayback() throws Exception {
        StandInAuth auth = new StandInAuth(platform, "viewer");
        // the same user already streams on another device
        auth.post("/api/v1/beacon", "[{\"action\":1,\"video\":102,\"cid\":\"other-device\",\"nature\":\"FIRST\"}]", auth.authToken);
        Output output = new Output();
        PlayerManager manager = playerManager(sdk(auth), new UiConfig(), output);
        // The player view goes into the activity because isShown is true only for views attached
        // to a window, and the message check below relies on it.
        activity.get().setContentView(manager.getUiManager().getPlayerView());
        manager.load(new ResolvableSource.Builder().setId("101").build(), true, failOnError(new ArrayList<>()));
        await("the beacon error", () -> beaconError(output) != null);
        assertEquals(BeaconService.BeaconError.CONFLICT_ANOTHER_SESSION, beaconError(output));
        // the player was stopped before the error was told
        assertEquals(Player.STATE_IDLE, manager.getLocalPlayer().getExoPlayer().getPlaybackState());
        // the player shows the platform's message for it
        await("the conflict message", () -> shown(manager.getUiManager().getPlayerView(), "You are already watching on another device"));
    }

    /**
     * Returns the reason of the first player error whose cause is a DorisBeaconError, or null
     * while none has arrived.
     */
    private static BeaconService.BeaconError beaconError(Output output) {
        for (DorisPlayerEvent event : output.events) {
            if (event instanceof DorisPlayerEvent.Error && ((DorisPlayerEvent.Error) event).getError() instanceof DorisBeaconError) {
                return ((DorisBeaconError) ((DorisPlayerEvent.Error) event).getError()).getReason();
            }
        }
        return null;
    }

    @Test
    public void heartbeatRefusalsMapToTheirReasons() throws Exception {
        // 401: the user's tiers lack the content's (103 is premium); 403: not sold in the user's country (104)
        String[][] cases = {{"basic", "103"}, {"traveller", "104"}};
        // expected[i] pairs with cases[i]: the basic user on 103 gives ACCESS_FORBIDDEN, and the
        // traveller on 104 gives GEO_RESTRICTED.
        BeaconService.BeaconError[] expected = {BeaconService.BeaconError.ACCESS_FORBIDDEN, BeaconService.BeaconError.GEO_RESTRICTED};
        for (int i = 0; i < cases.length; i++) {
            // Cleared in every case, since the singleton keeps its first AuthManager and each case
            // signs in a different user.
            Field instance = PlaybackServiceImpl.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
            BeaconServiceImpl beacons = new BeaconServiceImpl(new StandInAuth(platform, cases[i][0]), apiConfig());
            List<BeaconService.BeaconError> errors = new CopyOnWriteArrayList<>();
            beacons.start(cases[i][1], false, true, BeaconService.BeaconAction.VOD, null, null, errors::add);
            await("the refusal", () -> !errors.isEmpty());
            assertEquals(expected[i], errors.get(0));
        }
    }

    @Test
    public void nextItemsFirstBeaconMayArriveBeforeThePreviousItemsLast() throws Exception {
        // the host answers token asks when it can (JS does): the one for 101's LAST comes after 102's first beacon
        List<AuthManager.AuthTokenCallback> held = new CopyOnWriteArrayList<>();
        // While holding is set, getAuthToken parks callbacks in held instead of answering them.
        AtomicBoolean holding = new AtomicBoolean();
        StandInAuth auth = new StandInAuth(platform, "viewer") {
            @Override
            public void getAuthToken(@NonNull AuthTokenCallback callback) {
                if (holding.get()) held.add(callback); else super.getAuthToken(callback);
            }
        };
        BeaconServiceImpl beacons = new BeaconServiceImpl(auth, apiConfig());
        List<BeaconService.BeaconError> errors = new CopyOnWriteArrayList<>();
        beacons.start("101", false, true, BeaconService.BeaconAction.VOD, null, null, errors::add);
        // One open session once the platform has accepted 101's first beacon.
        await("101's session", () -> platform.openSessions() == 1);
        // up next, as the player does it: 101's beacons stop, 102 is resolved (a new session id) and its beacons start
        holding.set(true);
        // Stopping sends 101's LAST beacon, but its token ask is parked, so that beacon cannot go
        // out yet.
        beacons.stop();
        await("101's LAST asking for its token", () -> held.size() == 1);
        // Released before 102 starts, so 102's token asks are answered at once.
        holding.set(false);
        UuidProvider.INSTANCE.generateUuid();
        beacons.start("102", false, true, BeaconService.BeaconAction.VOD, null, null, errors::add);
        // Two open sessions: 101's, not yet closed, and 102's, just opened.
        await("102's first beacon answered", () -> !errors.isEmpty() || platform.openSessions() == 2);
        assertEquals(Collections.emptyList(), errors);
        // Answering the parked callback lets 101's LAST go out with the current token.
        held.get(0).onResult(auth.authToken);
        // Back to one session: 101's is closed and 102's is still open.
        await("101's LAST", () -> platform.openSessions() == 1);
        // 101's LAST is answered after 102's start; 102's stop still sends 102's LAST
        await("101's LAST answered", () -> ShadowLog.getLogsForTag(GalrefenSdk.Companion.getTAG()).stream()
                .anyMatch(log -> log.msg.equals("Last beacon request was sent.")));
        // Stopping 102 must close its own session, leaving none open on the platform.
        beacons.stop();
        await("102's LAST", () -> platform.openSessions() == 0);
    }

    @Test
    public void castOtpIsIssuedForTheSignedInUser() throws Exception {
        StandInAuth auth = new StandInAuth(platform, "viewer");
        List<Object> result = new ArrayList<>();
        // The OTP is fetched with the signed-in user's auth and answers either a CastOtp or the
        // error, whichever comes.
        new CastAuthManagerImpl(auth, apiConfig()).getCastOtp(new CastAuthManager.OtpResult() {
            @Override
            public void onResolved(CastOtp castOtp) {
                result.add(castOtp);
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                result.add(throwable);
            }
        });
        await("the OTP", () -> !result.isEmpty());
        CastOtp otp = (CastOtp) result.get(0);
        // The OTP carries the user's current tokens, and its pin matches the one the platform
        // recorded for the anchor.
        assertEquals(auth.authToken, otp.getAuthToken());
        assertEquals(auth.refreshToken, otp.getRefreshToken());
        assertNotNull("an OTP from the platform", otp.getAnchor());
        assertEquals(platform.otpPin(otp.getAnchor()), otp.getPin());
    }

    @Test
    public void upNextFollowsThePlaylistOfTheWatchContext() throws Exception {
        Output output = new Output();
        PlayerManager manager = playerManager(sdk(new StandInAuth(platform, "viewer")), new UiConfig(UiConfig.UiMode.Custom, null), output);
        ResolvableSource source = new ResolvableSource.Builder().setId("103")
                .setWatchContextList(Collections.singletonList(new WatchContext(WatchContext.ContextType.SEASON, "11")))
                .build();
        manager.load(source, true, failOnError(new ArrayList<>()));
        // The queue fills only after the season's item list arrives, so the wait is for more than
        // the one current item.
        await("the queue", () -> manager.getQueueManager().getItems().size() > 1);
        List<String> ids = new ArrayList<>();
        for (QueueItem item : manager.getQueueManager().getItems()) ids.add(item.getId());
        // 106 is not available online, so it is left out
        assertEquals(List.of("101", "102", "103", "104", "105", "107"), ids);
        // The current item stays 103, in the middle of the list, so there is a next item.
        assertEquals("103", manager.getQueueManager().getCurrentItem().getId());
        assertTrue(manager.getQueueManager().hasNext());

        // 103 plays to its end and 104 follows, the platform taking its heartbeats (a refusal stops it)
        long end = System.currentTimeMillis() + 40_000;
        while (beaconError(output) == null && !(platform.requests().contains("GET /hls/vod/104/index.m3u8")
                && manager.getLocalPlayer().getExoPlayer().getCurrentPosition() > 2_000)) {
            assertTrue("104 playing", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertNull(beaconError(output));
    }

    @Test
    public void vcidMessageShowsAWatermarkOverItsContent() throws Exception {
        Output output = new Output();
        PlayerManager manager = playerManager(sdk(new StandInAuth(platform, "viewer")), new UiConfig(), output);
        activity.get().setContentView(manager.getUiManager().getPlayerView());
        manager.load(new ResolvableSource.Builder().setId("101").build(), true, failOnError(new ArrayList<>()));
        // The channel comes from the same config the SDK gets, so the message reaches the SDK's
        // subscription.
        String channel = apiConfig().getPubNubChannel();
        long end = System.currentTimeMillis() + 20_000;
        // published until the subscription has it: the plugin subscribes when the load starts
        while (findText(manager.getUiManager().getPlayerView(), "VCID 4471") == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("No watermark label shown");
            // The message names content 101, not live, with its label text, a bottom-left position
            // and a duration of 30. Each round publishes again, then idles the looper ten times 50
            // ms apart before checking for the label.
            pubNub.publish(channel, "{\"id\":\"101\",\"isLive\":false,\"text\":\"VCID 4471\",\"position\":\"BOTTOM_LEFT\",\"duration\":30}");
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        }
    }

    @Test
    public void skipMarkerSeekPreviewAndWatermarkShowInThePlayer() throws Exception {
        PlayerManager manager = playerManager(sdk(new StandInAuth(platform, "viewer")), new UiConfig(), new Output());
        View player = manager.getUiManager().getPlayerView();
        activity.get().setContentView(player);
        // 105 has an intro marker over its first 4 s and a seek preview strip
        manager.load(new ResolvableSource.Builder().setId("105").build(), true, failOnError(new ArrayList<>()));
        // Played on the looper's clock until the intro marker's button shows, which it can only do
        // once playback is inside the marker.
        playing("the skip-intro button", () -> shown(player, "Skip Intro"));
        // the user taps the picture and drags the time bar by touch: a frame of the strip shows above it
        DorisTimeBar timeBar = find(player, DorisTimeBar.class);
        Screens.tap(player);
        // The time bar needs a size, because touch aims at its centre.
        playing("the time bar", () -> timeBar.isShown() && timeBar.getWidth() > 0 && timeBar.getHeight() > 0);
        View preview = player.findViewById(com.alletec.doris.custom.ui.R.id.previewImageView);
        touch(timeBar, MotionEvent.ACTION_DOWN, 0);
        // step alternates the move offset between 0 and 10 pixels, so consecutive moves land on
        // different points: 0, 10, 0, 10.
        int[] step = {0};
        playing("a preview frame", () -> {
            touch(timeBar, MotionEvent.ACTION_MOVE, 10 * (step[0]++ % 2));
            return preview.isShown() && preview.getWidth() > 0 && preview.getHeight() > 0;
        });
        // Ends the drag before the item is unloaded.
        touch(timeBar, MotionEvent.ACTION_UP, 0);
        // a live event carries the platform's watermark image
        manager.unload();
        // 201 is loaded as live, which brings the watermark image.
        manager.load(new ResolvableSource.Builder().setId("201").setIsLive(true).build(), true, failOnError(new ArrayList<>()));
        ImageView watermark = player.findViewById(com.alletec.doris.custom.ui.R.id.image_view_watermark);
        playing("the watermark image", () -> watermark.isShown() && watermark.getDrawable() != null);
    }

    @Test
    public void contentMetadataWithAnnotationsWatermarkAndSkipMarkersPassesInAParcel() {
        ContentMetadata metadata = new ContentMetadata.Builder().setId("105")
                .setAnnotations(List.of(new ContentAnnotation(1_000.0, null, "Kick-off")))
                .setWatermark(new ContentWatermark(null, "width", "top_right", 0.1f))
                .setSkipMarkers(List.of(new ContentSkipMarker(0, 4_000, "INTRO"))).build();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(ContentMetadata.Companion.toBundle(metadata));
        // Rewinds to the start; without it, readBundle would read from past the written data.
        parcel.setDataPosition(0);
        // The test's class loader is passed so readBundle can load the SDK's classes while
        // unparcelling.
        assertEquals(metadata, ContentMetadata.Companion.fromBundle(parcel.readBundle(getClass().getClassLoader())));
        parcel.recycle();
    }

    /** A touch on the view's window at the view's centre, moved by dx, as a finger gives it. */
    private static void touch(View view, int action, float dx) {
        // Coordinates are taken in window space from getLocationInWindow because the event goes to
        // the root view, which hit-tests it down to the view. downTime, eventTime and metaState
        // are all 0.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                at[0] + view.getWidth() / 2f + dx, at[1] + view.getHeight() / 2f, 0));
    }

    /** Awaits {@code done} while the clock runs (the player plays on the main looper's clock). */
    private static void playing(String what, BooleanSupplier done) throws InterruptedException {
        // Each poll advances the main looper by 20 ms before checking, so the player's timers fire
        // while the wait goes on.
        await(what, () -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    /**
     * Depth-first search that checks the root itself first and returns the first view of the type,
     * or null if none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * True only when a TextView with exactly this text exists and it and its ancestors are visible
     * and attached.
     */
    private static boolean shown(View root, String text) {
        View view = findText(root, text);
        return view != null && view.isShown();
    }

    private static View findText(View view, String text) {
        // contentEquals compares characters, so a styled label still matches a plain string; the
        // search is depth-first and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

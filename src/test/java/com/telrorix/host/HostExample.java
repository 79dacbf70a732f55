package com.telrorix.host;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alletec.doris.sdk.playback.ApiConfig;
import com.alletec.doris.sdk.playback.PlaybackServiceImpl;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvolio.DiceMessagingModule;
import com.ixvolio.DiceMessagingPackage;
import com.telrorix.galrefen.rn.android.RNAppStatusObserver;
import com.telrorix.galrefen.rn.android.RNPackage;
import com.telrorix.galrefen.rn.android.RNPictureInPictureObserver;
import com.telrorix.galrefen.rn.android.generated.modules.RNGalrefenSDKManager;
import com.telrorix.galrefen.rn.android.generated.views.RNCastButtonViewManager;
import com.telrorix.galrefen.rn.android.generated.views.RNPlayerViewManager;
import com.telrorix.galrefen.rn.android.implementations.RNCastButtonView;
import com.telrorix.galrefen.rn.android.implementations.RNPlayerView;
import com.telrorix.vespergrid.GalrefenGridViewPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.platform.PlatformStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The React Native host's part, as a JS app would drive the native side (no JS runtime here): a
 * ReactApplicationContext under Robolectric, the packages' modules and view managers, and the calls JS
 * makes (SDK setup, token answers, player view props and commands, cast button config). Everything sent
 * back to JS is printed. The platform API is the stand-in in stubs/platform, started in-process.
 * Run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class HostExample {

    /** The host: its context, activity and packages, and the JS side that answers the SDK's token requests. */
    public static final class Host {
        public final PlatformStandIn platform;
        public final ActivityController<AppCompatActivity> activity;
        public final HostReactContext rc;
        public final ThemedReactContext themed;
        public final RNPackage rnPackage = new RNPackage();
        public final RNGalrefenSDKManager sdk;
        public final RNPlayerViewManager playerViews;
        public final RNCastButtonViewManager castButtons;
        public final DiceMessagingModule diceMessaging;
        /** The JS side's tokens: {access, refresh}. */
        public final String[] tokens;
        /**
         * Index of the next entry in rc.jsCalls that pump has not yet inspected, so each call is
         * looked at and answered at most once.
         */
        private int seenCalls;
        /**
         * Number of rc.events already printed by printNew; it is kept apart from seenCalls so that
         * printing and answering never interfere.
         */
        private int seenEvents;

        /** Starts the platform stand-in and the host, signed in (on the JS side) as the stand-in user {@code login}. */
        public Host(String login) throws Exception {
            platform = new PlatformStandIn(0);
            platform.pointAt(ApiConfig.Env.DEVELOPMENT.name());
            tokens = platform.signIn(login);
            // the playback service is a process-wide singleton keeping its first AuthManager
            Field instance = PlaybackServiceImpl.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
            // the display: a frame each 16 ms of the clock (RNPlayerView lays out on every frame)
            ShadowChoreographer.setPaused(true);
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
            // the process starts the manifest's providers (Robolectric does not)
            Robolectric.setupContentProvider(RNAppStatusObserver.class);
            activity = Robolectric.buildActivity(AppCompatActivity.class);
            // The theme is set before setup because AppCompatActivity needs an AppCompat theme
            // when it creates its content.
            activity.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            activity.setup();
            rc = new HostReactContext(RuntimeEnvironment.getApplication());
            // onHostResume hands the context its current activity before any view is created
            // through themed.
            rc.onHostResume(activity.get());
            themed = new ThemedReactContext(rc, activity.get());
            List<NativeModule> modules = rnPackage.createNativeModules(rc);
            List<ViewManager<?, ?>> views = new ArrayList<>(rnPackage.createViewManagers(rc));
            // Managers are picked by their position in the lists the package returns (module 0,
            // view managers 0 and 1); if the package reorders them, these casts throw
            // ClassCastException.
            sdk = (RNGalrefenSDKManager) modules.get(0);
            playerViews = (RNPlayerViewManager) views.get(0);
            castButtons = (RNCastButtonViewManager) views.get(1);
            diceMessaging = (DiceMessagingModule) new DiceMessagingPackage().createNativeModules(rc).get(0);
        }

        /** JS: RNGalrefenSDK.setup(...) with the stand-in's realm. */
        public void setup() {
            sdk.setup("{\"data\":{\"apiKey\":\"standin-app\",\"environment\":\"development\",\"realm\":\""
                    + platform.realm() + "\",\"contentLanguageCode\":\"en-US\"}}");
        }

        /** JS: creates an RNPlayerView with its two props and shows it. */
        public RNPlayerView playerView(int tag, String viewConfig, String playerConfig) {
            // Props reach the manager as a diff map keyed by prop name, each value a JSON string;
            // the view becomes the activity's whole content and is kept in shown so stop can drop
            // it.
            RNPlayerView view = playerViews.createView(tag, themed, new ReactStylesDiffMap(
                    JavaOnlyMap.of("viewConfig", viewConfig, "playerConfig", playerConfig)), null, null);
            activity.get().setContentView(view);
            shown.add(view);
            return view;
        }

        /** JS: a command on a player view; a payload goes as the command's one JSON argument. */
        public void command(RNPlayerView view, String name, String payload) {
            // A command without a payload gets an empty argument array; otherwise the array's
            // single element is the JSON string.
            playerViews.receiveCommand(view, name, payload == null ? new JavaOnlyArray() : JavaOnlyArray.of(payload));
        }

        /** Runs the main looper for a while and answers what JS is asked (auth and refresh tokens, a refresh). */
        public void pump() {
            // Advances the main looper's clock by 20 ms and runs whatever is due, including at
            // least one 16 ms frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The size is read again on each round, so calls added while answering are handled in
            // the same pump.
            while (seenCalls < rc.jsCalls.size()) {
                HostReactContext.JsCall call = rc.jsCalls.get(seenCalls++);
                // Only "emit" calls with a map payload are token requests, with args[0] the event
                // name and args[1] the payload; other calls are skipped but still counted as seen.
                if (!call.method.equals("emit") || !(call.args[1] instanceof ReadableMap)) continue;
                ReadableMap payload = (ReadableMap) call.args[1];
                // The answer echoes the request id so the SDK can match it to the request it is
                // waiting on.
                String request = "{\"requestId\":\"" + payload.getString("requestId") + "\"}";
                if (call.args[0].equals("onGetAuthToken")) {
                    sdk.sendAuthToken("{\"data\":{\"request\":" + request + ",\"token\":\"" + tokens[0] + "\"}}");
                } else if (call.args[0].equals("onGetRefreshToken")) {
                    sdk.sendRefreshToken("{\"data\":{\"request\":" + request + ",\"token\":\"" + tokens[1] + "\"}}");
                } else if (call.args[0].equals("onRefreshAuthToken")) {
                    // A refresh request carries the refresh token in "token" and its id one level
                    // down under "request"; the request is rebuilt from there once the tokens are
                    // renewed, and the answer sends the new access token.
                    refresh(payload.getString("token"));
                    request = "{\"requestId\":\"" + payload.getMap("request").getString("requestId") + "\"}";
                    sdk.sendRefreshedAuthToken("{\"data\":{\"request\":" + request + ",\"token\":\"" + tokens[0] + "\"}}");
                }
            }
        }

        /** JS refreshes its tokens at the platform with the refresh token it is given. */
        private void refresh(String refreshToken) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(platform.base() + "/api/v1/token/refresh").openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(("{\"refreshToken\":\"" + refreshToken + "\"}").getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = connection.getInputStream()) {
                    JsonObject credential = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                    // Writing into the shared array means later auth and refresh answers in pump
                    // use the renewed pair.
                    tokens[0] = credential.get("authorisationToken").getAsString();
                    tokens[1] = credential.get("refreshToken").getAsString();
                }
            } catch (IOException e) {
                // Wrapped as unchecked so that pump and await need no IOException in their
                // signatures.
                throw new UncheckedIOException(e);
            }
        }

        /** Pumps until {@code done}, for at most 20 s. */
        public void await(String what, BooleanSupplier done) throws InterruptedException {
            // The deadline uses wall-clock time, not the looper's clock, because answers from the
            // in-process platform take real time.
            long end = System.currentTimeMillis() + 20_000;
            // The condition is tested before the first pump, so a condition that already holds
            // returns at once.
            while (!done.getAsBoolean()) {
                // The failure message lists every event sent to views so far.
                if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what + "; to JS: " + rc.events);
                pump();
                // The 10 ms real sleep lets work outside the main looper progress between rounds.
                Thread.sleep(10);
            }
        }

        /** The JSON payload of the view events named {@code name}, in order. */
        public List<String> events(String name) {
            List<String> payloads = new ArrayList<>();
            // Iterates over a copy of rc.events so that events appended during the loop cannot
            // disturb it; each entry is the event map's "data" string, or null for an event
            // without a map.
            for (HostReactContext.DispatchedEvent event : new ArrayList<>(rc.events)) {
                if (event.name.equals(name)) payloads.add(event.data == null ? null : event.data.getString("data"));
            }
            return payloads;
        }

        /** Prints what was sent to JS since the last call. */
        public void printNew() {
            // Math.min keeps the start index inside the list should printedCalls ever exceed its
            // size.
            for (HostReactContext.JsCall call : rc.jsCalls.subList(Math.min(printedCalls, rc.jsCalls.size()), rc.jsCalls.size())) {
                System.out.println("  to JS  " + call);
            }
            printedCalls = rc.jsCalls.size();
            // The snapshot fixes where this print ends; seenEvents is then set to its size, so
            // events added afterwards print next time.
            List<HostReactContext.DispatchedEvent> events = new ArrayList<>(rc.events);
            for (HostReactContext.DispatchedEvent event : events.subList(seenEvents, events.size())) {
                System.out.println("  to JS  " + event.name + "@" + event.viewTag + " " + (event.data == null ? "" : event.data.getString("data")));
            }
            seenEvents = events.size();
        }

        /**
         * Kept apart from seenCalls, so printing never changes which calls pump still has to
         * answer.
         */
        private int printedCalls;
        private final List<RNPlayerView> shown = new ArrayList<>();

        /** JS unmounts the views (the players are released), then the app closes. */
        public void stop() {
            // Views are dropped through the manager, as an unmount would do. The looper is then
            // idled so work posted by the release runs before the activity goes through pause,
            // stop and destroy and the platform is stopped.
            for (RNPlayerView view : shown) playerViews.onDropViewInstance(view);
            shadowOf(Looper.getMainLooper()).idle();
            activity.pause().stop().destroy();
            platform.stop();
        }
    }

    /**
     * Exact string match: only a payload that is exactly {"state": state} counts.
     */
    private static boolean hasState(Host host, String state) {
        return host.events("onPlayerStateChangedEvent").contains("{\"state\":\"" + state + "\"}");
    }

    @Test
    public void run() throws Exception {
        Host host = new Host("viewer");
        try {
            // Calls the factory methods again only to count what each package makes; these extra
            // lists are not used further.
            System.out.println("packages: RNPackage " + host.rnPackage.createNativeModules(host.rc).size() + " modules, "
                    + host.rnPackage.createViewManagers(host.rc).size() + " views; DiceMessagingPackage "
                    + new DiceMessagingPackage().createNativeModules(host.rc).size() + " module, "
                    + new DiceMessagingPackage().createViewManagers(host.rc).size() + " view; GalrefenGridViewPackage "
                    + new GalrefenGridViewPackage().createViewManagers(host.rc).size() + " view");

            System.out.println("JS: RNGalrefenSDK.setup (platform stand-in at " + host.platform.base() + ")");
            host.setup();
            // Setup counts as done once the platform has seen its init request; the token requests
            // it triggers are answered by pump inside await.
            host.await("settings", () -> host.platform.requests().contains("GET /api/v1/init"));
            host.printNew();

            System.out.println("JS: <RNCastButtonView config>");
            // The cast button takes a single "config" prop; isShown is printed to show its
            // visibility with no cast device present.
            RNCastButtonView castButton = host.castButtons.createView(2, host.themed, new ReactStylesDiffMap(
                    JavaOnlyMap.of("config", "{\"data\":{\"activeColor\":\"#E50914\",\"tintColor\":\"#FFFFFF\"}}")), null, null);
            System.out.println("  cast button shown: " + castButton.isShown() + " (no cast device here)");

            System.out.println("JS: <RNPlayerView viewConfig playerConfig>, load VOD 101 with German subtitles");
            RNPlayerView view = host.playerView(1, "{\"data\":{\"displayType\":\"regular\"}}",
                    "{\"data\":{\"toggles\":{\"isPipEnabled\":true,\"isMuted\":false}}}");
            // Loads with autoPlay; the wait needs both a playing state and at least one position
            // update.
            host.command(view, "load", "{\"data\":{\"source\":{\"id\":\"101\",\"isLive\":false,\"preferredSubtitles\":[\"de\"]},\"autoPlay\":true}}");
            host.await("playing", () -> hasState(host, "playing") && !host.events("onPlaybackPositionChangedEvent").isEmpty());
            host.printNew();

            System.out.println("JS: DiceMessaging.sendMessage SET_TEXT_TRACKS en (the player view's messaging plugin answers)");
            // The message goes through DiceMessagingModule, and the wait below ends when a
            // subtitle track event reaches the view.
            host.diceMessaging.sendMessage(JavaOnlyMap.of("event", "SET_TEXT_TRACKS", "state", "ENABLED", "lang", "en", "messageId", "m-1"));
            host.await("the subtitle change", () -> !host.events("onSubtitleTrackChangedEvent").isEmpty());
            host.printNew();

            System.out.println("JS: pause, seekToPosition 6, play");
            host.command(view, "pause", null);
            host.await("paused", () -> hasState(host, "paused"));
            host.command(view, "seekToPosition", "{\"data\":{\"position\":6}}");
            host.await("the seek", () -> !host.events("onSeekEndedEvent").isEmpty());
            host.command(view, "play", null);
            // Compares the last playing state with the last paused state: with [playing, paused,
            // playing] the indices are 2 > 1 and the wait ends; with [playing, paused] it is 0 > 1
            // and the wait goes on.
            host.await("playing again", () -> host.events("onPlayerStateChangedEvent").lastIndexOf("{\"state\":\"playing\"}")
                    > host.events("onPlayerStateChangedEvent").lastIndexOf("{\"state\":\"paused\"}"));
            host.printNew();

            System.out.println("host: the activity leaves (user leave hint), enters and leaves picture-in-picture");
            // The observer is called statically, as the host activity would forward its user leave
            // hint and mode changes.
            RNPictureInPictureObserver.onUserLeaveHint();
            RNPictureInPictureObserver.onPictureInPictureModeChanged(true);
            host.await("PiP entered", () -> !host.events("onEnterPipEvent").isEmpty());
            RNPictureInPictureObserver.onPictureInPictureModeChanged(false);
            host.await("PiP left", () -> !host.events("onExitPipEvent").isEmpty());
            host.printNew();

            System.out.println("JS: unload, load live 201");
            host.command(view, "unload", null);
            // Counting states before the live load lets the wait ignore the earlier VOD "playing";
            // only entries from index before onward are checked.
            int before = host.events("onPlayerStateChangedEvent").size();
            host.command(view, "load", "{\"data\":{\"source\":{\"id\":\"201\",\"isLive\":true},\"autoPlay\":true}}");
            host.await("live playing", () -> host.events("onPlayerStateChangedEvent").subList(before,
                    host.events("onPlayerStateChangedEvent").size()).contains("{\"state\":\"playing\"}"));
            host.printNew();
            host.command(view, "unload", null);
            host.printNew();
        } finally {
            // In finally, so views, activity and platform are released even when a wait times out.
            host.stop();
        }
    }
}

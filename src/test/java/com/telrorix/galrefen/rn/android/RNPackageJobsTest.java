package com.telrorix.galrefen.rn.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import com.alletec.doris.audio.DorisAudioService;
import com.facebook.react.bridge.JavaOnlyMap;
import com.telrorix.galrefen.rn.android.implementations.RNPlayerView;
import com.telrorix.host.HostExample.Host;
import com.telrorix.host.ShadowArguments;
import com.telrorix.host.ShadowHybridData;
import com.telrorix.host.ShadowNativeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * RNPackage's jobs as JS drives them, against the platform API stand-in: SDK setup with the auth-token
 * round trip with an expired token's refresh (R1), VOD/live playback in RNPlayerView (R2), the ad breaks
 * of the catalogue's ad units, background audio, picture-in-picture (R14) and the subtitle and audio
 * language changes asked of the player view through the messaging bus (R16).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.facebook.react.bridge", "com.facebook.jni"}, shadows = {ShadowArguments.class,
        ShadowHybridData.class, ShadowNativeMap.class, ShadowNativeMap.Readable.class, ShadowNativeMap.Writable.class})
public class RNPackageJobsTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host("viewer");
        host.setup();
    }

    @After
    public void tearDown() {
        host.stop();
        // MediaCodecUtil caches decoder lists, and one test adds an AAC decoder; clearing the
        // cache keeps that decoder out of later tests.
        MediaCodecUtil.clearDecoderInfoCache();
    }

    private RNPlayerView load(String source) {
        RNPlayerView view = host.playerView(1, "{\"data\":{\"displayType\":\"regular\"}}", "{\"data\":{\"toggles\":{\"isMuted\":false}}}");
        // The source is JSON spliced into the command, so callers pass a complete JSON object.
        host.command(view, "load", "{\"data\":{\"source\":" + source + ",\"autoPlay\":true}}");
        return view;
    }

    private List<String> states() {
        return host.events("onPlayerStateChangedEvent");
    }

    @Test
    public void setupAsksJsForTheTokenAndTheSdkUsesIt() throws Exception {
        RNPlayerView view = load("{\"id\":\"101\",\"isLive\":false}");
        host.await("a token request", () -> host.rc.jsCalls.stream().anyMatch(c -> c.args.length > 0 && "onGetAuthToken".equals(c.args[0])));
        // the stream is the signed-in user's only: the stand-in answers it only to the token JS gave
        host.await("the stream", () -> host.platform.requests().contains("GET /stream/vod/101") || !host.events("onHttpErrorEvent").isEmpty());
        assertEquals(Collections.emptyList(), host.events("onHttpErrorEvent"));

        // JS's token has expired: the SDK asks JS to refresh it and goes on with the new one
        host.tokens[0] = "expired";
        // Unloaded first so that the next load starts a new stream request.
        host.command(view, "unload", null);
        host.command(view, "load", "{\"data\":{\"source\":{\"id\":\"102\",\"isLive\":false},\"autoPlay\":true}}");
        host.await("the stream after the refresh", () -> host.platform.requests().contains("GET /stream/vod/102") || !host.events("onHttpErrorEvent").isEmpty());
        assertEquals(Collections.emptyList(), host.events("onHttpErrorEvent"));
    }

    @Test
    public void vodAndLivePlayWithStatePositionAndCommands() throws Exception {
        RNPlayerView view = load("{\"id\":\"101\",\"isLive\":false}");
        host.await("VOD playing", () -> states().contains("{\"state\":\"playing\"}")
                && !host.events("onPlaybackPositionChangedEvent").isEmpty());
        // Loading must be reported before playing.
        assertTrue(states().toString(), states().indexOf("{\"state\":\"loading\"}") < states().indexOf("{\"state\":\"playing\"}"));
        assertTrue(host.events("onPlaybackPositionChangedEvent").get(0).contains("\"currentPosition\""));

        host.command(view, "pause", null);
        host.await("paused", () -> states().contains("{\"state\":\"paused\"}"));
        host.command(view, "seekToPosition", "{\"data\":{\"position\":6}}");
        // Positions are in seconds in both directions: 6 goes in and 6.0 comes back.
        host.await("the seek to 6 s", () -> host.events("onSeekEndedEvent").stream().anyMatch(e -> e.contains("\"seekEndAt\":6.0")));

        host.command(view, "unload", null);
        // Counted so that only states after the live load are checked; the VOD's earlier "playing"
        // would otherwise satisfy the wait.
        int before = states().size();
        host.command(view, "load", "{\"data\":{\"source\":{\"id\":\"201\",\"isLive\":true},\"autoPlay\":true}}");
        host.await("live playing", () -> states().subList(before, states().size()).contains("{\"state\":\"playing\"}"));
        assertTrue(host.platform.requests().contains("GET /hls/event/201/index.m3u8"));
    }

    @Test
    public void adUnitsOfTheCatalogueBringTheirAdBreaks() throws Exception {
        RNPlayerView view = load("{\"id\":\"221\",\"isLive\":true}");
        // the live stream's SCTE-35 cue-out starts an ad break
        host.await("the live ad break", () -> !host.events("onAdBreakStartedEvent").isEmpty());

        host.command(view, "unload", null);
        // the user may stream one content at a time
        host.await("the live session ended", () -> host.platform.openSessions() == 0);
        host.command(view, "load", "{\"data\":{\"source\":{\"id\":\"121\",\"isLive\":false},\"autoPlay\":true}}");
        // the VOD's VMAP tag is fetched and the ad stream of its preroll played, then the VOD
        host.await("the preroll", () -> host.platform.adServer().requests.contains("/ad/index.m3u8"));
        assertTrue(host.platform.adServer().requests.contains("/vmap"));
        host.await("VOD playing", () -> states().contains("{\"state\":\"playing\"}"));
    }

    @Test
    public void doubleTapSeekReachesJsWithItsDirection() throws Exception {
        RNPlayerView view = load("{\"id\":\"101\",\"isLive\":false}");
        host.await("playing", () -> states().contains("{\"state\":\"playing\"}"));
        // the user double-taps the left of the picture (beside the controls): a rewind
        doubleTapLeft(view);
        host.await("the seek", () -> !host.events("onSeekTriggeredEvent").isEmpty());
        assertEquals("{\"seekEventType\":\"rewindTap\"}", host.events("onSeekTriggeredEvent").get(0));
    }

    /** Two quick taps of a finger on the view, a tenth of its width in and halfway down. */
    private static void doubleTapLeft(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A tenth of the width in puts the taps in the left part of the picture, where a double
        // tap rewinds.
        float x = at[0] + view.getWidth() / 10f;
        float y = at[1] + view.getHeight() / 2f;
        for (int i = 0; i < 2; i++) {
            // Each tap has its own down time, and the 100 ms between taps keeps the pair inside
            // the platform's double-tap timeout.
            long now = SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void pictureInPictureModeReachesJsAsEnterAndExit() throws Exception {
        load("{\"id\":\"101\",\"isLive\":false}");
        host.await("playing", () -> states().contains("{\"state\":\"playing\"}"));
        RNPictureInPictureObserver.onPictureInPictureModeChanged(true);
        host.await("PiP entered", () -> !host.events("onEnterPipEvent").isEmpty());
        // in PiP the player view moves to the window (posted), where its attach work runs (posted too)
        host.pump();
        host.pump();
        // Moving the view into the window must not be reported as leaving PiP.
        assertTrue(host.events("onExitPipEvent").isEmpty());
        RNPictureInPictureObserver.onPictureInPictureModeChanged(false);
        host.await("PiP left", () -> !host.events("onExitPipEvent").isEmpty());
    }

    @Test
    public void audioOnlyLiveKeepsPlayingWhenTheActivityStops() throws Exception {
        // the system's part: the manifest's permissions are granted, and binding the player's audio
        // service hands over the service it runs
        Application app = RuntimeEnvironment.getApplication();
        // The permissions the manifest requests are granted, as the system would grant them.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent intent = new Intent(app, DorisAudioService.class);
        DorisAudioService service = Robolectric.buildService(DorisAudioService.class, intent).create().get();
        // Binding the intent hands back this service's binder, so the player runs in the service
        // the test can inspect.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, DorisAudioService.class), service.onBind(intent));
        load("{\"id\":\"202\",\"isLive\":true}");
        host.await("playing", () -> states().contains("{\"state\":\"playing\"}"));
        host.activity.pause().stop();
        int positions = host.events("onPlaybackPositionChangedEvent").size();
        // More than five new position events after the activity stopped show that playback went
        // on.
        host.await("playback going on", () -> host.events("onPlaybackPositionChangedEvent").size() > positions + 5);
        // it plays in the audio service, in the foreground with its media notification
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The activity is brought back so tearDown finds it resumed.
        host.activity.start().resume();
    }

    @Test
    public void subtitleChangeAskedOfThePlayerReachesJs() throws Exception {
        load("{\"id\":\"101\",\"isLive\":false,\"preferredSubtitles\":[\"de\"]}");
        host.await("playing", () -> states().contains("{\"state\":\"playing\"}"));
        // Sent through the messaging bus, the way a plugin asks the player; JS hears of it only
        // through the player's event.
        host.diceMessaging.sendMessage(JavaOnlyMap.of("event", "SET_TEXT_TRACKS", "state", "ENABLED", "lang", "en", "messageId", "m-1"));
        host.await("the subtitle change", () -> !host.events("onSubtitleTrackChangedEvent").isEmpty());
        assertTrue(host.events("onSubtitleTrackChangedEvent").get(0), host.events("onSubtitleTrackChangedEvent").get(0).contains("\"language\":\"en\""));
    }

    @Test
    public void audioLanguagePreferredThenAskedOfThePlayerReachesJs() throws Exception {
        // 107 is served in English (its default) and Japanese: Japanese is preferred, then English asked for;
        // a chosen track plays through the device's AAC decoder (Robolectric's codec list is empty otherwise)
        MediaFormat aac = new MediaFormat();
        aac.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).setIsEncoder(false).build()).build());
        load("{\"id\":\"107\",\"isLive\":false,\"preferredAudioTracks\":[\"ja\"]}");
        host.await("playing", () -> states().contains("{\"state\":\"playing\"}"));
        host.diceMessaging.sendMessage(JavaOnlyMap.of("event", "SET_AUDIO_TRACKS", "state", "ENABLED", "audioTrackId", "audio:English", "messageId", "m-1"));
        host.await("the audio change", () -> !host.events("onAudioTrackChangedEvent").isEmpty());
        assertTrue(host.events("onAudioTrackChangedEvent").get(0), host.events("onAudioTrackChangedEvent").get(0).contains("\"language\":\"en\""));
    }

    @Test
    public void upNextTellsJsOfTheNextItem() throws Exception {
        // 101 is played in its season from 6 s: as it ends, up next plays 102 and JS is told of the new video
        RNPlayerView view = load("{\"id\":\"101\",\"isLive\":false,\"watchContext\":[{\"id\":\"11\",\"type\":\"season\"}]}");
        host.await("playing", () -> states().contains("{\"state\":\"playing\"}"));
        host.command(view, "seekToPosition", "{\"data\":{\"position\":6}}");
        // The event carries the next item's id, live flag and title from the catalogue.
        host.await("the next video", () -> host.events("onVideoChangedEvent").contains("{\"id\":\"102\",\"isLive\":false,\"title\":\"Harbour Lights, Part 2\"}"));
    }
}

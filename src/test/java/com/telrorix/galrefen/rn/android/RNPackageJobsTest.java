package com.telrorix.galrefen.rn.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;
import com.telrorix.galrefen.rn.android.implementations.RNPlayerView;
import com.telrorix.host.HostExample.Host;
import com.telrorix.host.ShadowArguments;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * RNPackage's jobs as JS drives them, against the platform API stand-in: SDK setup with the auth-token
 * round trip (R1), VOD/live playback in RNPlayerView (R2), the ad breaks of the catalogue's ad units,
 * picture-in-picture events (R14) and the subtitle change asked of the player view through the
 * messaging bus (R16).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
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
    }

    private RNPlayerView load(String source) {
        RNPlayerView view = host.playerView(1, "{\"data\":{\"displayType\":\"regular\"}}", "{\"data\":{\"toggles\":{\"isMuted\":false}}}");
        host.command(view, "load", "{\"data\":{\"source\":" + source + ",\"autoPlay\":true}}");
        return view;
    }

    private List<String> states() {
        return host.events("onPlayerStateChangedEvent");
    }

    @Test
    public void setupAsksJsForTheTokenAndTheSdkUsesIt() throws Exception {
        load("{\"id\":\"101\",\"isLive\":false}");
        host.await("a token request", () -> host.rc.jsCalls.stream().anyMatch(c -> c.args.length > 0 && "onGetAuthToken".equals(c.args[0])));
        // the stream is the signed-in user's only: the stand-in answers it only to the token JS gave
        host.await("the stream", () -> host.platform.requests().contains("GET /stream/vod/101") || !host.events("onHttpErrorEvent").isEmpty());
        assertEquals(Collections.emptyList(), host.events("onHttpErrorEvent"));
    }

    @Test
    public void vodAndLivePlayWithStatePositionAndCommands() throws Exception {
        RNPlayerView view = load("{\"id\":\"101\",\"isLive\":false}");
        host.await("VOD playing", () -> states().contains("{\"state\":\"playing\"}")
                && !host.events("onPlaybackPositionChangedEvent").isEmpty());
        assertTrue(states().toString(), states().indexOf("{\"state\":\"loading\"}") < states().indexOf("{\"state\":\"playing\"}"));
        assertTrue(host.events("onPlaybackPositionChangedEvent").get(0).contains("\"currentPosition\""));

        host.command(view, "pause", null);
        host.await("paused", () -> states().contains("{\"state\":\"paused\"}"));
        host.command(view, "seekToPosition", "{\"data\":{\"position\":6}}");
        host.await("the seek to 6 s", () -> host.events("onSeekEndedEvent").stream().anyMatch(e -> e.contains("\"seekEndAt\":6.0")));

        host.command(view, "unload", null);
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
    public void pictureInPictureModeReachesJsAsEnterAndExit() throws Exception {
        load("{\"id\":\"101\",\"isLive\":false}");
        host.await("playing", () -> states().contains("{\"state\":\"playing\"}"));
        RNPictureInPictureObserver.onPictureInPictureModeChanged(true);
        host.await("PiP entered", () -> !host.events("onEnterPipEvent").isEmpty());
        assertTrue(host.events("onExitPipEvent").isEmpty());
        RNPictureInPictureObserver.onPictureInPictureModeChanged(false);
        host.await("PiP left", () -> !host.events("onExitPipEvent").isEmpty());
    }

    @Test
    public void subtitleChangeAskedOfThePlayerReachesJs() throws Exception {
        load("{\"id\":\"101\",\"isLive\":false,\"preferredSubtitles\":[\"de\"]}");
        host.await("playing", () -> states().contains("{\"state\":\"playing\"}"));
        host.diceMessaging.sendMessage(JavaOnlyMap.of("event", "SET_TEXT_TRACKS", "state", "ENABLED", "lang", "en", "messageId", "m-1"));
        host.await("the subtitle change", () -> !host.events("onSubtitleTrackChangedEvent").isEmpty());
        assertTrue(host.events("onSubtitleTrackChangedEvent").get(0), host.events("onSubtitleTrackChangedEvent").get(0).contains("\"language\":\"en\""));
    }
}

package com.alletec.doris.ext.imacsai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static players.LocalStream.runMainLooperUntil;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.media3.common.AdViewProvider;

import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.ExoDoris;
import com.alletec.doris.ExoDorisBuilder;
import com.alletec.doris.common.ad.sdk.AdvertBreak;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.ImaCsaiProperties;
import com.alletec.doris.entity.SourceBuilder;
import com.alletec.doris.ext.imacsailive.ExoDorisImaCsaiLiveExtension;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.ads.AdServerStandIn;

/**
 * IMA client-side ads from ExoDoris with its extension, against the ad server stand-in: the VOD ad
 * tag's breaks become ad groups and markers on the time line; a live stream's SCTE-35 cue-out in the
 * served playlist becomes a cue point and an ad break.
 */
@RunWith(RobolectricTestRunner.class)
public class ImaCsaiAdsTest {

    private AdServerStandIn adServer;
    private ExoDoris exoDoris;
    /**
     * A copy-on-write list lets an assertion stream over the events while the listener may still
     * append to them.
     */
    private final List<DorisAdEvent> adEvents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        adServer = new AdServerStandIn(0).start();
    }

    @After
    public void tearDown() {
        // exoDoris stays null when a test fails before build, so the check keeps teardown from
        // throwing over the original failure; the server is stopped either way.
        if (exoDoris != null) exoDoris.release();
        adServer.stop();
    }

    private ExoDoris build(boolean live) {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout adViewGroup = new FrameLayout(context);
        AdViewProvider adViewProvider = () -> adViewGroup;
        // The provider ignores its source argument. The live choice also hands the extension a new
        // SurfaceView, and both choices share one AdViewProvider that always returns the same
        // FrameLayout.
        exoDoris = new ExoDorisBuilder(context)
                .setPlayerExtensionProvider((player, services, source) -> live
                        ? new ExoDorisImaCsaiLiveExtension(player, services, adViewProvider, new SurfaceView(context))
                        : new ExoDorisImaCsaiExtension(player, services, adViewProvider))
                .build();
        // Only onAdEvent is overridden; every other output callback keeps its default.
        exoDoris.setOutput(new DorisPlayerOutput() {
            @Override
            public void onAdEvent(DorisAdEvent event) {
                adEvents.add(event);
            }
        });
        return exoDoris;
    }

    @Test
    public void vodAdTagBreaksStandOnTheTimeLine() throws Exception {
        build(false).load(new SourceBuilder()
                .setUrl(adServer.baseUrl() + "/vod/index.m3u8")
                .setImaCsaiProperties(ImaCsaiProperties.from(adServer.baseUrl() + "/vmap"))
                .build());

        // Drives the looper until exactly three breaks are known, so the reads below never see a
        // partial list.
        runMainLooperUntil(() -> exoDoris.getAdBreaks().size() == 3);

        List<AdvertBreak> breaks = exoDoris.getAdBreaks();
        // The expected starts are 0, 10_000 and 30_000 ms: one break at the very start and two
        // later ones, in the order the player lists them.
        assertEquals(0L, breaks.get(0).startMs);
        assertEquals(10_000L, breaks.get(1).startMs);
        assertEquals(30_000L, breaks.get(2).startMs);
        assertTrue(adServer.requests.contains("/vmap"));
        assertTrue(adEvents.stream().anyMatch(e -> e instanceof DorisAdEvent.AdMarkersChanged));
    }

    @Test
    public void liveScte35CueOutBecomesAnAdBreak() throws Exception {
        // The cue-out comes from the live playlist; the VMAP URL is the second argument of
        // ImaCsaiProperties.from, with null as the first.
        build(true).load(new SourceBuilder()
                .setUrl(adServer.baseUrl() + "/live/index.m3u8")
                .setImaCsaiProperties(ImaCsaiProperties.from(null, adServer.baseUrl() + "/vmap"))
                .build());

        // Waits for any break rather than for a count, because on the live path a break comes from
        // the cue.
        runMainLooperUntil(() -> !exoDoris.getAdBreaks().isEmpty());

        AdvertBreak adBreak = exoDoris.getAdBreaks().get(0);
        assertEquals(String.valueOf(AdServerStandIn.LIVE_BREAK_EVENT_ID), adBreak.breakId);
        assertTrue(adBreak.startMs > 0);
    }
}

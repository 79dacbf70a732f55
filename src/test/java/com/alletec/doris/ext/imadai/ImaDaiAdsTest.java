package com.alletec.doris.ext.imadai;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static players.LocalStream.runMainLooperUntil;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.media3.common.AdViewProvider;

import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.ExoDoris;
import com.alletec.doris.ExoDorisBuilder;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.ImaDaiPropertiesBuilder;
import com.alletec.doris.entity.SourceBuilder;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.ads.AdServerStandIn;

/**
 * IMA DAI from ExoDoris with its extension: the stream request goes to IMA, whose answer comes
 * through its WebView, which does not run here. When IMA reports the request failed, the player
 * plays the source's fallback stream (served by the stand-in) instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ImaDaiAdsTest {

    private AdServerStandIn adServer;
    private ExoDoris exoDoris;
    /**
     * A copy-on-write list lets the final stream over the events run while the listener may still
     * append to them.
     */
    private final List<DorisAdEvent> adEvents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        adServer = new AdServerStandIn(0).start();
    }

    @After
    public void tearDown() {
        // exoDoris is still null if the test fails before building it, so the check keeps teardown
        // from throwing; the server is stopped in every case.
        if (exoDoris != null) exoDoris.release();
        adServer.stop();
    }

    @Test
    public void failedStreamRequestPlaysTheFallbackStream() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout adViewGroup = new FrameLayout(context);
        AdViewProvider adViewProvider = () -> adViewGroup;
        // The provider ignores its source argument and always builds the DAI extension with the
        // shared FrameLayout as the ad view.
        exoDoris = new ExoDorisBuilder(context)
                .setPlayerExtensionProvider((player, services, source) -> new ExoDorisImaDaiExtension(player, services, adViewProvider))
                .build();
        // Only ad events are recorded; the other output callbacks keep their defaults.
        exoDoris.setOutput(new DorisPlayerOutput() {
            @Override
            public void onAdEvent(DorisAdEvent event) {
                adEvents.add(event);
            }
        });
        exoDoris.load(new SourceBuilder()
                .setImaDaiProperties(new ImaDaiPropertiesBuilder()
                        .setContentSourceId("2528370")
                        .setVideoId("tears-of-steel")
                        .setFallbackUrl(adServer.baseUrl() + "/vod/index.m3u8")
                        .build())
                .build());

        // Runs the tasks already queued on the main looper without advancing its clock, which is
        // enough for load to install the extension.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exoDoris.getExtension() instanceof ExoDorisImaDaiExtension);
        // The fallback has not been requested before the error, so the later request can only come
        // from the error path.
        assertFalse(adServer.requests.contains("/vod/index.m3u8"));

        // The field is looked up by name, so renaming imaDaiWrapper in the extension makes this
        // throw NoSuchFieldException.
        Field wrapperField = ExoDorisImaDaiExtension.class.getDeclaredField("imaDaiWrapper");
        wrapperField.setAccessible(true);
        // The error is built directly with type LOAD and code STREAM_INITIALIZATION_FAILED, as IMA
        // would report a stream request that failed.
        AdError error = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.STREAM_INITIALIZATION_FAILED,
                "stream request failed");
        ((ExoDorisImaDaiWrapper) wrapperField.get(exoDoris.getExtension())).onAdError(new AdErrorEvent() {
            @Override
            public AdError getError() {
                return error;
            }

            // No user request context goes with this error, so the event carries null.
            @Override
            public Object getUserRequestContext() {
                return null;
            }
        });

        runMainLooperUntil(() -> adServer.requests.contains("/vod/index.m3u8")
                && exoDoris.getExoPlayer().getDuration() == 30_000);
        // The failure must also reach the output as a DorisAdEvent.Error.
        assertTrue(adEvents.stream().anyMatch(e -> e instanceof DorisAdEvent.Error));
    }
}

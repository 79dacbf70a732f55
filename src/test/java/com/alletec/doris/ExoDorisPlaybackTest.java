/*
 * Drives ExoDoris through a small HLS stream served on localhost, under Robolectric, and advances
 * the main looper until the player reaches the state each test checks. A LocalStream is started
 * before each test and stopped after it. It serves the video playlist and segments plus two WebVTT
 * bodies. The tests cover subtitle choice by preferred language, a resume position that applies
 * only once, seeks from the forward player reaching an installed extension, and how the multi-key
 * DRM handler treats the caller's max video size. Each test ends by releasing its ExoDoris.
 */
package com.alletec.doris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static players.LocalStream.runMainLooperUntil;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.hls.HlsManifest;

import com.alletec.doris.entity.Source;
import com.alletec.doris.entity.SourceBuilder;
import com.alletec.doris.entity.TextTrack;
import com.alletec.doris.entity.Track;
import com.alletec.doris.extension.ExoDorisExtension;
import com.alletec.doris.internal.MultiKeyTracksHandler;
import com.telrorix.shield.drm.entity.ActionToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import players.LocalStream;

/**
 * ExoDorisBuilder builds an ExoDoris that loads a small HLS stream served on localhost, with two
 * side-loaded WebVTT subtitles, and selects the subtitle of the source's preferred text language.
 */
@RunWith(RobolectricTestRunner.class)
public class ExoDorisPlaybackTest {
    private LocalStream stream;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        // The two subtitle paths registered here are the ones the first test's TextTracks point
        // at, each with its own cue text.
        stream = new LocalStream(1).subtitles("/en.vtt", "Hello").subtitles("/de.vtt", "Hallo");
        // Every playlist, subtitle and licence URL in the tests is built on this base.
        baseUrl = stream.baseUrl();
    }

    @After
    public void stopServer() {
        stream.stop();
    }

    @Test
    public void loadsHlsAndSelectsThePreferredSubtitles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExoDoris exoDoris = new ExoDorisBuilder(context).build();
        Source source = new SourceBuilder()
                .setId("42")
                .setUrl(baseUrl + "/video/index.m3u8")
                .setTextTracks(new TextTrack[]{
                        new TextTrack(Uri.parse(baseUrl + "/en.vtt"), "English", "en"),
                        new TextTrack(Uri.parse(baseUrl + "/de.vtt"), "Deutsch", "de"),
                })
                .setPreferredTextLanguages(Collections.singletonList("de"))
                .build();

        exoDoris.load(source);
        // The off entry stands selected until the track selector applies the source's preferences.
        runMainLooperUntil(() -> exoDoris.getSelectedSubtitleTrack() != null && !exoDoris.getSelectedSubtitleTrack().isOff());

        // The manifest type shows the URL was handled as HLS. The segment request shows that media
        // was fetched, not only playlists. The request list is the assertion message, so a failure
        // shows what was fetched.
        assertTrue(exoDoris.getExoPlayer().getCurrentManifest() instanceof HlsManifest);
        assertTrue(stream.requested().toString(), stream.requested().contains("/video/segment0.aac"));
        Track subtitle = exoDoris.getSelectedSubtitleTrack();
        assertNotNull(subtitle);
        assertEquals("de", subtitle.getLanguage());
        // Two real subtitle tracks, one for each side-loaded TextTrack. Off entries are filtered
        // out so the count covers only the English and German tracks.
        assertEquals(2, exoDoris.getTracks().stream().filter(t -> t.isSubtitle() && !t.isOff()).count());
        exoDoris.release();
    }

    @Test
    public void resumesOnceAtTheSourcesPosition() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExoDoris exoDoris = new ExoDorisBuilder(context).build();
        // With play-when-ready off the position stays where loading left it, so the check after
        // READY sees the resume point and not a position that played on.
        exoDoris.load(new SourceBuilder().setId("42").setUrl(baseUrl + "/video/index.m3u8")
                .setShouldPlayWhenReady(false).setResumePosition(600).build());
        runMainLooperUntil(() -> exoDoris.getPlaybackState() == Player.STATE_READY);
        assertTrue(String.valueOf(exoDoris.getCurrentPosition()), exoDoris.getCurrentPosition() >= 600);

        // The resume position is used up: a later seek back is not pulled to it again.
        exoDoris.seekTo(100);
        // Waiting for READY and for a position below 600 together makes sure the seek to 100 has
        // taken effect before anything is read.
        runMainLooperUntil(() -> exoDoris.getPlaybackState() == Player.STATE_READY && exoDoris.getCurrentPosition() < 600);
        // The extra 200 ms of looper time gives any late pull back to the resume point the chance
        // to happen before the final check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(String.valueOf(exoDoris.getCurrentPosition()), exoDoris.getCurrentPosition() < 600);
        exoDoris.release();
    }

    @Test
    public void forwardPlayersTimeBarAndButtonSeeksGoThroughTheExtension() throws Exception {
        ExoDoris exoDoris = new ExoDorisBuilder(RuntimeEnvironment.getApplication()).build();
        exoDoris.load(new SourceBuilder().setId("42").setUrl(baseUrl + "/video/index.m3u8").setShouldPlayWhenReady(false).build());
        runMainLooperUntil(() -> exoDoris.getPlaybackState() == Player.STATE_READY);
        // An ad extension takes over every seek, as during an ad.
        List<Long> seeks = new ArrayList<>();
        // The extension records every requested position and returns what List.add returns, which
        // is true, for each seek it is given.
        exoDoris.setDorisExtension(new ExoDorisExtension() {
            @Override
            public boolean onSeekTo(long positionMs) {
                return seeks.add(positionMs);
            }
        });
        Player player = exoDoris.createForwardPlayer();
        // Passing the current index makes ExoDorisForwardPlayer route this through exoDoris.seekTo
        // rather than the wrapped ExoPlayer.
        player.seekTo(player.getCurrentMediaItemIndex(), 500);
        player.seekForward();
        player.seekBack();
        // Expected order: 500 from the index seek, then the duration from seekForward, then 0 from
        // seekBack, all as positions the extension received.
        assertEquals("[500, " + exoDoris.getDuration() + ", 0]", seeks.toString());
        exoDoris.release();
    }

    @Test
    public void drmKeySizesNeverRaiseTheCallersMaxVideoSize() {
        ExoDoris exoDoris = new ExoDorisBuilder(RuntimeEnvironment.getApplication()).build();
        // The handler is read as a field, so the test can drive it by hand without playback.
        MultiKeyTracksHandler handler = exoDoris.multiKeyTracksHandler;
        // An HLS source whose licence token asks for hardware DRM starts capped below its HD key's size.
        String token = "a." + Base64.encodeToString("{\"mhd\":\"hd\"}".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP) + ".c";
        Source source = new SourceBuilder().setId("42").setUrl(baseUrl + "/video/index.m3u8")
                .setDrmParams(new ActionToken("42", baseUrl, baseUrl + "/licence", token, "widevine")).build();
        // Calls follow the order a load would make: the source first, then a timeline change, here
        // an empty one.
        handler.onLoadSource(source);
        handler.onTimelineChanged(Timeline.EMPTY);
        assertEquals(1278, exoDoris.getExoPlayer().getTrackSelectionParameters().maxVideoWidth);
        // The next source starts from the caller's max (none), not the last source's key size.
        handler.reset();
        // Integer.MAX_VALUE is the track selection default for no width limit, so reset restored
        // the caller's setting.
        assertEquals(Integer.MAX_VALUE, exoDoris.getExoPlayer().getTrackSelectionParameters().maxVideoWidth);

        handler.onLoadSource(source);
        handler.onTimelineChanged(Timeline.EMPTY);
        // The caller's 640x360 limit is set through ExoDoris, after the handler has already
        // applied its own cap for this source.
        exoDoris.setTrackSelectionParameters(exoDoris.getExoPlayer().getTrackSelectionParameters().buildUpon()
                .setMaxVideoSize(640, 360).build());
        // The HD key turns usable: the caller's lower max stays.
        handler.onDrmKeyStatusChange(source.getUrl(), Collections.singletonList(C.UUID_NIL), Collections.emptyList());
        // 640 shows the handler kept the caller's lower width instead of raising it to the key's
        // size.
        assertEquals(640, exoDoris.getExoPlayer().getTrackSelectionParameters().maxVideoWidth);
        exoDoris.release();
    }
}

/*
 * Robolectric tests for the player wrapper and its views. Before each test a local HLS server
 * starts with two WebVTT files, and it answers only requests that carry one header. The
 * newSmartPlayer helper builds a SmartPlayer whose HttpOverride adds that header. The first test
 * then checks the manifest type, the subtitle track picked by preference, the track list sent to
 * the view's state listener, and what happens when subtitles are turned off. Other tests press
 * media keys on an empty player, hand content to the ad player and back, and lay out a track list
 * twice. The ExoPlayer inside SmartPlayer is reached by reflection through its field named player.
 */
package com.drabelix.smartexoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static players.LocalStream.runMainLooperUntil;

import android.content.Context;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartexoplayer.ads.VideoPlayerWithAdPlayback;
import com.drabelix.smartexoplayer.httpoverrides.HttpOverride;
import com.drabelix.smartexoplayer.model.PlayerConfigurationModel;
import com.drabelix.smartexoplayer.model.PlayerSourceModel;
import com.drabelix.smartexoplayer.model.TrackInfo;
import com.drabelix.smartexoplayer.model.TrackPreference;
import com.drabelix.smartexoplayer.model.TrackPreferences;
import com.drabelix.smartexoplayer.ui.SmartExoPlayerView;
import com.drabelix.smartexoplayer.ui.TrackSelectionView;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.util.MimeTypes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import players.LocalStream;

/**
 * SmartPlayer prepares a small HLS stream served on localhost, with two side-loaded WebVTT files,
 * fetched with the headers of the app's HttpOverride, and selects the subtitle track its
 * TrackPreferences name.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartPlayerTest {

    /**
     * Created again for each test in startServer and stopped in stopServer. Every manifest and
     * subtitle URL is built from baseUrl.
     */
    private LocalStream stream;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        // Only requests that carry the app's header (HttpOverride) are served.
        stream = new LocalStream(1).subtitles("/en.vtt", "Hello").subtitles("/xx.vtt", "Hallo")
                .requireHeader("X-Session", "secret");
        // Read once the chain has built the server, so the test URLs point at the running server's
        // address.
        baseUrl = stream.baseUrl();
    }

    @After
    public void stopServer() {
        stream.stop();
    }

    /**
     * The tests need the track groups, selections and manifest of the ExoPlayer inside
     * SmartPlayer, so they read it by reflection. If the field is renamed, getDeclaredField throws
     * NoSuchFieldException and the test fails.
     */
    private static SimpleExoPlayer exoPlayerOf(SmartPlayer smartPlayer) throws Exception {
        Field field = SmartPlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        return (SimpleExoPlayer) field.get(smartPlayer);
    }

    /**
     * The listener ignores every callback. The HttpOverride leaves each URI as it is and adds the
     * X-Session header the server requires; without that header the playlist and subtitles are not
     * served.
     */
    private static SmartPlayer newSmartPlayer(Context context) {
        return new SmartPlayer(context, new SmartExoPlayerListener.PlayerListener() {
            @Override public void onPlayerPlay() { }
            @Override public void onPlayerPause(long progress) { }
            @Override public void onPlayerResume(long progress) { }
            @Override public void onPlayerError(String error) { }
            @Override public void onPlayerEnded() { }
        }, new HttpOverride() {
            @Override public Uri applyUriChanges(Uri uri) { return uri; }
            @Override public HashMap<String, String> getCustomHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // Same name and value as requireHeader in startServer; the two must match for the
                // stream to load.
                headers.put("X-Session", "secret");
                return headers;
            }
        });
    }

    /**
     * Walks the renderers in index order and returns the format id of the first text renderer that
     * has a selection, or null when none has one. In the first test it returns "Override", the
     * name passed to withSubtitles for /xx.vtt.
     */
    private static String selectedSubtitles(SimpleExoPlayer player) {
        for (int i = 0; i < player.getRendererCount(); i++) {
            TrackSelection selection = player.getCurrentTrackSelections().get(i);
            // getCurrentTrackSelections holds one entry per renderer index, with null where that
            // renderer plays nothing. That is why the null check comes before getFormat.
            if (player.getRendererType(i) == C.TRACK_TYPE_TEXT && selection != null) {
                return selection.getFormat(0).id;
            }
        }
        return null;
    }

    @Test
    public void preparesStreamAndSelectsTheChosenSubtitles() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat);
        SmartExoPlayerView view = new SmartExoPlayerView(context);
        // Filled by the state listener on every track change. It clears before adding, so it holds
        // only the latest list.
        final List<TrackInfo> tracks = new ArrayList<>();
        view.setStateListener(new SmartExoPlayerListener.StateListener() {
            @Override public void playerStateReady() { }
            @Override public void playerStateEnded() { }
            @Override public void playerStateBuffering() { }
            @Override public void playerTracksChanged(List<TrackInfo> trackInfos) {
                tracks.clear();
                tracks.addAll(trackInfos);
            }
        });
        SmartPlayer smartPlayer = newSmartPlayer(context);

        // "Override" is the label of the second side-loaded file, not the first. A player that
        // simply took the first subtitle track would fail the assertion below.
        TrackPreferences preferences = new TrackPreferences();
        preferences.setSubtitles(TrackPreference.forName("Override"));
        PlayerConfigurationModel configuration = new PlayerConfigurationModel();
        configuration.setTrackPreferences(preferences);
        // The HLS playlist from the local server plus two side-loaded WebVTT files, each given an
        // id, label, MIME type and URL.
        PlayerSourceModel source = new PlayerSourceModel(Uri.parse(baseUrl + "/video/index.m3u8"), null)
                .withSubtitles("en", "English", MimeTypes.TEXT_VTT, Uri.parse(baseUrl + "/en.vtt"))
                .withSubtitles("xx", "Override", MimeTypes.TEXT_VTT, Uri.parse(baseUrl + "/xx.vtt"));

        // Preparation is asynchronous. The track groups stay empty until the playlist has been
        // fetched, so the main looper runs until they appear.
        smartPlayer.initializePlayer(configuration, source, view);
        final SimpleExoPlayer player = exoPlayerOf(smartPlayer);
        runMainLooperUntil(() -> player.getCurrentTrackGroups().length > 0);

        // An HlsManifest shows the URL went through the HLS source.
        assertTrue(player.getCurrentManifest() instanceof HlsManifest);
        assertEquals("Override", selectedSubtitles(player));
        // The message prints the reported list, so a failure shows which names arrived.
        assertTrue(tracks.toString(), tracks.stream().anyMatch(t -> "Override".equals(t.getName())));

        // Turning the subtitles off reselects the tracks without them.
        smartPlayer.changeSubtitleTrack(new TrackInfo("subtitles", "off", "Off", null));
        // Reselection does not happen at once, so the looper runs until no text renderer keeps a
        // selection.
        runMainLooperUntil(() -> selectedSubtitles(player) == null);
        assertNull(selectedSubtitles(player));
        smartPlayer.releasePlayer();
    }

    /** The next and previous media keys, pressed before a stream is loaded, leave the player as it is. */
    @Test
    public void mediaKeysBeforeAStreamIsLoadedDoNothing() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat);
        SmartExoPlayerView view = new SmartExoPlayerView(context);
        // A plain ExoPlayer with no media, so its timeline has no next or previous window.
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
        view.setPlayer(player, null);

        // Both keys are reported as handled (true) even though there is nothing to skip to.
        assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS)));
        // The window index stays 0 on an empty timeline, which shows neither key moved playback.
        assertEquals(0, player.getCurrentWindowIndex());
        player.release();
    }

    /** An ad preloaded before its break leaves the content running; after the break it resumes where it paused. */
    @Test
    public void preloadedAdLeavesContentToResumeWhereItPaused() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat);
        SmartExoPlayerView view = new SmartExoPlayerView(context);
        // The tag is set before onFinishInflate is invoked below.
        view.setTag("content_player");
        VideoPlayerWithAdPlayback adPlayback = new VideoPlayerWithAdPlayback(context);
        adPlayback.addView(view);
        // onFinishInflate is looked up on View but called through Method.invoke, so it dispatches
        // to any override in VideoPlayerWithAdPlayback. It is called by hand because the view is
        // built in code, not inflated.
        Method onFinishInflate = View.class.getDeclaredMethod("onFinishInflate");
        onFinishInflate.setAccessible(true);
        onFinishInflate.invoke(adPlayback);
        final SmartPlayer smartPlayer = newSmartPlayer(context);
        PlayerConfigurationModel configuration = new PlayerConfigurationModel();
        PlayerSourceModel source = new PlayerSourceModel(Uri.parse(baseUrl + "/video/index.m3u8"), null);
        smartPlayer.initializePlayer(configuration, source, view);
        adPlayback.setPlayer(smartPlayer);
        adPlayback.setPlayerSourceModel(source, configuration);
        // Waits until the duration is known, so the seek below lands inside loaded content.
        runMainLooperUntil(() -> smartPlayer.getDuration() > 0);
        // Content is paused at 600 ms, the position the ad must leave untouched.
        smartPlayer.pause();
        smartPlayer.seekTo(600);

        VideoAdPlayer adPlayer = adPlayback.getVideoAdPlayer();
        AdMediaInfo ad = new AdMediaInfo(baseUrl + "/ad.mp4");
        // Loading the ad ahead of its break must not disturb the content: progress still reads 600
        // and the content view stays in the ad layout.
        adPlayer.loadAd(ad, null);
        assertEquals(600, adPlayback.getContentProgressProvider().getContentProgress().getCurrentTimeMs());
        assertEquals(adPlayback, view.getParent());
        // A break runs in this order: pause content, play the ad, then resume. After resuming, the
        // content must be back at 600.
        adPlayback.pauseContentForAdPlayback();
        adPlayer.playAd(ad);
        adPlayback.resumeContentAfterAdPlayback();
        assertEquals(600, smartPlayer.getCurrentPosition());
        smartPlayer.releasePlayer();
    }

    /** A row added to a track list already laid out (the "off" row) is shown above the tracks. */
    @Test
    public void trackListShowsRowsAddedAfterLayout() {
        // One English audio track is laid out, then the "No audio" row is enabled and the view
        // laid out again.
        TrackSelectionView view = new TrackSelectionView(RuntimeEnvironment.getApplication());
        view.setAudioTracks(Collections.singletonList(new TrackInfo("audio", "en", "English", null)));
        layOut(view);
        view.setNoAudioAllowed(true);
        layOut(view);
        RecyclerView list = view.findViewById(R.id.tracks_audio);
        // Two children: the one track row plus the "No audio" row, which is added first.
        assertEquals(2, list.getChildCount());
        assertEquals("No audio", ((TextView) list.getChildAt(0).findViewById(R.id.label)).getText().toString());
    }

    /**
     * A fixed 800 by 1200 pass of measure and layout lets the RecyclerView create its rows without
     * a window.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 1200);
    }
}

/*
 * Plays an episode of one show from its detail screen on a phone-sized Robolectric configuration
 * and checks what the player does with the stream. The checks cover the HLS manifest and its AAC
 * track, the default captions, and the start, heartbeat and pause marks sent to the backend. They
 * also cover a signed-in switch to dubbed audio and a guest being refused it. Every case opens the
 * detail with openDetail and presses play through play, then reaches the view model, its
 * SmartPlayer and the wrapped ExoPlayer by field name. The backend serves the whole class, and its
 * watches and marks maps are read directly.
 */
package com.drabelix.hidive.video;

import static com.drabelix.hidive.login.SignInTest.pick;
import static com.drabelix.hidive.login.SignInTest.signInAnn;
import static com.drabelix.hidive.Screens.field;
import static com.drabelix.hidive.Screens.nextScreen;
import static com.drabelix.hidive.Screens.open;
import static com.drabelix.hidive.Screens.openApp;
import static com.drabelix.hidive.Screens.waitUntil;
import static com.drabelix.hidive.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.drabelix.hidive.R;
import com.drabelix.hidive.Screens;
import com.drabelix.hidive.databinding.ActivityDetailBinding;
import com.drabelix.hidive.detail.ui.view.DetailActivity;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.util.MediaType;
import com.drabelix.hidive.login.ui.view.LoginActivity;
import com.drabelix.hidive.videoplayer.ui.view.VideoPlayerActivity;
import com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel;
import com.drabelix.smartexoplayer.SmartPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.time.Duration;
import java.util.Map;

import stubs.backend.BackendServer;

/** An episode played from the title detail, from the app's start on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VideoPlayerStartTest {
    /**
     * One instance for all cases, started before the first and stopped after the last.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Screens.stopBackend(backend);
    }

    /**
     * Scans renderers in index order and returns the format of the first renderer of the given
     * type that has a selection. It returns null when none matches, e.g. before tracks are chosen.
     */
    private static Format selectedTrack(SimpleExoPlayer player, int type) {
        for (int i = 0; i < player.getRendererCount(); i++) {
            TrackSelection selection = player.getCurrentTrackSelections().get(i);
            // Both checks are needed: a renderer of the right type may have no selection while a
            // later one of the same type does.
            if (player.getRendererType(i) == type && selection != null) {
                // For an adaptive selection this is its first listed format, not necessarily the
                // one playing.
                return selection.getFormat(0);
            }
        }
        return null;
    }

    /** Each case starts on a device with no decoders (the player's decoder lookups are kept across cases). */
    @Before
    public void noDecoders() {
        // MediaCodecUtil caches its decoder lookups statically. Without clearing, a case would see
        // the decoders found, or not found, by an earlier one.
        MediaCodecUtil.clearDecoderInfoCache();
    }

    /** Registers the device's AAC decoder (Robolectric's codec list is empty otherwise). */
    private static void addAacDecoder() {
        MediaFormat aac = new MediaFormat();
        aac.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        // setIsEncoder(false) registers a decoder. A case must call this before the player first
        // queries codecs, as the dub case does before signing in.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(aac).setIsEncoder(false).build()).build());
    }

    /** Sky Harbor's detail screen, opened as the dashboard does, with season 1's episodes listed. */
    private static DetailActivity openDetail() throws Exception {
        ShowSmartMediaItem show = new ShowSmartMediaItem();
        show.setId("101");
        show.setType(MediaType.Show.getType());
        show.setName("Sky Harbor");
        show.setShowName("Sky Harbor");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.extra_media), show);
        // setup() takes the activity to resumed; the episodes come later, so the wait below
        // returns only once episode 1, Departure, is listed.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        String first = detail.getString(R.string.number_title, "1", "Departure");
        waitUntil("the episodes", () -> withText(detail, first) != null);
        return detail;
    }

    /** Presses the detail screen's play button and waits for the player's stream tracks. */
    private static VideoPlayerActivity play(DetailActivity detail) throws Exception {
        // The detail screen's play button (each episode row has a "fab" of its own) hands the show over.
        View play = ((ActivityDetailBinding) DataBindingUtil.getBinding(detail.findViewById(R.id.root_view))).fab;
        // Asserted first, so a hidden button fails here rather than as a later timeout on the
        // player screen.
        assertEquals(View.VISIBLE, play.getVisibility());
        Screens.tap(play);
        VideoPlayerActivity video = open(nextScreen(detail), VideoPlayerActivity.class);
        VideoPlayerViewModel viewModel = viewModel(video);
        // The && order matters: exoPlayer is read only once the view model's player is set, since
        // exoPlayer does not guard against null.
        waitUntil("the player", () -> field(viewModel, "player") != null && exoPlayer(video) != null);
        SimpleExoPlayer player = exoPlayer(video);
        // Non-empty track groups mean the playlist is parsed, which every case's manifest and
        // track checks rely on.
        waitUntil("the stream's tracks", () -> player.getCurrentTrackGroups().length > 0);
        return video;
    }

    private static VideoPlayerViewModel viewModel(VideoPlayerActivity video) {
        return (VideoPlayerViewModel) field(video, "viewModel");
    }

    private static SimpleExoPlayer exoPlayer(VideoPlayerActivity video) {
        return (SimpleExoPlayer) field((SmartPlayer) field(viewModel(video), "player"), "player");
    }

    /** The URL of the HLS playlist the player has loaded. */
    private static String playlist(SimpleExoPlayer player) {
        // The media playlist's base URI names the variant actually loaded, so its file name tells
        // the Japanese stream from the English one.
        return ((HlsManifest) player.getCurrentManifest()).mediaPlaylist.baseUri;
    }

    /**
     * Brings the player's controls back as a user does, with a tap on the video (they hide a few
     * seconds after they show).
     */
    private static void showControls(VideoPlayerActivity video) {
        // The controls hide by themselves, so whether their play button is shown decides whether a
        // tap is needed first.
        if (!video.findViewById(com.drabelix.smartexoplayer.R.id.play).isShown()) {
            Screens.tap(video.findViewById(R.id.exoplayer_view));
        }
    }

    /** Opens the player's caption/audio menu and taps an audio language in its list. */
    private static void chooseAudio(VideoPlayerActivity video, String language) throws Exception {
        SimpleExoPlayer player = exoPlayer(video);
        // A position past 1 ms shows that playback has begun before the menu is opened.
        waitUntil("playback", () -> player.getCurrentPosition() > 1);
        showControls(video);
        // The tracks button lives in the player library's layout, hence that library's R class
        // instead of the app's.
        Screens.tap(video.findViewById(com.drabelix.smartexoplayer.R.id.tracks));
        View audios = video.findViewById(R.id.audio_recyclerview);
        // The audio list fills in after the menu opens, so the language row is awaited before the
        // tap.
        waitUntil("the language " + language, () -> withText(audios, language) != null);
        Screens.tap(withText(audios, language));
    }

    @Test
    public void episodeLoadsItsStreamWithTheChosenCaptions() throws Exception {
        openApp(LoginActivity.class);
        VideoPlayerActivity video = play(openDetail());
        VideoPlayerViewModel viewModel = viewModel(video);
        SimpleExoPlayer player = exoPlayer(video);

        assertTrue(player.getCurrentManifest() instanceof HlsManifest);
        boolean audio = false;
        // One group whose first format has an AAC sample MIME type is enough, and |= keeps the
        // result true once it is found.
        for (int i = 0; i < player.getCurrentTrackGroups().length; i++) {
            audio |= MimeTypes.AUDIO_AAC.equals(player.getCurrentTrackGroups().get(i).getFormat(0).sampleMimeType);
        }
        assertTrue("the segment's AAC audio track", audio);
        // The selected text track must carry the view model's SUBTITLES_ID, so the app's own
        // subtitle track is the one chosen.
        assertEquals(VideoPlayerViewModel.SUBTITLES_ID, selectedTrack(player, C.TRACK_TYPE_TEXT).id);
        assertTrue(viewModel.getSelectedSubtitle().getUrl().endsWith("/English.vtt"));
        Map<?, ?> watches = (Map<?, ?>) field(backend, "watches");
        // The start mark is recorded asynchronously; assertFalse below restates what the wait
        // established.
        waitUntil("the start mark", () -> !watches.isEmpty());
        assertFalse(watches.isEmpty());
        video.finish();
    }

    @Test
    public void tappedEpisodePlaysThatEpisode() throws Exception {
        openApp(LoginActivity.class);
        DetailActivity detail = openDetail();

        // The row is the parent of its title text, and its thumbnail area plays that one episode,
        // unlike the screen's own play button.
        View row = (View) withText(detail, detail.getString(R.string.number_title, "2", "Crosswinds")).getParent();
        Screens.tap(row.findViewById(R.id.thumbnail_layout));
        VideoPlayerActivity video = open(nextScreen(detail), VideoPlayerActivity.class);

        Map<?, ?> watches = (Map<?, ?>) field(backend, "watches");
        // v5002 among the watches shows that the player started episode 2 itself.
        waitUntil("the episode's start mark", () -> watches.containsValue("v5002"));
        video.finish();
    }

    @Test
    public void signedInUserSwitchesToTheDubbedAudio() throws Exception {
        // Registered before playback so that the English AAC track can be selected once it is
        // chosen.
        addAacDecoder();
        // Signs in and picks a profile by name, which the guest case below does not do.
        pick(signInAnn(), "Ann");
        VideoPlayerActivity video = play(openDetail());
        SimpleExoPlayer player = exoPlayer(video);
        // Playback begins on the Japanese playlist before any choice is made.
        assertTrue(playlist(player).endsWith("/Japanese.m3u8"));

        chooseAudio(video, "English");

        // The manifest may be null while the new playlist loads, and the null check keeps playlist
        // from failing in that window.
        waitUntil("the English stream", () -> player.getCurrentManifest() != null
                && playlist(player).endsWith("/English.m3u8"));
        assertEquals("English", viewModel(video).getSelectedAudio().getText());
        // The audio track is selected only after the new playlist's tracks are known and a decoder
        // matches them, hence the wait and addAacDecoder.
        waitUntil("the audio track", () -> selectedTrack(player, C.TRACK_TYPE_AUDIO) != null);
        assertEquals(MimeTypes.AUDIO_AAC, selectedTrack(player, C.TRACK_TYPE_AUDIO).sampleMimeType);

        // Closing the menu plays on in the chosen language.
        Screens.tap(video.findViewById(R.id.close));
        // Closing the menu leaves the player set to play, still on the English playlist.
        assertTrue(player.getPlayWhenReady());
        assertTrue(playlist(player).endsWith("/English.m3u8"));
        video.finish();
    }

    @Test
    public void guestIsRefusedTheDubbedAudio() throws Exception {
        openApp(LoginActivity.class);
        VideoPlayerActivity video = play(openDetail());
        SimpleExoPlayer player = exoPlayer(video);

        chooseAudio(video, "English");

        String refusal = video.getString(R.string.video_dubs_not_for_guest);
        // The refusal is the video_dubs_not_for_guest string, found as text on screen.
        waitUntil("the refusal", () -> withText(video, refusal) != null);
        // Both the selection and the loaded playlist stay on Japanese, so the refusal changes
        // nothing.
        assertEquals("Japanese", viewModel(video).getSelectedAudio().getText());
        assertTrue(playlist(player).endsWith("/Japanese.m3u8"));
        video.finish();
    }

    /** The backend's last mark of a playback (by its watch id), or null. */
    @SuppressWarnings("unchecked")
    private static JsonObject mark(Object watchId) {
        // Each playback's marks sit in an inner map of the backend's marks map. The first mark
        // whose Id equals the watch id is returned.
        for (Map<?, ?> marks : ((Map<?, Map<?, ?>>) field(backend, "marks")).values()) {
            for (Object mark : marks.values()) {
                // Id is compared as a string with equals, so a non-String watchId never matches. A
                // mark without an Id would throw here.
                if (((JsonObject) mark).get("Id").getAsString().equals(watchId)) {
                    return (JsonObject) mark;
                }
            }
        }
        return null;
    }

    /** The position (ms) the backend's last mark of this playback reports. */
    private static int position(Object watchId) {
        // Throws if no mark exists yet, so callers wait for mark(watchId) first.
        return mark(watchId).get("CurrentTime").getAsInt();
    }

    @Test
    public void heartbeatEvery15SecondsThenThePauseMark() throws Exception {
        openApp(LoginActivity.class);
        VideoPlayerActivity video = play(openDetail());
        VideoPlayerViewModel viewModel = viewModel(video);
        waitUntil("the start mark", () -> field(viewModel, "continueWatchingId") != null);
        // This id identifies the marks of this playback.
        Object watchId = field(viewModel, "continueWatchingId");

        // Advancing the main looper's clock by 12 s, short of the 15 s interval, must not yet
        // produce a heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertNull(mark(watchId));
        waitUntil("the heartbeat", () -> mark(watchId) != null);
        // The first heartbeat's position in ms is the baseline for the interval check.
        int heartbeat = position(watchId);
        // 14 more seconds stays short of the next heartbeat, and the half-second sleep lets any
        // early mark arrive before the position is checked as unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        Thread.sleep(500);
        assertEquals(heartbeat, position(watchId));
        waitUntil("the next heartbeat", () -> position(watchId) > heartbeat);
        // Positions are in ms, so a second heartbeat 15 000 ms after the first gives 15.0; the 2 s
        // tolerance absorbs drift between looper steps.
        assertEquals(15.0, (position(watchId) - heartbeat) / 1000.0, 2.0);

        int next = position(watchId);
        // Advancing the clock by 5 s before pausing should put the pause mark about 5 s past the
        // last heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The player moves its position on its own thread, when that thread next runs after the clock moved.
        waitUntil("5 s played", () -> exoPlayer(video).getCurrentPosition() >= next + 5_000);
        showControls(video);
        // With playback running, this control pauses, and that pause sends the mark awaited next.
        Screens.tap(video.findViewById(com.drabelix.smartexoplayer.R.id.play));
        waitUntil("the pause mark", () -> position(watchId) > next);
        // E.g. a heartbeat at 30 000 ms and a pause mark at 35 000 ms give 5.0, within the 2 s
        // tolerance.
        assertEquals(5.0, (position(watchId) - next) / 1000.0, 2.0);
        video.finish();
    }
}

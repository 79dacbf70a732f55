/*
 * Drives the player to the last seconds of an episode under Robolectric with a tablet-landscape
 * configuration, then checks what follows. In one case a next-episode card's play button swaps in
 * a new player for episode 2. In the other, after the final episode, binge-watching cards appear
 * and their related movie opens a fresh player screen. Both cases build their screens through
 * playToTheEnd, which reaches private fields of the activities and view models by name. The
 * backend's recorded watches and the player's loaded URI confirm which episode actually started.
 */
package com.drabelix.hidive.video;

import static com.drabelix.hidive.Screens.field;
import static com.drabelix.hidive.Screens.nextScreen;
import static com.drabelix.hidive.Screens.open;
import static com.drabelix.hidive.Screens.openApp;
import static com.drabelix.hidive.Screens.texts;
import static com.drabelix.hidive.Screens.waitUntil;
import static com.drabelix.hidive.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.drabelix.hidive.R;
import com.drabelix.hidive.Screens;
import com.drabelix.hidive.bingewatching.adapter.BingeCardAdapter;
import com.drabelix.hidive.databinding.FragmentNextMediaBinding;
import com.drabelix.hidive.detail.ui.view.DetailActivity;
import com.drabelix.hidive.detail.ui.viewmodel.DetailViewModel;
import com.drabelix.hidive.global.api.smartModel.dashboard.MovieSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.util.MediaType;
import com.drabelix.hidive.login.ui.view.LoginActivity;
import com.drabelix.hidive.videoplayer.ui.view.VideoPlayerActivity;
import com.drabelix.smartexoplayer.SmartPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubs.backend.BackendServer;

/**
 * The end of an episode on a tablet in landscape: the next one plays, or after the last one the
 * binge-watching cards show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w960dp-h600dp-land")
public class NextEpisodeTest {
    /**
     * Shared by both cases: created once before the first and stopped after the last.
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

    /** The running ExoPlayer of the screen, or null while none is prepared. */
    private static SimpleExoPlayer player(VideoPlayerActivity video) {
        // Fields are looked up by their names as strings, so renaming viewModel or player in the
        // app breaks this at run time, not at compile time.
        SmartPlayer player = (SmartPlayer) field(field(video, "viewModel"), "player");
        // The SmartPlayer keeps its ExoPlayer in a field also named player. A null wrapper means
        // nothing is prepared yet, and the null is returned so waitUntil can keep polling.
        return player == null ? null : (SimpleExoPlayer) field(player, "player");
    }

    /**
     * Opens Sky Harbor's detail as a guest (continuing at the given episode id, as the dashboard
     * hands it over), plays its watching episode and drags the seek bar to the given time (ms)
     * before its end.
     */
    private static VideoPlayerActivity playToTheEnd(String continueEpisodeId, long before) throws Exception {
        openApp(LoginActivity.class);
        ShowSmartMediaItem show = new ShowSmartMediaItem();
        show.setId("101");
        show.setType(MediaType.Show.getType());
        show.setName("Sky Harbor");
        show.setShowName("Sky Harbor");
        // The watching-episode name carries an episode id here. With null the first case goes on
        // to Crosswinds, episode 2, so playback starts at episode 1.
        show.setWatchingEpisodeName(continueEpisodeId);
        // The detail screen is not reached by navigation: it is built straight from an intent
        // carrying the show item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.extra_media), show);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        String first = detail.getString(R.string.number_title, "1", "Departure");
        // The episodes arrive after setup, and the row titled with number_title for episode 1,
        // Departure, is the sign that the list is in.
        waitUntil("the episodes", () -> withText(detail, first) != null);

        ((DetailViewModel) field(detail, "viewModel")).getOnClickPlay().onClick(null);
        VideoPlayerActivity video = open(nextScreen(detail), VideoPlayerActivity.class);
        // The duration is not positive until the stream is loaded, so the seek target below would
        // be wrong without this wait.
        waitUntil("the stream", () -> player(video) != null && player(video).getDuration() > 0);
        long duration = player(video).getDuration();
        // Lands at duration minus before; e.g. a 60 000 ms stream with before 9000 seeks to 51 000
        // ms. The second argument is the bar's maximum, cast to int, which holds only for streams
        // under about 24 days.
        video.onPlayerControlSeeking(duration - before, (int) duration);
        return video;
    }

    @Test
    public void nextEpisodeCardShowsAndTheNextEpisodePlays() throws Exception {
        VideoPlayerActivity video = playToTheEnd(null, 9000);
        // Kept so the check below can prove that pressing play replaces the player object rather
        // than reusing it.
        SimpleExoPlayer first = player(video);
        View card = video.findViewById(R.id.nextFragment);
        waitUntil("the next episode's card", () -> withText(card, "Crosswinds") != null);

        // Its play button plays the next episode at once, seconds before this one ends.
        View root = video.getSupportFragmentManager().findFragmentById(R.id.nextFragment).getView();
        // The fragment's root view carries its data binding, which exposes the fab play button.
        Screens.tap(((FragmentNextMediaBinding) DataBindingUtil.getBinding(root)).fab);
        // This runs right after the tap, so the swap to a new player must happen within the click
        // itself.
        assertNotSame(first, player(video));

        Map<?, ?> watches = (Map<?, ?>) field(backend, "watches");
        // A value of v5002 in the backend's watches map means the app reported that episode 2
        // started.
        waitUntil("episode 2 to start", () -> watches.containsValue("v5002"));
        // Checking against first rules out the old player, which may still report tracks;
        // non-empty track groups mean the new stream is parsed.
        waitUntil("episode 2's stream", () -> player(video) != null && player(video) != first
                && player(video).getCurrentTrackGroups().length > 0);
        // The URI path must hold episode 2's media id, so the right stream was loaded and not
        // merely a new player.
        assertTrue(String.valueOf(player(video).getCurrentMediaItem().playbackProperties.uri).contains("/media/v5002/"));
        video.finish();
    }

    @Test
    public void lastEpisodeEndsOnTheBingeCards() throws Exception {
        // Continue watching at the last episode, Season 2 Episode 2.
        VideoPlayerActivity video = playToTheEnd("5005", 4000);
        View pauseScreen = video.findViewById(R.id.pauseScreen);
        waitUntil("the binge-watching cards", () -> withText(pauseScreen, "Iron Relay") != null);
        // The older backend's related titles replace the detail's; it knows the movie as a movie.
        BingeCardAdapter cards = (BingeCardAdapter) field(video.getSupportFragmentManager()
                .findFragmentById(R.id.pauseScreen), "adapter");
        // The first item being a MovieSmartMediaItem shows that the older backend's related titles
        // have replaced the detail's.
        waitUntil("the related titles", () -> cards.getItemCount() > 0 && cards.getItem(0) instanceof MovieSmartMediaItem);
        assertEquals("Glass Garden", ((MovieSmartMediaItem) cards.getItem(0)).getMovieName());

        // Its card plays it in a new player.
        Screens.tap(withText(pauseScreen, "Glass Garden"));
        // The intent started by the tap is inspected for its target and extras rather than opened.
        Intent next = nextScreen(video);
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        SmartMediaItem movie = (SmartMediaItem) next.getSerializableExtra(video.getString(R.string.extra_media));
        // texts(pauseScreen) is the failure message, so a mismatch lists what the pause screen
        // showed.
        assertEquals(texts(pauseScreen), "103", movie.getId());
        // The movie item arrives with its stream URL already set, ending in the Japanese playlist
        // of media v5009.
        assertTrue(((MovieSmartMediaItem) movie).getStreamUrl().endsWith("/media/v5009/Japanese.m3u8"));
        // The old player screen must finish as it hands over, not stay underneath the new one.
        assertTrue(video.isFinishing());
    }
}

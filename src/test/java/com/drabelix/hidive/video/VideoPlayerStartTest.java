package com.drabelix.hidive.video;

import static com.drabelix.hidive.Screens.nextScreen;
import static com.drabelix.hidive.Screens.open;
import static com.drabelix.hidive.Screens.openApp;
import static com.drabelix.hidive.Screens.waitUntil;
import static com.drabelix.hidive.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.util.MimeTypes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import stubs.backend.BackendServer;

/** An episode played from the title detail, from the app's start on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerStartTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Screens.stopBackend(backend);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static String selectedTrack(SimpleExoPlayer player, int type) {
        for (int i = 0; i < player.getRendererCount(); i++) {
            TrackSelection selection = player.getCurrentTrackSelections().get(i);
            if (player.getRendererType(i) == type && selection != null) {
                return String.valueOf(selection.getFormat(0).id);
            }
        }
        return null;
    }

    /** Sky Harbor's detail screen, opened as the dashboard does, with season 1's episodes listed. */
    private static DetailActivity openDetail() throws Exception {
        openApp(LoginActivity.class);
        ShowSmartMediaItem show = new ShowSmartMediaItem();
        show.setId("101");
        show.setType(MediaType.Show.getType());
        show.setName("Sky Harbor");
        show.setShowName("Sky Harbor");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.extra_media), show);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        String first = detail.getString(R.string.number_title, "1", "Departure");
        waitUntil("the episodes", () -> withText(detail, first) != null);
        return detail;
    }

    @Test
    public void episodeLoadsItsStreamWithTheChosenCaptions() throws Exception {
        DetailActivity detail = openDetail();

        // The detail screen's play button (each episode row has a "fab" of its own) hands the show over.
        View play = ((ActivityDetailBinding) DataBindingUtil.getBinding(detail.findViewById(R.id.root_view))).fab;
        assertEquals(View.VISIBLE, play.getVisibility());
        Screens.click(play);
        VideoPlayerActivity video = open(nextScreen(detail), VideoPlayerActivity.class);
        VideoPlayerViewModel viewModel = (VideoPlayerViewModel) field(video, "viewModel");
        waitUntil("the player", () -> {
            try {
                return field(viewModel, "player") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        SimpleExoPlayer player = (SimpleExoPlayer) field((SmartPlayer) field(viewModel, "player"), "player");
        waitUntil("the stream's tracks", () -> player.getCurrentTrackGroups().length > 0);

        assertTrue(player.getCurrentManifest() instanceof HlsManifest);
        boolean audio = false;
        for (int i = 0; i < player.getCurrentTrackGroups().length; i++) {
            audio |= MimeTypes.AUDIO_AAC.equals(player.getCurrentTrackGroups().get(i).getFormat(0).sampleMimeType);
        }
        assertTrue("the segment's AAC audio track", audio);
        assertEquals(VideoPlayerViewModel.SUBTITLES_ID, selectedTrack(player, C.TRACK_TYPE_TEXT));
        assertTrue(viewModel.getSelectedSubtitle().getUrl().endsWith("/English.vtt"));
        Map<?, ?> watches = (Map<?, ?>) field(backend, "watches");
        waitUntil("the start mark", () -> !watches.isEmpty());
        assertFalse(watches.isEmpty());
        video.finish();
    }

    @Test
    public void tappedEpisodePlaysThatEpisode() throws Exception {
        DetailActivity detail = openDetail();

        View row = (View) withText(detail, detail.getString(R.string.number_title, "2", "Crosswinds")).getParent();
        Screens.click(row.findViewById(R.id.thumbnail_layout));
        VideoPlayerActivity video = open(nextScreen(detail), VideoPlayerActivity.class);

        Map<?, ?> watches = (Map<?, ?>) field(backend, "watches");
        waitUntil("the episode's start mark", () -> watches.containsValue("v5002"));
        video.finish();
    }
}

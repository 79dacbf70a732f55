package com.alletec.doris.custom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static players.LocalStream.runMainLooperUntil;

import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alletec.doris.ExoDoris;
import com.alletec.doris.ExoDorisBuilder;
import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.common.ad.ui.DorisNonLinearAdOverlayView;
import com.alletec.doris.custom.ui.entity.annotation.Annotation;
import com.alletec.doris.custom.ui.view.DorisOutput;
import com.alletec.doris.custom.ui.view.DorisTvViewController;
import com.alletec.doris.custom.ui.view.DorisViewEvent;
import com.alletec.doris.custom.ui.view.components.mobile.controls.DorisPlaybackControlsView;
import com.alletec.doris.custom.ui.view.components.mobile.timebar.DorisTimeBar;
import com.alletec.doris.custom.ui.view.components.tv.DorisTvPlayerView;
import com.alletec.doris.custom.ui.view.components.tv.TvLabeledImageView;
import com.alletec.doris.custom.ui.view.components.tv.topbar.DorisTvTopBarView;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.DorisPlayerEvent;
import com.alletec.doris.entity.TextTrack;
import com.alletec.doris.entity.SourceBuilder;
import com.alletec.doris.entity.YoSsaiProperties;
import com.alletec.doris.entity.Track;
import com.alletec.doris.service.ServiceContainer;
import com.drabelix.hidive.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import players.LocalStream;

import stubs.ssai.SsaiStandIn;

/**
 * The default player UI over an ExoDoris that plays a short HLS stream (with two WebVTT subtitles)
 * served on localhost: the view shows play/pause, the time bar and the track dialog, and what the
 * user does there reaches the player.
 */
@RunWith(RobolectricTestRunner.class)
public class DorisPlayerUiTest {
    private LocalStream stream;
    private String baseUrl;
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        stream = new LocalStream(2).subtitles("/en.vtt", "Hello").subtitles("/de.vtt", "Hallo");
        baseUrl = stream.baseUrl();
    }

    @After
    public void stopServer() {
        stream.stop();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void mobilePlayerViewShowsControlsTimeBarAndTrackDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DorisUiProvider provider = DorisUiProviderFactory.INSTANCE.createMobileUiProvider(
                activity, new DorisViewModel(), new ServiceContainer.Builder().build(), new RecordingOutput());
        // Played without a surface, so the UI leaves its preparing state on READY (see play).
        ExoDoris exoDoris = play(activity, provider.getUi(), subtitledSource(), null);
        View root = provider.getUi().getView();

        // A tap on the picture brings the controls up, the time bar among them.
        Screens.tap(provider.getUi().getPlayerView());
        DorisTimeBar timeBar = root.findViewById(com.alletec.doris.custom.ui.R.id.timeBar);
        assertTrue("time bar " + timeBar.getWidth() + "x" + timeBar.getHeight(),
                timeBar.isShown() && timeBar.getWidth() > 0 && timeBar.getHeight() > 0);

        // Play/pause: the button pauses the playing player; the time bar stays up.
        View playPause = find(root, DorisPlaybackControlsView.class).findViewById(com.alletec.doris.custom.ui.R.id.button_play);
        Screens.tap(playPause);
        idle();
        assertFalse(exoDoris.getExoPlayer().getPlayWhenReady());
        assertTrue(events.toString(), events.contains(DorisViewEvent.PauseButtonTap.INSTANCE));
        assertTrue(timeBar.isShown() && timeBar.getHeight() > 0);

        // The duration text follows the player's position.
        TextView duration = root.findViewById(com.alletec.doris.custom.ui.R.id.text_view_duration);
        runMainLooperUntil(() -> duration.getText().length() > 0);

        // The track dialog lists the subtitles; choosing one selects it in the player.
        Screens.tap(root.findViewById(com.alletec.doris.custom.ui.R.id.button_settings));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idle();
        Screens.tap(dialog.findViewById(com.alletec.doris.custom.ui.R.id.setting_subtitle));
        idle();
        ListView list = dialog.findViewById(com.alletec.doris.custom.ui.R.id.list_tracks);
        assertNotNull(list);
        Screens.tap(list.getChildAt(indexOf(list, "English")));
        runMainLooperUntil(() -> exoDoris.getSelectedSubtitleTrack() != null
                && "en".equals(exoDoris.getSelectedSubtitleTrack().getLanguage()));
        exoDoris.release();
    }

    private SourceBuilder subtitledSource() {
        return new SourceBuilder()
                .setId("42")
                .setUrl(baseUrl + "/video/index.m3u8")
                .setTextTracks(new TextTrack[]{
                        new TextTrack(Uri.parse(baseUrl + "/en.vtt"), "English", "en"),
                        new TextTrack(Uri.parse(baseUrl + "/de.vtt"), "Deutsch", "de"),
                });
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-television-xhdpi")
    public void tvPlayerViewShowsControlsTimeBarAndTrackDialog() throws Exception {
        // A minute of stream, for the remote's fast-forward (30 s) to land in.
        stream.stop();
        stream = new LocalStream(60).subtitles("/en.vtt", "Hello").subtitles("/de.vtt", "Hallo");
        baseUrl = stream.baseUrl();
        Activity activity = tvActivity();
        DorisUiProvider provider = DorisUiProviderFactory.create(
                activity, new DorisViewModel(), new ServiceContainer.Builder().build(), new RecordingOutput());
        assertTrue(provider.getUi().getPlayerView() instanceof DorisTvPlayerView);
        // Played without a surface, the audio-only stream is prepared when ready (a video is on its first frame),
        // which lets the controls come up.
        ExoDoris exoDoris = play(activity, provider.getUi(), subtitledSource(), null);
        View window = activity.getWindow().getDecorView();
        View root = provider.getUi().getView();
        TextView remaining = root.findViewById(com.alletec.doris.custom.ui.R.id.remainingTimeTextView);
        runMainLooperUntil(() -> remaining.getText().length() > 0);

        // Play/pause: the remote's play/pause key pauses the playing player, shows the indicator and brings the
        // controls up, with the focus on the time bar; the time bar shows the time left, and no "GO LIVE" for a VOD.
        remote(window, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(exoDoris.getExoPlayer().getPlayWhenReady());
        assertTrue(events.toString(), events.contains(DorisViewEvent.PauseButtonTap.INSTANCE));
        assertShown(root.findViewById(com.alletec.doris.custom.ui.R.id.play_pause_indicator));
        View timeBar = root.findViewById(com.alletec.doris.custom.ui.R.id.timeBar);
        assertShown(timeBar);
        assertTrue(timeBar.isFocused());
        assertShown(remaining);
        assertFalse(root.findViewById(com.alletec.doris.custom.ui.R.id.liveTextView).isShown());

        // The track button, reached from the time bar with the remote, opens the track list; choosing a subtitle
        // there selects it in the player.
        View trackButton = root.findViewById(com.alletec.doris.custom.ui.R.id.trackButton);
        remote(window, KeyEvent.KEYCODE_DPAD_UP);
        for (int i = 0; i < 7 && !trackButton.isFocused(); i++) {
            remote(window, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertShown(trackButton);
        remote(window, KeyEvent.KEYCODE_DPAD_CENTER);
        Field field = DorisTvViewController.class.getDeclaredField("settingsDialog");
        field.setAccessible(true);
        PopupWindow dialog = (PopupWindow) field.get(provider.getUi().getViewController());
        assertTrue(dialog.isShowing());
        View dialogWindow = dialog.getContentView().getRootView();
        for (int i = 0; i < 5 && !Screens.texts(dialogWindow.findFocus()).contains("English"); i++) {
            remote(dialogWindow, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertShown(dialogWindow.findFocus());
        remote(dialogWindow, KeyEvent.KEYCODE_DPAD_CENTER);
        runMainLooperUntil(() -> exoDoris.getSelectedSubtitleTrack() != null
                && "en".equals(exoDoris.getSelectedSubtitleTrack().getLanguage()));
        assertFalse(dialog.isShowing());

        // With the controls up again, the remote's fast-forward key moves the position.
        assertShown(timeBar);
        long before = exoDoris.getExoPlayer().getCurrentPosition();
        remote(window, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        runMainLooperUntil(() -> exoDoris.getExoPlayer().getCurrentPosition() >= before + 20_000);
        exoDoris.release();
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-television-xhdpi")
    public void tvInfoButtonShowsTheTitleAndDescriptionOfTheItem() throws Exception {
        Activity activity = tvActivity();
        DorisViewModel viewModel = new DorisViewModel();
        DorisUiProvider provider = DorisUiProviderFactory.create(
                activity, viewModel, new ServiceContainer.Builder().build(), new RecordingOutput());
        ExoDoris exoDoris = play(activity, provider.getUi(), subtitledSource(), null);
        // The host hands the loaded item's metadata to the view model and tells its views, as the player SDK does.
        viewModel.metadataViewModel.title = "Harbour Lights";
        viewModel.metadataViewModel.description = "Boats come in at night.";
        viewModel.metadataViewModel.notifyChanged();

        // The remote's play/pause key brings the controls up; the top bar's info button, reached from the time bar, opens
        // the popup.
        View window = activity.getWindow().getDecorView();
        View infoButton = provider.getUi().getView().findViewById(com.alletec.doris.custom.ui.R.id.infoButton);
        remote(window, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        remote(window, KeyEvent.KEYCODE_DPAD_UP);
        for (int i = 0; i < 7 && !infoButton.isFocused(); i++) {
            remote(window, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        remote(window, KeyEvent.KEYCODE_DPAD_CENTER);
        PopupWindow popup = Screens.field(provider.getUi().getViewController(), "informationDialog");
        assertTrue(popup.isShowing());
        assertEquals("[Boats come in at night.][Harbour Lights]", Screens.texts(popup.getContentView()));
        exoDoris.release();
    }

    @Test
    public void timeBarDrawsATextMarkerWiderThanTheBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DorisTimeBar timeBar = new DorisTimeBar(activity);
        timeBar.setDuration(60_000);
        timeBar.setAnnotations(List.of(new Annotation.Builder().setType(Annotation.Type.TEXT).setPosition(30_000)
                .setText("Second half: the teams come back out").build()));
        // A narrow bar: the marker's text is wider than the bar, and is drawn from the bar's start.
        timeBar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        timeBar.layout(0, 0, 40, 100);
        timeBar.draw(new Canvas(Bitmap.createBitmap(40, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-television-xhdpi")
    public void tvTopBarTakesTheFocusWithEveryButtonHidden() {
        Activity activity = tvActivity();
        DorisTvTopBarView topBar = new DorisTvTopBarView(new FrameLayout(activity), new DorisViewModel());
        activity.setContentView(topBar);
        // None of the bar's buttons is on for this item, so the bar, shown with the controls, keeps the focus itself.
        for (int i = 0; i < topBar.getContainerView().getChildCount(); i++) {
            topBar.getContainerView().getChildAt(i).setVisibility(View.GONE);
        }
        topBar.setVisibility(View.VISIBLE);
        assertTrue(topBar.requestFocus());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-television-xhdpi")
    public void tvButtonLabelSetAfterAttachShowsInItsParentOnFocus() {
        Activity activity = tvActivity();
        FrameLayout parent = new FrameLayout(activity);
        FrameLayout other = new FrameLayout(activity);
        TvLabeledImageView button = new TvLabeledImageView(activity);
        button.setFocusable(true);
        parent.addView(other);
        parent.addView(button, 100, 100);
        activity.setContentView(parent);
        button.setLabel(parent, "Info");
        button.requestFocus();
        idle();
        assertEquals("[Info]", Screens.texts(parent));
        // Given another parent, the label moves there.
        button.setLabel(other, "Info");
        assertEquals(2, parent.getChildCount());
        assertEquals("[Info]", Screens.texts(other));
    }

    /** An activity on a TV: worked with a remote, not by touch, its window is out of touch mode, where views take focus. */
    private static Activity tvActivity() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        return activity;
    }

    /**
     * A key of the remote, pressed and let go: the window's views get it, and a direction key that none of them
     * takes moves the focus that way, as the window does on a device.
     */
    private static void remote(View window, int keyCode) {
        View focused = window.findFocus();
        boolean taken = window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View next = taken || direction == 0 || focused == null ? null : focused.focusSearch(direction);
        if (next != null) {
            next.requestFocus(direction);
        }
        idle();
    }

    private static void assertShown(View view) {
        assertTrue("not shown: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void pauseAdOfTheSessionShowsOnPauseAndHidesOnResumeWhenEnabled() throws Exception {
        for (boolean enabled : new boolean[]{true, false}) {
            SsaiStandIn ssai = new SsaiStandIn(0);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            DorisViewModel viewModel = new DorisViewModel();
            DorisUi ui = DorisUiProviderFactory.INSTANCE.createMobileUiProvider(
                    activity, viewModel, new ServiceContainer.Builder().build(), new RecordingOutput()).getUi();
            // The SSAI VOD session's answer holds a non-linear ad beside its breaks; the content plays
            // after the preroll.
            ExoDoris exoDoris = play(activity, ui, new SourceBuilder().setId("vod").setUrl(ssai.base() + "/vod/session")
                    .setYoSsaiProperties(new YoSsaiProperties.Builder().setYoVideoType(YoSsaiProperties.YoVideoType.VOD).build())
                    .setAdGlobalSettings(new AdGlobalSettings.Builder().setPauseAdsEnabled(enabled).build()), null);
            long deadline = System.currentTimeMillis() + 30_000;
            while (!ssai.hits().contains("breakEnd?break=pre") || !exoDoris.getExoPlayer().isPlaying()) {
                assertTrue("preroll not played: " + ssai.hits(), System.currentTimeMillis() < deadline);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(5);
            }
            View root = ui.getView();
            DorisNonLinearAdOverlayView overlay = find(root, DorisNonLinearAdOverlayView.class);
            View playPause = find(root, DorisPlaybackControlsView.class).findViewById(com.alletec.doris.custom.ui.R.id.button_play);

            // A tap on the picture brings the controls up; the play/pause button pauses.
            Screens.tap(ui.getPlayerView());
            Screens.tap(playPause);
            idle();
            assertFalse(exoDoris.getExoPlayer().getPlayWhenReady());
            assertEquals(enabled, overlay.getVisibility() == View.VISIBLE);
            if (enabled) {
                assertEquals(View.VISIBLE, find(overlay, ImageView.class).getVisibility());
                assertEquals(View.VISIBLE, find(overlay, TextView.class).getVisibility());
            }

            Screens.tap(playPause);
            idle();
            assertTrue(exoDoris.getExoPlayer().getPlayWhenReady());
            assertEquals(View.GONE, overlay.getVisibility());
            exoDoris.release();
            ssai.stop();
        }
    }

    /**
     * Builds an ExoDoris with the ad extensions of the UI's player view, joins it to the UI and plays the source
     * until it plays. With ad settings it plays without a surface: the audio-only stream renders no first frame,
     * so only then is the player's PREPARED (which hands the settings to the UI) sent on READY.
     */
    private ExoDoris play(Activity activity, DorisUi ui, SourceBuilder source, SurfaceView surfaceView) throws Exception {
        activity.setContentView(ui.getView());
        ExoDoris exoDoris = new ExoDorisBuilder(activity).setSurfaceView(surfaceView)
                .setPlayerExtensionProvider(new DorisExtensionProvider(ui.getPlayerView())).build();
        ui.getGlue().setPlayer(exoDoris);
        ui.setPlayer(exoDoris);
        exoDoris.setOutput(ui.getGlue());
        ui.load(source.build());
        runMainLooperUntil(() -> exoDoris.getExoPlayer().isPlaying());
        return exoDoris;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Track && name.equals(((Track) item).getName())) {
                return i;
            }
        }
        fail("no track " + name + " in the dialog");
        return -1;
    }

    private class RecordingOutput implements DorisOutput {
        @Override
        public void onViewEvent(DorisViewEvent event) {
            events.add(event);
        }

        @Override
        public void onPlayerEvent(DorisPlayerEvent event) {
        }

        @Override
        public void onAdEvent(DorisAdEvent event) {
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}

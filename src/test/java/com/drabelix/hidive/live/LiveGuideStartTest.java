/*
 * Exercises the Live TV section and the programme guide against the local backend server under
 * Robolectric. Each test opens the app through login into MainActivity, picks a section by menu
 * type through the drawer handler, waits for its lists, taps rows and follows the activities they
 * start. A started intent is checked either as a DetailActivity or by building VideoPlayerActivity
 * and reading the HLS playlist URL its ExoPlayer loaded. Waiting is done by polling: the main
 * looper is idled and the thread sleeps until a condition holds or a time limit passes, and rows
 * are scrolled into view and size-checked before each tap.
 */
package com.drabelix.hidive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.hidive.R;
import com.drabelix.hidive.Screens;
import com.drabelix.hidive.detail.ui.view.DetailActivity;
import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.di.DaggerApplication;
import com.drabelix.hidive.guide.ui.adapter.GuideDetailListAdapter;
import com.drabelix.hidive.guide.ui.view.GuideFragment;
import com.drabelix.hidive.live.ui.adapter.LiveListAdapter;
import com.drabelix.hidive.live.ui.view.LiveFragment;
import com.drabelix.hidive.global.ui.view.MainActivity;
import com.drabelix.hidive.login.ui.view.LoginActivity;
import com.drabelix.hidive.videoplayer.ui.view.VideoPlayerActivity;
import com.drabelix.hidive.videoplayer.ui.viewmodel.VideoPlayerViewModel;
import com.drabelix.smartexoplayer.SmartPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsManifest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Live channels and the TV guide of the older backend, from the app's start on the backend
 * stand-in (whose gateway answers only requests carrying the DMS configuration's InitObj).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveGuideStartTest {
    private static BackendServer backend;
    /**
     * Set in startApp for each test. waitFor reads its window to list the screen's texts when it
     * times out.
     */
    private MainActivity main;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Screens.stopBackend(backend);
    }

    @Before
    public void startApp() throws Exception {
        Screens.openApp(LoginActivity.class);
        // setup() takes the activity through create, start and resume before returning.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Picks the menu item of this type and returns the view of the section it shows. */
    private View openSection(MenuSmartItem.MenuSmartItemType type, Class<? extends Fragment> section) throws InterruptedException {
        // The drawer is driven by index into this list, so the index found here is the one passed
        // on.
        List<MenuSmartItem> menu = ((DaggerApplication) RuntimeEnvironment.getApplication()).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.get(i).getType() == type) {
                // The handler is called with a null item and the list index, since there is no
                // drawer view; it must return true.
                assertTrue(main.onDrawerItemSelected(null, i));
                // A one-element array lets the lambda pass the fragment it found out, as a
                // captured local must be effectively final.
                Fragment[] shown = new Fragment[1];
                // The wait ends only when the fragment in content is of the wanted class and has
                // created its view. An earlier section's fragment, or one whose view does not
                // exist yet, keeps it polling.
                waitFor(() -> section.isInstance(shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.content))
                        && shown[0].getView() != null);
                return shown[0].getView();
            }
        }
        // Reached only when no menu item has the wanted type.
        throw new AssertionError("no menu item " + type);
    }

    /** Opens the player a tap started and checks the end of the URL of the HLS playlist it has loaded. */
    private static void assertPlays(String stream, Intent intent) throws InterruptedException {
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The player screen is really built from the intent, so it loads the stream.
        ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerViewModel viewModel = Screens.field(screen.get(), "viewModel");
        SimpleExoPlayer[] player = new SimpleExoPlayer[1];
        // Walks private fields from the view model to its SmartPlayer and then to the ExoPlayer,
        // polling until track groups exist, that is, until the stream has loaded. The array
        // carries the ExoPlayer out of the lambda.
        Screens.waitUntil("the stream's tracks", () -> Screens.field(viewModel, "player") != null
                && (player[0] = Screens.field((SmartPlayer) Screens.field(viewModel, "player"), "player")) != null
                && player[0].getCurrentTrackGroups().length > 0);
        // The media playlist's base URI is the URL the player fetched, query included.
        String playlist = ((HlsManifest) player[0].getCurrentManifest()).mediaPlaylist.baseUri;
        // The screen is torn down before the check, so the player is released even when the check
        // fails.
        screen.pause().stop().destroy();
        // endsWith matches path and query together, so a plain live URL fails against an expected
        // "?epg=30100" ending, and the reverse.
        assertTrue(playlist, playlist.endsWith(stream));
    }

    @Test
    public void liveChannelsShowTheirCurrentProgrammeAndPlay() throws Exception {
        View root = openSection(MenuSmartItem.MenuSmartItemType.LIVETV, LiveFragment.class);

        waitFor(() -> Screens.withText(root, "Sky Harbor") != null);

        View row = Screens.row(Screens.withText(root, "Sky Harbor"));
        ProgressBar progress = row.findViewById(R.id.seekBar);
        assertNotNull(progress);
        // A value strictly between 0 and the maximum means the programme has begun and not yet
        // ended.
        assertTrue("half of the programme has run: " + progress.getProgress() + " of " + progress.getMax(),
                progress.getProgress() > 0 && progress.getProgress() < progress.getMax());
        // The progress layer's level must be above 0, so the fill is really drawn, not just the
        // progress value set.
        assertTrue("its coloured fill is drawn",
                ((LayerDrawable) progress.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress).getLevel() > 0);

        RecyclerView channels = root.findViewById(R.id.recycler_view);
        LiveListAdapter adapter = (LiveListAdapter) channels.getAdapter();
        // Waits until both channels have their guide item before tapping.
        waitFor(() -> adapter.getItemCount() == 2 && adapter.getGuideItem(0) != null && adapter.getGuideItem(1) != null);
        click(channels, 1);
        // Row 1 is the second channel, whose live playlist is live-302.
        assertPlays("/media/live-302/Japanese.m3u8", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void guidePlaysCatchUpFromItsDetailAndLiveInThePlayer() throws Exception {
        View root = openGuide();
        RecyclerView programmes = root.findViewById(R.id.recycler_view_detail);
        waitFor(() -> programmes.getAdapter().getItemCount() > 0);
        // Brings the first channel's logo row into view and checks its size; the row itself is not
        // used.
        shownRow(root.findViewById(R.id.recycler_view_logos), 0);
        GuideDetailListAdapter adapter = (GuideDetailListAdapter) programmes.getAdapter();

        // Programmes are found by title, so their order in the list does not matter.
        click(programmes, position(adapter, "Morning News"));
        Intent detail = nextDetail();
        LiveSmartMediaItem item = (LiveSmartMediaItem) detail.getSerializableExtra(main.getString(R.string.extra_media));
        assertEquals("Morning News", item.getCurrentProgram().getProgramTitle());
        // The catch-up link is told apart from the live one by its epg query parameter.
        assertTrue("the catch-up link", item.getCurrentProgram().getStreamUrl().contains("epg=30100"));

        // Its detail shows the programme's times and plays its link.
        DetailActivity programme = Screens.open(detail, DetailActivity.class);
        // Runs the detail's pending main-thread work so its times and play button are bound.
        shadowOf(Looper.getMainLooper()).idle();
        TextView start = programme.findViewById(R.id.left_time);
        assertTrue("the start time is shown", start.isShown() && start.getText().length() > 0);
        View play = programme.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, play.getVisibility());
        Screens.tap(play);
        // The detail plays the channel's stream with the programme's epg query attached.
        assertPlays("/media/live-301/Japanese.m3u8?epg=30100", Screens.nextScreen(programme));

        // The programme on air shows how much of it has run, and plays the channel's live stream.
        ProgressBar onAir = shownRow(programmes, position(adapter, "Sky Harbor")).findViewById(R.id.seek_bar);
        assertTrue("partly run: " + onAir.getProgress() + " of " + onAir.getMax(),
                onAir.getProgress() > 0 && onAir.getProgress() < onAir.getMax());
        click(programmes, position(adapter, "Sky Harbor"));
        // Tapping the programme on air goes straight to the player with the plain live URL, with
        // no detail screen in between.
        assertPlays("/media/live-301/Japanese.m3u8", shadowOf(main).getNextStartedActivity());

        // Back from the detail and the player, the programme tapped first opens again.
        click(programmes, position(adapter, "Morning News"));
        // nextDetail fails unless a DetailActivity is started again after the detail and the
        // player above.
        nextDetail();
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void tabletGuideShowsTheProgrammesBesideTheChannels() throws Exception {
        View root = openGuide();
        RecyclerView channels = root.findViewById(R.id.recycler_view);
        RecyclerView programmes = root.findViewById(R.id.recycler_view_detail);
        GuideDetailListAdapter adapter = (GuideDetailListAdapter) programmes.getAdapter();
        waitFor(() -> programmes.isShown() && adapter.getItemCount() > 0);
        int[] list = new int[2];
        int[] beside = new int[2];
        channels.getLocationInWindow(list);
        programmes.getLocationInWindow(beside);
        // The programmes' left edge in window coordinates must be at or beyond the channels' right
        // edge. For example, channels at x 0 and 320 px wide need the programmes at x 320 or more.
        assertTrue("the programmes start at " + beside[0] + " px, right of the channels' end at " + (list[0] + channels.getWidth()),
                beside[0] >= list[0] + channels.getWidth() && channels.isShown());
        assertFalse("the loading spinner is hidden", root.findViewById(R.id.progress).isShown());

        // Tapping the second channel reloads the programmes; the wait holds until its first
        // programme, "Cartoons", is listed.
        click(channels, 1);
        waitFor(() -> adapter.getItemCount() > 0 && "Cartoons".equals(adapter.getItem(0).getProgramTitle()));
        click(programmes, 0);
        nextDetail();
    }

    /** A programme's times are the backend's whatever the device's time zone. */
    @Test
    public void guideTimesHoldInTheDevicesTimeZone() throws Exception {
        // The default zone is saved and restored in finally, so later tests in the same JVM keep
        // the earlier zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            RecyclerView programmes = openGuide().findViewById(R.id.recycler_view_detail);
            waitFor(() -> programmes.getAdapter().getItemCount() > 0);
            GuideDetailListAdapter adapter = (GuideDetailListAdapter) programmes.getAdapter();
            long start = adapter.getItem(position(adapter, "Sky Harbor")).getStartDate().getTime();
            // The start must fall within 10 minutes either side of 30 minutes ago. Reading the
            // backend's times in the device's zone would move them by hours and fail.
            assertEquals("began half an hour ago", System.currentTimeMillis() - 30 * 60_000, start, 10 * 60_000);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A touch on a row's progress bar, on Live TV and in the guide, opens the row and leaves the bar as it was. */
    @Test
    public void aTouchOnTheProgressBarOfARowOpensTheRow() throws Exception {
        View live = openSection(MenuSmartItem.MenuSmartItemType.LIVETV, LiveFragment.class);
        waitFor(() -> Screens.withText(live, "Sky Harbor") != null);
        Screens.waitForQuietBackend();
        // The first Live TV row belongs to the channel whose live playlist is live-301.
        touchBar(shownRow(live.findViewById(R.id.recycler_view), 0).findViewById(R.id.seekBar));
        assertPlays("/media/live-301/Japanese.m3u8", shadowOf(main).getNextStartedActivity());

        RecyclerView programmes = openGuide().findViewById(R.id.recycler_view_detail);
        waitFor(() -> programmes.getAdapter().getItemCount() > 0);
        Screens.waitForQuietBackend();
        touchBar(shownRow(programmes, position((GuideDetailListAdapter) programmes.getAdapter(), "Sky Harbor")).findViewById(R.id.seek_bar));
        assertPlays("/media/live-301/Japanese.m3u8", shadowOf(main).getNextStartedActivity());
    }

    private static void touchBar(ProgressBar bar) {
        // A tap on the bar must open the row and leave its progress unchanged, rather than seek.
        int progress = bar.getProgress();
        Screens.tap(bar);
        assertEquals("the bar is as it was", progress, bar.getProgress());
    }

    /** Opens the guide and taps its first channel. */
    private View openGuide() throws InterruptedException {
        View root = openSection(MenuSmartItem.MenuSmartItemType.EPG, GuideFragment.class);
        RecyclerView channels = root.findViewById(R.id.recycler_view);
        // At least two channels are needed, since the tablet test later taps index 1.
        waitFor(() -> channels.getAdapter().getItemCount() > 1);
        click(channels, 0);
        return root;
    }

    /** Waits for the programme detail screen that a tap started and returns its intent. */
    private Intent nextDetail() throws InterruptedException {
        Intent[] detail = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent it returns, so each poll sees
        // the next start only once.
        waitFor(() -> (detail[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(DetailActivity.class.getName(), detail[0].getComponent().getClassName());
        return detail[0];
    }

    /**
     * Returns the first row whose programme title matches, and fails if there is none.
     */
    private static int position(GuideDetailListAdapter adapter, String title) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (title.equals(adapter.getItem(i).getProgramTitle())) {
                return i;
            }
        }
        throw new AssertionError("no programme " + title);
    }

    /** Scrolls the list to the row and returns it, sized to its content among the others. */
    private static View shownRow(RecyclerView list, int position) throws InterruptedException {
        // scrollToPosition only asks for a layout, so the row is looked up after the wait below.
        list.scrollToPosition(position);
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        // Polls until no layout is pending, no animation is running and a holder is bound at that
        // adapter position.
        Screens.waitUntil("row " + position + " laid out", () -> !list.isLayoutRequested() && !list.isAnimating()
                && (row[0] = list.findViewHolderForAdapterPosition(position)) != null);
        View item = row[0].itemView;
        // The row must have a size and be shorter than the list. An unmeasured row, or one
        // stretched to the list's full height, fails here.
        assertTrue("row " + position + " is " + item.getWidth() + "x" + item.getHeight() + " px in a list of " + list.getHeight(),
                item.getWidth() > 0 && item.getHeight() > 0 && item.getHeight() < list.getHeight());
        return item;
    }

    private static void click(RecyclerView list, int position) throws InterruptedException {
        // Waits for backend calls to settle before finding and tapping the row.
        Screens.waitForQuietBackend();
        Screens.tap(shownRow(list, position));
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 20-second limit for the whole wait.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; the screen shows " + Screens.texts(main.getWindow().getDecorView()), System.currentTimeMillis() < deadline);
            // Idling runs work posted to the main thread, and the sleep gives background threads
            // time before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

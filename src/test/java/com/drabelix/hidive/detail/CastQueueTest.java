package com.drabelix.hidive.detail;

import static com.drabelix.hidive.Screens.nextScreen;
import static com.drabelix.hidive.Screens.openApp;
import static com.drabelix.hidive.Screens.waitUntil;
import static com.drabelix.hidive.Screens.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.drabelix.androidcore.chromecast.ChromecastMediaHandler;
import com.drabelix.androidcore.chromecast.ChromecastMediaItem;
import com.drabelix.androidcore.chromecast.ChromecastMediaItemBuilder;
import com.drabelix.androidcore.chromecast.ChromecastPresenter;
import com.drabelix.androidcore.chromecast.ExpandedControlsActivity;
import com.drabelix.hidive.R;
import com.drabelix.hidive.Screens;
import com.drabelix.hidive.databinding.ActivityDetailBinding;
import com.drabelix.hidive.detail.ui.view.DetailActivity;
import com.drabelix.hidive.detail.utils.ChromecastQueueHandler;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.util.MediaType;
import com.drabelix.hidive.login.ui.view.LoginActivity;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.internal.zzar;
import com.google.android.gms.common.api.PendingResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.backend.BackendServer;
import stubs.cast.CastDeviceSession;

/** A show played from its detail while a cast device is connected, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CastQueueTest {
    private static BackendServer backend;
    private CastDeviceSession device;
    private ActivityController<DetailActivity> screen;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Screens.stopBackend(backend);
    }

    @After
    public void disconnect() {
        // Ends the device session through the same shared listener that started it in
        // detailWithDevice.
        ChromecastPresenter.getInstance().getSessionManagerListener().onSessionEnded(device, 0);
    }

    /**
     * Sky Harbor's detail as the dashboard opens it (being watched at episode 2 with the given
     * progress, else not yet watched), its episodes listed, and the cast device connected as the
     * framework connects one.
     */
    private DetailActivity detailWithDevice(Integer episode2Progress) throws Exception {
        openApp(LoginActivity.class);
        ShowSmartMediaItem item = new ShowSmartMediaItem();
        item.setId("101");
        item.setType(MediaType.Show.getType());
        item.setName("Sky Harbor");
        item.setShowName("Sky Harbor");
        // Only with a progress does the item name episode 5002 as being watched, together with
        // that progress.
        if (episode2Progress != null) {
            item.setWatchingEpisodeName("5002");
            item.setWatchingEpisodeProgress(episode2Progress);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.extra_media), item);
        // setup() drives the activity through create, start and resume before the test uses it.
        screen = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        DetailActivity detail = screen.get();
        String first = detail.getString(R.string.number_title, "1", "Departure");
        // Waiting for episode 1's title ensures the episode list has loaded before the device
        // connects.
        waitUntil("the episodes", () -> withText(detail, first) != null);

        device = new CastDeviceSession(detail);
        // The session start is reported through the presenter's listener, as the framework would
        // report it.
        ChromecastPresenter.getInstance().getSessionManagerListener().onSessionStarted(device, "session");
        return detail;
    }

    /** Waits for the queue the device was asked to play; the cast controls open, not the local player. */
    private List<MediaQueueItem> queueOnDevice(DetailActivity detail) throws Exception {
        waitUntil("the queue on the device", () -> !device.getPlayer().getQueue().isEmpty());
        // The next started activity must be the expanded controls, which shows playback went to
        // the device and not to a local player.
        assertEquals(ExpandedControlsActivity.class.getName(), nextScreen(detail).getComponent().getClassName());
        return device.getPlayer().getQueue();
    }

    @Test
    public void tappedEpisodeQueuesTheSeasonOnTheDeviceFromThatEpisode() throws Exception {
        DetailActivity detail = detailWithDevice(null);

        // The row is the parent of episode 2's title, and the tap goes to its thumbnail.
        View row = (View) withText(detail, detail.getString(R.string.number_title, "2", "Crosswinds")).getParent();
        Screens.tap(row.findViewById(R.id.thumbnail_layout));
        List<MediaQueueItem> queue = queueOnDevice(detail);

        // The queue holds episode 2's media v5002 and then v5003, and the device starts at index
        // 0, the tapped episode.
        assertEquals(2, queue.size());
        assertEquals(0, device.getPlayer().getCurrentIndex());
        assertEquals(backend.getBaseUrl() + "/media/v5002/Japanese.m3u8", queue.get(0).getMedia().getContentId());
        assertEquals(backend.getBaseUrl() + "/media/v5003/Japanese.m3u8", queue.get(1).getMedia().getContentId());
        // Japanese audio: the first episode starts with its captions on.
        MediaTrack captions = queue.get(0).getMedia().getMediaTracks().get((int) queue.get(0).getActiveTrackIds()[0]);
        assertEquals("English Subtitles", captions.getName());
        assertEquals(MediaTrack.SUBTYPE_SUBTITLES, captions.getSubtype());
        // The second episode starts with no active tracks.
        assertArrayEquals(new long[0], queue.get(1).getActiveTrackIds());
    }

    /** The media handler asked for before the device connects plays on the device once it connects. */
    @Test
    public void handlerAskedForBeforeTheDeviceConnectsQueuesOnIt() throws Exception {
        // The handler is created while no session is connected yet.
        ChromecastPresenter.getInstance().getMediaHandler();
        DetailActivity detail = detailWithDevice(null);

        View row = (View) withText(detail, detail.getString(R.string.number_title, "2", "Crosswinds")).getParent();
        Screens.tap(row.findViewById(R.id.thumbnail_layout));

        assertEquals(2, queueOnDevice(detail).size());
    }

    /** A show being watched (continue watching hands over the episode's id and progress) resumes on the device. */
    @Test
    public void watchedShowResumesItsEpisodeOnTheDevice() throws Exception {
        // Progress 300 is handed over for episode 5002.
        DetailActivity detail = detailWithDevice(300);

        // The play button is the fab taken from the screen's data binding.
        Screens.tap(((ActivityDetailBinding) DataBindingUtil.getBinding(detail.findViewById(R.id.root_view))).fab);
        List<MediaQueueItem> queue = queueOnDevice(detail);

        assertEquals(2, queue.size());
        assertEquals(backend.getBaseUrl() + "/media/v5002/Japanese.m3u8", queue.get(0).getMedia().getContentId());
        // Only the watched episode resumes at 300; the next one starts from 0.
        assertEquals(300.0, queue.get(0).getStartTime(), 0.0);
        assertEquals(0.0, queue.get(1).getStartTime(), 0.0);
    }

    /** A screen closed while the device stays connected is kept neither by the shared presenter nor by its handler. */
    @Test
    public void closedScreenIsNotKeptWhileCasting() throws Exception {
        DetailActivity detail = detailWithDevice(null);
        // The screen is destroyed while the device session stays started.
        screen.pause().stop().destroy();
        ChromecastPresenter presenter = ChromecastPresenter.getInstance();

        // Neither the presenter's context nor its handler's may still be the destroyed activity,
        // and the presenter's media route menu item is gone.
        assertNotSame(detail, Screens.field(presenter, "context"));
        assertNull(Screens.field(presenter, "mediaRouteMenuItem"));
        assertNotSame(detail, Screens.field(presenter.getMediaHandler(), "context"));
    }

    /** A queue played again, from a given index, holds only the new list and starts at that index of it. */
    @Test
    public void queuePlayedAgainHoldsOnlyTheNewList() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        device = new CastDeviceSession(activity);
        ChromecastMediaHandler.MediaQueue queue = new ChromecastMediaHandler(device, activity).createMediaQueue();
        // The second play with index 1 replaces the first list, so the device holds c and d, and d
        // is current.
        queue.play(items("a", "b"));
        queue.play(items("c", "d"), 1);

        assertEquals(2, device.getPlayer().getQueue().size());
        assertEquals("d", device.getPlayer().getCurrentItem().getMedia().getContentId());
    }

    /** A queue played from a list the caller cannot change takes added items and leaves that list alone. */
    @Test
    public void queuePlayedFromAFixedListTakesAddedItems() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        device = new CastDeviceSession(activity);
        ChromecastMediaHandler handler = new ChromecastMediaHandler(device, activity);
        List<ChromecastMediaItem> list = items("a");
        // The queue is played from an unmodifiable list and then given an extra item. The caller's
        // list still having one entry shows the item was added elsewhere.
        handler.createMediaQueue().play(Collections.unmodifiableList(list));
        handler.getMediaQueue().add(items("b").get(0));
        handler.createMediaQueue();

        assertEquals(1, list.size());
    }

    /** A handler given a session that has not connected yet (no media client) plays nothing. */
    @Test
    public void handlerWithASessionNotYetConnectedPlaysNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The session's remaining arguments are null, so it has no media client.
        CastSession session = new CastSession(activity, "stand-in", "stand-in-session", null, null, null);

        // play reports false because nothing can be sent to the device.
        assertFalse(new ChromecastMediaHandler(session, activity).play(items("a").get(0)));
    }

    /** An item added while the device is paused on its queue joins the device's queue. */
    @Test
    public void itemAddedWhileTheDeviceIsPausedReachesIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<MediaQueueItem> appended = new ArrayList<>();
        // A media client that always reports the paused state and records every appended item
        // instead of sending it.
        RemoteMediaClient paused = new RemoteMediaClient(new zzar(null)) {
            @Override
            public MediaStatus getMediaStatus() {
                return new MediaStatus.Builder().setPlayerState(MediaStatus.PLAYER_STATE_PAUSED).build();
            }

            @Override
            public PendingResult<MediaChannelResult> queueAppendItem(MediaQueueItem item, JSONObject customData) {
                appended.add(item);
                return null;
            }
        };
        device = new CastDeviceSession(activity) {
            @Override
            public RemoteMediaClient getRemoteMediaClient() {
                return paused;
            }
        };
        // A fresh queue on the paused device receives one added item, which must reach
        // queueAppendItem.
        new ChromecastMediaHandler(device, activity).createMediaQueue().add(items("b").get(0));

        assertEquals(1, appended.size());
    }

    /** A queue whose session has ended reports that nothing plays. */
    @Test
    public void queueOfAnEndedSessionPlaysNothing() {
        device = new CastDeviceSession(Robolectric.setupActivity(Activity.class));
        // The queue comes from the presenter's handler while the session is started, and the
        // session is ended afterwards.
        ChromecastPresenter.getInstance().getSessionManagerListener().onSessionStarted(device, "session");
        ChromecastMediaHandler.MediaQueue queue = ChromecastPresenter.getInstance().getMediaHandler().createMediaQueue();
        ChromecastPresenter.getInstance().getSessionManagerListener().onSessionEnded(device, 0);

        assertFalse(queue.isPlaying());
    }

    /** A handler released before the device's first status update opens no controls. */
    @Test
    public void handlerReleasedBeforeTheFirstStatusUpdateOpensNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        device = new CastDeviceSession(activity);
        ChromecastMediaHandler handler = new ChromecastMediaHandler(device, activity);
        // release comes before the looper is idled, so the device's first status update is handled
        // only after the handler is released.
        handler.createMediaQueue().play(items("a"));
        handler.release();
        shadowOf(Looper.getMainLooper()).idle();

        // No activity started means the expanded controls were not opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Each URL becomes the item's content id, as the assertion on "d" relies on, and every item is
     * given the HLS content type.
     */
    private static List<ChromecastMediaItem> items(String... urls) {
        List<ChromecastMediaItem> items = new ArrayList<>();
        for (String url : urls) {
            items.add(new ChromecastMediaItemBuilder().setUrlMedia(url).setContentType("application/x-mpegurl").build());
        }
        return items;
    }

    /** An episode of a season other than the one being watched queues its own season from it. */
    @Test
    public void episodeOfAnotherSeasonQueuesItsSeason() throws Exception {
        DetailActivity detail = detailWithDevice(300);
        ShowSmartMediaItem show = Screens.field(detail, "mediaItem");
        // The queue handler is asked directly for season 2's episode 1 of the screen's show, even
        // though the show is being watched at episode 5002.
        ChromecastQueueHandler.getInstance().init(detail);
        ChromecastQueueHandler.getInstance().getVideoModelForChromecast(detail, show,
                show.getSeasons().getByNumber(2).getEpisodes().getByNumber(1));
        List<MediaQueueItem> queue = queueOnDevice(detail);

        // Season 2's queue holds v5004 and then v5005, not episodes of the season being watched.
        assertEquals(2, queue.size());
        assertEquals(backend.getBaseUrl() + "/media/v5004/Japanese.m3u8", queue.get(0).getMedia().getContentId());
        assertEquals(backend.getBaseUrl() + "/media/v5005/Japanese.m3u8", queue.get(1).getMedia().getContentId());
    }
}

package com.drabelix.hidive.detail;

import static com.drabelix.hidive.Screens.field;
import static com.drabelix.hidive.Screens.openApp;
import static com.drabelix.hidive.Screens.waitUntil;
import static com.drabelix.hidive.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.drabelix.hidive.R;
import com.drabelix.hidive.Screens;
import com.drabelix.hidive.detail.ui.view.DetailActivity;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.watchlist.WatchlistSmartItem;
import com.drabelix.hidive.global.util.MediaType;
import com.drabelix.hidive.global.util.persistence.WatchlistPersistence;
import com.drabelix.hidive.login.SignInTest;
import com.drabelix.hidive.login.ui.view.LoginActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.backend.BackendServer;

/** The title detail and its queue options, from the app's start on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DetailStartTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        // Besides stopping the server, this clears the URL properties and Retrofit's callback
        // executor that were set at start.
        Screens.stopBackend(backend);
    }

    /** A title as the dashboard hands it to the detail screen. */
    static DetailActivity openDetail(String id, String name) {
        // The item carries the show type from MediaType and the same name as title and show name,
        // placed under the extra key from the string resource.
        ShowSmartMediaItem item = new ShowSmartMediaItem();
        item.setId(id);
        item.setType(MediaType.Show.getType());
        item.setName(name);
        item.setShowName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.extra_media), item);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /** A guest's "add to queue" keeps the title in the local watchlist. */
    @Test
    public void guestAddsTitleToLocalWatchlist() throws Exception {
        // The app start runs through splash to login, so the app's start-up state exists before
        // the detail opens without signing in.
        openApp(LoginActivity.class);
        DetailActivity detail = openDetail("102", "Noodle Shop Detectives");

        // A guest's detail shows no queue button (DetailModelMapper shows it to signed-in users).
        detail.openDetailOptionsFragment();
        // Idling commits the fragment transaction, so the holder has the options fragment before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment options = detail.getSupportFragmentManager().findFragmentById(R.id.detailOptionsFragmentHolder);
        List<View> buttons = new ArrayList<>();
        // Every view with a click listener is collected, hidden ones included; exactly one is
        // expected for a guest.
        clickable(options.getView(), buttons);
        assertEquals(1, buttons.size());
        Screens.tap(buttons.get(0));
        shadowOf(Looper.getMainLooper()).idle();

        // A new WatchlistPersistence reads the stored watchlist, so the check sees what the tap
        // saved.
        List<WatchlistSmartItem> watchlist = new WatchlistPersistence().getUsersWatchlist();
        assertEquals(1, watchlist.size());
        assertEquals("102", watchlist.get(0).getMediaId());
    }

    /** A signed-in user's "add to queue" goes to the server's queue; the queue button then removes it. */
    @Test
    public void signedInUserAddsTitleToQueueAndRemovesIt() throws Exception {
        // Signs in as Ann through SignInTest's helpers, whose account the queue key below refers
        // to.
        SignInTest.pick(SignInTest.signInAnn(), "Ann");
        DetailActivity detail = openDetail("101", "Sky Harbor");
        String first = detail.getString(R.string.number_title, "1", "Departure");
        waitUntil("the episodes", () -> withText(detail, first) != null);
        ImageView queueButton = detail.findViewById(R.id.add_to);
        // Read once by reflection; the later checks read this same map object after each tap.
        Map<String, Set<Integer>> queues = field(backend, "queues");

        // The first tap opens the queue options, and the second picks the add entry.
        Screens.tap(queueButton);
        Screens.tap(withText(detail, detail.getString(R.string.button_add_to_queue)));
        // The button's drawable switches to remove_from once the server has taken the title.
        waitUntil("the title shown as queued", () -> shown(queueButton) == R.drawable.remove_from);
        assertTrue(queues.get("user:1001").contains(101));

        Screens.tap(queueButton);
        waitUntil("the title shown as not queued", () -> shown(queueButton) == R.drawable.add_to);
        assertFalse(queues.get("user:1001").contains(101));
    }

    private static int shown(ImageView image) {
        // Returns the resource id the drawable was created from, or 0 when the view has none, so
        // it can be compared with R.drawable ids.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Depth-first, so the found list follows the order of the view tree.
     */
    private static void clickable(View view, List<View> found) {
        if (view.hasOnClickListeners()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickable(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** On a tablet (a 600 x 960 dp screen), two episodes a row. */
    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp")
    public void titleDetailListsEpisodesOfTheFirstSeason() throws Exception {
        openApp(LoginActivity.class);
        DetailActivity detail = openDetail("101", "Sky Harbor");

        String first = detail.getString(R.string.number_title, "1", "Departure");
        waitUntil("the episodes", () -> withText(detail, first) != null);

        View second = withText(detail, detail.getString(R.string.number_title, "2", "Crosswinds"));
        // Equal window y positions and a larger x for the second episode mean both sit in one row,
        // side by side.
        int[] firstAt = new int[2];
        int[] secondAt = new int[2];
        withText(detail, first).getLocationInWindow(firstAt);
        second.getLocationInWindow(secondAt);
        assertEquals("the second episode beside the first", firstAt[1], secondAt[1]);
        assertTrue(secondAt[0] > firstAt[0]);
        assertNotNull(withText(detail, detail.getString(R.string.number_title, "3", "The Lighthouse")));
        // Only the first season's episodes are listed.
        assertNull("season 2's episode is not listed with season 1",
                withText(detail, detail.getString(R.string.number_title, "1", "Return")));

        // A related title opens its own detail.
        Screens.tap(((TabLayout) detail.findViewById(R.id.tabs)).getTabAt(1).view);
        waitUntil("the related titles", () -> withText(detail, "Iron Relay") != null);
        Screens.tap(withText(detail, "Iron Relay"));
        Intent next = Screens.nextScreen(detail);
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        // The started detail receives the related title's item under the same extra key, here id
        // "104".
        assertEquals("104", ((SmartMediaItem) next.getSerializableExtra(detail.getString(R.string.extra_media))).getId());
    }
}

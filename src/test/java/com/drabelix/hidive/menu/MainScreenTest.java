/*
 * Robolectric tests that drive MainActivity the way a user would. Each test reaches the main
 * screen by signing in through SignInTest's helpers and Screens.open. It then finds views by their
 * text or content description and taps them, and it polls with waitUntil or idles the main looper
 * until the awaited view appears. openSection chains the helpers: openDrawer taps the toolbar's
 * menu button, menuEntry scrolls the drawer list to a label, and settleDrawer runs the slide to
 * its end. All tests share one BackendServer, so a test that changes its data, such as a watch
 * mark, removes the change before it ends.
 */
package com.drabelix.hidive.menu;

import static com.drabelix.hidive.Screens.field;
import static com.drabelix.hidive.Screens.nextScreen;
import static com.drabelix.hidive.Screens.open;
import static com.drabelix.hidive.Screens.tap;
import static com.drabelix.hidive.Screens.texts;
import static com.drabelix.hidive.Screens.waitUntil;
import static com.drabelix.hidive.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.hidive.R;
import com.drabelix.hidive.Screens;
import com.drabelix.hidive.databinding.ActivityDetailBinding;
import com.drabelix.hidive.detail.ui.view.DetailActivity;
import com.drabelix.hidive.genres.ui.GenreListActivity;
import com.drabelix.hidive.global.api.kalturaTvinci.smartMapper.SmartMenuItemMapper;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.ui.view.MainActivity;
import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.hidive.login.SignInTest;
import com.drabelix.hidive.login.ui.view.LoginActivity;
import com.drabelix.hidive.settings.ui.view.SettingsFragment;
import com.drabelix.hidive.videoplayer.ui.view.VideoPlayerActivity;
import com.drabelix.smartexoplayer.SmartPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.backend.BackendServer;

/**
 * The main screen of a signed-in user on the backend stand-in's data: the drawer menu and the
 * subtitle colour, the dashboard and a watched title's resume, a genre's titles, search, and settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainScreenTest {
    /**
     * One instance serves every test in the class. It starts before the first test and stops after
     * the last, so anything a test puts into it stays there for later tests unless that test takes
     * it out.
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
     * Signs in as Ann and opens the MainActivity named by the screen that SignInTest.pick gives
     * for her sign-in.
     */
    private static MainActivity signedIn() throws InterruptedException {
        return open(SignInTest.pick(SignInTest.signInAnn(), "Ann"), MainActivity.class);
    }

    private static void waitForText(MainActivity main, String text) throws InterruptedException {
        // The wait's message lists the texts currently on screen, so a timeout shows what was
        // there instead of the awaited text.
        waitUntil(text + " in " + texts(main.getWindow().getDecorView()), () -> withText(main, text) != null);
    }

    /**
     * Lets the drawer slide to its end. On a device the window's frames run the slide; here nothing
     * draws the window, so this runs the frames' scroll step itself.
     */
    private static void settleDrawer(MainActivity main, boolean open) throws InterruptedException {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        waitUntil("the drawer " + (open ? "open" : "closed"), () -> {
            // Each poll moves the drawer's scroller one step, because without these calls the
            // slide never advances.
            drawer.computeScroll();
            // For closing, the wait lasts until no part of the drawer is visible, not just until
            // it stops counting as open.
            return open ? drawer.isDrawerOpen(GravityCompat.START) : !drawer.isDrawerVisible(GravityCompat.START);
        });
        drawer.computeScroll(); // the next frame sets the content's dimming to the drawer's end place
    }

    /** Opens the drawer as a user does: a tap on the menu button of the section's toolbar. */
    public static void openDrawer(MainActivity main) throws InterruptedException {
        // The whole content tree is searched, and only a shown Toolbar counts, so a toolbar that
        // is in the tree but hidden is skipped.
        Toolbar toolbar = shownToolbar(main.findViewById(R.id.content));
        assertNotNull("the section's toolbar", toolbar);
        // The first ImageButton child is taken as the menu button. The toolbar's navigation button
        // is an ImageButton, and its action buttons are reached in other ways in this class.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                tap(toolbar.getChildAt(i));
                settleDrawer(main, true);
                return;
            }
        }
        throw new AssertionError("no menu button in the toolbar");
    }

    /**
     * Searches depth-first in child order and returns the first Toolbar that is shown, or null if
     * there is none. A Toolbar that is hidden is still a ViewGroup, so its children are searched
     * too.
     */
    private static Toolbar shownToolbar(View view) {
        if (view instanceof Toolbar && view.isShown()) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = shownToolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The drawer entry with this label, scrolled into view. */
    private static View menuEntry(MainActivity main, String label) throws InterruptedException {
        RecyclerView drawer = main.findViewById(R.id.drawerList);
        // Waits until the adapter has at least one entry, because the scroll loop below would end
        // at once on an empty list.
        waitUntil("the menu", () -> drawer.getAdapter().getItemCount() > 0);
        // RecyclerView binds only the rows that fit on screen. The loop therefore scrolls to each
        // position in turn and idles the looper so the layout runs, stopping once a bound row
        // holds the label. For example, with 12 entries and the label at position 9, it stops as
        // soon as a scroll brings row 9 into view. If the label is absent, the loop ends after the
        // last position.
        for (int i = 0; i < drawer.getAdapter().getItemCount() && Screens.withText(drawer, label) == null; i++) {
            drawer.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View entry = Screens.withText(drawer, label);
        assertNotNull("the menu entry " + label + " in " + texts(drawer), entry);
        return entry;
    }

    /** Opens the drawer entry with this label. */
    private static void openSection(MainActivity main, String label) throws InterruptedException {
        openDrawer(main);
        View entry = menuEntry(main, label);
        // Guards against a row that has no size or that fills the whole list, which the tap and
        // the layout checks would otherwise hide.
        assertTrue("a drawer row is sized to its entry", shownRow(entry));
        tap(entry);
        settleDrawer(main, false);
    }

    @Test
    public void drawerMenuOpensSectionsAndPicksSubtitleColour() throws Exception {
        // Signs in as Bob through the sign-in screen itself rather than signedIn(), so the
        // drawer's header has to show Bob's address.
        LoginActivity login = Screens.openApp(LoginActivity.class);
        SignInTest.type(login, "bob@example.com", "secret2");
        MainActivity main = open(nextScreen(login), MainActivity.class);
        // menuEntry fails when a label is missing, so this loop checks that all six entries are
        // present.
        for (String label : new String[]{"Home", "Genres", "Categories", "Live TV", "TV Guide", "Settings"}) {
            menuEntry(main, label);
        }
        assertEquals("bob@example.com", ((TextView) main.findViewById(R.id.email)).getText().toString());
        // The colour label is the resource text, then a space, then the colour's name. Bob's
        // stored choice shows as Cyan.
        String subtitles = main.getString(R.string.subtitles_drawer_text) + " ";
        assertEquals(subtitles + "Cyan", ((TextView) main.findViewById(R.id.subtitle_color_text)).getText().toString());

        openSection(main, "Settings");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SettingsFragment);

        openDrawer(main);
        // Opens the colour picker from the open drawer. The next line taps Yellow in the dialog
        // that Robolectric saw shown last.
        tap(main.findViewById(R.id.subtitle_color_pick));
        tap(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yellow"));
        TextView colour = main.findViewById(R.id.subtitle_color_text);
        waitUntil("the new colour in the menu", () -> colour.getText().toString().equals(subtitles + "Yellow"));

        // The backend keeps it: the next start's profile refresh brings it back.
        Thread.sleep(300);
        // Opening MainActivity again refreshes the profile from the backend. The assertion checks
        // that the refreshed preferred colour is the value 2 that the pick left stored there.
        Screens.openApp(MainActivity.class);
        assertEquals(Integer.valueOf(2), CurrentUser.getSentai().getPreferredSubtitleColor());
    }

    /** An entry of a submenu of the older backend takes the icon and type its own URL names. */
    @Test
    public void olderBackendSubmenuEntryKeepsItsOwnIconAndType() {
        // Gson's default lenient parsing accepts the unquoted names. Each entry's URL is itself a
        // JSON string that holds an Icon and a Type: the parent is Category, and the child is
        // LiveTV.
        com.drabelix.kalturaapi.data.MenuItem[] menu = new Gson().fromJson("[{ID:1,Name:'Browse',URL:\"{Icon:'Category',"
                + "Type:'Category_2_3'}\",Children:[{ID:2,Name:'Live',URL:\"{Icon:'LiveTV',Type:'LiveTV'}\"}]}]",
                com.drabelix.kalturaapi.data.MenuItem[].class);
        // Maps the whole tree, then takes the first top-level entry's first child.
        MenuSmartItem live = SmartMenuItemMapper.fromMenuItems(Arrays.asList(menu)).get(0).getChildren().get(0);

        // LIVETV comes from the child's own URL. Had the child taken the parent's values, it would
        // read as Category.
        assertEquals(MenuSmartItem.MenuSmartItemIcon.LIVETV, live.getIcon());
        assertEquals(MenuSmartItem.MenuSmartItemType.LIVETV, live.getType());
    }

    @Test
    public void dashboardShowsRowsOfTitles() throws Exception {
        MainActivity main = signedIn();

        // Once one title is shown, the second is checked without a further wait.
        waitForText(main, "Sky Harbor");
        assertNotNull(withText(main, "Noodle Shop Detectives"));
    }

    /** A title left part-way (the app marked 43 805 ms into episode 2) resumes there after a fresh start. */
    @Test
    public void watchedTitleResumesWhereItWasLeft() throws Exception {
        // A watch mark shaped like the ones the backend stores: 43 805 ms into the video, with the
        // status Watching.
        JsonObject mark = new JsonObject();
        mark.addProperty("Id", "w-resume");
        mark.addProperty("CurrentTime", 43805);
        mark.addProperty("Status", "Watching");
        // Screens.field reads the backend's private marks map. It is keyed by user and then by
        // video id.
        Map<String, Map<String, JsonObject>> marks = field(backend, "marks");
        // The mark is placed for user 1001 under v5002 before sign-in, so the main screen loads
        // with the title already part-watched.
        marks.computeIfAbsent("user:1001", user -> new ConcurrentHashMap<>()).put("v5002", mark);
        MainActivity main = signedIn();
        waitForText(main, "Sky Harbor");
        Screens.waitForQuietBackend();

        tap(withText(main, "Sky Harbor"));
        DetailActivity detail = open(shadowOf(main).getNextStartedActivity(), DetailActivity.class);
        // The episode row's text comes from number_title with "2" and "Crosswinds", so the wait
        // holds until episode 2 is listed.
        waitUntil("the episodes", () -> withText(detail, detail.getString(R.string.number_title, "2", "Crosswinds")) != null);
        // The play button is the fab of the detail screen's data binding, which DataBindingUtil
        // reaches through the root view.
        tap(((ActivityDetailBinding) DataBindingUtil.getBinding(detail.findViewById(R.id.root_view))).fab);
        VideoPlayerActivity video = open(nextScreen(detail), VideoPlayerActivity.class);
        // The player sits two private fields deep: the activity's viewModel, then its player.
        SmartPlayer smartPlayer = field(field(video, "viewModel"), "player");
        // A duration above zero shows that the stream's length is known, so a seek to the mark can
        // have taken effect.
        waitUntil("the stream", () -> smartPlayer != null && ((SimpleExoPlayer) field(smartPlayer, "player")).getDuration() > 0);
        SimpleExoPlayer player = field(smartPlayer, "player");
        // The 43 000 to 60 000 ms window accepts 43 805 plus some playback that has run since, and
        // it rejects a start from zero.
        waitUntil("the resume position, not " + player.getCurrentPosition(),
                () -> player.getCurrentPosition() >= 43_000 && player.getCurrentPosition() < 60_000);
        // The backend is shared across the class, so the mark is removed for the later tests.
        marks.get("user:1001").remove("v5002");
        video.finish();
    }

    @Test
    public void genreOpensItsTitles() throws Exception {
        MainActivity main = signedIn();
        openSection(main, "Genres");
        waitForText(main, "Action");

        tap(withText(main, "Action"));
        // Robolectric records the intent that the tap started. open then builds the
        // GenreListActivity it names.
        Intent next = shadowOf(main).getNextStartedActivity();
        GenreListActivity genre = open(next, GenreListActivity.class);

        // Iron Relay and Sky Harbor are Action titles, and Glass Garden is not. Its absence shows
        // that the list is filtered by genre rather than listing every title.
        waitUntil("the titles of Action in " + texts(genre.getWindow().getDecorView()),
                () -> withText(genre, "Iron Relay") != null);
        assertNotNull(withText(genre, "Sky Harbor"));
        assertNull("not an action title", withText(genre, "Glass Garden"));
    }

    @Test
    public void searchSuggestsFromThreeLettersShowsResultsAndKeepsPreviousSearches() throws Exception {
        MainActivity main = signedIn();
        // The options menu is read through the activity's shadow, which has the search item and
        // its SearchView action view.
        Menu menu = shadowOf(main).getOptionsMenu();
        MenuItem searchItem = menu.findItem(R.id.search);
        assertNotNull("the search action", searchItem);
        tap(shownWithDescription(main, searchItem.getTitle()));
        SearchView search = (SearchView) searchItem.getActionView();
        // The text box inside the SearchView has appcompat's search_src_text id.
        TextView box = search.findViewById(androidx.appcompat.R.id.search_src_text);
        tap(box);

        // The suggestions, results and previous searches all show in the fragment tagged
        // search_fragment.
        View results = main.getSupportFragmentManager().findFragmentByTag("search_fragment").getView();
        search.setQuery("gl", false);
        // The sleep and the idle give any delayed suggestion request time to run and show, so the
        // check below can see that two letters brought nothing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no suggestions before three letters", Screens.withText(results, "Glass Garden"));
        // Compares window positions: the box's bottom must be at or above the top of the results,
        // so the results do not cover the typed text.
        assertTrue("the typed text shows above the results", box.isShown() && "gl".equals(box.getText().toString())
                && bottomInWindow(box) <= topInWindow(results));
        search.setQuery("gla", false);
        waitUntil("suggestions in " + texts(results), () -> Screens.withText(results, "Glass Garden") != null);

        search.setQuery("glass", false);
        waitUntil("suggestions in " + texts(results), () -> Screens.withText(results, "Glass Garden") != null);
        // Submitting with true runs the full search. The list's adapter then becomes
        // SearchResultCardAdapter, and the wait checks that type because suggestions can show the
        // same title.
        search.setQuery("glass", true);
        androidx.recyclerview.widget.RecyclerView list = results.findViewById(R.id.searchResults);
        waitUntil("results in " + list.getAdapter() + " " + list.getChildCount() + texts(results),
                () -> list.getAdapter() instanceof com.drabelix.hidive.searchresult.ui.adapter.SearchResultCardAdapter
                        && Screens.withText(results, "Glass Garden") != null);
        assertTrue("a result's card is sized to it", shownRow(Screens.withText(list, "Glass Garden")));

        // After reopening, the list shows earlier searches, and "glass" is among them.
        closeAndReopenSearch(main, searchItem);
        View previous = main.getSupportFragmentManager().findFragmentByTag("search_fragment").getView();
        waitUntil("previous searches in " + texts(previous), () -> Screens.withText(previous, "glass") != null);
        assertTrue("a previous search's row is sized to its text", shownRow(Screens.withText(previous, "glass")));

        // The same pause lets suggestion requests for "zzz" settle before the submit.
        search.setQuery("zzz", false);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        search.setQuery("zzz", true);
        String none = main.getString(R.string.no_search_results);
        // The no-match text is awaited in the same fragment view that showed the previous
        // searches.
        waitUntil("no results in " + texts(previous), () -> Screens.withText(previous, none) != null);

        // Reopened after a search without a match, the search shows the previous searches again.
        closeAndReopenSearch(main, searchItem);
        // The fragment's view is read again after reopening, and the wait also checks that the
        // "glass" row is properly sized.
        View reopened = main.getSupportFragmentManager().findFragmentByTag("search_fragment").getView();
        waitUntil("previous searches after no match in " + texts(reopened),
                () -> Screens.withText(reopened, "glass") != null && shownRow(Screens.withText(reopened, "glass")));
    }

    /** The shown view this description names (the toolbar's action buttons have no text). */
    private static View shownWithDescription(MainActivity main, CharSequence description) {
        ArrayList<View> found = new ArrayList<>();
        // Collects every view whose content description matches. The first one that is shown is
        // returned, because hidden copies can also match.
        main.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : found) {
            if (view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("nothing shown named " + description);
    }

    /** Closes the search with the toolbar's back button and opens it again with the search action. */
    private static void closeAndReopenSearch(MainActivity main, MenuItem searchItem) {
        // appcompat's collapse description labels the back button that closes an expanded action
        // view such as the SearchView.
        tap(shownWithDescription(main, main.getString(androidx.appcompat.R.string.abc_toolbar_collapse_description)));
        tap(shownWithDescription(main, searchItem.getTitle()));
    }

    private static int topInWindow(View view) {
        // getLocationInWindow fills the array as x then y, so index 1 is the top edge in window
        // pixels.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int bottomInWindow(View view) {
        return topInWindow(view) + view.getHeight();
    }

    /** The list row holding the text has a size and leaves room in its list for other rows. */
    private static boolean shownRow(View text) {
        // Screens.row gives the list row that holds the text, and the row's parent is taken as the
        // list.
        View row = Screens.row(text);
        View list = (View) row.getParent();
        // A height below the list's own rules out a row stretched to fill the whole list. A row
        // that fills the list would pass a simple size check but leave no room for other rows.
        return row.getWidth() > 0 && row.getHeight() > 0 && row.getHeight() < list.getHeight();
    }

    @Test
    public void settingsShowTheFaqAndOpenAPage() throws Exception {
        MainActivity main = signedIn();
        openSection(main, "Settings");
        waitForText(main, "Terms of Use");
        waitForText(main, "Privacy Policy");
        waitForText(main, "FAQ");

        tap(withText(main, "FAQ"));
        // The FAQ shows as a dialog. Its texts are searched for one answer.
        Dialog faq = ShadowDialog.getLatestDialog();
        assertTrue(texts(faq.getWindow().getDecorView()), texts(faq.getWindow().getDecorView()).contains("Only who knows its PIN."));
        faq.dismiss();

        tap(withText(main, "Terms of Use"));
        Intent page = shadowOf(main).getNextStartedActivity();
        // The page opens as an ACTION_VIEW intent whose address ends in /pages/terms, so no screen
        // of the app handles it.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().endsWith("/pages/terms"));
    }
}

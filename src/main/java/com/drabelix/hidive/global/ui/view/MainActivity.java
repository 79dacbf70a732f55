/*
 * MainActivity reads the menu list from the application and hands it to the drawer fragment, then
 * registers itself as the drawer listener. A drawer selection goes through showSection, which
 * turns the item's type into a section fragment, puts it in R.id.content, records the position and
 * rebuilds the options menu. onCreateOptionsMenu asks the current section whether to add a search
 * action, and wires that action to a new SearchResultManager. Back presses go first to the open
 * drawer, then to the section, then to the default handling. selectedPosition is the one piece of
 * saved state.
 */
package com.drabelix.hidive.global.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;

import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.ui.view.DashboardFragment;
import com.drabelix.hidive.databinding.ActivityMainBinding;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.di.DaggerApplication;
import com.drabelix.hidive.guide.ui.view.GuideFragment;
import com.drabelix.hidive.live.ui.view.LiveFragment;
import com.drabelix.hidive.menu.ui.view.DrawerFragment;
import com.drabelix.hidive.profile.ui.view.SelectProfileActivity;
import com.drabelix.hidive.searchresult.ui.manager.SearchResultManager;
import com.drabelix.hidive.settings.ui.view.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the drawer with the menu the splash loaded, and the section of the selected
 * menu item in R.id.content. Sections that allow it get the search action, whose results
 * SearchResultManager shows over the section.
 */
public class MainActivity extends BaseActivity implements DrawerFragment.FragmentDrawerListener {

    /**
     * The bundle key under which onSaveInstanceState stores selectedPosition and onCreate reads it
     * back.
     */
    private static final String STATE_SELECTED = "selected_menu_position";

    @BindView(R.id.root_coordinator)
    CoordinatorLayout rootCoordinatorLayout;
    @BindView(R.id.content)
    View content;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindString(R.string.account)
    String account;
    @BindString(R.string.profile)
    String profile;

    private DrawerFragment drawerFragment;
    private SearchResultManager searchResultManager;
    private List<MenuSmartItem> menu;
    /**
     * -1 means no section has been shown yet, and it is saved as such.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu comes from the application, and an empty list stands in for null so the size
        // checks in showSection never see null.
        menu = ((DaggerApplication) getApplication()).getMenu();
        if (menu == null) {
            menu = new ArrayList<>();
        }
        // The drawer fragment must be declared in the layout under this id, or setUp throws a
        // NullPointerException.
        drawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, menu);
        drawerFragment.setData(menu);
        drawerFragment.setDrawerListener(this);

        // Defaults to 0, the first menu item, on a fresh start or when nothing was saved under the
        // key.
        int position = savedInstanceState != null ? savedInstanceState.getInt(STATE_SELECTED, 0) : 0;
        // A new section is built when there is no saved state, or when the fragment manager did
        // not bring back a section. With an empty menu nothing is shown, and the drawer highlights
        // nothing.
        if (savedInstanceState == null || getCurrentSection() == null) {
            // The drawer highlights the item only if its section was actually shown. For example,
            // a first item of an unsupported type leaves no highlight.
            if (!menu.isEmpty() && showSection(position)) {
                drawerFragment.selectItem(position);
            }
        } else {
            // The fragment manager has already restored the section, so only the position and the
            // drawer highlight are restored.
            selectedPosition = position;
            drawerFragment.selectItem(position);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void loadExtras(Bundle extras) {
        // no extras
    }

    @Override
    protected void reloadContent() {
        BaseDrawerItemFragment section = getCurrentSection();
        if (section != null) {
            section.reloadContent();
        }
    }

    @Override
    protected void inflateAndBindData() {
        // The layout is inflated through data binding without a parent and then set as the content
        // view.
        ActivityMainBinding binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        setContentView(binding.getRoot());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED, selectedPosition);
    }

    @Override
    public boolean onDrawerItemSelected(View view, int position) {
        // The returned flag reports to the drawer whether the item opened a section.
        return showSection(position);
    }

    /**
     * Shows the section of the menu item at this position; false when the item opens no section.
     */
    private boolean showSection(int position) {
        // Guards both a stale saved position and the -1 "none" value.
        if (position < 0 || position >= menu.size()) {
            return false;
        }
        MenuSmartItem item = menu.get(position);
        Fragment section = createSection(item);
        if (section == null) {
            return false;
        }
        // The section reads this item back in its onCreate through the same key.
        section.setArguments(BaseDrawerItemFragment.createArguments(this, item));
        // replace drops the previous section, so only one section lives in R.id.content.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, section).commit();
        selectedPosition = position;
        // Rebuilding the options menu adds or removes the search action for the new section.
        invalidateOptionsMenu();
        return true;
    }

    private Fragment createSection(MenuSmartItem item) {
        // An item with no type opens the dashboard.
        if (item.getType() == null) {
            return new DashboardFragment();
        }
        switch (item.getType()) {
            case LIVETV:
                return new LiveFragment();
            case EPG:
                return new GuideFragment();
            case SETTINGS:
                return new SettingsFragment();
            case HOME:
            case CATEGORY_2_3:
            case CATEGORY_16_9:
                return new DashboardFragment();
            // Other types open no section, and showSection returns false for them.
            default:
                return null;
        }
    }

    private BaseDrawerItemFragment getCurrentSection() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        // instanceof also covers an empty container, so callers get null both for no fragment and
        // for one of another kind.
        return fragment instanceof BaseDrawerItemFragment ? (BaseDrawerItemFragment) fragment : null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        super.onCreateOptionsMenu(optionsMenu);
        BaseDrawerItemFragment section = getCurrentSection();
        // The search action is added only when the section asks for it, and again on every rebuild
        // of the menu.
        if (section != null && section.shouldShowSearch()) {
            MenuItem searchItem = optionsMenu.add(Menu.NONE, R.id.search, Menu.NONE, R.string.search);
            searchItem.setIcon(R.drawable.ic_search);
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            SearchView searchView = new SearchView(this);
            searchItem.setActionView(searchView);
            // Each rebuild makes a new manager and replaces the one getSearchResultManager
            // returns. It listens both for query text and for the action view expanding and
            // collapsing.
            searchResultManager = new SearchResultManager(searchView, getSupportFragmentManager());
            searchView.setOnQueryTextListener(searchResultManager);
            MenuItemCompat.setOnActionExpandListener(searchItem, searchResultManager);
        }
        // Returning true shows the menu even when no search item was added.
        return true;
    }

    /**
     * The sections' toolbar shows the menu button as the home item; it opens the drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerFragment.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The open drawer takes the back press first, then the section.
        if (drawerFragment != null && drawerFragment.isOpenedDrawer(GravityCompat.START)) {
            drawerFragment.closeDrawers();
            return;
        }
        BaseDrawerItemFragment section = getCurrentSection();
        if (section != null && section.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The profile screen answers RESULT_CODE_LOGOUT after it signed out and opened the sign-in
     * screen itself; another profile reloads the section.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SelectProfileActivity.REQUEST_CODE_PROFILE_SELECT) {
            // The profile screen signed out, so this screen closes.
            if (resultCode == SelectProfileActivity.RESULT_CODE_LOGOUT) {
                finish();
            } else {
                // Any other answer to the profile request reloads the current section, if there is
                // one.
                reloadContent();
            }
        }
    }

    /**
     * Null until a section that shows search has built the options menu.
     */
    public SearchResultManager getSearchResultManager() {
        return searchResultManager;
    }
}

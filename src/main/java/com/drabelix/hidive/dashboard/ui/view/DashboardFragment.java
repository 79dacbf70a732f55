/*
 * Hosts the dashboard screen of a drawer menu entry and shows it in one of three layouts: a tabbed
 * pager, a composed vertical list, or a single list or grid. The injected DashboardViewModel picks
 * the layout through the setup methods and then fills it through setDataTabs, setDataComposed or
 * showSingleList. It also receives clicks, refreshes and load-more events from the adapters. Item
 * decorations and scroll listeners added for one layout are kept in two lists, so the next setup
 * call can remove them before configuring the new layout.
 */
package com.drabelix.hidive.dashboard.ui.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindBool;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.drabelix.classlibrary.helpers.itemdecoration.GridSpacingItemDecoration;
import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.di.DaggerDashboardComponent;
import com.drabelix.hidive.dashboard.di.DashboardComponent;
import com.drabelix.hidive.dashboard.di.DashboardModule;
import com.drabelix.hidive.dashboard.ui.viewmodel.DashboardViewModel;
import com.drabelix.hidive.databinding.FragmentDashboardBinding;
import com.drabelix.hidive.detail.ui.view.DetailActivity;
import com.drabelix.hidive.genres.ui.GenreListActivity;
import com.drabelix.hidive.global.api.smartModel.dashboard.MovieSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.global.ui.view.BaseDrawerItemFragment;
import com.drabelix.smartlibrary.composed.adapter.ComposedMediaAdapter;
import com.drabelix.smartlibrary.composed.model.ComposedMediaModel;
import com.drabelix.smartlibrary.mediatabs.adapter.MediaTabsPagerAdapter;
import com.drabelix.smartlibrary.mediatabs.model.TabsModel;
import com.drabelix.smartlibrary.mediatabs.view.MediaTabPagerView;
import com.drabelix.smartlibrary.shared.adapter.MediaItemAdapter;
import com.drabelix.smartlibrary.shared.helper.EndlessRecyclerViewScrollListener;
import com.drabelix.smartlibrary.shared.helper.MediaItemSizer;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DashboardFragment extends BaseDrawerItemFragment implements DashboardView {
    /**
     * Shared-element transition name given to the thumbnail when the detail screen opens.
     */
    private static final String EXTRA_IMAGE = "com.drabelix.smartott.extraImage";
    /**
     * The three menu ids below are matched against menu.getId() in onMediaItemClick and
     * initToolbar. DETAIL_REQUEST is the request code that ties goToDetail to onActivityResult.
     */
    public static final String GENRES_ID = "genres-id";
    public static final String CATEGORIES_ID = "categories-id";
    public static final String DASHBOARD_ID = "dashboard-id";    public static final int DETAIL_REQUEST = 101;
    @BindView(R.id.bar_layout)
    AppBarLayout appBarLayout;
    @Inject
    DashboardViewModel viewModel;
    @BindView(R.id.icon_toolbar)
    Toolbar iconToolbar;
    @BindView(R.id.media_tab)
    MediaTabPagerView mediaTabPagerView;
    @BindView(R.id.composed_recycler)
    RecyclerView recyclerView;
    @BindString(R.string.extra_media)
    String extraMedia;
    @BindString(R.string.extra_menu)
    String extraMenu;
    @BindString(R.string.extra_parent_menu)
    String extraParentMenu;
    @BindString(R.string.extra_from_genre)
    String extraFromGenre;
    @BindBool(R.bool.portrait_only)
    boolean smartPhone;
    @BindDrawable(R.drawable.ic_dehaze_white_24dp)
    Drawable dehazeWhite;
    private MediaTabsPagerAdapter mediaTabsPagerAdapter;
    private MediaItemAdapter recyclerviewMediaItemAdapter;
    private ComposedMediaAdapter composedMediaAdapter;
    private DashboardComponent component;

    /**
     * Decorations and scroll listeners this fragment added to recyclerView. resetViewSettings
     * removes exactly these, so repeated setup calls do not stack grid spacing or paging
     * listeners.
     */
    private List<RecyclerView.ItemDecoration> recyclerViewDecorations = new ArrayList<>();
    private List<RecyclerView.OnScrollListener> recyclerViewScrollListeners = new ArrayList<>();

    @Override
    protected View getRootView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    protected void loadExtras(Bundle bundle) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Injection runs first, so viewModel is already set when the base class builds the view.
        // setSmartPhone and initToolbar come after the super call, which produces the returned
        // rootView. initToolbar also reads menu, so menu must be set before the view is created.
        component().inject(this);
        super.onCreateView(inflater, container, savedInstanceState);
        viewModel.setSmartPhone(smartPhone);
        initToolbar();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the view model as canceled once the views are gone, so it can tell that its view
        // is no longer usable.
        viewModel.setCanceled(true);
    }

    @Override
    protected boolean shouldShowSearch() {
        return true;
    }

    @Override
    protected void bindData(View fragmentRootView) {
        FragmentDashboardBinding binding = DataBindingUtil.bind(fragmentRootView);
        binding.setViewModel(viewModel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Progress is updated only when a result comes back from the detail screen with a media
        // extra. Results for any other request code, or without that extra, are ignored.
        if (data != null && data.getSerializableExtra(extraMedia) != null) {
            if (requestCode == DETAIL_REQUEST) {
                viewModel.updateProgress((SmartMediaItem) data.getSerializableExtra(extraMedia));
            }
        }
    }

    /**
     * Builds the Dagger component on first use and caches it, so later calls reuse the same graph.
     * The host activity must be a BaseActivity, because the cast supplies the API for
     * DashboardModule.
     */
    protected DashboardComponent component() {
        if (component == null) {
            component = DaggerDashboardComponent.builder()
                    .rootComponent(getComponent())
                    .dashboardModule(new DashboardModule(this, ((BaseActivity) getActivity()).getNewSmartApi(), getTemplateColors()))
                    .build();
        }
        return component;
    }

    @Override
    public void setDataTabs(List<TabsModel> models) {
        // The current tab is read before setItems replaces the pages, so it can be restored
        // afterwards. A negative position means no tab was selected, and then nothing is restored.
        int previousSelection = mediaTabPagerView.getCurrentTabPosition();
        mediaTabPagerView.disableRefreshLoading();
        mediaTabsPagerAdapter.setItems(models);
        if (previousSelection >= 0) {
            // Restoring is posted to run after the pending layout pass. The null check matters
            // because unbind sets mediaTabPagerView to null if the view is destroyed before the
            // post runs.
            mediaTabPagerView.post(new Runnable() {
                @Override
                public void run() {
                    if (mediaTabPagerView != null) {
                        mediaTabPagerView.gotoTabByPosition(previousSelection);
                    }
                }
            });
        }

    }

    @Override
    public void setDataComposed(List<ComposedMediaModel> models) {
        composedMediaAdapter.setData(models);
    }

    @Override
    public void setupTabsPager() {
        // Clears anything left from a list layout and hides both containers, then shows only the
        // tab view. The view model is registered as click, swipe-refresh and load-more listener,
        // and the tabs are attached to the toolbar.
        resetViewSettings();
        viewModel.setTabViewVisibility(View.VISIBLE);
        MediaItemSizer mediaItemSizer = getMediaItemSizer();
        mediaTabsPagerAdapter = new MediaTabsPagerAdapter(mediaItemSizer);
        mediaTabPagerView.setAdapter(mediaTabsPagerAdapter);
        mediaTabsPagerAdapter.addOnMediaClickListener(viewModel);
        mediaTabPagerView.addOnSwipeRefreshListener(viewModel);
        mediaTabsPagerAdapter.addOnLoadMoreListener(viewModel);
        mediaTabPagerView.disableRefreshLoading();
        mediaTabPagerView.attachToTabLayout(iconToolbar);

    }

    @Override
    public void setupComposedView() {
        // The composed adapter gets a triple layout in landscape and a double one in portrait.
        // Nested scrolling is turned off on the recycler view, and the view model handles item
        // clicks and load-more.
        resetViewSettings();
        viewModel.setRecyclerViewVisibility(View.VISIBLE);
        int spacing = getResources().getDimensionPixelOffset(R.dimen.smart_lib_spacing_small);
        String typeAudioLayout = null;
        if (isLandscape()) {
            typeAudioLayout = "TYPE_TRIPLE";
        } else {
            typeAudioLayout = "TYPE_DOUBLE";
        }
        composedMediaAdapter = new ComposedMediaAdapter(typeAudioLayout, spacing, getContext(), false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(composedMediaAdapter);
        composedMediaAdapter.addItemClickListener(viewModel);
        composedMediaAdapter.addOnLoadMoreListener(viewModel);
    }

    @Override
    public void setupSingleList() {
        resetViewSettings();
        viewModel.setRecyclerViewVisibility(View.VISIBLE);

        MediaItemSizer mediaItemSizer = getMediaItemSizer();
        RecyclerView.LayoutManager layoutManager = null;
        if (smartPhone) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        } else {
            int spacing = getResources().getDimensionPixelOffset(R.dimen.smart_lib_spacing_small);
            int spanCount = isLandscape() ? 3 : 2;
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(spanCount, spacing, true);
            layoutManager = new GridLayoutManager(getContext(), spanCount);
            recyclerViewDecorations.add(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);

        }
        // Paging requests are tied to the current menu id. The listener is stored for later
        // removal and attached to the recycler view here.
        EndlessRecyclerViewScrollListener listener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // menu.getId() is read each time a page is requested, not once at setup, so it
                // reflects the menu current at that moment.
                viewModel.onLoadMore(page, menu.getId());
            }
        };
        recyclerViewScrollListeners.add(listener);
        recyclerView.addOnScrollListener(listener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerviewMediaItemAdapter = new MediaItemAdapter(mediaItemSizer);
        recyclerviewMediaItemAdapter.addItemClickListener(viewModel);
        recyclerView.setAdapter(recyclerviewMediaItemAdapter);
    }

    /**
     * Item sizes follow the same column rule as the grid. Phones use 1 column with no spacing or
     * padding. Otherwise there are 3 columns in landscape or 2 in portrait, with spacing_small
     * between items and twice that as outer padding, for example 8px spacing and 16px padding.
     */
    public MediaItemSizer getMediaItemSizer() {
        MediaItemSizer mediaItemSizer = new MediaItemSizer(getContext());

        if (smartPhone) {
            mediaItemSizer.withColumns(1)
                    .withSpacing(0)
                    .withGlobalPadding(0);
        } else {
            int columns = isLandscape() ? 3 : 2;
            int spacing = getResources().getDimensionPixelOffset(R.dimen.spacing_small);

            mediaItemSizer.withColumns(columns)
                    .withSpacing(spacing)
                    .withGlobalPadding(spacing * 2);
        }

        return mediaItemSizer;
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Detaches only the decorations and listeners this fragment recorded, empties both lists, and
     * hides both containers. Each setup method then makes its own container visible again.
     */
    private void resetViewSettings() {
        for (RecyclerView.ItemDecoration itemDecoration : recyclerViewDecorations) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        for (RecyclerView.OnScrollListener listener : recyclerViewScrollListeners) {
            recyclerView.removeOnScrollListener(listener);
        }

        recyclerViewDecorations.clear();
        recyclerViewScrollListeners.clear();

        viewModel.setRecyclerViewVisibility(View.GONE);
        viewModel.setTabViewVisibility(View.GONE);
    }

    @Override
    protected void reloadContent() {
        // Called for a content reload. It passes the same first argument as onResume but false
        // instead of true as the second argument.
        viewModel.getData(1, false);

    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is requested again on every resume, so returning from another screen triggers a
        // fresh load.
        viewModel.getData(1, true);
    }

    @Override
    public void onMediaItemClick(View view, SmartMediaItem item) {
        // Items in the genres and categories menus open a genre list. Every other menu opens the
        // item's detail screen.
        switch (menu.getId()) {
            case CATEGORIES_ID:
            case GENRES_ID:
                goToGenreDetail(item);
                break;
            default:
                goToDetail(view, item);
                break;
        }
    }

    private void goToDetail(View view, SmartMediaItem item) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra(extraMedia, item);
        // The clicked view must contain R.id.thumbnail; that child is animated into the detail
        // screen under EXTRA_IMAGE. The screen is started for a result so that onActivityResult
        // can update progress.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                view.findViewById(R.id.thumbnail), EXTRA_IMAGE);
        startActivityForResult(intent, DETAIL_REQUEST, options.toBundle());
    }

    private void goToGenreDetail(SmartMediaItem item) {
        Intent intent = new Intent(getActivity(), GenreListActivity.class);
        intent.putExtra(extraMedia, item);
        // The item must be a MovieSmartMediaItem, or this cast throws ClassCastException. Its
        // movie name becomes the menu name that is passed on.
        String genreName = ((MovieSmartMediaItem) item).getMovieName();

        // Both the current and the parent menu are built from the clicked item's id and name. The
        // parent copies the current menu's type, and the flag extra marks the launch as coming
        // from a genre.
        MenuSmartItem currentMenu = new MenuSmartItem();
        currentMenu.setId(item.getId());
        currentMenu.setName(genreName);

        MenuSmartItem parentMenu = new MenuSmartItem();
        parentMenu.setId(item.getId());
        parentMenu.setName(genreName);
        parentMenu.setType(currentMenu.getType());

        intent.putExtra(extraFromGenre, true);
        intent.putExtra(extraMenu, currentMenu);
        intent.putExtra(extraParentMenu, parentMenu);
        startActivity(intent);
    }

    @Override
    public void showSingleList(List<MediaItem> data) {
        recyclerviewMediaItemAdapter.setData(data);
    }

    private void initToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(iconToolbar);
        androidx.appcompat.app.ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // Genres and categories menus show the title and hide the toolbar's first child. The
            // dashboard menu hides the title and shows that child. Any other menu uses its own
            // name as the title. The first two cases and the dashboard case also set the dehaze
            // icon as the home indicator.
            switch (menu.getId()) {
                case GENRES_ID:
                case CATEGORIES_ID:
                    actionBar.setHomeAsUpIndicator(dehazeWhite);
                    actionBar.setDisplayShowTitleEnabled(true);
                    iconToolbar.getChildAt(0).setVisibility(View.GONE);
                    break;
                case DASHBOARD_ID:
                    actionBar.setHomeAsUpIndicator(dehazeWhite);
                    actionBar.setDisplayShowTitleEnabled(false);
                    iconToolbar.getChildAt(0).setVisibility(View.VISIBLE);
                    break;
                default:
                    actionBar.setTitle(menu.getName());
                    actionBar.setDisplayShowTitleEnabled(true);
                    iconToolbar.getChildAt(0).setVisibility(View.GONE);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void connectionError() {
        // A fragment that is not attached has no activity to report to, so the error is dropped.
        // Otherwise the host must be a BaseActivity.
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).connectionLost();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void showError(String error) {
        // The Snackbar is shown only while the fragment is attached and its root view exists.
        // Otherwise the message is dropped.
        if (getActivity() == null) {
            return;
        }
        if (rootView != null) {
            Snackbar.make(rootView, error, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public MenuSmartItem getSelectedMenu() {
        return menu;
    }

    @Override
    public String getMenuId() {
        return menu.getId();
    }
}

/*
 * Displays a tab strip above one content area, which can be a media list or grid, a grouped grid
 * with a spinner that chooses the group, or any view the caller supplies. Callers fill the tabs
 * with addTabs and register DetailTabViewListener objects. On tab changes they pick a content mode
 * with createFullWidthLayout, createGridLayout or setContentViewGroup. Tab selections, and item
 * clicks from the adapters this view builds, are forwarded to every registered listener. The tab
 * list, the selected tab and the spinner position per tab are written to a Bundle on state save
 * and read back on restore, which re-adds the tabs.
 */
package com.drabelix.smartlibrary.detailtab.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.drabelix.classlibrary.helpers.itemdecoration.GridSpacingItemDecoration;
import com.drabelix.classlibrary.helpers.model.KeyValueModel;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.detailtab.adapter.GridMediaItemDetailedAdapter;
import com.drabelix.smartlibrary.detailtab.adapter.SpinnerAdapter;
import com.drabelix.smartlibrary.detailtab.model.DetailTab;
import com.drabelix.smartlibrary.detailtab.model.GridMediaItemModel;
import com.drabelix.smartlibrary.mediarow.MediaItemClickListener;
import com.drabelix.smartlibrary.shared.adapter.MediaItemAdapter;
import com.drabelix.smartlibrary.shared.helper.EndlessRecyclerViewScrollListener;
import com.drabelix.smartlibrary.shared.helper.MediaItemSizer;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;
import com.drabelix.smartlibrary.shared.styling.ColorPalette;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements both adapter click interfaces so the adapters it creates report clicks here, to be
 * fanned out to the registered listeners.
 */
public class DetailTabView extends FrameLayout implements MediaItemClickListener, GridMediaItemDetailedAdapter.GridMediaItemListener {

    /**
     * Callbacks delivered to each registered listener, in the order the listeners were added.
     */
    public interface DetailTabViewListener {
        void onTabSelected(DetailTab tab);
        void onTabUnselected(DetailTab tab);
        void onGridMediaItemClicked(GridMediaItemModel gridMediaItemModel);
        void onMediaItemClicked(View view, MediaItem mediaItem);
    }

    /**
     * Receives the page number reported by the endless scroll listener that createFullWidthLayout
     * wraps around it.
     */
    public interface OnLoadMoreMediaItemsListener {
        void onLoadMore(int page);
    }
    /**
     * Bundle keys written by onSaveInstanceState and read by onRestoreInstanceState and
     * setFromSavedInstance; SAVE_PARENT holds the superclass state.
     */
    private static final String SAVE_PARENT = "SAVE_PARENT";
    private static final String SAVE_INSTANCE_KEY_TABS = "SAVE_INSTANCE_KEY_TABS";
    private static final String SAVE_INSTANCE_KEY_SAVED_TAB = "SAVE_INSTANCE_KEY_SAVED_TAB";
    private static final String SAVE_INSTANCE_KEY_SAVED_SEASON = "SAVE_INSTANCE_KEY_SAVED_SEASON";
    private static final String SAVE_INSTANCE_KEY_SAVED_SPINNER = "SAVE_INSTANCE_KEY_SAVED_SPINNER";

    private TabLayout tabLayout;
    /**
     * Models behind the tabs; getTabModel matches a tab's tag against DetailTab.getPosition values
     * in this list.
     */
    private ArrayList<DetailTab> tabs = new ArrayList<>();
    /**
     * The TabLayout.Tab objects made by addTabs, kept so hideTab can find tabs by their label.
     */
    private List<TabLayout.Tab> tabsList = new ArrayList<>();
    private List<DetailTabViewListener> listeners = new ArrayList<>();
    private int savedTabPosition;
    /**
     * Tab index mapped to the spinner position it had when that tab was left; leaving tab 1 with
     * the spinner at 2 stores {1=2}, which setSpinnerAdapter applies when tab 1 is current again.
     */
    private HashMap<Integer,Integer> savedSeason = new HashMap<>();
    private int savedSpinnerPosition;
    /**
     * External view currently added to tabs_content by setContentViewGroup, or null when none is
     * shown.
     */
    private ViewGroup contentViewGroup;
    private ProgressBar progress;
    private RecyclerView contentRecyclerView;
    private Spinner spinner;
    private SpinnerAdapter spinnerAdapter;
    private GridMediaItemDetailedAdapter gridMediaItemDetailedAdapter;
    /**
     * Spinner keys mapped to their grid items; insertion order gives the spinner order and the key
     * used when there is no spinner.
     */
    private LinkedHashMap<KeyValueModel, List<GridMediaItemModel>> gridHasMap;
    /**
     * Decoration added only by the multi-column full-width layout, held so the next layout can
     * remove it instead of stacking a second spacing.
     */
    private RecyclerView.ItemDecoration itemMarginDecoration;
    private boolean smartPhone;
    private EndlessRecyclerViewScrollListener loadMoreListener;

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

            for (DetailTabViewListener listener : listeners) {
                savedTabPosition = tab.getPosition();
                listener.onTabSelected(getTabModel(tab));
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

            for (DetailTabViewListener listener : listeners) {
                // Records the spinner position of the tab being left, keyed by its index.
                savedSeason.put(tab.getPosition(),savedSpinnerPosition);
                listener.onTabUnselected(getTabModel(tab));

            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * ------------INIT-----------------
     */
    public DetailTabView(Context context) {
        super(context);
        init(context);
    }

    public DetailTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Colours come from the shared style manager; unselected tab text is the secondary text colour
     * at alpha 128 of 255, and SRC_IN tints the progress drawables with the accent colour while
     * keeping their shape.
     */
    private void applyStyle() {
        setBackgroundColor(SmartStyleManager.getInstance().getColourPalette().getBackground());
        tabLayout.setBackgroundColor(SmartStyleManager.getInstance().getColourPalette().getPrimary());
        int transparentWhite = ColorPalette.setAlpha(SmartStyleManager.getInstance().getColourPalette().getTextSecondary(), 128);
        tabLayout.setTabTextColors(transparentWhite, SmartStyleManager.getInstance().getColourPalette().getTextPrimary());
        tabLayout.setSelectedTabIndicatorColor(SmartStyleManager.getInstance().getColourPalette().getAccent());
        int accentColor = SmartStyleManager.getInstance().getColourPalette().getAccent();
        progress.getIndeterminateDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        progress.getProgressDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Every other method uses the views found here, so this must run first; applyStyle comes last
     * because it needs tabLayout and progress.
     */
    private void init(Context context) {
        inflate(context, R.layout.detail_tab_view, this);
        tabLayout = findViewById(R.id.tabs);
        spinner = findViewById(R.id.spinner);
        progress = findViewById(R.id.progress);
        contentRecyclerView = findViewById(R.id.content_recycler);
        contentRecyclerView.setFocusableInTouchMode(false);
        contentRecyclerView.setNestedScrollingEnabled(false);
        smartPhone = getResources().getBoolean(R.bool.smart_lib_smartphone);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        applyStyle();
    }

    /**
     * When the saved tab is not the first, the selection listener is detached while tabs are
     * re-added, so the automatic selection of tab 0 is not reported to listeners; selecting the
     * saved tab afterwards fires the listener once for the right tab.
     */
    private void setFromSavedInstance(Bundle savedInstanceState) {
        int savedTab = savedInstanceState.getInt(SAVE_INSTANCE_KEY_SAVED_TAB,0);
        // Replaces the live map with the restored one.
        savedSeason = (HashMap<Integer, Integer>)savedInstanceState.getSerializable(SAVE_INSTANCE_KEY_SAVED_SEASON);
        savedSpinnerPosition = savedInstanceState.getInt(SAVE_INSTANCE_KEY_SAVED_SPINNER,0);
        if (savedTab > 0){
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        addTabs((ArrayList<DetailTab>) savedInstanceState.getSerializable(SAVE_INSTANCE_KEY_TABS));
        if (savedTab > 0){
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
        }
        if (savedTab > 0){
            // select() triggers tabSelectedListener, which reports the restored tab and sets
            // savedTabPosition.
            tabLayout.getTabAt(savedTab).select();
        }
    }

    /**
     * Builds a fresh grid adapter each call. Phones get 1 column with an xlarge top margin only
     * when there is no spinner above; larger screens get 2 columns with large side margins, plus
     * the same top margin only without a spinner. Any full-width decoration is removed first.
     */
    private void setGridMediaItemAdapter(boolean createSpinner) {
        gridMediaItemDetailedAdapter = new GridMediaItemDetailedAdapter();
        gridMediaItemDetailedAdapter.addGridMediaItemListener(this);
        int numOfColumns;
        if (smartPhone) {
            int topMargin = getResources().getDimensionPixelSize(R.dimen.smart_lib_spacing_xlarge);
            numOfColumns = 1;
            if (!createSpinner) {
                setRecyclerTopMargin(topMargin);
            } else {
                setRecyclerTopMargin(0);
            }
        } else {
            int sideMargin = getResources().getDimensionPixelSize(R.dimen.smart_lib_spacing_large);
            numOfColumns = 2;
            if (createSpinner) {
                setRecyclerSideMargin(sideMargin);
            } else {
                setRecyclerSideAndTopMargin(sideMargin);
            }
        }
        if (itemMarginDecoration != null) {
            contentRecyclerView.removeItemDecoration(itemMarginDecoration);
            itemMarginDecoration = null;
        }
        contentRecyclerView.setAdapter(gridMediaItemDetailedAdapter);
        contentRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), numOfColumns));
    }

    /**
     * Looks up the item list for the key; a key absent from the map gives null, which is handed to
     * the adapter as is.
     */
    private void setGridMediaItemData(KeyValueModel gridMediaItemParentModel) {
        gridMediaItemDetailedAdapter.setData(gridHasMap.get(gridMediaItemParentModel));
    }

    /**
     * Edits the existing layout params object in place; the new margins apply on the next layout
     * pass.
     */
    private void setRecyclerSideAndTopMargin(int sideMargin) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) contentRecyclerView.getLayoutParams();
        p.topMargin = sideMargin;
        p.leftMargin = sideMargin;
        p.rightMargin = sideMargin;
    }

    private void setRecyclerSideMargin(int sideMargin) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) contentRecyclerView.getLayoutParams();
        p.topMargin = 0;
        p.leftMargin = sideMargin;
        p.rightMargin = sideMargin;
    }

    /**
     * Changes only the top margin and leaves the side margins as they were.
     */
    private void setRecyclerTopMargin(int sideMargin) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) contentRecyclerView.getLayoutParams();
        p.topMargin = sideMargin;
    }

    /**
     * Restores the spinner choice: if any tab has a saved season, the entry for the current tab is
     * used when there is one; otherwise savedSpinnerPosition is used when above 0. With
     * savedSeason {0=3} and tab 0 current, item 3 is selected.
     */
    private void setSpinnerAdapter(final SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
        if (savedSeason.size() > 0) {
            // Only tabs that were left before have a saved season
            Integer season = savedSeason.get(savedTabPosition);
            if (season != null) {
                spinner.setSelection(season);
            }
        } else if (savedSpinnerPosition > 0){
            spinner.setSelection(savedSpinnerPosition);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Grid data is filled only through this callback; it records the position, marks
                // the item in the adapter and loads that key's items.
                savedSpinnerPosition = position;
                adapter.setSelectedItem(position);
                setGridMediaItemData(adapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // Overriding onSaveInstanceState and onRestoreInstanceState to save tab states. Without this tabs not preserved after configuration changes.
    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is nested under SAVE_PARENT so it can be handed back unchanged on
        // restore.
        Bundle bundle = new Bundle();
        bundle.putParcelable(SAVE_PARENT, super.onSaveInstanceState());
        bundle.putSerializable(SAVE_INSTANCE_KEY_TABS, tabs);
        bundle.putInt(SAVE_INSTANCE_KEY_SAVED_TAB, savedTabPosition);
        bundle.putSerializable(SAVE_INSTANCE_KEY_SAVED_SEASON, savedSeason);
        bundle.putInt(SAVE_INSTANCE_KEY_SAVED_SPINNER,savedSpinnerPosition);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable savedInstanceState) {
        // Only a Bundle from onSaveInstanceState carries this view's state; any other Parcelable
        // goes straight to the superclass.
        if(savedInstanceState instanceof Bundle) {
            Bundle bundle = (Bundle) savedInstanceState;
            Parcelable parcelable = bundle.getParcelable(SAVE_PARENT);
            super.onRestoreInstanceState(parcelable);
            setFromSavedInstance(bundle);
        } else {
            super.onRestoreInstanceState(savedInstanceState);
        }

    }

    /**
     * ------------PUBLIC INTERFACE-----------------
     */
    public void addDetailTabSelectListener(DetailTabViewListener detailTabViewListener) {

        // Duplicates are not checked, so a listener added twice receives each event twice.
        listeners.add(detailTabViewListener);
    }

    public void addTabs(ArrayList<DetailTab> tabs) {

        // Keeps a reference to the caller's list rather than a copy; existing tabs are cleared
        // first so repeated calls do not accumulate tabs.
        this.tabs = tabs;
        tabLayout.removeAllTabs();
        tabsList.clear();
        for (int i = 0; i < tabs.size(); i++) {

            TabLayout.Tab tab = tabLayout.newTab();
            // The tag carries the model's position, which getTabModel later uses to find the
            // model.
            tab.setTag(tabs.get(i).getPosition());
            tab.setText(tabs.get(i).getLabel());
            tabLayout.addTab(tab);
            tabsList.add(tab);
        }

        tabLayout.setVisibility(VISIBLE);
    }

    public void createFullWidthLayout(List<MediaItem> mediaItems, int numOfColumns) {
        createFullWidthLayout(mediaItems, numOfColumns, null);
    }

    /**
     * Hides the spinner and shows the recycler. Phones get a vertical list with zero margins and
     * one-column sizing. Larger screens get a grid with numOfColumns columns, medium spacing and
     * large side and top margins. The sizer's global padding is sideMargin × numOfColumns, so 3
     * columns with a 32 px margin give 96.
     */
    public void createFullWidthLayout(List<MediaItem> mediaItems, int numOfColumns, final OnLoadMoreMediaItemsListener loadMoreListener) {
        spinner.setVisibility(GONE);
        contentRecyclerView.setVisibility(VISIBLE);
        RecyclerView.LayoutManager layoutManager;
        MediaItemSizer mediaItemSizer = new MediaItemSizer(getContext());

        if (itemMarginDecoration != null) {
            contentRecyclerView.removeItemDecoration(itemMarginDecoration);
            itemMarginDecoration = null;
        }

        if (smartPhone) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            setRecyclerSideMargin(0);
            mediaItemSizer.withColumns(1);
        } else {
            layoutManager = new GridLayoutManager(getContext(), numOfColumns);
            int gridSpace = getResources().getDimensionPixelOffset(R.dimen.smart_lib_spacing_medium);
            int sideMargin = getResources().getDimensionPixelSize(R.dimen.smart_lib_spacing_large);
            setRecyclerSideAndTopMargin(sideMargin);
            mediaItemSizer
                    .withColumns(numOfColumns)
                    .withSpacing(gridSpace)
                    .withGlobalPadding(sideMargin * numOfColumns);
            itemMarginDecoration = new GridSpacingItemDecoration(2, gridSpace, false);
            contentRecyclerView.addItemDecoration(itemMarginDecoration);
        }
        contentRecyclerView.setLayoutManager(layoutManager);
        MediaItemAdapter mediaItemAdapter = new MediaItemAdapter(mediaItemSizer);
        mediaItemAdapter.setData(mediaItems);
        mediaItemAdapter.addItemClickListener(this);
        contentRecyclerView.setAdapter(mediaItemAdapter);

        // With a load-more listener, page numbers from a scroll listener tied to the same layout
        // manager are forwarded to it; without one, any previous scroll listener is cleared so
        // older paging does not fire on the new list.
        if (loadMoreListener != null) {
            this.loadMoreListener = new EndlessRecyclerViewScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page) {
                    loadMoreListener.onLoadMore(page);
                }
            };
            contentRecyclerView.setOnScrollListener(this.loadMoreListener);
        } else {
            this.loadMoreListener = null;
            contentRecyclerView.setOnScrollListener(null);
        }
    }

    /**
     * With a spinner, its entries are the map's keys in insertion order and the selection picks
     * the grid list; without one, the first key's list is shown, and an empty map makes next()
     * throw NoSuchElementException. The scroll listener is cleared so full-width paging does not
     * carry over.
     */
    public void createGridLayout(boolean createSpinner, LinkedHashMap<KeyValueModel, List<GridMediaItemModel>> hashMap) {
        gridHasMap = hashMap;
        setGridMediaItemAdapter(createSpinner);
        if (createSpinner) {
            spinner.setVisibility(VISIBLE);
            spinnerAdapter = new SpinnerAdapter(getContext(), R.layout.spinner_item, new ArrayList<KeyValueModel>(hashMap.keySet()));
            setSpinnerAdapter(spinnerAdapter);
        } else {
            spinner.setVisibility(GONE);
            setGridMediaItemData(hashMap.keySet().iterator().next());
        }
        contentRecyclerView.setOnScrollListener(null);
    }

    /**
     * Linear search matching the tab's tag, set in addTabs, against each model's position; returns
     * null when nothing matches.
     */
    public DetailTab getTabModel(TabLayout.Tab tab) {

        for (DetailTab detailTab : tabs) {
            if ((int) tab.getTag() == detailTab.getPosition()) {
                return detailTab;
            }
        }
        return null;
    }

    /**
     * Iterates over a copy so tabsList can be changed inside the loop, and removes every tab whose
     * label equals name. The tabs model list is left unchanged, so getTabModel still resolves the
     * remaining tabs.
     */
    public void hideTab(String name) {

        for (TabLayout.Tab tab : new ArrayList<>(tabsList)) {
            // Matches the tab by its label text.
            if (tab.getText() != null && tab.getText().toString().equals(name)) {
                tabLayout.removeTab(tab);
                tabsList.remove(tab);
            }
        }
    }

    /**
     * Only the view added by setContentViewGroup is removed; with none set, just the field is
     * reset.
     */
    public void removeContentView() {
        ViewGroup browseContent = findViewById(R.id.tabs_content);
        if (contentViewGroup != null) {
            Log.d("DetailTabView", " browseContent removing...");
            browseContent.removeView(contentViewGroup);
        }
        contentViewGroup = null;
    }

    public void removeDetailTabViewListener(DetailTabViewListener detailTabViewListener) {
        listeners.remove(detailTabViewListener);
    }

    /**
     * Hides the spinner and recycler and swaps out any earlier external view; the group passed in
     * must not already have a parent, or addView throws IllegalStateException.
     */
    public void setContentViewGroup(ViewGroup contentViewGroup) {
        spinner.setVisibility(GONE);
        contentRecyclerView.setVisibility(GONE);
        removeContentView();
        ViewGroup browseContent = findViewById(R.id.tabs_content);
        browseContent.addView(contentViewGroup);
        this.contentViewGroup = contentViewGroup;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setLoaderVisibility( int visibility) {
        progress.setVisibility(visibility);
    }

    public void setRecyclerVisibility(int visibility) {
        contentRecyclerView.setVisibility(visibility);
    }

    @Override
    public void onGridMediaItemClick(GridMediaItemModel gridMediaItemModel) {
        for (DetailTabViewListener detailTabViewListener : listeners) {
            detailTabViewListener.onGridMediaItemClicked(gridMediaItemModel);
        }
    }

    /**
     * The adapter position is dropped; listeners receive only the view and the item.
     */
    @Override
    public void onMediaItemClick(View view, MediaItem mediaItem, int position) {
        for (DetailTabViewListener detailTabViewListener : listeners) {
            detailTabViewListener.onMediaItemClicked(view, mediaItem);
        }
    }
}

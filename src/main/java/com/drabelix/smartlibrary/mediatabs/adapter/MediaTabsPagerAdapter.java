/*
 * Supplies ViewPager pages for a list of tabs. Each page is a vertical RecyclerView that an inner
 * ViewHolder builds in instantiateItem, and it fills a per-tab MediaTabsAdapter either from the
 * item map or from the tab's own items. While a page exists, its holder is stored in a SparseArray
 * under its pager position. When the page is destroyed, the RecyclerView's hierarchy state goes
 * into SavedState under that position and is restored when a page is next built there. Item clicks
 * and scroll-to-end events are forwarded to the registered listeners together with the page's
 * TabsModel. Replacing tabs calls notifyDataSetChanged, and getItemPosition then decides which
 * existing pages are rebuilt.
 */
package com.drabelix.smartlibrary.mediatabs.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.mediatabs.model.TabsModel;
import com.drabelix.smartlibrary.shared.helper.EndlessRecyclerViewScrollListener;
import com.drabelix.smartlibrary.shared.helper.MediaItemSizer;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;
import com.drabelix.smartlibrary.shared.mediaitem.view.MediaItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * MediaTabsPagerAdapter provides the pages of the media tabs.
 * Default implementation creates a RecyclerView page for each provided Tab
 * Model; the adapter of the page can be overridden by createMediaAdapter() method.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class MediaTabsPagerAdapter extends PagerAdapter {
    // Holders of the pages that currently exist, keyed by pager position. instantiateItem adds
    // entries and destroyItem removes them, so a lookup for a page that isn't built returns null.
    private SparseArray<ViewHolder> viewHolders = new SparseArray<>();
    private List<TabsModel> tabs;
    // When non-null, items are read from here by tab id instead of from each TabsModel. Only the
    // deprecated constructor and setTabsAndItems assign it.
    private Map<String, List<MediaItem>> mediaItemMap;
    // Hierarchy state of destroyed pages, indexed by position rather than by tab id. If the tabs
    // are reordered, a stored state is applied to whichever tab now sits at that position.
    private SavedState savedStates = new SavedState();
    private MediaItemSizer itemSizer;
    private List<MediaTabsItemClickListener> mediaTabsItemClickListeners = new ArrayList<>();
    private List<OnLoadMoreListener> onLoadMoreListeners = new ArrayList<>();
    private List<OnMediaClickListener> onMediaClickListeners = new ArrayList<>();

    public interface OnLoadMoreListener {
        void onLoadMore(TabsModel tab, int currentItemsCount);
    }

    public interface OnMediaClickListener {
        void onMediaClick(View sourceView, TabsModel tabsModel, MediaItem mediaItem);
    }

    @Deprecated
    public MediaTabsPagerAdapter(FragmentManager fragmentManager, List<TabsModel> tabs, Map<String,
            List<MediaItem>> mediaItemMap, MediaItemSizer itemSizer) {
        this(itemSizer);
        this.tabs = tabs;
        this.mediaItemMap = mediaItemMap;
    }

    public MediaTabsPagerAdapter(MediaItemSizer itemSizer) {
        this.itemSizer = itemSizer;
        // Tabs start empty, so getCount is 0 until setItems(List) is called. mediaItemMap stays
        // null, so items come from each TabsModel.
        this.tabs = new ArrayList<>();
    }

    /**
     * Returns current adapter by MediaTab position
     */
    private MediaTabsAdapter getMediaAdapter(int position) {
        // Returns null for a tab whose page isn't built, and the deprecated mutators below then do
        // nothing for that tab.
        ViewHolder viewHolder = viewHolders.get(position);
        return viewHolder != null ? viewHolder.getAdapter() : null;
    }

    private List<MediaItem> getTabMediaItems(TabsModel tab) {
        // With a map set, a tab id that is absent from the map yields null rather than the tab's
        // own items.
        return mediaItemMap == null
                ? tab.getItems()
                : mediaItemMap.get(tab.getId());
    }

    /**
     * Add MediaItem to Tab
     *
     * @param index    index of the item in adapter
     * @param tabIndex index of MediaTab
     * @param item     MediaItem to be added
     */
    @Deprecated
    public void addItem(int tabIndex, int index, MediaItem item) {
        // The map's list and the page adapter are both changed at the same index, so the two stay
        // aligned. Changes apply only while that tab's page exists.
        MediaTabsAdapter adapter = getMediaAdapter(tabIndex);
        if (adapter != null) {
            mediaItemMap.get(getTabId(tabIndex)).add(index, item);
            adapter.addItem(index, item);
        }
    }

    /**
     * Add MediaItems to Tab
     *
     * @param index    index of the first item in adapter
     * @param tabIndex index of MediaTab
     * @param items    List of MediaItem to be added
     */
    @Deprecated
    public void addItems(int tabIndex, int index, List<MediaItem> items) {
        MediaTabsAdapter adapter = getMediaAdapter(tabIndex);
        if (adapter != null) {
            mediaItemMap.get(getTabId(tabIndex)).addAll(index, items);
            adapter.addItems(index, items);
        }
    }

    @Deprecated
    public void addMediaTabsItemClickListener(MediaTabsItemClickListener listener) {
        mediaTabsItemClickListeners.add(listener);
    }

    public void addOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListeners.add(listener);
    }

    public void addOnMediaClickListener(OnMediaClickListener listener) {
        onMediaClickListeners.add(listener);
    }

    /**
     * Insert a new Tab together with its items
     *
     * @deprecated use {@link #setItems(List)}
     */
    @Deprecated
    public void addTabWithItems(int index, TabsModel tab, List<MediaItem> items) {
        // Expects mediaItemMap to be set. The new tab's page reads this list when it is
        // instantiated after the data-set change.
        tabs.add(index, tab);
        mediaItemMap.put(tab.getId(), items);
        notifyDataSetChanged();
    }


    // Override point for the per-page adapter. By default it passes the holder as the click
    // target, plus the sizer's width and height for the argument 1.
    protected MediaTabsAdapter createMediaAdapter(TabsModel tab, MediaItemView mediaItemView, MediaItemSizer itemSizer) {
        return new MediaTabsAdapter(mediaItemView, itemSizer.getItemWidth(1), itemSizer.getItemHeight(1));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The holder is removed before its state is saved, so getMediaAdapter stops returning a
        // detached page. The state is stored under the same position that instantiateItem later
        // reads.
        viewHolders.remove(position);

        ViewHolder viewHolder = (ViewHolder) object;
        savedStates.put(position, viewHolder.saveState());
        container.removeView(viewHolder.getView());
    }

    protected void dispatchOnLoadMore(TabsModel tab, int currentItemsCount) {
        // Listeners run in registration order, and a listener added twice is called twice.
        for (OnLoadMoreListener onLoadMoreListener : onLoadMoreListeners) {
            onLoadMoreListener.onLoadMore(tab, currentItemsCount);
        }
    }

    protected void dispatchOnMediaClick(View sourceView, TabsModel tabModel, MediaItem mediaItem) {
        for (OnMediaClickListener onMediaClickListener : onMediaClickListeners) {
            onMediaClickListener.onMediaClick(sourceView, tabModel, mediaItem);
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    public List<MediaItem> getCurrentItems(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1.
        return getTabMediaItems(tabs.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        ViewHolder viewHolder = (ViewHolder) object;
        // indexOf uses equals, which TabsModel doesn't override, so only the same instance
        // matches. A page whose tab has left the list gets POSITION_NONE and is destroyed. A tab
        // that is still present keeps its page only if the holder stored at the tab's current
        // index is this holder. For example, a tab moved from index 0 to 1 finds another holder,
        // or none, at 1, so its page is rebuilt.
        int index = tabs.indexOf(viewHolder.model);
        return index < 0
                ? POSITION_NONE
                : viewHolders.size() > index && viewHolders.get(index) == viewHolder ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    public TabsModel getTab(int position) {
        return tabs.get(position);
    }

    public String getTabId(int position) {
        return tabs.get(position).getId();
    }

    public int getTabsPosition(String tabId) {
        // Linear scan comparing ids with equals. Returns the first match, or -1 when no tab has
        // that id.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId().equals(tabId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TabsModel tab = tabs.get(position);
        // Every call builds a new RecyclerView and adapter. Only the saved state at this position
        // carries over from a destroyed page.
        ViewHolder viewHolder = new ViewHolder(container.getContext(), tab);
        viewHolders.put(position, viewHolder);
        // Does nothing when no state was saved for this position.
        viewHolder.restoreState(savedStates.get(position));
        container.addView(viewHolder.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return viewHolder;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((ViewHolder) object).getView() == view;
    }

    @Deprecated
    public void removeMediaTabsItemClickListener(MediaTabsItemClickListener listener) {
        mediaTabsItemClickListeners.remove(listener);
    }

    public void removeOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListeners.remove(listener);
    }

    public void removeOnMediaClickListener(OnMediaClickListener listener) {
        onMediaClickListeners.remove(listener);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Anything other than a SavedState, null included, resets to an empty state, and earlier
        // page states are dropped.
        this.savedStates = state instanceof SavedState ? (SavedState) state : new SavedState();
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // Returns the live object, so later destroyItem calls keep writing into the instance
        // already handed out.
        return savedStates;
    }

    /**
     * Set MediaItems
     *
     * @param tabIndex index of MediaTab
     * @param items    items for the Tab
     * @deprecated use {@link #setItems(List)}
     */
    @Deprecated
    public void setItems(int tabIndex, List<MediaItem> items) {
        MediaTabsAdapter adapter = getMediaAdapter(tabIndex);
        if (adapter != null) {
            // Clears and refills the map's list in place, so other holders of that same list
            // instance see the new contents.
            mediaItemMap.get(getTabId(tabIndex)).clear();
            mediaItemMap.get(getTabId(tabIndex)).addAll(items);
            adapter.setItems(items);
        }
    }

    /**
     * Update Tabs Items.
     */
    public void setItems(List<TabsModel> newTabs) {
        // Copies the entries into the adapter's own list, so later changes to newTabs don't affect
        // the pages. Existing pages are then checked through getItemPosition.
        tabs.clear();
        tabs.addAll(newTabs);
        notifyDataSetChanged();
    }

    /**
     * Update Tabs and Items.
     */
    @Deprecated
    public void setTabsAndItems(List<TabsModel> tabs, Map<String, List<MediaItem>> mediaItemMap) {
        // Unlike setItems(List), this keeps the caller's list by reference.
        this.tabs = tabs;
        this.mediaItemMap = mediaItemMap;
        notifyDataSetChanged();
    }

    /**
     * Update Item in Tab
     *
     * @param tabIndex index of MediaTab
     * @param item     MediaItem for updating
     * @deprecated use {@link #setItems(List)}
     */
    @Deprecated
    public void updateItem(int tabIndex, MediaItem item) {
        MediaTabsAdapter adapter = getMediaAdapter(tabIndex);
        if (adapter != null) {
            int index = mediaItemMap.get(getTabId(tabIndex)).indexOf(item);
            MediaItem mediaItem = mediaItemMap.get(getTabId(tabIndex)).get(index);
            adapter.updateItem(item);
        }
    }

    // Builds one page and serves as its adapter's MediaItemView, so item clicks return here tagged
    // with this page's tab.
    protected class ViewHolder implements MediaItemView {
        private final TabsModel model;
        private final MediaTabsAdapter adapter;
        private final RecyclerView recyclerView;

        public ViewHolder(Context context, TabsModel tab) {
            this.model = tab;

            recyclerView = new RecyclerView(context);
            this.adapter = MediaTabsPagerAdapter.this.createMediaAdapter(model, this, itemSizer);
            // The thematic header is added before the items are set.
            this.adapter.addThematicHeader(model.getThematicHeader());
            // Fills the page from the same source as getTabMediaItems, so a separate item map is
            // used when one is set.
            this.adapter.setItems(MediaTabsPagerAdapter.this.getTabMediaItems(model));

            // A fixed id is needed because saveHierarchyState and restoreHierarchyState key state
            // by view id, and saveState reads back exactly this key.
            recyclerView.setId(R.id.recycler_view);
            recyclerView.setAdapter(this.adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page) {
                    // Passes the tab's item count as read at the moment of scrolling, so a
                    // listener can load more starting from that offset.
                    MediaTabsPagerAdapter.this.dispatchOnLoadMore(tab, MediaTabsPagerAdapter.this.getTabMediaItems(tab).size());
                }
            });
        }

        public MediaTabsAdapter getAdapter() {
            return adapter;
        }

        public RecyclerView getView() {
            return recyclerView;
        }

        @Override
        public void onMediaItemClick(View view, MediaItem mediaItem, int position) {
            MediaTabsPagerAdapter.this.dispatchOnMediaClick(view, model, mediaItem);
        }

        public void restoreState(Parcelable savedState) {
            // Null means no state was saved for this position, so the list starts at the top.
            if (savedState == null) {
                return;
            }
            SparseArray<Parcelable> array = new SparseArray<>();
            // Puts the single saved entry under the RecyclerView's id so that
            // restoreHierarchyState hands it to this view.
            array.put(R.id.recycler_view, savedState);
            recyclerView.restoreHierarchyState(array);
        }

        public Parcelable saveState() {
            SparseArray<Parcelable> array = new SparseArray<>();
            recyclerView.saveHierarchyState(array);
            return array.get(R.id.recycler_view);
        }
    }

    @Deprecated
    public interface MediaTabsItemClickListener {
        /**
         * Called when a item in the list of tabs was clicked
         *
         * @param tabId The id of the tab
         * @param item  The item that was clicked
         */
        void onMediaTabItemClick(String tabId, MediaItem item);
    }

    // A parcelable, position-indexed list of page states. Positions with no saved state hold null.
    public static class SavedState implements Parcelable {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        private ArrayList<Parcelable> savedStates;

        public SavedState() {
            savedStates = new ArrayList<>();
        }

        public SavedState(Parcel in) {
            // The array comes back in the order it was written, null slots included.
            Parcelable[] states = in.readParcelableArray(SavedState.class.getClassLoader());
            savedStates = new ArrayList<>(Arrays.asList(states));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Parcelable get(int index) {
            // Positions past the end return null instead of throwing.
            return index >= savedStates.size() ? null : savedStates.get(index);
        }

        public void put(int index, Parcelable state) {
            // Pads with nulls so that set can reach any non-negative index. For example, put(3, s)
            // on an empty list first adds four nulls (size 4) and then fills slot 3, leaving slots
            // 0 to 2 null.
            while (savedStates.size() <= index) {
                savedStates.add(null);
            }
            savedStates.set(index, state);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            Parcelable[] array = new Parcelable[savedStates.size()];
            parcel.writeParcelableArray(savedStates.toArray(array), flags);
        }
    }
}

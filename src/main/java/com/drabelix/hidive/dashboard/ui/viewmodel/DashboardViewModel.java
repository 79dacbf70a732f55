/*
 * Drives a dashboard screen. It picks one of four API calls from the view's menu id, turns the
 * response into menu items plus a LinkedHashMap of media lists keyed by item id, and hands them to
 * the view as a single list, a tab pager or a composed view. The first full response fixes the
 * layout mode through initViews, later full responses replace the data, and load-more responses
 * append to the row named by currentRow. Item clicks, swipe refresh and load-more callbacks from
 * the shared adapters all come back here, and updateProgress patches watch progress into whatever
 * lists are held.
 */
package com.drabelix.hidive.dashboard.ui.viewmodel;

import com.drabelix.hidive.BR;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.dashboard.ui.mapper.DashboardMapper;
import com.drabelix.hidive.dashboard.ui.mapper.MappedMediaItem;
import com.drabelix.hidive.dashboard.ui.view.DashboardView;
import com.drabelix.hidive.global.api.ApiResponseListener;
import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.api.SmartApiError;
import com.drabelix.hidive.global.api.sentai.smartmapper.SmartMediaItemMapper;
import com.drabelix.hidive.global.api.sentai.smartmapper.SmartMenuItemMapper;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.sentaiapi.data.Response;
import com.drabelix.sentaiapi.data.category.CategoryResponse;
import com.drabelix.sentaiapi.data.dashboard.GetDashboardResponse;
import com.drabelix.sentaiapi.data.genre.GenreResponse;
import com.drabelix.sentaiapi.data.title.GetTitlesResponse;
import com.drabelix.sentaiapi.data.title.Segment;
import com.drabelix.sentaiapi.data.title.TitleRow;
import com.drabelix.smartlibrary.composed.adapter.ComposedMediaAdapter;
import com.drabelix.smartlibrary.composed.model.ComposedMediaModel;
import com.drabelix.smartlibrary.mediarow.MediaItemClickListener;
import com.drabelix.smartlibrary.mediatabs.adapter.MediaTabsPagerAdapter;
import com.drabelix.smartlibrary.mediatabs.model.TabsModel;
import com.drabelix.smartlibrary.mediatabs.view.MediaTabPagerView;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItemsList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the listener for both the tab pager and the composed adapter, so the three onLoadMore
 * overloads all funnel into one paging routine.
 */
public class DashboardViewModel extends BaseObservable implements MediaTabsPagerAdapter.OnMediaClickListener, MediaTabPagerView.OnSwipeRefreshListener, MediaItemClickListener, MediaTabsPagerAdapter.OnLoadMoreListener, ComposedMediaAdapter.OnLoadMoreListener {

    /**
     * Layout modes chosen by setDashPageMode; dashPageMode stays -1 until a response with at least
     * one menu item arrives.
     */
    private static final int MODE_SINGLE = 0;

    private static final int MODE_TABS = 1;

    private static final int MODE_COMPOSED = 2;

    /**
     * Rows load in pages of this many items; loadMoreItemsForChannel only asks for another page
     * when the loaded count is a multiple of it.
     */
    public static final int PAGE_SIZE = 30;

    private NewSmartApi newSmartApi;

    private DashboardView view;

    /**
     * Both lists start hidden and the progress indicator shown, until the view or a response
     * changes them through the setters below.
     */
    private int recyclerViewVisibility = View.GONE;

    private int tabViewVisibility = View.GONE;

    private int progressVisibility = View.VISIBLE;

    private TemplateColors templateColors;

    private List<TabsModel> allTabsModels;

    private MediaItemsList allSingleMedias;

    private List<ComposedMediaModel> allComposed;

    /**
     * Set from outside through setCanceled; while true, successful responses are dropped without
     * touching the view.
     */
    private boolean isCanceled;

    /**
     * Raised by updateProgress so the next dashboard call skips the cache; any successful response
     * clears it again.
     */
    private boolean disableCache;

    /**
     * Keeps initViews to one run, so the layout mode chosen by the first full response is not
     * rebuilt on refresh.
     */
    private boolean isInitialized;

    private int dashPageMode = -1;

    /**
     * Decides between tabs and the composed view when there is more than one row, so it must be
     * set before the first response arrives.
     */
    private boolean smartPhone;

    public DashboardViewModel(DashboardView view, NewSmartApi newSmartApi, TemplateColors templateColors) {
        this.view = view;
        this.newSmartApi = newSmartApi;
        this.templateColors = templateColors;
    }

    @Bindable
    public String getAccent() {
        return templateColors.getAccent();
    }

    /**
     * Routes on the view's menu id: the three fixed ids map to their own endpoints and any other
     * id is treated as a title listing. Only the dashboard call takes the cache flag, and
     * disableCache overrides a request for cached data.
     */
    public void getData(int page, boolean usesCache) {
        switch (view.getMenuId()) {
            case "dashboard-id":
                boolean cache = usesCache && !disableCache;
                newSmartApi.callDashboard(page, cache, getListener());
                break;
            case "categories-id":
                newSmartApi.callCategories(page, getListener());
                break;
            case "genres-id":
                newSmartApi.callGenres(page, getListener());
                break;
            default:
                newSmartApi.getTitles(view.getMenuId(), page, getListener());
                break;
        }
    }

    @Bindable
    public int getProgressVisibility() {
        return progressVisibility;
    }

    @Bindable
    public int getRecyclerViewVisibility() {
        return recyclerViewVisibility;
    }

    @Bindable
    public int getTabViewVisibility() {
        return tabViewVisibility;
    }

    @Bindable
    public TemplateColors getTemplate() {
        return templateColors;
    }

    /**
     * Page number of the last load-more request, or -1 after a refresh; it stops the same page
     * being requested twice while the list keeps reporting the same position.
     */
    private int savedPage = -1;

    /**
     * Id of the row whose load-more is in flight; updateData appends only to the tab or composed
     * row carrying this id.
     */
    private String currentRow;

    /**
     * Switches processData from replacing data to appending it; set by a load-more and cleared
     * only by a swipe refresh.
     */
    private boolean isLoadMore;

    @Override
    public void onMediaClick(View view, TabsModel model, MediaItem item) {
        // The adapter's MediaItem is turned back into the SmartMediaItem the view works with;
        // onMediaItemClick below does the same for list clicks.
        SmartMediaItem smartMediaItem = MappedMediaItem.getSmartItem(item);
        this.view.onMediaItemClick(view, smartMediaItem);
    }

    @Override
    public void onMediaItemClick(View v, MediaItem item, int position) {
        SmartMediaItem smartMediaItem = MappedMediaItem.getSmartItem(item);
        this.view.onMediaItemClick(v, smartMediaItem);
    }

    @Override
    public void onSwipeRefresh(TabsModel model) {
        // Clearing the paging state sends the response through setData, so every list is replaced,
        // and page 1 is fetched without the cache.
        savedPage = -1;
        isLoadMore = false;
        getData(1, false);
    }

    @Override
    public void onLoadMore(TabsModel tabsModel, int currentPage) {
        loadMoreItemsForChannel(currentPage, tabsModel.getId());
    }

    public void onLoadMore(int lastPage, String rowId) {
        loadMoreItemsForChannel(lastPage, rowId);
    }

    @Override
    public void onLoadMore(ComposedMediaModel composedMediaModel, int lastPage) {
        loadMoreItemsForChannel(lastPage, composedMediaModel.getId());
    }

    /**
     * Each setter notifies its BR field so the bound layout refreshes; changing the field alone
     * would not update the screen.
     */
    public void setProgressVisibility(int progressVisibility) {
        this.progressVisibility = progressVisibility;
        notifyPropertyChanged(BR.progressVisibility);
    }

    public void setRecyclerViewVisibility(int recyclerViewVisibility) {
        this.recyclerViewVisibility = recyclerViewVisibility;
        notifyPropertyChanged(BR.recyclerViewVisibility);
    }

    public void setTabViewVisibility(int tabViewVisibility) {
        this.tabViewVisibility = tabViewVisibility;
        notifyPropertyChanged(BR.tabViewVisibility);
    }

    private ApiResponseListener<Object, Response> getListener() {
        // A fresh listener is built for each request around the base activity, so the parent class
        // gets the first chance to handle errors.
        return new ApiResponseListener<Object, Response>(view.getBaseActivity()) {

            @Override
            public Object getRequestData() {
                return null;
            }

            @Override
            public void onApiCallError(SmartApiError error) {
                // The parent runs first and may mark the error handled; only otherwise is the view
                // told, with code -1 shown as a connection error and any other code as its
                // message.
                super.onApiCallError(error);
                if (!isErrorHandled()) {
                    if (error.getCode() == -1) {
                        view.connectionError();
                    } else {
                        view.showError(error.getMessage());
                    }
                }
            }

            @Override
            public void onApiCallSuccess(Response response) {
                // The menu id is read again here rather than captured at request time, so each
                // cast matches only while the view still shows the menu that made the call.
                if (isCanceled) {
                    return;
                }
                disableCache = false;
                switch (view.getMenuId()) {
                    case "dashboard-id":
                        processDashboard((GetDashboardResponse) response);
                        break;
                    case "categories-id":
                        processCategories((CategoryResponse) response);
                        break;
                    case "genres-id":
                        processGenres((GenreResponse) response);
                        break;
                    default:
                        processGenresDetail((GetTitlesResponse) response);
                        break;
                }
            }
        };
    }

    private void initViews(List<MenuSmartItem> menuItems){
        // The mode must be set before any setup method runs and before setData, which branches on
        // it; with an empty menu and no earlier mode, none of the setup methods is called.
        setDashPageMode(menuItems);
        isInitialized = true;

        switch (dashPageMode) {
            case MODE_SINGLE:
                view.setupSingleList();
                break;
            case MODE_TABS:
                view.setupTabsPager();
                break;
            case MODE_COMPOSED:
                view.setupComposedView();
                break;
        }
    }

    /**
     * lastPage is treated as a count of items already shown: 60 gives 60 % 30 == 0 and asks for
     * page 3, while 45 means the last page came back short and nothing is fetched. A count of 0
     * asks for page 1. If savedPage already equals the next page, the call is skipped.
     */
    private void loadMoreItemsForChannel(int lastPage, String rowItemIdId) {
        if (lastPage % PAGE_SIZE == 0) {
            if (savedPage != (lastPage / PAGE_SIZE) + 1) {
                setProgressVisibility(View.VISIBLE);
                isLoadMore = true;
                currentRow = rowItemIdId;

                // A load-more never uses the cache, and savedPage is recorded as soon as the
                // request is issued.
                getData((lastPage / PAGE_SIZE) + 1, false);
                savedPage = (lastPage / PAGE_SIZE) + 1;
            }
        }
    }

    private void processCategories(CategoryResponse resp) {
        // Categories form one row keyed by the menu id, paired with the selected menu item as the
        // only menu entry, so on first load this menu lays out as a single list.
        LinkedHashMap<String, List<SmartMediaItem>> map = new LinkedHashMap<>();
        List<SmartMediaItem> smartMediaItems = SmartMediaItemMapper.fromCategories(resp.getData().getCategories());
        map.put(view.getMenuId(), smartMediaItems);
        setProgressVisibility(View.GONE);
        List<MenuSmartItem> list = new ArrayList<>();
        list.add(view.getSelectedMenu());

        processData(list, map);
    }

    private void processDashboard(GetDashboardResponse response) {
        List<MenuSmartItem> subMenu = new ArrayList<>();
        // index gives each row item its position in the response, and the LinkedHashMap keeps the
        // rows in response order.
        int index = 0;
        LinkedHashMap<String, List<SmartMediaItem>> map = new LinkedHashMap<>();
        for (TitleRow dashboardRow : response.getData().getTitleRows()) {
            MenuSmartItem rowItem = SmartMenuItemMapper.fromTitleRow(index, dashboardRow);
            subMenu.add(rowItem);
            List<SmartMediaItem> smartMediaItems = SmartMediaItemMapper.fromTitles(dashboardRow.getTitles());
            map.put(rowItem.getId(), smartMediaItems);
            index++;
        }
        setProgressVisibility(View.GONE);
        processData(subMenu, map);
    }

    /**
     * A load-more response is merged into the held lists; any other response builds the layout
     * once and then replaces the data.
     */
    private void processData(List<MenuSmartItem> menu, LinkedHashMap<String, List<SmartMediaItem>> map) {
        if (isLoadMore) {
            updateData(menu, map);
        } else {
            if (!isInitialized) {
                initViews(menu);
            }
            setData(menu, map);
        }
    }


    private void processGenres(GenreResponse response) {
        LinkedHashMap<String, List<SmartMediaItem>> map = new LinkedHashMap<>();
        List<SmartMediaItem> smartMediaItems = SmartMediaItemMapper.fromGenres(response.getData().getGenres());
        map.put(view.getMenuId(), smartMediaItems);
        setProgressVisibility(View.GONE);
        List<MenuSmartItem> list = new ArrayList<>();
        list.add(view.getSelectedMenu());
        processData(list, map);
    }

    private void processGenresDetail(GetTitlesResponse response) {
        LinkedHashMap<String, List<SmartMediaItem>> map = new LinkedHashMap<>();
        // Segments are keyed by name here, while setData and updateData look lists up by menu item
        // id, so the ids from fromSegments must match these names for rows to find their titles.
        for (Segment segment : response.getData().getSegments()) {
            map.put(segment.getName(), SmartMediaItemMapper.fromTitles(segment.getTitles()));
        }
        setProgressVisibility(View.GONE);
        processData(SmartMenuItemMapper.fromSegments(response.getData().getSegments()), map);
    }

    /**
     * One item means a single list; more than one gives tabs on phones and the composed view
     * otherwise. An empty list returns without changing dashPageMode.
     */
    private void setDashPageMode(List<MenuSmartItem> subMenu) {

        if (subMenu.size() == 1) {
            dashPageMode = MODE_SINGLE;
        } else if (subMenu.size() > 1) {
            if (smartPhone) {
                dashPageMode = MODE_TABS;
            } else {
                dashPageMode = MODE_COMPOSED;
            }
        } else {
            return;
        }
    }


    private void setData(List<MenuSmartItem> subMenu, LinkedHashMap<String, List<SmartMediaItem>> map) {
        // In single mode the first menu item's list is used, and with no menu items the first map
        // entry is taken instead. If both are empty, the previously held list, possibly null, is
        // shown again.
        if (dashPageMode == MODE_SINGLE) {
            List<SmartMediaItem> list = null;
            if (subMenu.size() > 0) {
                list = map.get(subMenu.get(0).getId());
                allSingleMedias = DashboardMapper.convertToSingle(list);
            } else if (map.values().size() > 0) {
                list = map.values().iterator().next();
                allSingleMedias = DashboardMapper.convertToSingle(list);
            }
            view.showSingleList(allSingleMedias);
        } else if (dashPageMode == MODE_TABS) {
            // Tab and composed modes rebuild all their models from the menu and the map, replacing
            // whatever was held before.
            allTabsModels = DashboardMapper.convertToTabs(subMenu, map);
            view.setDataTabs(allTabsModels);
        } else if (dashPageMode == MODE_COMPOSED) {
            allComposed = DashboardMapper.convertToComposed(subMenu, map);
            view.setDataComposed(allComposed);
        }
    }

    private void updateData(List<MenuSmartItem> menuItems, LinkedHashMap<String, List<SmartMediaItem>> map) {
        // Stays null in single mode, which appends straight to allSingleMedias, so only the tab
        // and composed branches reach the append step below.
        MediaItemsList mediaItemList = null;
        if (dashPageMode == MODE_SINGLE) {
            if (!menuItems.isEmpty()) {
                List<SmartMediaItem> list = map.get(menuItems.get(0).getId());
                allSingleMedias.addAll(DashboardMapper.convertToSingle(list));
            }
        } else if (dashPageMode == MODE_TABS) {
            for (TabsModel model : allTabsModels) {
                // The loop does not stop at a match, so if ids repeat, the last matching row
                // receives the new items.
                if (model.getId().equals(currentRow)) {
                    mediaItemList = MediaItemsList.obtain(model.getItems());
                }
            }
        } else if (dashPageMode == MODE_COMPOSED) {
            for (ComposedMediaModel composedMediaModel : allComposed) {
                if (composedMediaModel.getId().equals(currentRow)) {
                    mediaItemList = composedMediaModel.getMediaItemList();
                }
            }
        }

        if (mediaItemList != null) {
            // A response with no entry under currentRow leaves the row unchanged.
            List<SmartMediaItem> list = map.get(currentRow);
            if (list != null) {
                mediaItemList.addAll(DashboardMapper.convertToSingle(list));
            }
        }
    }

    public void updateProgress(SmartMediaItem item) {
        // Set first so the next dashboard fetch ignores the cache, while the held lists are
        // patched in place here; every held row is scanned because the same title can appear in
        // several rows.
        disableCache = true;
        if (dashPageMode == MODE_SINGLE) {

            setProgressToMedia(allSingleMedias, item);

        } else if (dashPageMode == MODE_TABS) {

            for(TabsModel tabsModel : allTabsModels){
                MediaItemsList list = MediaItemsList.obtain(tabsModel.getItems());
                setProgressToMedia(list, item);
            }

        } else if (dashPageMode == MODE_COMPOSED) {

            for(ComposedMediaModel composedMediaModel : allComposed){
                setProgressToMedia(composedMediaModel.getMediaItemList(), item);
            }
        }
    }

    private void setProgressToMedia(MediaItemsList mediaItems, SmartMediaItem item){
        for (int i = 0; i < mediaItems.size(); i++) {
            MediaItem m = mediaItems.get(i);
            // Items with a zero duration are skipped so there is no division by zero. Progress is
            // position times 1000 over duration in integer arithmetic: 300 of 1200 gives 250.
            if (m.getId().equals(item.getId()) && item.getDuration() != 0) {
                m.setSeekbarProgress((item.getPositionInSeconds() * 1000) / item.getDuration());
                mediaItems.set(i, m);
            }
        }
    }

    /**
     * Lets the owner stop later successful responses from reaching the view; the error path does
     * not check this flag.
     */
    public void setCanceled(boolean canceled) {
        isCanceled = canceled;
    }

    public void setSmartPhone(boolean smartPhone) {
        this.smartPhone = smartPhone;
    }
}

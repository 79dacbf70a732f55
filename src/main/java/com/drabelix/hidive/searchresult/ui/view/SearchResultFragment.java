/*
 * Shows search output in one RecyclerView that switches between two modes: a list of suggested or
 * past query names, and a grid or list of result cards. Requests go out through the injected view
 * model, and results come back through the SearchResultView callbacks, which fill whichever
 * adapter is current. It shares state with the SearchResultManager held by MainActivity, which
 * decides when to search and whether the card view is open. showResults records whether cards were
 * last shown; with the search text it is saved and restored so setQuery can rerun the matching
 * search after recreation.
 */
package com.drabelix.hidive.searchresult.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindBool;
import butterknife.BindString;
import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.ui.view.SmartListView;
import com.drabelix.hidive.databinding.FragmentSearchResultBinding;
import com.drabelix.hidive.detail.ui.view.DetailActivity;
import com.drabelix.hidive.global.api.smartModel.dashboard.EpisodeSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.global.ui.view.BaseFragment;
import com.drabelix.hidive.global.ui.view.MainActivity;
import com.drabelix.hidive.global.util.ItemOffsetDecoration;
import com.drabelix.hidive.searchresult.di.DaggerSearchResultComponent;
import com.drabelix.hidive.searchresult.di.SearchResultComponent;
import com.drabelix.hidive.searchresult.di.SearchResultModule;
import com.drabelix.hidive.searchresult.ui.adapter.SearchResultAdapter;
import com.drabelix.hidive.searchresult.ui.adapter.SearchResultCardAdapter;
import com.drabelix.hidive.searchresult.ui.manager.SearchResultManager;
import com.drabelix.hidive.searchresult.ui.viewmodel.SearchResultViewModel;
import com.drabelix.hidive.videoplayer.ui.view.VideoPlayerActivity;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SearchResultFragment extends BaseFragment implements SmartListView, SearchResultView, SearchResultAdapter.OnItemClickListener {

    // Media type filters for the short search
    private static final int FILTER_MOVIES = 426;
    private static final int FILTER_LIVE = 425;
    private static final int FILTER_SERIES = 428;

    private static final String EXTRA_IMAGE = "com.drabelix.smartott.extraImage";
    private static final int SEARCH_PAGE_SIZE = 5;
    private static final int SPECIFIC_SEARCH_PAGE_SIZE = 150;
    /**
     * Passed as the type argument: card searches use TYPE_CONTAINS and suggestion searches
     * TYPE_STARTS_WITH.
     */
    private static final String TYPE_CONTAINS = "^";
    private static final String TYPE_STARTS_WITH = "~";
    @Inject
    SearchResultViewModel viewModel;
    @BindView(R.id.searchResults)
    RecyclerView searchResults;
    @BindBool(R.bool.tablet_landscape)
    boolean landscape;
    @BindBool(R.bool.tablet_portrait)
    boolean portrait;
    @BindString(R.string.extra_media)
    String extraMedia;
    private SearchResultComponent component;
    private SearchResultAdapter itemAdapter;
    private SearchResultCardAdapter cardAdapter;
    private RecyclerView.ItemDecoration cardDecoration;
    private MainActivity mainActivity;
    private SearchResultManager searchResultManager;
    /**
     * True only after card results have been delivered; each new request resets it.
     */
    private boolean showResults = false;
    // restored in onActivityCreated from the saved instance state
    private String searchString;

    /**
     * Built on first use and reused afterwards; the module receives this fragment, the API and the
     * template colors.
     */
    private SearchResultComponent component() {
        if (component == null) {
            component = DaggerSearchResultComponent.builder()
                    .rootComponent(getComponent())
                    .searchResultModule(new SearchResultModule(this, getNewSmartApi(), getTemplateColors()))
                    .build();
        }
        return component;
    }


    /**
     * Three grid columns in tablet landscape, two in tablet portrait, and a single list otherwise.
     * A single decoration is reused, so the spacing stays the same when this runs repeatedly.
     */
    private void initSearchCardRecyclerView() {
        cardAdapter = new SearchResultCardAdapter(this, getTemplateColors(), getContext());

        RecyclerView.LayoutManager layoutManager;
        if (cardDecoration == null) {
            cardDecoration = new ItemOffsetDecoration(getContext(), R.dimen.search_card_spacing);
        }
        // Removing before adding keeps repeated calls from stacking the spacing, and in the
        // single-list case leaves the list with no card spacing at all.
        searchResults.removeItemDecoration(cardDecoration);
        if (landscape) {
            searchResults.addItemDecoration(cardDecoration);
            searchResults.setHasFixedSize(true);
            layoutManager = new GridLayoutManager(getContext(), 3);
        } else if (portrait) {
            searchResults.addItemDecoration(cardDecoration);
            searchResults.setHasFixedSize(true);
            layoutManager = new GridLayoutManager(getContext(), 2);
        }else {
            layoutManager = new LinearLayoutManager(getContext());
        }

        searchResults.setLayoutManager(layoutManager);
        searchResults.setAdapter(cardAdapter);
    }

    @Override
    public void addData(Map<String, List<SmartMediaItem>> mediaItems) {}

    @Override
    protected void bindData(View view) {
        FragmentSearchResultBinding binding = DataBindingUtil.bind(view);
        binding.setViewModel(viewModel);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    public void goToVideo(SmartMediaItem smartMediaItem){
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra(extraMedia, smartMediaItem);
        startActivity(intent);
    }

    public void gotoMediaItemDetail(View view, SmartMediaItem smartMediaItem) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra(extraMedia, smartMediaItem);

        // The thumbnail inside the clicked view is shared with the detail screen under the
        // EXTRA_IMAGE transition name.
        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                getActivity(), view.findViewById(R.id.thumbnail), EXTRA_IMAGE);
        ContextCompat.startActivity(getActivity(), intent, activityOptions.toBundle());
    }

    /**
     * Replaces the suggestion adapter each time, so previously shown names are dropped until new
     * data arrives.
     */
    public void initSearchRecyclerView() {
        itemAdapter = new SearchResultAdapter(getTemplateColors());
        itemAdapter.SetOnItemClickListener(this);

        searchResults.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        searchResults.setLayoutManager(layoutManager);
        searchResults.setAdapter(itemAdapter);
    }

    @Override
    public boolean isGenresDetailActivity() {
        return false;
    }

    @Override
    protected void loadExtras(Bundle args) { }

    /**
     * The list switches to an empty card adapter before the empty-query check, so an empty query
     * clears the display without sending anything. Marking the card view open lets onResume repeat
     * this search and makes the manager drop focus on programmatic text changes.
     */
    public void makeCardSearchRequest(String query) {
        showResults = false;
        initSearchCardRecyclerView();
        int[] mediaTypes = {};
        if (query == null || query.equals("")) {
            return;
        }

        searchResultManager.setCardViewOpen(true);
        viewModel.searchSpecific(TYPE_CONTAINS, query, SPECIFIC_SEARCH_PAGE_SIZE, mediaTypes);
    }

    /**
     * Counterpart of the card search for suggestions: it rebuilds the name list, sends the three
     * media type filters with the small page size, and marks the card view closed.
     */
    public void makeSearchRequest(String query) {
        showResults = false;
        initSearchRecyclerView();
        int[] mediaTypes = {SearchResultFragment.FILTER_MOVIES, SearchResultFragment.FILTER_SERIES, SearchResultFragment.FILTER_LIVE};

        if (query == null || query.equals("")) {
            return;
        }

        searchResultManager.setCardViewOpen(false);
        viewModel.search(TYPE_STARTS_WITH, query, SEARCH_PAGE_SIZE, mediaTypes);
    }

    /**
     * Restores the search text and mode saved by onSaveInstanceState; setQuery later uses them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mainActivity = (MainActivity)getActivity();
        searchResultManager = mainActivity.getSearchResultManager();

        if (savedInstanceState != null) {
            searchString = savedInstanceState.getString("SEARCH");
            showResults = savedInstanceState.getBoolean("SHOW_RESULTS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs before super.onCreateView so viewModel is already set when the base class
        // code runs.
        component().inject(this);
        super.onCreateView(inflater, container, savedInstanceState);

        mainActivity = (MainActivity)getActivity();
        searchResultManager = mainActivity.getSearchResultManager();

        return rootView;
    }

    @Override
    public void onItemClick(View view, SmartMediaItem mediaItem) {
        gotoMediaItemDetail(view, mediaItem);
    }

    /**
     * Only an open card view is refreshed, by rerunning the card search with the manager's current
     * text; an empty text just clears the cards.
     */
    @Override
    public void onResume() {
        super.onResume();

        searchResultManager = mainActivity.getSearchResultManager();
        if(searchResultManager != null && searchResultManager.getSearchText() != null){
            if (searchResultManager.isCardViewOpen()) {
                makeCardSearchRequest(searchResultManager.getSearchText());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("SEARCH", searchResultManager.getSearchText());
        outState.putBoolean("SHOW_RESULTS", showResults);
    }

    /**
     * Takes the clicked suggestion, writes it into the SearchView with the suggestion request
     * suppressed, stores it as a past query and runs the card search for it.
     */
    @Override
    public void onSearchItemClick(View view, int index) {
        initSearchCardRecyclerView();
        String query = itemAdapter.getItem(index);
        searchResultManager.setSearchViewQuery(query);
        searchResultManager.saveSearchResult(query);
        makeCardSearchRequest(query);
    }

    @Override
    protected void reloadContent() {

    }

    /**
     * Creates the suggestion list first if nothing has been shown yet, then hides the no-results
     * message.
     */
    @Override
    public void setPreviousSearchItemAdapter(List<String> searchResults) {
        if (itemAdapter == null) {
            initSearchRecyclerView();
        }

        itemAdapter.setData(searchResults);
        itemAdapter.notifyDataSetChanged();

        viewModel.setNoResultsVisibility(View.GONE);
    }

    /**
     * Used after recreation: the restored text goes back into the SearchView, and the card search
     * reruns if cards were showing, otherwise the suggestion search.
     */
    public void setQuery(SearchResultManager manager) {
        this.searchResultManager = manager;
        searchResultManager.setSearchViewQuery(searchString);

        if(showResults) {
            makeCardSearchRequest(searchString);
        } else {
            makeSearchRequest(searchString);
        }

        setSearchHeaderVisibility(View.GONE);
    }

    /**
     * Ignores results once detached. Empty results only show the no-results message and leave
     * showResults false, and results arriving with no card adapter are dropped. Otherwise the
     * header shows the count, for example 12 results formatted into searchResultCount.
     */
    @Override
    public void setSearchCardItemAdapter(List<SmartMediaItem> searchResults) {
        if (getActivity() == null) {
            return;
        }

        if (searchResults == null || searchResults.size() == 0) {
            viewModel.setNoResultsVisibility(View.VISIBLE);
            return;
        }

        if (cardAdapter == null) {
            return;
        }

        showResults = true;

        cardAdapter.setData(searchResults);
        cardAdapter.notifyDataSetChanged();

        viewModel.setHeaderText(getString(R.string.searchResultCount, searchResults.size()));
        viewModel.setHeaderVisibility(View.VISIBLE);
        viewModel.setNoResultsVisibility(View.GONE);
    }

    public void setSearchHeaderVisibility(int visibility) {
        viewModel.setHeaderVisibility(visibility);
    }

    /**
     * When the search box is empty and no suggestions came back, past queries are shown instead of
     * an empty list; suggestions arriving before the list exists are dropped.
     */
    @Override
    public void setSearchItemAdapter(List<String> searchResults) {
        if (searchResultManager != null && searchResultManager.searchInputEmpty() && searchResults.isEmpty()) {
            searchResultManager.getPreviousSearchResults();
            return;
        }

        if (itemAdapter == null) {
            return;
        }

        itemAdapter.setData(searchResults);
        itemAdapter.notifyDataSetChanged();
        viewModel.setNoResultsVisibility(View.GONE);
    }

    @Override
    public void showConnectionError() {
        if (rootView != null) {
            Snackbar.make(rootView, getContext().getString(R.string.no_connection), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void showData(Map<String, List<SmartMediaItem>> data) {}

    @Override
    public void showError(String message) {
        if (getActivity() == null) {
            return;
        }

        if (rootView != null) {
            Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike showError, this goes through getView, so nothing shows while the fragment has no
     * view.
     */
    @Override
    public void showErrorSnackbar(String message) {
        View view = getView();

        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void showShortSearchSnackbar() {
        showErrorSnackbar(getString(R.string.short_search_query));
    }

    @Override
    public void updateEpisodeProgress(EpisodeSmartMediaItem item) {}
}

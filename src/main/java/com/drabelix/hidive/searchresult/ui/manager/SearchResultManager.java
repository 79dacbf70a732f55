/*
 * Drives search from the toolbar SearchView. Expanding the menu item adds a result fragment and
 * shows stored past queries, and collapsing removes it. Typing three or more characters asks for
 * suggestions, and submitting runs the card search and saves the query. Whenever code itself
 * writes into the SearchView, the dontMakeSearch flag stops the resulting text change from sending
 * a suggestion request.
 */
package com.drabelix.hidive.searchresult.ui.manager;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.util.persistence.SearchPersistence;
import com.drabelix.hidive.searchresult.ui.view.SearchResultFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchResultManager implements SearchView.OnQueryTextListener, MenuItemCompat.OnActionExpandListener {
    private String searchText = "";
    private SearchPersistence searchPersistence;
    private boolean dontMakeSearch = false;
    /**
     * Set by the fragment; when true, a programmatic text change also drops keyboard focus.
     */
    private boolean cardViewOpen = false;
    private FragmentManager fragmentManager;
    private SearchView searchView;
    private SearchResultFragment searchResultFragment;

    public SearchResultManager(SearchView searchView, FragmentManager fragmentManager) {
        this.searchView = searchView;
        this.fragmentManager = fragmentManager;
        searchPersistence = new SearchPersistence();
    }

    /**
     * Applying the add at once means the fragment exists when getPreviousSearchResults runs right
     * after.
     */
    private void addSearchFragment() {
        searchResultFragment = new SearchResultFragment();
        fragmentManager.beginTransaction().add(R.id.content, searchResultFragment, "search_fragment").commit();
        fragmentManager.executePendingTransactions();
    }

    private void removeSearchFragment() {
        fragmentManager.beginTransaction().remove(searchResultFragment).commit();
    }

    /**
     * Nothing happens when no past queries are stored or the fragment is not resumed.
     */
    public void getPreviousSearchResults() {
        List<SearchResultModel> results = searchPersistence.getSearchResults();

        if (results != null && results.size() != 0) {
            List<String> resultNames = new ArrayList<>();
            for (SearchResultModel result : results) {
                resultNames.add(result.getName());
            }

            if (searchResultFragment.isResumed()) {
                searchResultFragment.initSearchRecyclerView();
                searchResultFragment.setPreviousSearchItemAdapter(resultNames);
            }
        }
    }

    public SearchResultFragment getSearchResultFragment() {
        return searchResultFragment;
    }

    public String getSearchText() {
        return searchText;
    }

    public boolean isCardViewOpen() {
        return cardViewOpen;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        removeSearchFragment();
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        addSearchFragment();
        getPreviousSearchResults();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        searchText = query;

        if(query.isEmpty()) {
            getPreviousSearchResults();
        } else  if (! dontMakeSearch) {
            // One or two characters send nothing: "na" is ignored, "nar" starts a request.
            if (query.length() > 2) {
                searchResultFragment.makeSearchRequest(query);
            }
        } else {
            if (cardViewOpen) {
                // if card view is open then hide the keyboard
                searchView.clearFocus();
            }
        }

        // Cleared on every change, so the suppression only covers the one change caused by
        // setSearchViewQuery.
        dontMakeSearch = false;
        searchResultFragment.setSearchHeaderVisibility(View.GONE);

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchResultFragment.makeCardSearchRequest(query);
        setSearchViewQuery(query);
        saveSearchResult(query);
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }

    public void saveSearchResult(String query) {
        searchPersistence.saveSearchResult(query);
    }

    public boolean searchInputEmpty() {
        return searchView.getQuery().toString().equals("");
    }

    public void setCardViewOpen(boolean cardViewOpen) {
        this.cardViewOpen = cardViewOpen;
    }

    /**
     * The field changes only if the add succeeds; an IllegalStateException, such as a commit after
     * state is saved, returns false and keeps the old fragment.
     */
    public boolean setSearchResultFragment(SearchResultFragment searchResultFragment) {
        try {
            fragmentManager.beginTransaction().add(R.id.content, searchResultFragment, "search_fragment").commit();

            fragmentManager.executePendingTransactions();

            this.searchResultFragment = searchResultFragment;
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * The flag is raised now and the text is written later in a posted task. If the text differs,
     * setQuery triggers onQueryTextChange, which skips the request and clears the flag. If it is
     * already equal no change fires, so the task clears it. An empty query shows past queries
     * instead.
     */
    public void setSearchViewQuery(final String query) {
        if (searchView != null) {
            searchView.post(new Runnable() {
                @Override
                public void run() {
                    if (query.isEmpty()) {
                        dontMakeSearch = false;
                        getPreviousSearchResults();
                    } else {
                        if (!query.contentEquals(searchView.getQuery())) {
                            searchView.setQuery(query, false);
                        } else {
                            dontMakeSearch = false;
                        }
                    }
                }
            });
            dontMakeSearch = true;
            searchView.clearFocus();
        }
    }
}

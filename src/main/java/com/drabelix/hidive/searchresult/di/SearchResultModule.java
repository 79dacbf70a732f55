/*
 * Creates one SearchResultViewModel eagerly from the view, API and template colors, and returns
 * that same instance on every request.
 */
package com.drabelix.hidive.searchresult.di;

import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.searchresult.ui.view.SearchResultView;
import com.drabelix.hidive.searchresult.ui.viewmodel.SearchResultViewModel;

public class SearchResultModule {

    private SearchResultViewModel viewModel;

    public SearchResultModule(SearchResultView view, NewSmartApi smartApi, TemplateColors templateColors) {
        viewModel = new SearchResultViewModel(view, smartApi, templateColors);
    }

    /**
     * Returns the instance built in the constructor, so it is never null and passes the factory's
     * null check.
     */
    SearchResultViewModel provideSearchViewModel() {

        return viewModel;
    }
}

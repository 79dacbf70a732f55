/*
 * Adapts SearchResultModule to a Dagger Factory so the component can use the module's view model
 * as a Provider. Each get delegates to the module and fails fast on a null result.
 */
package com.drabelix.hidive.searchresult.di;

import com.drabelix.hidive.searchresult.ui.viewmodel.SearchResultViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchResultModule_ProvideSearchViewModelFactory implements Factory<SearchResultViewModel> {
    private final SearchResultModule module;

    public SearchResultModule_ProvideSearchViewModelFactory(SearchResultModule module) {
        this.module = module;
    }

    @Override
    public SearchResultViewModel get() {
        SearchResultViewModel viewModel = module.provideSearchViewModel();
        // Throws NullPointerException with this message if the module ever returns null, since the
        // method is not declared nullable.
        Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }

    public static Factory<SearchResultViewModel> create(SearchResultModule module) {
        return new SearchResultModule_ProvideSearchViewModelFactory(module);
    }

    /**
     * Proxies {@link SearchResultModule#provideSearchViewModel()}.
     */
    public static SearchResultViewModel proxyProvideSearchViewModel(SearchResultModule instance) {
        // Calls the module directly and skips the null check that get performs.
        return instance.provideSearchViewModel();
    }
}

/*
 * Injects a SearchResultFragment by setting its viewModel field from the provider, either through
 * injectMembers or through the static injectViewModel.
 */
package com.drabelix.hidive.searchresult.ui.view;

import com.drabelix.hidive.searchresult.ui.viewmodel.SearchResultViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchResultFragment_MembersInjector implements MembersInjector<SearchResultFragment> {
  private final Provider<SearchResultViewModel> viewModelProvider;

  public SearchResultFragment_MembersInjector(Provider<SearchResultViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SearchResultFragment> create(
      Provider<SearchResultViewModel> viewModelProvider) {
    return new SearchResultFragment_MembersInjector(viewModelProvider);
  }

  public static void injectViewModel(
      SearchResultFragment instance, Provider<SearchResultViewModel> viewModelProvider) {
    instance.viewModel = viewModelProvider.get();
  }

  /**
   * Each call takes a fresh get() from the provider, so whether a new view model results depends
   * on that provider. A null fragment is rejected here with NullPointerException, a check
   * injectViewModel does not make.
   */
  @Override
  public void injectMembers(SearchResultFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModel = viewModelProvider.get();
  }
}

/*
 * Sets a DetailOptionsFragment's view model field from one provider. injectMembers throws
 * NullPointerException for a null fragment before touching the provider. The static
 * injectViewModel does the same assignment without that check.
 */
package com.drabelix.hidive.detail.ui.view;

import com.drabelix.hidive.detail.ui.viewmodel.DetailOptionsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailOptionsFragment_MembersInjector implements MembersInjector<DetailOptionsFragment> {
  private final Provider<DetailOptionsViewModel> viewModelProvider;

  public DetailOptionsFragment_MembersInjector(
      Provider<DetailOptionsViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<DetailOptionsFragment> create(
      Provider<DetailOptionsViewModel> viewModelProvider) {
    return new DetailOptionsFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(DetailOptionsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every call, so re-injection replaces the existing view model
    // reference.
    instance.viewModel = viewModelProvider.get();
  }

  public static void injectViewModel(DetailOptionsFragment instance,
      Provider<DetailOptionsViewModel> viewModelProvider) {
    instance.viewModel = viewModelProvider.get();
  }
}

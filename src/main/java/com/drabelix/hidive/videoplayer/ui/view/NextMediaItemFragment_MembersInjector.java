/*
 * Sets the fragment's viewModel field from a Provider. Each injection asks the provider again, so
 * whether instances are shared depends on the provider.
 */
package com.drabelix.hidive.videoplayer.ui.view;

import com.drabelix.hidive.videoplayer.ui.viewmodel.NextMediaItemViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NextMediaItemFragment_MembersInjector implements MembersInjector<NextMediaItemFragment> {
  private final Provider<NextMediaItemViewModel> viewModelProvider;

  public NextMediaItemFragment_MembersInjector(Provider<NextMediaItemViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<NextMediaItemFragment> create(Provider<NextMediaItemViewModel> viewModelProvider) {
    return new NextMediaItemFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(NextMediaItemFragment instance) {
    // A null fragment is rejected here; the static injectViewModel has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModel = viewModelProvider.get();
  }

  public static void injectViewModel(NextMediaItemFragment instance, Provider<NextMediaItemViewModel> viewModelProvider) {
    instance.viewModel = viewModelProvider.get();
  }
}

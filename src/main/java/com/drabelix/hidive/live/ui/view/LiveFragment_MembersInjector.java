/*
 * Sets LiveFragment's package-visible viewModel field from a Provider. injectMembers rejects a
 * null fragment with NullPointerException, while the static injectViewModel does no such check.
 * Each call takes a fresh get() from the provider, whose scoping decides whether the same
 * LiveViewModel comes back.
 */
package com.drabelix.hidive.live.ui.view;

import com.drabelix.hidive.live.ui.viewmodel.LiveViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveFragment_MembersInjector implements MembersInjector<LiveFragment> {
  private final Provider<LiveViewModel> viewModelProvider;

  public LiveFragment_MembersInjector(Provider<LiveViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<LiveFragment> create(Provider<LiveViewModel> viewModelProvider) {
    return new LiveFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(LiveFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModel = viewModelProvider.get();
  }

  public static void injectViewModel(LiveFragment instance, Provider<LiveViewModel> viewModelProvider) {
    instance.viewModel = viewModelProvider.get();
  }
}

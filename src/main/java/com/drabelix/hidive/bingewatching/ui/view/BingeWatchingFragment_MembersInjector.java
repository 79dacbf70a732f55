/*
 * Dagger members injector that sets the fragment's viewModel field to a value taken from the
 * provider.
 */
package com.drabelix.hidive.bingewatching.ui.view;

import com.drabelix.hidive.bingewatching.ui.viewmodel.BingeWatchingViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BingeWatchingFragment_MembersInjector implements MembersInjector<BingeWatchingFragment> {
  private final Provider<BingeWatchingViewModel> viewModelProvider;

  public BingeWatchingFragment_MembersInjector(Provider<BingeWatchingViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<BingeWatchingFragment> create(Provider<BingeWatchingViewModel> viewModelProvider) {
    return new BingeWatchingFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(BingeWatchingFragment instance) {
    // Rejects a null fragment with a NullPointerException before touching the field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection; whether that yields a new view model depends on how the
    // provider is scoped.
    instance.viewModel = viewModelProvider.get();
  }

  /**
   * Static form of the same assignment, without the null check.
   */
  public static void injectViewModel(BingeWatchingFragment instance, Provider<BingeWatchingViewModel> viewModelProvider) {
    instance.viewModel = viewModelProvider.get();
  }
}

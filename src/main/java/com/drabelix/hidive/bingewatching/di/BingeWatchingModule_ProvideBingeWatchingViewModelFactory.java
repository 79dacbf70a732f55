/*
 * Dagger factory that lets the component reach the module's view model through a Provider. get
 * calls the module on each request and rejects a null result; create wraps a module, and the
 * static proxy calls the module directly, with no null check.
 */
package com.drabelix.hidive.bingewatching.di;

import com.drabelix.hidive.bingewatching.ui.viewmodel.BingeWatchingViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BingeWatchingModule_ProvideBingeWatchingViewModelFactory
    implements Factory<BingeWatchingViewModel> {
  private final BingeWatchingModule module;

  public BingeWatchingModule_ProvideBingeWatchingViewModelFactory(BingeWatchingModule module) {
    this.module = module;
  }

  @Override
  public BingeWatchingViewModel get() {
    BingeWatchingViewModel viewModel = module.provideBingeWatchingViewModel();
    // Throws NullPointerException with this message if the module returns null, so a missing view
    // model fails when it is injected.
    Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
    return viewModel;
  }

  public static Factory<BingeWatchingViewModel> create(BingeWatchingModule module) {
    return new BingeWatchingModule_ProvideBingeWatchingViewModelFactory(module);
  }

  /** Proxies {@link BingeWatchingModule#provideBingeWatchingViewModel()}. */
  public static BingeWatchingViewModel proxyProvideBingeWatchingViewModel(
      BingeWatchingModule instance) {
    return instance.provideBingeWatchingViewModel();
  }
}

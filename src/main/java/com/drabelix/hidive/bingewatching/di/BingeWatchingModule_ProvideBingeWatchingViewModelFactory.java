package com.drabelix.hidive.bingewatching.di;

import com.drabelix.hidive.bingewatching.ui.viewmodel.BingeWatchingViewModel;

import e.b.a;
import e.b.c_2;

/**
 * Factory that hands out the module's view model and checks it is not null.
 */
public final class BingeWatchingModule_ProvideBingeWatchingViewModelFactory
    implements a<BingeWatchingViewModel> {
  private final BingeWatchingModule module;

  public BingeWatchingModule_ProvideBingeWatchingViewModelFactory(BingeWatchingModule module) {
    this.module = module;
  }

  @Override
  public BingeWatchingViewModel get() {
    BingeWatchingViewModel viewModel = module.provideBingeWatchingViewModel();
    // The provider method is not nullable, so a null view model fails here instead of being
    // injected.
    c_2.b(viewModel, "Cannot return null from a non-@Nullable @Provides method");
    return viewModel;
  }

  public static a<BingeWatchingViewModel> create(BingeWatchingModule module) {
    return new BingeWatchingModule_ProvideBingeWatchingViewModelFactory(module);
  }

  /** Proxies {@link BingeWatchingModule#provideBingeWatchingViewModel()}. */
  public static BingeWatchingViewModel proxyProvideBingeWatchingViewModel(
      BingeWatchingModule instance) {
    // Calls the module directly, skipping the null check in get().
    return instance.provideBingeWatchingViewModel();
  }
}

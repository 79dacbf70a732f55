package com.drabelix.hidive.videoplayer.di;

import com.drabelix.hidive.videoplayer.ui.viewmodel.NextMediaItemViewModel;

import e.b.a;
import e.b.c_2;

/**
 * Provider that returns the module's view model and refuses a null result.
 */
public final class NextMediaItemModule_ProvideViewModelFactory
    implements a<NextMediaItemViewModel> {
  private final NextMediaItemModule module;

  public NextMediaItemModule_ProvideViewModelFactory(NextMediaItemModule module) {
    this.module = module;
  }

  @Override
  public NextMediaItemViewModel get() {
    NextMediaItemViewModel viewModel = module.provideViewModel();
    // Fails with this message if the module returns null.
    c_2.b(viewModel, "Cannot return null from a non-@Nullable @Provides method");
    return viewModel;
  }

  public static a<NextMediaItemViewModel> create(NextMediaItemModule module) {
    return new NextMediaItemModule_ProvideViewModelFactory(module);
  }

  /**
   * Calls the module directly, skipping the null check in get.
   */
  public static NextMediaItemViewModel proxyProvideViewModel(NextMediaItemModule instance) {
    return instance.provideViewModel();
  }
}

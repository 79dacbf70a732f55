/*
 * Factory that gets the view model from NextMediaItemModule for Dagger. get() calls the module
 * each time and rejects a null result; create wraps a module, and proxyProvideViewModel calls the
 * module without the null check.
 */
package com.drabelix.hidive.videoplayer.di;

import com.drabelix.hidive.videoplayer.ui.viewmodel.NextMediaItemViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NextMediaItemModule_ProvideViewModelFactory
    implements Factory<NextMediaItemViewModel> {
  private final NextMediaItemModule module;

  public NextMediaItemModule_ProvideViewModelFactory(NextMediaItemModule module) {
    this.module = module;
  }

  @Override
  public NextMediaItemViewModel get() {
    NextMediaItemViewModel viewModel = module.provideViewModel();
    // A null view model from the module throws NullPointerException with this message instead of
    // being injected.
    Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
    return viewModel;
  }

  public static Factory<NextMediaItemViewModel> create(NextMediaItemModule module) {
    return new NextMediaItemModule_ProvideViewModelFactory(module);
  }

  public static NextMediaItemViewModel proxyProvideViewModel(NextMediaItemModule instance) {
    return instance.provideViewModel();
  }
}

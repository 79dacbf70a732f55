/*
 * Provider used by DaggerLiveComponent. Each get() asks the LiveModule for its view model and
 * refuses a null result. create() is the factory the component calls while wiring.
 */
package com.drabelix.hidive.live.di;

import com.drabelix.hidive.live.ui.viewmodel.LiveViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveModule_ProvideChannelsViewModelFactory implements Factory<LiveViewModel> {
  private final LiveModule module;

  public LiveModule_ProvideChannelsViewModelFactory(LiveModule module) {
    this.module = module;
  }

  @Override
  public LiveViewModel get() {
    LiveViewModel viewModel = module.provideChannelsViewModel();
    // A null from the module throws here with this message instead of reaching the fragment.
    Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
    return viewModel;
  }

  public static Factory<LiveViewModel> create(LiveModule module) {
    return new LiveModule_ProvideChannelsViewModelFactory(module);
  }

  /** Proxies {@link LiveModule#provideChannelsViewModel()}. */
  public static LiveViewModel proxyProvideChannelsViewModel(LiveModule instance) {
    // Unlike get(), this skips the null check.
    return instance.provideChannelsViewModel();
  }
}

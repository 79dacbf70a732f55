/*
 * Adapts GuideModule to a Factory so an injector can request the GuideViewModel on demand.
 */
package com.drabelix.hidive.guide.di;

import com.drabelix.hidive.guide.ui.viewmodel.GuideViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class GuideModule_ProvideChannelsViewModelFactory implements Factory<GuideViewModel> {
  private final GuideModule module;

  public GuideModule_ProvideChannelsViewModelFactory(GuideModule module) {
    this.module = module;
  }

  @Override
  public GuideViewModel get() {
    // Each call asks the module again. Since the module keeps one view model, every call yields
    // that same object, and a null return fails with this message.
    return Preconditions.checkNotNull(
        module.provideChannelsViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GuideViewModel> create(GuideModule module) {
    return new GuideModule_ProvideChannelsViewModelFactory(module);
  }

  /** Proxies {@link GuideModule#provideChannelsViewModel()}. */
  public static GuideViewModel proxyProvideChannelsViewModel(GuideModule instance) {
    return instance.provideChannelsViewModel();
  }
}

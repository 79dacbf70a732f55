/*
 * Adapts SettingsModule to the Provider interface. Each get call asks the module for its view
 * model and rejects a null result; with the shown SettingsModule, that is the same instance every
 * time. proxyProvideSettingsViewModel calls the module directly, without the null check.
 */
package com.drabelix.hidive.settings.di;

import com.drabelix.hidive.settings.ui.viewmodel.SettingsViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_ProvideSettingsViewModelFactory implements Factory<SettingsViewModel> {
  private final SettingsModule module;

  public SettingsModule_ProvideSettingsViewModelFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public SettingsViewModel get() {
    SettingsViewModel returned = module.provideSettingsViewModel();
    Preconditions.checkNotNull(returned, "Cannot return null from a non-@Nullable @Provides method");
    return returned;
  }

  public static Factory<SettingsViewModel> create(SettingsModule module) {
    return new SettingsModule_ProvideSettingsViewModelFactory(module);
  }

  public static SettingsViewModel proxyProvideSettingsViewModel(SettingsModule instance) {
    return instance.provideSettingsViewModel();
  }
}

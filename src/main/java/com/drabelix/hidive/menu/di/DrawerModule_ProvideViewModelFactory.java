/*
 * Gets DrawerViewModel instances from a DrawerModule: get rejects a null result with a
 * NullPointerException carrying a message, while proxyProvideViewModel calls the module directly
 * without that check.
 */
package com.drabelix.hidive.menu.di;

import com.drabelix.hidive.menu.ui.viewmodel.DrawerViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DrawerModule_ProvideViewModelFactory implements Factory<DrawerViewModel> {
  private final DrawerModule module;

  public DrawerModule_ProvideViewModelFactory(DrawerModule module) {
    this.module = module;
  }

  @Override
  public DrawerViewModel get() {
    // The value returned by provideViewModel is passed through Preconditions.checkNotNull together with a message about
    // null results.
    return Preconditions.checkNotNull(
        module.provideViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call returns a new factory bound to the given module.
   */
  public static Factory<DrawerViewModel> create(DrawerModule module) {
    return new DrawerModule_ProvideViewModelFactory(module);
  }

  public static DrawerViewModel proxyProvideViewModel(DrawerModule instance) {
    return instance.provideViewModel();
  }
}

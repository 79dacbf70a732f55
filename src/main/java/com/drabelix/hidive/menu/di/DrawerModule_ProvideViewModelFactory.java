package com.drabelix.hidive.menu.di;

import com.drabelix.hidive.menu.ui.viewmodel.DrawerViewModel;

import e.b.a;
import e.b.c_2;

public final class DrawerModule_ProvideViewModelFactory implements a<DrawerViewModel> {
  private final DrawerModule module;

  public DrawerModule_ProvideViewModelFactory(DrawerModule module) {
    this.module = module;
  }

  @Override
  public DrawerViewModel get() {
    // The value returned by provideViewModel is passed through c_2.b together with a message about
    // null results.
    return c_2.b(
        module.provideViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a<DrawerViewModel> create(DrawerModule module) {
    return new DrawerModule_ProvideViewModelFactory(module);
  }

  /**
   * Calls the module directly, without going through a factory instance.
   */
  public static DrawerViewModel proxyProvideViewModel(DrawerModule instance) {
    return instance.provideViewModel();
  }
}

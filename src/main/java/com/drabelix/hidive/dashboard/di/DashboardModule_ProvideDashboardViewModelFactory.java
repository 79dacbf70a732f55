/*
 * Adapts DashboardModule's provider method to the Factory interface that the component's injector
 * uses to obtain the view model.
 */
package com.drabelix.hidive.dashboard.di;

import com.drabelix.hidive.dashboard.ui.viewmodel.DashboardViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DashboardModule_ProvideDashboardViewModelFactory implements Factory<DashboardViewModel> {
  private final DashboardModule module;

  public DashboardModule_ProvideDashboardViewModelFactory(DashboardModule module) {
    this.module = module;
  }

  @Override
  public DashboardViewModel get() {
    DashboardViewModel viewModel = module.provideDashboardViewModel();
    // Enforces a non-null result: if the module returns null, checkNotNull throws with this
    // message instead of injecting null.
    Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
    return viewModel;
  }

  /**
   * Wraps the given module without checking it, so a null module fails only later, when get is
   * called.
   */
  public static Factory<DashboardViewModel> create(DashboardModule module) {
    return new DashboardModule_ProvideDashboardViewModelFactory(module);
  }

  /** Proxies {@link DashboardModule#provideDashboardViewModel()}. */
  public static DashboardViewModel proxyProvideDashboardViewModel(DashboardModule instance) {
    return instance.provideDashboardViewModel();
  }
}

/*
 * Wraps DetailOptionsModule.provideDetailOptionsViewModel as a Dagger Factory;
 * DaggerDetailOptionsComponent creates it and gives it to the fragment's member injector, which
 * calls get() when a fragment is injected.
 */
package com.drabelix.hidive.detail.di;

import com.drabelix.hidive.detail.ui.viewmodel.DetailOptionsViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DetailOptionsModule_ProvideDetailOptionsViewModelFactory
    implements Factory<DetailOptionsViewModel> {
  private final DetailOptionsModule module;

  public DetailOptionsModule_ProvideDetailOptionsViewModelFactory(DetailOptionsModule module) {
    this.module = module;
  }

  /**
   * Each call makes a new factory bound to the given module; a null module is accepted here and
   * only fails when get() dereferences it.
   */
  public static Factory<DetailOptionsViewModel> create(DetailOptionsModule module) {
    return new DetailOptionsModule_ProvideDetailOptionsViewModelFactory(module);
  }

  /** Proxies {@link DetailOptionsModule#provideDetailOptionsViewModel()}. */
  public static DetailOptionsViewModel proxyProvideDetailOptionsViewModel(
      DetailOptionsModule instance) {
    return instance.provideDetailOptionsViewModel();
  }

  /**
   * Passes the module's value through Preconditions.checkNotNull with the null message rather than returning null.
   */
  @Override
  public DetailOptionsViewModel get() {
    return Preconditions.checkNotNull(
        module.provideDetailOptionsViewModel(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

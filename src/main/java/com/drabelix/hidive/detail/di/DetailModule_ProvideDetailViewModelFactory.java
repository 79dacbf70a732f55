/*
 * Adapts DetailModule.provideDetailViewModel to a Dagger Factory: DaggerDetailComponent gets one
 * from create() and passes it to the activity's member injector, whose get() asks the module each
 * time.
 */
package com.drabelix.hidive.detail.di;

import com.drabelix.hidive.detail.ui.viewmodel.DetailViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DetailModule_ProvideDetailViewModelFactory
    implements Factory<DetailViewModel> {
  private final DetailModule module;

  public DetailModule_ProvideDetailViewModelFactory(DetailModule module) {
    this.module = module;
  }

  /**
   * Each call makes a new factory that keeps the module reference, so its results follow whatever
   * the module returns, and no null check happens until get().
   */
  public static Factory<DetailViewModel> create(DetailModule module) {
    return new DetailModule_ProvideDetailViewModelFactory(module);
  }

  /** Proxies {@link DetailModule#provideDetailViewModel()}. */
  public static DetailViewModel proxyProvideDetailViewModel(DetailModule instance) {
    return instance.provideDetailViewModel();
  }

  /**
   * Passes the module's view model through Preconditions.checkNotNull with the null message rather than returning null.
   */
  @Override
  public DetailViewModel get() {
    return Preconditions.checkNotNull(
        module.provideDetailViewModel(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Adapts SplashModule.provideSplashViewModel to Dagger's Factory interface for
 * DaggerSplashComponent.
 */
package com.drabelix.hidive.splash.di;

import com.drabelix.hidive.splash.ui.viewmodel.SplashViewModel;

import dagger.internal.Factory;

@SuppressWarnings("unchecked")
public final class SplashModule_ProvideSplashViewModelFactory implements Factory<SplashViewModel> {
  private final SplashModule module;

  public SplashModule_ProvideSplashViewModelFactory(SplashModule module) {
    this.module = module;
  }

  @Override
  public SplashViewModel get() {
    // Each get asks the module again, and the module returns the instance it built in its
    // constructor, so every call yields the same view model. A null result becomes a
    // NullPointerException here, whereas proxyProvideSplashViewModel returns the module's value
    // unchecked.
    SplashViewModel provided = module.provideSplashViewModel();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SplashViewModel> create(SplashModule module) {
    return new SplashModule_ProvideSplashViewModelFactory(module);
  }

  public static SplashViewModel proxyProvideSplashViewModel(SplashModule instance) {
    return instance.provideSplashViewModel();
  }
}

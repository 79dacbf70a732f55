/*
 * Adapts SplashModule.provideContext to Dagger's Factory interface.
 */
package com.drabelix.hidive.splash.di;

import android.content.Context;

import dagger.internal.Factory;

@SuppressWarnings("unchecked")
public final class SplashModule_ProvideContextFactory implements Factory<Context> {
  private final SplashModule module;

  public SplashModule_ProvideContextFactory(SplashModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // get asks the module on every request and turns a null result into a NullPointerException.
    // proxyProvideContext calls the module directly and passes null through unchecked.
    Context provided = module.provideContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(SplashModule module) {
    return new SplashModule_ProvideContextFactory(module);
  }

  public static Context proxyProvideContext(SplashModule instance) {
    return instance.provideContext();
  }
}

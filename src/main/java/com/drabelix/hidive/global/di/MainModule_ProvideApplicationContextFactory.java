/*
 * Supplies the application context from a MainModule: each get call asks the module again and
 * throws a NullPointerException with the shown message if the module returns null. create wraps a
 * module in a new factory, while proxyProvideApplicationContext calls the module directly without
 * that null check.
 */
package com.drabelix.hidive.global.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final MainModule module;

  public MainModule_ProvideApplicationContextFactory(MainModule module) {  
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideApplicationContext();
    // The provided value is passed to Preconditions.checkNotNull along with a message saying null is not allowed.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return (Context) provided;
  }

  public static Factory<Context> create(MainModule module) {  
    return new MainModule_ProvideApplicationContextFactory(module);
  }

  public static Context proxyProvideApplicationContext(MainModule instance) {
    return instance.provideApplicationContext();
  }
}

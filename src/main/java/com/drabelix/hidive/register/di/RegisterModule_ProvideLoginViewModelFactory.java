/*
 * Adapts RegisterModule to a Factory. get asks the module for its view model on each call and
 * throws NullPointerException if it gets null. proxyProvideLoginViewModel calls the module
 * directly without that check.
 */
package com.drabelix.hidive.register.di;

import com.drabelix.hidive.register.ui.viewmodel.RegisterViewModel;

import dagger.internal.Factory;

public final class RegisterModule_ProvideLoginViewModelFactory
    implements Factory<RegisterViewModel> {
  private final RegisterModule module;

  public RegisterModule_ProvideLoginViewModelFactory(RegisterModule module) {
    this.module = module;
  }

  public static Factory<RegisterViewModel> create(RegisterModule module) {
    return new RegisterModule_ProvideLoginViewModelFactory(module);
  }

  public static RegisterViewModel proxyProvideLoginViewModel(RegisterModule instance) {
    return instance.provideLoginViewModel();
  }

  @Override
  public RegisterViewModel get() {
    // With RegisterModule as shown, this is the same non-null instance on every call.
    RegisterViewModel provided = module.provideLoginViewModel();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}

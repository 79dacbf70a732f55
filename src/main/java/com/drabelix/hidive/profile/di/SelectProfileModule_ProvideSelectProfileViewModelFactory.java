/*
 * Wraps SelectProfileModule as a Factory for the component. get forwards to the module and throws
 * NullPointerException with the stated message if the module returns null. create allocates one
 * factory per call, and the proxy method returns the module's value without that null check.
 */
package com.drabelix.hidive.profile.di;

import com.drabelix.hidive.profile.ui.viewmodel.SelectProfileViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelectProfileModule_ProvideSelectProfileViewModelFactory implements Factory<SelectProfileViewModel> {
  private final SelectProfileModule module;

  public SelectProfileModule_ProvideSelectProfileViewModelFactory(SelectProfileModule module) {
    this.module = module;
  }

  @Override
  public SelectProfileViewModel get() {
    return Preconditions.checkNotNull(
        module.provideSelectProfileViewModel(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SelectProfileViewModel> create(SelectProfileModule module) {
    return new SelectProfileModule_ProvideSelectProfileViewModelFactory(module);
  }

  public static SelectProfileViewModel proxyProvideSelectProfileViewModel(
      SelectProfileModule instance) {
    return instance.provideSelectProfileViewModel();
  }
}

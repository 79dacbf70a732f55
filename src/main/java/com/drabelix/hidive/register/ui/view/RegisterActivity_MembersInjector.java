/*
 * Dagger members injector that fills RegisterActivity.viewModel from a Provider; it writes the
 * package-private field directly, which requires it to sit in the same package as the activity.
 */
package com.drabelix.hidive.register.ui.view;

import com.drabelix.hidive.register.ui.viewmodel.RegisterViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {
  private final Provider<RegisterViewModel> viewModelProvider;

  public RegisterActivity_MembersInjector(Provider<RegisterViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<RegisterActivity> create(Provider<RegisterViewModel> viewModelProvider) {
    return new RegisterActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(RegisterActivity instance) {
    // Rejects a null target with an explicit message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModel = viewModelProvider.get();
  }

  /**
   * Static form for callers holding only a Provider; unlike injectMembers it performs no null
   * check on the instance.
   */
  public static void injectViewModel(
      RegisterActivity instance, Provider<RegisterViewModel> viewModelProvider) {
    instance.viewModel = viewModelProvider.get();
  }
}

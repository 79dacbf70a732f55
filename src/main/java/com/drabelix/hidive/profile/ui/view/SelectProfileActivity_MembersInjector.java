/*
 * Fills SelectProfileActivity's viewModel field from a Provider, either through an injector
 * instance or through the static injectViewModel helper.
 */
package com.drabelix.hidive.profile.ui.view;

import com.drabelix.hidive.profile.ui.viewmodel.SelectProfileViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectProfileActivity_MembersInjector
    implements MembersInjector<SelectProfileActivity> {
  private final Provider<SelectProfileViewModel> viewModelProvider;

  public SelectProfileActivity_MembersInjector(
      Provider<SelectProfileViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SelectProfileActivity> create(
      Provider<SelectProfileViewModel> viewModelProvider) {
    return new SelectProfileActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(SelectProfileActivity instance) {
    // A null activity fails at once with NullPointerException; the static helper skips this check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether a new view model is made depends on the
    // provider's scope.
    instance.viewModel = viewModelProvider.get();
  }

  public static void injectViewModel(
      SelectProfileActivity instance, Provider<SelectProfileViewModel> viewModelProvider) {
    instance.viewModel = viewModelProvider.get();
  }
}

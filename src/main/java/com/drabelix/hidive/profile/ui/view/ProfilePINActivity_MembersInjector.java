/*
 * Fills ProfilePINActivity's viewModel field from a Provider, either through an injector instance
 * or through the static injectViewModel helper.
 */
package com.drabelix.hidive.profile.ui.view;

import com.drabelix.hidive.profile.ui.viewmodel.ProfilePINViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfilePINActivity_MembersInjector
    implements MembersInjector<ProfilePINActivity> {
  private final Provider<ProfilePINViewModel> viewModelProvider;

  public ProfilePINActivity_MembersInjector(Provider<ProfilePINViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ProfilePINActivity> create(
      Provider<ProfilePINViewModel> viewModelProvider) {
    return new ProfilePINActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(ProfilePINActivity instance) {
    // A null activity fails at once with NullPointerException; the static helper has no such
    // check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether a new view model is made depends on the
    // provider's scope.
    instance.viewModel = viewModelProvider.get();
  }

  public static void injectViewModel(
      ProfilePINActivity instance, Provider<ProfilePINViewModel> viewModelProvider) {
    instance.viewModel = viewModelProvider.get();
  }
}

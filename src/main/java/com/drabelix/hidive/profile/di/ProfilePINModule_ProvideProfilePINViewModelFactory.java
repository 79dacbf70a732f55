/*
 * Adapts ProfilePINModule to a Factory. get asks the module for its view model and rejects a null
 * result with a NullPointerException carrying the given message. The static proxy calls the module
 * directly, without that check.
 */
package com.drabelix.hidive.profile.di;

import com.drabelix.hidive.profile.ui.viewmodel.ProfilePINViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfilePINModule_ProvideProfilePINViewModelFactory implements Factory<ProfilePINViewModel> {
  private final ProfilePINModule module;

  public ProfilePINModule_ProvideProfilePINViewModelFactory(ProfilePINModule module) {
    this.module = module;
  }

  @Override
  public ProfilePINViewModel get() {
    return Preconditions.checkNotNull(
        module.provideProfilePINViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProfilePINViewModel> create(ProfilePINModule module) {
    return new ProfilePINModule_ProvideProfilePINViewModelFactory(module);
  }

  public static ProfilePINViewModel proxyProvideProfilePINViewModel(ProfilePINModule instance) {
    return instance.provideProfilePINViewModel();
  }
}

package com.drabelix.hidive.profile.di;

import com.drabelix.hidive.profile.ui.viewmodel.ProfilePINViewModel;

import e.b.a;
import e.b.c_2;

public final class ProfilePINModule_ProvideProfilePINViewModelFactory implements a<ProfilePINViewModel> {
  private final ProfilePINModule module;

  public ProfilePINModule_ProvideProfilePINViewModelFactory(ProfilePINModule module) {
    this.module = module;
  }

  @Override
  public ProfilePINViewModel get() {
    // A null from the module fails here with this message instead of reaching the activity.
    return c_2.b(
        module.provideProfilePINViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a<ProfilePINViewModel> create(ProfilePINModule module) {
    return new ProfilePINModule_ProvideProfilePINViewModelFactory(module);
  }

  /**
   * Calls the module directly, skipping the null check in get.
   */
  public static ProfilePINViewModel proxyProvideProfilePINViewModel(ProfilePINModule instance) {
    return instance.provideProfilePINViewModel();
  }
}

/*
 * Wires the PIN entry screen. The builder collects a ProfilePINModule and a RootComponent and
 * refuses to build unless both are set. The component then turns the module into a view model
 * provider and hands that provider to the activity's members injector. Calling inject fills the
 * activity's injected fields through that chain, so every injection receives the single view model
 * the module created.
 */
package com.drabelix.hidive.profile.di;

import com.drabelix.hidive.global.di.RootComponent;
import com.drabelix.hidive.profile.ui.view.ProfilePINActivity;
import com.drabelix.hidive.profile.ui.view.ProfilePINActivity_MembersInjector;
import com.drabelix.hidive.profile.ui.viewmodel.ProfilePINViewModel;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerProfilePINComponent implements ProfilePINComponent {

  private Provider<ProfilePINViewModel> provideProfilePINViewModelProvider;

  private MembersInjector<ProfilePINActivity> profilePINActivityMembersInjector;

  private DaggerProfilePINComponent(Builder builder) {
    initialize(builder);
  }


  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The provider calls the module on each get, so it yields whatever instance the module holds.
    this.provideProfilePINViewModelProvider =
            ProfilePINModule_ProvideProfilePINViewModelFactory.create(builder.profilePINModule);

    this.profilePINActivityMembersInjector =
            ProfilePINActivity_MembersInjector.create(provideProfilePINViewModelProvider);
  }

  @Override
  public void inject(ProfilePINActivity activity) {
    profilePINActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ProfilePINModule profilePINModule;

    private RootComponent rootComponent;

    private Builder() {
    }

    public ProfilePINComponent build() {
      // Both setters must be called before build; if one is missing, build raises
      // IllegalStateException naming the missing class.
      if (profilePINModule == null) {
        throw new IllegalStateException(ProfilePINModule.class.getCanonicalName() + " must be set");
      }
      if (rootComponent == null) {
        throw new IllegalStateException(RootComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerProfilePINComponent(this);
    }

    public Builder profilePINModule(ProfilePINModule profilePINModule) {
      // Null is rejected at once, so the checks in build only catch setters that were never
      // called.
      this.profilePINModule = Preconditions.checkNotNull(profilePINModule);
      return this;
    }

    public Builder rootComponent(RootComponent rootComponent) {
      this.rootComponent = Preconditions.checkNotNull(rootComponent);
      return this;
    }
  }
}

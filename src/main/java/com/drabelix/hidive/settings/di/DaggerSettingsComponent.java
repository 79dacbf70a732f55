/*
 * Wires the settings fragment's dependencies. A Builder collects a SettingsModule and a
 * RootComponent, and build checks that both are set. The component then creates a provider for the
 * settings view model from the module, and an injector built around that provider. inject passes
 * each fragment to that injector.
 */
package com.drabelix.hidive.settings.di;

import com.drabelix.hidive.global.di.RootComponent;
import com.drabelix.hidive.settings.ui.view.SettingsFragment;
import com.drabelix.hidive.settings.ui.view.SettingsFragment_MembersInjector;
import com.drabelix.hidive.settings.ui.viewmodel.SettingsViewModel;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerSettingsComponent implements SettingsComponent {
  private Provider<SettingsViewModel> provideSettingsViewModelProvider;

  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

  private DaggerSettingsComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The provider must exist before the members injector is created, since the injector is built
   * around it.
   */
  private void initialize(final Builder builder) {

    this.provideSettingsViewModelProvider =
        SettingsModule_ProvideSettingsViewModelFactory.create(builder.settingsModule);

    this.settingsFragmentMembersInjector =
        SettingsFragment_MembersInjector.create(provideSettingsViewModelProvider);
  }

  @Override
  public void inject(SettingsFragment instance) {
    settingsFragmentMembersInjector.injectMembers(instance);
  }

  public static final class Builder {
    private SettingsModule settingsModule;

    private RootComponent rootComponent;

    private Builder() {}

    public SettingsComponent build() {
      // Omitting either setter makes build throw an IllegalStateException naming the missing type.
      if (settingsModule == null) {
        throw new IllegalStateException(SettingsModule.class.getCanonicalName()
            + " must be set");
      }
      if (rootComponent == null) {
        throw new IllegalStateException(RootComponent.class.getCanonicalName()
            + " must be set");
      }
      return new DaggerSettingsComponent(this);
    }

    public Builder settingsModule(SettingsModule settingsModule) {
      // Null arguments are rejected at once rather than at build time.
      Preconditions.checkNotNull(settingsModule);
      this.settingsModule = settingsModule;
      return this;
    }

    public Builder rootComponent(RootComponent rootComponent) {
      Preconditions.checkNotNull(rootComponent);
      this.rootComponent = rootComponent;
      return this;
    }
  }
}

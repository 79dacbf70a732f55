/*
 * Dagger component that wires the splash screen. The builder collects a SplashModule and a
 * RootComponent, initialize turns the module into a view model provider, and that provider feeds
 * the members injector behind inject. Both are created once per component, so every inject call
 * goes through the same pair.
 */
package com.drabelix.hidive.splash.di;

import com.drabelix.hidive.global.di.RootComponent;
import com.drabelix.hidive.splash.ui.view.SplashActivity;
import com.drabelix.hidive.splash.ui.view.SplashActivity_MembersInjector;
import com.drabelix.hidive.splash.ui.viewmodel.SplashViewModel;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerSplashComponent implements SplashComponent {
  private Provider<SplashViewModel> provideSplashViewModelProvider;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private DaggerSplashComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The provider must exist before the injector is created, because the injector keeps it.
    this.provideSplashViewModelProvider =
        SplashModule_ProvideSplashViewModelFactory.create(builder.splashModule);

    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(provideSplashViewModelProvider);
  }

  @Override
  public void inject(SplashActivity activity) {
    splashActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private SplashModule splashModule;

    private RootComponent rootComponent;

    private Builder() {}

    /**
     * Both parts are required: build throws IllegalStateException naming the missing type rather
     * than return a half-wired component.
     */
    public SplashComponent build() {
      if (splashModule == null) {
        throw new IllegalStateException(SplashModule.class.getCanonicalName() + " must be set");
      }
      if (rootComponent == null) {
        throw new IllegalStateException(RootComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSplashComponent(this);
    }

    public Builder rootComponent(RootComponent rootComponent) {
      // checkNotNull rejects null here, so the checks in build only catch setters that were never
      // called.
      this.rootComponent = Preconditions.checkNotNull(rootComponent);
      return this;
    }

    public Builder splashModule(SplashModule splashModule) {
      this.splashModule = Preconditions.checkNotNull(splashModule);
      return this;
    }
  }
}

/*
 * Assembles the register screen's dependency graph and injects RegisterActivity. The Builder must
 * receive both a RegisterModule and a RootComponent before build, which otherwise throws
 * IllegalStateException. initialize then wraps the module in a factory and hands that factory to
 * the activity's members injector, so inject supplies the activity's RegisterViewModel from the
 * module.
 */
package com.drabelix.hidive.register.di;

import com.drabelix.hidive.global.di.RootComponent;
import com.drabelix.hidive.register.ui.view.RegisterActivity;
import com.drabelix.hidive.register.ui.view.RegisterActivity_MembersInjector;
import com.drabelix.hidive.register.ui.viewmodel.RegisterViewModel;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRegisterComponent implements RegisterComponent {
  private Provider<RegisterViewModel> provideLoginViewModelProvider;

  private MembersInjector<RegisterActivity> registerActivityMembersInjector;

  private DaggerRegisterComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The factory must exist before the injector, which takes it as its Provider.
    this.provideLoginViewModelProvider =
        RegisterModule_ProvideLoginViewModelFactory.create(builder.registerModule);
    this.registerActivityMembersInjector =
        RegisterActivity_MembersInjector.create(provideLoginViewModelProvider);
  }

  @Override
  public void inject(RegisterActivity registerActivity) {
    // Every call reuses the same injector, so each injected activity receives whatever the module
    // returns.
    registerActivityMembersInjector.injectMembers(registerActivity);
  }

  public static final class Builder {
    private RegisterModule registerModule;

    private RootComponent rootComponent;

    private Builder() {}

    public RegisterComponent build() {
      if (registerModule == null) {
        throw new IllegalStateException(
            RegisterModule.class.getCanonicalName() + " must be set");
      }
      if (rootComponent == null) {
        throw new IllegalStateException(
            RootComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRegisterComponent(this);
    }

    public Builder registerModule(RegisterModule registerModule) {
      // Null arguments are rejected at once, so build's null checks only catch a setter that was
      // never called.
      Preconditions.checkNotNull(registerModule);
      this.registerModule = registerModule;
      return this;
    }

    public Builder rootComponent(RootComponent rootComponent) {
      Preconditions.checkNotNull(rootComponent);
      this.rootComponent = rootComponent;
      return this;
    }
  }
}

/*
 * Assembles LoginActivity's injection. The builder collects a LoginModule and a RootComponent, and
 * building turns the module into a provider of LoginViewModel that feeds the activity's members
 * injector. inject then fills the activity's fields through that injector.
 */
package com.drabelix.hidive.login.di;

import com.drabelix.hidive.global.di.RootComponent;
import com.drabelix.hidive.login.ui.view.LoginActivity;
import com.drabelix.hidive.login.ui.view.LoginActivity_MembersInjector;
import com.drabelix.hidive.login.ui.viewmodel.LoginViewModel;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires LoginActivity's injection to the view model supplied by LoginModule.
 */
public final class DaggerLoginComponent implements LoginComponent {
  private Provider<LoginViewModel> provideLoginViewModelProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private DaggerLoginComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The provider is made first because the members injector is created from it.
   */
  private void initialize(final Builder builder) {
    this.provideLoginViewModelProvider =
        LoginModule_ProvideLoginViewModelFactory.create(builder.loginModule);
    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(provideLoginViewModelProvider);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    // Each call fills the given activity's injected fields again.
    loginActivityMembersInjector.injectMembers(loginActivity);
  }

  public static final class Builder {
    private LoginModule loginModule;

    private RootComponent rootComponent;

    private Builder() {}

    /**
     * Both setters must run before build; otherwise build throws IllegalStateException naming the
     * missing type.
     */
    public LoginComponent build() {
      if (loginModule == null) {
        throw new IllegalStateException(LoginModule.class.getCanonicalName() + " must be set");
      }
      if (rootComponent == null) {
        throw new IllegalStateException(RootComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }

    public Builder loginModule(LoginModule loginModule) {
      // checkNotNull throws on null here, so a null module fails at this call and not later in
      // build.
      this.loginModule = Preconditions.checkNotNull(loginModule);
      return this;
    }

    public Builder rootComponent(RootComponent rootComponent) {
      this.rootComponent = Preconditions.checkNotNull(rootComponent);
      return this;
    }
  }
}

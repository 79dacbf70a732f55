/*
 * Sets LoginActivity's @Inject viewModel field from a Provider. injectMembers rejects a null
 * activity with a NullPointerException, while the static injectViewModel assigns without that
 * check. Each call asks the provider again, so the instance set depends on what the provider
 * returns.
 */
package com.drabelix.hidive.login.ui.view;

import com.drabelix.hidive.login.ui.viewmodel.LoginViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<LoginViewModel> viewModelProvider;

    public LoginActivity_MembersInjector(Provider<LoginViewModel> provider) {
        this.viewModelProvider = provider;
    }

    public static MembersInjector<LoginActivity> create(Provider<LoginViewModel> provider) {
        return new LoginActivity_MembersInjector(provider);
    }

    public static void injectViewModel(LoginActivity loginActivity, Provider<LoginViewModel> provider) {
        loginActivity.viewModel = provider.get();
    }

    @Override
    public void injectMembers(LoginActivity loginActivity) {
        if (loginActivity != null) {
            loginActivity.viewModel = this.viewModelProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}

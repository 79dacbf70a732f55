/*
 * Supplies the LoginViewModel held by a LoginModule to injection code. get delegates to the module
 * and rejects a null result with a NullPointerException carrying a message.
 * proxyProvideLoginViewModel calls the module directly without that check. create only wraps the
 * module in a new factory.
 */
package com.drabelix.hidive.login.di;

import com.drabelix.hidive.login.ui.viewmodel.LoginViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginModule_ProvideLoginViewModelFactory implements Factory<LoginViewModel> {
    private final LoginModule module;

    public LoginModule_ProvideLoginViewModelFactory(LoginModule loginModule) {
        this.module = loginModule;
    }

    public static Factory<LoginViewModel> create(LoginModule loginModule) {
        return new LoginModule_ProvideLoginViewModelFactory(loginModule);
    }

    public static LoginViewModel proxyProvideLoginViewModel(LoginModule loginModule) {
        return loginModule.provideLoginViewModel();
    }

    @Override
    public LoginViewModel get() {
        LoginViewModel provideLoginViewModel = this.module.provideLoginViewModel();
        Preconditions.checkNotNull(provideLoginViewModel, "Cannot return null from a non-@Nullable @Provides method");
        return (LoginViewModel) provideLoginViewModel;
    }
}

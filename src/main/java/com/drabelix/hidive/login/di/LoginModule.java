/*
 * Builds one LoginViewModel as soon as the module is constructed, from the view, both API clients
 * and the template colors. Every provideLoginViewModel call hands out that same instance, so
 * everything injected from one module shares a single view model.
 */
package com.drabelix.hidive.login.di;

import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.login.ui.view.LoginView;
import com.drabelix.hidive.login.ui.viewmodel.LoginViewModel;

public class LoginModule {
    private LoginViewModel viewModel;

    public LoginModule(LoginView loginView,
                       SmartApi smartApi,
                       NewSmartApi newSmartApi,
                       TemplateColors templateColors) {
        viewModel = new LoginViewModel(loginView, smartApi, newSmartApi, templateColors);
    }

    LoginViewModel provideLoginViewModel() {
        return viewModel;
    }
}

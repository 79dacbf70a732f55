/*
 * Creates one RegisterViewModel from the view and API at construction and returns that same
 * instance on every provideLoginViewModel call.
 */
package com.drabelix.hidive.register.di;

import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.register.ui.view.RegisterView;
import com.drabelix.hidive.register.ui.viewmodel.RegisterViewModel;

public class RegisterModule {

    private RegisterViewModel viewModel;

    public RegisterModule(RegisterView view, SmartApi smartApi) {
        this.viewModel = new RegisterViewModel(view, smartApi);
    }

    RegisterViewModel provideLoginViewModel() {
        return viewModel;
    }

}

/*
 * Builds the splash view model once in its constructor from the given view, context and API.
 * provideSplashViewModel returns that same instance on every call.
 */
package com.drabelix.hidive.splash.di;

import android.content.Context;

import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.splash.ui.view.SplashView;
import com.drabelix.hidive.splash.ui.viewmodel.SplashViewModel;

public class SplashModule {

    Context context;
    SplashViewModel viewModel;

    public SplashModule(SplashView view, Context context, NewSmartApi smartApi) {
        viewModel = new SplashViewModel(view, context, smartApi);
    }

    Context provideContext() {
        return context;
    }

    SplashViewModel provideSplashViewModel() {
        return viewModel;
    }

}

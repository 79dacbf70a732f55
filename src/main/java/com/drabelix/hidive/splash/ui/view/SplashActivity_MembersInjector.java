/*
 * Sets SplashActivity's viewModel field from a provider. DaggerSplashComponent builds one of these
 * around the module's view model provider.
 */
package com.drabelix.hidive.splash.ui.view;

import com.drabelix.hidive.splash.ui.viewmodel.SplashViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SplashViewModel> viewModelProvider;

  public SplashActivity_MembersInjector(Provider<SplashViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A null activity fails fast with a NullPointerException; the static injectViewModel skips
    // this check and assigns straight from the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-visible, which lets this class in the same package assign it directly.
    instance.viewModel = viewModelProvider.get();
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SplashViewModel> viewModelProvider) {
    return new SplashActivity_MembersInjector(viewModelProvider);
  }

  public static void injectViewModel(
      SplashActivity instance, Provider<SplashViewModel> viewModelProvider) {
    instance.viewModel = viewModelProvider.get();
  }
}

/*
 * Fills a DetailActivity's view model and Chromecast queue handler fields from two providers.
 * injectMembers rejects a null activity, then sets both fields, view model first. The two static
 * helpers each set one field and do no null check of their own.
 */
package com.drabelix.hidive.detail.ui.view;

import com.drabelix.hidive.detail.ui.viewmodel.DetailViewModel;
import com.drabelix.hidive.detail.utils.ChromecastQueueHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailActivity_MembersInjector implements MembersInjector<DetailActivity> {
  private final Provider<DetailViewModel> viewModelProvider;

  private final Provider<ChromecastQueueHandler> chromecastQueueHandlerProvider;

  public DetailActivity_MembersInjector(Provider<DetailViewModel> viewModelProvider,
      Provider<ChromecastQueueHandler> chromecastQueueHandlerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.chromecastQueueHandlerProvider = chromecastQueueHandlerProvider;
  }

  /**
   * Stores the providers and returns a new injector. No provider is called until an injection
   * method runs.
   */
  public static MembersInjector<DetailActivity> create(
      Provider<DetailViewModel> viewModelProvider,
      Provider<ChromecastQueueHandler> chromecastQueueHandlerProvider) {
    return new DetailActivity_MembersInjector(viewModelProvider, chromecastQueueHandlerProvider);
  }

  @Override
  public void injectMembers(DetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so injecting twice replaces the fields with whatever the
    // providers return then.
    instance.viewModel = viewModelProvider.get();
    instance.chromecastQueueHandler = chromecastQueueHandlerProvider.get();
  }

  /**
   * Lets a caller inject just this one field. With a null instance it fails on the field write
   * rather than with the message above.
   */
  public static void injectViewModel(DetailActivity instance,
      Provider<DetailViewModel> viewModelProvider) {
    instance.viewModel = viewModelProvider.get();
  }

  public static void injectChromecastQueueHandler(DetailActivity instance,
      Provider<ChromecastQueueHandler> chromecastQueueHandlerProvider) {
    instance.chromecastQueueHandler = chromecastQueueHandlerProvider.get();
  }
}

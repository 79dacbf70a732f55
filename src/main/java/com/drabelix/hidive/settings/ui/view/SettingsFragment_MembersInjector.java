/*
 * Fills a SettingsFragment's viewModel field through Dagger's MembersInjector contract, either
 * from the provider held since construction or, through the static method, from a provider passed
 * in on each call.
 */
package com.drabelix.hidive.settings.ui.view;

import com.drabelix.hidive.settings.ui.viewmodel.SettingsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the fragment's viewModel field from the provider; a null fragment is rejected.
 */
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<SettingsViewModel> viewModelProvider;

  public SettingsFragment_MembersInjector(Provider<SettingsViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SettingsFragment> create(Provider<SettingsViewModel> viewModelProvider) {
    return new SettingsFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so whether several fragments share one view model
    // depends on how the provider is bound.
    instance.viewModel = viewModelProvider.get();
  }

  /**
   * Unlike injectMembers, no null check runs here, so a null instance fails at the field write
   * with a plain NullPointerException.
   */
  public static void injectViewModel(SettingsFragment instance, Provider<SettingsViewModel> viewModelProvider) {
    instance.viewModel = viewModelProvider.get();
  }
}

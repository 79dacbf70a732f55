/*
 * Fills GuideFragment's injected viewModel field with a value from a Provider. The instance method
 * injectMembers rejects a null fragment with NullPointerException, while the static
 * injectViewModel assigns the field without a check.
 */
package com.drabelix.hidive.guide.ui.view;

import com.drabelix.hidive.guide.ui.viewmodel.GuideViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GuideFragment_MembersInjector implements MembersInjector<GuideFragment> {
  private final Provider<GuideViewModel> viewModelProvider;

  public GuideFragment_MembersInjector(Provider<GuideViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<GuideFragment> create(Provider<GuideViewModel> viewModelProvider) {
    return new GuideFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(GuideFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again; whether this returns a new or a shared view model depends
    // on how the provider is scoped.
    instance.viewModel = viewModelProvider.get();
  }

  public static void injectViewModel(
      GuideFragment instance, Provider<GuideViewModel> viewModelProvider) {
    instance.viewModel = viewModelProvider.get();
  }
}

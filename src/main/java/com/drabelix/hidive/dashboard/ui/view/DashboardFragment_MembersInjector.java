/*
 * Supplies DashboardFragment's injected viewModel field from a Provider. The instance method
 * refuses a null fragment, while the static helper writes the field with no check.
 */
package com.drabelix.hidive.dashboard.ui.view;

import com.drabelix.hidive.dashboard.ui.viewmodel.DashboardViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
  private final Provider<DashboardViewModel> viewModelProvider;

  public DashboardFragment_MembersInjector(Provider<DashboardViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<DashboardFragment> create(Provider<DashboardViewModel> viewModelProvider) {
    return new DashboardFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls provider.get() once. Whether the result is a new or a shared instance
    // depends on how the provider is scoped.
    instance.viewModel = viewModelProvider.get();
  }

  public static void injectViewModel(DashboardFragment instance,
      Provider<DashboardViewModel> viewModelProvider) {
    instance.viewModel = viewModelProvider.get();
  }
}

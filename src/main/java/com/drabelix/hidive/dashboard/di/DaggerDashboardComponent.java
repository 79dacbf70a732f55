/*
 * Builds the dashboard injection graph from a Builder. build requires both a DashboardModule and a
 * RootComponent. initialize turns the module's view-model provider into a members injector for
 * DashboardFragment. inject then hands each fragment to that injector.
 */
package com.drabelix.hidive.dashboard.di;

import com.drabelix.hidive.dashboard.ui.view.DashboardFragment;
import com.drabelix.hidive.dashboard.ui.view.DashboardFragment_MembersInjector;
import com.drabelix.hidive.dashboard.ui.viewmodel.DashboardViewModel;
import com.drabelix.hidive.global.di.RootComponent;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDashboardComponent implements DashboardComponent {
  private MembersInjector<DashboardFragment> dashboardFragmentMembersInjector;

  private Provider<DashboardViewModel> provideDashboardViewModelProvider;

  private DaggerDashboardComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The provider must be created before the injector, because the injector is built around it;
   * each injection asks the provider, which returns the module's single view model.
   */
  private void initialize(final Builder builder) {
    this.provideDashboardViewModelProvider =
        DashboardModule_ProvideDashboardViewModelFactory.create(builder.dashboardModule);
    this.dashboardFragmentMembersInjector =
        DashboardFragment_MembersInjector.create(provideDashboardViewModelProvider);
  }

  @Override
  public void inject(DashboardFragment fragment) {
    // Fills the fragment's injected fields with the view model from the module passed to the
    // builder.
    dashboardFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private DashboardModule dashboardModule;

    private RootComponent rootComponent;

    private Builder() {}

    /**
     * Fails fast with an IllegalStateException that names whichever required dependency is still
     * null, checking the module first, so no half-built component is ever returned.
     */
    public DashboardComponent build() {
      if (dashboardModule == null) {
        throw new IllegalStateException(DashboardModule.class.getCanonicalName() + " must be set");
      }
      if (rootComponent == null) {
        throw new IllegalStateException(RootComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDashboardComponent(this);
    }

    /**
     * Rejects null immediately through Preconditions, so build only ever sees a missing value,
     * never a null that was explicitly set. Calling it again replaces the earlier module.
     */
    public Builder dashboardModule(DashboardModule dashboardModule) {
      Preconditions.checkNotNull(dashboardModule);
      this.dashboardModule = dashboardModule;
      return this;
    }

    public Builder rootComponent(RootComponent rootComponent) {
      Preconditions.checkNotNull(rootComponent);
      this.rootComponent = rootComponent;
      return this;
    }
  }
}

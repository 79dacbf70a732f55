/*
 * Builds the detail screen's injector: the Builder collects a DetailModule and a RootComponent,
 * build() checks both, and the constructor wraps the module's two provide methods in factories
 * that a DetailActivity member injector then uses. inject() hands an activity to that injector,
 * which takes the view model and the Chromecast queue handler from the module at that moment.
 */
package com.drabelix.hidive.detail.di;

import com.drabelix.hidive.detail.ui.view.DetailActivity;
import com.drabelix.hidive.detail.ui.view.DetailActivity_MembersInjector;
import com.drabelix.hidive.detail.ui.viewmodel.DetailViewModel;
import com.drabelix.hidive.detail.utils.ChromecastQueueHandler;
import com.drabelix.hidive.global.di.RootComponent;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDetailComponent implements DetailComponent {
  private Provider<ChromecastQueueHandler> provideChromecastQueueHandlerProvider;

  private Provider<DetailViewModel> provideDetailViewModelProvider;

  private MembersInjector<DetailActivity> detailActivityMembersInjector;

  private DaggerDetailComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The factories only keep a reference to the module and read nothing from it until the
    // injector calls get(), so the injected objects are whatever the module holds at that point.
    this.provideDetailViewModelProvider =
        DetailModule_ProvideDetailViewModelFactory.create(builder.detailModule);

    this.provideChromecastQueueHandlerProvider =
        DetailModule_ProvideChromecastQueueHandlerFactory.create(builder.detailModule);

    this.detailActivityMembersInjector =
        DetailActivity_MembersInjector.create(
            provideDetailViewModelProvider, (dagger.internal.Factory) provideChromecastQueueHandlerProvider);
  }

  @Override
  public void inject(DetailActivity detailActivity) {
    detailActivityMembersInjector.injectMembers(detailActivity);
  }

  public static final class Builder {
    private DetailModule detailModule;

    private RootComponent rootComponent;

    private Builder() {}

    /**
     * Both setters must have run first; a missing module or root component fails here with an
     * IllegalStateException naming its class, so no half-configured component is ever created.
     */
    public DetailComponent build() {
      if (detailModule == null) {
        throw new IllegalStateException(DetailModule.class.getCanonicalName() + " must be set");
      }
      if (rootComponent == null) {
        throw new IllegalStateException(RootComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDetailComponent(this);
    }

    public Builder detailModule(DetailModule detailModule) {
      this.detailModule = Preconditions.checkNotNull(detailModule);
      return this;
    }

    public Builder rootComponent(RootComponent rootComponent) {
      this.rootComponent = Preconditions.checkNotNull(rootComponent);
      return this;
    }
  }
}

/*
 * Implements BingeWatchingComponent. The Builder requires a BingeWatchingModule and a
 * RootComponent. The constructor then wraps the module's view model in a provider and hands that
 * provider to a members injector for BingeWatchingFragment. inject passes the fragment to that
 * injector, which fills it with the view model.
 */
package com.drabelix.hidive.bingewatching.di;

import com.drabelix.hidive.bingewatching.ui.view.BingeWatchingFragment;
import com.drabelix.hidive.bingewatching.ui.view.BingeWatchingFragment_MembersInjector;
import com.drabelix.hidive.bingewatching.ui.viewmodel.BingeWatchingViewModel;
import com.drabelix.hidive.global.di.RootComponent;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBingeWatchingComponent implements BingeWatchingComponent {
  private Provider<BingeWatchingViewModel> provideBingeWatchingViewModelProvider;

  private MembersInjector<BingeWatchingFragment> bingeWatchingFragmentMembersInjector;

  private DaggerBingeWatchingComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The provider must exist before the members injector is created, because the injector captures
   * it.
   */
  private void initialize(final Builder builder) {
    this.provideBingeWatchingViewModelProvider =
        BingeWatchingModule_ProvideBingeWatchingViewModelFactory.create(
            builder.bingeWatchingModule);
    this.bingeWatchingFragmentMembersInjector =
        BingeWatchingFragment_MembersInjector.create(provideBingeWatchingViewModelProvider);
  }

  @Override
  public void inject(BingeWatchingFragment fragment) {
    bingeWatchingFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private BingeWatchingModule bingeWatchingModule;

    private RootComponent rootComponent;

    private Builder() {}

    /**
     * The setters already reject null arguments, so these checks only catch a setter that was
     * never called; either case throws IllegalStateException.
     */
    public BingeWatchingComponent build() {
      if (bingeWatchingModule == null) {
        throw new IllegalStateException(BingeWatchingModule.class.getCanonicalName() + " must be set");
      }
      if (rootComponent == null) {
        throw new IllegalStateException(RootComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBingeWatchingComponent(this);
    }

    public Builder bingeWatchingModule(BingeWatchingModule bingeWatchingModule) {
      Preconditions.checkNotNull(bingeWatchingModule);
      this.bingeWatchingModule = bingeWatchingModule;
      return this;
    }

    public Builder rootComponent(RootComponent rootComponent) {
      Preconditions.checkNotNull(rootComponent);
      this.rootComponent = rootComponent;
      return this;
    }
  }
}

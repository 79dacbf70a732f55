/*
 * Builds the injector for the detail options fragment: the Builder gathers a DetailOptionsModule
 * and a RootComponent, build() requires both, and initialize wraps the module's view model in a
 * factory handed to the fragment's member injector. Calling inject() fills the fragment's view
 * model from that module.
 */
package com.drabelix.hidive.detail.di;

import com.drabelix.hidive.detail.ui.view.DetailOptionsFragment;
import com.drabelix.hidive.detail.ui.view.DetailOptionsFragment_MembersInjector;
import com.drabelix.hidive.detail.ui.viewmodel.DetailOptionsViewModel;
import com.drabelix.hidive.global.di.RootComponent;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDetailOptionsComponent implements DetailOptionsComponent {
  private Provider<DetailOptionsViewModel> provideDetailOptionsViewModelProvider;

  private MembersInjector<DetailOptionsFragment> detailOptionsFragmentMembersInjector;

  private DaggerDetailOptionsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The factory holds the module and calls provideDetailOptionsViewModel on every get(), so each
    // injected fragment receives the one view model the module built.
    this.provideDetailOptionsViewModelProvider =
        DetailOptionsModule_ProvideDetailOptionsViewModelFactory.create(builder.detailOptionsModule);

    this.detailOptionsFragmentMembersInjector =
        DetailOptionsFragment_MembersInjector.create(provideDetailOptionsViewModelProvider);
  }

  @Override
  public void inject(DetailOptionsFragment detailOptionsFragment) {
    detailOptionsFragmentMembersInjector.injectMembers(detailOptionsFragment);
  }

  public static final class Builder {
    private DetailOptionsModule detailOptionsModule;

    private RootComponent rootComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException naming the class of whichever part was never set, and the
     * module is checked first.
     */
    public DetailOptionsComponent build() {
      if (detailOptionsModule == null) {
        throw new IllegalStateException(
            DetailOptionsModule.class.getCanonicalName() + " must be set");
      }
      if (rootComponent == null) {
        throw new IllegalStateException(RootComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDetailOptionsComponent(this);
    }

    /**
     * checkNotNull rejects null at once, so passing null throws a NullPointerException here
     * instead of reaching build().
     */
    public Builder detailOptionsModule(DetailOptionsModule detailOptionsModule) {
      this.detailOptionsModule = Preconditions.checkNotNull(detailOptionsModule);
      return this;
    }

    public Builder rootComponent(RootComponent rootComponent) {
      this.rootComponent = Preconditions.checkNotNull(rootComponent);
      return this;
    }
  }
}

/*
 * Dagger component that injects LiveFragment. The builder takes a LiveModule and a RootComponent,
 * and build() rejects a missing one. initialize() wraps the module in a provider factory and
 * passes that provider to the fragment's members injector. inject() then sets the fragment's
 * LiveViewModel from the module.
 */
package com.drabelix.hidive.live.di;

import com.drabelix.hidive.global.di.RootComponent;
import com.drabelix.hidive.live.ui.view.LiveFragment;
import com.drabelix.hidive.live.ui.view.LiveFragment_MembersInjector;
import com.drabelix.hidive.live.ui.viewmodel.LiveViewModel;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerLiveComponent implements LiveComponent {
  private Provider<LiveViewModel> provideChannelsViewModelProvider;

  private MembersInjector<LiveFragment> liveFragmentMembersInjector;

  private DaggerLiveComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The provider is created first because the members injector is built around it.
   */
  private void initialize(final Builder builder) {

    this.provideChannelsViewModelProvider =
        LiveModule_ProvideChannelsViewModelFactory.create(builder.liveModule);

    this.liveFragmentMembersInjector =
        LiveFragment_MembersInjector.create(provideChannelsViewModelProvider);
  }

  @Override
  public void inject(LiveFragment fragment) {
    // Each call fills the fragment's injected fields from the provider, which returns the module's
    // single view model.
    liveFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private LiveModule liveModule;

    private RootComponent rootComponent;

    private Builder() {}

    /**
     * Both setters must be called before build; a missing value throws IllegalStateException
     * naming the missing type.
     */
    public LiveComponent build() {
      if (liveModule == null) {
        throw new IllegalStateException(LiveModule.class.getCanonicalName() + " must be set");
      }
      if (rootComponent == null) {
        throw new IllegalStateException(RootComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLiveComponent(this);
    }

    public Builder liveModule(LiveModule liveModule) {
      // A null argument is rejected here when it is set, not deferred to build.
      Preconditions.checkNotNull(liveModule);
      this.liveModule = liveModule;
      return this;
    }

    public Builder rootComponent(RootComponent rootComponent) {
      Preconditions.checkNotNull(rootComponent);
      this.rootComponent = rootComponent;
      return this;
    }
  }
}

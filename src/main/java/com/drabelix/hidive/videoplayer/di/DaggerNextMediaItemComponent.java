/*
 * Dagger component for the next-media-item fragment. The builder takes a NextMediaItemModule and a
 * RootComponent, and initialize wraps the module's view model in a factory provider. That provider
 * is passed to the fragment's members injector, which inject then applies to a given fragment.
 */
package com.drabelix.hidive.videoplayer.di;

import com.drabelix.hidive.global.di.RootComponent;
import com.drabelix.hidive.videoplayer.ui.view.NextMediaItemFragment;
import com.drabelix.hidive.videoplayer.ui.view.NextMediaItemFragment_MembersInjector;
import com.drabelix.hidive.videoplayer.ui.viewmodel.NextMediaItemViewModel;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNextMediaItemComponent implements NextMediaItemComponent {
  private Provider<NextMediaItemViewModel> provideViewModelProvider;

  private MembersInjector<NextMediaItemFragment> nextMediaItemFragmentMembersInjector;

  /**
   * Only build() calls this, after both builder inputs have been checked.
   */
  private DaggerNextMediaItemComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The provider calls the module's provideViewModel on each get(), so every injection receives
    // the single instance that the module holds.
    this.provideViewModelProvider =
        NextMediaItemModule_ProvideViewModelFactory.create(builder.nextMediaItemModule);

    this.nextMediaItemFragmentMembersInjector =
        NextMediaItemFragment_MembersInjector.create(provideViewModelProvider);
  }

  @Override
  public void inject(NextMediaItemFragment nextMediaItemFragment) {
    nextMediaItemFragmentMembersInjector.injectMembers(nextMediaItemFragment);
  }

  public static final class Builder {
    private NextMediaItemModule nextMediaItemModule;
    private RootComponent rootComponent;

    private Builder() {}

    /**
     * Both setters must have been called, or this throws IllegalStateException naming the missing
     * type.
     */
    public NextMediaItemComponent build() {
      if (nextMediaItemModule == null) {
        throw new IllegalStateException(
            NextMediaItemModule.class.getCanonicalName() + " must be set");
      }
      if (rootComponent == null) {
        throw new IllegalStateException(RootComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNextMediaItemComponent(this);
    }

    public Builder nextMediaItemModule(NextMediaItemModule nextMediaItemModule) {
      // A null argument is rejected here rather than at build time.
      Preconditions.checkNotNull(nextMediaItemModule);
      this.nextMediaItemModule = nextMediaItemModule;
      return this;
    }

    public Builder rootComponent(RootComponent rootComponent) {
      Preconditions.checkNotNull(rootComponent);
      this.rootComponent = rootComponent;
      return this;
    }
  }
}

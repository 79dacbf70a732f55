/*
 * Wires a GuideFragment to the GuideViewModel held by a GuideModule. Builder collects the module
 * and a RootComponent, and build refuses to proceed until both are set. initialize then chains a
 * factory over the module into a members injector, and inject hands the fragment to that injector.
 */
package com.drabelix.hidive.guide.di;

import com.drabelix.hidive.global.di.RootComponent;
import com.drabelix.hidive.guide.ui.view.GuideFragment;
import com.drabelix.hidive.guide.ui.view.GuideFragment_MembersInjector;
import com.drabelix.hidive.guide.ui.viewmodel.GuideViewModel;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerGuideComponent implements GuideComponent {
  private Provider<GuideViewModel> provideChannelsViewModelProvider;

  private MembersInjector<GuideFragment> guideFragmentMembersInjector;

  private DaggerGuideComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  // The factory must be created before the injector, because the injector is built from it.
  private void initialize(final Builder builder) {
    this.provideChannelsViewModelProvider =
        GuideModule_ProvideChannelsViewModelFactory.create(builder.guideModule);
    this.guideFragmentMembersInjector =
        GuideFragment_MembersInjector.create(provideChannelsViewModelProvider);
  }

  @Override
  public void inject(GuideFragment featuredFragment) {
    guideFragmentMembersInjector.injectMembers(featuredFragment);
  }

  public static final class Builder {
    private GuideModule guideModule;

    private RootComponent rootComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException naming the first missing dependency, with the module checked
     * before the root component.
     */
    public GuideComponent build() {
      if (guideModule == null) {
        throw new IllegalStateException(GuideModule.class.getCanonicalName() + " must be set");
      }
      if (rootComponent == null) {
        throw new IllegalStateException(RootComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerGuideComponent(this);
    }

    public Builder guideModule(GuideModule guideModule) {
      // Passing null fails here, at the setter, rather than later in build.
      this.guideModule = Preconditions.checkNotNull(guideModule);
      return this;
    }

    public Builder rootComponent(RootComponent rootComponent) {
      this.rootComponent = Preconditions.checkNotNull(rootComponent);
      return this;
    }
  }
}

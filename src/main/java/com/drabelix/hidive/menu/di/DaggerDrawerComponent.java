/*
 * Supplies DrawerFragment's dependencies. A builder that needs both a DrawerModule and a
 * RootComponent creates the component, which wraps the module's view model in a provider and hands
 * that provider to a members injector. Each inject call places the module's view model into the
 * given fragment.
 */
package com.drabelix.hidive.menu.di;

import com.drabelix.hidive.global.di.RootComponent;
import com.drabelix.hidive.menu.ui.view.DrawerFragment;
import com.drabelix.hidive.menu.ui.view.DrawerFragment_MembersInjector;
import com.drabelix.hidive.menu.ui.viewmodel.DrawerViewModel;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDrawerComponent implements DrawerComponent {
  private Provider<DrawerViewModel> provideViewModelProvider;

  private MembersInjector<DrawerFragment> drawerFragmentMembersInjector;

  private DaggerDrawerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The provider wraps the module and the injector wraps the provider, so every injection asks the
   * module again; DrawerModule returns the same stored instance each time.
   */
  private void initialize(final Builder builder) {

    this.provideViewModelProvider =
        DrawerModule_ProvideViewModelFactory.create(builder.drawerModule);

    this.drawerFragmentMembersInjector =
        DrawerFragment_MembersInjector.create(provideViewModelProvider);
  }

  @Override
  public void inject(DrawerFragment fragment) {
    drawerFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private DrawerModule drawerModule;

    private RootComponent rootComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException naming the class of the first required part still unset,
     * checking the module before the root component.
     */
    public DrawerComponent build() {
      if (drawerModule == null) {
        throw new IllegalStateException(DrawerModule.class.getCanonicalName() + " must be set");
      }
      if (rootComponent == null) {
        throw new IllegalStateException(RootComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDrawerComponent(this);
    }

    public Builder drawerModule(DrawerModule drawerModule) {
      // The argument passes through Preconditions.checkNotNull before it is stored.
      this.drawerModule = Preconditions.checkNotNull(drawerModule);
      return this;
    }

    public Builder rootComponent(RootComponent rootComponent) {
      this.rootComponent = Preconditions.checkNotNull(rootComponent);
      return this;
    }
  }
}

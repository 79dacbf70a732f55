/*
 * Wires the profile selection screen. The builder requires a SelectProfileModule and a
 * RootComponent, and initialize chains the module's factory into the members injector for
 * SelectProfileActivity. inject then fills the activity's fields, each time with the one
 * SelectProfileViewModel the module built in its constructor.
 */
package com.drabelix.hidive.profile.di;

import com.drabelix.hidive.global.di.RootComponent;
import com.drabelix.hidive.profile.ui.view.SelectProfileActivity;
import com.drabelix.hidive.profile.ui.view.SelectProfileActivity_MembersInjector;
import com.drabelix.hidive.profile.ui.viewmodel.SelectProfileViewModel;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSelectProfileComponent implements SelectProfileComponent {

  private Provider<SelectProfileViewModel> provideSelectProfileViewModelProvider;

  private MembersInjector<SelectProfileActivity> selectProfileActivityMembersInjector;

  private DaggerSelectProfileComponent(Builder builder) {
    initialize(builder);
  }


  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each get on this provider asks the module again, and the module always returns the same
    // stored view model.
    this.provideSelectProfileViewModelProvider =
            SelectProfileModule_ProvideSelectProfileViewModelFactory.create(builder.selectProfileModule);

    this.selectProfileActivityMembersInjector =
            SelectProfileActivity_MembersInjector.create(provideSelectProfileViewModelProvider);
  }

  @Override
  public void inject(SelectProfileActivity activity) {
    selectProfileActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private SelectProfileModule selectProfileModule;

    private RootComponent rootComponent;

    private Builder() {
    }

    public SelectProfileComponent build() {
      // Build fails with IllegalStateException if either dependency was never supplied, and the
      // message gives the canonical name of the missing class.
      if (selectProfileModule == null) {
        throw new IllegalStateException(SelectProfileModule.class.getCanonicalName() + " must be set");
      }
      if (rootComponent == null) {
        throw new IllegalStateException(RootComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSelectProfileComponent(this);
    }

    public Builder selectProfileModule(SelectProfileModule selectProfileModule) {
      // A null argument throws at once, so build only sees unset values, never explicit nulls.
      this.selectProfileModule = Preconditions.checkNotNull(selectProfileModule);
      return this;
    }

    public Builder rootComponent(RootComponent rootComponent) {
      this.rootComponent = Preconditions.checkNotNull(rootComponent);
      return this;
    }
  }
}

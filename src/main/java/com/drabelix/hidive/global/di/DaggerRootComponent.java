package com.drabelix.hidive.global.di;

import com.drabelix.hidive.global.ui.view.BaseActivity;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

/**
 * Builds a component that keeps no state and passes each inject call on to MembersInjectors.noOp().
 */
public final class DaggerRootComponent implements RootComponent {
  private DaggerRootComponent(Builder builder) {    
  }

  public static Builder builder() {
    return new Builder();
  }

  public static RootComponent create() {
    return new Builder().build();
  }

  @Override
  public void inject(DaggerApplication daggerApplication) {
    MembersInjectors.noOp().injectMembers(daggerApplication);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    MembersInjectors.noOp().injectMembers(baseActivity);
  }

  public static final class Builder {
    private Builder() {
    }

    public RootComponent build() {
      return new DaggerRootComponent(this);
    }

    /**
     * This only passes the module to Preconditions.checkNotNull and does not keep it.
     */
    @Deprecated
    public Builder mainModule(MainModule mainModule) {
      Preconditions.checkNotNull(mainModule);
      return this;
    }
  }
}

package com.drabelix.hidive.global.di;

import com.drabelix.hidive.global.ui.view.BaseActivity;

import e.b.b;
import e.b.c_2;

/**
 * Builds a component that keeps no state and passes each inject call on to b.b().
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
    b.b().injectMembers(daggerApplication);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    b.b().injectMembers(baseActivity);
  }

  public static final class Builder {
    private Builder() {
    }

    public RootComponent build() {
      return new DaggerRootComponent(this);
    }

    /**
     * This only passes the module to c_2.a and does not keep it.
     */
    @Deprecated
    public Builder mainModule(MainModule mainModule) {
      c_2.a(mainModule);
      return this;
    }
  }
}

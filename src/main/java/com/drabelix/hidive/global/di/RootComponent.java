package com.drabelix.hidive.global.di;

import com.drabelix.hidive.global.ui.view.BaseActivity;

import javax.inject.Singleton;

/**
 * Instances in this scope are shared across the whole component.
 */
@Singleton //component-wide singleton (singleton at the scope of the component)
public interface RootComponent {

    //member injection methods, one for each type that receives injected dependencies
    void inject(DaggerApplication daggerApplication);

    void inject(BaseActivity baseActivity);

}

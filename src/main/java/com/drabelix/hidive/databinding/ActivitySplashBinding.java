/*
 * Abstract binding for the splash screen layout. It exposes the root frame layout, holds the
 * bindable view model, and offers static inflate and bind factories for activity_splash. The
 * concrete subclass implements setViewModel and passes the root view into the constructor here.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;
import com.drabelix.hidive.splash.ui.viewmodel.SplashViewModel;

/**
 * Base binding class for activity_splash.
 */
public abstract class ActivitySplashBinding extends ViewDataBinding {
  /**
   * Root frame of the splash layout, which the subclass takes from binding slot 0.
   */
  @NonNull
  public final FrameLayout splashRoot;

  /**
   * Null until setViewModel runs, so getViewModel may return null.
   */
  @Bindable
  protected SplashViewModel mViewModel;

  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout splashRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.splashRoot = splashRoot;
  }

  public abstract void setViewModel(@Nullable SplashViewModel viewModel);

  @Nullable
  public SplashViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySplashBinding bind(@NonNull View view) {
    return (ActivitySplashBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_splash);
  }
}

/*
 * Abstract binding for the navigation_view_avatar layout, whose only input is an AvatarViewModel;
 * a concrete subclass stores it through setViewModel and writes it to the views. The static
 * inflate methods inflate the layout, with or without a parent, and return its binding. bind wraps
 * a view already inflated from it. The overloads without a component use DataBindingUtil's default
 * component.
 */
package com.drabelix.smartlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.menu.viewmodel.AvatarViewModel;

/**
 * Binding for R.layout.navigation_view_avatar: the user entry of the navigation menu.
 */
public abstract class NavigationViewAvatarBinding extends ViewDataBinding {
  @Bindable
  protected AvatarViewModel mViewModel;

  /**
   * _localFieldCount is how many observable objects the subclass may watch.
   */
  protected NavigationViewAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable AvatarViewModel viewModel);

  @Nullable
  public AvatarViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static NavigationViewAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NavigationViewAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NavigationViewAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated root to root only when attachToRoot is true.
    return ViewDataBinding.<NavigationViewAvatarBinding>inflateInternal(inflater, R.layout.navigation_view_avatar, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NavigationViewAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the caller must add the returned root view itself.
    return ViewDataBinding.<NavigationViewAvatarBinding>inflateInternal(inflater, R.layout.navigation_view_avatar, null, false, component);
  }

  public static NavigationViewAvatarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavigationViewAvatarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.navigation_view_avatar.
    return (NavigationViewAvatarBinding)bind(component, view, R.layout.navigation_view_avatar);
  }
}

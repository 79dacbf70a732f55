/*
 * Declares the typed binding for one navigation menu entry. It holds the bound
 * NavigationItemViewModel and leaves setViewModel to a subclass, which applies the model to the
 * views. All four inflate overloads lead to inflateInternal with navigation_view_item, and the
 * overloads without a component pass DataBindingUtil's default component. bind wraps a view that
 * already holds this layout through the same path and casts the result to this type.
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
import com.drabelix.smartlibrary.menu.viewmodel.NavigationItemViewModel;

/**
 * Binding for R.layout.navigation_view_item: one entry of the navigation menu.
 */
public abstract class NavigationViewItemBinding extends ViewDataBinding {
  @Bindable
  protected NavigationItemViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observables the subclass watches.
   */
  protected NavigationViewItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable NavigationItemViewModel viewModel);

  @Nullable
  public NavigationItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static NavigationViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NavigationViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NavigationViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NavigationViewItemBinding>inflateInternal(inflater, R.layout.navigation_view_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NavigationViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent and not attached, so the caller adds the root to a container
    // itself.
    return ViewDataBinding.<NavigationViewItemBinding>inflateInternal(inflater, R.layout.navigation_view_item, null, false, component);
  }

  public static NavigationViewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavigationViewItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from navigation_view_item, whose id picks the
    // binding built.
    return (NavigationViewItemBinding)bind(component, view, R.layout.navigation_view_item);
  }
}

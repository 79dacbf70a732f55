/*
 * Declares the typed binding for the breadcrumb layout. It holds the bound BreadcrumbViewModel and
 * leaves setViewModel to a subclass, which applies the model to the views. Every inflate overload
 * ends in inflateInternal with this layout's id, and the overloads without a component pass
 * DataBindingUtil's default component. bind wraps a view that already holds this layout through
 * the same component path and casts the result to this type.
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
import com.drabelix.smartlibrary.menu.viewmodel.BreadcrumbViewModel;

/**
 * Binding for R.layout.navigation_view_breadcrumb: a way back to an upper menu level.
 */
public abstract class NavigationViewBreadcrumbBinding extends ViewDataBinding {
  @Bindable
  protected BreadcrumbViewModel mViewModel;

  /**
   * _localFieldCount is how many observables the subclass watches; the breadcrumb implementation
   * passes 1, for its view model.
   */
  protected NavigationViewBreadcrumbBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable BreadcrumbViewModel viewModel);

  @Nullable
  public BreadcrumbViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static NavigationViewBreadcrumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NavigationViewBreadcrumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NavigationViewBreadcrumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NavigationViewBreadcrumbBinding>inflateInternal(inflater, R.layout.navigation_view_breadcrumb, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NavigationViewBreadcrumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the root's layout params are not generated from a parent,
    // so the caller adds the root itself.
    return ViewDataBinding.<NavigationViewBreadcrumbBinding>inflateInternal(inflater, R.layout.navigation_view_breadcrumb, null, false, component);
  }

  public static NavigationViewBreadcrumbBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavigationViewBreadcrumbBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from navigation_view_breadcrumb, whose id
    // is passed on to pick the binding.
    return (NavigationViewBreadcrumbBinding)bind(component, view, R.layout.navigation_view_breadcrumb);
  }
}

/*
 * Abstract binding for the item_drawer layout: it exposes the bound image and text views and the
 * current DrawerItemViewModel, and leaves setViewModel to a subclass that pushes model values into
 * those views. Its static inflate and bind factories all end in ViewDataBinding.inflateInternal or
 * bind with R.layout.item_drawer, filling in DataBindingUtil's default component when none is
 * passed.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.util.SquareImageView;
import com.drabelix.hidive.menu.ui.viewmodel.DrawerItemViewModel;

public abstract class ItemDrawerBinding extends ViewDataBinding {
  @NonNull
  public final SquareImageView image;

  @NonNull
  public final TextView text;

  /**
   * Last model passed to setViewModel; null until one is set, and getViewModel simply returns it.
   */
  @Bindable
  protected DrawerItemViewModel mViewModel;

  /**
   * _localFieldCount is how many observable objects the base class tracks for this binding; the
   * views arrive already looked up by the subclass.
   */
  protected ItemDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SquareImageView image, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.text = text;
  }

  public abstract void setViewModel(@Nullable DrawerItemViewModel viewModel);

  @Nullable
  public DrawerItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_drawer and adds it to root only when attachToRoot is true; root may still
    // supply layout params when it is not attached.
    return ViewDataBinding.<ItemDrawerBinding>inflateInternal(inflater, R.layout.item_drawer, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is neither attached nor given layout params from a
    // parent.
    return ViewDataBinding.<ItemDrawerBinding>inflateInternal(inflater, R.layout.item_drawer, null, false, component);
  }

  public static ItemDrawerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDrawerBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_drawer layout for the cast of the bind result to hold.
    return (ItemDrawerBinding)bind(component, view, R.layout.item_drawer);
  }
}

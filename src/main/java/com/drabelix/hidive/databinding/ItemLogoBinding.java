/*
 * Declares the data-bound guide logo row: it exposes the logo ImageView and holds a
 * GuideLogoListItemViewModel that a subclass writes into the views. Every inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or bind with the item_logo layout, and the
 * overloads without a component pass DataBindingUtil's default component.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;
import com.drabelix.hidive.guide.ui.viewmodel.GuideLogoListItemViewModel;

public abstract class ItemLogoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView logo;

  /**
   * Written by setViewModel in ItemLogoBindingImpl and returned unchanged by getViewModel, so it
   * is null until a model has been set.
   */
  @Bindable
  protected GuideLogoListItemViewModel mViewModel;

  protected ItemLogoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView logo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logo = logo;
  }

  /**
   * The implementation registers the model for property callbacks, marks it dirty and schedules a
   * rebind, so the views update on the next binding pass rather than at once.
   */
  public abstract void setViewModel(@Nullable GuideLogoListItemViewModel viewModel);

  @Nullable
  public GuideLogoListItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemLogoBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent and does not attach, so the caller must
    // place the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemLogoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLogoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLogoBinding>inflateInternal(inflater, R.layout.item_logo, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLogoBinding>inflateInternal(inflater, R.layout.item_logo, null, false, component);
  }

  public static ItemLogoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLogoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_logo, since only that layout yields this
    // binding type.
    return (ItemLogoBinding)bind(component, view, R.layout.item_logo);
  }
}

/*
 * Declares the binding type for the item_thematic_header layout. It exposes no view fields and
 * only holds a ThematicHeaderViewModel, while a subclass implements its setter. Static inflate
 * methods create an instance from R.layout.item_thematic_header, and bind methods wrap a view that
 * already exists; the overloads without a component supply DataBindingUtil.getDefaultComponent().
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
import com.drabelix.smartlibrary.shared.mediaitem.viewmodel.ThematicHeaderViewModel;

public abstract class ItemThematicHeaderBinding extends ViewDataBinding {

  @Bindable
  protected ThematicHeaderViewModel mViewModel;

  /**
   * The constructor takes no view arguments because the layout exposes no named views; only the
   * component, the root and the local field count go to the base class.
   */
  protected ItemThematicHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ThematicHeaderViewModel viewModel);

  @Nullable
  public ThematicHeaderViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemThematicHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemThematicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemThematicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates item_thematic_header into parent, attaches the result only when attachToParent is
    // true, and returns its binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_thematic_header, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemThematicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_thematic_header, null, false, component);
  }

  public static ItemThematicHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemThematicHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated, and the cast expects that view to come from
    // item_thematic_header.
    return (ItemThematicHeaderBinding)bind(component, view, R.layout.item_thematic_header);
  }
}

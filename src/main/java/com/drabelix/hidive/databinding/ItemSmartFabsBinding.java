/*
 * Abstract binding for the item_smart_fabs layout. It keeps the two floating action buttons, the
 * seek bar, card, subtitle, thumbnail, an optional title section and the current
 * SmartItemFabsViewModel, and leaves setViewModel to a subclass. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.item_smart_fabs, and both bind overloads end in
 * ViewDataBinding.bind. Each uses DataBindingUtil.getDefaultComponent() when no component is
 * given.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemFabsViewModel;

public abstract class ItemSmartFabsBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton restartFab;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final PercentRelativeLayout smart;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView thumbnail;

  /**
   * The only view field marked Nullable, so code using it must check for null first.
   */
  @Nullable
  public final LinearLayout titleSection;

  /**
   * Set through the subclass's setViewModel; getViewModel returns it unchanged, and it is null
   * before any model is set.
   */
  @Bindable
  protected SmartItemFabsViewModel mViewModel;

  /**
   * _localFieldCount goes to the base class as the number of observables the subclass registers;
   * the views are stored exactly as passed.
   */
  protected ItemSmartFabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fab, FloatingActionButton restartFab, SeekBar seekBar,
      PercentRelativeLayout smart, TextView subtitle, ImageView thumbnail,
      LinearLayout titleSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fab = fab;
    this.restartFab = restartFab;
    this.seekBar = seekBar;
    this.smart = smart;
    this.subtitle = subtitle;
    this.thumbnail = thumbnail;
    this.titleSection = titleSection;
  }

  public abstract void setViewModel(@Nullable SmartItemFabsViewModel viewModel);

  @Nullable
  public SmartItemFabsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemSmartFabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSmartFabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSmartFabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemSmartFabsBinding>inflateInternal(inflater, R.layout.item_smart_fabs, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemSmartFabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the root comes back detached, and the caller
    // must add it to a view hierarchy.
    return ViewDataBinding.<ItemSmartFabsBinding>inflateInternal(inflater, R.layout.item_smart_fabs, null, false, component);
  }

  /**
   * For a view already inflated from item_smart_fabs; no new views are created.
   */
  public static ItemSmartFabsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSmartFabsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_smart_fabs.
    return (ItemSmartFabsBinding)bind(component, view, R.layout.item_smart_fabs);
  }
}

/*
 * Abstract binding for the item_smart_dash layout: it holds the five shared views and the current
 * SmartItemViewModel, and a subclass supplies setViewModel. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.item_smart_dash, and both bind overloads end in
 * ViewDataBinding.bind. Each of them substitutes DataBindingUtil.getDefaultComponent() when no
 * component is passed.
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

import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel;

public abstract class ItemSmartDashBinding extends ViewDataBinding {
  @NonNull
  public final PercentRelativeLayout card;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final LinearLayout titleSection;

  /**
   * Written by the subclass's setViewModel; getViewModel returns it as is, and it is null until a
   * model is set.
   */
  @Bindable
  protected SmartItemViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass will register;
   * the view references are stored unchanged.
   */
  protected ItemSmartDashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PercentRelativeLayout card, SeekBar seekBar, TextView subtitle, ImageView thumbnail,
      LinearLayout titleSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.seekBar = seekBar;
    this.subtitle = subtitle;
    this.thumbnail = thumbnail;
    this.titleSection = titleSection;
  }

  public abstract void setViewModel(@Nullable SmartItemViewModel viewModel);

  @Nullable
  public SmartItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemSmartDashBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent and does not attach, so the caller must add the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSmartDashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSmartDashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemSmartDashBinding>inflateInternal(inflater, R.layout.item_smart_dash, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemSmartDashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSmartDashBinding>inflateInternal(inflater, R.layout.item_smart_dash, null, false, component);
  }

  /**
   * Binds a view already inflated from item_smart_dash instead of inflating a new one.
   */
  public static ItemSmartDashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSmartDashBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_smart_dash.
    return (ItemSmartDashBinding)bind(component, view, R.layout.item_smart_dash);
  }
}

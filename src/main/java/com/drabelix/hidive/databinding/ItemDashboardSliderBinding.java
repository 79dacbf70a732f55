/*
 * Declares the binding for the dashboard slider layout: a page indicator, a ViewPager and a
 * DashboardTabletListItemViewModel reference. Static inflate and bind methods resolve
 * R.layout.item_dashboard_slider through ViewDataBinding. They use the default component unless
 * one is passed in. setViewModel is left abstract for the concrete subclass.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.ui.viewmodel.DashboardTabletListItemViewModel;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Instances come from inflate or bind.
 */
public abstract class ItemDashboardSliderBinding extends ViewDataBinding {
  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final ViewPager viewpager;

  /**
   * getViewModel returns this field unchanged; it stays null until a subclass's setViewModel
   * stores a model.
   */
  @Bindable
  protected DashboardTabletListItemViewModel mViewModel;

  /**
   * The indicator and ViewPager are assigned once and stay final.
   */
  protected ItemDashboardSliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CirclePageIndicator indicator, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.viewpager = viewpager;
  }

  public abstract void setViewModel(@Nullable DashboardTabletListItemViewModel viewModel);

  @Nullable
  public DashboardTabletListItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root provides layout parameters, and attachToRoot decides whether the new view is added to it.
   */
  @NonNull
  public static ItemDashboardSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDashboardSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDashboardSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDashboardSliderBinding>inflateInternal(inflater, R.layout.item_dashboard_slider, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent: root is passed as null and attachToRoot as false.
   */
  @Deprecated
  @NonNull
  public static ItemDashboardSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDashboardSliderBinding>inflateInternal(inflater, R.layout.item_dashboard_slider, null, false, component);
  }

  public static ItemDashboardSliderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes view was inflated from item_dashboard_slider, since ViewDataBinding.bind
   * picks the binding class from that layout id.
   */
  @Deprecated
  public static ItemDashboardSliderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDashboardSliderBinding)bind(component, view, R.layout.item_dashboard_slider);
  }
}

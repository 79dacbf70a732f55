/*
 * Declares the abstract binding for the item_episodes_list layout, which holds two episode item
 * view models, along with the static factories that inflate or bind that layout. The overloads
 * without a component pass DataBindingUtil's default component. Those with a component call
 * inflateInternal with R.layout.item_episodes_list, and bind casts the base bind result for that
 * layout. Concrete subclasses supply the two setters, which decide how each view model reaches the
 * views.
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

import com.drabelix.hidive.R;
import com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel;

public abstract class ItemEpisodesListBinding extends ViewDataBinding {
  /**
   * Written by the subclasses' setViewModel1 and returned by getViewModel1.
   */
  @Bindable
  protected DetailEpisodeItemViewModel mViewModel1;

  @Bindable
  protected DetailEpisodeItemViewModel mViewModel2;

  /**
   * _localFieldCount is the number of observable slots the subclass watches.
   */
  protected ItemEpisodesListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel1(@Nullable DetailEpisodeItemViewModel viewModel);

  @Nullable
  public DetailEpisodeItemViewModel getViewModel1() {
    return mViewModel1;
  }

  public abstract void setViewModel2(@Nullable DetailEpisodeItemViewModel viewModel);

  @Nullable
  public DetailEpisodeItemViewModel getViewModel2() {
    return mViewModel2;
  }

  @NonNull
  public static ItemEpisodesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemEpisodesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemEpisodesListBinding>inflateInternal(inflater, R.layout.item_episodes_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemEpisodesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemEpisodesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view is not attached anywhere.
    return ViewDataBinding.<ItemEpisodesListBinding>inflateInternal(inflater, R.layout.item_episodes_list, null, false, component);
  }

  public static ItemEpisodesListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemEpisodesListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of an item_episodes_list layout.
    return (ItemEpisodesListBinding)bind(component, view, R.layout.item_episodes_list);
  }
}

/*
 * Declares the data-bound guide program row, exposing a thumbnail ImageView and a RelativeLayout
 * and holding a GuideListItemViewModel that a subclass binds into them. Every inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or bind with the item_programs_list layout, and
 * the overloads without a component pass DataBindingUtil's default component.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;
import com.drabelix.hidive.guide.ui.viewmodel.GuideListItemViewModel;

public abstract class ItemProgramsListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final RelativeLayout thumbnailLayout;

  /**
   * Set only through a subclass's setViewModel and returned unchanged by getViewModel; null until
   * a model is set.
   */
  @Bindable
  protected GuideListItemViewModel mViewModel;

  protected ItemProgramsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbnail, RelativeLayout thumbnailLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.thumbnailLayout = thumbnailLayout;
  }

  /**
   * Subclasses store the model and schedule a rebind so that the views reflect it.
   */
  public abstract void setViewModel(@Nullable GuideListItemViewModel viewModel);

  @Nullable
  public GuideListItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemProgramsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains through the component overload, which inflates without a parent and does not attach,
    // so the caller must place the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemProgramsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemProgramsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the parent for inflation, and attachToRoot decides whether the new view is
    // added to it.
    return ViewDataBinding.<ItemProgramsListBinding>inflateInternal(inflater, R.layout.item_programs_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemProgramsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemProgramsListBinding>inflateInternal(inflater, R.layout.item_programs_list, null, false, component);
  }

  public static ItemProgramsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProgramsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_programs_list.
    return (ItemProgramsListBinding)bind(component, view, R.layout.item_programs_list);
  }
}

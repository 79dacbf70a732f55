/*
 * Declares the binding for the item_related layout. It holds three public views set once in the
 * constructor, a bindable view model field that subclasses fill through setViewModel, and static
 * inflate and bind helpers. Each helper without a component argument forwards DataBindingUtil's
 * default component. The component variants inflate or bind R.layout.item_related through
 * ViewDataBinding.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;
import com.drabelix.hidive.detail.ui.viewmodel.DetailRelatedItemViewModel;

public abstract class ItemRelatedBinding extends ViewDataBinding {
  @NonNull
  public final TextView genre;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  @Bindable
  protected DetailRelatedItemViewModel mViewModel;

  /**
   * _localFieldCount is passed on to ViewDataBinding and gives the number of observable fields the
   * subclass may register.
   */
  protected ItemRelatedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView genre, ImageView thumbnail, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.genre = genre;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable DetailRelatedItemViewModel viewModel);

  @Nullable
  public DetailRelatedItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemRelatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRelatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot false, the row is inflated using root's layout parameters but is not added
    // to root; the caller attaches it.
    return ViewDataBinding.<ItemRelatedBinding>inflateInternal(inflater, R.layout.item_related, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRelatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRelatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is created without parent layout parameters and is not
    // attached.
    return ViewDataBinding.<ItemRelatedBinding>inflateInternal(inflater, R.layout.item_related, null, false, component);
  }

  public static ItemRelatedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRelatedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only works if the view was inflated from item_related.
    return (ItemRelatedBinding)bind(component, view, R.layout.item_related);
  }
}

/*
 * Abstract binding for the live_item layout. It exposes the layout's left, right and root
 * LinearLayouts and its SeekBar as fields, and keeps the LiveItemViewModel that a concrete
 * subclass's setViewModel stores. The static inflate methods inflate the layout and return its
 * binding, and bind wraps a view already inflated from it. The overloads without a component use
 * DataBindingUtil's default component.
 */
package com.drabelix.smartlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.live.LiveItemViewModel;

/**
 * Binding for R.layout.live_item: the channel half (left_view) and the programme half (right_view) of one live row.
 */
public abstract class LiveItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout leftView;

  @NonNull
  public final LinearLayout rightView;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SeekBar seekBar;

  @Bindable
  protected LiveItemViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable objects a subclass may watch.
   */
  protected LiveItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout leftView,
      LinearLayout rightView,
      LinearLayout rootView,
      SeekBar seekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftView = leftView;
    this.rightView = rightView;
    this.rootView = rootView;
    this.seekBar = seekBar;
  }

  public abstract void setViewModel(@Nullable LiveItemViewModel viewModel);

  @Nullable
  public LiveItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.live_item and returns the binding created for it,
    // attaching it to root only when attachToRoot is true.
    return ViewDataBinding.<LiveItemBinding>inflateInternal(inflater, R.layout.live_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller places the returned root view itself.
    return ViewDataBinding.<LiveItemBinding>inflateInternal(inflater, R.layout.live_item, null, false, component);
  }

  public static LiveItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.live_item.
    return (LiveItemBinding)bind(component, view, R.layout.live_item);
  }
}

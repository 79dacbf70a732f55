/*
 * Abstract binding for the media_item_titled layout with two bindable inputs, a plain title string
 * and a MediaItemViewModel, whose setters a concrete subclass supplies. The static inflate methods
 * inflate the layout with or without a parent and return its binding. bind attaches a binding to a
 * view already inflated from it. The overloads without a component fall back to DataBindingUtil's
 * default component.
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
import com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel;

/**
 * Binding for R.layout.media_item_titled: a media item card with an optional title above it.
 */
public abstract class MediaItemTitledBinding extends ViewDataBinding {
  @Bindable
  protected String mTitle;

  @Bindable
  protected MediaItemViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable objects a subclass may watch.
   */
  protected MediaItemTitledBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setViewModel(@Nullable MediaItemViewModel viewModel);

  @Nullable
  public MediaItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MediaItemTitledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MediaItemTitledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MediaItemTitledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches to root only when attachToRoot is true; either way, the returned binding holds the
    // inflated views.
    return ViewDataBinding.<MediaItemTitledBinding>inflateInternal(inflater, R.layout.media_item_titled, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MediaItemTitledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller adds the root view itself.
    return ViewDataBinding.<MediaItemTitledBinding>inflateInternal(inflater, R.layout.media_item_titled, null, false, component);
  }

  public static MediaItemTitledBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MediaItemTitledBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.media_item_titled.
    return (MediaItemTitledBinding)bind(component, view, R.layout.media_item_titled);
  }
}

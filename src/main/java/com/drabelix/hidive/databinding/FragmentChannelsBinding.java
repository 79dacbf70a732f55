/*
 * Exposes the toolbar and recycler view of the fragment_channels layout and holds its single
 * bindable variable, a LiveViewModel. The static inflate and bind methods produce a binding either
 * by inflating the layout or by wrapping a view already inflated from it. The subclass picked for
 * the layout implements setViewModel and applies the model to the views.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.hidive.R;
import com.drabelix.hidive.live.ui.viewmodel.LiveViewModel;

/**
 * Base binding class for fragment_channels.
 */
public abstract class FragmentChannelsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Assigned by the subclass's setViewModel and null until a model is set; getViewModel hands it
   * back unchanged.
   */
  @Bindable
  protected LiveViewModel mViewModel;

  protected FragmentChannelsBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable LiveViewModel viewModel);

  @Nullable
  public LiveViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentChannelsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflation goes through ViewDataBinding, which picks the binding subclass registered for this
    // layout and its configuration variant.
    return ViewDataBinding.<FragmentChannelsBinding>inflateInternal(inflater, R.layout.fragment_channels, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentChannelsBinding bind(@NonNull View view) {
    // The view should be the root of a fragment_channels layout, so that the binding found for it
    // is of this type.
    return (FragmentChannelsBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_channels);
  }
}

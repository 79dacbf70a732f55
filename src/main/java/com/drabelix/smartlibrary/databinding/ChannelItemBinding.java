/*
 * Binds the channel_item layout to a ChannelItemViewModel. Callers get an instance from the
 * inflate overloads, which inflate R.layout.channel_item, or from bind, which works on a view that
 * is already inflated. Both use DataBindingUtil's default component unless one is passed, and each
 * returns a concrete subclass that implements setViewModel. rootView is a LinearLayout inside the
 * layout that callers can reach directly.
 */
package com.drabelix.smartlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.guide.viewmodel.ChannelItemViewModel;

public abstract class ChannelItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Null until setViewModel is called; getViewModel returns this field as it is.
   */
  @Bindable
  protected ChannelItemViewModel mViewModel;

  protected ChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
  }

  public abstract void setViewModel(@Nullable ChannelItemViewModel viewModel);

  @Nullable
  public ChannelItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Not attached to any parent, so the caller must place the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only lends
    // layout parameters.
    return ViewDataBinding.<ChannelItemBinding>inflateInternal(inflater, R.layout.channel_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ChannelItemBinding>inflateInternal(inflater, R.layout.channel_item, null, false, component);
  }

  public static ChannelItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChannelItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the view by R.layout.channel_item and casts it.
    return (ChannelItemBinding)bind(component, view, R.layout.channel_item);
  }
}

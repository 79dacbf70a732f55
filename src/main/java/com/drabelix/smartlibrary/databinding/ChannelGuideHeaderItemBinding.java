/*
 * Binds the channel_guide_header_item layout to a GuideHeaderItemViewModel. Each static inflate
 * and bind factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that
 * layout id, using DataBindingUtil's default component when none is passed. Each returns an
 * instance of a concrete subclass that implements setViewModel. The view model is held in
 * mViewModel, which getViewModel reads back and which stays null until setViewModel runs.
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
import com.drabelix.smartlibrary.guide.viewmodel.GuideHeaderItemViewModel;

public abstract class ChannelGuideHeaderItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Written only by a subclass's setViewModel; marked bindable so that observers of this binding
   * can be told when the view model is replaced.
   */
  @Bindable
  protected GuideHeaderItemViewModel mViewModel;

  protected ChannelGuideHeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
  }

  public abstract void setViewModel(@Nullable GuideHeaderItemViewModel viewModel);

  @Nullable
  public GuideHeaderItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ChannelGuideHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, so this behaves like the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChannelGuideHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelGuideHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the root only supplies layout parameters, as
    // with LayoutInflater; the inflated view is not added to it.
    return ViewDataBinding.<ChannelGuideHeaderItemBinding>inflateInternal(inflater, R.layout.channel_guide_header_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ChannelGuideHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container.
    return ViewDataBinding.<ChannelGuideHeaderItemBinding>inflateInternal(inflater, R.layout.channel_guide_header_item, null, false, component);
  }

  public static ChannelGuideHeaderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChannelGuideHeaderItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding for the view is looked up by this layout id, and the result of
    // ViewDataBinding.bind is cast to this type.
    return (ChannelGuideHeaderItemBinding)bind(component, view, R.layout.channel_guide_header_item);
  }
}

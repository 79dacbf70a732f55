/*
 * Binds the channel_program_item layout to a ChannelProgramItemViewModel and exposes two of its
 * views: rootView, a LinearLayout, and seekBar, a SeekBar. The inflate overloads create the views
 * from R.layout.channel_program_item, and the bind overloads wrap an existing view. All of them
 * default to DataBindingUtil's default component, and each returns a concrete subclass that
 * supplies setViewModel. The view model is kept in mViewModel and can be read through
 * getViewModel.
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
import com.drabelix.smartlibrary.guide.viewmodel.ChannelProgramItemViewModel;

public abstract class ChannelProgramItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Public, so callers can work with the seek bar directly rather than only through the view
   * model.
   */
  @NonNull
  public final SeekBar seekBar;

  /**
   * Stays null until setViewModel runs.
   */
  @Bindable
  protected ChannelProgramItemViewModel mViewModel;

  /**
   * Both views are assigned once here and, being final, stay the same for the life of the binding.
   */
  protected ChannelProgramItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootView, SeekBar seekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.seekBar = seekBar;
  }

  public abstract void setViewModel(@Nullable ChannelProgramItemViewModel viewModel);

  @Nullable
  public ChannelProgramItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ChannelProgramItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChannelProgramItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelProgramItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChannelProgramItemBinding>inflateInternal(inflater, R.layout.channel_program_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ChannelProgramItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Neither a parent nor attachment, so the caller must add the returned root view.
    return ViewDataBinding.<ChannelProgramItemBinding>inflateInternal(inflater, R.layout.channel_program_item, null, false, component);
  }

  public static ChannelProgramItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChannelProgramItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for the view by R.layout.channel_program_item, then casts it.
    return (ChannelProgramItemBinding)bind(component, view, R.layout.channel_program_item);
  }
}

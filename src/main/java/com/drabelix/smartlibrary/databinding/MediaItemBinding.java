/*
 * Declares the view fields and view-model slot of a media-item row binding, plus the static
 * factories that inflate or bind the media_item layout; a subclass supplies setViewModel and the
 * refresh logic. Every inflate overload ends in ViewDataBinding.inflateInternal and every bind
 * overload in ViewDataBinding.bind, always with R.layout.media_item. The shorter overloads pass
 * DataBindingUtil's default component.
 */
package com.drabelix.smartlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel;

public abstract class MediaItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView extraInfo;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final RelativeLayout smart;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleSection;

  /**
   * Holds the model last passed to setViewModel; getViewModel returns it, and it is null until one
   * is set.
   */
  @Bindable
  protected MediaItemViewModel mViewModel;

  /**
   * Stores the views the subclass resolved from the layout. _localFieldCount is the number of
   * observable fields the subclass tracks.
   */
  protected MediaItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView extraInfo, SeekBar seekBar, RelativeLayout smart, TextView subtitle,
      ImageView thumbnail, TextView title, LinearLayout titleSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.extraInfo = extraInfo;
    this.seekBar = seekBar;
    this.smart = smart;
    this.subtitle = subtitle;
    this.thumbnail = thumbnail;
    this.title = title;
    this.titleSection = titleSection;
  }

  public abstract void setViewModel(@Nullable MediaItemViewModel viewModel);

  @Nullable
  public MediaItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Produces a detached row, with no parent and nothing attached.
   */
  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes root and attachToRoot through unchanged to the inflater.
   */
  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<MediaItemBinding>inflateInternal(inflater, R.layout.media_item, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<MediaItemBinding>inflateInternal(inflater, R.layout.media_item, null, false, bindingComponent);
  }

  /**
   * Wraps a view that was already inflated from media_item; the cast expects the view to come from
   * that layout.
   */
  public static MediaItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MediaItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (MediaItemBinding)bind(bindingComponent, view, R.layout.media_item);
  }
}

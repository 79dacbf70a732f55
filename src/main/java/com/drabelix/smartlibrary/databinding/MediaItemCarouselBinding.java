/*
 * Gives typed access to the views of the media_item_carousel layout and to the MediaItemViewModel
 * bound to it. Each view reference is final and comes into the constructor already located, so a
 * holder can use seekBar, smart, subtitle, thumbnail and titleSection without looking them up.
 * Every inflate overload ends in ViewDataBinding.inflateInternal, and every bind overload ends in
 * ViewDataBinding.bind, both keyed by R.layout.media_item_carousel. The short forms supply
 * DataBindingUtil's default component, and pushing view model values into the views is left to the
 * abstract setViewModel.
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

public abstract class MediaItemCarouselBinding extends ViewDataBinding {
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final RelativeLayout smart;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final LinearLayout titleSection;

  @Bindable
  protected MediaItemViewModel mViewModel;

  /**
   * _localFieldCount sizes the observer slots kept by ViewDataBinding; the subclass passes 1, a
   * single slot for the view model.
   */
  protected MediaItemCarouselBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar seekBar, RelativeLayout smart, TextView subtitle, ImageView thumbnail,
      LinearLayout titleSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekBar = seekBar;
    this.smart = smart;
    this.subtitle = subtitle;
    this.thumbnail = thumbnail;
    this.titleSection = titleSection;
  }

  public abstract void setViewModel(@Nullable MediaItemViewModel viewModel);

  @Nullable
  public MediaItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * No parent is given, so the root's layout_ attributes have no container to resolve against, and
   * the view is returned unattached.
   */
  @NonNull
  public static MediaItemCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MediaItemCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaItemCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MediaItemCarouselBinding>inflateInternal(inflater, R.layout.media_item_carousel, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MediaItemCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MediaItemCarouselBinding>inflateInternal(inflater, R.layout.media_item_carousel, null, false, component);
  }

  public static MediaItemCarouselBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MediaItemCarouselBinding bind(@NonNull View view, @Nullable Object component) {
    return (MediaItemCarouselBinding)bind(component, view, R.layout.media_item_carousel);
  }
}

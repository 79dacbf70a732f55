/*
 * Gives typed access to the views of the media_item_detail layout and to the
 * DetailMediaItemViewModel bound to it. The seven view references are final and set once in the
 * constructor, among them a FloatingActionButton and an AspectRatioFrameView. As with the carousel
 * binding, each inflate overload funnels into ViewDataBinding.inflateInternal and each bind
 * overload into ViewDataBinding.bind, both with R.layout.media_item_detail. The short forms pass
 * DataBindingUtil's default component, and the abstract setViewModel leaves the push of data into
 * the views to a subclass.
 */
package com.drabelix.smartlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.aspectratio.AspectRatioFrameView;
import com.drabelix.smartlibrary.detailtab.viewmodel.DetailMediaItemViewModel;

public abstract class MediaItemDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final TextView duration;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final AspectRatioFrameView thumbnailLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleAndDuration;

  @Bindable
  protected DetailMediaItemViewModel mViewModel;

  /**
   * The views arrive already cast from the subclass's bindings array, and the subclass's
   * _localFieldCount of 1 reserves one observer slot for the view model.
   */
  protected MediaItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, TextView duration, FloatingActionButton fab, ImageView thumbnail,
      AspectRatioFrameView thumbnailLayout, TextView title, RelativeLayout titleAndDuration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.duration = duration;
    this.fab = fab;
    this.thumbnail = thumbnail;
    this.thumbnailLayout = thumbnailLayout;
    this.title = title;
    this.titleAndDuration = titleAndDuration;
  }

  public abstract void setViewModel(@Nullable DetailMediaItemViewModel viewModel);

  @Nullable
  public DetailMediaItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MediaItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true, the inflated tree is added to root. With false, root only supplies
   * layout params, and a null root supplies neither.
   */
  @NonNull
  public static MediaItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MediaItemDetailBinding>inflateInternal(inflater, R.layout.media_item_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MediaItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MediaItemDetailBinding>inflateInternal(inflater, R.layout.media_item_detail, null, false, component);
  }

  /**
   * Works on a view already inflated from this layout, so no new views are created; only the
   * binding object is built around the existing tree.
   */
  public static MediaItemDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MediaItemDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (MediaItemDetailBinding)bind(component, view, R.layout.media_item_detail);
  }
}

/*
 * Declares the typed view fields and view model slot for bindings of the next-media layout, plus
 * static factories that inflate or bind that layout and return it typed as this class. The plain
 * overloads fetch DataBindingUtil's default component and forward it to the deprecated overloads.
 * Those take the component explicitly and call into ViewDataBinding with
 * R.layout.fragment_next_media. Subclasses assign the view model through setViewModel.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drabelix.hidive.R;
import com.drabelix.hidive.videoplayer.ui.viewmodel.NextMediaItemViewModel;

public abstract class FragmentNextMediaBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final FloatingActionButton fab;

  /**
   * The nullable fields may be absent from the layout a subclass binds.
   * FragmentNextMediaBindingImpl passes null for card, subtitle, thumbnail and titleSection, so
   * callers must null-check them.
   */
  @Nullable
  public final RelativeLayout binge;

  @Nullable
  public final RelativeLayout bingeContent;

  @Nullable
  public final PercentRelativeLayout card;

  @Nullable
  public final RelativeLayout header;

  @Nullable
  public final TextView subtitle;

  @Nullable
  public final ImageView thumbnail;

  @Nullable
  public final LinearLayout titleSection;

  /**
   * Kept here so getViewModel works for any subclass; the subclass's setViewModel assigns it and
   * schedules the rebind.
   */
  @Bindable
  protected NextMediaItemViewModel mViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sets how many observable slots the
   * subclass may register.
   */
  protected FragmentNextMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout binge, RelativeLayout bingeContent, PercentRelativeLayout card,
      FloatingActionButton fab, RelativeLayout header, TextView subtitle, ImageView thumbnail,
      LinearLayout titleSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.binge = binge;
    this.bingeContent = bingeContent;
    this.card = card;
    this.fab = fab;
    this.header = header;
    this.subtitle = subtitle;
    this.thumbnail = thumbnail;
    this.titleSection = titleSection;
  }

  @Nullable
  public NextMediaItemViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable NextMediaItemViewModel viewModel);

  @NonNull
  public static FragmentNextMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNextMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static FragmentNextMediaBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNextMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNextMediaBinding>inflateInternal(inflater, R.layout.fragment_next_media, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentNextMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentNextMediaBinding>inflateInternal(inflater, R.layout.fragment_next_media, null, false, component);
  }

  @Deprecated
  public static FragmentNextMediaBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast assumes the view came from fragment_next_media.
    return (FragmentNextMediaBinding)bind(component, view, R.layout.fragment_next_media);
  }
}

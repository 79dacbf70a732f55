/*
 * Abstract binding for the item_episodes layout: it holds the seven views a subclass maps from the
 * hierarchy and the current DetailEpisodeItemViewModel, and declares setViewModel for the subclass
 * that pushes model values into them. The static inflate and bind overloads all end in
 * ViewDataBinding.inflateInternal or bind with R.layout.item_episodes, using DataBindingUtil's
 * default component when none is given.
 */
package com.drabelix.hidive.databinding;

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
import com.drabelix.hidive.R;
import com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel;

public abstract class ItemEpisodesBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final TextView duration;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Typed as a plain View; the subclass attaches the model's click listener to it.
   */
  @NonNull
  public final View thumbnailLayout;

  @NonNull
  public final TextView title;

  /**
   * Held for layout access only; the subclass binds no model value to it.
   */
  @NonNull
  public final RelativeLayout titleAndDuration;

  /**
   * Last model given to setViewModel; null until then, and getViewModel returns it as is.
   */
  @Bindable
  protected DetailEpisodeItemViewModel mViewModel;

  /**
   * Views are passed in the order they are assigned below; the subclass supplies them from its
   * mapped array.
   */
  protected ItemEpisodesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, TextView duration, FloatingActionButton fab, ImageView thumbnail,
      View thumbnailLayout, TextView title, RelativeLayout titleAndDuration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.duration = duration;
    this.fab = fab;
    this.thumbnail = thumbnail;
    this.thumbnailLayout = thumbnailLayout;
    this.title = title;
    this.titleAndDuration = titleAndDuration;
  }

  public abstract void setViewModel(@Nullable DetailEpisodeItemViewModel viewModel);

  @Nullable
  public DetailEpisodeItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_episodes, attaching it to root only when attachToRoot is true.
    return ViewDataBinding.<ItemEpisodesBinding>inflateInternal(inflater, R.layout.item_episodes, root, attachToRoot, component);
  }

  @NonNull
  public static ItemEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the result is not attached anywhere.
    return ViewDataBinding.<ItemEpisodesBinding>inflateInternal(inflater, R.layout.item_episodes, null, false, component);
  }

  public static ItemEpisodesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemEpisodesBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_episodes layout for the cast to hold.
    return (ItemEpisodesBinding)bind(component, view, R.layout.item_episodes);
  }
}

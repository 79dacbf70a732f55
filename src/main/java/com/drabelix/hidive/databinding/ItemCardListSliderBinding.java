/*
 * Declares the view fields and view model slot for slider list card bindings, plus factory methods
 * that inflate or attach R.layout.item_card_list_slider. Overloads without a component argument
 * fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads. Those
 * overloads call ViewDataBinding's inflate or bind with this layout id. The concrete subclass
 * supplies setViewModel and the update logic.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel;

/**
 * Callers get a subclass instance from inflate or bind; the type itself only holds the views and
 * the model reference.
 */
public abstract class ItemCardListSliderBinding extends ViewDataBinding {
  @NonNull
  public final PercentRelativeLayout card;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView thumbnail;

  /**
   * titleSection is held for direct access only; no binding expression writes to it.
   */
  @NonNull
  public final LinearLayout titleSection;

  /**
   * This field is set by the subclass's setViewModel, and getViewModel returns it unchanged, null
   * until a model is set.
   */
  @Bindable
  protected SmartItemViewModel mViewModel;

  /**
   * Each view reference is assigned once here and stays final for the binding's life.
   */
  protected ItemCardListSliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PercentRelativeLayout card, SeekBar seekBar, TextView subtitle, ImageView thumbnail,
      LinearLayout titleSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.seekBar = seekBar;
    this.subtitle = subtitle;
    this.thumbnail = thumbnail;
    this.titleSection = titleSection;
  }

  public abstract void setViewModel(@Nullable SmartItemViewModel viewModel);

  @Nullable
  public SmartItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root supplies layout parameters, and attachToRoot decides whether the inflated view is added
   * to it.
   */
  @NonNull
  public static ItemCardListSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCardListSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCardListSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardListSliderBinding>inflateInternal(inflater, R.layout.item_card_list_slider, root, attachToRoot, component);
  }

  /**
   * Passes a null root and false, so the inflated view gets no parent.
   */
  @Deprecated
  @NonNull
  public static ItemCardListSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCardListSliderBinding>inflateInternal(inflater, R.layout.item_card_list_slider, null, false, component);
  }

  public static ItemCardListSliderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on view having been inflated from item_card_list_slider, since
   * ViewDataBinding.bind chooses the binding from that layout id.
   */
  @Deprecated
  public static ItemCardListSliderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemCardListSliderBinding)bind(component, view, R.layout.item_card_list_slider);
  }
}

/*
 * Abstract binding type for the item_guide_detail layout: it exposes the seek bar and subtitle
 * views and the bindable view model, and creates instances by inflating that layout or by binding
 * a view already inflated from it.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;
import com.drabelix.hidive.guide.ui.viewmodel.GuideDetailListViewModel;

public abstract class ItemGuideDetailBinding extends ViewDataBinding {
  /**
   * Holds the model last given to setViewModel; getViewModel returns it.
   */
  @Bindable
  protected GuideDetailListViewModel mViewModel;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView subtitle;

  /**
   * The caller has already located both views; the field count is handed to ViewDataBinding
   * unchanged.
   */
  protected ItemGuideDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar seekBar, TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekBar = seekBar;
    this.subtitle = subtitle;
  }

  /**
   * Implementations store the model and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable GuideDetailListViewModel viewModel);

  @Nullable
  public GuideDetailListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The non-deprecated overloads pass the default binding component on to the deprecated ones that
   * do the work.
   */
  @NonNull
  public static ItemGuideDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemGuideDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGuideDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates item_guide_detail under root, attaching it only when attachToRoot is true, and
    // returns its binding.
    return ViewDataBinding.<ItemGuideDetailBinding>inflateInternal(inflater, R.layout.item_guide_detail, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ItemGuideDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<ItemGuideDetailBinding>inflateInternal(inflater, R.layout.item_guide_detail, null, false, bindingComponent);
  }

  @NonNull
  public static ItemGuideDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGuideDetailBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from item_guide_detail.
    return (ItemGuideDetailBinding)bind(bindingComponent, view, R.layout.item_guide_detail);
  }
}

/*
 * Gives every layout variant of the list item a shared type, holding the views they all expose and
 * the LiveListItemViewModel variable. Concrete subclasses implement setViewModel and store the
 * model in mViewModel. The static inflate and bind methods resolve item_list to whichever subclass
 * matches the current configuration.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;
import com.drabelix.hidive.live.ui.viewmodel.LiveListItemViewModel;

public abstract class ItemListBinding extends ViewDataBinding {
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView subtitle;

  @Nullable
  public final ImageView thumbnail;

  @Nullable
  public final ImageView thumbnail1;

  @Nullable
  public final RelativeLayout thumbnailLayout;

  @Nullable
  public final RelativeLayout thumbnailLayout1;

  @Bindable
  protected LiveListItemViewModel mViewModel;

  /**
   * The base class only stores the views it receives; the local field count is passed through for
   * observer bookkeeping.
   */
  protected ItemListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar seekBar, TextView subtitle, ImageView thumbnail, ImageView thumbnail1,
      RelativeLayout thumbnailLayout, RelativeLayout thumbnailLayout1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekBar = seekBar;
    this.subtitle = subtitle;
    this.thumbnail = thumbnail;
    this.thumbnail1 = thumbnail1;
    this.thumbnailLayout = thumbnailLayout;
    this.thumbnailLayout1 = thumbnailLayout1;
  }

  public abstract void setViewModel(@Nullable LiveListItemViewModel viewModel);

  @Nullable
  public LiveListItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // The short overloads fill in the default binding component, and the first also uses no parent
    // and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates R.layout.item_list and returns the binding for the variant that was
    // inflated.
    return ViewDataBinding.<ItemListBinding>inflateInternal(inflater, R.layout.item_list, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemListBinding>inflateInternal(inflater, R.layout.item_list, null, false, component);
  }

  public static ItemListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemListBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from item_list; the cast assumes the view
    // comes from that layout.
    return (ItemListBinding)bind(component, view, R.layout.item_list);
  }
}

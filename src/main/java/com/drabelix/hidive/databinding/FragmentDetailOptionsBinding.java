/*
 * Exposes the fragment_detail_options views the rest of the code uses, a top overlay view and the
 * options panel, and holds the DetailOptionsViewModel bound to them. inflate builds the layout
 * with its binding and bind wraps a view already inflated from it. The subclass for the layout
 * supplies setViewModel and performs the binding.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.drabelix.hidive.R;
import com.drabelix.hidive.detail.ui.viewmodel.DetailOptionsViewModel;

/**
 * Base binding class for fragment_detail_options.
 */
public abstract class FragmentDetailOptionsBinding extends ViewDataBinding {
  @NonNull
  public final View alphaTopView;

  @NonNull
  public final RelativeLayout detailOptionsView;

  /**
   * Assigned by the subclass's setViewModel and null until a model is set; getViewModel returns it
   * unchanged.
   */
  @Bindable
  protected DetailOptionsViewModel mViewModel;

  protected FragmentDetailOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount, View alphaTopView, RelativeLayout detailOptionsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alphaTopView = alphaTopView;
    this.detailOptionsView = detailOptionsView;
  }

  public abstract void setViewModel(@Nullable DetailOptionsViewModel viewModel);

  @Nullable
  public DetailOptionsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDetailOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // ViewDataBinding chooses the binding subclass registered for this layout and its
    // configuration variant.
    return ViewDataBinding.<FragmentDetailOptionsBinding>inflateInternal(inflater, R.layout.fragment_detail_options, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDetailOptionsBinding bind(@NonNull View view) {
    // The view should be the root of a fragment_detail_options layout, so that the binding found
    // for it is of this type.
    return (FragmentDetailOptionsBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_detail_options);
  }
}

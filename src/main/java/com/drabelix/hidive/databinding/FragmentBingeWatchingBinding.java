/*
 * Gives typed access to the views of the fragment_binge_watching layout and holds its
 * BingeWatchingViewModel. The inflate and bind overloads all end in the library with
 * R.layout.fragment_binge_watching, using DataBindingUtil's default component when none is given.
 * A subclass supplies the views through the protected constructor and implements setViewModel to
 * store into mViewModel.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.hidive.R;
import com.drabelix.hidive.bingewatching.ui.viewmodel.BingeWatchingViewModel;
import com.drabelix.hidive.global.util.PositioningTextView;

public abstract class FragmentBingeWatchingBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final PositioningTextView labelNext;

  @NonNull
  public final PositioningTextView labelRecommended;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * Null until a subclass's setViewModel stores a model. getViewModel returns it unchanged.
   */
  @Bindable
  protected BingeWatchingViewModel mViewModel;

  /**
   * Each view is stored as passed, without checks. _localFieldCount tells the library how many
   * observed objects to track.
   */
  protected FragmentBingeWatchingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout content, PositioningTextView labelNext, PositioningTextView labelRecommended,
      RecyclerView recyclerView, NestedScrollView scroll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.labelNext = labelNext;
    this.labelRecommended = labelRecommended;
    this.recyclerView = recyclerView;
    this.scroll = scroll;
  }

  public abstract void setViewModel(@Nullable BingeWatchingViewModel viewModel);

  @Nullable
  public BingeWatchingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentBingeWatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBingeWatchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBingeWatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_binge_watching and returns the library's binding for it,
    // typed as this class.
    return ViewDataBinding.<FragmentBingeWatchingBinding>inflateInternal(inflater, R.layout.fragment_binge_watching, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentBingeWatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must add getRoot() to a hierarchy.
    return ViewDataBinding.<FragmentBingeWatchingBinding>inflateInternal(inflater, R.layout.fragment_binge_watching, null, false, component);
  }

  public static FragmentBingeWatchingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBingeWatchingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from fragment_binge_watching; the cast relies on the
    // library returning a binding of this type.
    return (FragmentBingeWatchingBinding)bind(component, view, R.layout.fragment_binge_watching);
  }
}

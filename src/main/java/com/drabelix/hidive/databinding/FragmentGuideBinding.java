/*
 * Typed access to the fragment_guide layout's app bar, toolbar, two progress bars and three
 * recycler views, along with a bindable GuideViewModel. The concrete subclass supplies the views
 * through the protected constructor and implements setViewModel, and getViewModel returns the
 * stored field. Every static inflate and bind overload ends in ViewDataBinding for
 * R.layout.fragment_guide, and DataBindingUtil's default component fills in when none is given.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.drabelix.hidive.R;
import com.drabelix.hidive.guide.ui.viewmodel.GuideViewModel;

public abstract class FragmentGuideBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout barLayout;

  @NonNull
  public final ProgressBar middleProgress;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewDetail;

  @NonNull
  public final RecyclerView recyclerViewLogos;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds whatever setViewModel last stored; it stays null until that call and is returned as it
   * is by getViewModel.
   */
  @Bindable
  protected GuideViewModel mViewModel;

  /**
   * The constructor only copies the views given by the subclass, in the order of the parameters.
   */
  protected FragmentGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout barLayout, ProgressBar middleProgress, ProgressBar progress,
      RecyclerView recyclerView, RecyclerView recyclerViewDetail, RecyclerView recyclerViewLogos,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barLayout = barLayout;
    this.middleProgress = middleProgress;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.recyclerViewDetail = recyclerViewDetail;
    this.recyclerViewLogos = recyclerViewLogos;
    this.toolbar = toolbar;
  }

  /**
   * Abstract so that the subclass can register the model for change tracking when it stores it.
   */
  public abstract void setViewModel(@Nullable GuideViewModel viewModel);

  @Nullable
  public GuideViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so inflation here matches the deprecated overload
    // given that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_guide under the optional parent; the type argument makes the result a
    // FragmentGuideBinding without a cast.
    return ViewDataBinding.<FragmentGuideBinding>inflateInternal(inflater, R.layout.fragment_guide, root, attachToRoot, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the root view comes back detached.
    return ViewDataBinding.<FragmentGuideBinding>inflateInternal(inflater, R.layout.fragment_guide, null, false, component);
  }

  public static FragmentGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_guide, and the layout id lets the base class
    // pick the matching binding.
    return (FragmentGuideBinding)bind(component, view, R.layout.fragment_guide);
  }
}

/*
 * Exposes the app bar, tab pager, icon toolbar and composed recycler of fragment_dashboard, and
 * holds the DashboardViewModel bound to them. inflate creates the layout and its binding together,
 * while bind wraps a view already inflated from that layout. In both cases the subclass chosen for
 * the layout supplies setViewModel and does the binding. Callers reach the views through the
 * public final fields, which the constructor sets once.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.ui.viewmodel.DashboardViewModel;
import com.drabelix.smartlibrary.mediatabs.view.MediaTabPagerView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Base binding class for fragment_dashboard.
 */
public abstract class FragmentDashboardBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout barLayout;

  @NonNull
  public final RecyclerView composedRecycler;

  @NonNull
  public final Toolbar iconToolbar;

  @NonNull
  public final MediaTabPagerView mediaTab;

  /**
   * Assigned by the subclass's setViewModel and null until a model is set; getViewModel returns it
   * unchanged.
   */
  @Bindable
  protected DashboardViewModel mViewModel;

  protected FragmentDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout barLayout, RecyclerView composedRecycler, Toolbar iconToolbar, MediaTabPagerView mediaTab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barLayout = barLayout;
    this.composedRecycler = composedRecycler;
    this.iconToolbar = iconToolbar;
    this.mediaTab = mediaTab;
  }

  public abstract void setViewModel(@Nullable DashboardViewModel viewModel);

  @Nullable
  public DashboardViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // ViewDataBinding picks the binding subclass registered for this layout and its configuration
    // variant, and builds it over the inflated views.
    return ViewDataBinding.<FragmentDashboardBinding>inflateInternal(inflater, R.layout.fragment_dashboard, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDashboardBinding bind(@NonNull View view) {
    // The view should be the root of a fragment_dashboard layout, so that the binding found for it
    // is of this type.
    return (FragmentDashboardBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_dashboard);
  }
}

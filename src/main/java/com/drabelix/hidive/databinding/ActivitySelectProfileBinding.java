/*
 * Abstract binding for the profile-selection screen. It exposes the root linear layout, the
 * toolbar and the recycler view as public fields, keeps the bindable view model, and provides
 * static inflate and bind factories tied to activity_select_profile. The subclass supplies
 * setViewModel and fills the view fields through the constructor here.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.hidive.R;
import com.drabelix.hidive.profile.ui.viewmodel.SelectProfileViewModel;

/**
 * Base binding class for activity_select_profile.
 */
public abstract class ActivitySelectProfileBinding extends ViewDataBinding {
  /**
   * Root container of the layout; the subclass colors it from the model's template.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The binding sets nothing on this list, so the screen attaches its own adapter and layout.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Null until setViewModel runs, so getViewModel may return null.
   */
  @Bindable
  protected SelectProfileViewModel mViewModel;

  /**
   * The subclass passes a local field count of 1 for the observed model, with the three views
   * taken from binding slots 0 to 2.
   */
  protected ActivitySelectProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootView, Toolbar toolbar, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable SelectProfileViewModel viewModel);

  @Nullable
  public SelectProfileViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySelectProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivitySelectProfileBinding>inflateInternal(inflater, R.layout.activity_select_profile, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySelectProfileBinding bind(@NonNull View view) {
    return (ActivitySelectProfileBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_select_profile);
  }
}

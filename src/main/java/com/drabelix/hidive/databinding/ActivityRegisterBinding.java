/*
 * Abstract binding for the registration screen layout. It holds the bindable view model and offers
 * static factories that either inflate activity_register or attach to an existing view, each
 * returning the concrete binding that the data-binding runtime picks for the layout.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.drabelix.hidive.R;
import com.drabelix.hidive.register.ui.viewmodel.RegisterViewModel;

/**
 * Base binding class for activity_register.
 */
public abstract class ActivityRegisterBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setViewModel and read back by getViewModel; null until a model has
   * been set.
   */
  @Bindable
  protected RegisterViewModel mViewModel;

  /**
   * The subclass passes a local field count of 1, the slot it uses to observe the view model.
   */
  protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable RegisterViewModel viewModel);

  @Nullable
  public RegisterViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRegisterBinding bind(@NonNull View view) {
    return (ActivityRegisterBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_register);
  }
}

/*
 * Exposes the views of the login layout (logo, username and password fields, two buttons and the
 * root) and holds the LoginViewModel they bind to. inflate builds the view tree from
 * R.layout.activity_login, and bind wraps one that already exists. The default binding component
 * chooses the concrete subclass, which finds the views, passes them to the constructor and
 * implements setViewModel. getViewModel returns whatever that subclass stored.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.ui.widget.CustomEditText;
import com.drabelix.hidive.login.ui.viewmodel.LoginViewModel;

/**
 * Base binding class for activity_login.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final CustomEditText loginUsername;

  @NonNull
  public final CustomEditText loginPassword;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button loginLeftButton;

  @NonNull
  public final LinearLayout rootView;

  @Bindable
  protected LoginViewModel mViewModel;

  /**
   * The parameters come in a different order from the field declarations, but each one is assigned
   * by name. A subclass must pass the views in this parameter order, not the field order.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button loginButton, Button loginLeftButton, ImageView loginLogo, CustomEditText loginPassword,
      CustomEditText loginUsername, LinearLayout rootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.loginLeftButton = loginLeftButton;
    this.loginLogo = loginLogo;
    this.loginPassword = loginPassword;
    this.loginUsername = loginUsername;
    this.rootView = rootView;
  }

  /**
   * The subclass stores the model, observes it and schedules a rebind. Null is accepted and clears
   * what the views show.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters, as with LayoutInflater.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    // The cast holds only if the view is the root of activity_login.
    return (ActivityLoginBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_login);
  }
}

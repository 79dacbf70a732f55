/*
 * Binds SplashActivity's root view and pre-login extra key from resources, and clears the view
 * reference on unbind.
 */
package com.drabelix.hidive.splash.ui.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.ui.view.BaseActivity_ViewBinding;

public class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // With only the activity given, the window's decor view is the tree searched for splash_root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    // findRequiredView fails if no view with the splash_root id exists under source.
    target.rootView = Utils.findRequiredView(source, R.id.splash_root, "field 'rootView'");
    Context context = source.getContext();
    target.extraPreLogin = context.getResources().getString(R.string.extra_pre_login);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because target is nulled on the first. Only rootView is cleared
    // here, not the string.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;

    super.unbind();
  }
}

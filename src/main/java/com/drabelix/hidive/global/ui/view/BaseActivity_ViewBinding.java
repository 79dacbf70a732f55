/*
 * The empty base binding for BaseActivity: every constructor leads to the Context one, which binds
 * nothing, and unbind releases nothing. Subclass bindings extend it and call super.
 */
package com.drabelix.hidive.global.ui.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

/**
 * BaseActivity binds no view of its own; its subclasses' bindings extend this one.
 */
public class BaseActivity_ViewBinding implements Unbinder {

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target);
  }

  @UiThread
  @Deprecated
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    // The view only supplies its Context, so binding against a view acts like binding against its
    // context.
    this(target, source.getContext());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, Context context) {
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}

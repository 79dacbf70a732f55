/*
 * Declares the binding for the activity_faq layout: its app bar, recycler view and toolbar, plus
 * one bindable TemplateColors variable. Instances come from the static inflate or bind methods,
 * which go through ViewDataBinding with R.layout.activity_faq. setTemplate is left abstract for
 * the concrete binding to implement.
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

import com.google.android.material.appbar.AppBarLayout;
import com.drabelix.hidive.R;
import com.drabelix.hidive.global.ui.TemplateColors;

public abstract class ActivityFaqBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout barLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected TemplateColors mTemplate;

  /**
   * Stores the three views found in the layout; _localFieldCount is passed on unchanged to
   * ViewDataBinding.
   */
  protected ActivityFaqBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout barLayout, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barLayout = barLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setTemplate(@Nullable TemplateColors template);

  @Nullable
  public TemplateColors getTemplate() {
    return mTemplate;
  }

  /**
   * Overloads without a component use DataBindingUtil's default component.
   */
  @NonNull
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the delegated call inflates with a null root and attachToRoot false,
    // so the view is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFaqBinding>inflateInternal(inflater, R.layout.activity_faq, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFaqBinding>inflateInternal(inflater, R.layout.activity_faq, null, false, component);
  }

  public static ActivityFaqBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFaqBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_faq; bind resolves the binding for that
    // layout id.
    return (ActivityFaqBinding)bind(component, view, R.layout.activity_faq);
  }
}

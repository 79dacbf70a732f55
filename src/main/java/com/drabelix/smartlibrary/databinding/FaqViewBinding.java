/*
 * Declares the binding type for the faq_view layout: it exposes the answer and title text views as
 * public fields and holds the FaqViewModel, while a subclass implements setViewModel. Static
 * inflate methods create an instance from R.layout.faq_view, and bind methods wrap a view that
 * already exists. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.drabelix.smartlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.faq.FaqViewModel;

public abstract class FaqViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView faqAnswer;

  @NonNull
  public final TextView faqTitle;

  @Bindable
  protected FaqViewModel mViewModel;

  protected FaqViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView faqAnswer, TextView faqTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.faqAnswer = faqAnswer;
    this.faqTitle = faqTitle;
  }

  public abstract void setViewModel(@Nullable FaqViewModel viewModel);

  @Nullable
  public FaqViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FaqViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FaqViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FaqViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates faq_view into parent, attaches the result only when attachToParent is true, and
    // returns the binding for the new views.
    return ViewDataBinding.inflateInternal(inflater, R.layout.faq_view, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static FaqViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.faq_view, null, false, component);
  }

  public static FaqViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FaqViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated, and the cast expects that view to come from the
    // faq_view layout.
    return (FaqViewBinding)bind(component, view, R.layout.faq_view);
  }
}

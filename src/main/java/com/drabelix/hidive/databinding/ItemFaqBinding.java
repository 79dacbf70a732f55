/*
 * Declares the abstract binding for the item_faq layout. It exposes a question container and the
 * question text view, holds one FAQ list item view model and offers static inflate and bind
 * factories. The overloads without a component use DataBindingUtil's default component, and the
 * others resolve R.layout.item_faq through inflateInternal or the base bind.
 */
package com.drabelix.hidive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;
import com.drabelix.hidive.settings.ui.viewmodel.FAQListItemViewModel;

public abstract class ItemFaqBinding extends ViewDataBinding {
  @NonNull
  public final TextView faqQuestion;

  @NonNull
  public final LinearLayout question;

  @Bindable
  protected FAQListItemViewModel mViewModel;

  /**
   * The subclass passes in the views it found, and they are kept as final public fields so callers
   * can reach them directly.
   */
  protected ItemFaqBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView faqQuestion, LinearLayout question) {
    super(_bindingComponent, _root, _localFieldCount);
    this.faqQuestion = faqQuestion;
    this.question = question;
  }

  /**
   * Implemented by the concrete binding; getViewModel only returns the stored field.
   */
  public abstract void setViewModel(@Nullable FAQListItemViewModel viewModel);

  @Nullable
  public FAQListItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFaqBinding>inflateInternal(inflater, R.layout.item_faq, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and never attaches the view.
    return ViewDataBinding.<ItemFaqBinding>inflateInternal(inflater, R.layout.item_faq, null, false, component);
  }

  public static ItemFaqBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFaqBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of an item_faq layout.
    return (ItemFaqBinding)bind(component, view, R.layout.item_faq);
  }
}

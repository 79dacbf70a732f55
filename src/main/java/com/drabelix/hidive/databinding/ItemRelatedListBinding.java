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
import com.drabelix.hidive.databinding.ItemRelatedBinding;
import com.drabelix.hidive.detail.ui.viewmodel.DetailRelatedItemViewModel;

/**
 * Base binding class for item_related_list.
 */
public abstract class ItemRelatedListBinding extends ViewDataBinding {
  @NonNull
  public final ItemRelatedBinding related1;

  @NonNull
  public final ItemRelatedBinding related2;

  @Bindable
  protected DetailRelatedItemViewModel mViewModel1;

  @Bindable
  protected DetailRelatedItemViewModel mViewModel2;

  protected ItemRelatedListBinding(Object _bindingComponent, View _root, int _localFieldCount, ItemRelatedBinding related1, ItemRelatedBinding related2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.related1 = related1;
    this.related2 = related2;
  }

  public abstract void setViewModel1(@Nullable DetailRelatedItemViewModel viewModel1);

  @Nullable
  public DetailRelatedItemViewModel getViewModel1() {
    return mViewModel1;
  }

  public abstract void setViewModel2(@Nullable DetailRelatedItemViewModel viewModel2);

  @Nullable
  public DetailRelatedItemViewModel getViewModel2() {
    return mViewModel2;
  }

  @NonNull
  public static ItemRelatedListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemRelatedListBinding>inflateInternal(inflater, R.layout.item_related_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemRelatedListBinding bind(@NonNull View view) {
    return (ItemRelatedListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_related_list);
  }
}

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
import com.drabelix.hidive.searchresult.ui.viewmodel.SearchResultItemViewModel;

/**
 * Base binding class for item_search_result.
 */
public abstract class ItemSearchResultBinding extends ViewDataBinding {
  @Bindable
  protected SearchResultItemViewModel mViewModel;

  protected ItemSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable SearchResultItemViewModel viewModel);

  @Nullable
  public SearchResultItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemSearchResultBinding>inflateInternal(inflater, R.layout.item_search_result, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemSearchResultBinding bind(@NonNull View view) {
    return (ItemSearchResultBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_search_result);
  }
}

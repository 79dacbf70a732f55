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

/**
 * Base binding class for item_big_list_tablet_live.
 */
public abstract class ItemBigListTabletLiveBinding extends ViewDataBinding {
  protected ItemBigListTabletLiveBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemBigListTabletLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemBigListTabletLiveBinding>inflateInternal(inflater, R.layout.item_big_list_tablet_live, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemBigListTabletLiveBinding bind(@NonNull View view) {
    return (ItemBigListTabletLiveBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_big_list_tablet_live);
  }
}

/*
 * Binding base for item_big_list_tablet, a layout with no bindable variables and no views exposed
 * as fields. inflate and bind create the binding from a new inflation or from an existing root
 * view of that layout.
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

/**
 * Base binding class for item_big_list_tablet.
 */
public abstract class ItemBigListTabletBinding extends ViewDataBinding {
  /**
   * Takes the local field count from the subclass; with no variables, nothing is observed.
   */
  protected ItemBigListTabletBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemBigListTabletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // ViewDataBinding picks the binding subclass registered for the current configuration variant
    // of this layout.
    return ViewDataBinding.<ItemBigListTabletBinding>inflateInternal(inflater, R.layout.item_big_list_tablet, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemBigListTabletBinding bind(@NonNull View view) {
    return (ItemBigListTabletBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_big_list_tablet);
  }
}

/*
 * Binding for the activity_info layout. It exposes no views and declares no bindable variables.
 * inflate builds the view tree from R.layout.activity_info, bind wraps an existing tree, and both
 * use the default binding component to pick the concrete subclass.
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
 * Base binding class for activity_info.
 */
public abstract class ActivityInfoBinding extends ViewDataBinding {
  /**
   * No view fields are stored. The subclass passes only the root and the count of observed fields.
   */
  protected ActivityInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters, as with LayoutInflater.
    return ViewDataBinding.<ActivityInfoBinding>inflateInternal(inflater, R.layout.activity_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityInfoBinding bind(@NonNull View view) {
    // The cast holds only if the view is the root of activity_info.
    return (ActivityInfoBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_info);
  }
}

/*
 * Binds the TV bottom view layout, which exposes no child views, so the binding only carries its
 * root. inflate attaches the layout to the required parent and binds that parent, making getRoot
 * return the caller's container. bind checks only that the root is not null.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alletec.doris.custom.ui.R;

public final class ComponentTvBottomViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ComponentTvBottomViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTvBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_tv_bottom_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ComponentTvBottomViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ComponentTvBottomViewBinding(rootView);
  }
}

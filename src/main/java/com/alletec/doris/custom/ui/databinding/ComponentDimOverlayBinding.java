/*
 * Binds the dim overlay layout, which exposes no child views: the binding only carries the
 * inflated root, cast to RelativeLayout.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alletec.doris.custom.ui.R;

public final class ComponentDimOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ComponentDimOverlayBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentDimOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters during inflation; attaching happens through addView
   * afterwards, and only when attachToParent is true.
   */
  @NonNull
  public static ComponentDimOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_dim_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks rootView for null explicitly, since no child lookup runs here to fail first. The cast
   * then throws ClassCastException for any root that is not a RelativeLayout.
   */
  @NonNull
  public static ComponentDimOverlayBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ComponentDimOverlayBinding((RelativeLayout) rootView);
  }
}

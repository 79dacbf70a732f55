/*
 * Inflates the external overlay layout into a caller-supplied parent and wraps that parent as the
 * root, exposing no child views.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alletec.doris.custom.ui.R;

public final class ComponentExternalOverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ComponentExternalOverlayBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Throws a NullPointerException named parent when parent is null; otherwise the layout is
   * inflated into parent, and parent itself is bound.
   */
  @NonNull
  public static ComponentExternalOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_external_overlay, parent);
    return bind(parent);
  }

  /**
   * The null check is the only guard, so any View is accepted as the root.
   */
  @NonNull
  public static ComponentExternalOverlayBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ComponentExternalOverlayBinding(rootView);
  }
}

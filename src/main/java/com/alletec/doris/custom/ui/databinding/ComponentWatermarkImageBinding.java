/*
 * Binds the watermark image layout, whose single view is its root, an AppCompatImageView, so
 * getRoot and imageViewWatermark refer to one object. Both inflate overloads create the root
 * detached, optionally add it to parent, and pass it to bind.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.alletec.doris.custom.ui.R;

public final class ComponentWatermarkImageBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView imageViewWatermark;

  private ComponentWatermarkImageBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView imageViewWatermark) {
    this.rootView = rootView;
    this.imageViewWatermark = imageViewWatermark;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentWatermarkImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentWatermarkImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_watermark_image, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; the one-argument overload always passes false
      // with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentWatermarkImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with ClassCastException before the binding is
    // built.
    AppCompatImageView imageViewWatermark = (AppCompatImageView) rootView;

    return new ComponentWatermarkImageBinding((AppCompatImageView) rootView, imageViewWatermark);
  }
}

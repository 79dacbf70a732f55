/*
 * Wraps the thumbnail layout, whose root is itself a ThumbnailImageView, so getRoot and
 * imageThumbnail return the very same view. Both inflate overloads lead into bind, which casts the
 * root and builds the holder without looking up any id.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.common.thumbnail.ThumbnailImageView;

public final class ComponentThumbnailBinding implements ViewBinding {
  @NonNull
  private final ThumbnailImageView rootView;

  @NonNull
  public final ThumbnailImageView imageThumbnail;

  private ComponentThumbnailBinding(@NonNull ThumbnailImageView rootView,
      @NonNull ThumbnailImageView imageThumbnail) {
    this.rootView = rootView;
    this.imageThumbnail = imageThumbnail;
  }

  @Override
  @NonNull
  public ThumbnailImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still uses parent to build layout parameters, but returns
    // the new root rather than parent. Attaching is then done by hand, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.component_thumbnail, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; the one-argument overload always passes false
      // with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentThumbnailBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ThumbnailImageView imageThumbnail = (ThumbnailImageView) rootView;

    return new ComponentThumbnailBinding((ThumbnailImageView) rootView, imageThumbnail);
  }
}

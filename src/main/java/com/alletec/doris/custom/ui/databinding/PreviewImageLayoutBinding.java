/*
 * Binds the preview image layout: two image views, a gradient view and a preview text, all looked
 * up under a root view. inflate attaches the layout's views to the required parent and binds that
 * parent, which then serves as getRoot. Nothing here is required, so bind never throws for a
 * missing view.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

public final class PreviewImageLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * All four view fields are nullable because bind stores each lookup unchecked; callers must test
   * them before use.
   */
  @Nullable
  public final ImageView imagePreview;

  @Nullable
  public final View imagePreviewGradient;

  @Nullable
  public final ImageView imageView;

  @Nullable
  public final TextView textPreview;

  private PreviewImageLayoutBinding(@NonNull View rootView, @Nullable ImageView imagePreview,
      @Nullable View imagePreviewGradient, @Nullable ImageView imageView,
      @Nullable TextView textPreview) {
    this.rootView = rootView;
    this.imagePreview = imagePreview;
    this.imagePreviewGradient = imagePreviewGradient;
    this.imageView = imageView;
    this.textPreview = textPreview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.preview_image_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static PreviewImageLayoutBinding bind(@NonNull View rootView) {
    ImageView imagePreview = ViewBindings.findChildViewById(rootView, R.id.image_preview);

    // imagePreviewGradient is typed only as View, so image- or text-specific calls on it need a
    // cast.
    View imagePreviewGradient = ViewBindings.findChildViewById(rootView, R.id.image_preview_gradient);

    ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);

    TextView textPreview = ViewBindings.findChildViewById(rootView, R.id.text_preview);

    // A rootView with none of the four ids still yields a binding whose view fields are all null.
    return new PreviewImageLayoutBinding(rootView, imagePreview, imagePreviewGradient, imageView,
        textPreview);
  }
}

/*
 * Binds the minibar preview layout: a preview image and a position text located under a root view.
 * inflate attaches the layout's views to the required parent and binds that parent, so getRoot
 * returns it. Both views are required. bind throws a NullPointerException naming the missing id
 * rather than return a binding with a null field.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

public final class MinibarPreviewImageLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final TextView textPosition;

  private MinibarPreviewImageLayoutBinding(@NonNull View rootView,
      @NonNull ImageView imagePreview, @NonNull TextView textPosition) {
    this.rootView = rootView;
    this.imagePreview = imagePreview;
    this.textPosition = textPosition;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MinibarPreviewImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.minibar_preview_image_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static MinibarPreviewImageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // image_preview is checked first and text_position second. id is set just before each lookup,
    // so a break leaves the failing id in it.
    missingId: {
      id = R.id.image_preview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.text_position;
      TextView textPosition = ViewBindings.findChildViewById(rootView, id);
      if (textPosition == null) {
        break missingId;
      }

      return new MinibarPreviewImageLayoutBinding(rootView, imagePreview, textPosition);
    }
    // Example: a root containing image_preview but no text_position reaches here with id equal to
    // R.id.text_position, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

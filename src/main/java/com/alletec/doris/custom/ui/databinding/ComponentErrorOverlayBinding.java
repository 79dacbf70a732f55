/*
 * Gives typed access to the retry image and the error title and message text views of the error
 * overlay layout. inflate does not create a standalone root. The layout's views are inflated
 * straight into the caller's parent, and that parent becomes the binding's root, so getRoot
 * returns the container the caller supplied.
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

public final class ComponentErrorOverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView buttonRetry;

  @NonNull
  public final TextView textErrorMessage;

  @NonNull
  public final TextView textErrorTitle;

  private ComponentErrorOverlayBinding(@NonNull View rootView, @NonNull ImageView buttonRetry,
      @NonNull TextView textErrorMessage, @NonNull TextView textErrorTitle) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.textErrorMessage = textErrorMessage;
    this.textErrorTitle = textErrorTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a non-null parent because the two-argument LayoutInflater.inflate attaches the
   * inflated views to it. bind then searches parent, not the inflated result, for the required
   * ids.
   */
  @NonNull
  public static ComponentErrorOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_error_overlay, parent);
    return bind(parent);
  }

  /**
   * Stops at the first of button_retry, text_error_message and text_error_title that cannot be
   * found and reports its resource name. rootView is stored uncast, so any View that contains the
   * three children is accepted.
   */
  @NonNull
  public static ComponentErrorOverlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_retry;
      ImageView buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.text_error_message;
      TextView textErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage == null) {
        break missingId;
      }

      id = R.id.text_error_title;
      TextView textErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (textErrorTitle == null) {
        break missingId;
      }

      return new ComponentErrorOverlayBinding(rootView, buttonRetry, textErrorMessage,
          textErrorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the screen controls layout, whose content is inflated into a caller-supplied parent that
 * then serves as the root. The single fullscreen button is looked up beneath that parent, and bind
 * throws with the id's resource name if it is not there.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

public final class ComponentScreenControlsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton buttonFullscreen;

  private ComponentScreenControlsBinding(@NonNull View rootView,
      @NonNull ImageButton buttonFullscreen) {
    this.rootView = rootView;
    this.buttonFullscreen = buttonFullscreen;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentScreenControlsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The content is added to the parent, so the parent is required and a null fails here with its
    // argument name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_screen_controls, parent);
    // The parent is bound because the button was added among its children.
    return bind(parent);
  }

  @NonNull
  public static ComponentScreenControlsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_fullscreen;
      ImageButton buttonFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (buttonFullscreen == null) {
        break missingId;
      }

      return new ComponentScreenControlsBinding(rootView, buttonFullscreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

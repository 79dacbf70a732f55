/*
 * Binds the play/pause indicator layout, which is inflated straight into a caller-supplied parent
 * instead of under a root of its own. inflate adds the layout's content to that parent and then
 * binds the parent itself, so getRoot returns the parent, and the single image view is found among
 * its children.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

public final class ComponentPlayPauseIndicatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView playPauseIndicator;

  private ComponentPlayPauseIndicatorBinding(@NonNull View rootView,
      @NonNull ImageView playPauseIndicator) {
    this.rootView = rootView;
    this.playPauseIndicator = playPauseIndicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPlayPauseIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the content is added to it. A null fails here with the
    // argument's name instead of somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_play_pause_indicator, parent);
    // The parent, not the inflated content, is bound, because the indicator now sits among the
    // parent's children.
    return bind(parent);
  }

  @NonNull
  public static ComponentPlayPauseIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.play_pause_indicator;
      ImageView playPauseIndicator = ViewBindings.findChildViewById(rootView, id);
      if (playPauseIndicator == null) {
        break missingId;
      }

      return new ComponentPlayPauseIndicatorBinding(rootView, playPauseIndicator);
    }
    // This line is reached only when the indicator id is not found beneath the given view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the restart controls layout, which is inflated straight into a caller-supplied parent that
 * then becomes the binding's root. Besides a restart image and its text, it exposes two
 * DorisPlaylistItemView cards for the next and previous entries. bind checks the four ids in order
 * and names the first missing one in the thrown exception.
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
import com.alletec.doris.custom.ui.view.components.mobile.playlist.DorisPlaylistItemView;

public final class ComponentRestartControlsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView buttonRestart;

  /**
   * This field is typed as DorisPlaylistItemView, so a view with this id of another class throws
   * ClassCastException when bind assigns it.
   */
  @NonNull
  public final DorisPlaylistItemView cardNext;

  @NonNull
  public final DorisPlaylistItemView cardPrevious;

  @NonNull
  public final TextView textRestart;

  private ComponentRestartControlsBinding(@NonNull View rootView,
      @NonNull ImageView buttonRestart, @NonNull DorisPlaylistItemView cardNext,
      @NonNull DorisPlaylistItemView cardPrevious, @NonNull TextView textRestart) {
    this.rootView = rootView;
    this.buttonRestart = buttonRestart;
    this.cardNext = cardNext;
    this.cardPrevious = cardPrevious;
    this.textRestart = textRestart;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentRestartControlsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout's content is added to the parent, so a null parent fails here with its argument
    // name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_restart_controls, parent);
    // The parent is bound because the controls now sit among its children.
    return bind(parent);
  }

  @NonNull
  public static ComponentRestartControlsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id before it searches, so a break leaves the missing view's id for the
      // message. For example, if card_previous is absent, the button and next card pass, and the
      // exception names card_previous.
      id = R.id.button_restart;
      ImageView buttonRestart = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestart == null) {
        break missingId;
      }

      id = R.id.card_next;
      DorisPlaylistItemView cardNext = ViewBindings.findChildViewById(rootView, id);
      if (cardNext == null) {
        break missingId;
      }

      id = R.id.card_previous;
      DorisPlaylistItemView cardPrevious = ViewBindings.findChildViewById(rootView, id);
      if (cardPrevious == null) {
        break missingId;
      }

      id = R.id.text_restart;
      TextView textRestart = ViewBindings.findChildViewById(rootView, id);
      if (textRestart == null) {
        break missingId;
      }

      return new ComponentRestartControlsBinding(rootView, buttonRestart, cardNext, cardPrevious,
          textRestart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the forward/rewind indicator layout, a LinearLayout root holding one ImageView and one
 * TextView, for typed access to both. inflate builds the tree and delegates to bind. bind looks up
 * the icon first, then its text, and casts the root to LinearLayout only after both are found.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

public final class ComponentForwardRewindIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dorisTvForwardRewindIndicator;

  @NonNull
  public final TextView dorisTvForwardRewindIndicatorText;

  private ComponentForwardRewindIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dorisTvForwardRewindIndicator,
      @NonNull TextView dorisTvForwardRewindIndicatorText) {
    this.rootView = rootView;
    this.dorisTvForwardRewindIndicator = dorisTvForwardRewindIndicator;
    this.dorisTvForwardRewindIndicatorText = dorisTvForwardRewindIndicatorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentForwardRewindIndicatorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to LayoutInflater only for layout parameters, with attach disabled; when
   * attachToParent is true, the root is added to parent explicitly before binding.
   */
  @NonNull
  public static ComponentForwardRewindIndicatorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_forward_rewind_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is overwritten before each lookup so that, on the break, it still holds the id of the view
   * that was not found. For example, if the icon exists but the text does not, the message names
   * doris_tv_forward_rewind_indicator_text.
   */
  @NonNull
  public static ComponentForwardRewindIndicatorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.doris_tv_forward_rewind_indicator;
      ImageView dorisTvForwardRewindIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dorisTvForwardRewindIndicator == null) {
        break missingId;
      }

      id = R.id.doris_tv_forward_rewind_indicator_text;
      TextView dorisTvForwardRewindIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (dorisTvForwardRewindIndicatorText == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a missing child is reported before a
      // wrong root type.
      return new ComponentForwardRewindIndicatorBinding((LinearLayout) rootView,
          dorisTvForwardRewindIndicator, dorisTvForwardRewindIndicatorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the stats layout, exposing its single text view, after inflating the layout straight into
 * a caller-supplied parent that then acts as the binding's root.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

public final class ComponentNerdstatsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textViewStats;

  private ComponentNerdstatsBinding(@NonNull View rootView, @NonNull TextView textViewStats) {
    this.rootView = rootView;
    this.textViewStats = textViewStats;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Rejects a null parent because the two-argument inflate attaches into it and bind searches it.
   */
  @NonNull
  public static ComponentNerdstatsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_nerdstats, parent);
    return bind(parent);
  }

  /**
   * With one required child, the labelled block has one exit: if text_view_stats is absent, the
   * exception names it; otherwise the binding is returned with rootView kept as the plain View
   * passed in.
   */
  @NonNull
  public static ComponentNerdstatsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.text_view_stats;
      TextView textViewStats = ViewBindings.findChildViewById(rootView, id);
      if (textViewStats == null) {
        break missingId;
      }

      return new ComponentNerdstatsBinding(rootView, textViewStats);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

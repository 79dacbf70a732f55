/*
 * Binds the mini bar time bar layout, exposing the DorisTimeBar and two seeking indicator views as
 * typed fields. The layout is inflated directly into the supplied parent, which then serves as the
 * root. Lookups therefore search the whole parent, not only the newly inflated views.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.mobile.timebar.DorisTimeBar;

public final class ComponentMiniBarTimeBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View seekingCircleIndicator;

  @NonNull
  public final View seekingVerticalIndicator;

  @NonNull
  public final DorisTimeBar timeBar;

  private ComponentMiniBarTimeBarBinding(@NonNull View rootView,
      @NonNull View seekingCircleIndicator, @NonNull View seekingVerticalIndicator,
      @NonNull DorisTimeBar timeBar) {
    this.rootView = rootView;
    this.seekingCircleIndicator = seekingCircleIndicator;
    this.seekingVerticalIndicator = seekingVerticalIndicator;
    this.timeBar = timeBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A null parent is rejected up front because the two-argument inflate attaches into it and bind
   * then runs on parent itself.
   */
  @NonNull
  public static ComponentMiniBarTimeBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_mini_bar_time_bar, parent);
    return bind(parent);
  }

  /**
   * Checks run in the order seeking_circle_indicator, seeking_vertical_indicator, time_bar; the
   * first absent one ends the block, and its name goes into the NullPointerException. Both
   * indicators are typed only as View, so any view class is accepted for them.
   */
  @NonNull
  public static ComponentMiniBarTimeBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.seeking_circle_indicator;
      View seekingCircleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (seekingCircleIndicator == null) {
        break missingId;
      }

      id = R.id.seeking_vertical_indicator;
      View seekingVerticalIndicator = ViewBindings.findChildViewById(rootView, id);
      if (seekingVerticalIndicator == null) {
        break missingId;
      }

      id = R.id.time_bar;
      DorisTimeBar timeBar = ViewBindings.findChildViewById(rootView, id);
      if (timeBar == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; rootView is kept as the plain View passed
      // in.
      return new ComponentMiniBarTimeBarBinding(rootView, seekingCircleIndicator,
          seekingVerticalIndicator, timeBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

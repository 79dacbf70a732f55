/*
 * Holds typed references to the views of the miniplayer countdown layout: an event label, a
 * thumbnail, and day, hour, minute and second label and value pairs in a LinearLayout container
 * under a RelativeLayout root. inflate creates the tree and passes its root to bind, and bind can
 * also be called on a tree built elsewhere. bind resolves each child by id, casts the root, and
 * only then constructs the binding, so an instance exists only when every view was found.
 * Otherwise a NullPointerException naming the first missing id is thrown.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.common.thumbnail.ThumbnailImageView;

public final class ComponentCountdownMiniplayerBinding implements ViewBinding {
  /**
   * Backs getRoot; bind passes the same cast root here and to rootLayout, so the two fields are
   * one object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout countdownContainer;

  @NonNull
  public final TextView daysLabel;

  @NonNull
  public final TextView daysValue;

  @NonNull
  public final TextView eventLabel;

  @NonNull
  public final TextView hoursLabel;

  @NonNull
  public final TextView hoursValue;

  @NonNull
  public final ThumbnailImageView imageThumbnail;

  @NonNull
  public final TextView minutesLabel;

  @NonNull
  public final TextView minutesValue;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView secondsLabel;

  @NonNull
  public final TextView secondsValue;

  private ComponentCountdownMiniplayerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout countdownContainer, @NonNull TextView daysLabel,
      @NonNull TextView daysValue, @NonNull TextView eventLabel, @NonNull TextView hoursLabel,
      @NonNull TextView hoursValue, @NonNull ThumbnailImageView imageThumbnail,
      @NonNull TextView minutesLabel, @NonNull TextView minutesValue,
      @NonNull RelativeLayout rootLayout, @NonNull TextView secondsLabel,
      @NonNull TextView secondsValue) {
    this.rootView = rootView;
    this.countdownContainer = countdownContainer;
    this.daysLabel = daysLabel;
    this.daysValue = daysValue;
    this.eventLabel = eventLabel;
    this.hoursLabel = hoursLabel;
    this.hoursValue = hoursValue;
    this.imageThumbnail = imageThumbnail;
    this.minutesLabel = minutesLabel;
    this.minutesValue = minutesValue;
    this.rootLayout = rootLayout;
    this.secondsLabel = secondsLabel;
    this.secondsValue = secondsValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's own layout attributes do not become layout
   * parameters, and the caller attaches getRoot() itself.
   */
  @NonNull
  public static ComponentCountdownMiniplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; the root is added to parent afterwards only when attachToParent is
   * true, and bind runs on the root in both cases.
   */
  @NonNull
  public static ComponentCountdownMiniplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_countdown_miniplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup first records its id in id, so when a lookup yields null the break leaves id
   * pointing at that view. The checks run in field order: for example, a missing minutesLabel is
   * reported even when secondsValue is also missing.
   */
  @NonNull
  public static ComponentCountdownMiniplayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.countdownContainer;
      LinearLayout countdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (countdownContainer == null) {
        break missingId;
      }

      id = R.id.daysLabel;
      TextView daysLabel = ViewBindings.findChildViewById(rootView, id);
      if (daysLabel == null) {
        break missingId;
      }

      id = R.id.daysValue;
      TextView daysValue = ViewBindings.findChildViewById(rootView, id);
      if (daysValue == null) {
        break missingId;
      }

      id = R.id.eventLabel;
      TextView eventLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventLabel == null) {
        break missingId;
      }

      id = R.id.hoursLabel;
      TextView hoursLabel = ViewBindings.findChildViewById(rootView, id);
      if (hoursLabel == null) {
        break missingId;
      }

      id = R.id.hoursValue;
      TextView hoursValue = ViewBindings.findChildViewById(rootView, id);
      if (hoursValue == null) {
        break missingId;
      }

      id = R.id.image_thumbnail;
      ThumbnailImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.minutesLabel;
      TextView minutesLabel = ViewBindings.findChildViewById(rootView, id);
      if (minutesLabel == null) {
        break missingId;
      }

      id = R.id.minutesValue;
      TextView minutesValue = ViewBindings.findChildViewById(rootView, id);
      if (minutesValue == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a RelativeLayout; because it sits
      // between the minute and second lookups, a wrong root type is reported ahead of a missing
      // secondsLabel or secondsValue.
      RelativeLayout rootLayout2 = (RelativeLayout) rootView;

      id = R.id.secondsLabel;
      TextView secondsLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondsLabel == null) {
        break missingId;
      }

      id = R.id.secondsValue;
      TextView secondsValue = ViewBindings.findChildViewById(rootView, id);
      if (secondsValue == null) {
        break missingId;
      }

      // Reached only after all eleven children were found; the root serves as both rootView and
      // rootLayout.
      return new ComponentCountdownMiniplayerBinding((RelativeLayout) rootView, countdownContainer,
          daysLabel, daysValue, eventLabel, hoursLabel, hoursValue, imageThumbnail, minutesLabel,
          minutesValue, rootLayout2, secondsLabel, secondsValue);
    }
    // The stored int id is resolved to its package:type/entry resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

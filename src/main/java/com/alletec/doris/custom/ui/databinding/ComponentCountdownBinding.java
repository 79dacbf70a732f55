/*
 * Wraps the view tree of the countdown layout so callers get typed references to its container,
 * thumbnail, event label and the day, hour, minute and second label and value text views without
 * repeated lookups. An instance comes either from inflate, which builds the tree and hands its
 * root to bind, or from bind called directly on a tree that already exists. bind finds every child
 * by id, casts the root to ConstraintLayout and only then calls the private constructor. All
 * references are final, so a binding describes exactly one tree. A missing child makes bind throw
 * instead of returning a partial binding.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.common.thumbnail.ThumbnailImageView;

public final class ComponentCountdownBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same cast root for both this field and rootLayout, so the
   * two always refer to one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout countdownContainer;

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
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView secondsLabel;

  @NonNull
  public final TextView secondsValue;

  private ComponentCountdownBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout countdownContainer, @NonNull TextView daysLabel,
      @NonNull TextView daysValue, @NonNull TextView eventLabel, @NonNull TextView hoursLabel,
      @NonNull TextView hoursValue, @NonNull ThumbnailImageView imageThumbnail,
      @NonNull TextView minutesLabel, @NonNull TextView minutesValue,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView secondsLabel,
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: with no parent, the root's own layout attributes are not turned into
   * layout parameters, and the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static ComponentCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always runs with attach disabled, so parent only supplies layout parameters; when
   * attachToParent is true the root is added with addView afterwards, and bind sees the same
   * children either way.
   */
  @NonNull
  public static ComponentCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first stores its id in id, and the first lookup that returns null breaks out of
   * the labelled block, so the exception names exactly that view. Example: if daysLabel and
   * hoursValue are both absent, the search stops at daysLabel and the message carries its name.
   */
  @NonNull
  public static ComponentCountdownBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.countdownContainer;
      ConstraintLayout countdownContainer = ViewBindings.findChildViewById(rootView, id);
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

      // This cast throws ClassCastException when the tree's root is not a ConstraintLayout; it
      // runs before secondsLabel and secondsValue are checked, so a wrong root type is reported
      // ahead of those two.
      ConstraintLayout rootLayout2 = (ConstraintLayout) rootView;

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

      // Reached only when all eleven lookups succeeded; the root is passed twice, as rootView and
      // as rootLayout.
      return new ComponentCountdownBinding((ConstraintLayout) rootView, countdownContainer,
          daysLabel, daysValue, eventLabel, hoursLabel, hoursValue, imageThumbnail, minutesLabel,
          minutesValue, rootLayout2, secondsLabel, secondsValue);
    }
    // getResourceName turns the recorded integer id into its package:type/entry name so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

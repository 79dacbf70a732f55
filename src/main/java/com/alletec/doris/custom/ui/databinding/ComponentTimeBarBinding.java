/*
 * Holds references to the views of the time bar layout, found by id under a root view. inflate
 * adds the layout's views straight into the given parent and then binds against that parent, so
 * getRoot returns the caller's container. bind demands only previewImageView and timeBar. The
 * other ten lookups are stored as found, and any of them may be null.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.mobile.controls.CenteredTextView;

public final class ComponentTimeBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final ImageView liveIndicatorImageView;

  @Nullable
  public final RelativeLayout liveRelativeLayout;

  @Nullable
  public final TextView liveTextView;

  /**
   * previewImageView and timeBar are the only required views; bind throws rather than build a
   * binding without them.
   */
  @NonNull
  public final View previewImageView;

  @Nullable
  public final TextView remainingTimeTextView;

  @Nullable
  public final TextView scrubPositionTextView;

  @Nullable
  public final TextView textLive;

  @Nullable
  public final CenteredTextView textViewDuration;

  @Nullable
  public final TextView textViewPosition;

  @Nullable
  public final TextView textViewSeekingPosition;

  @NonNull
  public final View timeBar;

  @Nullable
  public final LinearLayout timeBarWrapper;

  private ComponentTimeBarBinding(@NonNull View rootView,
      @Nullable ImageView liveIndicatorImageView, @Nullable RelativeLayout liveRelativeLayout,
      @Nullable TextView liveTextView, @NonNull View previewImageView,
      @Nullable TextView remainingTimeTextView, @Nullable TextView scrubPositionTextView,
      @Nullable TextView textLive, @Nullable CenteredTextView textViewDuration,
      @Nullable TextView textViewPosition, @Nullable TextView textViewSeekingPosition,
      @NonNull View timeBar, @Nullable LinearLayout timeBarWrapper) {
    this.rootView = rootView;
    this.liveIndicatorImageView = liveIndicatorImageView;
    this.liveRelativeLayout = liveRelativeLayout;
    this.liveTextView = liveTextView;
    this.previewImageView = previewImageView;
    this.remainingTimeTextView = remainingTimeTextView;
    this.scrubPositionTextView = scrubPositionTextView;
    this.textLive = textLive;
    this.textViewDuration = textViewDuration;
    this.textViewPosition = textViewPosition;
    this.textViewSeekingPosition = textViewSeekingPosition;
    this.timeBar = timeBar;
    this.timeBarWrapper = timeBarWrapper;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTimeBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent cannot be left out here, because the inflated views are attached to it and it then
    // serves as the binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so bind is handed parent and
    // searches among its descendants.
    inflater.inflate(R.layout.component_time_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ComponentTimeBarBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup first stores its id in id and breaks out of this block when the view is
    // absent, so the code after the block knows which id failed. A successful pass never reaches
    // that code, because the block ends in return.
    missingId: {
      ImageView liveIndicatorImageView =
          ViewBindings.findChildViewById(rootView, R.id.liveIndicatorImageView);

      RelativeLayout liveRelativeLayout =
          ViewBindings.findChildViewById(rootView, R.id.liveRelativeLayout);

      TextView liveTextView = ViewBindings.findChildViewById(rootView, R.id.liveTextView);

      id = R.id.previewImageView;
      View previewImageView = ViewBindings.findChildViewById(rootView, id);
      if (previewImageView == null) {
        break missingId;
      }

      TextView remainingTimeTextView =
          ViewBindings.findChildViewById(rootView, R.id.remainingTimeTextView);

      TextView scrubPositionTextView =
          ViewBindings.findChildViewById(rootView, R.id.scrubPositionTextView);

      TextView textLive = ViewBindings.findChildViewById(rootView, R.id.text_live);

      CenteredTextView textViewDuration =
          ViewBindings.findChildViewById(rootView, R.id.text_view_duration);

      TextView textViewPosition = ViewBindings.findChildViewById(rootView, R.id.text_view_position);

      TextView textViewSeekingPosition =
          ViewBindings.findChildViewById(rootView, R.id.text_view_seeking_position);

      // Example: if previewImageView is found but timeBar is not, id holds R.id.timeBar at the
      // break and the exception message names timeBar's resource.
      id = R.id.timeBar;
      View timeBar = ViewBindings.findChildViewById(rootView, id);
      if (timeBar == null) {
        break missingId;
      }

      LinearLayout timeBarWrapper = ViewBindings.findChildViewById(rootView, R.id.time_bar_wrapper);

      return new ComponentTimeBarBinding(rootView, liveIndicatorImageView, liveRelativeLayout,
          liveTextView, previewImageView, remainingTimeTextView, scrubPositionTextView, textLive,
          textViewDuration, textViewPosition, textViewSeekingPosition, timeBar, timeBarWrapper);
    }
    // getResourceName turns the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

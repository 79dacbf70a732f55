/*
 * Gives typed access to the two children of the tv_track_list_item layout, a check image and a
 * label text view. Both inflate methods inflate the layout and pass the root to bind, which finds
 * each child by id and keeps it in a final field, so holders reuse the views without repeated
 * lookups.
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

public final class TvTrackListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView trackCheckView;

  @NonNull
  public final TextView trackLabelTextView;

  private TvTrackListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView trackCheckView,
      @NonNull TextView trackLabelTextView) {
    this.rootView = rootView;
    this.trackCheckView = trackCheckView;
    this.trackLabelTextView = trackLabelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvTrackListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from the layout file until a container adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvTrackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root afterwards only when asked. When attachToParent
    // is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.tv_track_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvTrackListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.trackCheckView;
      ImageView trackCheckView = ViewBindings.findChildViewById(rootView, id);
      if (trackCheckView == null) {
        break missingId;
      }

      id = R.id.trackLabelTextView;
      TextView trackLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (trackLabelTextView == null) {
        break missingId;
      }

      // The root is cast without a check, so bind accepts only a view that is a LinearLayout.
      return new TvTrackListItemBinding((LinearLayout) rootView, trackCheckView,
          trackLabelTextView);
    }
    // Turns the numeric id of the first missing child into its resource name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

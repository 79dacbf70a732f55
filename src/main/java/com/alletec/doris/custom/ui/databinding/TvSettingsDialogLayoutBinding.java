/*
 * Holds references to the views of the tv_settings_dialog_layout layout: two RecyclerViews with a
 * TextView each, an ImageView, and three Guidelines inside a ConstraintLayout root. The inflate
 * methods build the tree and hand its root to bind. bind resolves all eight children by id, then
 * builds the holder or throws a NullPointerException naming the first missing id. bind sets no
 * adapters or other view state, so every list and label is left as the layout declares it.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

/**
 * The layout mixes id styles: start_guideline is snake case, and recyclerViewAudio is camel case.
 */
public final class TvSettingsDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView audioTextView;

  /**
   * A Guideline is a ConstraintLayout helper that other views are anchored to. Moving it, for
   * example with setGuidelinePercent on the root's child, shifts every view constrained to it.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline middleGuideline;

  /**
   * bind attaches no adapter, and it only sets a layout manager if the layout declares one. The
   * caller must supply whatever is missing before any items appear.
   */
  @NonNull
  public final RecyclerView recyclerViewAudio;

  @NonNull
  public final RecyclerView recyclerViewSubtitle;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final ImageView tracksButton;

  /**
   * Called only from bind, once every argument has been confirmed non-null.
   */
  private TvSettingsDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView audioTextView, @NonNull Guideline endGuideline,
      @NonNull Guideline middleGuideline, @NonNull RecyclerView recyclerViewAudio,
      @NonNull RecyclerView recyclerViewSubtitle, @NonNull Guideline startGuideline,
      @NonNull TextView subtitleTextView, @NonNull ImageView tracksButton) {
    this.rootView = rootView;
    this.audioTextView = audioTextView;
    this.endGuideline = endGuideline;
    this.middleGuideline = middleGuideline;
    this.recyclerViewAudio = recyclerViewAudio;
    this.recyclerViewSubtitle = recyclerViewSubtitle;
    this.startGuideline = startGuideline;
    this.subtitleTextView = subtitleTextView;
    this.tracksButton = tracksButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvSettingsDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params, and the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvSettingsDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build ConstraintLayout-compatible layout params from it,
    // while attachToRoot false defers attaching.
    View root = inflater.inflate(R.layout.tv_settings_dialog_layout, parent, false);
    // parent must not be null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvSettingsDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Falling out of this labeled block only happens through a break after a failed lookup.
    missingId: {
      // Lookups run in alphabetical order of field names. If both end_guideline and tracksButton
      // are absent, end_guideline is the one reported.
      id = R.id.audioTextView;
      TextView audioTextView = ViewBindings.findChildViewById(rootView, id);
      if (audioTextView == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.middle_guideline;
      Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideline == null) {
        break missingId;
      }

      id = R.id.recyclerViewAudio;
      RecyclerView recyclerViewAudio = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAudio == null) {
        break missingId;
      }

      id = R.id.recyclerViewSubtitle;
      RecyclerView recyclerViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSubtitle == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.tracksButton;
      ImageView tracksButton = ViewBindings.findChildViewById(rootView, id);
      if (tracksButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException after all
      // lookups have passed.
      return new TvSettingsDialogLayoutBinding((ConstraintLayout) rootView, audioTextView,
          endGuideline, middleGuideline, recyclerViewAudio, recyclerViewSubtitle, startGuideline,
          subtitleTextView, tracksButton);
    }
    // The message ends with the missing entry, for example ":id/recyclerViewSubtitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

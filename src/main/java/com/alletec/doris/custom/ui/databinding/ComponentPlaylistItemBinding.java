/*
 * Gives typed access to one playlist entry layout: its image, a skip button with a progress bar,
 * and time and title texts. inflate creates the entry, attaches it only when asked, and binds its
 * root. bind looks up five child ids in order and fails on the first one missing. rootLayout is
 * not looked up at all; it is the root view itself, so it and getRoot refer to the same
 * RelativeLayout.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

public final class ComponentPlaylistItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imagePlaylistItem;

  @NonNull
  public final ImageButton imageSkip;

  @NonNull
  public final ProgressBar progressBarSkip;

  /**
   * This holds the same object as rootView, so it and getRoot can be used interchangeably.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView textPlaylistItemTime;

  @NonNull
  public final TextView textPlaylistItemTitle;

  private ComponentPlaylistItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imagePlaylistItem, @NonNull ImageButton imageSkip,
      @NonNull ProgressBar progressBarSkip, @NonNull RelativeLayout rootLayout,
      @NonNull TextView textPlaylistItemTime, @NonNull TextView textPlaylistItemTitle) {
    this.rootView = rootView;
    this.imagePlaylistItem = imagePlaylistItem;
    this.imageSkip = imageSkip;
    this.progressBarSkip = progressBarSkip;
    this.rootLayout = rootLayout;
    this.textPlaylistItemTime = textPlaylistItemTime;
    this.textPlaylistItemTitle = textPlaylistItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the root's layout params; attaching happens only on request, so bind
    // always receives the entry's own root.
    View root = inflater.inflate(R.layout.component_playlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPlaylistItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a missing view leaves its own id for the message after the
    // block. For example, if image_skip is absent, the image lookup passes and the exception names
    // image_skip; the progress bar, time and title are never looked up.
    missingId: {
      id = R.id.image_playlist_item;
      ImageView imagePlaylistItem = ViewBindings.findChildViewById(rootView, id);
      if (imagePlaylistItem == null) {
        break missingId;
      }

      id = R.id.image_skip;
      ImageButton imageSkip = ViewBindings.findChildViewById(rootView, id);
      if (imageSkip == null) {
        break missingId;
      }

      id = R.id.progress_bar_skip;
      ProgressBar progressBarSkip = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSkip == null) {
        break missingId;
      }

      // The root is taken by a cast instead of a search, because the lookup only searches below
      // rootView and would not match the root itself. A root that is not a RelativeLayout throws
      // ClassCastException here, before the time and title lookups run.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.text_playlist_item_time;
      TextView textPlaylistItemTime = ViewBindings.findChildViewById(rootView, id);
      if (textPlaylistItemTime == null) {
        break missingId;
      }

      id = R.id.text_playlist_item_title;
      TextView textPlaylistItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPlaylistItemTitle == null) {
        break missingId;
      }

      return new ComponentPlaylistItemBinding((RelativeLayout) rootView, imagePlaylistItem,
          imageSkip, progressBarSkip, rootLayout, textPlaylistItemTime, textPlaylistItemTitle);
    }
    // The numeric id becomes its resource name so the failure says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

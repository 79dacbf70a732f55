/*
 * Binds the playlist layout, which is inflated directly into a caller-given parent. The binding's
 * root is that parent, and its only reference is the RecyclerView found beneath it. bind throws
 * with the id's resource name when the list view is not there.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

public final class ComponentPlaylistBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerViewPlaylist;

  private ComponentPlaylistBinding(@NonNull View rootView,
      @NonNull RecyclerView recyclerViewPlaylist) {
    this.rootView = rootView;
    this.recyclerViewPlaylist = recyclerViewPlaylist;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The content is added to the parent, so the parent is required and a null fails here with its
    // argument name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_playlist, parent);
    // The parent is bound because the list was added among its children.
    return bind(parent);
  }

  @NonNull
  public static ComponentPlaylistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view_playlist;
      RecyclerView recyclerViewPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPlaylist == null) {
        break missingId;
      }

      return new ComponentPlaylistBinding(rootView, recyclerViewPlaylist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the tv_track_list layout, whose root is itself a RecyclerView with no child views held, so
 * getRoot() is the only reference. bind does no id lookups; it only casts the view it is given.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alletec.doris.custom.ui.R;

public final class TvTrackListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private TvTrackListBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TvTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tv_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvTrackListBinding bind(@NonNull View rootView) {
    // Rejects a null view here. Without this check the cast below would pass null through and
    // produce a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A non-null view that is not a RecyclerView throws a ClassCastException here.
    return new TvTrackListBinding((RecyclerView) rootView);
  }
}

/*
 * Binds the watch-from layout, pairing an icon with a text label found under a root view. inflate
 * adds the layout to the given parent and binds that parent, so the parent becomes the root. bind
 * requires both views and throws a NullPointerException naming the first missing id instead of
 * returning a partial binding.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

public final class ComponentWatchFromBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView watchFromIcon;

  @NonNull
  public final TextView watchFromLabel;

  private ComponentWatchFromBinding(@NonNull View rootView, @NonNull ImageView watchFromIcon,
      @NonNull TextView watchFromLabel) {
    this.rootView = rootView;
    this.watchFromIcon = watchFromIcon;
    this.watchFromLabel = watchFromLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentWatchFromBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_watch_from, parent);
    return bind(parent);
  }

  @NonNull
  public static ComponentWatchFromBinding bind(@NonNull View rootView) {
    int id;
    // The icon is checked before the label, so when both are missing the message names
    // watch_from_icon. At a break, id holds the id of the view that was just looked up.
    missingId: {
      id = R.id.watch_from_icon;
      ImageView watchFromIcon = ViewBindings.findChildViewById(rootView, id);
      if (watchFromIcon == null) {
        break missingId;
      }

      id = R.id.watch_from_label;
      TextView watchFromLabel = ViewBindings.findChildViewById(rootView, id);
      if (watchFromLabel == null) {
        break missingId;
      }

      return new ComponentWatchFromBinding(rootView, watchFromIcon, watchFromLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

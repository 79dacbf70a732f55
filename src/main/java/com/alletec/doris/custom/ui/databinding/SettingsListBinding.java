/*
 * Binds the settings list layout: a LinearLayout root holding a back button, a ListView and a
 * title text. The inflate overloads build the root detached, optionally add it to parent, and pass
 * it to bind, which finds the three children by id. All three children are required. bind throws a
 * NullPointerException naming the first missing id, checked in the order back button, list, title.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

public final class SettingsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final ListView listTracks;

  @NonNull
  public final TextView textListTitle;

  private SettingsListBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonBack,
      @NonNull ListView listTracks, @NonNull TextView textListTitle) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.listTracks = listTracks;
    this.textListTitle = textListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsListBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break out of this block leaves the failing id for
    // the error message after it. A successful pass never gets there, because the block ends in
    // return.
    missingId: {
      id = R.id.button_back;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.list_tracks;
      ListView listTracks = ViewBindings.findChildViewById(rootView, id);
      if (listTracks == null) {
        break missingId;
      }

      id = R.id.text_list_title;
      TextView textListTitle = ViewBindings.findChildViewById(rootView, id);
      if (textListTitle == null) {
        break missingId;
      }

      // The LinearLayout cast comes only after all three lookups succeed, so a root of another
      // type with all ids present throws ClassCastException here.
      return new SettingsListBinding((LinearLayout) rootView, buttonBack, listTracks, textListTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds references to the views of the tv_info_dialog_layout layout, a RelativeLayout root with an
 * image and two text views. The inflate methods build the tree and pass it to bind. bind resolves
 * the three children by id and returns a holder, or throws a NullPointerException naming the first
 * missing one.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

public final class TvInfoDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as ImageView, so the layout's view for infoButton must be an ImageView or a subclass.
   */
  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final TextView infoDescriptionTextView;

  @NonNull
  public final TextView infoTitleTextView;

  private TvInfoDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView infoButton, @NonNull TextView infoDescriptionTextView,
      @NonNull TextView infoTitleTextView) {
    this.rootView = rootView;
    this.infoButton = infoButton;
    this.infoDescriptionTextView = infoDescriptionTextView;
    this.infoTitleTextView = infoTitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvInfoDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvInfoDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is decided by the flag below.
    View root = inflater.inflate(R.layout.tv_info_dialog_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvInfoDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block without returning means a lookup failed, and id then holds the missing
    // view's id.
    missingId: {
      // These layout ids are already camel case, so the field names match them exactly.
      id = R.id.infoButton;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.infoDescriptionTextView;
      TextView infoDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.infoTitleTextView;
      TextView infoTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTitleTextView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with a ClassCastException.
      return new TvInfoDialogLayoutBinding((RelativeLayout) rootView, infoButton,
          infoDescriptionTextView, infoTitleTextView);
    }
    // Resolves the id to a package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

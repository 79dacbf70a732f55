/*
 * Holds references to the views of the tv_ad_choices_dialog_layout layout: two text views, an
 * image and the panel. bind finds the three children by id, takes the panel from the root itself,
 * and throws a NullPointerException naming the first missing id. The inflate methods build the
 * tree and delegate to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

public final class TvAdChoicesDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adChoicesAlt;

  @NonNull
  public final TextView adChoicesClose;

  @NonNull
  public final ImageView adChoicesImage;

  /**
   * The same ConstraintLayout object as rootView, so adChoicesPanel and getRoot() return one view.
   */
  @NonNull
  public final ConstraintLayout adChoicesPanel;

  private TvAdChoicesDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adChoicesAlt, @NonNull TextView adChoicesClose,
      @NonNull ImageView adChoicesImage, @NonNull ConstraintLayout adChoicesPanel) {
    this.rootView = rootView;
    this.adChoicesAlt = adChoicesAlt;
    this.adChoicesClose = adChoicesClose;
    this.adChoicesImage = adChoicesImage;
    this.adChoicesPanel = adChoicesPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvAdChoicesDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvAdChoicesDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the root still gets layout params from a non-null parent. Attaching
    // happens below only when asked.
    View root = inflater.inflate(R.layout.tv_ad_choices_dialog_layout, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvAdChoicesDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the id of the current lookup, so a break leaves it naming the missing view.
    missingId: {
      id = R.id.ad_choices_alt;
      TextView adChoicesAlt = ViewBindings.findChildViewById(rootView, id);
      if (adChoicesAlt == null) {
        break missingId;
      }

      id = R.id.ad_choices_close;
      TextView adChoicesClose = ViewBindings.findChildViewById(rootView, id);
      if (adChoicesClose == null) {
        break missingId;
      }

      id = R.id.ad_choices_image;
      ImageView adChoicesImage = ViewBindings.findChildViewById(rootView, id);
      if (adChoicesImage == null) {
        break missingId;
      }

      // The panel is the root view itself
      ConstraintLayout adChoicesPanel = (ConstraintLayout) rootView;

      // rootView must be a ConstraintLayout. A root of another type throws a ClassCastException
      // before the constructor runs.
      return new TvAdChoicesDialogLayoutBinding((ConstraintLayout) rootView, adChoicesAlt,
          adChoicesClose, adChoicesImage, adChoicesPanel);
    }
    // The message names the missing view in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

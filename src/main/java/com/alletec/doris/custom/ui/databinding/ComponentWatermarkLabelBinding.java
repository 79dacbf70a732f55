/*
 * Binds the watermark label layout, a lone TextView that is both root and watermarkLabel. inflate
 * builds the view without attaching, adds it to parent only when asked, and binds the result. bind
 * just null-checks and casts.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alletec.doris.custom.ui.R;

public final class ComponentWatermarkLabelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView watermarkLabel;

  private ComponentWatermarkLabelBinding(@NonNull TextView rootView,
      @NonNull TextView watermarkLabel) {
    this.rootView = rootView;
    this.watermarkLabel = watermarkLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentWatermarkLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentWatermarkLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters built from it, while the false flag
    // keeps the returned view the label rather than parent.
    View root = inflater.inflate(R.layout.component_watermark_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentWatermarkLabelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is done; the cast alone fills the field, and a non-TextView root throws
    // ClassCastException.
    TextView watermarkLabel = (TextView) rootView;

    return new ComponentWatermarkLabelBinding((TextView) rootView, watermarkLabel);
  }
}

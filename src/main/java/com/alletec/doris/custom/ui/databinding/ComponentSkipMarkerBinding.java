/*
 * Binds a layout whose root is itself a TextView, so no child lookups happen. The root and
 * skipMarkTextView are the same view, and the inflate overloads create the layout, optionally
 * attach it, and pass that view to bind.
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

public final class ComponentSkipMarkerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView skipMarkTextView;

  private ComponentSkipMarkerBinding(@NonNull TextView rootView,
      @NonNull TextView skipMarkTextView) {
    this.rootView = rootView;
    this.skipMarkTextView = skipMarkTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSkipMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSkipMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root; attaching is left to the check below.
    View root = inflater.inflate(R.layout.component_skip_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSkipMarkerBinding bind(@NonNull View rootView) {
    // A null root would pass both casts and give a binding full of nulls, so it is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This field is the same view as the root. A root of any other type throws ClassCastException
    // here.
    TextView skipMarkTextView = (TextView) rootView;

    return new ComponentSkipMarkerBinding((TextView) rootView, skipMarkTextView);
  }
}

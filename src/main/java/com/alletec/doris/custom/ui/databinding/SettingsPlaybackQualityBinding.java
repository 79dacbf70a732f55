/*
 * Holds references to the views of the settings_playback_quality layout: a back button, a list
 * title, and three quality options (auto, high and low). Each option is a CheckedTextView with its
 * own LinearLayout container. The inflate methods build the view tree and hand its root to bind.
 * bind resolves all eight children by id and returns a holder, or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

/**
 * Root is a LinearLayout, and the field names are the camel-case forms of the layout ids.
 */
public final class SettingsPlaybackQualityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  /**
   * bind never changes the checked state, so a new binding shows whatever the layout declares
   * until the caller sets it.
   */
  @NonNull
  public final CheckedTextView settingQualityAuto;

  /**
   * The auto option is held twice, as its container and as its inner text view, so callers can act
   * on either one separately.
   */
  @NonNull
  public final LinearLayout settingQualityAutoContainer;

  @NonNull
  public final CheckedTextView settingQualityHigh;

  @NonNull
  public final LinearLayout settingQualityHighContainer;

  @NonNull
  public final CheckedTextView settingQualityLow;

  @NonNull
  public final LinearLayout settingQualityLowContainer;

  @NonNull
  public final TextView textListTitle;

  /**
   * Called only from bind, after every argument has been checked for null.
   */
  private SettingsPlaybackQualityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonBack, @NonNull CheckedTextView settingQualityAuto,
      @NonNull LinearLayout settingQualityAutoContainer,
      @NonNull CheckedTextView settingQualityHigh,
      @NonNull LinearLayout settingQualityHighContainer,
      @NonNull CheckedTextView settingQualityLow,
      @NonNull LinearLayout settingQualityLowContainer, @NonNull TextView textListTitle) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.settingQualityAuto = settingQualityAuto;
    this.settingQualityAutoContainer = settingQualityAutoContainer;
    this.settingQualityHigh = settingQualityHigh;
    this.settingQualityHighContainer = settingQualityHighContainer;
    this.settingQualityLow = settingQualityLow;
    this.settingQualityLowContainer = settingQualityLowContainer;
    this.textListTitle = textListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPlaybackQualityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPlaybackQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from the parent, and
    // lets the check below decide whether to attach.
    View root = inflater.inflate(R.layout.settings_playback_quality, parent, false);
    // parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPlaybackQualityBinding bind(@NonNull View rootView) {
    // Tracks the id being searched for, so that after a break the error can name it.
    int id;
    missingId: {
      // Lookups go in alphabetical order of ids, so when several are missing the alphabetically
      // first one is reported.
      id = R.id.button_back;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.setting_quality_auto;
      CheckedTextView settingQualityAuto = ViewBindings.findChildViewById(rootView, id);
      if (settingQualityAuto == null) {
        break missingId;
      }

      id = R.id.setting_quality_auto_container;
      LinearLayout settingQualityAutoContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingQualityAutoContainer == null) {
        break missingId;
      }

      id = R.id.setting_quality_high;
      CheckedTextView settingQualityHigh = ViewBindings.findChildViewById(rootView, id);
      if (settingQualityHigh == null) {
        break missingId;
      }

      id = R.id.setting_quality_high_container;
      LinearLayout settingQualityHighContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingQualityHighContainer == null) {
        break missingId;
      }

      id = R.id.setting_quality_low;
      CheckedTextView settingQualityLow = ViewBindings.findChildViewById(rootView, id);
      if (settingQualityLow == null) {
        break missingId;
      }

      id = R.id.setting_quality_low_container;
      LinearLayout settingQualityLowContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingQualityLowContainer == null) {
        break missingId;
      }

      id = R.id.text_list_title;
      TextView textListTitle = ViewBindings.findChildViewById(rootView, id);
      if (textListTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new SettingsPlaybackQualityBinding((LinearLayout) rootView, buttonBack,
          settingQualityAuto, settingQualityAutoContainer, settingQualityHigh,
          settingQualityHighContainer, settingQualityLow, settingQualityLowContainer,
          textListTitle);
    }
    // The resource name comes in package:type/entry form, for example ending in
    // ":id/setting_quality_low".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

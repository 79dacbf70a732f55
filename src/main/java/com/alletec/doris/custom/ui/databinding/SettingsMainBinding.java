/*
 * Holds typed references to the views of the settings_main layout, so callers can reach the close
 * button, each settings row and its value label without repeated lookups. The inflate methods
 * build the view tree from the layout and pass its root to bind. bind looks up every required
 * child by id and either builds the holder or throws, naming the first id it could not find. Every
 * reference is final and set once in the private constructor, so an instance only ever comes out
 * of bind, called directly or through inflate.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

/**
 * Root is a LinearLayout holding twenty-two public view fields. Each field name is the camel-case
 * form of its layout id, so R.id.container_commentary becomes containerCommentary.
 */
public final class SettingsMainBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout. Callers reach it only through getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final LinearLayout containerCommentary;

  @NonNull
  public final LinearLayout containerDev;

  @NonNull
  public final LinearLayout containerNerdStats;

  @NonNull
  public final LinearLayout containerPlaybackQuality;

  @NonNull
  public final LinearLayout containerPlaybackSpeed;

  @NonNull
  public final LinearLayout containerSubtitle;

  @NonNull
  public final RadioGroup radioGroupPlaybackSpeed;

  @NonNull
  public final RelativeLayout settingCommentary;

  @NonNull
  public final RelativeLayout settingPlaybackQuality;

  @NonNull
  public final RelativeLayout settingSubtitle;

  /**
   * Typed as the appcompat SwitchCompat, so the layout must use that class or a subclass for
   * switch_nerd_stats. A view of another type under that id makes bind fail with a
   * ClassCastException when it assigns the result.
   */
  @NonNull
  public final SwitchCompat switchNerdStats;

  @NonNull
  public final TextView textCommentary;

  @NonNull
  public final TextView textCommentaryValue;

  @NonNull
  public final TextView textDevTitle;

  @NonNull
  public final TextView textNerdStats;

  @NonNull
  public final TextView textPlaybackQuality;

  @NonNull
  public final TextView textPlaybackQualityValue;

  @NonNull
  public final TextView textPlaybackSpeed;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textSubtitleValue;

  @NonNull
  public final TextView textTitle;

  private SettingsMainBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonClose,
      @NonNull LinearLayout containerCommentary, @NonNull LinearLayout containerDev,
      @NonNull LinearLayout containerNerdStats, @NonNull LinearLayout containerPlaybackQuality,
      @NonNull LinearLayout containerPlaybackSpeed, @NonNull LinearLayout containerSubtitle,
      @NonNull RadioGroup radioGroupPlaybackSpeed, @NonNull RelativeLayout settingCommentary,
      @NonNull RelativeLayout settingPlaybackQuality, @NonNull RelativeLayout settingSubtitle,
      @NonNull SwitchCompat switchNerdStats, @NonNull TextView textCommentary,
      @NonNull TextView textCommentaryValue, @NonNull TextView textDevTitle,
      @NonNull TextView textNerdStats, @NonNull TextView textPlaybackQuality,
      @NonNull TextView textPlaybackQualityValue, @NonNull TextView textPlaybackSpeed,
      @NonNull TextView textSubtitle, @NonNull TextView textSubtitleValue,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.containerCommentary = containerCommentary;
    this.containerDev = containerDev;
    this.containerNerdStats = containerNerdStats;
    this.containerPlaybackQuality = containerPlaybackQuality;
    this.containerPlaybackSpeed = containerPlaybackSpeed;
    this.containerSubtitle = containerSubtitle;
    this.radioGroupPlaybackSpeed = radioGroupPlaybackSpeed;
    this.settingCommentary = settingCommentary;
    this.settingPlaybackQuality = settingPlaybackQuality;
    this.settingSubtitle = settingSubtitle;
    this.switchNerdStats = switchNerdStats;
    this.textCommentary = textCommentary;
    this.textCommentaryValue = textCommentaryValue;
    this.textDevTitle = textDevTitle;
    this.textNerdStats = textNerdStats;
    this.textPlaybackQuality = textPlaybackQuality;
    this.textPlaybackQualityValue = textPlaybackQualityValue;
    this.textPlaybackSpeed = textPlaybackSpeed;
    this.textSubtitle = textSubtitle;
    this.textSubtitleValue = textSubtitleValue;
    this.textTitle = textTitle;
  }

  /**
   * Returns the top of the inflated tree, the same LinearLayout given to bind. All public fields
   * are descendants of it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container, and the caller must
   * attach getRoot() itself.
   */
  @NonNull
  public static SettingsMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater still builds layout params
    // from the parent's type while this method decides separately whether to attach.
    View root = inflater.inflate(R.layout.settings_main, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree already inflated from settings_main whose root is a LinearLayout, not
   * only on one built by inflate.
   */
  @NonNull
  public static SettingsMainBinding bind(@NonNull View rootView) {
    // Always holds the id being looked up at that moment, so after a break it names the view that
    // was missing.
    int id;
    // The success path returns from inside this labeled block. Control reaches the code after it
    // only through a break.
    missingId: {
      // Lookups run in alphabetical order of ids and stop at the first miss. If both container_dev
      // and text_title are absent, only container_dev is reported.
      id = R.id.button_close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.container_commentary;
      LinearLayout containerCommentary = ViewBindings.findChildViewById(rootView, id);
      if (containerCommentary == null) {
        break missingId;
      }

      id = R.id.container_dev;
      LinearLayout containerDev = ViewBindings.findChildViewById(rootView, id);
      if (containerDev == null) {
        break missingId;
      }

      id = R.id.container_nerd_stats;
      LinearLayout containerNerdStats = ViewBindings.findChildViewById(rootView, id);
      if (containerNerdStats == null) {
        break missingId;
      }

      id = R.id.container_playback_quality;
      LinearLayout containerPlaybackQuality = ViewBindings.findChildViewById(rootView, id);
      if (containerPlaybackQuality == null) {
        break missingId;
      }

      id = R.id.container_playback_speed;
      LinearLayout containerPlaybackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (containerPlaybackSpeed == null) {
        break missingId;
      }

      id = R.id.container_subtitle;
      LinearLayout containerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (containerSubtitle == null) {
        break missingId;
      }

      id = R.id.radio_group_playback_speed;
      RadioGroup radioGroupPlaybackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPlaybackSpeed == null) {
        break missingId;
      }

      id = R.id.setting_commentary;
      RelativeLayout settingCommentary = ViewBindings.findChildViewById(rootView, id);
      if (settingCommentary == null) {
        break missingId;
      }

      id = R.id.setting_playback_quality;
      RelativeLayout settingPlaybackQuality = ViewBindings.findChildViewById(rootView, id);
      if (settingPlaybackQuality == null) {
        break missingId;
      }

      id = R.id.setting_subtitle;
      RelativeLayout settingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (settingSubtitle == null) {
        break missingId;
      }

      id = R.id.switch_nerd_stats;
      SwitchCompat switchNerdStats = ViewBindings.findChildViewById(rootView, id);
      if (switchNerdStats == null) {
        break missingId;
      }

      id = R.id.text_commentary;
      TextView textCommentary = ViewBindings.findChildViewById(rootView, id);
      if (textCommentary == null) {
        break missingId;
      }

      id = R.id.text_commentary_value;
      TextView textCommentaryValue = ViewBindings.findChildViewById(rootView, id);
      if (textCommentaryValue == null) {
        break missingId;
      }

      id = R.id.text_dev_title;
      TextView textDevTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDevTitle == null) {
        break missingId;
      }

      id = R.id.text_nerd_stats;
      TextView textNerdStats = ViewBindings.findChildViewById(rootView, id);
      if (textNerdStats == null) {
        break missingId;
      }

      id = R.id.text_playback_quality;
      TextView textPlaybackQuality = ViewBindings.findChildViewById(rootView, id);
      if (textPlaybackQuality == null) {
        break missingId;
      }

      id = R.id.text_playback_quality_value;
      TextView textPlaybackQualityValue = ViewBindings.findChildViewById(rootView, id);
      if (textPlaybackQualityValue == null) {
        break missingId;
      }

      id = R.id.text_playback_speed;
      TextView textPlaybackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (textPlaybackSpeed == null) {
        break missingId;
      }

      id = R.id.text_subtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.text_subtitle_value;
      TextView textSubtitleValue = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitleValue == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Runs only after all twenty-two lookups succeed. A root that is not a LinearLayout then
      // fails here with a ClassCastException.
      return new SettingsMainBinding((LinearLayout) rootView, buttonClose, containerCommentary,
          containerDev, containerNerdStats, containerPlaybackQuality, containerPlaybackSpeed,
          containerSubtitle, radioGroupPlaybackSpeed, settingCommentary, settingPlaybackQuality,
          settingSubtitle, switchNerdStats, textCommentary, textCommentaryValue, textDevTitle,
          textNerdStats, textPlaybackQuality, textPlaybackQualityValue, textPlaybackSpeed,
          textSubtitle, textSubtitleValue, textTitle);
    }
    // getResourceName returns the name in package:type/entry form, so a missing title gives a
    // message ending in ":id/text_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

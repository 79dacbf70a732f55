/*
 * Holds typed references to the playback controls layout: play, rewind and forward buttons, their
 * wrapping layouts, centered rewind and forward texts, and a seek-seconds container with its
 * number and suffix texts. inflate creates the layout, attaches it only on request, and passes the
 * root to bind. bind checks all ten ids in a fixed order and fails on the first one that is
 * absent. Once construction succeeds every field is non-null, so a layout change that drops or
 * renames one of these views fails at bind time instead of later at use.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.mobile.controls.CenteredTextView;

public final class ComponentPlaybackControlsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonForward;

  @NonNull
  public final ImageButton buttonPlay;

  @NonNull
  public final ImageButton buttonRewind;

  @NonNull
  public final RelativeLayout forwardWrapper;

  @NonNull
  public final RelativeLayout rewindWrapper;

  @NonNull
  public final LinearLayout seekSecondsContainer;

  /**
   * This field is typed as CenteredTextView. The lookup is generic, so a view with this id of
   * another class throws ClassCastException when bind assigns it.
   */
  @NonNull
  public final CenteredTextView textForward;

  @NonNull
  public final CenteredTextView textRewind;

  @NonNull
  public final TextView textSeekSeconds;

  @NonNull
  public final TextView textSeekSecondsSuffix;

  private ComponentPlaybackControlsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonForward, @NonNull ImageButton buttonPlay,
      @NonNull ImageButton buttonRewind, @NonNull RelativeLayout forwardWrapper,
      @NonNull RelativeLayout rewindWrapper, @NonNull LinearLayout seekSecondsContainer,
      @NonNull CenteredTextView textForward, @NonNull CenteredTextView textRewind,
      @NonNull TextView textSeekSeconds, @NonNull TextView textSeekSecondsSuffix) {
    this.rootView = rootView;
    this.buttonForward = buttonForward;
    this.buttonPlay = buttonPlay;
    this.buttonRewind = buttonRewind;
    this.forwardWrapper = forwardWrapper;
    this.rewindWrapper = rewindWrapper;
    this.seekSecondsContainer = seekSecondsContainer;
    this.textForward = textForward;
    this.textRewind = textRewind;
    this.textSeekSeconds = textSeekSeconds;
    this.textSeekSecondsSuffix = textSeekSecondsSuffix;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPlaybackControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the caller must add the returned root and provide its
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPlaybackControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params come from it; attaching is left to the
    // check below so that bind receives the inflated root.
    View root = inflater.inflate(R.layout.component_playback_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPlaybackControlsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order listed, and each one updates id before it searches. For
    // example, if only text_seek_seconds_suffix is missing, the first nine succeed, and the
    // exception below names the suffix id.
    missingId: {
      id = R.id.button_forward;
      ImageButton buttonForward = ViewBindings.findChildViewById(rootView, id);
      if (buttonForward == null) {
        break missingId;
      }

      id = R.id.button_play;
      ImageButton buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      id = R.id.button_rewind;
      ImageButton buttonRewind = ViewBindings.findChildViewById(rootView, id);
      if (buttonRewind == null) {
        break missingId;
      }

      id = R.id.forward_wrapper;
      RelativeLayout forwardWrapper = ViewBindings.findChildViewById(rootView, id);
      if (forwardWrapper == null) {
        break missingId;
      }

      id = R.id.rewind_wrapper;
      RelativeLayout rewindWrapper = ViewBindings.findChildViewById(rootView, id);
      if (rewindWrapper == null) {
        break missingId;
      }

      id = R.id.seek_seconds_container;
      LinearLayout seekSecondsContainer = ViewBindings.findChildViewById(rootView, id);
      if (seekSecondsContainer == null) {
        break missingId;
      }

      id = R.id.text_forward;
      CenteredTextView textForward = ViewBindings.findChildViewById(rootView, id);
      if (textForward == null) {
        break missingId;
      }

      id = R.id.text_rewind;
      CenteredTextView textRewind = ViewBindings.findChildViewById(rootView, id);
      if (textRewind == null) {
        break missingId;
      }

      id = R.id.text_seek_seconds;
      TextView textSeekSeconds = ViewBindings.findChildViewById(rootView, id);
      if (textSeekSeconds == null) {
        break missingId;
      }

      id = R.id.text_seek_seconds_suffix;
      TextView textSeekSecondsSuffix = ViewBindings.findChildViewById(rootView, id);
      if (textSeekSecondsSuffix == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws after all ten lookups have passed.
      return new ComponentPlaybackControlsBinding((RelativeLayout) rootView, buttonForward,
          buttonPlay, buttonRewind, forwardWrapper, rewindWrapper, seekSecondsContainer,
          textForward, textRewind, textSeekSeconds, textSeekSecondsSuffix);
    }
    // The id left over from the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

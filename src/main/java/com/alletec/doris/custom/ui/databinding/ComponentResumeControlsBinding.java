/*
 * Gives typed access to the resume controls layout: resume and restart buttons with their texts, a
 * progress bar for the resume button, top and bottom gradient views, and a guideline view. inflate
 * builds the layout detached, adds it to the parent only when asked, and binds the root. bind
 * requires all eight ids and stops at the first one absent. The gradients and the guideline are
 * held as plain View, so only View methods apply to them without a cast.
 */
package com.alletec.doris.custom.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.custom.ui.R;

public final class ComponentResumeControlsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonRestart;

  @NonNull
  public final ImageButton buttonResume;

  @NonNull
  public final ProgressBar buttonResumeProgress;

  /**
   * Declared as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View gradientBottom;

  @NonNull
  public final View gradientTop;

  @NonNull
  public final View guideline;

  @NonNull
  public final TextView textRestart;

  @NonNull
  public final TextView textResume;

  private ComponentResumeControlsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonRestart, @NonNull ImageButton buttonResume,
      @NonNull ProgressBar buttonResumeProgress, @NonNull View gradientBottom,
      @NonNull View gradientTop, @NonNull View guideline, @NonNull TextView textRestart,
      @NonNull TextView textResume) {
    this.rootView = rootView;
    this.buttonRestart = buttonRestart;
    this.buttonResume = buttonResume;
    this.buttonResumeProgress = buttonResumeProgress;
    this.gradientBottom = gradientBottom;
    this.gradientTop = gradientTop;
    this.guideline = guideline;
    this.textRestart = textRestart;
    this.textResume = textResume;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentResumeControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are built for the root, and the caller has to add it to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentResumeControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root; attaching is decided separately so that bind
    // gets the inflated root.
    View root = inflater.inflate(R.layout.component_resume_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentResumeControlsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the listed order, and each one updates id first. For example, if
    // gradient_top is missing, the five views before it pass, id is gradient_top when the block
    // breaks, and the guideline and both texts are never looked up.
    missingId: {
      id = R.id.button_restart;
      ImageButton buttonRestart = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestart == null) {
        break missingId;
      }

      id = R.id.button_resume;
      ImageButton buttonResume = ViewBindings.findChildViewById(rootView, id);
      if (buttonResume == null) {
        break missingId;
      }

      id = R.id.button_resume_progress;
      ProgressBar buttonResumeProgress = ViewBindings.findChildViewById(rootView, id);
      if (buttonResumeProgress == null) {
        break missingId;
      }

      id = R.id.gradient_bottom;
      View gradientBottom = ViewBindings.findChildViewById(rootView, id);
      if (gradientBottom == null) {
        break missingId;
      }

      id = R.id.gradient_top;
      View gradientTop = ViewBindings.findChildViewById(rootView, id);
      if (gradientTop == null) {
        break missingId;
      }

      id = R.id.guideline;
      View guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.text_restart;
      TextView textRestart = ViewBindings.findChildViewById(rootView, id);
      if (textRestart == null) {
        break missingId;
      }

      id = R.id.text_resume;
      TextView textResume = ViewBindings.findChildViewById(rootView, id);
      if (textResume == null) {
        break missingId;
      }

      // The root has to be a RelativeLayout, or this cast throws after every lookup has succeeded.
      return new ComponentResumeControlsBinding((RelativeLayout) rootView, buttonRestart,
          buttonResume, buttonResumeProgress, gradientBottom, gradientTop, guideline, textRestart,
          textResume);
    }
    // The leftover id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

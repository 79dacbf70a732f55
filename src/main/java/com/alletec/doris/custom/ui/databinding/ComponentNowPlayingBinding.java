/*
 * Gives callers typed references to the views of the component_now_playing layout: its label,
 * live-dot image, time and title, so they need not look them up by id. Either inflate overload
 * builds the layout detached, adds it to a parent only when asked, and passes the root to bind.
 * bind looks up each required child id in turn and either builds the binding or throws, naming the
 * first id it could not find. The secondary title is also looked up but may be null, so callers
 * must check it before use.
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

public final class ComponentNowPlayingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nowPlayingLabel;

  @NonNull
  public final ImageView nowPlayingLiveDot;

  @NonNull
  public final TextView nowPlayingTime;

  @NonNull
  public final TextView nowPlayingTitle;

  /**
   * This is the only field that may be null, because bind stores whatever the lookup returns for
   * this id and does not fail on it.
   */
  @Nullable
  public final TextView nowPlayingTitleSecondary;

  private ComponentNowPlayingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView nowPlayingLabel, @NonNull ImageView nowPlayingLiveDot,
      @NonNull TextView nowPlayingTime, @NonNull TextView nowPlayingTitle,
      @Nullable TextView nowPlayingTitleSecondary) {
    this.rootView = rootView;
    this.nowPlayingLabel = nowPlayingLabel;
    this.nowPlayingLiveDot = nowPlayingLiveDot;
    this.nowPlayingTime = nowPlayingTime;
    this.nowPlayingTitle = nowPlayingTitle;
    this.nowPlayingTitleSecondary = nowPlayingTitleSecondary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentNowPlayingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so any layout_* attributes on the root are not turned into layout
    // params; the caller has to add the view and supply those params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the root gets layout params made by the parent but is not
    // attached yet. Attaching happens separately below, so bind always gets the inflated root and
    // not the parent.
    View root = inflater.inflate(R.layout.component_now_playing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentNowPlayingBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup sets id before it searches. When a view is missing, the break leaves id
    // holding that view's id for the code after the block, and success returns from inside the
    // block. For example, if now_playing_time is absent, the label and live dot pass, id becomes
    // now_playing_time, and the exception names that resource.
    missingId: {
      id = R.id.now_playing_label;
      TextView nowPlayingLabel = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingLabel == null) {
        break missingId;
      }

      id = R.id.now_playing_live_dot;
      ImageView nowPlayingLiveDot = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingLiveDot == null) {
        break missingId;
      }

      id = R.id.now_playing_time;
      TextView nowPlayingTime = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingTime == null) {
        break missingId;
      }

      id = R.id.now_playing_title;
      TextView nowPlayingTitle = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingTitle == null) {
        break missingId;
      }

      // Optional view: may be absent from some layout variants.
      TextView nowPlayingTitleSecondary = ViewBindings.findChildViewById(rootView,
          R.id.now_playing_title_secondary);

      // The root is cast to RelativeLayout, so a root of any other type throws ClassCastException
      // here even when every child was found.
      return new ComponentNowPlayingBinding((RelativeLayout) rootView, nowPlayingLabel,
          nowPlayingLiveDot, nowPlayingTime, nowPlayingTitle, nowPlayingTitleSecondary);
    }
    // Turns the numeric id into its full resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

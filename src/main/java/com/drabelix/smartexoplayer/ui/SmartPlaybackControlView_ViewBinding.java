/*
 * Fills the annotated view fields of a SmartPlaybackControlView by looking up each id in a source
 * view, and clears them again on unbind. Construction does all the binding in one pass, and unbind
 * may be called only once per instance. Each lookup other than the media route button is required.
 */
package com.drabelix.smartexoplayer.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.mediarouter.app.MediaRouteButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabelix.smartexoplayer.R;

public class SmartPlaybackControlView_ViewBinding implements Unbinder {
  private SmartPlaybackControlView target;

  @UiThread
  public SmartPlaybackControlView_ViewBinding(SmartPlaybackControlView target) {
    // The control view inflates into itself, so it serves as both the field owner and the view
    // tree searched.
    this(target, target);
  }

  @UiThread
  public SmartPlaybackControlView_ViewBinding(SmartPlaybackControlView target, View source) {
    this.target = target;

    // The required lookups throw when the id is missing or the view has a different type; the
    // string names the field in that error.
    target.playButton = Utils.findRequiredViewAsType(source, R.id.play, "field 'playButton'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.timeCurrent = Utils.findRequiredViewAsType(source, R.id.time_current, "field 'timeCurrent'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.mediacontroller_progress, "field 'progressBar'", SeekBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backButton'", ImageView.class);
    target.volumeButton = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volumeButton'", ImageView.class);
    target.tracksButton = Utils.findRequiredViewAsType(source, R.id.tracks, "field 'tracksButton'", ImageView.class);
    // The optional lookup yields null instead of throwing, which is why that field is marked
    // Nullable.
    target.mediaRouteButton = Utils.findOptionalViewAsType(source, R.id.media_route_button, "field 'mediaRouteButton'", MediaRouteButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartPlaybackControlView target = this.target;
    // A second unbind fails here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so an instance unbinds at most once.
    this.target = null;

    target.playButton = null;
    target.time = null;
    target.timeCurrent = null;
    target.progressBar = null;
    target.title = null;
    target.backButton = null;
    target.volumeButton = null;
    target.tracksButton = null;
    target.mediaRouteButton = null;
  }
}

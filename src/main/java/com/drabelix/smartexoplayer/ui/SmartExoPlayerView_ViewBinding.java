/*
 * Binding class that ButterKnife creates for SmartExoPlayerView: it fills the view's six bound
 * fields from the inflated hierarchy and clears them again on unbind.
 */
package com.drabelix.smartexoplayer.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.drabelix.smartexoplayer.R;

public final class SmartExoPlayerView_ViewBinding implements Unbinder {
  private SmartExoPlayerView target;

  @UiThread
  public SmartExoPlayerView_ViewBinding(SmartExoPlayerView target) {
    // The view itself is the search root, so lookups run over the children inflated into it.
    this(target, target);
  }

  @UiThread
  public SmartExoPlayerView_ViewBinding(SmartExoPlayerView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing, and the typed form also checks the view's class,
    // naming the field in the message.
    target.shutterView = Utils.findRequiredView(source, R.id.shutter, "field 'shutterView'");
    target.subtitleLayout =
        Utils.findRequiredViewAsType(source, R.id.subtitles, "field 'subtitleLayout'", SubtitleView.class);
    target.layout =
        Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'layout'", AspectRatioFrameLayout.class);
    target.progressBar =
        Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
    target.adOverlay = Utils.findRequiredViewAsType(source, R.id.ad_overlay, "field 'adOverlay'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SmartExoPlayerView target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view references, so the view must not touch them afterwards.
    target.shutterView = null;
    target.subtitleLayout = null;
    target.layout = null;
    target.progressBar = null;
    target.overlay = null;
    target.adOverlay = null;
  }
}

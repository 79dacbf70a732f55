/*
 * Supplies a playback control view that inflates its own layout into itself, binds the child views
 * with ButterKnife and hands each one to the base class through the abstract getters. The base
 * class reads the views through these getters, so they hold values only once the constructor's
 * init has run. The media route button is the only child the layout may omit, so its getter can
 * return null. Hiding and showing are forwarded to the base class's hideControls and showControls.
 */
package com.drabelix.smartexoplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabelix.smartexoplayer.R;

public class SmartPlaybackControlView extends BasePlaybackControlView {

  @BindView(R.id.play) ImageView playButton;
  @BindView(R.id.time) TextView time;
  @BindView(R.id.time_current) TextView timeCurrent;
  @BindView(R.id.mediacontroller_progress) SeekBar progressBar;
  @BindView(R.id.title) TextView title;
  @BindView(R.id.back_arrow) ImageView backButton;
  @BindView(R.id.volume) ImageView volumeButton;
  @BindView(R.id.tracks) ImageView tracksButton;
  /**
   * Bound as optional, so it stays null when the inflated layout has no view with this id.
   */
  @Nullable @BindView(R.id.media_route_button) MediaRouteButton mediaRouteButton;

  private View smartControlView;

  public SmartPlaybackControlView(Context context) {
    super(context);
    init();
  }

  public SmartPlaybackControlView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SmartPlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // With a non-null root, inflate attaches the layout to this view and returns the root, so
    // smartControlView ends up as this view itself.
    smartControlView = LayoutInflater.from(getContext()).inflate(R.layout.smart_playback_view, this);
    // Must run after inflation, because binding looks up the child views that inflation has just
    // added.
    ButterKnife.bind(this);
  }

  @Override
  protected View getBackButton() {
    return backButton;
  }

  @Override
  protected View getControlView() {
    return smartControlView;
  }

  @Override
  protected TextView getCurrentTimeView() {
    return timeCurrent;
  }

  @Override
  public MediaRouteButton getMediaRouteButton() {
    // Public, unlike the other getters, and returns null when the layout has no media route
    // button.
    return mediaRouteButton;
  }

  @Override
  protected ImageView getPlayButton() {
    return playButton;
  }

  @Override
  protected SeekBar getProgressbar() {
    return progressBar;
  }

  @Override
  protected TextView getTimeView() {
    return time;
  }

  @Override
  protected TextView getTitleView() {
    return title;
  }

  @Override
  protected View getTracksButton() {
    return tracksButton;
  }

  @Override
  protected ImageView getVolumeButton() {
    return volumeButton;
  }

  @Override
  public void hide() {
    hideControls();
  }

  @Override
  public void show() {
    // Passes a fixed argument of 5000 to showControls; hide takes no argument.
    showControls(5000);
  }
}

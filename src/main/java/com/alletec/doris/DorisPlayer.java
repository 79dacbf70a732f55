/*
 * Declares the full player API on top of the simpler player contract. It exposes the underlying
 * ExoPlayer and its track selector, volume, current video format and track selection parameters,
 * and lets callers register and remove player and analytics listeners.
 */
package com.alletec.doris;

import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.alletec.doris.entity.AdTagParameters;

/**
 * Public API for playing content with an {@link ExoPlayer}
 */
public interface DorisPlayer extends SimpleDorisPlayer {

  int getPlaybackState();

  ExoPlayer getExoPlayer();

  DefaultTrackSelector getTrackSelector();

  void setVolume(float volume);

  Format getVideoFormat();

  void setTrackSelectionParameters(TrackSelectionParameters trackSelectionParameters);

  void addListener(Player.Listener listener);

  void removeListener(Player.Listener listener);

  void addAnalyticsListener(AnalyticsListener listener);

  void removeAnalyticsListener(AnalyticsListener listener);

  /**
   * The default body does nothing, so an implementation that doesn't override it ignores the call
   * along with both times.
   */
  default void replaceAdTagParameters(AdTagParameters adTagParameters, long adInsertTime, long cuePointTime) {
  }
}

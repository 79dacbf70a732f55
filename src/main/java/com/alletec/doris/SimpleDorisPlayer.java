package com.alletec.doris;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.alletec.doris.analytics.playback.PlaybackStats;
import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.common.ad.sdk.AdvertBreak;
import com.alletec.doris.common.ad.sdk.AdvertNonLinearClip;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.datasaver.BandwidthPolicy;
import com.alletec.doris.entity.Queue;
import com.alletec.doris.entity.Source;
import com.alletec.doris.entity.Track;
import com.alletec.doris.entity.VideoType;

import java.util.List;

/**
 * The player API shared by the local ({@link ExoDoris}), cast, background-audio and multi players.
 * Times are in milliseconds. "Stream" times include inserted ad breaks, "content" times leave them
 * out; a {@code timeApplyLimitedSeekRange} flag maps a time into the source's limited seek range.
 */
public interface SimpleDorisPlayer {

  /**
   * Loads a source with no extra data.
   */
  default void load(Source source) {
    // Every load overload ends here, so a player that takes sources overrides the Bundle overload.
    load(source, null);
  }

  /**
   * Loads a source with player-specific extra data (content metadata or cast custom data).
   * Players that load sources otherwise (the multi player resolves them) don't support it.
   */
  default void load(Source source, @Nullable Bundle extra) {
    // Throwing by default makes a missing override fail loudly instead of loading nothing.
    throw new UnsupportedOperationException(getClass().getSimpleName() + " does not load a Source directly");
  }

  /**
   * Loads a source, from its resume position or (resetPosition false) keeping the current one.
   */
  default void load(Source source, boolean resetPosition) {
    // By default resetPosition is ignored and the source loads as it would through load(Source).
    load(source);
  }

  /**
   * Loads the current source again; players that keep no source to reload do nothing.
   */
  default void reload() {
  }

  /**
   * Plays the current item again from its start (the player UI's restart button once playback ended).
   */
  default void restart() {
    // Seeking first makes play() start from zero rather than from the ended position.
    seekTo(0L);
    play();
  }

  /**
   * Prepares the loaded source; players that prepare while loading do nothing here.
   */
  default void prepare() {
  }

  /**
   * The surface the video is rendered on; null for players that render none (cast, audio).
   */
  @Nullable
  default SurfaceView getSurfaceView() {
    return null;
  }

  void setOutput(@Nullable DorisPlayerOutput output);

  void play();

  void pause();

  void stop();

  /**
   * True while nothing is loaded or playback was stopped.
   */
  default boolean isStopped() {
    // Defaults to true, so a player that tracks no state reports itself stopped.
    return true;
  }

  void release();

  void seekForward();

  void seekBack();

  void seekToDefaultPosition();

  void seekTo(long positionMs);

  void seekBy(long offsetMs);

  void setResumePosition(long positionMs);

  long getCurrentPosition();

  long getBufferedPosition();

  long getDuration();

  long getContentPosition();

  long getContentBufferedPosition();

  long getContentDuration();

  long getStreamPosition(boolean timeApplyLimitedSeekRange);

  long getStreamBufferedPosition(boolean timeApplyLimitedSeekRange);

  long getStreamDuration(boolean timeApplyLimitedSeekRange);

  long getWindowStartTime();

  long getContentTimeFromStreamTime(long streamTimeMs, boolean timeApplyLimitedSeekRange);

  long getStreamTimeFromContentTime(long contentTimeMs, boolean timeApplyLimitedSeekRange);

  /**
   * Stream to content time, without the limited seek range.
   */
  default long getContentTimeFromStreamTime(long streamTimeMs) {
    return getContentTimeFromStreamTime(streamTimeMs, false);
  }

  /**
   * Content to stream time, without the limited seek range.
   */
  default long getStreamTimeFromContentTime(long contentTimeMs) {
    return getStreamTimeFromContentTime(contentTimeMs, false);
  }

  long getPlayheadTimeFromStreamTime(long streamTimeMs);

  long getStreamTimeFromPlayheadTime(long playheadTimeMs);

  VideoType getCurrentVideoType();

  void selectTrack(Track track);

  List<Track> getTracks();

  @Nullable
  Track getSelectedSubtitleTrack();

  @Nullable
  Track getSelectedAudioTrack();

  @Nullable
  AdGlobalSettings getAdGlobalSettings();

  List<AdvertNonLinearClip> getNonLinearAdverts();

  List<AdvertBreak> getAdBreaks();

  @Nullable
  AdvertBreak getCurrentAdBreak();

  boolean isPlayingAd();

  void skipAd();

  void setAdEventListener(AdvertSessionManager.EventListener listener);

  void removeAdEventListener(AdvertSessionManager.EventListener listener);

  default void activateMediaSession() {
  }

  default void deactivateMediaSession() {
  }

  default void setPlaybackSpeed(float speed) {
  }

  /**
   * 1 is normal speed. A player without speed control ignores setPlaybackSpeed and reports 1.
   */
  default float getPlaybackSpeed() {
    return 1f;
  }

  default void setBandwidthPolicy(BandwidthPolicy bandwidthPolicy) {
  }

  default BandwidthPolicy getBandwidthPolicy() {
    // A player without bandwidth control ignores setBandwidthPolicy and reports DEFAULT.
    return BandwidthPolicy.DEFAULT;
  }

  default void setStreamSessionId(@Nullable String streamSessionId) {
  }

  @Nullable
  default Bitmap requestPreviewImage(long positionMs) {
    // Null wherever no preview image exists for that position.
    return null;
  }

  default PlaybackStats requestPlaybackStats() {
    // A player that collects no statistics returns the all-zero EMPTY snapshot, never null.
    return PlaybackStats.EMPTY;
  }

  boolean hasNext();

  boolean hasPrevious();

  void playNext();

  void playPrevious();

  void playFromQueue(@Nullable String contentId);

  Queue getQueue();
}

// Stand-in for a class of the media3 fork the player was built on (not served; like ExoPlayer 2's
// extension-mediasession): keeps a MediaSessionCompat's playback state in step with a Player, and hands the
// session's transport controls (play, pause, seek, stop) to the player.
package androidx.media3.session.ext;

import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;
import androidx.media3.common.Player;

public final class MediaSessionConnector {
  private final MediaSessionCompat mediaSession;
  private final Player.Listener listener = new Player.Listener() {
    @Override
    public void onEvents(Player player, Player.Events events) {
      invalidate();
    }
  };
  @Nullable private Player player;
  private long enabledPlaybackActions = PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY
      | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_STOP;

  public MediaSessionConnector(MediaSessionCompat mediaSession) {
    this.mediaSession = mediaSession;
    mediaSession.setCallback(new MediaSessionCompat.Callback() {
      @Override
      public void onPlay() {
        if (player != null && can(PlaybackStateCompat.ACTION_PLAY)) player.play();
      }

      @Override
      public void onPause() {
        if (player != null && can(PlaybackStateCompat.ACTION_PAUSE)) player.pause();
      }

      @Override
      public void onSeekTo(long positionMs) {
        if (player != null && can(PlaybackStateCompat.ACTION_SEEK_TO)) player.seekTo(positionMs);
      }

      @Override
      public void onStop() {
        if (player != null && can(PlaybackStateCompat.ACTION_STOP)) player.stop();
      }
    });
  }

  private boolean can(long action) {
    return (enabledPlaybackActions & action) != 0;
  }

  public void setPlayer(@Nullable Player player) {
    if (this.player != null) this.player.removeListener(listener);
    this.player = player;
    if (player != null) player.addListener(listener);
    invalidate();
  }

  /** The {@code PlaybackStateCompat.ACTION_*} mask the session offers. */
  public void setEnabledPlaybackActions(long actions) {
    enabledPlaybackActions = actions;
    invalidate();
  }

  private void invalidate() {
    PlaybackStateCompat.Builder state = new PlaybackStateCompat.Builder().setActions(enabledPlaybackActions);
    if (player == null) {
      state.setState(PlaybackStateCompat.STATE_NONE, 0, 0, SystemClock.elapsedRealtime());
    } else {
      int playbackState = player.getPlaybackState();
      int sessionState = playbackState == Player.STATE_BUFFERING ? PlaybackStateCompat.STATE_BUFFERING
          : playbackState == Player.STATE_READY ? (player.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED)
          : playbackState == Player.STATE_ENDED ? PlaybackStateCompat.STATE_STOPPED : PlaybackStateCompat.STATE_NONE;
      state.setState(sessionState, player.getCurrentPosition(), player.getPlaybackParameters().speed, SystemClock.elapsedRealtime());
      state.setBufferedPosition(player.getBufferedPosition());
    }
    mediaSession.setPlaybackState(state.build());
  }
}

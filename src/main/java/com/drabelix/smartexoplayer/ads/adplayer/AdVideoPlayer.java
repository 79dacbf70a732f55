/*
 * Tracks its own playback state beside VideoView so that it can report transitions rather than raw
 * calls. start fires onPlay when coming from STOPPED and onResume when coming from PAUSED, and
 * fires nothing if already PLAYING. pause reports only a change from PLAYING. Completion and error
 * reset the state to STOPPED and notify the callbacks, while stopPlayback resets it silently.
 * Because play delegates to start, both entry points report the same events.
 */
package com.drabelix.smartexoplayer.ads.adplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * A VideoView that plays ad videos and tells its callbacks when an ad starts, pauses, resumes,
 * fails or completes.
 */
public class AdVideoPlayer extends VideoView implements AdVideoPlayerView {

    private enum PlaybackState {
        STOPPED, PAUSED, PLAYING
    }

    /**
     * Callbacks are kept in registration order and are never removed; a callback added twice is
     * notified twice.
     */
    private final List<PlayerCallback> callbacks = new ArrayList<>(1);
    private PlaybackState playbackState = PlaybackState.STOPPED;

    public AdVideoPlayer(Context context) {
        super(context);
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playbackState = PlaybackState.STOPPED;
                for (PlayerCallback callback : callbacks) {
                    callback.onCompleted();
                }
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                playbackState = PlaybackState.STOPPED;
                for (PlayerCallback callback : callbacks) {
                    callback.onError();
                }
                // Handled here, so the VideoView shows no error dialog.
                return true;
            }
        });
    }

    @Override
    public void play() {
        start();
    }

    @Override
    public void start() {
        super.start();
        // The previous state is read before it is overwritten. Example: start after a pause sees
        // PAUSED, so each callback gets onResume; a second start while playing sees PLAYING and
        // notifies no one.
        PlaybackState previous = playbackState;
        playbackState = PlaybackState.PLAYING;
        for (PlayerCallback callback : callbacks) {
            if (previous == PlaybackState.PAUSED) {
                callback.onResume();
            } else if (previous == PlaybackState.STOPPED) {
                callback.onPlay();
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        // This guard keeps a pause while stopped or already paused from reporting onPause.
        if (playbackState == PlaybackState.PLAYING) {
            playbackState = PlaybackState.PAUSED;
            for (PlayerCallback callback : callbacks) {
                callback.onPause();
            }
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // No callback fires here, and the next start reports onPlay because the state is now
        // STOPPED.
        playbackState = PlaybackState.STOPPED;
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void disablePlaybackControls() {
        // A null controller removes VideoView's on-screen playback controls.
        setMediaController(null);
    }
}

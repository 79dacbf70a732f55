/*
 * Forwards ExoPlayer state to the Velnodex SDK's PlaybackEventHandler as player events, volume
 * changes and playhead updates, with positions taken from YoTimeManager. Nothing is sent until
 * setupAdapter supplies a handler. Play and pause, playback-state and seek callbacks become START,
 * RESUME, PAUSE, STALL, CONTINUE, READY, STOP and SEEK, with flags that suppress repeats. For VOD
 * only, a main-thread handler polls the playhead every 250 ms while playing and tells
 * YoTimeManager when playback nears the window end; release stops that polling.
 */
package com.alletec.doris.ext.yossai;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Log;

import com.alletec.doris.ext.yossai.internal.YoTimeManager;
import com.velnodex.admanagement.PlaybackEventHandler;
import com.velnodex.admanagement.PlaybackEventHandler.PlayerEvent;

/**
 * Velnodex player adapter is responsible for passing ExoPlayer changes to the Velnodex SDK.
 */
public class YoSsaiPlayerAdapter implements Player.Listener {

    private static final String TAG = "YoSsaiPlayerAdapter";

    /**
     * Playhead polling period in ms.
     */
    protected static final int POLLING_FREQUENCY = 250;

    @NonNull
    protected final YoTimeManager yoTimeManager;

    protected PlaybackEventHandler playbackEventListener;

    /**
     * Non-null only for VOD; a null handler turns playhead polling off.
     */
    @Nullable
    private final Handler handler;

    private final Runnable positionRunnable = this::addPlayheadObserver;

    /**
     * These flags keep START, PAUSE and RESUME from being sent twice in a row. isStarted is
     * cleared when playback ends, so the next play sends START again.
     */
    private boolean isPaused = false;
    private boolean isStarted = false;
    private boolean isMuted = false;
    /**
     * Previous state, used to send STALL only on entering buffering and CONTINUE instead of READY
     * on leaving it.
     */
    private int lastPlaybackState = Player.STATE_IDLE;

    public YoSsaiPlayerAdapter(boolean isVod, @NonNull YoTimeManager yoTimeManager) {
        this.handler = !isVod ? null : new Handler(Looper.getMainLooper());
        this.yoTimeManager = yoTimeManager;
    }

    protected void setupAdapter(PlaybackEventHandler playbackEventListener) {
        this.playbackEventListener = playbackEventListener;
    }

    protected void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // Player.Listener implementation

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        // Timeline changes are passed on even before setupAdapter has been called.
        yoTimeManager.onTimelineChanged(timeline);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        if (isNotYoSsaiPlayback()) {
            return; // Only handle the Velnodex SSAI playback.
        }
        // Only acted on in READY. onPlaybackStateChanged calls this again after each state change,
        // so reaching READY with playWhenReady already set still yields START or RESUME.
        if (yoTimeManager.getPlayer().getPlaybackState() != Player.STATE_READY) {
            return;
        }
        PlayerEvent playerEvent;
        // The first play sends START, a play after a pause sends RESUME, and a pause sends PAUSE
        // once.
        if (playWhenReady) {
            if (isPaused) {
                playerEvent = PlayerEvent.RESUME;
                isPaused = false;
            } else if (isStarted) {
                return; // Already reported as playing.
            } else {
                playerEvent = PlayerEvent.START;
                isStarted = true;
            }
        } else {
            if (isPaused) {
                return; // Already reported as paused.
            }
            playerEvent = PlayerEvent.PAUSE;
            isPaused = true;
        }
        long streamTime = yoTimeManager.getCurrentPositionMs();
        playbackEventListener.onPlayerEvent(playerEvent, streamTime);
        // START and RESUME begin polling, while PAUSE stops it.
        addRemovePlayheadObserver(playerEvent);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // IDLE is ignored and does not update lastPlaybackState.
        if (isNotYoSsaiPlayback() || playbackState == Player.STATE_IDLE) {
            return;
        }
        long streamTime = yoTimeManager.getCurrentPositionMs();
        if (playbackState == Player.STATE_ENDED) {
            // Ending stops polling and resets isStarted.
            removePlayheadObserver();
            isStarted = false;
            playbackEventListener.onPlayerEvent(PlayerEvent.STOP, streamTime);
        } else if (playbackState == Player.STATE_BUFFERING && (lastPlaybackState != Player.STATE_BUFFERING)) {
            playbackEventListener.onPlayerEvent(PlayerEvent.STALL, streamTime);
        } else if (playbackState == Player.STATE_READY) {
            if (lastPlaybackState == Player.STATE_BUFFERING) {
                playbackEventListener.onPlayerEvent(PlayerEvent.CONTINUE, streamTime);
            } else {
                playbackEventListener.onPlayerEvent(PlayerEvent.READY, streamTime);
            }
        }
        lastPlaybackState = playbackState;
        // The method does not read the reason passed here.
        onPlayWhenReadyChanged(yoTimeManager.getPlayer().getPlayWhenReady(), Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Only seeks report SEEK; other discontinuities are ignored.
        if (isNotYoSsaiPlayback() || reason != Player.DISCONTINUITY_REASON_SEEK) {
            return;
        }
        long streamTime = yoTimeManager.getCurrentPositionMs();
        playbackEventListener.onPlayerEvent(PlayerEvent.SEEK, streamTime);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        if (isNotYoSsaiPlayback()) {
            return;
        }
        // Mute is taken to mean volume zero, and the SDK is told only when that state changes.
        boolean muteState = volume == 0;
        if (isMuted != muteState) {
            isMuted = !isMuted;
            playbackEventListener.onVolumeChange(isMuted);
        }
    }

    protected boolean isNotYoSsaiPlayback() {
        return playbackEventListener == null;
    }

    // Internal methods

    private void addRemovePlayheadObserver(PlayerEvent event) {
        switch (event) {
            case START:
            case RESUME:
                addPlayheadObserver();
                break;
            default:
                Log.d(TAG, "removePlayheadObserver with event " + event);
                removePlayheadObserver();
                break;
        }
    }

    private void removePlayheadObserver() {
        if (handler != null) {
            handler.removeCallbacks(positionRunnable);
        }
    }

    private void addPlayheadObserver() {
        // Any pending tick is removed first, so at most one is ever queued.
        removePlayheadObserver();
        if (!isNotYoSsaiPlayback() && (handler != null)) {
            long streamTime = yoTimeManager.getCurrentPositionMs();
            playbackEventListener.onPlayheadUpdate(streamTime);
            // Being within max(500, 250) = 500 ms of the window end counts as ended. For example,
            // end 600000 and position 599700 leave 300 ms, so onPlaybackEnded is called; polling
            // continues after that.
            long endDiff = yoTimeManager.getWindowEndTimeMs() - streamTime;
            long threshold = Math.max(500, POLLING_FREQUENCY);
            if (endDiff < threshold) {
                yoTimeManager.onPlaybackEnded();
            }
            handler.postDelayed(positionRunnable, POLLING_FREQUENCY);
        }
    }
}

package com.drabelix.smartexoplayer.ads.adplayer;

/**
 * A view that plays one ad video at a time and reports its playback events.
 */
public interface AdVideoPlayerView {

    void setVideoPath(String videoUrl);

    void play();

    void pause();

    void stopPlayback();

    /**
     * Positions and durations are in milliseconds, as positionMs shows.
     */
    void seekTo(int positionMs);

    int getDuration();

    int getCurrentPosition();

    void addPlayerCallback(PlayerCallback callback);

    void disablePlaybackControls();

    /**
     * onResume follows a pause; onPlay follows a stop or a first start.
     */
    interface PlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onError();

        void onCompleted();
    }
}

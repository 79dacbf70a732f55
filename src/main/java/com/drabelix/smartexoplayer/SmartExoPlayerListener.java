package com.drabelix.smartexoplayer;

import com.drabelix.smartexoplayer.model.TrackInfo;

import java.util.List;

public interface SmartExoPlayerListener {

    /**
     * Pause and resume pass the playback position as a long.
     */
    interface PlayerListener {
        void onPlayerPlay();
        void onPlayerPause(long progress);
        void onPlayerResume(long progress);
        void onPlayerError(String error);
        void onPlayerEnded();
    }

    interface StateListener {
        void playerStateReady();
        void playerStateEnded();
        void playerStateBuffering();
        void playerTracksChanged(List<TrackInfo> trackInfos);
    }

    /**
     * Positions are reported as a long, matching the progress values in PlayerListener.
     */
    interface PlayerProgressListener {
        void onPlayerTimeUpdate(long currentPosition);
    }

    interface ControlsClickListener {
        //Return true if the action was intercepted and should not be processed by the Player
        boolean onPlayerControlClickPlay();
        //Return true if the action was intercepted and should not be processed by the Player
        boolean onPlayerControlClickPause();
        //Return true if the action was intercepted and should not be processed by the Player
        boolean onPlayerControlClickVolume();
        //Return true if the action was intercepted and should not be processed by the Player
        boolean onPlayerControlClickTracks();

        //Handle back pressed from player
        void onPlayerControlClickBack();
    }

    /**
     * The seek target is a long in milliseconds, while the total duration is an int.
     */
    interface ControlsSeekListener {
        /**
         * Start, seeking and stop all carry the same pair of values, so a listener can track a
         * drag from its first to its last update.
         */
        void onPlayerControlStartSeeking(long seekToMillis, int totalVideoDuration);
        void onPlayerControlSeeking(long seekToMillis, int totalVideoDuration);
        void onPlayerControlStopSeeking(long seekToMillis, int totalVideoDuration);
    }

    interface VisibilityListener {
        void onPlayerUIVisibilityChange(int visibility);
    }

}

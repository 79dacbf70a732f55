package com.velnodex.admanagement;

/**
 * Receives what the player does: state events, playhead positions, timed metadata, view size
 * and volume.
 */
public interface PlaybackEventHandler {

    enum PlayerEvent {
        START,
        STOP,
        PAUSE,
        RESUME,
        SEEK,
        STALL,
        CONTINUE,
        READY,
        ADVERT_SKIP,
        ADVERT_REWIND
    }

    enum ViewSize {
        EXPANDED,
        COLLAPSED
    }

    void onPlayerEvent(PlayerEvent event, long position);

    /**
     * Positions are in milliseconds. SessionLive calls this itself every 250 ms while an advert
     * plays.
     */
    void onPlayheadUpdate(long position);

    void onTimedMetadata(TimedMetadata metadata);

    void onViewSizeChange(ViewSize viewSize);

    void onVolumeChange(boolean muted);
}

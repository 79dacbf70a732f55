package com.velnodex.admanagement;

/**
 * What the player may do at the session's current playhead.
 */
public interface PlaybackPolicy {

    boolean canStop();

    boolean canPause();

    /**
     * @return -1 not possible, 0 possible, above 0 the time in ms until it becomes possible
     */
    int canSkip();

    /**
     * Returns the position playback is to move to for the requested target, which may differ from
     * the target.
     */
    long willSeekTo(long targetPosition);

    boolean canChangeVolume(boolean mute);

    boolean canResize(boolean expand);

    boolean canResizeCreative(boolean expand);

    boolean canClickThrough(String destination);
}

package com.velnodex.admanagement;

import java.util.List;

/**
 * Decides playback policy from the playhead and the linear ad breaks; a session asks it for
 * each {@link PlaybackPolicy} query.
 */
public interface PlaybackPolicyHandler {

    boolean canStop(long position, List<AdBreak> adBreaks);

    boolean canPause(long position, List<AdBreak> adBreaks);

    /**
     * The return follows PlaybackPolicy.canSkip: -1 not possible, 0 possible, above 0 the ms until
     * it becomes possible.
     */
    int canSkip(long position, List<AdBreak> adBreaks, long duration);

    long willSeekTo(long position, List<AdBreak> adBreaks, long playhead);

    boolean canChangeVolume(boolean muted, long position, List<AdBreak> adBreaks);

    boolean canResize(boolean expand, long position, List<AdBreak> adBreaks);

    boolean canResizeCreative(boolean expand, long position, List<AdBreak> adBreaks);

    boolean canClickThrough(String destination, long position, List<AdBreak> adBreaks);

    /**
     * SessionLive passes LIVE to its handler's constructor instead of calling this.
     */
    void setPlaybackMode(Session.PlaybackMode playbackMode);

    /**
     * Both report a move already made, from and to positions, against the same breaks.
     */
    void didSkip(long from, long to, List<AdBreak> adBreaks);

    void didSeek(long from, long to, List<AdBreak> adBreaks);
}

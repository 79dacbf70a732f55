package com.velnodex.admanagement;

import java.util.List;

/**
 * DefaultPlaybackPolicyHandler implements playback policy handling whose decisions depend on the
 * playback mode of the parent {@code Session}.
 */
class DefaultPlaybackPolicyHandler implements PlaybackPolicyHandler {
    /** The playback mode of the parent {@code Session}. */
    private Session.PlaybackMode mPlaybackMode = null;

    /**
     * Constructor that accepts a {@code Session.PlaybackMode}.
     * @param playbackMode The playback mode.
     */
    DefaultPlaybackPolicyHandler(Session.PlaybackMode playbackMode) {
        // The mode may be null. In that case every switch below throws NullPointerException when
        // it unboxes the enum.
        setPlaybackMode(playbackMode);
    }

    /**
     * Determines whether playback can be stopped.
     * <p>
     * Default Policy: stopping is always allowed.
     * <p>
     * @param position The current playback position, in milliseconds.
     * @param adBreaks The {@code AdBreak}s associated with the currently playing content.
     * @return {@code true}.
     */
    @Override
    public boolean canStop(long position, List<AdBreak> adBreaks) {
        // The switch has only a default branch, so the answer is the same for every mode. It still
        // dereferences mPlaybackMode, though.
        switch (mPlaybackMode) {
            default:
            return true;
        }
    }

    /**
     * Determines whether playback can be paused.
     * <p>
     * Default Policy: pausing is disallowed in {@code LIVE} mode and allowed in every other mode.
     * <p>
     * @param position The current playback position, in milliseconds.
     * @param adBreaks The {@code AdBreak}s associated with the currently playing content.
     * @return {@code true} if the playback can be paused and {@code false} if not.
     */
    @Override
    public boolean canPause(long position, List<AdBreak> adBreaks) {
        switch (mPlaybackMode) {
            case LIVE:
            return false;            // pausing blocked in LIVE mode
            default:
            return true;             // pausing allowed otherwise
        }
    }

    /**
     * Determines whether playback can be skipped.
     * <p>
     * Default Policy: skipping is blocked in {@code LIVE} mode and allowed in every other mode.
     * <p>
     * @param position The current playback position, in milliseconds.
     * @param adBreaks The {@code AdBreak}s associated with the currently playing content.
     * @param timeMs   The 'target' playback position (the point in the content media to skip to), in milliseconds.
     * @return {@code -1} in {@code LIVE} mode to block the skip, otherwise {@code 0} to allow it.
     */
    @Override
    public int canSkip(long position, List<AdBreak> adBreaks, long timeMs) {
        // 0 allows the skip and -1 blocks it. No other values are returned here.
        switch (mPlaybackMode) {
            case LIVE:
            return -1;            // skip blocked in LIVE mode
            default:
            return 0;             // skip allowed otherwise
        }
    }

    /**
     * Determines to where a seek or scroll operation can take place.
     * <p>
     * A return value of {@code position} disallows seeking and a return value of {@code targetTime}
     * allows it.
     * <p>
     * Default Policy: in {@code LIVE} mode the seek goes to {@code targetTime}; in every other mode it
     * stays at {@code position}.
     * <p>
     * @param position The current playback position, in milliseconds.
     * @param adBreaks The {@code AdBreak}s associated with the currently playing content.
     * @param targetTime   The 'target' playback position (the point in the content media to seek/scroll to), in milliseconds.
     * @return the seek target position
     */
    @Override
    public long willSeekTo(long position, List<AdBreak> adBreaks, long targetTime) {
        // This is the reverse of canPause and canSkip: seeking is allowed only in LIVE mode. In
        // any other mode, returning the current position keeps playback where it is.
        switch (mPlaybackMode) {
            case LIVE:
            return targetTime;      // seek allowed in LIVE mode
            default:
            return position;     // seek blocked otherwise
        }
    }

    /**
     * Determines whether the volume level can be changed.
     * <p>
     * Default Policy: volume changes are always allowed.
     * <p>
     * @param muted the volume muted if {@code true}, otherwise {@code false} for not muted
     * @param position The current playback position, in milliseconds.
     * @param adBreaks The {@code AdBreak}s associated with the currently playing content.
     * @return {@code true}.
     */
    @Override
    public boolean canChangeVolume(boolean muted, long position, List<AdBreak> adBreaks) {

        switch (mPlaybackMode) {
            default:
            return true;
        }
    }

    /**
     * Determines whether scalable content can be resized to fill the current viewport.
     * <p>
     * Default Policy: resizing is always allowed.
     * <p>
     * @param constrainProportions constrain the proportions if {@code true} else {@code false}
     * @param position The current playback position, in milliseconds.
     * @param adBreaks The {@code AdBreak}s associated with the currently playing content.
     * @return {@code true}.
     */
    @Override
    public boolean canResize(boolean constrainProportions , long position, List<AdBreak> adBreaks) {
        switch (mPlaybackMode) {
            default:
            return true;
        }
    }

    /**
     * Determines whether scalable content can be resized to native defaults.
     * <p>
     * Default Policy: resizing is always allowed.
     *
     * @param constrainProportions constrain the proportions if {@code true} else {@code false}
     * @param position The current playback position, in milliseconds.
     * @param adBreaks The {@code AdBreak}s associated with the currently playing content.
     * @return {@code true}.
     */
    @Override
    public boolean canResizeCreative(boolean constrainProportions, long position, List<AdBreak> adBreaks) {
        switch (mPlaybackMode) {
            default:
            return true;
        }
    }

    /**
     * Determines whether a click-through can take place.
     * <p>
     * Default Policy: click-throughs are always allowed.
     * <p>
     * @param content   A {@code String} containing the URI of the click-through
     * @param position The current playback position, in milliseconds.
     * @param adBreaks The {@code AdBreak}s associated with the currently playing content.
     * @return {@code true}.
     */
    @Override
    public boolean canClickThrough(String content, long position, List<AdBreak> adBreaks) {
        switch (mPlaybackMode) {
            default:
            return true;
        }
    }

    /**
     * Sets the playback mode for the handler.
     *
     * @param playbackMode The playback mode.
     */
    @Override
    public void setPlaybackMode(Session.PlaybackMode playbackMode) {
        // This can be called again after construction to change the policy for later decisions.
        mPlaybackMode = playbackMode;
    }

    /**
     * No action is needed after a skip.
     */
    @Override
    public void didSkip(long skippedPosition, long currentPosition, List<AdBreak> adBreaks) { }

    /**
     * No action is needed after a seek.
     */
    @Override
    public void didSeek(long seekedPosition, long currentPosition, List<AdBreak> adBreaks) { }
}

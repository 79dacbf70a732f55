package com.alletec.doris;

import androidx.media3.common.ForwardingPlayer;


/**
 * The {@link ExoDoris}'s ExoPlayer as a plain {@link androidx.media3.common.Player} for player
 * views, with its track selector at hand for their track menus. Seeks go through the ExoDoris so
 * that its ad and seek-range rules apply.
 */
public final class ExoDorisForwardPlayer extends ForwardingPlayer {
    private final ExoDoris exoDoris;

    public ExoDorisForwardPlayer(ExoDoris exoDoris) {
        super(exoDoris.getExoPlayer());
        this.exoDoris = exoDoris;
    }

    public ExoDorisTrackSelector getTrackSelector() {
        return exoDoris.getTrackSelector();
    }

    @Override
    public void seekTo(long positionMs) {
        exoDoris.seekTo(positionMs);
    }

    @Override
    public void seekTo(int mediaItemIndex, long positionMs) {
        if (mediaItemIndex == getCurrentMediaItemIndex()) {
            exoDoris.seekTo(positionMs);
        } else {
            super.seekTo(mediaItemIndex, positionMs);
        }
    }

    @Override
    public void seekForward() {
        exoDoris.seekForward();
    }

    @Override
    public void seekBack() {
        exoDoris.seekBack();
    }
}

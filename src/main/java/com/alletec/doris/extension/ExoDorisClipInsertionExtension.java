/*
 * Plays a separate clip in a second ExoDoris drawing to its own SurfaceView, while the main player
 * waits paused. Play, pause and seek go to the clip player while one exists and to the main
 * ExoDoris otherwise, and every one reports the call as handled. switchToClip starts a clip and
 * switchToContent tears it down, restoring the main surface and resuming the main player.
 */
package com.alletec.doris.extension;

import android.view.SurfaceView;
import android.view.View;

import androidx.media3.common.MediaItem;

import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.ExoDoris;
import com.alletec.doris.ExoDorisBuilder;
import com.alletec.doris.entity.Source;
import com.alletec.doris.entity.SourceBuilder;
import com.alletec.doris.service.ServiceContainer;

public class ExoDorisClipInsertionExtension extends BaseExtension {
    private final ClipInsertionPlayer clipInsertionPlayer;

    public ExoDorisClipInsertionExtension(ExoDoris exoDoris, ServiceContainer serviceContainer, SurfaceView clipSurfaceView) {
        super(exoDoris, serviceContainer);
        // The clip player is only built on the first load, so this wrapper starts inactive.
        clipInsertionPlayer = new ClipInsertionPlayer(clipSurfaceView);
    }

    @Override
    public boolean onPlay() {
        if (clipInsertionPlayer.isActive()) {
            clipInsertionPlayer.play();
        } else {
            getExoDoris().play(false);
        }
        // Returns true on both branches, so the call is always reported as handled.
        return true;
    }

    @Override
    public boolean onPause() {
        if (clipInsertionPlayer.isActive()) {
            clipInsertionPlayer.pause();
        } else {
            getExoDoris().pause(false);
        }
        return true;
    }

    @Override
    public boolean onSeekTo(long positionMs) {
        if (clipInsertionPlayer.isActive()) {
            clipInsertionPlayer.seekTo(positionMs);
        } else {
            getExoDoris().seekTo(false, positionMs);
        }
        return true;
    }

    @Override
    public void onRelease() {
        // Only the clip player is released here; the main player is left untouched.
        clipInsertionPlayer.release();
    }

    public void switchToClip(String url) {
        // The main player is paused before loading, so with a null url and no active clip nothing
        // plays until switchToContent or another call; with a clip already active, a null url
        // keeps and resumes that clip.
        getExoPlayer().pause();

        clipInsertionPlayer.load(url);
        clipInsertionPlayer.play();
    }

    public void switchToContent() {
        // Without an active clip the main surface and player are left as they are.
        if (!clipInsertionPlayer.isActive()) {
            return;
        }

        clipInsertionPlayer.release();

        if (getSurfaceView() != null) {
            getSurfaceView().setVisibility(View.VISIBLE);
        }
        getExoPlayer().play();
    }

    /**
     * Wraps the secondary ExoDoris; a non-null clipPlayer is the only marker of being active, and
     * release sets it back to null.
     */
    private class ClipInsertionPlayer implements DorisPlayerOutput {
        private final SurfaceView clipSurfaceView;
        private ExoDoris clipPlayer;

        public ClipInsertionPlayer(SurfaceView clipSurfaceView) {
            this.clipSurfaceView = clipSurfaceView;
        }

        public void load(String url) {
            if (url == null) {
                return;
            }
            if (clipPlayer != null) {
                // A clip already loaded is released first, so only one clip player exists at a
                // time.
                clipPlayer.release();
            }

            MediaItem.Builder mediaItemBuilder = new MediaItem.Builder().setUri(url);
            Source source = new SourceBuilder()
                    .setMediaItemBuilder(mediaItemBuilder)
                    .setShouldPlayWhenReady(false)
                    .build();

            clipPlayer = new ExoDorisBuilder(getContext())
                    .setSurfaceView(clipSurfaceView)
                    .build();
            // Registers this wrapper as the clip player's output.
            clipPlayer.setOutput(this);

            clipPlayer.load(source);
        }

        public boolean isActive() {
            return clipPlayer != null;
        }

        public void play() {
            if (clipPlayer == null) {
                return;
            }
            if (clipSurfaceView != null) {
                clipSurfaceView.setVisibility(View.VISIBLE);
            }
            if (getSurfaceView() != null) {
                // The main surface is hidden while the clip plays and is made visible again only
                // by switchToContent.
                getSurfaceView().setVisibility(View.GONE);
            }
            clipPlayer.play();
        }

        public void pause() {
            if (clipPlayer != null) {
                clipPlayer.pause();
            }
        }

        public void seekTo(long positionMs) {
            if (clipPlayer != null) {
                clipPlayer.seekTo(positionMs);
            }
        }

        public void release() {
            if (clipPlayer == null) {
                return;
            }
            if (clipSurfaceView != null) {
                // Only the clip surface is hidden here; restoring the main surface is left to
                // switchToContent.
                clipSurfaceView.setVisibility(View.GONE);
            }
            clipPlayer.release();
            clipPlayer = null;
        }
    }
}

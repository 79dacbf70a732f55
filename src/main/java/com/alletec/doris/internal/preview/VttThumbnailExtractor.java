/*
 * start loads the playlist on the HandlerThread this class owns, and a multivariant playlist is
 * followed to its first media playlist. The first media playlist creates the VttThumbnailLoader on
 * the same looper, so both load on one thread, and each live refresh is handed to that loader.
 * getImage asks the loader from any thread and returns null until the loader exists. close marks
 * the extractor closed and posts the release and thread shutdown behind any queued work.
 */
package com.alletec.doris.internal.preview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.util.Log;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParser;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.ParsingLoadable;

import java.util.List;

/**
 * Seek previews from an HLS thumbnails track: a media playlist whose segments are thumbnails VTT
 * files. The playlist is loaded (and, while live, refreshed) on a thread of its own; the
 * {@link VttThumbnailLoader} then loads the VTT files and sprite images it needs.
 */
public final class VttThumbnailExtractor implements SeekPreviewProvider {
    private static final String TAG = "VttThumbnailExtractor";

    private final DataSource.Factory dataSourceFactory;
    private final HandlerThread thread = new HandlerThread(TAG);
    private Handler handler;
    @Nullable
    private volatile VttThumbnailLoader loader;
    private volatile boolean closed;

    public VttThumbnailExtractor(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    /**
     * Starts loading the first of the given thumbnails tracks.
     */
    public void start(List<Uri> trackUris) {
        // An empty list starts no thread and leaves handler null, which close then checks.
        if (trackUris.isEmpty()) return;
        thread.start();
        handler = new Handler(thread.getLooper());
        Uri uri = trackUris.get(0);
        handler.post(() -> loadPlaylist(uri));
    }

    private void loadPlaylist(Uri uri) {
        if (closed) return;
        try {
            HlsPlaylist playlist = ParsingLoadable.load(dataSourceFactory.createDataSource(), new HlsPlaylistParser(), uri, C.DATA_TYPE_MANIFEST);
            if (playlist instanceof HlsMultivariantPlaylist) {
                HlsMultivariantPlaylist multivariant = (HlsMultivariantPlaylist) playlist;
                // Loaded at once on this thread; its refresh is then posted with the media
                // playlist URI, so later refreshes skip the multivariant playlist.
                if (!multivariant.mediaPlaylistUrls.isEmpty()) loadPlaylist(multivariant.mediaPlaylistUrls.get(0));
                return;
            }
            HlsMediaPlaylist mediaPlaylist = (HlsMediaPlaylist) playlist;
            VttThumbnailLoader current = loader;
            if (current == null) {
                loader = new VttThumbnailLoader(mediaPlaylist, thread.getLooper(), dataSourceFactory, new DefaultLoadErrorHandlingPolicy());
            } else {
                current.onPlaylistRefreshed(mediaPlaylist);
            }
            if (!mediaPlaylist.hasEndTag && !closed) {
                // Live playlists (no end tag) are reloaded after the target duration, with a
                // minimum of 1 s: 6,000,000 µs gives 6,000 ms, and 500,000 µs gives 1,000 ms.
                handler.postDelayed(() -> loadPlaylist(uri), Math.max(1000, mediaPlaylist.targetDurationUs / 1000));
            }
        } catch (Exception e) {
            // A failed load posts no refresh, so loading stops there.
            Log.w(TAG, "Thumbnails playlist not loaded: " + uri, e);
        }
    }

    @Nullable
    @Override
    public Bitmap getImage(long positionMs) {
        VttThumbnailLoader current = loader;
        return current == null ? null : current.getImage(positionMs);
    }

    @Override
    public void close() {
        closed = true;
        if (handler == null) return;
        // Posted rather than run here, so the release happens on the loader's thread after any
        // load already queued.
        handler.post(() -> {
            VttThumbnailLoader current = loader;
            if (current != null) current.release();
            thread.quitSafely();
        });
    }
}

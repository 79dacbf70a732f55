/*
 * Watches an HLS playlist tracker. On each playlist change it collects the key ids from the
 * protection schemes of every media playlist the tracker holds a valid snapshot of, then sets them
 * as the X-DRM-INFO key request property on the DRM callback. setup must run first: until both the
 * tracker and the callback are set, changes are ignored. The header is written only when at least
 * one id is found, so otherwise it keeps its previous value.
 */
package com.alletec.doris.source;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.common.DrmInitData;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.extractor.mp4.KidExtractor;

import com.telrorix.shield.drm.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The HLS counterpart of {@link DrmDashManifestParser}: when the playlists change, it reads the key
 * ids of the media playlists' keys (their PSSH data) and puts them in the license callback's
 * X-DRM-INFO header.
 *
 * @param <T> unused; kept for the callers' declarations
 */
public final class KidHlsEventListener<T> implements HlsPlaylistTracker.PlaylistEventListener {
    @Nullable
    private HlsPlaylistTracker playlistTracker;
    @Nullable
    private HttpMediaDrmCallback drmCallback;

    public void setup(HlsPlaylistTracker playlistTracker, HttpMediaDrmCallback drmCallback) {
        this.playlistTracker = playlistTracker;
        this.drmCallback = drmCallback;
    }

    @Override
    public void onPlaylistChanged() {
        HlsPlaylistTracker tracker = playlistTracker;
        HttpMediaDrmCallback callback = drmCallback;
        if (tracker == null || callback == null) return;
        HlsMultivariantPlaylist multivariant = tracker.getMultivariantPlaylist();
        if (multivariant == null) return;
        List<String> kIds = new ArrayList<>();
        UUID scheme = null;
        for (Uri url : multivariant.mediaPlaylistUrls) {
            // Only playlists with a valid snapshot are read. The false argument fetches the
            // snapshot without marking it as the one being played.
            HlsMediaPlaylist playlist = tracker.isSnapshotValid(url) ? tracker.getPlaylistSnapshot(url, false) : null;
            DrmInitData drmInitData = playlist == null ? null : playlist.protectionSchemes;
            for (int i = 0; drmInitData != null && i < drmInitData.schemeDataCount; i++) {
                DrmInitData.SchemeData schemeData = drmInitData.get(i);
                String[] ids = schemeData.data == null ? null : KidExtractor.extractKidList(schemeData.data);
                if (ids == null) continue;
                // The scheme kept is the one from the last scheme data that yielded ids. With
                // mixed schemes, the header names only that one system.
                scheme = schemeData.uuid;
                for (String id : ids) {
                    // Each id is kept once, in first-seen order. For example, playlists with ids
                    // [A, B] and [B, C] give [A, B, C].
                    if (!kIds.contains(id)) kIds.add(id);
                }
            }
        }
        if (!kIds.isEmpty()) {
            callback.setKeyRequestProperty("X-DRM-INFO", Utils.createXDrmInfoHeader(Utils.getSystem(scheme), kIds));
        }
    }

    @Override
    public boolean onPlaylistError(Uri url, LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo, boolean forceRetry) {
        // Load errors leave the header as the last successful change set it.
        return false;
    }
}

/*
 * Collects the values of a ChromecastMediaItem one chained setter at a time and hands them all to
 * its constructor in build. Each setter stores its value and returns this, so calls chain in any
 * order. A field never set keeps its Java default: null for strings, lists, arrays and metadata, 0
 * for numbers, false for autoPlay. build can run many times, each giving a new item from the
 * current fields, and lists and arrays are passed on by reference, so such items share them.
 */
package com.drabelix.androidcore.chromecast;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;

import java.util.List;

/**
 * Builder class of {@link ChromecastMediaItem}
 */
public class ChromecastMediaItemBuilder {

    private long duration;
    private boolean autoPlay;
    private int startPoint;
    private String title;
    private String urlMedia;
    private String urlThumbnail;
    private String contentType;
    private int streamType;
    private MediaMetadata mediaMetadata;
    private List<MediaTrack> subtitleList;
    private long[] activeTrackIds;

    /**
     * Argument order must match the ChromecastMediaItem constructor; swapping two String arguments
     * such as urlMedia and urlThumbnail would still compile but mix up the values.
     */
    public ChromecastMediaItem build() {
        return new ChromecastMediaItem(
                urlMedia,
                urlThumbnail,
                title,
                startPoint,
                duration,
                autoPlay,
                contentType,
                streamType,
                mediaMetadata,
                subtitleList,
                activeTrackIds);
    }

    /**
     * Stored by reference; every item built afterwards holds this same array.
     */
    public ChromecastMediaItemBuilder setActiveTrackIds(long[] activeTrackIds) {
        this.activeTrackIds = activeTrackIds;
        return this;
    }

    /**
     * should play the video when it is loaded
     */
    public ChromecastMediaItemBuilder setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public ChromecastMediaItemBuilder setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    /**
     * Duration of the stream
     */
    public ChromecastMediaItemBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * list of subtitles object.
     */
    public ChromecastMediaItemBuilder setListOfSubtitles(List<MediaTrack> subtitleList) {
        // Stored by reference, so items built from this builder share one list with the caller.
        this.subtitleList = subtitleList;
        return this;
    }

    public ChromecastMediaItemBuilder setMediaMetadata(MediaMetadata mediaMetadata) {
        this.mediaMetadata = mediaMetadata;
        return this;
    }

    /**
     * Start point of the playback.
     */
    public ChromecastMediaItemBuilder setStartPoint(int startPoint) {
        this.startPoint = startPoint;
        return this;
    }

    public ChromecastMediaItemBuilder setStreamType(int streamType) {
        this.streamType = streamType;
        return this;
    }

    public ChromecastMediaItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * url of the stream.
     */
    public ChromecastMediaItemBuilder setUrlMedia(String urlMedia) {
        this.urlMedia = urlMedia;
        return this;
    }

    /**
     * url of the thumbnail image.
     */
    public ChromecastMediaItemBuilder setUrlThumbnail(String urlThumbnail) {
        this.urlThumbnail = urlThumbnail;
        return this;
    }
}

/*
 * Holds the description of one item to cast and turns it into the two Cast SDK objects that a load
 * request needs. buildMediaInfo packs the url, stream type, content type, metadata, duration and
 * tracks into a MediaInfo. buildMediaLoadOptions packs autoplay and the start position into a
 * MediaLoadOptions. Values come in through the constructor, normally from
 * ChromecastMediaItemBuilder, and some can be changed later by setters. Each build call reads the
 * fields at that moment, so a setter affects only later builds.
 */
package com.drabelix.androidcore.chromecast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;

import java.util.List;

/**
 * Media item to be cast
 */
public class ChromecastMediaItem {

    private long duration;
    /**
     * The false default never shows, since the only constructor always assigns this field.
     */
    private boolean autoPlay = false;
    /**
     * Passed to MediaLoadOptions as the play position, widened from int to long there.
     */
    private int startPoint;
    private String title;
    private String urlMedia;
    private String urlThumbnail;
    private String contentType;
    private int streamType;
    private MediaMetadata mediaMetadata;
    /**
     * Stored as the reference given and not copied, so later changes to the caller's list show up
     * in the next buildMediaInfo.
     */
    private List<MediaTrack> subtitleList;
    private long[] activeTrackIds;

    /**
     * Parameter order differs from field order, for example listOfSubtitles lands in subtitleList;
     * callers must match this order exactly, as ChromecastMediaItemBuilder.build does.
     */
    public ChromecastMediaItem(String urlMedia, String urlThumbnail, String title, int startPoint, long duration, boolean autoPlay, String contentType, int streamType, MediaMetadata mediaMetadata, List<MediaTrack> listOfSubtitles, long[] activeTrackIds) {
        this.urlMedia = urlMedia;
        this.urlThumbnail = urlThumbnail;
        this.title = title;
        this.startPoint = startPoint;
        this.duration = duration;
        this.autoPlay = autoPlay;
        this.contentType = contentType;
        this.streamType = streamType;
        this.mediaMetadata = mediaMetadata;
        this.subtitleList = listOfSubtitles;
        this.activeTrackIds = activeTrackIds;
    }

    /**
     * Private, so the subtitle tracks reach callers only inside the MediaInfo from buildMediaInfo.
     */
    private List<MediaTrack> getSubtitleList() {
        return subtitleList;
    }

    /**
     * Reads every value through the getters, so the MediaInfo reflects any setter call made before
     * this one.
     */
    public MediaInfo buildMediaInfo() { // build the media to cast
        return new MediaInfo.Builder(getUrlMedia())
                .setStreamType(getStreamType())
                .setContentType(getContentType())
                .setMetadata(getMediaMetadata())
                .setStreamDuration(getDuration())
                .setMediaTracks(getSubtitleList())
                .build();
    }

    /**
     * A new builder each time, so every call returns an independent options object.
     */
    public MediaLoadOptions buildMediaLoadOptions() {
        MediaLoadOptions.Builder mLoadOptions = new MediaLoadOptions.Builder();
        mLoadOptions.setAutoplay(isAutoPlay());
        mLoadOptions.setPlayPosition(getStartPoint());
        return mLoadOptions.build();
    }

    public long[] getActiveTrackIds() {
        return activeTrackIds;
    }

    public String getContentType() {
        return contentType;
    }

    public long getDuration() {
        return duration;
    }

    public MediaMetadata getMediaMetadata() {
        return mediaMetadata;
    }

    public int getStartPoint() {
        return startPoint;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlMedia() {
        return urlMedia;
    }

    public String getUrlThumbnail() {
        return urlThumbnail;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setActiveTrackIds(long[] activeTrackIds) {
        this.activeTrackIds = activeTrackIds;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Takes an int that is widened into the long field, so values are limited to the int range
     * here, unlike the builder's long setter.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStartPoint(int startPoint) {
        this.startPoint = startPoint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlMedia(String urlMedia) {
        this.urlMedia = urlMedia;
    }

    public void setUrlThumbnail(String urlThumbnail) {
        this.urlThumbnail = urlThumbnail;
    }
}

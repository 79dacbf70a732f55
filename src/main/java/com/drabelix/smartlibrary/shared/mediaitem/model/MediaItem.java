/*
 * Serializable row entry holding a media item's id, text fields, image and stream addresses and a
 * playback progress value. It implements the empty RowItem marker so it can sit in row lists, and
 * derives the seekbar's visibility from the progress.
 */
package com.drabelix.smartlibrary.shared.mediaitem.model;

import android.view.View;

import com.drabelix.smartlibrary.shared.rowitem.model.RowItem;

import java.io.Serializable;

public class MediaItem implements RowItem, Serializable {

    private String id;

    private String title;

    private String subtitle;

    private String imageUrl;

    private String extraInfo;

    private String streamUrl;

    /**
     * Read by getSeekbarVisibility, where zero or a negative value counts as no progress.
     */
    private int seekbarProgress;

    public MediaItem() {
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getSeekbarProgress() {
        return seekbarProgress;
    }

    /**
     * Any progress above zero shows the bar; otherwise INVISIBLE is returned, so the bar keeps its
     * layout space while hidden.
     */
    public int getSeekbarVisibility() {
        return seekbarProgress > 0 ? View.VISIBLE : View.INVISIBLE;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSeekbarProgress(int seekbarProgress) {
        this.seekbarProgress = seekbarProgress;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

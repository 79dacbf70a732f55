package com.drabelix.smartlibrary.detailtab.model;

import android.view.View;

/**
 * One entry of the detail grid (e.g. an episode): image, title, duration, description and whether
 * its play button shows.
 */
public class GridMediaItemModel {

    private final String imageUrl;

    private final String title;

    private final String duration;

    private final String description;

    private final boolean playable;

    /**
     * duration arrives as a display string; nothing here formats it.
     */
    public GridMediaItemModel(String imageUrl, String title, String duration, String description, boolean playable) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.duration = duration;
        this.description = description;
        this.playable = playable;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * A View visibility constant: VISIBLE for a playable item, else GONE.
     */
    public int getPlayButtonVisibility() {
        // GONE rather than INVISIBLE, so a non-playable item's button takes no layout space.
        return playable ? View.VISIBLE : View.GONE;
    }

    public String getTitle() {
        return title;
    }
}

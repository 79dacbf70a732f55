/*
 * Holds one episode's title, description, thumbnail, duration and number, and turns the number and
 * duration into localized text through the app's string resources. Every instance gets the same
 * fixed stream URL.
 */
package com.drabelix.hidive.detail.model;

import android.content.Context;

import com.drabelix.hidive.R;

import java.io.Serializable;

class Episode implements Serializable {
    private String title;
    private String description;
    private String thumbUrl;
    private int duration;
    private int episodeNumber;
    private String streamUrl;

    public Episode(String title, String description, String thumbUrl, int duration, int episodeNumber) {
        this.title = title;
        this.description = description;
        this.thumbUrl = thumbUrl;
        this.duration = duration;
        this.episodeNumber = episodeNumber;
        // Set from a constant, not from any constructor argument.
        streamUrl = "http://stream.example/Content/HLS/Live/Channel(ESPN)/index.m3u8";
    }

    /**
     * Prints a whole float without a decimal part and any other float in its default form: 3.0f
     * truncates to 3L, compares equal and gives "3"; 2.5f truncates to 2, differs and gives "2.5".
     */
    public static String fmt(float d) {
        long i = (long) d;
        return d == i ? String.format("%d", (Object[]) new Long[]{i}) : String.format("%s", (Object[]) new Float[]{Float.valueOf(d)});
    }

    public String getDescription() {
        return this.description;
    }

    public String getDurationString(Context context) {
        return context.getString(R.string.minutes, new Object[]{Integer.valueOf(this.duration)});
    }

    public String getNumberTitle(Context context) {
        // An int episode number cast to float is always whole, so fmt always takes its integer
        // branch here.
        return context.getString(R.string.number_title, new Object[]{fmt((float) this.episodeNumber), this.title});
    }

    public String getStreamUrl() {
        return this.streamUrl;
    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    public String getTitle() {
        return this.title;
    }

}

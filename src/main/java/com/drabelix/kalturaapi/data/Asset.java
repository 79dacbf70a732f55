/*
 * Holds a watch-progress record: a SearchItem plus int watched date, position and duration. No
 * field is annotated, so the JSON keys must match the exact field names.
 */
package com.drabelix.kalturaapi.data;

public class Asset {

    private int watched_date;
    private int position;
    private int duration;

    private SearchItem asset;

    public int getWatched_date() {
        return watched_date;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public SearchItem getAsset() {
        return asset;
    }
}

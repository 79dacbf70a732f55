/*
 * Gson target for a playback-progress record nested in a Title; it is read-only, since no setters
 * exist and Gson fills the private fields by reflection.
 */
package com.drabelix.sentaiapi.data.title;

import com.google.gson.annotations.SerializedName;

public class ContinueWatching {

    @SerializedName("CurrentTime")
    private int currentTime;

    @SerializedName("EpisodeId")
    private String episodeId;

    @SerializedName("Id")
    private String id;

    @SerializedName("Status")
    private String status;

    public int getCurrentTime() {
        return currentTime;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}

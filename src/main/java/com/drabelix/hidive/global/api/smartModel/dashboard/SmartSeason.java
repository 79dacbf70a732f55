/*
 * Holds one season's number and its episodes, starting with an empty SmartEpisodes, and builds a
 * localised title from the season number.
 */
package com.drabelix.hidive.global.api.smartModel.dashboard;

import android.content.Context;

import com.drabelix.hidive.R;

import java.io.Serializable;

public class SmartSeason implements Serializable {

    private SmartEpisodes episodes;
    private int seasonNumber;

    public SmartSeason(int seasonNumber) {
        this.seasonNumber = seasonNumber;
        this.episodes = new SmartEpisodes();

    }

    public void addEpisode(EpisodeSmartMediaItem episode) {
        episodes.add(episode);
    }

    public SmartEpisodes getEpisodes() {
        return episodes;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    /**
     * Formats the season string resource, passing the season number as its argument.
     */
    public String getTitle(Context ctx) {
        return ctx.getString(R.string.season, seasonNumber);
    }

    /**
     * Matches names exactly and case-sensitively. Every episode must have a non-null name, because
     * equals is called on it.
     */
    public boolean hasEpisodeWithName(String name) {
        for (EpisodeSmartMediaItem episode : episodes.getList()) {
            if (episode.getEpisodeName().equals(name)) {
                return true;
            }
        }
        return false;
    }

}

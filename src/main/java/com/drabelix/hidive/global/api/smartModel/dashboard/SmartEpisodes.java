/*
 * A Serializable wrapper around one season's episode list, offering index access and lookup by
 * episode number.
 */
package com.drabelix.hidive.global.api.smartModel.dashboard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmartEpisodes implements Serializable {

    private List<EpisodeSmartMediaItem> episodes = new ArrayList<>();

    public SmartEpisodes() {
    }

    /**
     * Keeps the given list itself, so later calls to add also change the caller's list.
     */
    public SmartEpisodes(List<EpisodeSmartMediaItem> episodes) {
        this.episodes = episodes;
    }

    public void add(EpisodeSmartMediaItem episode) {
        this.episodes.add(episode);
    }

    public EpisodeSmartMediaItem get(int index) {
        return this.episodes.get(index);
    }

    /**
     * Scans the list in order and returns the first episode whose number exactly equals the
     * argument, or null if none does. For example, 2.0 matches an episode numbered 2. Every
     * element must be non-null.
     */
    public EpisodeSmartMediaItem getByNumber(float episodeNumber)  {
        for (EpisodeSmartMediaItem episode : this.episodes) {
            if (episode.getEpisodeNumber() == episodeNumber) {
                return episode;
            }
        }
        return null;
    }

    public List<EpisodeSmartMediaItem> getList() {
        return this.episodes;
    }

    public int size() {
        return this.episodes.size();
    }
}

/*
 * Groups episode items into seasons kept in ascending season-number order and counts the episodes
 * added. addEpisodes casts each item to EpisodeSmartMediaItem, finds or creates the season for its
 * number, and hands the episode to that season. The count is reset only by clear. add appends a
 * season without sorting or counting, so the order holds only for seasons created from episodes.
 */
package com.drabelix.hidive.global.api.smartModel.dashboard;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SmartSeasons implements Serializable {

    /**
     * Counts episodes passed through addEpisode; seasons appended with add do not change it.
     */
    private int episodeNumber;
    private List<SmartSeason> seasons = new ArrayList<>();

    private void addEpisode(EpisodeSmartMediaItem episode) {
        if(getByNumber(episode.getSeasonNumber()) == null){
            seasons.add(new SmartSeason(episode.getSeasonNumber()));
            // Sorting right after each new season keeps the list ordered: adding season 3 to [1,
            // 4] gives [1, 4, 3], then [1, 3, 4].
            sort();
        }
        // Looked up again because the season may have just been created; if two seasons share a
        // number, the first in the list receives the episode.
        getByNumber(episode.getSeasonNumber()).addEpisode(episode);
        episodeNumber++;
    }

    private void sort() {
        Collections.sort(seasons, new Comparator<SmartSeason>() {
            @Override
            public int compare(final SmartSeason object1, final SmartSeason object2) {
                return Integer.valueOf(object1.getSeasonNumber()).compareTo(Integer.valueOf(object2.getSeasonNumber()));
            }
        });
    }

    public void add(SmartSeason season) {
        seasons.add(season);
    }

    public void addEpisodes(List<SmartMediaItem> episodes) {
        for (SmartMediaItem episode : episodes) {
            // A ClassCastException is thrown for any item that is not an EpisodeSmartMediaItem,
            // and the items before it stay added.
            addEpisode((EpisodeSmartMediaItem) episode);
        }
    }

    public void clear() {
        seasons.clear();
        episodeNumber = 0;
    }

    public SmartSeason get(int index) {
        if (seasons.isEmpty()) {
            return null;
        }
        // Returns null only for an empty list; any other out-of-range index throws from
        // ArrayList.get.
        return seasons.get(index);
    }

    public SmartSeason getByNumber(int seasonNumber) {
        for (SmartSeason season : seasons) {
            if (season.getSeasonNumber() == seasonNumber) {
                return season;
            }
        }
        return null;
    }

    public List<SmartSeason> getSeasons() {
        // Returns the list itself, so changes made by callers alter this object's seasons.
        return seasons;
    }

    public List<String> getSeasonsTitles(Context context) {
        List<String> seasonsTitles = new ArrayList<>();
        for (SmartSeason season : seasons) {
            seasonsTitles.add(season.getTitle(context));
        }
        return seasonsTitles;
    }

    public boolean hasSeasons() {
        return size() > 0;
    }

    public boolean isEmpty() {
        return seasons.isEmpty();
    }

    public int numberOfEpisodes() {
        return episodeNumber;
    }

    public int size() {
        return seasons.size();
    }

}

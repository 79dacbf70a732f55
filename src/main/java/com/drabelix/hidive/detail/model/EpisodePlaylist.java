/*
 * Keeps playable episodes, each pairing a number with its video model, media item and main URL, in
 * an ArrayList in insertion order, and can reorder them by ascending episode number. Entries are
 * created only through add and read by index or through the list itself.
 */
package com.drabelix.hidive.detail.model;

import com.drabelix.hidive.global.api.smartModel.dashboard.EpisodeSmartMediaItem;
import com.drabelix.hidive.videoplayer.model.VideoSmartModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EpisodePlaylist {

    /**
     * Orders by episode number: for 3 against 5 it returns -2, so 3 sorts first; equal numbers
     * return 0.
     */
    class ChromecastMediaItemComparator implements Comparator<Episode> {
        public int compare(Episode chromecastMediaItem, Episode chromecastMediaItem2) {
            return chromecastMediaItem.getEpisodeNumber() - chromecastMediaItem2.getEpisodeNumber();
        }
    }

    /**
     * A non-static inner class that, within this file, shadows the package-level Episode, so the
     * comparator and the list use this type.
     */
    public class Episode {
        private EpisodeSmartMediaItem episodeSmartMediaItem;
        private int episodeNumber;
        private String mainUrl;
        private VideoSmartModel videoSmartModel;

        public Episode(int episodeNumber, VideoSmartModel videoSmartModel, EpisodeSmartMediaItem episodeSmartMediaItem, String mainUrl) {
            this.episodeNumber = episodeNumber;
            this.videoSmartModel = videoSmartModel;
            this.episodeSmartMediaItem = episodeSmartMediaItem;
            this.mainUrl = mainUrl;
        }

        public int getEpisodeNumber() {
            return this.episodeNumber;
        }

        public EpisodeSmartMediaItem getEpisodeSmartMediaItem() {
            return this.episodeSmartMediaItem;
        }

        public String getMainUrl() {
            return this.mainUrl;
        }

        public VideoSmartModel getVideoSmartModel() {
            return this.videoSmartModel;
        }

    }

    private List<Episode> episodeList = new ArrayList<>();

    public void add(int episodeNumber, VideoSmartModel videoSmartModel, EpisodeSmartMediaItem episodeSmartMediaItem, String mainUrl) {
        episodeList.add(new Episode(episodeNumber, videoSmartModel, episodeSmartMediaItem, mainUrl));
    }

    public Episode get(int index) {
        return episodeList.get(index);
    }

    /**
     * Returns the live list, so changes made through it alter the playlist and what get returns.
     */
    public List<Episode> getEpisodeList() {
        return episodeList;
    }

    public void sortByEpisodeNumber() {
        // Collections.sort is stable, so episodes sharing a number keep the order they were added
        // in.
        Collections.sort(episodeList, new ChromecastMediaItemComparator());
    }

}

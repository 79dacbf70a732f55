/*
 * Holds one episode's data for dashboard lists: show and episode names, season and episode
 * numbers, duration, playback progress and stream URL. SmartMediaItem reads the duration and
 * progress through these getters when the type string is the episodes type. SmartEpisodes and
 * ShowSmartMediaItem find episodes by their episode number.
 */
package com.drabelix.hidive.global.api.smartModel.dashboard;

public class EpisodeSmartMediaItem extends SmartMediaItem {

    private int titleId;
    private int seasonNumber;
    private int durationInSeconds;
    /**
     * Being a float, this can hold fractional numbers. Lookups in SmartEpisodes compare it with
     * exact float equality, so values such as 2 and 2.0f match, but any rounding difference does
     * not.
     */
    private float episodeNumber;
    private int progressInSeconds;
    private String streamUrl;
    private String showName;
    private String episodeName;
    private int watchedDate;

    public int getDurationInSeconds() {
        return durationInSeconds;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public float getEpisodeNumber() {
        return episodeNumber;
    }

    public int getProgressInSeconds() {
        return progressInSeconds;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public String getShowName() {
        return showName;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getWatchedDate() {
        return watchedDate;
    }

    /**
     * Calls made through a SmartMediaItem reference dispatch here, so the value is stored whatever
     * the type string says. The base version would route only show and movie types.
     */
    @Override
    public void setDurationInSeconds(int durationInSeconds) {
        this.durationInSeconds = durationInSeconds;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public void setEpisodeNumber(float episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setProgressInSeconds(int progressInSeconds) {
        this.progressInSeconds = progressInSeconds;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setWatchedDate(int watchedDate) {
        this.watchedDate = watchedDate;
    }
}

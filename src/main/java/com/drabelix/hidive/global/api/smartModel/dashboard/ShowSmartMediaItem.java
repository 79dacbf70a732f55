/*
 * Models a show whose episodes are grouped into SmartSeasons and which tracks a current watching
 * position: season number, episode number, progress, duration and name. Episodes are found by
 * number through the seasons and SmartEpisodes lookups, so the watching numbers must match numbers
 * in the loaded data. When episodes are added or replaced, the stored watching progress is copied
 * onto the matching episode. startWatching resets the position to the first episode of the first
 * season, and getNextEpisode steps forward from the current position.
 */
package com.drabelix.hidive.global.api.smartModel.dashboard;

import java.util.List;

public class ShowSmartMediaItem extends SmartMediaItem {

    private String showName;
    private String infoText;
    private SmartSeasons seasons;

    /**
     * Starts as an empty string rather than null, so the name check in getWatchingEpisode passes
     * until null is set explicitly.
     */
    private String watchingEpisodeName = "";
    private float watchingEpisodeNumber;
    private int watchingSeasonNumber;
    private int watchingEpisodeProgress;
    private int watchingEpisodeDuration;

    /**
     * Returns the smallest episode number in the season. It returns -1 when the season, its
     * episodes or their list is null, or when there is no non-null episode. For example, numbers
     * 3, 1.5 and 2 give 1.5.
     */
    private float getMinEpisodeNumberFromSeason(SmartSeason season) {
        if (season == null) return -1;
        if (season.getEpisodes() == null) return -1;
        if (season.getEpisodes().getList() == null) return -1;
        float retNum = -1;
        for (EpisodeSmartMediaItem episode : season.getEpisodes().getList()) {
            if (episode == null) continue;
            float curr = episode.getEpisodeNumber();
            if (retNum == -1 || curr < retNum) retNum = curr;
        }
        return retNum;
    }

    /**
     * Creates the seasons on first use and appends the given episodes. It then copies the stored
     * watching progress onto the watching episode, so the new episode objects carry the current
     * position.
     */
    public void addEpisodes(List<SmartMediaItem> episodes) {
        if (seasons == null) seasons = new SmartSeasons();
        seasons.addEpisodes(episodes);
        if (this.getWatchingEpisode() != null) {
            // The getWatchingEpisode check guarantees that both the season and the episode exist,
            // so this chained lookup resolves.
            seasons.getByNumber(watchingSeasonNumber).getEpisodes().getByNumber(watchingEpisodeNumber).setProgressInSeconds(watchingEpisodeProgress);
        }
    }

    public String getInfoText() {
        return infoText;
    }

    /**
     * Tries the episode numbered one higher in the same season first. If there is none, it returns
     * the lowest-numbered episode of the next season, or null when that season does not exist. For
     * example, at season 1 episode 12, with no episode 13 and a season 2 starting at 1, it returns
     * season 2 episode 1. A fractional number such as 12.5 looks for 13.5. The current season must
     * exist, because its lookup result is dereferenced.
     */
    public EpisodeSmartMediaItem getNextEpisode() {
        if (seasons == null) return null;
        if (seasons.getByNumber(watchingSeasonNumber).getEpisodes().getByNumber(watchingEpisodeNumber + 1) != null) {
            return seasons.getByNumber(watchingSeasonNumber).getEpisodes().getByNumber(watchingEpisodeNumber + 1);
        } else if (seasons.getByNumber(watchingSeasonNumber + 1) != null) {
            float minNumberNew = getMinEpisodeNumberFromSeason(seasons.getByNumber(watchingSeasonNumber + 1));
            // If the next season has no episodes, minNumberNew is -1, and this lookup returns null
            // unless some episode is numbered -1.
            return seasons.getByNumber(watchingSeasonNumber + 1).getEpisodes().getByNumber(minNumberNew);
        } else {
            return null;
        }
    }

    /**
     * Zero before any episodes are loaded; after that, the count comes from SmartSeasons.
     */
    public int getNumberOfEpisodes() {
        if (seasons == null) return 0;
        return seasons.numberOfEpisodes();
    }

    public int getNumberOfSeasons() {
        if (seasons == null) return 0;
        return seasons.getSeasons().size();
    }

    public SmartSeasons getSeasons() {
        return seasons;
    }

    public String getShowName() {
        return showName;
    }

    /**
     * Returns null when there are no seasons, the name has been set to null, or the watching
     * season is absent. Otherwise it returns the episode whose number exactly equals
     * watchingEpisodeNumber, which may itself be null.
     */
    public EpisodeSmartMediaItem getWatchingEpisode() {
        if (seasons == null || watchingEpisodeName == null || seasons.getByNumber(watchingSeasonNumber) == null) {
            return null;
        }
        return seasons.getByNumber(watchingSeasonNumber).getEpisodes().getByNumber(watchingEpisodeNumber);
    }

    public int getWatchingEpisodeDuration() {
        return watchingEpisodeDuration;
    }

    public String getWatchingEpisodeName() {
        return watchingEpisodeName;
    }

    public float getWatchingEpisodeNumber() {
        return watchingEpisodeNumber;
    }

    public int getWatchingEpisodeProgress() {
        return watchingEpisodeProgress;
    }

    public int getWatchingSeasonNumber() {
        return watchingSeasonNumber;
    }

    /**
     * Unlike addEpisodes, this clears the existing seasons first, so only the given list remains.
     * It then copies the stored progress onto the watching episode.
     */
    public void setEpisodes(List<SmartMediaItem> episodes) {
        if (seasons == null) seasons = new SmartSeasons();
        seasons.clear();
        seasons.addEpisodes(episodes);
        if (this.getWatchingEpisode() != null) {
            seasons.getByNumber(watchingSeasonNumber).getEpisodes().getByNumber(watchingEpisodeNumber).setProgressInSeconds(watchingEpisodeProgress);
        }
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public void setSeasons(SmartSeasons seasons) {
        this.seasons = seasons;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setWatchingEpisodeDuration(int watchingEpisodeDuration) {
        this.watchingEpisodeDuration = watchingEpisodeDuration;
    }

    public void setWatchingEpisodeName(String watchingEpisodeName) {
        this.watchingEpisodeName = watchingEpisodeName;
    }

    public void setWatchingEpisodeNumber(float watchingEpisodeNumber) {
        this.watchingEpisodeNumber = watchingEpisodeNumber;
    }

    /**
     * Stores the progress and mirrors it onto the matching episode, so the two stay in step. When
     * seasons exist, the watching season must be present, because its lookup is dereferenced
     * before the episode check.
     */
    public void setWatchingEpisodeProgress(int watchingEpisodeProgress) {
        this.watchingEpisodeProgress = watchingEpisodeProgress;
        if (seasons == null) return;
        if (seasons.getByNumber(watchingSeasonNumber).getEpisodes().getByNumber(watchingEpisodeNumber) != null) {
            seasons.getByNumber(watchingSeasonNumber).getEpisodes().getByNumber(watchingEpisodeNumber).setProgressInSeconds(watchingEpisodeProgress);
        }
    }

    public void setWatchingSeasonNumber(int watchingSeasonNumber) {
        this.watchingSeasonNumber = watchingSeasonNumber;
    }

    /**
     * Points the watching fields at the first episode by list position, not by lowest number,
     * within the season numbered like the first entry in seasons. It copies that episode's number,
     * progress, duration and name. It needs at least one season, and that season needs at least
     * one episode.
     */
    public void startWatching() {
        if (seasons == null) return;
        watchingSeasonNumber = seasons.get(0).getSeasonNumber();
        watchingEpisodeNumber = seasons.getByNumber(watchingSeasonNumber).getEpisodes().get(0).getEpisodeNumber();
        watchingEpisodeProgress = seasons.getByNumber(watchingSeasonNumber).getEpisodes().get(0).getProgressInSeconds();
        watchingEpisodeDuration = seasons.getByNumber(watchingSeasonNumber).getEpisodes().get(0).getDurationInSeconds();
        watchingEpisodeName = seasons.getByNumber(watchingSeasonNumber).getEpisodes().get(0).getEpisodeName();
    }
}

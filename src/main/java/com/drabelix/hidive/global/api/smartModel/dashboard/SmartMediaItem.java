/*
 * Base class for dashboard media items, holding shared fields such as ids, URLs, rating, the queue
 * flag and related items. The name, duration, position and file-id accessors compare the type
 * string with MediaType constants and cast this object to the matching subclass. An item's type
 * must therefore agree with its runtime class, or the cast throws ClassCastException. Show items
 * answer from their current watching episode, while movies and episodes read their own fields.
 */
package com.drabelix.hidive.global.api.smartModel.dashboard;

import com.drabelix.hidive.global.util.MediaType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmartMediaItem implements Serializable {

    /**
     * Returned by getDuration, getFileId and getPositionInSeconds when no handled type matches, or
     * when a show has no watching episode.
     */
    private static final int NONE = -1;
    private String id;
    private String rowId;
    private boolean presentInQueue;
    private int rating;

    private int fileId;

    private String detailUrl;
    private String description;
    private String thumbUrl;
    private String type;
    private String videoKey;

    /**
     * Stays null until addRelateds or setRelated supplies a list.
     */
    private List<SmartMediaItem> related;

    /**
     * Creates the list on first use and appends to it, so repeated calls accumulate items. The
     * argument must not be null.
     */
    public void addRelateds(List<SmartMediaItem> relateds) {
        if (related == null) related = new ArrayList<>();
        related.addAll(relateds);
    }

    public String getDescription() {
        return description;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * A show returns its stored watching-episode duration, and movies and episodes return their
     * own duration. Any other type, including null, gives -1.
     */
    public int getDuration() {
        if (MediaType.Show.equals(type)) {
            ShowSmartMediaItem showSmartMediaItem = (ShowSmartMediaItem) this;
            return showSmartMediaItem.getWatchingEpisodeDuration();
        } else if (MediaType.Movies.equals(type)) {
            MovieSmartMediaItem movieSmartMediaItem = (MovieSmartMediaItem) this;
            return movieSmartMediaItem.getDurationInSeconds();
        } else if (MediaType.Episodes.equals(type)) {
            EpisodeSmartMediaItem episodeSmartMediaItem = (EpisodeSmartMediaItem) this;
            return episodeSmartMediaItem.getDurationInSeconds();
        }
        return NONE;
    }

    /**
     * A show returns its watching episode's file id, or -1 when no watching episode resolves.
     * Every other type returns this item's own fileId field.
     */
    public int getFileId() {
        if (MediaType.Show.equals(type) && ((ShowSmartMediaItem) this).getWatchingEpisode() == null) {
            return NONE;
        } else if (MediaType.Show.equals(type)) {
            return ((ShowSmartMediaItem) this).getWatchingEpisode().getFileId();
        } else {
            return fileId;
        }
    }

    public String getId() {
        return id;
    }

    /**
     * A movie with a null type still gets its movie name. Any other item with a null type, or with
     * a type other than show or movies, gets an empty string, and that includes episodes.
     */
    public String getName() {
        if (type == null && this instanceof MovieSmartMediaItem) {
            MovieSmartMediaItem movieSmartMediaItem = (MovieSmartMediaItem) this;
            return movieSmartMediaItem.getMovieName();
        } else if (type == null) {
            return "";
        } else if (MediaType.Show.equals(type)) {
            ShowSmartMediaItem showSmartMediaItem = (ShowSmartMediaItem) this;
            return showSmartMediaItem.getShowName();
        } else if (MediaType.Movies.equals(type)) {
            MovieSmartMediaItem movieSmartMediaItem = (MovieSmartMediaItem) this;
            return movieSmartMediaItem.getMovieName();
        }
        return "";
    }

    /**
     * Follows the same branching as getDuration, but reads playback progress instead of duration.
     */
    public int getPositionInSeconds() {
        if (MediaType.Show.equals(type)) {
            ShowSmartMediaItem showSmartMediaItem = (ShowSmartMediaItem) this;
            return showSmartMediaItem.getWatchingEpisodeProgress();
        } else if (MediaType.Movies.equals(type)) {
            MovieSmartMediaItem movieSmartMediaItem = (MovieSmartMediaItem) this;
            return movieSmartMediaItem.getProgressInSeconds();
        } else if (MediaType.Episodes.equals(type)) {
            EpisodeSmartMediaItem episodeSmartMediaItem = (EpisodeSmartMediaItem) this;
            return episodeSmartMediaItem.getProgressInSeconds();
        }
        return NONE;
    }

    public boolean getPresentInQueue() {
        return presentInQueue;
    }

    public int getRating() {
        return rating;
    }

    public List<SmartMediaItem> getRelated() {
        return related;
    }

    public String getRowId() {
        return rowId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getType() {
        return type;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * Runs only for classes that do not override it, such as ShowSmartMediaItem. A show type
     * stores the value as the watching-episode duration.
     */
    public void setDurationInSeconds(int durationInSeconds) {
        if (MediaType.Show.equals(type)) {
            ShowSmartMediaItem showSmartMediaItem = (ShowSmartMediaItem) this;
            showSmartMediaItem.setWatchingEpisodeDuration(durationInSeconds);
        } else if (MediaType.Movies.equals(type)) {
            this.setDurationInSeconds(durationInSeconds);
        }
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Does nothing when the type is null or is neither show nor movies, so the type must be set
     * before the name. Calling setName before setType(Show) leaves the show name null.
     */
    public void setName(String name) {
        if (type == null) return;
        if (MediaType.Show.equals(type)) {
            ShowSmartMediaItem showSmartMediaItem = (ShowSmartMediaItem) this;
            showSmartMediaItem.setShowName(name);
        } else if (MediaType.Movies.equals(type)) {
            MovieSmartMediaItem movieSmartMediaItem = (MovieSmartMediaItem) this;
            movieSmartMediaItem.setMovieName(name);
        }
    }

    /**
     * A show routes through setWatchingEpisodeProgress, which also updates the matching episode's
     * progress inside its seasons.
     */
    public void setPositionInSeconds(int positionInSeconds) {
        if (MediaType.Show.equals(type)) {
            ShowSmartMediaItem showSmartMediaItem = (ShowSmartMediaItem) this;
            showSmartMediaItem.setWatchingEpisodeProgress(positionInSeconds);
        } else if (MediaType.Movies.equals(type)) {
            MovieSmartMediaItem movieSmartMediaItem = (MovieSmartMediaItem) this;
            movieSmartMediaItem.setProgressInSeconds(positionInSeconds);
        } else if (MediaType.Episodes.equals(type)) {
            EpisodeSmartMediaItem episodeSmartMediaItem = (EpisodeSmartMediaItem) this;
            episodeSmartMediaItem.setProgressInSeconds(positionInSeconds);
        }
    }

    public void setPresentInQueue(boolean presentInQueue) {
        this.presentInQueue = presentInQueue;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setRelated(List<SmartMediaItem> related) {
        this.related = related;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

}

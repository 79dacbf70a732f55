/*
 * Gson model of a show or title, used at the top of a title lookup and inside listing segments,
 * rows and might-like lists. It nests other models: a ContinueWatching progress record, a list of
 * Episode objects and a list of further Title objects under MightLike, so one parse can yield a
 * tree of titles. Every field is private and read only through a getter. Absent keys leave nulls,
 * zeros and false.
 */
package com.drabelix.sentaiapi.data.title;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Title {
    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("ShowInfoTitle")
    private String showInfoTitle;

    @SerializedName("KeyArtUrl")
    private String keyArtUrl;

    @SerializedName("MasterArtUrl")
    private String masterArtUrl;

    @SerializedName("ShortSynopsis")
    private String shortSynopsis;

    @SerializedName("MediumSynopsis")
    private String mediumSynopsis;

    @SerializedName("SeasonName")
    private String seasonName;

    @SerializedName("ShortCopyright")
    private String shortCopyright;

    @SerializedName("LongSynopsis")
    private String longSynopsis;

    @SerializedName("LongCopyright")
    private String longCopyright;

    @SerializedName("FirstPremiereDate")
    private String firstPremiereDate;

    /**
     * The JSON key IsNewShow binds to the field newShow, while IsSimulcast and similar keys bind
     * to fields prefixed with "is"; getters such as isNewShow() and isSimulcast() hide the
     * difference.
     */
    @SerializedName("IsNewShow")
    private boolean newShow;

    @SerializedName("IsNewEpisode")
    private boolean newEpisode;

    /**
     * Rating is kept as free text and RatingLevel as a separate int, and nothing here derives one
     * from the other.
     */
    @SerializedName("Rating")
    private String rating;

    @SerializedName("RatingLevel")
    private int ratingLevel;

    @SerializedName("Format")
    private String format;

    @SerializedName("Franchise")
    private String franchise;

    @SerializedName("IsSimulcast")
    private boolean isSimulcast;

    @SerializedName("IsFavorite")
    private boolean isFavorite;

    @SerializedName("IsRateable")
    private boolean isRateable;

    @SerializedName("IsLive")
    private boolean isLive;

    @SerializedName("DisplayComingSoon")
    private String displayComingSoon;

    @SerializedName("DisplayFormat")
    private String displayFormat;

    @SerializedName("OriginalPremiereDate")
    private String originalPremiereDate;

    /**
     * As a double, a fractional rating such as 4.5 keeps its fraction; 0.0 means the key was
     * absent or really zero.
     */
    @SerializedName("UserRating")
    private double userRating;

    @SerializedName("EpisodeCount")
    private int episodeCount;

    /**
     * The key OverallRating binds to the field overalRating and the getter getOveralRating; Gson
     * goes by the annotation, so the field can be renamed without affecting parsing.
     */
    @SerializedName("OverallRating")
    private double overalRating;

    @SerializedName("InQueue")
    private boolean inQueue;

    @SerializedName("PlayEpisodesTitle")
    private String playEpisodesTitle;

    /**
     * As an int, a fractional RunTime in the JSON makes Gson throw, and the whole parse fails.
     */
    @SerializedName("RunTime")
    private int runTime;

    /**
     * This flag is parsed separately from the ContinueWatching object, and the two are not
     * cross-checked, so the flag can be true while getContinueWatching() returns null.
     */
    @SerializedName("IsContinueWatching")
    private boolean isContinueWatching;

    @SerializedName("ContinueWatching")
    private ContinueWatching continueWatching;

    /**
     * This is null, not empty, when Episodes is absent, so callers need a null check before
     * iterating.
     */
    @SerializedName("Episodes")
    private List<Episode> episodes;

    /**
     * This list refers back to Title: each suggested Title is parsed with this same class and may
     * carry its own MightLike list, so the nesting depth follows the JSON.
     */
    @SerializedName("MightLike")
    private List<Title> mightLike;

    /**
     * This is stored apart from the ContinueWatching object's own Id, and this class does not
     * relate the two.
     */
    @SerializedName("ContinueWatchingId") 
    private String continueWatchingId;
    /**
     * Because this is declared as Object[], Gson fills each element with a generic form, such as a
     * map for a JSON object, a double for a number or a string, so callers must cast or inspect
     * each one.
     */
    @SerializedName("Products")
    private Object[] products;

    public ContinueWatching getContinueWatching() {
        return continueWatching;
    }

    public String getContinueWatchingId() {
        return continueWatchingId;
    }

    public String getDisplayComingSoon() {
        return displayComingSoon;
    }

    public String getDisplayFormat() {
        return displayFormat;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public String getFirstPremiereDate() {
        return firstPremiereDate;
    }

    public String getFormat() {
        return format;
    }

    public String getFranchise() {
        return franchise;
    }

    public int getId() {
        return id;
    }

    public String getKeyArtUrl() {
        return keyArtUrl;
    }

    public String getLongCopyright() {
        return longCopyright;
    }

    public String getLongSynopsis() {
        return longSynopsis;
    }

    public String getMasterArtUrl() {
        return masterArtUrl;
    }

    public String getMediumSynopsis() {
        return mediumSynopsis;
    }

    public List<Title> getMightLike() {
        return mightLike;
    }

    public String getName() {
        return name;
    }

    public String getOriginalPremiereDate() {
        return originalPremiereDate;
    }

    public double getOveralRating() {
        return overalRating;
    }

    public String getPlayEpisodesTitle() {
        return playEpisodesTitle;
    }

    /**
     * This returns the array itself, so changes a caller makes to its elements show up in this
     * Title.
     */
    public Object[] getProducts() {
        return products;
    }

    public String getRating() {
        return rating;
    }

    public int getRatingLevel() {
        return ratingLevel;
    }

    public int getRunTime() {
        return runTime;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public String getShortCopyright() {
        return shortCopyright;
    }

    public String getShortSynopsis() {
        return shortSynopsis;
    }

    public String getShowInfoTitle() {
        return showInfoTitle;
    }

    public double getUserRating() {
        return userRating;
    }

    public boolean isContinueWatching() {
        return isContinueWatching;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isInQueue() {
        return inQueue;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isNewEpisode() {
        return newEpisode;
    }

    public boolean isNewShow() {
        return newShow;
    }

    public boolean isRateable() {
        return isRateable;
    }

    public boolean isSimulcast() {
        return isSimulcast;
    }
}

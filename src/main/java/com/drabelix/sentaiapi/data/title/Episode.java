/*
 * Read-only Gson model of one episode inside a Title's episode list, mapping each capitalised JSON
 * key to a private field through @SerializedName. Gson fills the fields by reflection without
 * calling setters, and callers read them only through getters. Keys missing from the JSON leave
 * the field at its Java default: null for strings, 0 for numbers and false for booleans. Callers
 * therefore cannot tell an absent key from a real zero or false.
 */
package com.drabelix.sentaiapi.data.title;

import com.google.gson.annotations.SerializedName;

public class Episode {

    /**
     * As an int, a fractional JSON value here makes Gson throw, and the whole response then fails
     * to parse.
     */
    @SerializedName("TitleId")
    private int titleId;

    @SerializedName("SeasonNumber")
    private int seasonNumber;

    @SerializedName("Name")
    private String name;

    /**
     * This field and the premiere-date fields stay raw strings because Gson does no date parsing
     * here, so callers must parse the format themselves.
     */
    @SerializedName("AiredOn")
    private String airedOn;

    /**
     * The JSON key IsLive binds to the field live, and its getter is isLive(); Gson follows the
     * annotation, not the field name.
     */
    @SerializedName("IsLive")
    private boolean live;

    @SerializedName("IsPlayable")
    private boolean playable;

    @SerializedName("PlayUrl")
    private String playUrl;

    /**
     * Gson binds the key Summary through the annotation, so renaming the field sumary or its
     * getter getSumary would affect callers but not parsing.
     */
    @SerializedName("Summary")
    private String sumary;

    @SerializedName("VideoKey")
    private String videoKey;

    @SerializedName("VideoFilenamePrefix")
    private String videoFilenamePrefix;

    @SerializedName("DisplayComingSoon")
    private String displayComingSoon;

    @SerializedName("DisplayNameShort")
    private String displayNameShort;

    @SerializedName("DisplayNameLong")
    private String displayNameLong;

    @SerializedName("ScreenShotSmallUrl")
    private String screenShotSmallUrl;

    @SerializedName("ScreenShotLargeUrl")
    private String screenShotLargeUrl;

    @SerializedName("DisplayNumber")
    private String displayNumber;

    @SerializedName("Extra")
    private String extra;

    /**
     * This is a float rather than an int, so a JSON number such as 12.5 parses; a whole value such
     * as 3 reads back as 3.0f.
     */
    @SerializedName("Number")
    private float number;

    /**
     * This is a second float-typed number, independent of Number; both stay 0.0f when their keys
     * are absent.
     */
    @SerializedName("EpisodeNumberValue")
    private float episodeNumberValue;

    /**
     * Paired with OriginalPremiereDate below, this is kept as a separate string, and neither value
     * is derived from the other in this class.
     */
    @SerializedName("OriginalPremiereDateValue")
    private String originalPremiereDateValue;

    /**
     * SeasonNumber and SeasonNumberValue map to independent int fields, and nothing here keeps
     * them equal.
     */
    @SerializedName("SeasonNumberValue")
    private int seasonNumberValue;

    @SerializedName("SeasonName")
    private String seasonName;

    @SerializedName("DisplayPremiereDate")
    private String displayPremiereDate;

    @SerializedName("OriginalPremiereDate")
    private String originalPremiereDate;

    @SerializedName("SentaiPremiereDate")
    private String sentaiPremiereDate;

    /**
     * The episode's own id is an int, unlike ContinueWatching's EpisodeId, which is a String, so
     * matching the two needs a conversion.
     */
    @SerializedName("Id")
    private int id;

    @SerializedName("TitleFormat")
    private String titleFormat;

    @SerializedName("Version")
    private String version;

    public String getAiredOn() {
        return airedOn;
    }

    public String getDisplayComingSoon() {
        return displayComingSoon;
    }

    public String getDisplayNameLong() {
        return displayNameLong;
    }

    public String getDisplayNameShort() {
        return displayNameShort;
    }

    public String getDisplayNumber() {
        return displayNumber;
    }

    public String getDisplayPremiereDate() {
        return displayPremiereDate;
    }

    public float getEpisodeNumberValue() {
        return episodeNumberValue;
    }

    public String getExtra() {
        return extra;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getNumber() {
        return number;
    }

    public String getOriginalPremiereDate() {
        return originalPremiereDate;
    }

    public String getOriginalPremiereDateValue() {
        return originalPremiereDateValue;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getScreenShotLargeUrl() {
        return screenShotLargeUrl;
    }

    public String getScreenShotSmallUrl() {
        return screenShotSmallUrl;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public int getSeasonNumberValue() {
        return seasonNumberValue;
    }

    public String getSentaiPremiereDate() {
        return sentaiPremiereDate;
    }

    public String getSumary() {
        return sumary;
    }

    public String getTitleFormat() {
        return titleFormat;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getVersion() {
        return version;
    }

    public String getVideoFilenamePrefix() {
        return videoFilenamePrefix;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isPlayable() {
        return playable;
    }
}

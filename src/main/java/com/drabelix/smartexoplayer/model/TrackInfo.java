package com.drabelix.smartexoplayer.model;

/**
 * An audio or subtitle track as offered to the user: its type ("audio" or "subtitles"),
 * language and name (the track id).
 */
public class TrackInfo {

    /**
     * TrackSelector sorts on exactly "audio" and "subtitles"; any other type is ignored there.
     */
    private final String type;
    private final String language;
    private final String name;
    private final Object extra;

    /**
     * All values are stored as given, nulls included.
     */
    public TrackInfo(String type, String language, String name, Object extra) {
        this.type = type;
        this.language = language;
        this.name = name;
        this.extra = extra;
    }

    public String getType() {
        return type;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }
}

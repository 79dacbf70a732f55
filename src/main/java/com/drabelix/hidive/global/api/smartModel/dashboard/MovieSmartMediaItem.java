/*
 * Holds a movie's name, info text, duration, playback progress and stream URL. When the type
 * string is the movies type, SmartMediaItem's getName, getDuration and getPositionInSeconds cast
 * to this class and read these fields.
 */
package com.drabelix.hidive.global.api.smartModel.dashboard;

public class MovieSmartMediaItem extends SmartMediaItem {

    private int durationInSeconds;
    private int progressInSeconds;
    private String infoText;
    private String movieName;
    private String streamUrl;

    public int getDurationInSeconds() {
        return durationInSeconds;
    }

    public String getInfoText() {
        return infoText;
    }

    public String getMovieName() {
        return movieName;
    }

    public int getProgressInSeconds() {
        return progressInSeconds;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    /**
     * Any call on a movie item lands here by dynamic dispatch, so the value is stored in this
     * field directly and the base setter's type check is never reached.
     */
    @Override
    public void setDurationInSeconds(int durationInSeconds) {
        this.durationInSeconds = durationInSeconds;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setProgressInSeconds(int progressInSeconds) {
        this.progressInSeconds = progressInSeconds;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}

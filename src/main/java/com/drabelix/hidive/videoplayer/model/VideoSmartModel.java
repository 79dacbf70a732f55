/*
 * Carries what the player screen needs to start a video: title, stream address, start progress,
 * subtitle and audio choices with initial picks, caption colour, ad address, and the two time
 * labels beside the progress bar. VideoModelMapper fills only some fields for each media type. For
 * example, streamUrl is set for movies and live items but not for shows or episodes, so readers
 * must expect null in any field the mapper left out.
 */
package com.drabelix.hidive.videoplayer.model;

import java.util.List;

public class VideoSmartModel {
    private String initialAudio;
    private String initialSubtitles;
    /**
     * These lists hold CaptionSelectionItemModel entries, the type VideoModelMapper builds from
     * caption and video-address maps, but VideoModelMapper's builders do not set these fields
     * themselves.
     */
    private List<CaptionSelectionItemModel> subtitles;
    private List<CaptionSelectionItemModel> audios;
    private String title;
    /**
     * The unit depends on the source. Movies and episodes store seconds watched, while live items
     * store thousandths of the program's elapsed time from progressFromDates.
     */
    private int progress;
    private String captionFontColor;
    private String streamUrl;
    private String adsUrl;
    /**
     * Only live items set these two labels, to the program's start and end as HH:mm.
     */
    private String leftProgressString;
    private String rightProgressString;

    public String getAdsUrl() {
        return adsUrl;
    }

    public List<CaptionSelectionItemModel> getAudios() {
        return audios;
    }

    public String getCaptionFontColor() {
        return captionFontColor;
    }

    public String getInitialAudio() {
        return initialAudio;
    }

    public String getInitialSubtitles() {
        return initialSubtitles;
    }

    public String getLeftProgressString() {
        return leftProgressString;
    }

    public int getProgress() {
        return progress;
    }

    public String getRightProgressString() {
        return rightProgressString;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public List<CaptionSelectionItemModel> getSubtitles() {
        return subtitles;
    }

    public String getTitle() {
        return title;
    }

    public void setAdsUrl(String adsUrl) {
        this.adsUrl = adsUrl;
    }

    public void setAudios(List<CaptionSelectionItemModel> audios) {
        this.audios = audios;
    }

    public void setCaptionFontColor(String captionFontColor) {
        this.captionFontColor = captionFontColor;
    }

    public void setInitialAudio(String initialAudio) {
        this.initialAudio = initialAudio;
    }

    public void setInitialSubtitles(String initialSubtitles) {
        this.initialSubtitles = initialSubtitles;
    }

    public void setLeftProgressString(String leftProgressString) {
        this.leftProgressString = leftProgressString;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRightProgressString(String rightProgressString) {
        this.rightProgressString = rightProgressString;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setSubtitles(List<CaptionSelectionItemModel> subtitles) {
        this.subtitles = subtitles;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

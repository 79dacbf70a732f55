/*
 * Gson model of the "Data" payload for a video request: stream links, caption choices and styling,
 * chat and ad switches. It is read-only, and each field is filled from the JSON key on its
 * annotation. Keys absent from the JSON leave the field null, false or 0.
 */
package com.drabelix.sentaiapi.data.video;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class GetVideosResponseData {

    /**
     * Map keys are whatever names the JSON object uses; each value carries a DRM flag plus the
     * "drm" and "hls" string lists.
     */
    @SerializedName("VideoUrls")
    private Map<String, VideoUrl> videoUrls;

    /**
     * Package-private, unlike its neighbours, but Gson fills it all the same; the values stay as
     * plain strings rather than CaptionVttUrls objects.
     */
    @SerializedName("CaptionVttUrls")
    Map<String, String> vttUrls;

    @SerializedName("AutoPlay")
    private boolean autoPlay;

    @SerializedName("CaptionLanguages")
    private List<String> captionLanguages;

    @SerializedName("IsChatAvailable")
    private boolean chatAvailable;

    @SerializedName("CurrentTime")
    private int currentTime;

    @SerializedName("MaxStreams")
    private int maxStreams;

    @SerializedName("CaptionLanguage")
    private String captionLanguage;

    @SerializedName("VideoLanguage")
    private String videoLanguage;

    @SerializedName("FontSize")
    private float fontSize;

    @SerializedName("FontColorCode")
    private String fontColor;

    @SerializedName("FontScale")
    private float fontScale;

    @SerializedName("CaptionCssUrl")
    private String captionCssUrl;

    @SerializedName("ShowAds")
    private boolean showAds;

    @SerializedName("AdUrl")
    private String adUrl;

    /**
     * Because AdSchedule has no fields, this is null when the key is missing or null, and
     * otherwise an empty instance whatever the JSON held.
     */
    @SerializedName("AdSchedule")
    private AdSchedule adSchedule;

    public Map<String, VideoUrl> getVideoUrls() {
        return videoUrls;
    }

    public Map<String, String> getVttUrls() {
        return vttUrls;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public List<String> getCaptionLanguages() {
        return captionLanguages;
    }

    public boolean isChatAvailable() {
        return chatAvailable;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public int getMaxStreams() {
        return maxStreams;
    }

    public String getCaptionLanguage() {
        return captionLanguage;
    }

    public String getVideoLanguage() {
        return videoLanguage;
    }

    public float getFontSize() {
        return fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public float getFontScale() {
        return fontScale;
    }

    public String getCaptionCssUrl() {
        return captionCssUrl;
    }

    public boolean isShowAds() {
        return showAds;
    }

    /**
     * Returns the single "AdUrl" string, not a BumperUrls object, whatever the method name
     * suggests.
     */
    public String getBumperUrls() {
        return adUrl;
    }

    public AdSchedule getAdSchedule() {
        return adSchedule;
    }
}

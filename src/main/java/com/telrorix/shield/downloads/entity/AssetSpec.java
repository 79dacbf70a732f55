/*
 * Carries what a caller supplies to register an asset for download and licensing: its id and URL,
 * display data, image and subtitle maps, an ActionToken, and settings for watch periods and
 * renewal. It has no setters, so its values come from a constructor or from Gson parsing under the
 * serialized names below. The maps here are real maps, whereas AssetData keeps the same data as
 * JSON strings.
 */
package com.telrorix.shield.downloads.entity;

import com.telrorix.shield.drm.entity.ActionToken;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Data to store to access asset data and license.
 */
public class AssetSpec {

    @SerializedName("id")
    private String id;
    @SerializedName("url")
    private String url;
    @SerializedName("title")
    private String title;
    @SerializedName("extraData")
    private String extraData;
    @SerializedName("images")
    private Map<String, String> images;
    @SerializedName("subtitles")
    private Map<String, String> subtitles;
    @SerializedName("actionToken")
    private ActionToken actionToken;
    @SerializedName("periodNoWatch")
    private String periodNoWatch;
    @SerializedName("periodPartialWatch")
    private String periodPartialWatch;
    @SerializedName("periodCompleteWatch")
    private String periodCompleteWatch;
    @SerializedName("renewAllowed")
    private Boolean renewAllowed;

    public AssetSpec(String id, String url, ActionToken actionToken) {
        // A short form for callers that have only an id, a URL and a token. Every optional field
        // is null, and renewal defaults to true.
        this(id, url, null, null, null, null, actionToken, null, null, null, true);
    }

    /**
     * Values are stored as given, with no null checks or copies, so a map passed in stays shared
     * with the caller.
     */
    public AssetSpec(String id, String url, String title, String extraData, Map<String, String> images,
            Map<String, String> subtitles, ActionToken actionToken, String periodNoWatch, String periodPartialWatch,
            String periodCompleteWatch, Boolean renewAllowed) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.extraData = extraData;
        this.images = images;
        this.subtitles = subtitles;
        this.actionToken = actionToken;
        this.periodNoWatch = periodNoWatch;
        this.periodPartialWatch = periodPartialWatch;
        this.periodCompleteWatch = periodCompleteWatch;
        this.renewAllowed = renewAllowed;
    }

    public static AssetSpec fromJson(String asset) {
        return new Gson().fromJson(asset, AssetSpec.class);
    }

    public ActionToken getActionToken() {
        return actionToken;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getId() {
        return id;
    }

    public Map<String, String> getImages() {
        return images;
    }

    public String getPeriodCompleteWatch() {
        return periodCompleteWatch;
    }

    public String getPeriodNoWatch() {
        return periodNoWatch;
    }

    public String getPeriodPartialWatch() {
        return periodPartialWatch;
    }

    public Map<String, String> getSubtitles() {
        return subtitles;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the boxed value. It is null only when the full constructor received null or the
     * parsed JSON lacked the key.
     */
    public Boolean isRenewAllowed() {
        return renewAllowed;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}

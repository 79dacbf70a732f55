/*
 * Holds the stored record for one asset, persisted through Realm and converted to and from JSON
 * with Gson under the serialized names below. Several values are kept in two forms. The download
 * state is kept as a String for storage, with a transient enum cache. Images and subtitles are
 * kept as JSON strings, with parsed maps. The setters write the raw value, and the getters parse
 * it on first use and keep the result. The duration is read lazily from the extraData JSON and
 * cached the same way.
 */
package com.telrorix.shield.downloads.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The storing information for an asset.
 */
public class AssetData extends RealmObject {

    @SerializedName("id")
    private String id;
    @SerializedName("url")
    private String url;
    @SerializedName("localFileUri")
    private String localFileUri;
    @SerializedName("downloadId")
    private String downloadId;
    @SerializedName("downloadState")
    private String downloadState;
    /**
     * Marked transient so that Gson skips it. getDownloadState rebuilds it from downloadState when
     * it is null.
     */
    private transient DownloadState downloadStateValue;
    @SerializedName("expiryDate")
    private Long expiryDate;
    @SerializedName("fileSize")
    private Long contentLength;
    @SerializedName("progress")
    private Double downloadProgress;
    @SerializedName("downloadTime")
    private Long downloadTime;
    @SerializedName("renewAllowed")
    private Boolean renewAllowed;
    @SerializedName("title")
    private String title;
    @SerializedName("language")
    private String language;
    @SerializedName("extraData")
    private String extraData;
    @SerializedName("images")
    private String images;
    /**
     * Filled from images only while it is still null, so once a map exists, a later images value
     * leaves that map in place.
     */
    private Map imagesMap;
    @SerializedName("subtitles")
    private String subtitles;
    /**
     * Follows the same fill-once rule as imagesMap, using the subtitles string.
     */
    private Map subtitlesMap;
    @SerializedName("periodNoWatch")
    private String periodNoWatch;
    @SerializedName("periodPartialWatch")
    private String periodPartialWatch;
    @SerializedName("periodCompleteWatch")
    private String periodCompleteWatch;
    @SerializedName("playTime")
    private Long playTime;
    @SerializedName("watchProgress")
    private Double watchProgress;
    @SerializedName("maxWatchProgress")
    private Double maxWatchProgress;
    @SerializedName("offlineLicenseId")
    private String offlineLicense;
    /**
     * Filled by getDurationFromExtraData and kept out of Gson output by transient.
     */
    private transient Long durationCache;
    @SerializedName("quality")
    private String quality;

    public static AssetData fromJson(String assetData) {
        return new Gson().fromJson(assetData, AssetData.class);
    }

    public Long getContentLength() {
        return contentLength;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public Double getDownloadProgress() {
        return downloadProgress;
    }

    public DownloadState getDownloadState() {
        // On first call the enum is rebuilt from the stored name. valueOf throws
        // IllegalArgumentException if that name matches no DownloadState constant.
        if (downloadStateValue == null && downloadState != null) {
            downloadStateValue = DownloadState.valueOf(downloadState);
        }
        return downloadStateValue;
    }

    public Long getDownloadTime() {
        return downloadTime;
    }

    public Long getDurationFromExtraData() {
        // The JSON is parsed once. A missing "duration" key caches -1, and malformed JSON leaves
        // the cache null, so parsing is retried on the next call. For example, extraData
        // {"duration":5400} gives 5400.
        if (extraData != null && durationCache == null) {
            try {
                JSONObject jo = new JSONObject(extraData);
                durationCache = jo.optLong("duration", -1);
            } catch (JSONException ignored) {
            }
        }
        return durationCache;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    public String getExtra() {
        return extraData;
    }

    public String getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public Map<String, String> getImagesMap() {
        if (images != null && imagesMap == null) {
            // The anonymous TypeToken subclass captures the generic HashMap<String, String> type
            // so that Gson builds a map of strings. For example, {"poster":"a.jpg"} yields one
            // entry.
            java.lang.reflect.Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            imagesMap = new Gson().fromJson(images, type);
        }
        return imagesMap;
    }

    public String getLanguage() {
        return language;
    }

    public String getLocalFileUri() {
        return localFileUri;
    }

    public Double getMaxWatchProgress() {
        return maxWatchProgress;
    }

    public String getOfflineLicense() {
        return offlineLicense;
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

    public Long getPlayTime() {
        return playTime;
    }

    public String getQuality() {
        return quality;
    }

    public Map<String, String> getSubtitlesMap() {
        if (subtitles != null && subtitlesMap == null) {
            java.lang.reflect.Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            subtitlesMap = new Gson().fromJson(subtitles, type);
        }
        return subtitlesMap;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Double getWatchProgress() {
        return watchProgress;
    }

    public boolean isRenewAllowed() {
        // A record stored without the flag counts as allowing renewal.
        if (renewAllowed == null) {
            return true;
        } else {
            return renewAllowed;
        }
    }

    public void setContentLength(Long contentLength) {
        this.contentLength = contentLength;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadProgress(Double downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setDownloadState(DownloadState downloadState) {
        // Both forms are set together so that the persisted String and the cached enum stay in
        // step, and passing null clears both.
        this.downloadStateValue = downloadState;
        this.downloadState = downloadState != null ? downloadState.name() : null;
    }

    public void setDownloadTime(Long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setExpiryDate(Long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setExtra(String extra) {
        this.extraData = extra;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
        // When no map is cached yet, the new JSON is parsed right away, so malformed input throws
        // from this setter rather than at read time.
        getImagesMap();
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocalFileUri(String localFileUri) {
        this.localFileUri = localFileUri;
    }

    public void setMaxWatchProgress(Double maxWatchProgress) {
        this.maxWatchProgress = maxWatchProgress;
    }

    public void setOfflineLicense(String license) {
        this.offlineLicense = license;
    }

    public void setPeriodCompleteWatch(String periodCompleteWatch) {
        this.periodCompleteWatch = periodCompleteWatch;
    }

    public void setPeriodNoWatch(String periodNoWatch) {
        this.periodNoWatch = periodNoWatch;
    }

    public void setPeriodPartialWatch(String periodPartialWatch) {
        this.periodPartialWatch = periodPartialWatch;
    }

    public void setPlayTime(Long playTime) {
        this.playTime = playTime;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setRenewAllowed(Boolean renewAllowed) {
        this.renewAllowed = renewAllowed;
    }

    public void setSubtitles(String subtitles) {
        this.subtitles = subtitles;
        // Follows the same eager parse as setImages, so malformed subtitle JSON throws here when
        // no map is cached.
        getSubtitlesMap();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWatchProgress(Double watchProgress) {
        this.watchProgress = watchProgress;
    }

    public String toJson() {
        // A Realm-managed instance is a proxy whose fields are read through the Realm. It is
        // copied to a plain object first, and that copy is serialized on the unmanaged branch.
        if (isManaged()) {
            return getRealm().copyFromRealm(this).toJson();
        } else {
            return new Gson().toJson(this);
        }
    }
}

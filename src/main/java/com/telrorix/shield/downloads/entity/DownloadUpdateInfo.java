/*
 * Reports one asset's download progress, state, optional expiry and optional error, and converts
 * to and from JSON with Gson.
 */
package com.telrorix.shield.downloads.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class DownloadUpdateInfo {
    @SerializedName("id")
    private String assetId;
    @SerializedName("progress")
    private Double progress;
    @SerializedName("state")
    private DownloadState state;
    @SerializedName("expiryDate")
    private Long expiryDate;
    /**
     * This field has no serialized name, so Gson uses the field name "error" for it.
     */
    private Throwable error;

    /**
     * The shorter constructors pass null for expiryDate and for error.
     */
    public DownloadUpdateInfo(String assetId, Double progress, DownloadState state) {
        this(assetId, progress, state, null, null);
    }

    public DownloadUpdateInfo(String assetId, Double progress, DownloadState state, Long expiryDate) {
        this(assetId, progress, state, expiryDate, null);
    }

    public DownloadUpdateInfo(String assetId, Double progress, DownloadState state, Long expiryDate, Throwable error) {
        this.assetId = assetId;
        this.progress = progress;
        this.state = state;
        this.expiryDate = expiryDate;
        this.error = error;
    }

    public static DownloadUpdateInfo fromJson(String data) {
        return new Gson().fromJson(data, DownloadUpdateInfo.class);
    }

    public String getAssetId() {
        return assetId;
    }

    public Throwable getError() {
        return error;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    public Double getProgress() {
        return progress;
    }

    public DownloadState getState() {
        return state;
    }

    /**
     * Gson writes the state by its constant name, for example "DOWNLOADING", and fromJson reads
     * the same form back into the enum.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}

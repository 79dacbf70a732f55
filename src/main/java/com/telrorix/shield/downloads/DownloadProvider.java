/*
 * Declares the public download API. It covers setup, headers, the token and the Wi-Fi-only
 * setting, then per-asset and global operations that each return an RxJava Observable. The listing
 * queries come in overloads whose short form defaults the refresh flag to false. Token expiry is
 * signalled through the nested Callback handed to setToken.
 */
package com.telrorix.shield.downloads;

import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;

import com.telrorix.shield.downloads.entity.AssetData;
import com.telrorix.shield.downloads.entity.AssetSpec;
import com.telrorix.shield.downloads.entity.DownloadState;
import com.telrorix.shield.downloads.entity.DownloadUpdateInfo;
import com.telrorix.shield.downloads.entity.Ok;
import com.telrorix.shield.drm.entity.ActionToken;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface DownloadProvider {
    /**
     * Callback notified when the token expires.
     */
    interface Callback {
        /**
         * Called when the token has expired.
         */
        void onTokenExpired();
    }

    void reset();
    void setWiFiOnlyDownloads(boolean wiFiOnlyDownloads);
    void startService();
    void setHeaders(Map<String, String> headers);
    void addHeaders(Map<String, String> headers);
    /**
     * Batch all initial setup-related methods in a single method
     */
    void setup(String appId,
               String deviceCode,
               String userAgent,
               String downloadPath,
               Map<String, String> headers);
    /**
     * The callback passed with the token is the one told when that token expires.
     */
    void setToken(String token, Callback callback);
    Observable<String> getGlobalEventObservable();

    /**
     * Retrieve an observable to receive updates in the AssetData to be downloaded
     */
    Observable<DownloadUpdateInfo> getDownloadsObservable();

    /**
     * Convenience overload equivalent to passing false for refreshAssets.
     */
    default Observable<List<AssetData>> getDownloads(DownloadState downloadState) {
        return getDownloads(downloadState, false);
    }
    Observable<List<AssetData>> getDownloads(DownloadState downloadState, boolean refreshAssets);
    /**
     * Same as getAllDownloads(false).
     */
    default Observable<List<AssetData>> getAllDownloads() {
        return getAllDownloads(false);
    }
    Observable<List<AssetData>> getAllDownloads(boolean refreshAssets);
    /**
     * Same as getDownload(assetId, false).
     */
    default Observable<AssetData> getDownload(String assetId) {
        return getDownload(assetId, false);
    }
    Observable<AssetData> getDownload(String assetId, boolean refreshAsset);
    Observable<Ok> removeDownload(String assetId);
    Observable<Ok> resumeAllDownloads();
    Observable<Ok> pauseAllDownloads();
    Observable<Ok> cancelAllDownloads();
    Observable<Ok> resumeDownload(String assetId);
    Observable<Ok> pauseDownload(String assetId);
    Observable<ActionToken> getOfflineActionToken(String assetId);

    Observable<Ok> addDownload(AssetSpec assetSpec);

    /**
     * Overload that takes the asset's fields one by one instead of an AssetSpec. renewAllowed is a
     * boxed Boolean, so callers may pass null.
     */
    Observable<Ok> addDownload(String url,
                          VideoQuality quality,
                          Locale locale,
                          String title,
                          String offlineActionToken,
                          String imageSet,
                          Map<String, String> subtitles,
                          String extra,
                          String drmScheme,
                          String periods,
                          String licensingServerUrl,
                          Boolean renewAllowed);

    /**
     * License renewal comes in two forms: from a full AssetSpec, or by asset id alone.
     */
    Observable<Ok> renewLicense(AssetSpec assetSpec);
    Observable<Ok> renewLicense(String assetId);
    Observable<Ok> refreshExpiryDate(String assetId);
    Observable<Ok> updateWatchProgress(String assetId, double percentProgress);
    Observable<Ok> updateExtraData(String assetId, String extra);

    /**
     * Returns a media3 HttpMediaDrmCallback for the given URL, with the supplied TransferListener
     * passed in alongside it.
     */
    HttpMediaDrmCallback createHttpMediaDrmCallback(String url, TransferListener listener);

}

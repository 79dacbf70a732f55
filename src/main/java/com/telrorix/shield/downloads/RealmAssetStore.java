/*
 * Persists downloaded-asset records (AssetData) in Realm's default database and offers small
 * operations on them. The constructor must run first, because it initialises Realm and installs
 * the default configuration that every later Realm.getDefaultInstance call relies on. Each setter
 * opens a transaction, looks the record up by its id field and changes only the first match. An
 * unknown id does nothing. Listing filters by download state and sorts newest download first.
 * backfillContentLength fills missing sizes from media3's download index. The Realm methods hold
 * the store's lock; setExpiryDate does so through setExpiryAndPlayTime.
 */
package com.telrorix.shield.downloads;

import android.content.Context;

import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadCursor;
import androidx.media3.exoplayer.offline.DownloadManager;

import com.telrorix.shield.downloads.entity.AssetData;
import com.telrorix.shield.downloads.entity.DownloadState;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class RealmAssetStore {

    RealmAssetStore(Context context) {
        Realm.init(context);
        // Schema version 1 with RealmSchemaMigration upgrades version-0 files.
        // allowWritesOnUiThread lets the synchronous transactions below run on the main thread.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .schemaVersion(1L).migration(new RealmSchemaMigration()).allowWritesOnUiThread(true).build();
        Realm.setDefaultConfiguration(realmConfiguration);
    }

    /**
     * Removes only the first record whose id matches; an unknown id leaves the database untouched.
     */
    synchronized void deleteAsset(String assetId) {
        final RealmResults<AssetData> outcome = findById(Realm.getDefaultInstance(), assetId);
        Realm.getDefaultInstance().executeTransaction(realm -> {
            if (outcome.iterator().hasNext()) {
                outcome.deleteFirstFromRealm();
            }
        });
    }

    public synchronized void insertAsset(String assetId, String description, String metadata, String contentUrl,
                                         String localUrl, String subtitles, String imageSet, Double watchProgress,
                                         Long expiryDate, String assetUri, Long sizeInBytes, String nonViewPeriod,
                                         String inProgressPeriod, String viewedPeriod, Boolean isRenewable, Long downloadTime) {
        // Creates a new object on every call without checking for an existing record with the same
        // id. Arguments map onto the setters shown, not by name: description becomes the title,
        // metadata the extra, subtitles the language, imageSet the quality, watchProgress the
        // download progress and assetUri the download id.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            AssetData asset = realm.createObject(AssetData.class);
            asset.setId(assetId);
            asset.setTitle(description);
            asset.setExtra(metadata);
            asset.setUrl(contentUrl);
            asset.setLocalFileUri(localUrl);
            asset.setLanguage(subtitles);
            asset.setQuality(imageSet);
            asset.setDownloadProgress(watchProgress);
            asset.setExpiryDate(expiryDate);
            asset.setDownloadId(assetUri);
            asset.setContentLength(sizeInBytes);
            asset.setPeriodNoWatch(nonViewPeriod);
            asset.setPeriodPartialWatch(inProgressPeriod);
            asset.setPeriodCompleteWatch(viewedPeriod);
            asset.setRenewAllowed(isRenewable);
            asset.setDownloadTime(downloadTime);
        });
    }

    /**
     * Writes the license key to the first record with this id inside the transaction; a missing id
     * is ignored.
     */
    synchronized void setOfflineLicense2(String id, String offlineLicenseKey) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            Iterator<AssetData> iterator = findById(realm, id).iterator();
            if (iterator.hasNext()) {
                iterator.next().setOfflineLicense(offlineLicenseKey);
            }
        });
    }

    void setExpiryDate(final String id, final Long expiryDate) {
        // Passes a null play time, which setExpiryAndPlayTime treats as leave unchanged.
        setExpiryAndPlayTime(id, expiryDate, null);
    }

    synchronized void setDownloadTime2(final String id, final Long downloadTime) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            Iterator<AssetData> iterator = findById(realm, id).iterator();
            if (iterator.hasNext()) {
                iterator.next().setDownloadTime(downloadTime);
            }
        });
    }

    /**
     * Exact match on the Realm field named id, which is case-sensitive by Realm's default.
     */
    private RealmQuery<AssetData> queryById(Realm realm, String id) {
        return realm.where(AssetData.class)
                .equalTo("id", id);
    }

    synchronized List<AssetData> findAssetsByState(List<DownloadState> states, boolean shouldCopy) {
        List<AssetData> downloadedAssets = new ArrayList<>();
        String[] stateNames = null;
        // A null list means no state filter, so every asset is returned. States are matched by
        // their enum names, and a null entry becomes a null name.
        if (states != null) {
            stateNames = new String[states.size()];
            for (int i = 0; i < states.size(); i++) {
                stateNames[i] = states.get(i) != null ? states.get(i).name() : null;
            }
        }
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<AssetData> query = realm.where(AssetData.class);
        if (stateNames != null) {
            query.in("downloadState", stateNames);
        }
        RealmResults<AssetData> assets = query.findAll();
        for (AssetData asset : assets) {
            // Copies are detached snapshots that can be used outside this Realm instance. Uncopied
            // results stay live, managed objects, and backfillContentLength relies on that to
            // change them inside a transaction.
            if (shouldCopy) {
                downloadedAssets.add(realm.copyFromRealm(asset));
            } else {
                downloadedAssets.add(asset);
            }
        }
        // sort by download time, newest first, missing times last
        downloadedAssets.sort(Comparator.comparing(
                AssetData::getDownloadTime,
                Comparator.nullsLast(Comparator.reverseOrder())));
        // Sort example: download times 5, null and 9 come out as 9, 5, null.
        return downloadedAssets;
    }

    /**
     * A null viewPeriodEnd keeps the existing play time, while the expiry date is always
     * overwritten, even with null.
     */
    synchronized void setExpiryAndPlayTime(String id, Long expiryDate, Long viewPeriodEnd) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            Iterator<AssetData> iterator = findById(realm, id).iterator();
            if (iterator.hasNext()) {
                AssetData asset = iterator.next();
                asset.setExpiryDate(expiryDate);
                if (viewPeriodEnd != null) {
                    asset.setPlayTime(viewPeriodEnd);
                }
            }
        });
    }

    /**
     * Progress and state are written in one transaction, so a reader never sees one updated
     * without the other.
     */
    synchronized void updateDownloadProgress(String assetId, Double watchProgress, DownloadState downloadState) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            Iterator<AssetData> iterator = findById(realm, assetId).iterator();
            if (iterator.hasNext()) {
                AssetData asset = iterator.next();
                asset.setDownloadProgress(watchProgress);
                asset.setDownloadState(downloadState);
            }
        });
    }

    synchronized void setContentLength(String id, Long contentLength) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            Iterator<AssetData> iterator = findById(realm, id).iterator();
            if (iterator.hasNext()) {
                iterator.next().setContentLength(contentLength);
            }
        });
    }

    /**
     * The maximum only grows: with a stored max of 0.8, a new value of 0.5 sets watch progress to
     * 0.5 and keeps the max at 0.8. A null max is replaced by the new value.
     */
    synchronized void setWatchProgress(String assetId, double percentWatched) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            Iterator<AssetData> iterator = findById(realm, assetId).iterator();
            if (iterator.hasNext()) {
                AssetData asset = iterator.next();
                asset.setWatchProgress(percentWatched);
                Double maxProgress = asset.getMaxWatchProgress();
                if (maxProgress == null || maxProgress < percentWatched) {
                    asset.setMaxWatchProgress(percentWatched);
                }
            }
        });
    }

    synchronized void updatePeriods(String id, String nonViewPeriod,
                                    String inProgressPeriod, String viewedPeriod,
                                    Boolean isRenewable) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            Iterator<AssetData> iterator = findById(realm, id).iterator();
            if (iterator.hasNext()) {
                AssetData asset = iterator.next();
                asset.setPeriodNoWatch(nonViewPeriod);
                asset.setPeriodPartialWatch(inProgressPeriod);
                asset.setPeriodCompleteWatch(viewedPeriod);
                asset.setRenewAllowed(isRenewable);
            }
        });
    }

    synchronized void setExtra(String assetId, String extra) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            Iterator<AssetData> iterator = findById(realm, assetId).iterator();
            if (iterator.hasNext()) {
                iterator.next().setExtra(extra);
            }
        });
    }

    /**
     * Both maps are stored as JSON strings built by Gson; a null map is stored as the text null.
     */
    synchronized void setImagesAndSubtitles(String assetId, Map<String, String> images, Map<String, String> subtitles) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            Iterator<AssetData> iterator = findById(realm, assetId).iterator();
            if (iterator.hasNext()) {
                AssetData asset = iterator.next();
                asset.setImages(new Gson().toJson(images));
                asset.setSubtitles(new Gson().toJson(subtitles));
            }
        });
    }

    /**
     * Linear scan returning the first asset whose id matches; a null id or no match yields null.
     */
    private AssetData findAssetById(List<AssetData> assets, String assetId) {
        for (AssetData asset : assets) {
            if (assetId != null && assetId.equals(asset.getId())) {
                return asset;
            }
        }
        return null;
    }

    /**
     * Returns true as soon as one asset lacks a content length; an empty list gives false.
     */
    private boolean hasMissingContentLength(List<AssetData> assets) {
        for (AssetData asset : assets) {
            if (asset.getContentLength() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does no further work when every stored asset already has a length. Otherwise it walks the
     * completed downloads in the index and copies each one's content length into the matching
     * asset that still lacks it. Assets are fetched uncopied, so these assignments inside the
     * transaction are saved. Calling the synchronized findAssetsByState from here works because
     * Java monitors are reentrant.
     */
    synchronized void backfillContentLength(DownloadManager downloadManager) {
        List<AssetData> assets = findAssetsByState(null, false);
        if (!hasMissingContentLength(assets)) {
            return;
        }
        // try-with-resources closes the cursor. An IOException from reading the index is swallowed
        // and leaves every record unchanged.
        try (DownloadCursor cursor = downloadManager.getDownloadIndex().getDownloads(Download.STATE_COMPLETED)) {
            Realm.getDefaultInstance().executeTransaction(realm -> {
                while (cursor.moveToNext()) {
                    Download download = cursor.getDownload();
                    AssetData asset = findAssetById(assets, download.request.id);
                    if (asset != null && asset.getContentLength() == null) {
                        asset.setContentLength(download.contentLength);
                    }
                }
            });
        } catch (IOException ignored) {
        }
    }

    private RealmResults<AssetData> findById(Realm realm, String id) {
        return queryById(realm, id).findAll();
    }
}

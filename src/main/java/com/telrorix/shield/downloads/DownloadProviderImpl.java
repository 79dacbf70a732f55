/*
 * Manages offline DASH downloads against a backend API: it asks the API for a playback URL and DRM
 * details, prepares the manifest, fetches a Widevine offline license, records the asset in a
 * Realm-backed store, and saves images and subtitles to app storage. Token-bound requests that hit
 * a 401 or an expired token are parked with their emitters in three maps, and setToken reruns
 * them; failed download-log calls are persisted and resent there too. Work moves between the main
 * thread, one single-threaded worker scheduler for token-bound API calls, and the io scheduler.
 * Progress, state and expiry changes go out through a publish subject.
 */
package com.telrorix.shield.downloads;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import androidx.collection.ArrayMap;
import androidx.media3.common.Format;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;
import androidx.media3.exoplayer.offline.DownloadManager;

import com.telrorix.shield.downloads.dash.DashManifestHelper;
import com.telrorix.shield.downloads.entity.AccessCheckResponse;
import com.telrorix.shield.downloads.entity.AssetData;
import com.telrorix.shield.downloads.entity.AssetSpec;
import com.telrorix.shield.downloads.entity.DiceShieldError;
import com.telrorix.shield.downloads.entity.DownloadState;
import com.telrorix.shield.downloads.entity.DownloadUpdateInfo;
import com.telrorix.shield.downloads.entity.Ok;
import com.telrorix.shield.downloads.logging.LogQueueItem;
import com.telrorix.shield.downloads.logging.LogQueueManager;
import com.telrorix.shield.downloads.manager.DlmWrapper;
import com.telrorix.shield.downloads.utils.DownloadProviderHelper;
import com.telrorix.shield.drm.entity.ActionToken;
import com.telrorix.shield.drm.utils.Utils;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide provider handed out by getInstance. Each public call returns a cold Observable, so
 * nothing runs until it is subscribed, except where a value is computed eagerly in the method body
 * (session ids, cancelAllDownloads' asset query).
 */
public class DownloadProviderImpl extends BaseDownloadProvider {

    private static final String LOG_TAG = "DownloadProviderImpl";

    /**
     * Realm-backed record store; every read and write of asset metadata (progress, license,
     * expiry, periods, file paths) goes through it.
     */
    private final RealmAssetStore downloadRepository;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DownloadProvider instance;
    private final DownloadProviderHelper helper = new DownloadProviderHelper();
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Ids reserved by reserveDownload and released by removeFromPending. It is guarded by its own
     * monitor, so a second add for an id already in flight fails with -101.
     */
    private final Set<String> pendingDownloadIds = new HashSet<>();
    /**
     * Access checks parked after a 401, keyed by a random UUID per call so that concurrent lookups
     * of the same asset cannot overwrite each other. setToken replays them, and each call's
     * doFinally removes its own key.
     */
    private final Map<String, AccessCheckRequest> accessCheckQueue = new ConcurrentHashMap<>();
    /**
     * Renew requests parked after a failed access check, keyed by asset id, so a second renew of
     * the same id replaces the first entry.
     */
    private final Map<String, RenewRequest> renewQueue = new ConcurrentHashMap<>();
    /**
     * Media-info requests parked when the token is missing or rejected, keyed by vod id; setToken
     * reruns loadMediaInfo with the stored arguments and emitter.
     */
    private final Map<String, MediaInfoRequest> mediaInfoQueue = new ConcurrentHashMap<>();
    /**
     * Hot stream of per-asset progress, state and expiry changes; a subscriber sees only events
     * sent after it subscribes.
     */
    private final PublishSubject<DownloadUpdateInfo> downloadUpdates = PublishSubject.create();
    /**
     * Carries bare event code strings, such as "-117" from onNetworkRequirementUnmet.
     */
    private final PublishSubject<String> globalEvents = PublishSubject.create();
    /**
     * Backed by one thread, so access checks, media-info requests and queue replays scheduled here
     * run one at a time in submission order rather than concurrently.
     */
    private final Scheduler workerScheduler = Schedulers.from(Executors.newFixedThreadPool(1));
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Extra HTTP headers added to every API request from buildRequest, to DRM callbacks and to
     * license requests; setHeaders replaces them and addHeaders merges into them.
     */
    private final Map<String, String> extraHeaders = new ArrayMap<>(10);
    /**
     * Per-vod session ids sent with media-info and tracking calls; guarded by its own monitor and
     * cleared by reset.
     */
    private final Map<String, String> sessionIds = new HashMap<>();
    private final LogQueueManager logQueueManager;

    /**
     * deviceId, apiBaseUrl, realm and apiKey are set by setup; the last three must be non-empty
     * for hasApiParams, while deviceId may be empty.
     */
    private String deviceId;
    private String apiBaseUrl;
    private String realm;
    private String apiKey;
    private String token;
    /**
     * Kept apart from token so that notifyTokenExpired can mark the current token dead without
     * clearing it. loadMediaInfo, checkAccess and logDownloadAction test this flag, not the
     * string.
     */
    private boolean hasToken;
    private DownloadProvider.Callback tokenCallback;
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    /**
     * Built once from DlmWrapper and used to prepare every manifest through DownloadHelperWrapper.
     */
    private final DataSource.Factory dataSourceFactory;

    /**
     * Number of retries already scheduled by retryForegroundRefresh; each path that stops retrying
     * resets it to 0.
     */
    private int foregroundCheckCount = 0;

    /**
     * Called when the app returns from background. It starts the media3 download service in the
     * foreground only once the first listed process reports foreground importance; otherwise it
     * checks again after 1000 ms. With the limit of 3, the sequence is count 0→1→2→3 across four
     * checks about three seconds apart, then it gives up and resets.
     */
    private void retryForegroundRefresh(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            foregroundCheckCount = 0;
            return;
        }

        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null or empty process list falls through to the reset below without retrying.
        if (processes != null && !processes.isEmpty()) {
            int importance = processes.get(0).importance;
            // Smaller importance values mean more visible, so <= accepts foreground and anything
            // ranked above it.
            if (importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                foregroundCheckCount = 0;
                androidx.media3.exoplayer.offline.DownloadService.startForeground(context, DownloadService.class);
                return;
            } else if (foregroundCheckCount < 3) {
                foregroundCheckCount++;
                // Re-posts with the same context; the counter was raised first, so the next call
                // sees the updated count.
                retryHandler.postDelayed(() -> retryForegroundRefresh(context), 1000);
                return;
            }
        }
        foregroundCheckCount = 0;
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static DownloadProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadProviderImpl(context);
        }
        return instance;
    }

    /**
     * Builds the store, manifest data source and log queue before listening for foreground
     * changes. The listener is registered only if an Application can be reached from the given
     * context.
     */
    private DownloadProviderImpl(Context context) {
        super(context);
        downloadRepository = new RealmAssetStore(context);
        dataSourceFactory = DlmWrapper.getInstance(context).buildDataSourceFactory(null);
        logQueueManager = new LogQueueManager(context);
        Application application = toApplication(context);
        if (application != null) {
            registerForegroundListener(application);
        }
    }

    @Override
    public void setup(String apiBaseUrl, String realm, String apiKey, String deviceId, Map<String, String> headers) {
        Log.d(LOG_TAG, "Download setup.");
        this.apiBaseUrl = apiBaseUrl;
        this.realm = realm;
        this.apiKey = apiKey;
        this.deviceId = deviceId;

        if (headers != null) setHeaders(headers);
    }

    /**
     * The device id is not needed here; buildRequest only adds it when present.
     */
    private boolean hasApiParams() {
        return !TextUtils.isEmpty(apiBaseUrl)
                && !TextUtils.isEmpty(realm)
                && !TextUtils.isEmpty(apiKey);
    }

    private boolean hasApiToken() {
        return !TextUtils.isEmpty(token);
    }

    /**
     * Swaps token and callback under the instance lock, then, for a non-empty token, replays the
     * parked access checks, the parked renew and media-info requests, and the persisted log queue
     * on the worker scheduler. A null or empty token only clears the state and leaves parked
     * requests waiting.
     */
    @Override
    public void setToken(String value, DownloadProvider.Callback callback) {
        boolean isNotEmptyToken;
        synchronized (this) {
            token = value;
            tokenCallback = callback;
            // A fresh non-empty token revives hasToken after notifyTokenExpired cleared it.
            isNotEmptyToken = !TextUtils.isEmpty(token);
            hasToken = isNotEmptyToken;
        }

        if (!isNotEmptyToken) {
            return;
        }

        // Each parked access check whose subscriber is still attached gets a new batch check with
        // the new token, then completes with its asset list whatever checkAccessBatch returns. Its
        // entry leaves the map through the original call's doFinally.
        Observable.fromIterable(accessCheckQueue.values())
                .observeOn(workerScheduler)
                .filter(request -> !(request.emitter.isDisposed()))
                .doOnNext(request -> {
                    // Brings this worker thread's Realm instance up to date with writes made on
                    // other threads before any records are read.
                    Realm.getDefaultInstance().refresh();
                    checkAccessBatch(request.assets, value);
                    request.emitter.onNext(request.assets);
                    request.emitter.onComplete();
                })
                .doOnError(error -> {
                    Log.d(LOG_TAG, "Error during access check queue restore", error);
                })
                .onErrorComplete()
                .subscribe();

        // Renews are replayed before media-info requests because of concatWith. Both emit straight
        // to the stored emitters; if a rerun hits a 401 again it returns false and the entry stays
        // in its map for the next token.
        Observable.just("")
                .observeOn(workerScheduler)
                .flatMap(s -> Observable.<PendingRequest>fromIterable(renewQueue.values())
                        .concatWith(Observable.fromIterable(mediaInfoQueue.values()))
                        .filter(request -> !(request.emitter.isDisposed()))
                        .doOnNext(request -> {
                            if (request instanceof RenewRequest) {
                                RenewRequest renewRequest = (RenewRequest) request;
                                checkAccess(renewRequest.spec, renewRequest.emitter);

                            } else if (request instanceof MediaInfoRequest) {
                                MediaInfoRequest mediaRequest = (MediaInfoRequest) request;
                                loadMediaInfo(
                                        mediaRequest.vodId,
                                        mediaRequest.quality,
                                        mediaRequest.locale,
                                        mediaRequest.subtitleFormat,
                                        mediaRequest.sessionId,
                                        mediaRequest.downloadId,
                                        mediaRequest.emitter
                                );
                            }
                        })
                )
                .subscribe(
                        request -> {
                        },
                        error -> {
                            Log.d(LOG_TAG, "Error during queue restore", error);
                        }
                );

        // Resends each persisted log item with the new token and removes it only on success;
        // failed items stay queued for the next setToken.
        Observable.just("")
                .observeOn(workerScheduler)
                .flatMap(s -> Observable.fromIterable(logQueueManager.getLogQueue().items)
                        .flatMap(logQueueItem -> {
                            LogResult result = logDownloadAction(value, logQueueItem.downloadId, logQueueItem.sessionId, logQueueItem.action);
                            if (result.succeeded) {
                                logQueueManager.remove(logQueueItem);
                            }
                            Log.d(LOG_TAG, "Logging from log queue " + logQueueItem.action + " for id: " + logQueueItem.downloadId + " Succeed: " + result.succeeded);
                            return Observable.just(new Ok());
                        })
                )
                .subscribe(
                        ok -> {
                        },
                        error -> {
                            Log.d(LOG_TAG, "Error during logging queue restore", error);
                        });
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        // Clears before copying, so any key missing from the new map is dropped.
        extraHeaders.clear();
        extraHeaders.putAll(headers);
    }

    @Override
    public void addHeaders(Map<String, String> headers) {
        // Merges; a key already present takes the new value.
        extraHeaders.putAll(headers);
    }

    @Override
    public void reset() {
        setToken(null, null);
        DiceShieldError error = new DiceShieldError("-110", "The operation has been canceled.");
        Observable.fromIterable(accessCheckQueue.values())
                .observeOn(workerScheduler)
                .filter(request -> !request.emitter.isDisposed())
                .doOnNext(request -> request.emitter.onError(error))
                .doOnError(e -> {
                    Log.d(LOG_TAG, "Error during access check queue restore", e);
                })
                .onErrorComplete()
                .subscribe();
        Observable.just("")
                .observeOn(workerScheduler)
                .flatMap(s -> Observable.<PendingRequest>fromIterable(renewQueue.values())
                        .concatWith(Observable.fromIterable(mediaInfoQueue.values()))
                        .filter(request -> !request.emitter.isDisposed())
                        .map(request -> request.emitter)
                        .doOnNext(emitter -> emitter.onError(error))
                )
                .doOnComplete(this::clearSessionIds)
                .subscribe(
                        emitter -> {
                        },
                        e -> {
                            Log.d(LOG_TAG, "Error during queue restore", e);
                        });
    }

    @Override
    public Observable<Ok> addDownload(String id,
                                      VideoQuality quality,
                                      Locale language,
                                      String drmScheme,
                                      String title,
                                      String extraData,
                                      Map<String, String> images,
                                      String subtitleFormat,
                                      String periodNoWatch,
                                      String periodPartialWatch,
                                      String periodCompleteWatch,
                                      Boolean renewAllowed) {

        // Computed when addDownload is called, not on subscribe. Passing true replaces any earlier
        // session for this vod, so the later DOWNLOADED log in onDownloadStateChanged reuses this
        // id.
        final String sessionId = getOrCreateSessionId(id, true);
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> Observable.<Ok>create(emitter -> {
                    if (!checkApiParams(emitter)) {
                        return;
                    }

                    if (!checkCanDownload(emitter)) {
                        return;
                    }

                    reserveDownload(id, emitter);
                }))

                .flatMap(s -> requestMediaInfo(id, quality, language, subtitleFormat, sessionId, null))

                .flatMap(mediaInfo -> {
                    ActionToken actionToken;
                    // An ActionToken is built only when both the DRM URL and the JWT are present;
                    // otherwise the spec has no token and storeDownloadStart skips the license
                    // step.
                    if (!TextUtils.isEmpty(mediaInfo.drmUrl) && !TextUtils.isEmpty(mediaInfo.jwtToken)) {
                        actionToken = new ActionToken(
                                mediaInfo.id,
                                mediaInfo.url,
                                mediaInfo.drmUrl,
                                mediaInfo.jwtToken,
                                drmScheme
                        );
                    } else {
                        actionToken = null;
                    }

                    AssetSpec spec = new AssetSpec(
                            mediaInfo.id,
                            mediaInfo.url,
                            title,
                            extraData,
                            images,
                            mediaInfo.subtitles,
                            actionToken,
                            periodNoWatch,
                            periodPartialWatch,
                            periodCompleteWatch,
                            renewAllowed
                    );
                    // The download id comes from the API's first media-info response and is stored
                    // with the record for later tracking and renew calls.
                    return addDownloadInternal(spec, quality, language, mediaInfo.getDownloadId());
                })
                .doFinally(() -> removeFromPending(id));
    }

    @Override
    public Observable<Ok> addDownload(AssetSpec spec) {
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> Observable.<Ok>create(emitter -> {
                    if (!checkCanDownload(emitter)) {
                        return;
                    }

                    reserveDownload(spec.getId(), emitter);
                }))

                .flatMap(s -> addDownloadInternal(spec, null, null, null));
    }

    @Override
    public Observable<Ok> renewLicense(String vodId) {
        String sessionId = generateRandomId();
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> {
                    AssetData download = findDownloadById(vodId);
                    if (download == null) {
                        return Observable.<DashInfo>error(new DiceShieldError("-100", "Download with id = " + vodId + " does not exist"));
                    }
                    // Stops with -214 when the record's renew flag is not set, before any network
                    // call.
                    if (!download.isRenewAllowed()) {
                        return Observable.<DashInfo>error(new DiceShieldError("-214", "Download with id = " + vodId + " not allow renew"));
                    }
                    try {
                        // The language was stored as an ISO 639-2 code, so new
                        // Locale("eng").getISO3Language() gives "eng" again for the URL. The
                        // quality name maps back through valueOf; an unknown stored name throws
                        // IllegalArgumentException, which becomes -1.
                        return requestMediaInfo(vodId, VideoQuality.valueOf(download.getQuality()), new Locale(download.getLanguage()), null, sessionId, download.getDownloadId());
                    } catch (IllegalArgumentException e) {
                        return Observable.<DashInfo>error(new DiceShieldError("-1", e));
                    }
                })
                .map(mediaInfo -> new AssetSpec(
                        mediaInfo.id,
                        mediaInfo.url,
                        new ActionToken(
                                mediaInfo.id,
                                mediaInfo.url,
                                mediaInfo.drmUrl,
                                mediaInfo.jwtToken,
                                Utils.DRM_SCHEME
                        ))
                )
                .flatMap(this::fetchAndStoreLicense);
    }

    @Override
    public Observable<Ok> renewLicense(AssetSpec spec) {
        return Observable.just("")
                .observeOn(workerScheduler)
                .flatMap(s -> {
                    // Refresh before reading so findDownloadById on this thread sees the current
                    // records.
                    Realm.getDefaultInstance().refresh();
                    return Observable.<Ok>create(emitter -> {
                        if (!checkApiParams(emitter)) {
                            return;
                        }
                        if (!checkAccess(spec, emitter)) {
                            RenewRequest request = new RenewRequest(spec, emitter);
                            renewQueue.put(spec.getId(), request);
                        }
                    });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(res -> fetchAndStoreLicense(spec))
                .doFinally(() -> {
                    Log.d(LOG_TAG, "renewLicense() finished id: " + spec.getId());
                    renewQueue.remove(spec.getId());
                });
    }

    @Override
    public Observable<Ok> updateExtraData(String id, String extraData) {
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> Observable.<Ok>create(emitter -> {
                    AssetData download = findDownloadById(id);
                    if (download == null) {
                        emitter.onError(new DiceShieldError("-100", "Download with id = " + id + " does not exist"));
                        return;
                    }

                    downloadRepository.setExtra(id, extraData);

                    emitter.onNext(new Ok());
                    emitter.onComplete();
                }));
    }

    @Override
    public Observable<Ok> updateWatchProgress(String id, double watchProgress) {
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> Observable.<Ok>create(emitter -> {
                    AssetData download = findDownloadById(id);
                    if (download == null) {
                        emitter.onError(new DiceShieldError("-100", "Download with id = " + id + " does not exist"));
                        return;
                    }

                    downloadRepository.setWatchProgress(id, watchProgress);

                    Long expiry = helper.calculateExpiryDateFromPeriodConfig(download);

                    if (expiry != null) {
                        downloadRepository.setExpiryDate(id, expiry);
                    }

                    emitter.onNext(new Ok());
                    emitter.onComplete();
                }));
    }

    @Override
    public void startService() {
        startDownloadService();
    }

    @Override
    public void setWiFiOnlyDownloads(boolean wifiOnly) {
        applyNetworkRequirement(wifiOnly);
    }

    /**
     * Prepares a DownloadHelperWrapper for the manifest URL. The prepare callback gets both the
     * emitter and the helper, and the stream continues only when that callback emits.
     */
    private Observable<DownloadHelperWrapper> fetchDashManifest(String url) {
        return Observable.create(emitter -> {
            Uri contentUri = Uri.parse(url);
            DownloadHelperWrapper downloadHelper = new DownloadHelperWrapper(context, contentUri, dataSourceFactory);
            downloadHelper.prepare(new PrepareEmitCallback(this, emitter, downloadHelper));
        });
    }

    /**
     * Under the instance lock, it inserts the record (progress 0, expiry -1, start time in epoch
     * seconds), fetches the offline license if the spec has a valid token, queues the media
     * download, and only then stores the license. The record must exist before
     * downloadOfflineLicense runs, because that method reads it back to work out state and expiry.
     */
    private void storeDownloadStart(AssetSpec spec,
                                    VideoQuality quality,
                                    Locale language,
                                    String downloadId,
                                    DownloadHelperWrapper downloadHelper) throws DiceShieldError {
        synchronized (this) {
            String newId = spec.getId();
            Log.d(LOG_TAG, "Start download.");

            downloadRepository.insertAsset(
                    newId,
                    spec.getTitle(),
                    spec.getExtraData(),
                    spec.getUrl(),
                    spec.getUrl(),
                    language != null ? language.getISO3Language() : null,
                    quality != null ? quality.name() : null,
                    0D,
                    null,
                    downloadId,
                    -1L,
                    spec.getPeriodNoWatch(),
                    spec.getPeriodPartialWatch(),
                    spec.getPeriodCompleteWatch(),
                    spec.isRenewAllowed(),
                    System.currentTimeMillis() / 1000);

            byte[] offlineLicense = null;
            ActionToken actionToken = spec.getActionToken();
            if (actionToken != null && actionToken.checkIsValid()) {

                offlineLicense = downloadOfflineLicense(spec, downloadHelper);
                // A valid token that yields no license ends the add with -104 before the media
                // download is queued.
                if (offlineLicense == null) {
                    throw new DiceShieldError("-104", "Failed to download license");
                }
            }

            Uri uri = parseUri(spec.getUrl());
            addDownloadRequest(newId, uri);
            if (offlineLicense != null) {
                downloadRepository.setOfflineLicense2(newId,
                        Base64.encodeToString(offlineLicense, Base64.DEFAULT));
            }
        }
    }

    /**
     * Wraps any parsing exception in -103 so callers deal only with the shield error type.
     */
    private Uri parseUri(String url) throws DiceShieldError {
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            throw new DiceShieldError("-103", "Invalid url: " + url, e);
        }
    }

    /**
     * Rebuilds, from the spec's remote URLs, the same local paths downloadFiles writes for images
     * and subtitles, then deletes those files. It runs when an add fails, so partly downloaded
     * extras do not stay on disk.
     */
    private void deleteDownloadFiles(AssetSpec spec) {
        List<String> paths = new ArrayList<>();

        Map<String, String> images = spec.getImages();
        if (images != null) {
            for (Map.Entry<String, String> entry : images.entrySet()) {
                String path = buildImagePath(
                        context,
                        spec.getId(),
                        entry.getKey(),
                        getFileExtension(entry.getValue())
                );

                paths.add(path);
            }
        }

        Map<String, String> subtitles = spec.getSubtitles();
        if (subtitles != null) {
            for (Map.Entry<String, String> entry : subtitles.entrySet()) {
                String path = buildImagePath(
                        context,
                        spec.getId(),
                        entry.getKey(),
                        getFileExtension(entry.getValue())
                );

                paths.add(path);
            }
        }

        deleteFiles(paths);
    }

    @Override
    void onDownloadStateChanged(String id,
                                DownloadState downloadState,
                                Double progress,
                                long contentLength,
                                Throwable error) {
        try {
            downloadRepository.updateDownloadProgress(id, progress, downloadState);
        } catch (Exception e) {
            Log.e(LOG_TAG, "updateProgress() ", e);
        }

        try {
            downloadRepository.setContentLength(id, contentLength);
        } catch (Exception e) {
            Log.e(LOG_TAG, "updateContentLength() ", e);
        }

        // On completion it logs DOWNLOADED to the API with the session id created by addDownload.
        // If none is held, for example after reset cleared them, a new one is created.
        if (downloadState == DownloadState.DOWNLOADED) {
            AssetData download = findDownloadById(id);
            if (download != null) {
                logDownloadAdd(download.getDownloadId(), getOrCreateSessionId(id, false));
            }
        }

        if (downloadUpdates != null) {
            if (downloadState == DownloadState.ERROR) {
                downloadUpdates.onNext(new DownloadUpdateInfo(id, progress, downloadState, null, error));
            } else {
                downloadUpdates.onNext(new DownloadUpdateInfo(id, progress, downloadState));
            }
        }
    }

    @Override
    void onNetworkRequirementUnmet() {
        if (globalEvents != null) {
            globalEvents.onNext("-117");
        }
    }

    @Override
    public Observable<Ok> removeDownload(String id) {
        Log.d(LOG_TAG, "Remove download initiated.");
        String sessionId = generateRandomId();
        return Observable.just("")
                .flatMap(r -> logDownloadRemoval(id, sessionId))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(r ->
                        Observable.<Ok>create(emitter -> runWithAssetState(id, emitter, data -> {
                            stopAndRemoveDownload(data);
                            deleteMapFiles(data.getImagesMap());
                            deleteMapFiles(data.getSubtitlesMap());
                        }, 0d, DownloadState.NOT_DOWNLOADED))
                ).subscribeOn(Schedulers.io());
    }

    /**
     * Logs only records in the DOWNLOADED state; a missing record or any other state passes
     * straight through with Ok. A 401 or an offline device (UnknownHostException) queues the log
     * item and still returns Ok, so the removal goes ahead and the item is resent by setToken.
     */
    private Observable<Ok> logDownloadRemoval(String id, String sessionId) {
        Log.d(LOG_TAG, "Logging download removal to BE.");
        AssetData download = findDownloadById(id);
        if (download == null) {
            Log.d(LOG_TAG, "No download asset found for: " + id);
            return Observable.just(new Ok());
        }
        String downloadId = download.getDownloadId();
        if (download.getDownloadState() != DownloadState.DOWNLOADED) {
            Log.d(LOG_TAG, "Logging download removal skip - not in downloaded state.");
            return Observable.just(new Ok());
        }

        // A missing download id, missing API parameters or missing token all give -211 here, which
        // stops the removal.
        if (downloadId != null && hasApiParams() && hasApiToken()) {
            return Observable.fromCallable(() -> {
                LogResult result = logDownloadAction(token, downloadId, sessionId, LogQueueItem.DownloadAction.DELETED);
                if (!result.succeeded) {
                    if (result.error instanceof DiceUnauthorizedException) {
                        Log.d(LOG_TAG, "Logging download removal failed, token expired.");
                        logQueueManager.add(new LogQueueItem(downloadId, sessionId, LogQueueItem.DownloadAction.DELETED));
                        return new Ok();
                    }

                    if (result.error instanceof UnknownHostException) {
                        Log.d(LOG_TAG, "Logging download removal failed, device is offline.");
                        logQueueManager.add(new LogQueueItem(downloadId, sessionId, LogQueueItem.DownloadAction.DELETED));
                        return new Ok();
                    }

                    Log.d(LOG_TAG, "Logging download removal failed.");
                    throw new DiceShieldError("-211", result.getErrorMessage());
                }
                Log.d(LOG_TAG, "Logging download removal succeeded.");
                return new Ok();
            });
        } else {
            Log.d(LOG_TAG, "Logging download removal failed, missing api token.");
            return Observable.error(new DiceShieldError("-211", "Missing api token."));
        }
    }

    /**
     * Under the same lock as storeDownloadStart, so inserting and deleting records cannot
     * interleave. The media download request is removed only when a URL is stored; the record is
     * deleted either way.
     */
    private void stopAndRemoveDownload(AssetData assetData) throws DiceShieldError {
        synchronized (this) {
            Log.d(LOG_TAG, "Stop download and remove from db.");

            String id = assetData.getId();
            String url = assetData.getUrl();
            if (url != null) {
                removeDownloadRequest(id, parseUri(url));
            }

            downloadRepository.deleteAsset(id);
        }
    }

    @Override
    public Observable<Ok> pauseDownload(String id) {
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> Observable.<Ok>create(emitter -> runWithAsset(id, emitter, data -> {
                    setStopReason(id);
                })))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Ok> resumeDownload(String id) {
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> Observable.<Ok>create(emitter -> runWithAsset(id, emitter, data -> {
                    clearStopReason(id);
                })))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Ok> pauseAllDownloads() {
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> Observable.<Ok>create(emitter -> runTask(emitter, this::sendPauseAll)))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Ok> resumeAllDownloads() {
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> Observable.<Ok>create(emitter -> {
                    if (isRequirementsMet()) {
                        runTask(emitter, this::sendResumeAll);
                    } else {
                        emitter.onError(new DiceShieldError("-116", "Download limited to WiFi network only"));
                    }
                }))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Ok> cancelAllDownloads() {
        List<DownloadState> needRemoveReason = Arrays.asList(DownloadState.DOWNLOADING, DownloadState.PAUSED);
        return Observable.fromIterable(downloadRepository.findAssetsByState(needRemoveReason, true))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(assetData -> Observable.<Ok>create(emitter -> {
                    runTask(emitter, () -> {
                        stopAndRemoveDownload(assetData);
                        deleteMapFiles(assetData.getImagesMap());
                        deleteMapFiles(assetData.getSubtitlesMap());
                    });

                    if (downloadUpdates != null) {
                        downloadUpdates.onNext(
                                new DownloadUpdateInfo(assetData.getId(), 0d, DownloadState.NOT_DOWNLOADED)
                        );
                    }
                })).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ActionToken> getOfflineActionToken(String id) {
        return getDownload(id, false)
                .map(assetData -> new ActionToken(
                        "widevine",
                        assetData.getOfflineLicense()));
    }

    @Override
    public Observable<Ok> refreshExpiryDate(String id) {
        return getDownload(id, false)
                .map(assetData -> {
                    refreshLicenseExpiry(assetData);
                    return new Ok();
                });
    }

    @Override
    public Observable<AssetData> getDownload(String id, boolean checkAccess) {
        if (!checkAccess) {
            return Observable.fromCallable(() -> {
                        AssetData assetData = findDownloadById(id);
                        if (assetData == null) {
                            throw new DiceShieldError("-100", "No download for id = " + id);
                        }
                        return assetData;
                    }
            ).subscribeOn(AndroidSchedulers.mainThread());
        }

        final String accessCheckKey = UUID.randomUUID().toString();
        return Observable.just("")
                .observeOn(workerScheduler)
                .flatMap(res -> {
                    Realm.getDefaultInstance().refresh();
                    return Observable.<List<AssetData>>create(emitter -> {
                        AssetData download = findDownloadById(id);
                        if (download == null) {
                            emitter.onError(new DiceShieldError("-100", "No download for id = " + id));
                            return;
                        }
                        List<AssetData> data = new ArrayList<>();
                        data.add(download);
                        // Uses the token field as it is now; checkAccessBatch returns false only
                        // on a 401.
                        if (!checkAccessBatch(data, token)) {
                            AccessCheckRequest request = new AccessCheckRequest(data, emitter);
                            accessCheckQueue.put(accessCheckKey, request);
                            return;
                        }
                        emitter.onNext(data);
                        emitter.onComplete();
                    });
                })
                .map(data -> data.get(0))
                .doFinally(() -> accessCheckQueue.remove(accessCheckKey));
    }

    @Override
    public Observable<List<AssetData>> getDownloads(DownloadState state, boolean checkAccess) {
        if (!checkAccess) {
            return Observable.fromCallable(() ->
                            downloadRepository.findAssetsByState(Collections.singletonList(state), true)
                    )
                    .subscribeOn(AndroidSchedulers.mainThread());
        }

        String accessCheckKey = UUID.randomUUID().toString();

        return Observable.just("")
                .observeOn(workerScheduler)
                .flatMap(res -> {
                    Realm.getDefaultInstance().refresh();
                    return Observable.<List<AssetData>>create(emitter -> {
                        List<AssetData> data = downloadRepository.findAssetsByState(Collections.singletonList(state), true);
                        if (!checkAccessBatch(data, token)) {
                            AccessCheckRequest request = new AccessCheckRequest(data, emitter);
                            accessCheckQueue.put(accessCheckKey, request);
                            return;
                        }
                        emitter.onNext(data);
                        emitter.onComplete();
                    });
                })
                .doFinally(() -> accessCheckQueue.remove(accessCheckKey));
    }

    @Override
    public Observable<List<AssetData>> getAllDownloads(boolean checkAccess) {
        if (!checkAccess) {
            return Observable.fromCallable(() ->
                            downloadRepository.findAssetsByState(null, true)
                    )
                    .subscribeOn(AndroidSchedulers.mainThread());
        }

        final String accessCheckKey = UUID.randomUUID().toString();

        return Observable.just("")
                .observeOn(workerScheduler)
                .flatMap(res -> {
                    Realm.getDefaultInstance().refresh();
                    return Observable.<List<AssetData>>create(emitter -> {
                        List<AssetData> data = downloadRepository.findAssetsByState(null, true);
                        if (!checkAccessBatch(data, token)) {
                            AccessCheckRequest request = new AccessCheckRequest(data, emitter);
                            accessCheckQueue.put(accessCheckKey, request);
                            return;
                        }
                        emitter.onNext(data);
                        emitter.onComplete();
                    });
                })
                .doFinally(() -> accessCheckQueue.remove(accessCheckKey));
    }

    @Override
    public Observable<DownloadUpdateInfo> getDownloadsObservable() {
        return downloadUpdates;
    }

    @Override
    public Observable<String> getGlobalEventObservable() {
        return globalEvents;
    }

    @Override
    public HttpMediaDrmCallback createHttpMediaDrmCallback(String licenseUrl, TransferListener listener) {
        HttpDataSource.Factory dataSourceFactory = DlmWrapper.getInstance(context).buildHttpDataSourceFactory(listener);
        HttpMediaDrmCallback httpMediaDrmCallback = new HttpMediaDrmCallback(licenseUrl, dataSourceFactory);
        if (!extraHeaders.isEmpty()) {
            for (String key : extraHeaders.keySet()) {
                String value = extraHeaders.get(key);
                if (value != null) {
                    httpMediaDrmCallback.setKeyRequestProperty(key, value);
                }
            }
        }
        return httpMediaDrmCallback;
    }

    /**
     * Under the pending-ids lock, checks that no record exists (-102) and that no add is already
     * running (-101) before reserving. addDownloadInternal skips file cleanup for these two codes
     * so a duplicate request does not delete files of the existing download.
     */
    private void reserveDownload(String id, ObservableEmitter<Ok> emitter) {
        synchronized (pendingDownloadIds) {
            if (findDownloadById(id) != null) {
                emitter.onError(new DiceShieldError("-102", "Download with id = " + id + " already exists"));
            } else if (pendingDownloadIds.contains(id)) {
                emitter.onError(new DiceShieldError("-101", "Download with id = " + id + " is being processed"));
            } else {
                pendingDownloadIds.add(id);
                emitter.onNext(new Ok());
                emitter.onComplete();
            }
        }
    }

    private String generateRandomId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Fire-and-forget on io. Only a 401 queues the item for resending; other failures, including
     * an offline device, are only logged. Nothing is sent or queued when the download id, API
     * parameters or token are missing.
     */
    private void logDownloadAdd(String downloadId, String sessionId) {
        Log.d(LOG_TAG, "Logging download add to BE.");
        if (downloadId != null && hasApiParams() && hasApiToken()) {
            Observable.fromCallable(() -> {
                LogResult result = logDownloadAction(token, downloadId, sessionId, LogQueueItem.DownloadAction.DOWNLOADED);
                if (!result.succeeded) {
                    if (result.error instanceof DiceUnauthorizedException) {
                        logQueueManager.add(new LogQueueItem(downloadId, sessionId, LogQueueItem.DownloadAction.DOWNLOADED));
                    }
                }
                return Observable.just(new Ok());
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            source -> Log.d(LOG_TAG, "Logging download add succeeded."),
                            error -> Log.d(LOG_TAG, "Logging downloaded add failed for downloadId = " + downloadId + ", sessionId = " + sessionId, error));
        } else {
            Log.d(LOG_TAG, "Logging download add skipped, missing api token.");
        }
    }

    /**
     * Returns the suffix of the last path segment from its last dot, dot included, so
     * "/img/poster.large.jpg?w=2" gives ".jpg" because the query is not part of the segment. A
     * segment with no dot gives null, and buildImagePath then uses the key alone.
     */
    private static String getFileExtension(String uriPath) {
        if (uriPath == null) {
            return null;
        }

        Uri uri = Uri.parse(uriPath);
        if (uri != null) {
            String lastPathSegment = uri.getLastPathSegment();
            if (lastPathSegment != null) {
                int dotIndex = lastPathSegment.lastIndexOf(".");
                if (dotIndex >= 0) {
                    return lastPathSegment.substring(dotIndex);
                }
            }
        }
        return null;
    }

    /**
     * Pipeline: prepare the manifest and store the record on the main thread, download images and
     * then subtitles on io, and save the local path maps on the main thread. Any error other than
     * -102 or -101 deletes the local image and subtitle files. The id's reservation is released in
     * doFinally.
     */
    private Observable<Ok> addDownloadInternal(AssetSpec spec,
                                               VideoQuality quality,
                                               Locale language,
                                               String downloadId) {
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> fetchDashManifest(spec.getUrl())
                        .map(downloadHelper -> {
                            storeDownloadStart(spec, quality, language, downloadId, downloadHelper);
                            return new Ok();
                        }))
                .observeOn(Schedulers.io())
                .flatMap(r -> Observable.just(downloadImages(spec.getId(), spec.getImages())))
                .flatMap(images -> Observable.just(downloadSubtitles(spec.getId(), spec.getSubtitles()))
                        .map(subtitles -> new Pair<>(images, subtitles)))
                .observeOn(AndroidSchedulers.mainThread())
                .map(pair -> {
                    downloadRepository.setImagesAndSubtitles(spec.getId(), pair.first, pair.second);
                    return new Ok();
                })
                .doOnError(error -> {
                    if (!DiceShieldError.isOfCodes(error, "-102", "-101")) {
                        Log.d(LOG_TAG, "addDownload() cleaning...");
                        deleteDownloadFiles(spec);
                    }
                    Log.w(LOG_TAG, "addDownload() error id: " + spec.getId(), error);
                })
                .doFinally(() -> removeFromPending(spec.getId()));
    }

    /**
     * Counterpart of reserveDownload, under the same lock.
     */
    private void removeFromPending(String id) {
        synchronized (pendingDownloadIds) {
            Log.d(LOG_TAG, "addDownload() finished id: " + id);
            pendingDownloadIds.remove(id);
        }
    }

    /**
     * Loads every record and scans for a match, so each lookup costs a full query. A null id never
     * matches and gives null.
     */
    private AssetData findDownloadById(String id) {
        List<AssetData> assets = downloadRepository.findAssetsByState(null, true);
        Log.d(LOG_TAG, "findForId() id = " + id + " data = " + assets);
        for (AssetData assetData : assets) {
            if (id != null && id.equals(assetData.getId())) {
                return assetData;
            }
        }
        Log.w(LOG_TAG, "findForId() no element for id = " + id);
        return null;
    }

    /**
     * Images are required: the first failed download aborts the add with -105.
     */
    private Map downloadImages(String id, Map<String, String> images) throws
            DiceShieldError {
        try {
            return downloadFiles(id, images, true);
        } catch (IOException e) {
            throw new DiceShieldError("-105", e);
        }
    }

    /**
     * Subtitles are optional: downloadFiles is called without throwing on failure, and an
     * IOException that still escapes yields an empty map.
     */
    private Map downloadSubtitles(String id, Map<String, String> subtitles) {
        try {
            return downloadFiles(id, subtitles, false);
        } catch (IOException e) {
            Log.d(LOG_TAG, "Failed to download subtitle: ", e);
            return Collections.emptyMap();
        }
    }

    /**
     * Maps each key to the local path its file was written to. For id "42", key "poster" and value
     * "/img/p.jpg", the path is <external files>/downloadsImages/42/poster.jpg. When
     * throwOnException is false, a failed download is logged and its path is still recorded.
     */
    private Map downloadFiles(String id, Map<String, String> mapFiles, boolean throwOnException) throws IOException {
        Map<String, String> newFiles = new HashMap<>();
        if (mapFiles != null) {
            for (Map.Entry<String, String> entry : mapFiles.entrySet()) {
                String path = buildImagePath(
                        context,
                        id,
                        entry.getKey(),
                        getFileExtension(entry.getValue())
                );

                try {
                    downloadToFile(entry.getValue(), new File(path));
                } catch (IOException e) {
                    Log.d(LOG_TAG, "Failed to download file: " + entry.getValue());
                    if (throwOnException) {
                        throw e;
                    }
                }

                // Recorded even after a tolerated failure, so a stored path may point to a file
                // that does not exist.
                newFiles.put(entry.getKey(), path);
            }
        }
        return newFiles;
    }

    /**
     * Null-safe wrapper for the path maps stored on a record.
     */
    private void deleteMapFiles(Map<String, String> images) {
        if (images != null) {
            deleteFiles(new ArrayList<>(images.values()));
        }
    }

    /**
     * Deletes each file and then tries to delete the folder of the first one; File.delete removes
     * a directory only when it is empty, and the results are ignored.
     */
    private void deleteFiles(List<String> files) {
        if (files != null && files.size() > 0) {
            for (String filename : files) {
                File file = new File(filename);
                file.delete();
            }

            File file = new File(files.get(0));
            file.getParentFile().delete();
        }
    }

    /**
     * encodedPath keeps the app storage path as it is, while appendPath encodes the asset id and
     * file name segments. No scheme is set, so toString gives a plain file path.
     */
    private static String buildImagePath(Context context, String assetId, String imageType, String extension) {
        return new Uri.Builder()
                .encodedPath(context.getExternalFilesDir(null).getAbsolutePath())
                .appendPath("downloadsImages")
                .appendPath(assetId)
                .appendPath(imageType + (TextUtils.isEmpty(extension) ? "" : extension))
                .build()
                .toString();
    }

    /**
     * Blocking GET through the performance-monitoring OkHttp wrapper. It streams the body into the
     * file 8192 bytes at a time, emitting after each read so the sink buffer does not grow with
     * the file. Parent folders are created only when the target file does not exist yet.
     */
    private void downloadToFile(String url, File file) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = null;
        BufferedSource source = null;
        BufferedSink sink = null;
        try {
            response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
            source = response.body().source();
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            sink = Okio.buffer(Okio.sink(file));
            Buffer buffer = sink.buffer();
            // read returns -1 once the body is exhausted, which ends the loop.
            while (source.read(buffer, 8192) != -1L) {
                sink.emit();
            }
        } finally {
            // close errors are ignored, the body has already been written or the original error is rethrown
            if (sink != null) {
                try {
                    sink.flush();
                    sink.close();
                } catch (IOException ignored) {
                }
            }
            if (source != null) {
                try {
                    source.close();
                } catch (IOException ignored) {
                }
            }
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * The network requirement is checked before the pause flag, so with both failing the caller
     * sees -116.
     */
    private boolean checkCanDownload(ObservableEmitter<?> emitter) {
        if (!isRequirementsMet()) {
            emitter.onError(new DiceShieldError("-116", "Download limited to WiFi network only"));
            return false;
        }

        if (isDownloadsPaused()) {
            emitter.onError(new DiceShieldError("-209", "Downloads on pause"));
            return false;
        }

        return true;
    }

    /**
     * Parameters are checked before the token, so with both missing the caller sees -109.
     */
    private boolean checkApiParams(ObservableEmitter<?> emitter) {
        if (!hasApiParams()) {
            emitter.onError(new DiceShieldError("-109", "Dice Api params are not initialized"));
            return false;
        }

        if (!hasApiToken()) {
            emitter.onError(new DiceShieldError("-110", "Dice Api Token is not initialized"));
            return false;
        }

        return true;
    }

    /**
     * Runs an action on an existing record without publishing a state update.
     */
    private void runWithAsset(String id,
                              ObservableEmitter<Ok> emitter,
                              AssetDataAction action) {
        runWithAssetState(id, emitter, action, null, null);
    }

    /**
     * Fails with -100 when the record is missing; an update is published only when a target state
     * is given.
     */
    private void runWithAssetState(String id,
                                   ObservableEmitter<Ok> emitter,
                                   AssetDataAction action,
                                   Double progress,
                                   DownloadState downloadState) {
        AssetData assetData = findDownloadById(id);
        if (assetData == null) {
            emitter.onError(new DiceShieldError("-100", "No download for id = " + id));
        } else {
            runTask(emitter, () -> action.onAsset(assetData));
            if (downloadUpdates != null && downloadState != null) {
                downloadUpdates.onNext(new DownloadUpdateInfo(id, progress, downloadState));
            }
        }
    }

    /**
     * Only DiceShieldError is turned into onError here; any other exception leaves runTask and is
     * handled by the enclosing Observable.create.
     */
    private void runTask(ObservableEmitter<Ok> emitter, DiceShieldAction task) {
        try {
            task.execute();
            emitter.onNext(new Ok());
            emitter.onComplete();
        } catch (DiceShieldError error) {
            emitter.onError(error);
        }
    }

    /**
     * Runs loadMediaInfo on the worker thread. When it returns false, the emitter is parked in
     * mediaInfoQueue under the vod id for setToken to rerun, and the subscriber keeps waiting.
     * Results and errors are delivered on the main thread, and the entry is removed in doFinally.
     */
    private Observable<DashInfo> requestMediaInfo(String id,
                                                  VideoQuality quality,
                                                  Locale language,
                                                  String subtitleUrlFormat,
                                                  String sessionId,
                                                  String downloadId) {
        return Observable.just("")
                .observeOn(workerScheduler)
                .flatMap(s -> Observable.<DashInfo>create(emitter -> {
                    // This already fails on an empty token, so parking happens only when a
                    // non-empty token has been marked expired or the API answers 401.
                    if (!checkApiParams(emitter)) {
                        return;
                    }
                    if (!loadMediaInfo(id, quality, language, subtitleUrlFormat, sessionId, downloadId, emitter)) {
                        MediaInfoRequest request = new MediaInfoRequest(id, quality, language, subtitleUrlFormat, sessionId, downloadId, emitter);
                        mediaInfoQueue.put(id, request);
                    }
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(error -> {
                    Log.w(LOG_TAG, "Media info request error id: " + id, error);
                })
                .doFinally(() -> {
                    Log.d(LOG_TAG, "Media info request finished id: " + id);
                    mediaInfoQueue.remove(id);
                });
    }

    /**
     * Two calls: the download endpoint returns a player callback URL and a download id, then the
     * callback URL returns the DASH details. It returns true when the emitter has been finished
     * one way or the other. It returns false on a 401, with nothing emitted, and when hasToken is
     * false, after emitting -110.
     */
    private boolean loadMediaInfo(String id,
                                  VideoQuality quality,
                                  Locale language,
                                  String subtitleUrlFormat,
                                  String sessionId,
                                  String downloadId,
                                  ObservableEmitter<DashInfo> emitter) {

        if (!hasToken) {
            emitter.onError(new DiceShieldError("-110", "Can't load media information"));
            return false;
        } else {
            try {
                // Reads the token once so both calls and any 401 report use the same value, even
                // if setToken changes the field meanwhile.
                String token = this.token;
                Pair<String, String> maybePair = fetchPlayerCallback(id, quality, language, token, sessionId, downloadId);
                if (maybePair != null && maybePair.first != null) {
                    DashInfo info = requestDashInfo(id, maybePair.first, token, subtitleUrlFormat);
                    if (info != null) {
                        // Attaches the download id from the first response, which may be "" when
                        // that field is absent.
                        info.setDownloadId(maybePair.second);
                        emitter.onNext(info);
                        emitter.onComplete();
                        return true;
                    } else {
                        emitter.onError(new DiceShieldError(
                                "Can't load media information."));
                        return true;
                    }
                } else {
                    emitter.onError(new DiceShieldError(
                            "Can't load media playback Url."));
                    return true;
                }
            } catch (DiceUnauthorizedException e) {
                // A 401 is only logged; the false returned below is what parks the request.
                Log.d(LOG_TAG, "Error during loading media information", e);
            } catch (DownloadDeviceConflictException e) {
                // Conflict answers from throwOnConflict map to -213 (device limit), -215 (video
                // limit) and -212 (any other code).
                emitter.onError(new DiceShieldError("-213", e.getMessage(), e));
                return true;
            } catch (DownloadVideoConflictException e) {
                emitter.onError(new DiceShieldError("-215", e.getMessage(), e));
                return true;
            } catch (DownloadConflictException e) {
                emitter.onError(new DiceShieldError("-212", e.getMessage(), e));
                return true;
            } catch (IOException | JSONException e) {
                Log.d(LOG_TAG, "Error during loading media information", e);
                emitter.onError(new DiceShieldError("-112", e));
                return true;
            }
        }
        return false;
    }

    /**
     * GETs "<base>/api/v2/download/vod/<vodId>/<QUALITY>/<iso3>?sessionId=<sid>", adding
     * "&downloadId=<id>" when one is known, with the device id header. It returns the callback URL
     * and download id when the URL is non-empty; an empty URL or a non-401, non-409 failure gives
     * null, and loadMediaInfo reports "Can't load media playback Url."
     */
    private Pair<String, String> fetchPlayerCallback(String vodId, VideoQuality quality, Locale language, String token, String sessionId, String downloadId) throws IOException, JSONException {
        String playerUrlCallback;
        String downloadIdResult;

        String requestUrl = String.format(Locale.US,
                "%s/api/v2/download/vod/%s/%s/%s?sessionId=%s",
                apiBaseUrl,
                vodId,
                quality.name(),
                language.getISO3Language(), sessionId);
        if (!TextUtils.isEmpty(downloadId)) {
            requestUrl = String.format(Locale.US, "%s&downloadId=%s", requestUrl, downloadId);
        }

        Request.Builder requestBuilder = buildRequest(requestUrl, token, true);

        try (Response response = FirebasePerfOkHttpClient.execute(httpClient.newCall(requestBuilder.build()))) {
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    JSONObject json = new JSONObject(body.string());
                    playerUrlCallback = json.optString("playerUrlCallback");
                    downloadIdResult = json.optString("downloadId");
                    if (!TextUtils.isEmpty(playerUrlCallback)) {
                        return new Pair<>(playerUrlCallback, downloadIdResult);
                    }
                }
            } else {
                // A 401 throws before the body is read; only then does throwOnConflict read it for
                // a 409.
                handleUnauthorized(response, token);
                throwOnConflict(response);
            }
        }
        return null;
    }

    /**
     * GETs the player callback URL without the device id header and reads dash.url, dash.drm.url,
     * dash.drm.jwtToken and the subtitles. It returns null when the body, the dash object or its
     * URL is missing, or on a non-401 failure; a 401 throws.
     */
    private DashInfo requestDashInfo(String id,
                                     String playerUrlCallback,
                                     String token,
                                     String subtitleUrlFormat) throws IOException, JSONException {

        Request.Builder requestBuilder = buildRequest(playerUrlCallback, token, false);
        try (Response response = FirebasePerfOkHttpClient.execute(httpClient.newCall(requestBuilder.build()))) {
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body == null) {
                    return null;
                } else {
                    JSONObject json = new JSONObject(body.string());
                    JSONObject dash = json.optJSONObject("dash");
                    if (dash == null) {
                        return null;
                    }

                    String vodUrl = dash.optString("url");

                    JSONObject drm = dash.optJSONObject("drm");

                    String vodLicenseUrl = null;
                    String vodLicenseAuthToken = null;
                    if (drm != null) {
                        vodLicenseUrl = drm.optString("url");
                        vodLicenseAuthToken = drm.optString("jwtToken");
                    }

                    // Subtitles are collected only when a format was requested. An entry needs a
                    // matching format plus a language and a URL, and a later entry for the same
                    // language replaces an earlier one.
                    Map<String, String> subtitles = new ArrayMap<>();
                    if (!TextUtils.isEmpty(subtitleUrlFormat)) {
                        JSONArray subtitlesArray = dash.optJSONArray("subtitles");
                        if (subtitlesArray != null) {
                            for (int i = 0; i < subtitlesArray.length(); i++) {
                                JSONObject subtitle = subtitlesArray.getJSONObject(i);
                                if (subtitleUrlFormat.equals(subtitle.optString("format"))) {
                                    String language = subtitle.optString("language");
                                    String subtitleUrl = subtitle.optString("url");
                                    if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(subtitleUrl)) {
                                        subtitles.put(language, subtitleUrl);
                                    }
                                }
                            }
                        }
                    }

                    if (TextUtils.isEmpty(vodUrl)) {
                        return null;
                    } else {
                        return new DashInfo(
                                id,
                                vodUrl,
                                vodLicenseUrl,
                                vodLicenseAuthToken,
                                subtitles
                        );
                    }
                }
            } else {
                handleUnauthorized(response, token);
                return null;
            }
        }
    }

    /**
     * Asks the API for one asset's access level. GRANTED completes with Ok and DENIED or UNKNOWN
     * fail with -108; any other level returns true without emitting. A 401 returns false with
     * nothing emitted, which parks the renew, and an I/O or JSON error emits -108 and also returns
     * false.
     */
    private boolean checkAccess(AssetSpec spec, ObservableEmitter<Ok> emitter) {
        if (!hasToken) {
            return false;
        } else {
            try {
                String token = this.token;
                AccessCheckResponse.AccessLevel accessLevel = fetchAccessLevel(spec.getId(), token);
                switch (accessLevel) {
                    case GRANTED:
                        emitter.onNext(new Ok());
                        emitter.onComplete();
                        return true;
                    case DENIED:
                    case UNKNOWN:
                        emitter.onError(new DiceShieldError("-108", "Item with id = " + spec.getId() + " is unavailable"));
                        return true;
                    default:
                        return true;
                }
            } catch (DiceUnauthorizedException e) {
                Log.d(LOG_TAG, "Error during access check", e);
            } catch (IOException | JSONException e) {
                Log.d(LOG_TAG, "Error during access check", e);
                emitter.onError(new DiceShieldError("-108", e));
            }
            return false;
        }
    }

    /**
     * Prepares the manifest on the main thread, then checks the token and the record, stamps the
     * download time in epoch seconds, downloads the license and stores it Base64-encoded. The time
     * stamp is written before the license fetch, so it stays even when the fetch fails with -104.
     */
    private Observable<Ok> fetchAndStoreLicense(AssetSpec spec) {
        return Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> Observable.<DownloadHelperWrapper>create(emitter -> {
                    Uri contentUri = parseUri(spec.getUrl());
                    DownloadHelperWrapper downloadHelper = new DownloadHelperWrapper(context, contentUri, dataSourceFactory);
                    downloadHelper.prepare(new PrepareEmitCallbackAlt(this, emitter, downloadHelper));
                }))
                .flatMap(downloadHelper -> Observable.<Ok>create(emitter -> {
                    ActionToken actionToken = spec.getActionToken();
                    if (actionToken == null || !actionToken.checkIsValid()) {
                        emitter.onError(new DiceShieldError("-107", "Invalid or missing action token"));
                        return;
                    }
                    AssetData assetData = findDownloadById(spec.getId());
                    if (assetData == null) {
                        emitter.onError(new DiceShieldError("-100", "Download with id = " + spec.getId() + " does not exist"));
                        return;
                    } else {
                        long now = System.currentTimeMillis() / 1000;
                        downloadRepository.setDownloadTime2(spec.getId(), now);
                    }

                    byte[] bytes = downloadOfflineLicense(spec, downloadHelper);
                    if (bytes != null) {
                        downloadRepository.setOfflineLicense2(spec.getId(),
                                Base64.encodeToString(bytes, Base64.DEFAULT));
                        emitter.onNext(new Ok());
                        emitter.onComplete();
                    } else {
                        emitter.onError(new DiceShieldError("-104", "Failed to download license for item id = " + spec.getId()));
                    }
                }));
    }

    /**
     * Requests a Widevine offline license for the manifest's first format and returns its key set
     * id. As a side effect it stores the new expiry and remaining play time and publishes them.
     * Only a DrmSessionException becomes -104; a missing or invalid token gives -107, and the
     * license helper is released in finally in every case.
     */
    private byte[] downloadOfflineLicense(AssetSpec spec, DownloadHelperWrapper downloadHelper) throws DiceShieldError {
        byte[] keySetId = null;

        ActionToken actionToken = spec.getActionToken();
        if (actionToken != null && actionToken.checkIsValid()) {
            DashManifest manifest = downloadHelper.getManifest();
            Format format = DashManifestHelper.getFormats(manifest).get(0);

            OfflineLicenseHelper helper = null;
            try {
                String userAgent = this.helper.getUserAgent(context);

                DefaultHttpDataSource.Factory factory =
                        new DefaultHttpDataSource.Factory()
                                .setUserAgent(userAgent);

                Map<String, String> httpHeaders = new HashMap<>();

                // Order sets priority: extra headers go in first, token parameters override any
                // equal keys, and X-DRM-INFO, built from the scheme's DRM system and the
                // manifest's default key ids, is set last.
                if (!extraHeaders.isEmpty()) {
                    httpHeaders.putAll(extraHeaders);
                }

                HashMap<String, String> actionTokenParams = Utils.getParams(actionToken);
                Log.d(LOG_TAG, "Arguments: " + (actionTokenParams != null ? actionTokenParams.keySet() : null));
                if (actionTokenParams != null) {
                    httpHeaders.putAll(actionTokenParams);
                }

                List<String> kids = DashManifestHelper.getDefaultKIds(manifest);
                httpHeaders.put(
                        "X-DRM-INFO",
                        Utils.createXDrmInfoHeader(
                                Utils.getSystem(actionToken.getDrmScheme()
                                ),
                                kids)
                );

                factory.setDefaultRequestProperties(httpHeaders);

                helper = OfflineLicenseHelper.newWidevineInstance(
                        actionToken.getLicensingServerUrl(),
                        factory,
                        new DrmSessionEventListener.EventDispatcher()
                );

                keySetId = helper.downloadLicense(format);
                // media3 returns the remaining license and playback durations in seconds; the
                // second one is stored as play time below.
                Pair<Long, Long> values = helper.getLicenseDurationRemainingSec(keySetId);
                Log.d(LOG_TAG, "License duration = " + values);
                Log.d(LOG_TAG, "License keyId: " + keySetId);

                AssetData assetData = findDownloadById(spec.getId());
                double progress = 0d;
                if (assetData != null) {
                    progress = assetData.getDownloadProgress();
                }
                // The state is derived from the stored progress: no record gives NOT_DOWNLOADED,
                // 0.42 gives DOWNLOADING, and 1.0 gives DOWNLOADED.
                DownloadState state = assetData == null ? DownloadState.NOT_DOWNLOADED : (progress < 1d ? DownloadState.DOWNLOADING : DownloadState.DOWNLOADED);

                Long expiry = this.helper.calculateExpiryDate(assetData, values);

                if (expiry != null) {
                    Long playTime = values != null ? values.second : null;

                    downloadRepository.setExpiryAndPlayTime(spec.getId(), expiry, playTime);

                    if (downloadUpdates != null) {
                        downloadUpdates.onNext(new DownloadUpdateInfo(spec.getId(), progress, state, expiry));
                    }
                }
            } catch (DrmSession.DrmSessionException e) {
                throw new DiceShieldError("-104", "Failed to download license", e);
            } finally {
                if (helper != null) {
                    helper.release();
                }
            }
        } else {
            throw new DiceShieldError("-107", "Invalid or missing action token");
        }

        return keySetId;
    }

    /**
     * Recomputes the expiry through the helper's shared offline license helper; the store and
     * subscribers are updated only when an expiry can be computed.
     */
    private void refreshLicenseExpiry(AssetData assetData) {
        helper.useOfflineLicenseHelper(context, offlineLicenseHelper -> {
            Long expiry = helper.calculateExpiryDate(assetData, offlineLicenseHelper);
            if (expiry != null) {
                downloadRepository.setExpiryDate(assetData.getId(),
                        expiry);

                if (downloadUpdates != null) {
                    DownloadState state = assetData.getDownloadProgress() < 1d ? DownloadState.DOWNLOADING : DownloadState.DOWNLOADED;
                    downloadUpdates.onNext(new DownloadUpdateInfo(assetData.getId(), assetData.getDownloadProgress(), state, expiry));
                }
            }
            // The lambda is a Kotlin function type, so it has to return Unit.
            return Unit.INSTANCE;
        });
    }

    /**
     * Splits the assets into batches with the helper and sends one access-check GET per batch,
     * applying each result to the store and to the in-memory objects. A 401 returns false at once,
     * leaving the later batches unchecked; any other non-success status only skips that batch. It
     * returns true otherwise.
     */
    private boolean checkAccessBatch(List<AssetData> data, String token) {
        List<List<AssetData>> lists = helper.splitDataForBatch(data);
        return helper.<Boolean>useOfflineLicenseHelper(context, offlineLicenseHelper -> {
            for (List<AssetData> dataList : lists) {
                String requestUrl = helper.buildAccessCheckUrl(apiBaseUrl, dataList);
                Request.Builder requestBuilder = buildRequest(requestUrl, token, false);
                Request request = requestBuilder.build();
                try (Response response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request))) {
                    if (response.isSuccessful()) {
                        AccessCheckResponse responseData = AccessCheckResponse.parse(response.body());
                        if (responseData != null) {
                            applyAccessCheckItems(dataList, responseData.getAccessCheckItems(), offlineLicenseHelper);
                        }
                    } else {
                        handleUnauthorized(response, token);
                    }
                } catch (DiceUnauthorizedException e) {
                    return false;
                } catch (IOException e) {
                    // other network errors skip this batch
                }
            }
            return true;
        });
    }

    /**
     * For each asset: with no item in the answer, the periods are cleared and the expiry is set to
     * now; with changed period info, the new periods are stored and the expiry recalculated. With
     * unchanged info but no periods at all, the expiry is recalculated only when the license
     * counts as expired. Each change is mirrored on the AssetData so the caller's list shows it.
     */
    private void applyAccessCheckItems(List<AssetData> assetDataList, List<AccessCheckResponse.AccessCheckItem> items, OfflineLicenseHelper offlineLicenseHelper) {
        for (AssetData assetData : assetDataList) {
            AccessCheckResponse.AccessCheckItem foundItem = findAccessItem(items, assetData.getId());
            if (foundItem == null) {//no access
                downloadRepository.updatePeriods(assetData.getId(), null, null, null, null);

                assetData.setPeriodNoWatch(null);
                assetData.setPeriodPartialWatch(null);
                assetData.setPeriodCompleteWatch(null);
                assetData.setRenewAllowed(null);

                // Epoch seconds, the same unit storeDownloadStart uses for its time stamp.
                long nowSeconds = System.currentTimeMillis() / 1000;
                downloadRepository.setExpiryDate(assetData.getId(),
                        nowSeconds);
                assetData.setExpiryDate(nowSeconds);
            } else {
                if (!foundItem.isPeriodInfoEquals(assetData)) {
                    downloadRepository.updatePeriods(
                            foundItem.getVodId(),
                            foundItem.getPeriodNoWatch(),
                            foundItem.getPeriodPartialWatch(),
                            foundItem.getPeriodCompleteWatch(),
                            foundItem.getRenewAllowed()
                    );

                    assetData.setPeriodNoWatch(foundItem.getPeriodNoWatch());
                    assetData.setPeriodPartialWatch(foundItem.getPeriodPartialWatch());
                    assetData.setPeriodCompleteWatch(foundItem.getPeriodCompleteWatch());
                    assetData.setRenewAllowed(foundItem.getRenewAllowed());

                    Long expiryDate = helper.calculateExpiryDate(assetData, offlineLicenseHelper);
                    if (expiryDate != null) {
                        downloadRepository.setExpiryDate(assetData.getId(),
                                expiryDate);

                        assetData.setExpiryDate(expiryDate);
                    }
                } else if (foundItem.hasNoPeriodInfo() && isLicenseExpired(assetData)) {
                    Long expiryDate = helper.calculateExpiryDate(assetData, offlineLicenseHelper);
                    if (expiryDate != null) {
                        downloadRepository.setExpiryDate(assetData.getId(),
                                expiryDate);

                        assetData.setExpiryDate(expiryDate);
                    }
                }
            }
        }
    }

    /**
     * A missing expiry counts as expired; otherwise the current time in milliseconds is compared
     * with the stored value.
     */
    private boolean isLicenseExpired(AssetData assetData) {
        Long expiryDate = assetData.getExpiryDate();

        if (expiryDate == null) {
            return true;
        }

        return System.currentTimeMillis() > expiryDate;
    }

    /**
     * Linear search by vod id; returns null when the answer has no item for this asset.
     */
    private AccessCheckResponse.AccessCheckItem findAccessItem(List<AccessCheckResponse.AccessCheckItem> items, String id) {
        for (AccessCheckResponse.AccessCheckItem item : items) {
            if (item.getVodId().equals(id)) {
                return item;
            }
        }

        return null;
    }

    /**
     * GETs "<base>/api/v2/accesscheck?vodId=<id>" and reads only the first entry of accessLevels.
     * An empty body, a missing or empty array, or a non-401 failure all give DENIED, and a 401
     * throws.
     */
    private AccessCheckResponse.AccessLevel fetchAccessLevel(String id, String token) throws IOException, JSONException {
        String requestUrl = String.format(
                Locale.US,
                "%s/api/v2/accesscheck?vodId=%s",
                apiBaseUrl,
                id
        );

        Request.Builder requestBuilder = buildRequest(requestUrl, token, false);
        try (Response response = FirebasePerfOkHttpClient.execute(httpClient.newCall(requestBuilder.build()))) {
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body == null) {
                    return AccessCheckResponse.AccessLevel.DENIED;
                }

                JSONObject responseJson = new JSONObject(body.string());
                JSONArray levels = responseJson.optJSONArray("accessLevels");
                if (levels == null) {
                    return AccessCheckResponse.AccessLevel.DENIED;
                }

                if (levels.length() <= 0) {
                    return AccessCheckResponse.AccessLevel.DENIED;
                }

                JSONObject levelJson = levels.getJSONObject(0);
                return AccessCheckResponse.AccessLevel.fromString(levelJson.optString("accessLevel"));
            } else {
                handleUnauthorized(response, token);
                return AccessCheckResponse.AccessLevel.DENIED;
            }
        }
    }

    /**
     * Acts only on a 409 with a body and a messages array, and uses its first message. For
     * {"code":"DEVICE_DOWNLOAD_LIMIT","messages":["Limit reached"]} it throws
     * DownloadDeviceConflictException("Limit reached"). Without the array nothing is thrown and
     * the caller returns null.
     */
    private void throwOnConflict(Response response) throws IOException, JSONException {
        if (response.code() == 409 && response.body() != null) {
            JSONObject json = new JSONObject(response.body().string());
            JSONArray messages = json.optJSONArray("messages");
            String code = json.optString("code");

            if (messages != null) {
                String message = messages.optString(0);
                if ("VIDEO_DOWNLOAD_LIMIT".equals(code)) {
                    throw new DownloadVideoConflictException(message);
                } else if ("DEVICE_DOWNLOAD_LIMIT".equals(code)) {
                    throw new DownloadDeviceConflictException(message);
                } else {
                    throw new DownloadConflictException(message);
                }
            }
        }
    }

    /**
     * Reports the token this request used, not the current field, so notifyTokenExpired can ignore
     * a 401 from a request made with an older token.
     */
    private void handleUnauthorized(Response response, String token) throws DiceUnauthorizedException {
        if (response.code() == 401) {
            notifyTokenExpired(token);
            throw new DiceUnauthorizedException("Token expired.");
        }
    }

    /**
     * Common headers for API calls. X-Device-Id is added only when requested and non-empty;
     * fetchPlayerCallback and logDownloadAction ask for it. Extra headers go through addHeader, so
     * a key already set here, such as User-Agent, is sent twice instead of being replaced.
     */
    private Request.Builder buildRequest(String requestUrl, String token, boolean usingHeader) {
        Request.Builder requestBuilder = new Request.Builder()
                .url(requestUrl)
                .addHeader("Authorization", Utils.getAuthorisation(token))
                .addHeader("Realm", realm)
                .addHeader("x-api-key", apiKey)
                .addHeader("User-Agent", helper.getUserAgent(context));
        if (usingHeader) {
            if (!TextUtils.isEmpty(deviceId)) {
                requestBuilder.addHeader("X-Device-Id", deviceId);
            }
        }
        if (!extraHeaders.isEmpty()) {
            for (String key : extraHeaders.keySet()) {
                String value = extraHeaders.get(key);
                if (value != null) {
                    requestBuilder.addHeader(key, value);
                }
            }
        }
        return requestBuilder;
    }

    /**
     * With newSession true a new id always replaces the stored one; with false the stored id is
     * reused, or a new one is created and stored when there is none.
     */
    private String getOrCreateSessionId(String vodId, boolean newSession) {
        synchronized (sessionIds) {
            String sessionId = sessionIds.get(vodId);
            if (newSession || sessionId == null) {
                sessionId = generateRandomId();
                sessionIds.put(vodId, sessionId);
            }

            return sessionId;
        }
    }

    /**
     * Called by reset once parked requests have been failed.
     */
    private void clearSessionIds() {
        synchronized (sessionIds) {
            sessionIds.clear();
        }
    }

    /**
     * POSTs {"action": <name>, "sessionId": <sid>} to "<base>/api/v2/download/track/<downloadId>"
     * and returns a LogResult instead of throwing. With hasToken false nothing is sent and the
     * result fails with a null error, which reads as "Unknown". A 401 is captured as
     * DiceUnauthorizedException, and other non-success statuses as -1.
     */
    private LogResult logDownloadAction(String token, String downloadId, String sessionId, LogQueueItem.DownloadAction action) {
        boolean succeeded = hasToken;
        Exception errorF = null;
        if (succeeded) {
            JSONObject json = new JSONObject();
            try {
                json.put("action", action.name());
                json.put("sessionId", sessionId);

                String requestUrl = String.format(
                        Locale.US,
                        "%s/api/v2/download/track/%s",
                        apiBaseUrl,
                        downloadId
                );
                Request.Builder requestBuilder = buildRequest(requestUrl, token, true)
                        .post(RequestBody.create(
                                MediaType.parse("application/json; charset=utf-8"),
                                json.toString()));
                try (Response response = FirebasePerfOkHttpClient.execute(httpClient.newCall(requestBuilder.build()))) {
                    if (!response.isSuccessful()) {
                        Log.d(LOG_TAG, "Can't log download: action = " + action.name() + ", downloadId = " + downloadId + ", sessionId = " + sessionId);
                        handleUnauthorized(response, token);
                        throw new DiceShieldError("-1", "Logging response is not successful.");
                    }
                }
            } catch (Exception e) {
                // Callers decide whether to queue by this exception's type: a 401 or
                // UnknownHostException leads to queuing in logDownloadRemoval.
                errorF = e;
                Log.e(LOG_TAG, "Exception during logging download request", e);
                succeeded = false;
            }
        }

        return new LogResult(succeeded, errorF);
    }

    /**
     * Holds what checkAccess needs to rerun a parked renew.
     */
    private static class RenewRequest extends PendingRequest {

        final AssetSpec spec;

        RenewRequest(AssetSpec spec,
                     ObservableEmitter<Ok> emitter) {
            super(emitter);
            this.spec = spec;
        }
    }

    /**
     * Holds the asset list to recheck and the emitter that receives it after the replay.
     */
    private static class AccessCheckRequest extends PendingRequest {

        final List<AssetData> assets;

        AccessCheckRequest(List<AssetData> assets, ObservableEmitter<List<AssetData>> emitter) {
            super(emitter);
            this.assets = assets;
        }
    }

    /**
     * Holds every argument of loadMediaInfo so setToken can rerun it exactly as first called.
     */
    private static class MediaInfoRequest extends PendingRequest {

        final String vodId;
        final VideoQuality quality;
        final Locale locale;
        final String subtitleFormat;
        final String sessionId;
        final String downloadId;

        MediaInfoRequest(String vodId,
                         VideoQuality quality,
                         Locale locale,
                         String subtitleFormat,
                         String sessionId, String downloadId,
                         ObservableEmitter<DashInfo> emitter) {
            super(emitter);
            this.vodId = vodId;
            this.quality = quality;
            this.locale = locale;
            this.subtitleFormat = subtitleFormat;
            this.sessionId = sessionId;
            this.downloadId = downloadId;
        }
    }

    /**
     * Uses a raw emitter type so the replay stream can mix renew and media-info requests;
     * isDisposed is checked to skip requests whose subscriber has left.
     */
    private abstract static class PendingRequest {

        final ObservableEmitter emitter;

        PendingRequest(ObservableEmitter emitter) {
            this.emitter = emitter;
        }
    }

    /**
     * Outcome of one tracking call; error is null on success and when no token was available.
     */
    private static class LogResult {

        final boolean succeeded;
        final Throwable error;

        public LogResult(boolean succeeded, Throwable error) {
            this.succeeded = succeeded;
            this.error = error;
        }

        public String getErrorMessage() {
            if (error != null) {
                return error.getMessage();
            }
            return "Unknown";
        }
    }

    /**
     * AppForegroundHelper is registered as activity lifecycle callbacks and triggers the
     * foreground service retry when the app comes back from background.
     */
    private void registerForegroundListener(Application application) {
        AppForegroundHelper.ForegroundStateChangedListener listener = new AppForegroundHelper.ForegroundStateChangedListener() {
            @Override
            public void onAppBackFromBackground(Context context) {
                retryForegroundRefresh(context);
            }
        };

        application.registerActivityLifecycleCallbacks(new AppForegroundHelper(listener));
    }

    /**
     * Resolves an Application from Application, Activity or Service contexts. For any other
     * context it follows getApplicationContext once more, stopping when that returns the same
     * object so the recursion ends; it returns null when nothing matches.
     */
    private Application toApplication(Context context) {
        if (context instanceof Application) {
            return (Application) context;
        }

        if (context instanceof Activity) {
            return ((Activity) context).getApplication();
        }

        if (context instanceof Service) {
            return ((Service) context).getApplication();
        }

        if (context != null) {
            Context appCtx = context.getApplicationContext();
            if (appCtx != context) {
                return toApplication(appCtx);
            }
        }
        return null;
    }

    /**
     * Only the first 401 for the current token clears hasToken and fires the callback; a 401 that
     * carries an older token fails the equals test and is ignored. The callback is taken under the
     * lock and posted to the main thread after 100 ms, outside the lock.
     */
    private void notifyTokenExpired(String currentToken) {
        DownloadProvider.Callback callback = null;
        synchronized (this) {
            if (hasToken && TextUtils.equals(currentToken, token)) {
                hasToken = false;
                callback = tokenCallback;
            }
        }

        if (callback != null) {
            DownloadProvider.Callback finalCallback = callback;
            mainHandler.postDelayed(finalCallback::onTokenExpired, 100);
        }
    }

    @Override
    protected void handleDownloadManagerInitialized(DownloadManager downloadManager) {
        if (downloadRepository != null) {
            downloadRepository.backfillContentLength(downloadManager);
        }
    }

}

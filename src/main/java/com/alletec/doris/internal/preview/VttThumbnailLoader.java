/*
 * Fetches and caches thumbnail previews for an HLS playlist whose segments point at vtt files,
 * each mapping time ranges to regions of larger images. getImage walks the segments to a position
 * and returns a cropped bitmap when one is cached; otherwise it posts a vtt or image request and
 * returns null. Queue, cache and playlist updates run in handleMessage on the given looper. Vtt
 * requests feed one loader, and image requests feed two loaders sharing a queue. Each finished
 * load posts a message that starts the next load and stores decoded cues or crops, while playlist
 * refreshes queue vtt entries for newly added segments.
 */
package com.alletec.doris.internal.preview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.media3.common.C;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.UriUtil;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist.Segment;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.Loader;

import com.alletec.doris.utils.DateTimeUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Loader for vtt thumbnails preview.
 */
@SuppressLint("UnstableApiUsage")
@UnstableApi
public class VttThumbnailLoader extends Handler {

    protected static final String TAG = "VttThumbnailLoader";

    /**
     * Compile-time switch; when true, image load times are collected and logged, and each decoded
     * vtt triggers an immediate lookup.
     */
    protected static final boolean DEBUG_DETAIL = false;

    /**
     * Message codes handled in handleMessageInternal; getMessageType maps a success to a *_LOADED
     * code and a failure to the matching *_REQUEST code, so a failed load re-enters its queue.
     */
    private static final int MSG_PLAYLIST_REFRESHED = 1;
    private static final int MSG_VTT_REQUEST = 2;
    private static final int MSG_VTT_LOADED = 3;
    private static final int MSG_IMG_REQUEST = 4;
    private static final int MSG_IMG_LOADED = 5;

    /**
     * Number of image loaders sharing one queue, so up to this many images download at once while
     * vtt files load one at a time.
     */
    private static final int MAX_IMG_LOADER_COUNT = 2;

    /**
     * Starting buffer size in DataLoadable.load; the buffer doubles whenever it is full.
     */
    private static final int INITIAL_IMG_READ_SIZE = 4096;
    /**
     * Upper bound on cached vtt entries, one entry per segment path.
     */
    private static final int MAX_CACHE_THUMBNAIL_MINUTE = 128;

    /**
     * Delay before an outdated vtt entry is removed from the load queue and the cache.
     */
    private static final long DELAY_REMOVE_FROM_CACHE_TIME_US = 30 * C.MICROS_PER_SECOND;

    private final DataSource.Factory dataSourceFactory;
    private final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    private final ThumbnailCache thumbnailCache;

    /**
     * Replaced only in playlistRefreshedInternal on the handler thread and read by getImage, which
     * copies it to a local first. Null until the first refresh message is handled, so getImage
     * returns null until then.
     */
    private HlsMediaPlaylist mediaPlaylist;

    /**
     * Pending vtt loads, polled only by vttLoader.
     */
    private final Queue<LoadInfo> vttLoadQueue;
    /**
     * Pending image loads, polled by every entry of imageLoaders.
     */
    private final Queue<LoadInfo> imageLoadQueue;
    private final DataLoader vttLoader;
    private final DataLoader[] imageLoaders;

    /**
     * Null unless DEBUG_DETAIL is set; every use checks for null.
     */
    private final LoadTimeStats imageLoadStats;

    public VttThumbnailLoader(@NonNull HlsMediaPlaylist mediaPlaylist, @NonNull Looper looper,
                              @NonNull DataSource.Factory dataSourceFactory,
                              @NonNull LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
        super(looper);

        this.dataSourceFactory = dataSourceFactory;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        int vttCount = mediaPlaylist.segments.size();

        vttLoadQueue = new LinkedList<>();
        imageLoadQueue = new LinkedList<>();
        vttLoader = new VttLoader(0, vttLoadQueue);

        imageLoaders = new DataLoader[MAX_IMG_LOADER_COUNT];
        for (int i = 0; i < imageLoaders.length; i++) {
            imageLoaders[i] = new ImageLoader(i + 1, imageLoadQueue);
        }

        // cache a few more vtt entries than the playlist has segments, capped at MAX_CACHE_THUMBNAIL_MINUTE.
        vttCount = Math.min(vttCount + 3, MAX_CACHE_THUMBNAIL_MINUTE);
        // Example: 6 segments give 9 cache entries; 200 segments give 128.
        thumbnailCache = new ThumbnailCache(vttCount);

        if (DEBUG_DETAIL) {
            imageLoadStats = new LoadTimeStats(vttCount);
        } else {
            imageLoadStats = null;
        }

        // Posts the first refresh message, so segment vtt entries are queued once the looper
        // handles it, not during construction.
        onPlaylistRefreshed(mediaPlaylist);
    }

    /**
     * Releases each Loader, drops queued requests and empties the cache.
     */
    public void release() {
        vttLoader.release();
        vttLoadQueue.clear();

        for (DataLoader il : imageLoaders) {
            il.release();
        }
        imageLoadQueue.clear();

        thumbnailCache.evictAll();
    }

    /**
     * Hands a newer, non-empty playlist to the handler thread; stale or empty playlists are
     * dropped here and never replace the current one.
     */
    public void onPlaylistRefreshed(@NonNull HlsMediaPlaylist mediaPlaylist) {
        if (Assertions.checkNotNull(mediaPlaylist).isNewerThan(this.mediaPlaylist)
                && mediaPlaylist.segments.size() > 0) {
            obtainMessage(MSG_PLAYLIST_REFRESHED, mediaPlaylist).sendToTarget();
        }
    }

    /**
     * Returns the cropped thumbnail for a playback position in milliseconds, or null while it is
     * not ready. A null return may post a vtt or image request, so callers are expected to ask
     * again later; a request whose path and url are already queued is not added twice.
     */
    public Bitmap getImage(long positionMs) {
        HlsMediaPlaylist localPlaylist = this.mediaPlaylist;
        if (localPlaylist == null) {
            return null;
        }

        long positionUs = DateTimeUtils.msToUs(positionMs);
        long startTimeUs = localPlaylist.startTimeUs;

        // Accumulates segment durations so startTimeUs holds each segment's end time. Example:
        // start 0, 60 s segments and position 90 s stop at the second segment, which ends at 120
        // s.
        for (Segment s : localPlaylist.segments) {
            startTimeUs += s.durationUs;
            if (positionUs < startTimeUs) {
                String vttPath = s.url;
                ThumbnailInfo info = thumbnailCache.get(vttPath);

                // Vtt not decoded yet: VttInfo is given the end time and stores end minus duration
                // as the segment start.
                if (info == null) {
                    String vttUrl = UriUtil.resolveToUri(localPlaylist.baseUri, vttPath).toString();
                    obtainMessage(MSG_VTT_REQUEST,
                            new VttInfo(startTimeUs, s.durationUs, vttPath, vttUrl))
                            .sendToTarget();

                    return null;
                }

                // Segment start; in the example the offset is 60 s, so the cue lookup uses 30 s
                // relative to the vtt.
                long offset = startTimeUs - s.durationUs;

                VttThumbnailCueInfo tc = getThumbnail(positionUs - offset, info);
                if (tc == null) {
                    return null;
                }

                if (tc.bitmap != null) {
                    return tc.bitmap;
                }

                // The cue's image is not cropped yet, so its image is requested; the url is
                // resolved against the vtt's own url so relative image paths follow the vtt's
                // directory.
                String imagePath = tc.path;
                String baseVttUrl = UriUtil.resolveToUri(localPlaylist.baseUri, vttPath).toString();
                String imageUrl = VttThumbnailUtil.buildImageUrl(baseVttUrl, imagePath);
                obtainMessage(MSG_IMG_REQUEST, new ImageInfo(vttPath, imagePath, imageUrl))
                        .sendToTarget();

                // Only the first segment containing the position is handled; a position past the
                // last segment falls through to null with no request.
                break;
            }
        }

        return null;
    }

    // ///////////////////////////////////////////////////////////////////
    // // Loading

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Catches everything so an exception from one message is logged instead of propagating out
        // of the looper's dispatch.
        try {
            handleMessageInternal(msg);
        } catch (Exception ex) {
            Log.e(TAG, "Handle message error.", ex);
        }
    }

    private void handleMessageInternal(@NonNull Message msg) {
        LoadInfo loadInfo;
        switch (msg.what) {
            case MSG_PLAYLIST_REFRESHED:
                playlistRefreshedInternal((HlsMediaPlaylist) msg.obj);
                // Starts the vtt loader in case the refresh queued new entries while it was idle.
                continueLoadVttInternal();
                break;
            case MSG_VTT_REQUEST:
                loadInfo = (LoadInfo) msg.obj;
                // A path already being downloaded is not queued again, and this request for it is
                // dropped.
                if (!isVttLoading(loadInfo.getPath())) {
                    enqueueInternal(loadInfo, vttLoadQueue);
                }
                continueLoadVttInternal();
                break;
            case MSG_VTT_LOADED:
                // The next vtt download starts before the finished one is decoded, keeping the
                // loader busy.
                continueLoadVttInternal();
                updateVttInternal((DataLoadable) msg.obj);
                break;
            case MSG_IMG_REQUEST:
                loadInfo = (LoadInfo) msg.obj;
                if (!isImageLoading(loadInfo.getPath())) {
                    enqueueInternal(loadInfo, imageLoadQueue);
                }
                continueLoadImageInternal();
                break;
            case MSG_IMG_LOADED:
                continueLoadImageInternal();
                updateImageInternal((DataLoadable) msg.obj);
                break;
            default:
                // ignore
        }
    }

    /**
     * For a different playlist object, it becomes current, an outdated head entry may be dropped,
     * and vtt entries are queued for segments not in the previous playlist.
     */
    private void playlistRefreshedInternal(@NonNull HlsMediaPlaylist mediaPlaylist) {
        HlsMediaPlaylist localPlaylist = this.mediaPlaylist;

        if (mediaPlaylist != localPlaylist) {
            this.mediaPlaylist = mediaPlaylist;
            long startTimeUs = mediaPlaylist.startTimeUs;

            // remove vtt path which out of start time of the list.
            VttInfo vttInfo = (VttInfo) vttLoadQueue.peek();
            // Only the queue head is checked, so at most one entry is dropped per refresh, and
            // only when it started more than 30 s before the new playlist's start.
            if (vttInfo != null && vttInfo.startTimeUs < startTimeUs - DELAY_REMOVE_FROM_CACHE_TIME_US) {
                vttLoadQueue.poll();
                thumbnailCache.remove(vttInfo.vttPath);
            }

            int segmentSize = mediaPlaylist.segments.size();
            int ignore = 0;

            if (localPlaylist != null) {
                // Count of leading new segments already covered by the old playlist. Example: an
                // old list of 5 segments from sequence 10 and a new list from sequence 12 give 5 +
                // 10 - 12 = 3, so segments 12 to 14 are skipped and 15 onwards are queued. A zero
                // or negative result queues every segment.
                ignore = (int) (localPlaylist.segments.size() + localPlaylist.mediaSequence
                        - mediaPlaylist.mediaSequence);
            }

            for (int i = 0; i < segmentSize; i++) {
                Segment s = mediaPlaylist.segments.get(i);
                startTimeUs += s.durationUs;

                if (i >= ignore) {
                    String vttPath = s.url;
                    String vttUrl = UriUtil.resolveToUri(this.mediaPlaylist.baseUri,
                            vttPath).toString();
                    // Offered directly, without the path check used by enqueueInternal.
                    vttLoadQueue.offer(new VttInfo(startTimeUs, s.durationUs, vttPath, vttUrl));
                }
            }

            if (imageLoadStats != null) {
                Log.d(TAG, "STATS load time, " + imageLoadStats.stats());
            }
        }
    }

    private boolean isVttLoading(@NonNull String vttPath) {
        return vttLoader.isLoading(vttPath);
    }

    /**
     * True when any image loader is currently downloading this path; queued entries are not
     * checked here.
     */
    private boolean isImageLoading(@NonNull String imagePath) {
        boolean loading = false;
        for (DataLoader il : imageLoaders) {
            loading = loading || il.isLoading(imagePath);
        }
        return loading;
    }

    /**
     * Adds a load request, de-duplicated by path. The same path and url is a no-op, the same path
     * with a new url replaces the earlier entry and moves it to the tail, and a new path is
     * appended. Only the first entry with the path is considered.
     */
    private void enqueueInternal(@NonNull LoadInfo loadInfo, @NonNull Queue<LoadInfo> loadQueue) {
        Iterator<LoadInfo> qi = loadQueue.iterator();
        while (qi.hasNext()) {
            LoadInfo info = qi.next();
            if (!info.getPath().equals(loadInfo.getPath())) {
                continue;
            }

            // already in queue with currently updated path and url
            if (info.getLoadUrl().equals(loadInfo.getLoadUrl())) {
                return;
            }

            // remove thumbnail info data from queue to get the info with the currently updated url
            qi.remove();
            break;
        }

        loadQueue.offer(loadInfo);
    }

    /**
     * Caches the decoded cues under the vtt path. A decode failure caches an empty cue list, so
     * later lookups for that segment return null without reloading it while the entry stays
     * cached.
     */
    private void updateVttInternal(@NonNull DataLoadable loadable) {
        VttInfo vttInfo = (VttInfo) loadable.loadInfo;
        byte[] vttData = Assertions.checkNotNull(loadable.loadData);

        VttThumbnailDecoder vttThumbnailDecoder = new VttThumbnailDecoder();
        List<VttThumbnailCueInfo> cueData = Collections.emptyList();
        try {
            cueData = vttThumbnailDecoder.decode(vttData);
        } catch (Exception ex) {
            Log.e(TAG, "VTT decode error.", ex);
        }

        thumbnailCache.put(vttInfo.getPath(), new ThumbnailInfo(cueData));

        // With detailed stats on, a lookup is run right away so image loading starts without
        // waiting for a caller.
        if (imageLoadStats != null) {
            getImage(vttInfo.startTimeUs);
        }
    }

    /**
     * Decodes the downloaded image and crops it into each cue that names it. If the vtt entry was
     * evicted while the image loaded, the image is discarded.
     */
    private void updateImageInternal(@NonNull DataLoadable loadable) {
        ImageInfo imageInfo = (ImageInfo) loadable.loadInfo;
        byte[] imageData = Assertions.checkNotNull(loadable.loadData);

        ThumbnailInfo ti = thumbnailCache.get(imageInfo.vttPath);
        if (ti == null) {
            return;
        }

        try {
            SystemClock.elapsedRealtime();
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            ti.onImageLoaded(imageInfo.imagePath, bitmap);
        } catch (Exception ex) {
            Log.e(TAG, "Create source bitmap error.", ex);
        }
    }

    private void continueLoadVttInternal() {
        vttLoader.continueLoad();
    }

    private void continueLoadImageInternal() {
        for (DataLoader il : imageLoaders) {
            il.continueLoad();
        }
    }

    /**
     * Picks the first cue whose end time lies after the position, which relies on cues being in
     * time order. Example: with cues ending at 5 s and 10 s, a position of 12 s matches neither
     * and falls back to the second cue; an empty list gives null.
     */
    @Nullable
    private VttThumbnailCueInfo getThumbnail(long positionUs, @NonNull ThumbnailInfo info) {
        for (VttThumbnailCueInfo tc : info.vttCues) {
            if (positionUs < tc.endTimeUs) {
                return tc;
            }
        }

        // past the last cue, fall back to the last one
        int size = info.vttCues.size();
        if (size < 1) {
            return null;
        }
        return info.vttCues.get(size - 1);
    }

    /**
     * Runs one download at a time from a shared queue on its own Loader. loading is set while a
     * request is in flight and cleared on completion or error, which is what lets continueLoad
     * start the next one; results are reported back to the handler by message.
     */
    private abstract class DataLoader implements Loader.Callback<DataLoadable> {

        final String name;
        final Queue<LoadInfo> loadQueue;
        final DataSource dataSource;
        final Loader loader;

        LoadInfo loading;

        /**
         * Index 0 keeps the bare name and others append it, giving VTT, IMG1 and IMG2 here. Each
         * loader owns one DataSource reused for all its loads.
         */
        public DataLoader(int index, @NonNull String name, @NonNull Queue<LoadInfo> loadQueue) {
            if (index > 0) {
                name += index;
            }

            this.name = name;
            this.loadQueue = loadQueue;

            dataSource = dataSourceFactory.createDataSource();
            loader = new Loader("Thumbnail" + name + "Loader");
        }

        abstract int getMessageType(boolean success);

        @Override
        public final void onLoadCompleted(@NonNull DataLoadable loadable, long elapsedRealtimeMs,
                                          long loadDurationMs) {
            // Cleared before posting so the handler's continueLoad can start the next request.
            loading = null;

            obtainMessage(getMessageType(true), loadable).sendToTarget();

            if (Log.getLogLevel() == Log.LOG_LEVEL_ALL) {
                Log.d(TAG, String.format(
                        "%s loadCompleted [%.3f kb, %.3f s, queue %d], url %s", name,
                        loadable.loadData.length / 1000F,
                        loadDurationMs / 1000F, loadQueue.size(), loadable.loadInfo.getLoadUrl()));
            }

            // Image loaders are told apart by the IMG name prefix.
            if (imageLoadStats != null && name.startsWith("IMG")) {
                imageLoadStats.onDataLoad(loadDurationMs);
            }
        }

        @Override
        public final void onLoadCanceled(@NonNull DataLoadable loadable, long elapsedRealtimeMs,
                                         long loadDurationMs, boolean released) {
            // ignore
        }

        @Override
        public final Loader.LoadErrorAction onLoadError(@NonNull DataLoadable loadable,
                                                        long elapsedRealtimeMs,
                                                        long loadDurationMs,
                                                        @NonNull IOException error, int errorCount) {
            // Retries go back through the handler: the same LoadInfo is re-posted as a request
            // with its errorCount raised, and Loader.DONT_RETRY stops the Loader's own retry.
            // Example: with a minimum retry count of 3, the first two failures retry and the third
            // stops.
            loading = null;

            LoadInfo loadInfo = loadable.loadInfo;
            loadInfo.errorCount++;

            boolean retry = loadInfo.errorCount < loadErrorHandlingPolicy
                    .getMinimumLoadableRetryCount(C.DATA_TYPE_MEDIA);
            if (retry) {
                obtainMessage(getMessageType(false), loadInfo).sendToTarget();
            }

            Log.w(TAG, String.format("%s loadError [%.3f s], will %s, url %s", name,
                    loadDurationMs / 1000F, retry ? "retry" : "stop", loadable.loadInfo.getLoadUrl()), error);

            return Loader.DONT_RETRY;
        }

        public final void release() {
            loader.release();
        }

        /**
         * Only the in-flight request counts; queued entries do not.
         */
        public final boolean isLoading(@NonNull String path) {
            return loading != null && loading.getPath().equals(path);
        }

        /**
         * Does nothing while a load is in flight or the queue is empty; otherwise takes the queue
         * head and starts it.
         */
        public final void continueLoad() {
            LoadInfo loadInfo = null;
            if (loading == null && !loader.isLoading()) {
                loadInfo = loadQueue.poll();
            }

            if (loadInfo == null) {
                return;
            }

            loading = loadInfo;
            loader.startLoading(new DataLoadable(loadInfo, dataSource), this,
                    loadErrorHandlingPolicy.getMinimumLoadableRetryCount(C.DATA_TYPE_MEDIA));
        }
    }

    private final class VttLoader extends DataLoader {

        public VttLoader(int index, @NonNull Queue<LoadInfo> loadQueue) {
            super(index, "VTT", loadQueue);
        }

        @Override
        int getMessageType(boolean success) {
            return success ? MSG_VTT_LOADED : MSG_VTT_REQUEST;
        }
    }

    private final class ImageLoader extends DataLoader {

        public ImageLoader(int index, @NonNull Queue<LoadInfo> loadQueue) {
            super(index, "IMG", loadQueue);
        }

        @Override
        int getMessageType(boolean success) {
            return success ? MSG_IMG_LOADED : MSG_IMG_REQUEST;
        }
    }

    /**
     * Downloads the whole response at a url into loadData, with gzip allowed. cancelLoad does
     * nothing, so a started read runs until end of input or an IOException.
     */
    private static final class DataLoadable implements Loader.Loadable {

        private final LoadInfo loadInfo;
        private final DataSource dataSource;
        private final DataSpec dataSpec;

        private byte[] loadData;

        public DataLoadable(@NonNull LoadInfo loadInfo, @NonNull DataSource dataSource) {
            this.loadInfo = loadInfo;
            this.dataSource = dataSource;
            this.dataSpec = new DataSpec.Builder()
                    .setUri(loadInfo.getLoadUrl())
                    .setFlags(DataSpec.FLAG_ALLOW_GZIP)
                    .build();
        }

        @Override
        public void cancelLoad() {
            // ignore
        }

        @Override
        public void load() throws IOException {
            // Grows the buffer by doubling: for a 5000-byte response it starts at 4096, doubles to
            // 8192 once 4096 bytes are read, and is trimmed to 5000 at end of input. requestLength
            // starts at 0, so the first pass adds nothing.
            try {
                dataSource.open(dataSpec);
                int bytesRead = 0;
                int requestLength = 0;

                // read bytes
                while (requestLength != C.RESULT_END_OF_INPUT) {
                    bytesRead += requestLength;
                    if (loadData == null) {
                        loadData = new byte[INITIAL_IMG_READ_SIZE];
                    } else if (bytesRead == loadData.length) {
                        loadData = Arrays.copyOf(loadData, loadData.length * 2);
                    }
                    requestLength = dataSource.read(loadData, bytesRead, loadData.length - bytesRead);
                }

                // trim array
                loadData = Arrays.copyOf(loadData, bytesRead);
            } finally {
                // Closes the data source after every load, failed ones included, since the same
                // source is opened again for the next load.
                DataSourceUtil.closeQuietly(dataSource);
            }
        }
    }

    /**
     * Vtt load request keyed by the vtt path; startTimeUs feeds the outdated check on playlist
     * refresh.
     */
    private static final class VttInfo extends LoadInfo {

        private final long startTimeUs;
        private final long durationUs;
        private final String vttPath;
        private final String vttUrl;

        public VttInfo(long startTimeUs, long durationUs, @NonNull String vttPath,
                       @NonNull String vttUrl) {
            // Callers pass the segment end time, and the stored value is the segment start.
            this.startTimeUs = startTimeUs - durationUs;
            this.durationUs = durationUs;
            this.vttPath = vttPath;
            this.vttUrl = vttUrl;
        }

        @Override
        public String getPath() {
            return vttPath;
        }

        @Override
        public String getLoadUrl() {
            return vttUrl;
        }
    }

    /**
     * Decoded cues of one vtt. Crops are stored on the cue objects themselves, so getImage can
     * return a cached cue's bitmap directly.
     */
    private static final class ThumbnailInfo {

        private final List<VttThumbnailCueInfo> vttCues;
        private boolean prepared;

        public ThumbnailInfo(@NonNull List<VttThumbnailCueInfo> vttCues) {
            this.vttCues = Collections.unmodifiableList(vttCues);
        }

        /**
         * Crops each cue naming this image. prepared becomes true once every cue has a bitmap,
         * after which later images are ignored; a null bitmap, such as from a failed decode, is
         * ignored too.
         */
        public void onImageLoaded(@NonNull String imagePath, @Nullable Bitmap sourceBitmap) {
            if (prepared || sourceBitmap == null) {
                return;
            }

            boolean prepared = true;
            for (VttThumbnailCueInfo vtc : vttCues) {
                if (imagePath.equals(vtc.path)) {
                    try {
                        vtc.bitmap = Bitmap.createBitmap(sourceBitmap, vtc.x, vtc.y, vtc.width,
                                vtc.height);
                    } catch (Exception ex) {
                        Log.e(TAG, "Create subset bitmap error.", ex);
                    }
                }

                prepared = prepared && vtc.bitmap != null;
            }

            if (prepared) {
                this.prepared = true;
            }
        }
    }

    /**
     * Image load request keyed by image path; vttPath locates the cache entry whose cues receive
     * the crops.
     */
    private static final class ImageInfo extends LoadInfo {

        private final String vttPath;
        private final String imagePath;
        private final String imageUrl;

        public ImageInfo(@NonNull String vttPath, @NonNull String imagePath,
                         @NonNull String imageUrl) {
            this.vttPath = vttPath;
            this.imagePath = imagePath;
            this.imageUrl = imageUrl;
        }

        @Override
        public String getPath() {
            return imagePath;
        }

        @Override
        public String getLoadUrl() {
            return imageUrl;
        }
    }

    /**
     * LruCache with the default size of one per entry, so maxSize counts vtt entries.
     */
    private static final class ThumbnailCache extends LruCache<String, ThumbnailInfo> {

        ThumbnailCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, ThumbnailInfo oldValue,
                                    ThumbnailInfo newValue) {
            // ignore
        }
    }

    /**
     * Load time statistics for image downloads; vttCount is the number of loads after which the
     * total elapsed time is fixed and logged once.
     */
    private static final class LoadTimeStats {

        private final int vttCount;
        private int count;
        private long minMs;
        private long maxMs;
        private long totalMs;
        private String totalSpendTime;
        private long startTimeMs;

        public LoadTimeStats(int vttCount) {
            this.vttCount = vttCount;
        }

        public final void onDataLoad(long loadDurationMs) {
            if (count == 0 && startTimeMs == 0) {
                // The first load back-dates the start by its own duration so the total covers it.
                startTimeMs = SystemClock.elapsedRealtime() - loadDurationMs;
            } else if (count == vttCount && totalSpendTime == null) {
                float totalSpend = (SystemClock.elapsedRealtime() - startTimeMs) / 1000F;
                totalSpendTime = String.format("%.3f s", totalSpend);
                Log.d(TAG, "STATS load time, " + stats());
            }

            count++;
            // A minMs of 0 means unset, so the first duration always becomes the minimum.
            if (loadDurationMs < minMs || minMs == 0) {
                minMs = loadDurationMs;
            }
            if (loadDurationMs > maxMs) {
                maxMs = loadDurationMs;
            }
            totalMs += loadDurationMs;
        }

        @NonNull
        public final String stats() {
            if (count == 0) {
                return "-";
            }

            String spendTime = totalSpendTime != null ? totalSpendTime : "-";

            return String.format("total %s, [count %d, avg-min-max %d-%d-%d ms]",
                    spendTime, count, (totalMs / count), minMs, maxMs);
        }
    }

    /**
     * Base for queued requests. getPath is the de-duplication key, and errorCount carries across
     * retries because the same object is re-posted.
     */
    private abstract static class LoadInfo {

        int errorCount;

        abstract String getPath();

        abstract String getLoadUrl();
    }
}

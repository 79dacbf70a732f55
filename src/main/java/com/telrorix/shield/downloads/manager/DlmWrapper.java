/*
 * Builds media3 download machinery on first use and keeps it: one database provider, one on-disk
 * download cache and one DownloadManager. The DownloadManager writes into the same cache that
 * buildDataSourceFactory reads through, so downloaded media can be played from it. getInstance
 * hands out one shared wrapper held in a static field, while the public constructor can make
 * separate ones.
 */
package com.telrorix.shield.downloads.manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.database.DatabaseProvider;
import androidx.media3.database.ExoDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.offline.DownloadManager;

import com.telrorix.shield.downloads.R;

import java.io.File;

@UnstableApi
public class DlmWrapper {

    private static DlmWrapper instance;

    @NonNull
    private final Context appContext;
    @Nullable
    private DatabaseProvider databaseProvider;
    @NonNull
    private String userAgent;
    @Nullable
    private File storageDirectory;
    @Nullable
    private Cache downloadCache;

    @Nullable
    private DownloadManager downloadManager;

    /**
     * Shared by the cache and the download manager, which both keep their indexes in this
     * database.
     */
    private synchronized DatabaseProvider getDatabaseProvider() {
        if (this.databaseProvider == null) {
            this.databaseProvider = new ExoDatabaseProvider(this.appContext);
        }
        return this.databaseProvider;
    }

    private synchronized Cache getDownloadCache() {
        if (this.downloadCache == null) {
            // Media goes into a "downloads" subfolder of the storage directory; NoOpCacheEvictor
            // never evicts, so cached content stays until it is removed explicitly.
            File downloadContentDirectory = new File(getStorageDirectory(), "downloads");
            this.downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
        }

        return this.downloadCache;
    }

    private File getStorageDirectory() {
        if (this.storageDirectory == null) {
            // Prefers app-specific external storage and falls back to internal app files when
            // getExternalFilesDir returns null, such as when external storage is unavailable.
            this.storageDirectory = this.appContext.getExternalFilesDir(null);
            if (this.storageDirectory == null) {
                this.storageDirectory = this.appContext.getFilesDir();
            }
        }
        return this.storageDirectory;
    }

    private synchronized void ensureDownloadManager() {
        if (null == this.downloadManager) {
            // Creating the manager pulls in the database and the cache. Its HTTP source has no
            // transfer listener, and Runnable::run runs each task the executor receives directly
            // on the submitting thread.
            this.downloadManager =
                    new DownloadManager(
                            this.appContext,
                            this.getDatabaseProvider(),
                            this.getDownloadCache(),
                            this.buildHttpDataSourceFactory(null),
                            Runnable::run);

        }
    }

    public static DlmWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new DlmWrapper(context);
        }

        return instance;
    }

    public DataSource.Factory buildDataSourceFactory(@Nullable TransferListener listener) {
        // Non-HTTP URIs are served by the default factory, and network URIs go through the HTTP
        // factory with the same listener; the cache wrapper checks the download cache before going
        // upstream.
        DefaultDataSourceFactory upstreamFactory =
                new DefaultDataSourceFactory(this.appContext, listener, this.buildHttpDataSourceFactory(listener));

        return createCacheDataSourceFactory(upstreamFactory, getDownloadCache());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(@Nullable TransferListener listener) {
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(this.userAgent)
                .setTransferListener(listener);
    }

    public DownloadManager getDownloadManager() {
        // The first call creates the manager, which opens the database and the cache at that
        // point.
        ensureDownloadManager();
        return this.downloadManager;
    }

    private static CacheDataSource.Factory createCacheDataSourceFactory(
            DataSource.Factory factory, Cache cache) {
        // FLAG_IGNORE_CACHE_ON_ERROR makes a failed cache read fall back to reading from upstream
        // instead of failing the request.
        return new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(factory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    public DlmWrapper(Context context) {
        // Keeps the application context, so this long-lived object does not hold on to a caller's
        // activity; the user agent is built from the app_name string resource.
        this.appContext = context.getApplicationContext();
        this.userAgent = Util.getUserAgent(this.appContext, context.getResources().getString(R.string.app_name));
    }

}

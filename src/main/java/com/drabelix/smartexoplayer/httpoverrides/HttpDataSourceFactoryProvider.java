package com.drabelix.smartexoplayer.httpoverrides;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Supplies the HTTP data source factories of a player.
 */
public interface HttpDataSourceFactoryProvider {

    /**
     * @param listener notified of transfers (the bandwidth meter), or null
     */
    HttpDataSource.Factory getHttpDataSourceFactory(String userAgent, TransferListener listener);
}

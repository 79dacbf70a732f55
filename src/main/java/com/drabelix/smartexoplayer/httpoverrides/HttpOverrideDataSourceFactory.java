/*
 * Builds ExoPlayer HTTP data sources. On every open, each source copies the HttpOverride's current
 * headers onto the request and loads the URI the override returns in place of the original.
 * getFactoryProvider wraps one override so that each user agent and listener pair gets its own
 * factory. BaseFactory supplies the default request properties that each new source starts with.
 */
package com.drabelix.smartexoplayer.httpoverrides;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Map;

/**
 * HTTP data sources that apply an HttpOverride to each request they open.
 */
public class HttpOverrideDataSourceFactory extends HttpDataSource.BaseFactory {

    private final HttpOverride httpOverride;
    private final String userAgent;
    /**
     * This may be null, in which case the sources get no transfer listener.
     */
    private final TransferListener listener;

    public HttpOverrideDataSourceFactory(HttpOverride httpOverride, String userAgent, TransferListener listener) {
        this.httpOverride = httpOverride;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    /**
     * The returned provider builds a new factory on each call, but every factory and source it
     * makes shares the same override object.
     */
    public static HttpDataSourceFactoryProvider getFactoryProvider(final HttpOverride httpOverride) {
        return new HttpDataSourceFactoryProvider() {
            @Override
            public HttpDataSource.Factory getHttpDataSourceFactory(String userAgent, TransferListener listener) {
                return new HttpOverrideDataSourceFactory(httpOverride, userAgent, listener);
            }
        };
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        OverrideDataSource dataSource = new OverrideDataSource(defaultRequestProperties);
        if (listener != null) {
            dataSource.addTransferListener(listener);
        }
        return dataSource;
    }

    private final class OverrideDataSource extends DefaultHttpDataSource {

        OverrideDataSource(HttpDataSource.RequestProperties defaultRequestProperties) {
            // These are ExoPlayer's default connect and read timeouts; false refuses redirects
            // that switch between http and https.
            super(userAgent, DEFAULT_CONNECT_TIMEOUT_MILLIS, DEFAULT_READ_TIMEOUT_MILLIS, false,
                    defaultRequestProperties);
        }

        @Override
        public long open(DataSpec dataSpec) throws HttpDataSourceException {
            // Headers are set before super.open so they go with this request. setRequestProperty
            // stores them on the source, so they also apply to its later opens.
            Map<String, String> headers = httpOverride.getCustomHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Only the DataSpec's URI is replaced; its position, length and flags stay as given.
            return super.open(dataSpec.withUri(httpOverride.applyUriChanges(dataSpec.uri)));
        }
    }
}

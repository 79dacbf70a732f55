package com.velnodex.admanagement.net;

import com.velnodex.admanagement.EventListener;

/**
 * The default factory: one {@link HttpConnection} per request.
 */
public class HttpConnectionFactoryImpl implements HttpConnectionFactory {

    @Override
    public HttpConnection getHttpConnection(HttpRequest request, EventListener<HttpResponse> listener) {
        return new HttpConnection(request, listener);
    }
}

package com.velnodex.admanagement.net;

import com.velnodex.admanagement.EventListener;

/**
 * Makes the connection that carries out a request; replaceable through
 * {@link HttpConnection#setHttpConnectionFactory(HttpConnectionFactory)}.
 */
public interface HttpConnectionFactory {

    HttpConnection getHttpConnection(HttpRequest request, EventListener<HttpResponse> listener);
}

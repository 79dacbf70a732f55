package com.drabelix.sentaiapi.interceptor;

import com.drabelix.sentaiapi.data.session.SentaiHeaders;
import com.drabelix.sentaiapi.data.session.SentaiSession;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Signs each request: adds the session's headers (ids, nonce and signature) made by SentaiHeaders
 * for the request's body.
 */
public class SentaiHeadersInterceptor implements Interceptor {
    private final SentaiHeaders sentaiHeaders;

    public SentaiHeadersInterceptor(SentaiSession sentaiSession) {
        sentaiHeaders = new SentaiHeaders(sentaiSession);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The signature covers the body as sent; a request without a body signs "".
        String postFields = "";
        RequestBody body = request.body();
        if (body != null) {
            Buffer buffer = new Buffer();
            // The body is written once here and again when the request is sent, so it must allow
            // being written twice.
            body.writeTo(buffer);
            // Decoded as UTF-8; the signature is made over that text.
            postFields = buffer.readUtf8();
        }
        Request.Builder builder = request.newBuilder();
        for (SentaiHeaders.Entry header : sentaiHeaders.prepare(postFields)) {
            // header() replaces any header of the same name already on the request rather than
            // adding a second one.
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }
}

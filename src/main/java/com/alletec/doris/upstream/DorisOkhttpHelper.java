/*
 * Builds parts for an OkHttp client: a TLS socket factory paired with its trust manager, which
 * OkHttp's sslSocketFactory takes together, and a CookieJar that maps OkHttp cookies onto
 * java.net's CookieHandler. Each createSSLSocketFactory call makes a new SSLContext. The one
 * shared state is the fallback cookie manager, which every jar uses while the process has no
 * default handler.
 */
package com.alletec.doris.upstream;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp set-up of the player's media requests: TLS with the system's trusted certificates, and
 * cookies kept in the process cookie handler (so CDN cookies carry from manifest to segments).
 */
public final class DorisOkhttpHelper {
    private DorisOkhttpHelper() {
    }

    /**
     * A TLS socket factory with the platform's default trust manager.
     */
    public static Pair<SSLSocketFactory, X509TrustManager> createSSLSocketFactory() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager manager : factory.getTrustManagers()) {
                // If several X509 managers are returned, the last one is used.
                if (manager instanceof X509TrustManager) trustManager = (X509TrustManager) manager;
            }
            if (trustManager == null) throw new IllegalStateException("No X509 trust manager");
            SSLContext context = SSLContext.getInstance("TLS");
            // With no key managers and the default random source, the client presents no
            // certificate of its own.
            context.init(null, new TrustManager[]{trustManager}, null);
            return Pair.create(context.getSocketFactory(), trustManager);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps cookies in {@link CookieHandler#getDefault()}, or in a cookie manager of its own when
     * the process has none.
     */
    public static final class JavaNetCookieJar implements CookieJar {
        /**
         * This single fallback is shared by all jars and created when the class loads, so cookies
         * stored while no default handler exists are still found later. ACCEPT_ORIGINAL_SERVER
         * accepts only cookies whose domain matches the server that sent them.
         */
        private static final CookieHandler FALLBACK = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);

        private static CookieHandler handler() {
            CookieHandler handler = CookieHandler.getDefault();
            return handler != null ? handler : FALLBACK;
        }

        @Override
        public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
            List<String> headers = new ArrayList<>();
            // Cookie.toString gives the Set-Cookie form with its attributes, which the handler's
            // put reads back as response headers.
            for (Cookie cookie : cookies) headers.add(cookie.toString());
            try {
                handler().put(url.uri(), Collections.singletonMap("Set-Cookie", headers));
            } catch (IOException ignored) {
                // a cookie that can't be stored is dropped
            }
        }

        @NonNull
        @Override
        public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            try {
                // The handler returns request headers, such as a Cookie header of name=value pairs
                // joined by ';'. Each pair is parsed against the request URL, so "a=1; b=2" yields
                // the two cookies a and b.
                Map<String, List<String>> headers = handler().get(url.uri(), Collections.emptyMap());
                for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                    if (!"Cookie".equalsIgnoreCase(entry.getKey()) && !"Cookie2".equalsIgnoreCase(entry.getKey())) continue;
                    for (String header : entry.getValue()) {
                        for (String pair : header.split(";")) {
                            // Cookie.parse returns null for a pair it cannot read, and such pairs
                            // are skipped.
                            Cookie cookie = Cookie.parse(url, pair.trim());
                            if (cookie != null) cookies.add(cookie);
                        }
                    }
                }
            } catch (IOException ignored) {
                // no cookies then
            }
            return cookies;
        }
    }
}

/*
 * Declares the Retrofit calls of the platform API and two OkHttp interceptors used with them.
 * Every call returns an RxJava Observable and takes its whole target from @Url, so no path is
 * joined to a base URL. Most calls also send the Realm header, but the two stream calls send only
 * the URL. The OTP, v5 detail and heartbeat calls post a RequestBody built by the caller. Both
 * interceptors fail a request by throwing HttpServiceException, an IOException, so the failure
 * reaches the call's Observable like any other I/O error.
 */
package com.alletec.doris.sdk.playback.internal;

import androidx.annotation.NonNull;

import com.alletec.doris.sdk.playback.AuthManager;

import java.io.IOException;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The platform API as called by {@link com.alletec.doris.sdk.playback.PlaybackServiceImpl}: each
 * call takes its full URL (from PlaybackServicePolicy) and the realm header.
 */
public interface HttpService {
    MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");

    String HEADER_REALM = "Realm";
    String HEADER_AUTHORIZATION = "Authorization";
    String HEADER_API_KEY = "x-api-key";
    String HEADER_APP = "x-app-var";

    /**
     * The Authorization header is passed in directly here. AuthTokenInterceptor lets through any
     * request that already has one, so this call skips the stored token and the refresh on 401.
     */
    @GET
    Observable<HttpResponse.Init> fetchInit(@Url String url, @Header(HEADER_REALM) String realm,
                                            @Header(HEADER_AUTHORIZATION) String authorization);

    @POST
    Observable<HttpResponse.Otp> fetchOtp(@Url String url, @Header(HEADER_REALM) String realm, @Body RequestBody body);

    @GET
    Observable<HttpResponse.VodData> fetchVodData(@Url String url, @Header(HEADER_REALM) String realm,
                                                  @HeaderMap Map<String, String> headers);

    /**
     * Only the URL goes out, with no Realm header or extra headers, unlike the detail calls.
     */
    @GET
    Observable<HttpResponse.VodStreamInfo> fetchVodStream(@Url String url);

    /**
     * The v5 detail is a POST whose body the caller builds. PlaybackServicePolicy.fromVodDataV5
     * turns the answer into the v4 shape.
     */
    @POST
    Observable<HttpResponse.VodDataV5> fetchVodV5(@Url String url, @Header(HEADER_REALM) String realm,
                                                  @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET
    Observable<HttpResponse.LiveData> fetchLiveData(@Url String url, @Header(HEADER_REALM) String realm,
                                                    @HeaderMap Map<String, String> headers);

    @GET
    Observable<HttpResponse.LiveStreamInfo> fetchLiveStream(@Url String url);

    @POST
    Observable<HttpResponse.LiveDataV5> fetchLiveV5(@Url String url, @Header(HEADER_REALM) String realm,
                                                    @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST
    Observable<HttpResponse.Beacon> heartbeat(@Url String url, @Header(HEADER_REALM) String realm,
                                              @Header(HEADER_APP) String app, @Body RequestBody body);

    @GET
    Observable<HttpResponse.AdjacencyPlaylist> fetchPlaylistAdjacentTo(@Url String url, @Header(HEADER_REALM) String realm);

    /**
     * A request the platform API refused for a reason the client can name.
     */
    final class HttpServiceException extends IOException {
        /**
         * The constant names become the exception message through the constructor, so renaming one
         * changes the text callers see.
         */
        public enum Reason {
            missingAuthToken,
            refreshedTokenMatchesExpiredOne,
            invalidRequest,
        }

        public final Reason reason;

        public HttpServiceException(Reason reason) {
            super(reason.name());
            this.reason = reason;
        }
    }

    /**
     * Adds the user's auth token to requests that carry no Authorization header yet. When the
     * API answers 401, the token is refreshed (with the refresh token) and the request sent once
     * more; a refreshed token equal to the expired one is an error.
     */
    final class AuthTokenInterceptor implements Interceptor {
        private final AuthManager authManager;

        public AuthTokenInterceptor(AuthManager authManager) {
            this.authManager = authManager;
        }

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            // A request that already has Authorization passes through unchanged. Otherwise the
            // current token is added as a Bearer header. On a 401 the first response is closed,
            // the refresh token is read, a new token is fetched, and the request is sent once
            // more; a second 401 is returned as it is. A missing value at any of the three lookups
            // fails with missingAuthToken.
            Request request = chain.request();
            if (request.header(HEADER_AUTHORIZATION) != null) {
                return chain.proceed(request);
            }
            String token = token(authManager.getAuthTokenObservable());
            if (token == null) throw new HttpServiceException(HttpServiceException.Reason.missingAuthToken);
            Response response = chain.proceed(withToken(request, token));
            if (response.code() != 401) return response;
            // The 401 response is closed before the chain proceeds again, so its body and
            // connection are not left held.
            response.close();
            String refreshToken = token(authManager.getRefreshTokenObservable());
            if (refreshToken == null) throw new HttpServiceException(HttpServiceException.Reason.missingAuthToken);
            String refreshed = token(authManager.refreshAuthTokenObservable(refreshToken));
            if (refreshed == null) throw new HttpServiceException(HttpServiceException.Reason.missingAuthToken);
            // Example: token "a" gets a 401 and the refresh also returns "a". Sending again would
            // only repeat the 401, so the call fails here instead.
            if (refreshed.equals(token)) {
                throw new HttpServiceException(HttpServiceException.Reason.refreshedTokenMatchesExpiredOne);
            }
            return chain.proceed(withToken(request, refreshed));
        }

        private static Request withToken(Request request, String token) {
            // header() replaces rather than adds, so the retried request carries only the
            // refreshed token.
            return request.newBuilder().header(HEADER_AUTHORIZATION, "Bearer " + token).build();
        }

        private static String token(Observable<String> source) {
            try {
                // This blocks the OkHttp thread until the AuthManager observable emits. An empty
                // observable (NoSuchElementException) or any other runtime error ends as null,
                // which the caller reports as a missing token.
                return source.blockingFirst();
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    /**
     * Names the calling app to the API on every request.
     */
    final class ApiKeyInterceptor implements Interceptor {
        private final String apiKey;

        public ApiKeyInterceptor(String apiKey) {
            this.apiKey = apiKey;
        }

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            // The key is checked on each request, not in the constructor. An interceptor built
            // with a null or empty key therefore fails every call with invalidRequest and sends
            // nothing.
            if (apiKey == null || apiKey.isEmpty()) {
                throw new HttpServiceException(HttpServiceException.Reason.invalidRequest);
            }
            // header() replaces any x-api-key the request already carries.
            return chain.proceed(request.newBuilder().header(HEADER_API_KEY, apiKey).build());
        }
    }
}

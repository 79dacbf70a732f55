/*
 * Implements the playback service over a Retrofit client whose OkHttp stack adds auth and API-key
 * interceptors to every request. Each method builds a URL from PlaybackServicePolicy for the
 * chosen environment and returns an Observable from HttpService. Detail fetches reject bad IDs,
 * empty realms and versions below 4 as error Observables. They then make either one version-5 call
 * or, for other versions, fetch metadata first and follow its player callback URL for stream info.
 * One instance is shared through getInstance.
 */
package com.alletec.doris.sdk.playback;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alletec.doris.sdk.beacon.BeaconPayload;
import com.alletec.doris.sdk.playback.internal.HttpResponse;
import com.alletec.doris.sdk.playback.internal.HttpService;
import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PlaybackServiceImpl implements PlaybackService {

  private static final boolean ENABLE_LOGGING = false;
  /**
   * Retrofit requires a base URL when built; the requests here pass their own URLs, built from the
   * environment or from a response callback.
   */
  private static final String FALLBACK_HOST = "https://www.example.com/";
  @SuppressLint("StaticFieldLeak")
  private static PlaybackService INSTANCE;

  private final HttpService httpService;
  private final Gson gson = new Gson();

  private PlaybackServiceImpl(@NonNull String mobilePackageName,
      @NonNull AuthManager authManager) {
    new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

    // Every call waits at most 10 seconds each to connect, read and write. The auth interceptor is
    // added before the API-key one, so it runs first on each request.
    OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
        .connectTimeout(10000L, TimeUnit.MILLISECONDS)
        .readTimeout(10000L, TimeUnit.MILLISECONDS)
        .writeTimeout(10000L, TimeUnit.MILLISECONDS)
        .addInterceptor(new HttpService.AuthTokenInterceptor(authManager))
        .addInterceptor(new HttpService.ApiKeyInterceptor(mobilePackageName))
        .build();

    Retrofit retrofit = new Retrofit.Builder().baseUrl(FALLBACK_HOST)
        .client(okHttpClient)
        .addCallAdapterFactory(
            RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build();

    this.httpService = retrofit.create(HttpService.class);
  }

  /**
   * Retrieves the singleton instance of {@link PlaybackService} implementation.
   *
   * @return the singleton instance of {@link PlaybackService} implementation.
   */
  public static PlaybackService getInstance(@NonNull String mobilePackageName,
      @NonNull AuthManager authManager) {
    // Only the first call's package name and AuthManager are used; later calls return the existing
    // instance unchanged.
    if (INSTANCE == null) {
      INSTANCE = new PlaybackServiceImpl(mobilePackageName, authManager);
    }

    return INSTANCE;
  }

  @Override
  public Observable<HttpResponse.Init> init(@Nullable String accessToken, @Nullable String realm,
      ApiConfig.Env env) {
    String url = PlaybackServicePolicy.getBaseUrl(env) + "/api/v1/init";
    return httpService.fetchInit(url, realm, accessToken);
  }

  @Override
  public Observable<HttpResponse.Otp> fetchOtp(@NonNull String refreshToken,
      String realm, ApiConfig.Env env) {
    String url = PlaybackServicePolicy.getBaseUrl(env) + "/api/v1/token/alt/otp";
    // The body is a one-key JSON object, {"refreshToken": "<token>"}.
    Map<Object, Object> jsonMap = new HashMap<>(2);
    jsonMap.put("refreshToken", refreshToken);

    RequestBody body = RequestBody.create(gson.toJson(jsonMap), HttpService.MEDIA_TYPE_JSON);
    return httpService.fetchOtp(url, realm, body);
  }

  @Override
  public Observable<PlaybackResponse.VodDetail> fetchVodDetail(int vodId,
      @Nullable Map<String, String> headers, int version, String realm, ApiConfig.Env env) {
    // Invalid input fails through the returned Observable rather than a thrown exception; e.g.
    // vodId 0 yields an IOException when subscribed.
    if (vodId < 1) {
      return Observable.error(
          new IOException("Unexpected request with abnormal vod id [" + vodId + "]"));
    }
    if (TextUtils.isEmpty(realm)) {
      return Observable.error(new IOException("Unexpected request with empty realm"));
    }
    if (version < 4) {
      return Observable.error(new IOException("Unexpected api version ["
          + version + "]"));
    }

    String url =
        PlaybackServicePolicy.getVideoDetailUrl(version, false, vodId,
            PlaybackServicePolicy.getBaseUrl(env));
    // For versions above 4 this also strips CM- headers into the JSON body.
    PlaybackRequest request = new PlaybackRequest(version, headers);

    // Version 5 is a single request whose result fromVodDataV5 turns into a VodDetail. Version 4
    // and any version above 5 take the two-request path below.
    if (version == 5) {
      return httpService.fetchVodV5(url, realm, request.getHeaders(), request.getBody())
          .map(PlaybackServicePolicy::fromVodDataV5);
    }

    return httpService.fetchVodData(url, realm, request.getHeaders())
            .flatMap(vodData -> {
              // A stream is fetched unless the asset is a premiere without online playback. That
              // case yields a VodDetail with a null stream and no second request.
              if (HttpResponse.VodData.isOnlinePlaybackAvailable(vodData)
                      || !HttpResponse.VodData.isPremiere(vodData)) {
                if (HttpResponse.VodData.isEmpty(version, vodData)) {
                  return Observable.error(new IOException("Unexpected request with empty vod data"));
                } else {
                  // The second request goes to the callback URL taken from the metadata, and the
                  // original vodData is kept alongside its stream info.
                  return httpService.fetchVodStream(vodData.playerUrlCallback)
                      .map(
                          vodStreamInfo -> new PlaybackResponse.VodDetail(version, vodData,
                              vodStreamInfo));
                }
              } else {
                return Observable.just(new PlaybackResponse.VodDetail(version, vodData));
              }
            });
  }

  @Override
  public Observable<PlaybackResponse.LiveDetail> fetchLiveDetail(int liveId,
      @Nullable Map<String, String> headers, int version, String realm, ApiConfig.Env env) {
    if (liveId < 1) {
      return Observable.error(
          new IOException("Unexpected request with abnormal live id [" + liveId + "]"));
    }
    if (TextUtils.isEmpty(realm)) {
      return Observable.error(new IOException("Unexpected request with empty realm"));
    }
    if (version < 4) {
      return Observable.error(new IOException("Unexpected api version ["
          + version + "]"));
    }

    String url =
        PlaybackServicePolicy.getVideoDetailUrl(version, true, liveId,
            PlaybackServicePolicy.getBaseUrl(env));
    PlaybackRequest request = new PlaybackRequest(version, headers);

    // Same version split as fetchVodDetail, but the live path always fetches a stream once its
    // data is non-empty.
    if (version == 5) {
      return httpService.fetchLiveV5(url, realm, request.getHeaders(), request.getBody())
          .map(PlaybackServicePolicy::fromLiveDataV5);
    }
    return httpService.fetchLiveData(url, realm, request.getHeaders())
            .flatMap(liveData -> {
              if (HttpResponse.LiveData.isEmpty(version, liveData)) {
                return Observable.error(new IOException("Unexpected request with empty live data"));
              } else {
                // The stream URL comes from the policy applied to liveData rather than from a
                // field read directly here.
                String playerUrlCallback = PlaybackServicePolicy.getLivePlayerUrlCallback(liveData);
                return httpService.fetchLiveStream(playerUrlCallback)
                        .map(livePlaybackInfo -> new PlaybackResponse.LiveDetail(version,
                                liveData, livePlaybackInfo));
              }
            });
  }

  @Override
  public Observable<HttpResponse.Beacon> heartbeat(@NonNull BeaconPayload payload, String realm, ApiConfig.Env env) {
    // The beacon endpoint receives a JSON array, here holding exactly one payload.
    List<BeaconPayload> gsonPayload = new ArrayList<>();
    gsonPayload.add(payload);

    RequestBody body =
        RequestBody.create(gson.toJson(gsonPayload), HttpService.MEDIA_TYPE_JSON);
    return httpService.heartbeat(PlaybackServicePolicy.getBeaconUrl(env), realm, "dice", body);
  }

  @Override
  public Observable<HttpResponse.AdjacencyPlaylist> fetchPlaylistAdjacentTo(String assetId,
      String playlistId, String category, String sort, int amount, @Nullable String realm, ApiConfig.Env env) {
    // All query inputs go into the URL built by the policy; the request itself carries only the
    // realm.
    String url = PlaybackServicePolicy.getAdjacentUrl(assetId, playlistId, category, sort, amount, env);
    return httpService.fetchPlaylistAdjacentTo(url, realm);
  }

  @Override
  public void release() {

  }
}

package com.alletec.doris.sdk.playback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alletec.doris.sdk.beacon.BeaconPayload;
import com.alletec.doris.sdk.playback.internal.HttpResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

/**
 * Represents a not-thread-safe playback service class that simplifies interaction between the user
 * and {@link com.alletec.doris.sdk.playback.internal.HttpService}.
 */
public interface PlaybackService {

  /**
   * Fetches information about the current player.
   *
   * @param accessToken an authorization token to be used in subsequent requests.
   * @return object containing information about the player.
   */
  Observable<HttpResponse.Init> init(@Nullable String accessToken, @Nullable String realm,
      ApiConfig.Env env);

  /**
   * Fetches an one-time-password (OTP) to be used in an authorization header for subsequent
   * requests that require authentication.
   * <br/><br/>
   * OTP are used for short-lived sessions (a video playback session, for example), where the most
   * appropriate answer would be to add authorization header with OTP token by a user's
   * convenience.
   *
   * @param refreshToken a valid refresh token.
   * @param realm        that this user has access.
   * @return the resulting OTP.
   */
  Observable<HttpResponse.Otp> fetchOtp(@NonNull String refreshToken, String realm, ApiConfig.Env env);

  /**
   * Fetches detail information related to a <i>video on-demand (vod)</i> resource.
   *
   * @param vodId   the video id to be fetched.
   * @param headers a map containing additional headers.
   * @return an object containing response information for the resulting <i>video on-demand
   * (vod)</i> and playback urls.
   */
  Observable<PlaybackResponse.VodDetail> fetchVodDetail(int vodId,
      @Nullable Map<String, String> headers, int version, String realm, ApiConfig.Env env);

  /**
   * Fetches detail information related to a <i>live video stream (large)</i> resource.
   *
   * @param liveId  the video id to be fetched.
   * @param headers a map containing additional headers.
   * @return an object containing response information for the resulting <i>live video stream
   * (large)</i> and playback urls.
   */
  Observable<PlaybackResponse.LiveDetail> fetchLiveDetail(int liveId,
      @Nullable Map<String, String> headers, int version, String realm, ApiConfig.Env env);

  /**
   * Fetches a playlist of adjacent assets that are directly before and after a given asset ID.
   *
   * @param assetId    the current asset ID.
   * @param playlistId an playlist ID to fetch adjacent videos from.
   * @param category   the category ID which filter should be applied.
   * @param sort       direction of position.
   * @param amount     the max assets to retrieve adjacent to an asset ID.
   * @param realm      A valid realm that this user has access.
   * @param env        environment type
   * @return the adjacency playlist containing the matched assets.
   */
  Observable<HttpResponse.AdjacencyPlaylist> fetchPlaylistAdjacentTo(String assetId,
      String playlistId, String category, String sort, int amount, @Nullable String realm, ApiConfig.Env env);

  /**
   * Sends a general heartbeat request to the current player.
   * <br/><br/>
   * This method is used for sending periodic information about the playback of the current video
   * stream.
   *
   * @param payload a valid {@link BeaconPayload} that is related to a corresponding lifecycle state
   *                of the player.
   * @param realm   A valid realm that this user has access.
   */
  Observable<HttpResponse.Beacon> heartbeat(@NonNull BeaconPayload payload, String realm,
      ApiConfig.Env env);

  /**
   * Releases the service.
   */
  void release();
}

/*
 * Pairs the metadata from a VOD or live detail request with the optional stream info fetched from
 * its player callback. Both wrappers raise the version to at least 4 and share one emptiness test:
 * a null wrapper, empty metadata for that version, or an empty stream counts as empty.
 */
package com.alletec.doris.sdk.playback;

import androidx.annotation.Nullable;

import com.alletec.doris.sdk.playback.internal.HttpResponse;

public class PlaybackResponse {

  /**
   * Wrapper class for response from Fetch vod detail request.
   */
  public static final class VodDetail {

    public final int version;
    public final HttpResponse.VodData info;
    @Nullable
    public final HttpResponse.VodStreamInfo stream;

    public VodDetail(int version, HttpResponse.VodData info,
        @Nullable HttpResponse.VodStreamInfo stream) {
      // Versions below 4 are raised to 4; e.g. 3 is stored as 4, while 5 stays 5.
      this.version = Math.max(4, version);
      this.info = info;
      this.stream = stream;
    }

    /**
     * Leaves stream null, for a response whose playback info was not requested.
     */
    public VodDetail(int version, HttpResponse.VodData info) {
      this(version, info, null);
    }

    public static boolean isEmpty(VodDetail detail) {
      if (detail == null) {
        return true;
      }

      // The clamped version, not the constructor argument, is what the metadata check receives.
      return HttpResponse.VodData.isEmpty(detail.version, detail.info)
          || HttpResponse.VodStreamInfo.isEmpty(detail.stream);
    }
  }

  /**
   * Wrapper class for response from Fetch live detail request.
   */
  public static final class LiveDetail {

    public final int version;
    public final HttpResponse.LiveData info;
    @Nullable
    public final HttpResponse.LiveStreamInfo stream;

    public LiveDetail(int version, HttpResponse.LiveData info,
        @Nullable HttpResponse.LiveStreamInfo stream) {
      this.version = Math.max(4, version);
      this.info = info;
      this.stream = stream;
    }

    public LiveDetail(int version, HttpResponse.LiveData info) {
      this(version, info, null);
    }

    public static boolean isEmpty(LiveDetail detail) {
      if (detail == null) {
        return true;
      }

      return HttpResponse.LiveData.isEmpty(detail.version, detail.info)
          || HttpResponse.LiveStreamInfo.isEmpty(detail.stream);
    }
  }
}

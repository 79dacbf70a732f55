/*
 * Holds one playback beacon record that Gson serializes, writing each field under the JSON key in
 * its SerializedName annotation.
 */
package com.alletec.doris.sdk.beacon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeaconPayload {

  @SerializedName("action")
  private int action;
  @SerializedName("startedAt")
  private long startedAt;
  /**
   * Written to JSON as "video", not "videoId".
   */
  @SerializedName("video")
  private int videoId;
  @SerializedName("cid")
  private String cid;
  /**
   * Boxed so it may be null; Gson leaves null fields out of its output by default.
   */
  @SerializedName("progress")
  private Integer progress;
  @SerializedName("nature")
  private String nature;
  /**
   * Holds the constructor's sessionContext argument, serialized as "ctx".
   */
  @SerializedName("ctx")
  private int ctx;
  @SerializedName("watchContext")
  private List<BeaconWatchContext> watchContext;

  public BeaconPayload(int action, long startedAt, int videoId, String cid, Integer progress,
      String nature, int sessionContext, List<BeaconWatchContext> watchContext) {
    this.action = action;
    this.startedAt = startedAt;
    this.videoId = videoId;
    this.cid = cid;
    this.progress = progress;
    this.nature = nature;
    this.ctx = sessionContext;
    this.watchContext = watchContext;
  }

  /**
   * Maps a missing progress to -1; e.g. a payload built with null progress reports -1 here while
   * its JSON carries no progress key.
   */
  public int getProgress() {
    return progress == null ? -1 : progress;
  }

  @Override
  public String toString() {
    return "BeaconPayload{" +
        "action=" + action +
        ", startedAt=" + startedAt +
        ", videoId=" + videoId +
        ", cid='" + cid + '\'' +
        ", progress=" + progress +
        ", nature='" + nature + '\'' +
        ", ctx=" + ctx +
        ", watchContext=" + watchContext +
        '}';
  }
}

package com.alletec.doris.sdk.beacon;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * A watch context as the beacon payload sends it: the context's id and its type name.
 */
public final class BeaconWatchContext {
  /**
   * These serialized names are the beacon payload's field names; renaming them changes what the
   * server receives.
   */
  @SerializedName("id")
  private final String id;
  @SerializedName("type")
  private final String type;

  public BeaconWatchContext(String id, String type) {
    this.id = id;
    this.type = type;
  }

  @NonNull
  @Override
  public String toString() {
    return "BeaconWatchContext{id=" + id + ", type=" + type + "}";
  }
}

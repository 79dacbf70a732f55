/*
 * Holds shared tuning values for buffering, adaptive quality switching and bandwidth use, plus a
 * check that accepts a timestamp only when it exceeds ten days in milliseconds.
 */
package com.alletec.doris;

public final class Constants {
  private Constants() {
  }

  public static final int LOAD_CONTROL_BUFFER_MS = 60 * 1000;
  public static final int LOAD_CONTROL_START_BUFFER_MS = 2 * 1000;
  public static final int LOAD_CONTROL_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5 * 1000;
  public static final int MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS = 25000;
  public static final int MAX_DURATION_FOR_QUALITY_DECREASE_MS = 50000;
  public static final int MIN_DURATION_FOR_QUALITY_INCREASE_MS = 25000;
  public static final float BANDWIDTH_FRACTION = 0.70f;
  public static final boolean DEFAULT_PLAY_WHEN_READY = true;

  /**
   * The comparison is strict, so exactly 864000000 is rejected, and so is any value of ten days or
   * less, such as 0.
   */
  public static boolean isValidTimeStamp(long ts) {
    // 10 days in ms
    return ts > 864000000;
  }
}

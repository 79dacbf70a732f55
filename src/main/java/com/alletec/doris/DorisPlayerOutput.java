package com.alletec.doris;

import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.DorisPlayerEvent;

/**
 * Public interface for receiving player and ad events
 */
public interface DorisPlayerOutput {
  /**
   * Both callbacks are empty by default, so implementers override only the events they need.
   */
  default void onPlayerEvent(DorisPlayerEvent event) {}
  default void onAdEvent(DorisAdEvent event) { }
}

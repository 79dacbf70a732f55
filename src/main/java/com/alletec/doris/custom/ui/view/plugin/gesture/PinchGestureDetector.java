/*
 * Reduces continuous scale updates to one pinch-out or pinch-in callback per gesture direction.
 */
package com.alletec.doris.custom.ui.view.plugin.gesture;

import android.view.ScaleGestureDetector;

public class PinchGestureDetector extends ScaleGestureDetector.SimpleOnScaleGestureListener {
  private static final int DIRECTION_UNSET = 0;
  private static final int DIRECTION_PINCH_OUT = 1;
  private static final int DIRECTION_PINCH_IN = -1;

  public interface PinchGestureListener {
    void onPinchOut();
    void onPinchIn();
  }

  private final PinchGestureListener listener;
  private int pinchDirection = DIRECTION_UNSET;

  public PinchGestureDetector(PinchGestureListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    float scale = detector.getScaleFactor();

    // A factor of exactly 1 resets the direction, and factors between 0.95 and 1.05 are ignored.
    // For example, factors 1.1 then 1.2 fire onPinchOut once, and a following 0.9 fires onPinchIn,
    // because only a repeat of the same direction is suppressed.
    if (scale == 1f) {
      pinchDirection = DIRECTION_UNSET;
    } else if (scale > 1.05) {
      if (pinchDirection > DIRECTION_UNSET) {
        return true;
      }

      pinchDirection = DIRECTION_PINCH_OUT;
      listener.onPinchOut();
    } else if (scale < 0.95) {
      if (pinchDirection < DIRECTION_UNSET) {
        return true;
      }

      pinchDirection = DIRECTION_PINCH_IN;
      listener.onPinchIn();
    }

    return true;
  }
}

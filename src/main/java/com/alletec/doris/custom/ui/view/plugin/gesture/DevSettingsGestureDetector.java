/*
 * Counts quick consecutive finger-down events and notifies the listener once enough arrive, each
 * within 400 ms of the previous one.
 */
package com.alletec.doris.custom.ui.view.plugin.gesture;

import android.view.MotionEvent;

public class DevSettingsGestureDetector {
  private static final int TARGET_TAP_COUNT = 7;
  private static final int TIMEOUT_MS = 400;

  public interface Listener {
    void onEnableDevSettings();
  }

  private final Listener listener;
  private int tapCount;
  private long lastTapTime;

  public DevSettingsGestureDetector(Listener listener) {
    this.listener = listener;
  }

  public boolean onTouchEvent(MotionEvent event) {
    if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
      return false;
    }

    // The first tap, or one after a pause of more than 400 ms, only starts a run at count 0, so
    // eight quick taps are needed: the eighth lifts the count to 7. Resetting the time afterwards
    // makes the next tap start a new run.
    if (lastTapTime == 0 || event.getEventTime() - lastTapTime > TIMEOUT_MS) {
      tapCount = 0;
      lastTapTime = event.getEventTime();
      return false;
    } else {
      ++tapCount;
      lastTapTime = event.getEventTime();

      if (tapCount == TARGET_TAP_COUNT) {
        lastTapTime = 0;
        listener.onEnableDevSettings();
        return true;
      } else {
        return false;
      }
    }
  }
}

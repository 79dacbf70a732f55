/*
 * Accumulates quick taps into one seek. With includeSingleTap false, the first tap only arms the
 * gesture, and each later tap within 300 ms adds one interval in its direction. A reset runs 300
 * ms after the last tap and ends the seek.
 */
package com.alletec.doris.custom.ui.view.plugin.gesture;

import android.os.Handler;

import com.alletec.doris.entity.SeekInterval;

public class TapToSeekGestureHelper {
  private static final long TIME_OUT_MS = 300;

  public interface Listener {
    void onSeekStarted();

    void onSeekTimeChanged(long seekTimeMillis, long deltaMillis);

    void onSeekEnded(long seekTimeMillis);
  }

  private final Listener listener;

  private final Handler handler;
  private final Runnable runnable;
  private SeekInterval seekInterval;
  private final boolean includeSingleTap;
  private long lastTapTime;
  private int tapCount;
  private long seekTimeMillis;
  private boolean seekStarted;

  public TapToSeekGestureHelper(Listener listener, SeekInterval seekInterval, boolean includeSingleTap) {
    this.listener = listener;
    this.seekInterval = seekInterval;
    this.includeSingleTap = includeSingleTap;

    // The handler is bound to the constructing thread's looper, so the reset runs on that thread.
    handler = new Handler();
    runnable = () -> {
      if (seekStarted) {
        listener.onSeekEnded(seekTimeMillis);
      }

      tapCount = 0;
      seekTimeMillis = 0;
      seekStarted = false;
    };
  }

  public void updateSeekInterval(SeekInterval seekInterval) {
    this.seekInterval = seekInterval;
  }

  public void onTap(long eventTime, int direction) {
    if (tapCount == 0 && !includeSingleTap) {
      lastTapTime = eventTime;
      seekTimeMillis = 0;
      tapCount = 1;
      handler.postDelayed(runnable, TIME_OUT_MS);
      return;
    }

    if (eventTime - lastTapTime > TIME_OUT_MS && !includeSingleTap) {
      tapCount = 0;
      return;
    }

    // Cancelling the pending reset and reposting it below keeps the seek alive while taps keep
    // coming. For example, right taps at 0, 200 and 400 ms with 10 s steps report totals of 10000
    // then 20000, and onSeekEnded(20000) follows at 700 ms.
    handler.removeCallbacks(runnable);

    lastTapTime = eventTime;
    long seekTime = direction == -1 ? seekInterval.getSeekBackwardIntervalMs() : seekInterval.getSeekForwardIntervalMs();

    seekTimeMillis += seekTime * direction;

    if (!seekStarted) {
      listener.onSeekStarted();
      seekStarted = true;
    }

    listener.onSeekTimeChanged(seekTimeMillis, seekTime * direction);

    handler.postDelayed(runnable, TIME_OUT_MS);
  }
}

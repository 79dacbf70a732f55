/*
 * Turns taps on the left or right half of the screen into rewind or forward seek taps. They are
 * fed to a helper that needs two quick taps and steps 10 s each way. Taps count only in the
 * allowed view states, when detection is on, and when that side's direction is enabled.
 */
package com.alletec.doris.custom.ui.view.plugin.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileViewState;
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewState;
import com.alletec.doris.entity.SeekInterval;
import com.alletec.doris.utils.ScreenUtils;

public class TapToSeekGestureDetector {
  private final TapToSeekGestureHelper seekGestureHelper;
  private final float touchSlop;

  private float initialTouchX;
  private float initialTouchY;
  private ViewState state = ViewState.None.INSTANCE;
  private boolean rewindEnabled = true;
  private boolean forwardEnabled = true;
  private boolean enabled = true;

  public TapToSeekGestureDetector(Context context, TapToSeekGestureHelper.Listener listener) {
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    SeekInterval seekInterval = new SeekInterval(10000L, 10000L);
    seekGestureHelper = new TapToSeekGestureHelper(listener, seekInterval, false);
  }

  public void onTouchEvent(MotionEvent event) {
    // Any other view state, or detection switched off, ignores the event entirely, including the
    // down event that would set the start point.
    if(!enabled || !state.isOneOf(ViewState.Controls.INSTANCE, ViewState.UiHidden.INSTANCE, ViewState.Seeking.INSTANCE, MobileViewState.FastSeeking.INSTANCE)) {
      return;
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        initialTouchX = Math.abs(event.getRawX());
        initialTouchY = Math.abs(event.getRawY());
        break;
      case MotionEvent.ACTION_UP:
        // fall-through
      case MotionEvent.ACTION_CANCEL:
        float dx = Math.abs(initialTouchX - Math.abs(event.getRawX()));
        float dy = Math.abs(initialTouchY - Math.abs(event.getRawY()));

        // A finger that moved more than the system touch slop between down and up is a drag, not a
        // tap.
        if (dx > touchSlop || dy > touchSlop) {
          return;
        }

        // The right half seeks forward (1) and the left half rewinds (-1); on a 1080 px wide
        // screen, x = 700 is past 540 and gives 1.
        int eventSide = (int) event.getX() > (ScreenUtils.getScreenWidth() / 2) ? 1 : -1;

        if ((eventSide == 1 && !forwardEnabled) || (eventSide == -1 && !rewindEnabled)) {
          return;
        }

        seekGestureHelper.onTap(event.getEventTime(), eventSide);
        break;
      default:
        break;
    }
  }

  public void onStateChanged(ViewState state) {
    this.state = state;
  }

  public void enableRewind(boolean enabled) {
    rewindEnabled = enabled;
  }

  public void enableForward(boolean enabled) {
    forwardEnabled = enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}

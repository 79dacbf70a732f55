/*
 * Feeds each touch event to a tap detector, a tap-to-seek detector and a pinch detector, and
 * relays their gestures to one replaceable Output. Whether seek taps are accepted is decided from
 * three sides. The view state decides which screens allow seeking, ad start and end events switch
 * forward and rewind on or off, and changes in the screen and ads view models recompute an overall
 * enabled flag from the display type and ad playback. The manager registers itself with both view
 * models when it is built.
 */
package com.alletec.doris.custom.ui.view.plugin.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.alletec.doris.custom.ui.utils.DisplayTypeUtils;
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent;
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewState;
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewStateListener;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.AdsStateViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType;
import com.alletec.doris.custom.ui.view.viewmodels.state.ScreenStateViewModel;

/**
 * Facade for gesture detectors. Handles dispatching touch events and routing detected gestures to listeners.
 */
public class ViewGestureManager implements ViewStateListener, ScreenStateViewModel.OnChangeListener, AdsStateViewModel.OnChangeListener {
  public interface Output {
    default void onTap(MotionEvent event) {}
    default void onPinchOut() {}
    default void onPinchIn() {}
    default void onSeekStarted() {}
    default void onSeekTimeChanged(long seekTimeMillis, long deltaTimeMs) {}
    default void onSeekEnded(long seekTimeMillis) {}
  }
  private Output output;

  private final GestureDetector tapGestureDetector;
  private final ScaleGestureDetector scaleGestureDetector;
  private final TapToSeekGestureDetector seekGestureDetector;

  private final DorisViewModel viewModel;

  /**
   * Single taps are reported only once confirmed, after the detector rules out a double tap, so a
   * double tap used for seeking does not also reach onTap.
   */
  private final GestureDetector.SimpleOnGestureListener simpleGestureListener = new GestureDetector.SimpleOnGestureListener() {
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
      // The confirmed event is normally the original down event; anything else is not passed on.
      if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
        return false;
      }

      output.onTap(event);
      return true;
    }
  };

  private final PinchGestureDetector pinchGestureDetector = new PinchGestureDetector(new PinchGestureDetector.PinchGestureListener() {
    @Override
    public void onPinchOut() {
      output.onPinchOut();
    }

    @Override
    public void onPinchIn() {
      output.onPinchIn();
    }
  });

  private final TapToSeekGestureHelper.Listener seekGestureListener = new TapToSeekGestureHelper.Listener() {
    @Override
    public void onSeekStarted() {
      output.onSeekStarted();
    }

    @Override
    public void onSeekTimeChanged(long seekTimeMillis, long deltaTimeMs) {
      output.onSeekTimeChanged(seekTimeMillis, deltaTimeMs);
    }

    @Override
    public void onSeekEnded(long seekTimeMillis) {
      output.onSeekEnded(seekTimeMillis);
    }
  };

  public ViewGestureManager(Context context, DorisViewModel viewModel) {
    this.tapGestureDetector = new GestureDetector(context, simpleGestureListener);
    this.scaleGestureDetector = new ScaleGestureDetector(context, pinchGestureDetector);
    this.seekGestureDetector = new TapToSeekGestureDetector(context, seekGestureListener);

    // A no-op Output lets the relays above call output without null checks before setOutput is
    // used.
    this.output = new Output() {}; // default implementation is a dummy

    this.viewModel = viewModel;
    viewModel.screenStateViewModel.addOnChangeListener(this);
    viewModel.adsStateViewModel.addOnChangeListener(this);
  }

  public void setOutput(Output output) {
    this.output = output;
  }

  /**
   * Every event goes to all three detectors regardless of what the earlier ones detect, so one
   * gesture can feed both the tap path and the seek path.
   */
  public void onTouchEvent(MotionEvent event) {
    tapGestureDetector.onTouchEvent(event);
    seekGestureDetector.onTouchEvent(event);

    scaleGestureDetector.onTouchEvent(event);
  }

  public void enableRewindSeekGestureDetection(boolean enable) {
    seekGestureDetector.enableRewind(enable);
  }

  public void enableForwardSeekGestureDetection(boolean enable) {
    seekGestureDetector.enableForward(enable);
  }

  public void enableSeekGestureDetection(boolean enable) {
    seekGestureDetector.setEnabled(enable);
  }

  @Override
  public void onStateChanged(ViewState newState) {
    seekGestureDetector.onStateChanged(newState);
  }

  @Override
  public void onStateChangingEvent(StateChangingEvent event) {
    // Ad events toggle the forward and rewind flags, which are separate from the overall enabled
    // flag set in updateSeekGestureDetection. Both must allow a side for a tap there to seek.
    if (event == StateChangingEvent.AdStarted.INSTANCE) {
      enableForwardSeekGestureDetection(false);
      enableRewindSeekGestureDetection(false);
    } else if (event == StateChangingEvent.AdEnded.INSTANCE) {
      enableForwardSeekGestureDetection(true);
      enableRewindSeekGestureDetection(true);
    }
  }

  @Override
  public void onDisplayTypeChanged(DisplayType prevState, DisplayType nextState) {
    // Update state.
    updateSeekGestureDetection();
  }

  @Override
  public void onAdsStateViewModelChanged() {
    // Update state.
    updateSeekGestureDetection();
  }

  private void updateSeekGestureDetection() {
    DisplayType displayType = viewModel.screenStateViewModel.displayType;
    boolean isAdPlaying = viewModel.adsStateViewModel.isAdPlaying;

    // Seeking stays on only in regular or max display types with no ad playing. Until either view
    // model first reports a change, the detector keeps its initial enabled state.
    boolean enabled = DisplayTypeUtils.isRegularOrMax(displayType) && !isAdPlaying;

    enableSeekGestureDetection(enabled);
  }
}

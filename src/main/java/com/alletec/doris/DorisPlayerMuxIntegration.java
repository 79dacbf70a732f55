package com.alletec.doris;

import android.view.View;

/**
 * Functions used to feed the Mux analytics integration with view and orientation data
 */
public interface DorisPlayerMuxIntegration {
  /**
   * Mux uses the surface view and device orientation for its view and size data.
   */
  void setVideoSurfaceView(View videoSurfaceView);

  void setDeviceOrientation(int orientation);
}

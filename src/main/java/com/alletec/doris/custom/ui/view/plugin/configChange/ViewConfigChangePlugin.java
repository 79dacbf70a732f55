/*
 * Turns configuration changes into a landscape or not-landscape flag for a single output.
 */
package com.alletec.doris.custom.ui.view.plugin.configChange;

import android.content.res.Configuration;

import androidx.media3.common.util.Log;

public class ViewConfigChangePlugin {
  public interface Output {
    void onRotation(boolean isLandscape);
  }

  private static final String TAG = ViewConfigChangePlugin.class.getName();

  private Output output;

  public ViewConfigChangePlugin() {
    Log.d(TAG, "ViewConfigChangePlugin created.");
  }

  public void setOutput(Output output) {
    this.output = output;
  }

  public void onConfigurationChanged(Configuration newConfig) {
    // This runs for every configuration change, not only rotations. Portrait and undefined
    // orientations both report false, and without an output the change is dropped.
    if (output != null) {
      output.onRotation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
  }
}

package com.alletec.doris.custom.ui.view.overlay.base;

import android.view.View;

/**
 * Interface for views that are contained in an overlay.
 */
public interface IOverlayContentView {
  View getAsView();

  /**
   * Hook called when the containing overlay is shown; implementations may leave it empty.
   */
  default void onShow() {
    // default approach: do nothing
  }

  default void onHide() {
    // default approach: do nothing
  }
}

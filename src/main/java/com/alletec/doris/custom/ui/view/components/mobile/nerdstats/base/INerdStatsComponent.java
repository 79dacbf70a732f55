/*
 * Input and output callbacks for a stats component; each default does nothing, so implementers
 * override only what they need.
 */
package com.alletec.doris.custom.ui.view.components.mobile.nerdstats.base;

import com.alletec.doris.analytics.playback.PlaybackStats;

public interface INerdStatsComponent {

  interface Input {
    default void updateStats(PlaybackStats playbackStats) {
      // no-ops
    }
  }

  interface Output {
    default void onClose() {
      // no-ops
    }
  }

}

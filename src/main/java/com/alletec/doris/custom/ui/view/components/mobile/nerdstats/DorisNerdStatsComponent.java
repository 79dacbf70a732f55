/*
 * Passes each playback statistics update straight to its view, which renders the text; the
 * component holds no state of its own.
 */
package com.alletec.doris.custom.ui.view.components.mobile.nerdstats;

import com.alletec.doris.analytics.playback.PlaybackStats;
import com.alletec.doris.custom.ui.view.components.mobile.nerdstats.base.NerdStatsComponent;

public class DorisNerdStatsComponent extends NerdStatsComponent<DorisNerdStatsView> {

    public DorisNerdStatsComponent(DorisNerdStatsView view) {
        super(view);
    }

    @Override
    public void updateStats(PlaybackStats stats) {
        view.updateStats(stats);
    }
}

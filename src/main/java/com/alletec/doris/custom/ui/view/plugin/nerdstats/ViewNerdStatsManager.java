/*
 * Polls for nerd stats on a fixed cadence. start() calls the output at once, then requestNerdStats
 * reposts itself on the handler every intervalMs until stop() removes the pending runnable.
 */
package com.alletec.doris.custom.ui.view.plugin.nerdstats;

import android.os.Handler;

public class ViewNerdStatsManager {

    public interface Output {
        default void onRequestNerdStats() {
        }
    }

    private Output output = new Output() {
    };

    private final long intervalMs;
    private final Handler handler;
    private final Runnable runnable = this::requestNerdStats;

    public ViewNerdStatsManager(long intervalMs) {
        this.intervalMs = intervalMs;
        this.handler = new Handler();
    }

    public void setOutput(Output output) {
        this.output = output;
    }

    public void start() {
        // Clearing the pending post first keeps a repeated start() from running two overlapping
        // polling loops.
        stop();
        requestNerdStats();
    }

    public void stop() {
        handler.removeCallbacks(runnable);
    }

    private void requestNerdStats() {
        output.onRequestNerdStats();

        handler.postDelayed(runnable, intervalMs);
    }
}

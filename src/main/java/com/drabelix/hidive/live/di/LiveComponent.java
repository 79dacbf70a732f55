/*
 * Injection entry point that fills a LiveFragment's dependencies within the per-activity scope.
 */
package com.drabelix.hidive.live.di;

import com.drabelix.hidive.global.di.PerActivity;
import com.drabelix.hidive.live.ui.view.LiveFragment;

@PerActivity
public interface LiveComponent {
    void inject(LiveFragment channelsFragment);
}

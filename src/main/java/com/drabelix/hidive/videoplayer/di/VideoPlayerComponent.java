/*
 * Injection contract that fills in a VideoPlayerActivity, with per-activity scope.
 */
package com.drabelix.hidive.videoplayer.di;

import com.drabelix.hidive.global.di.PerActivity;
import com.drabelix.hidive.videoplayer.ui.view.VideoPlayerActivity;

@PerActivity
public interface VideoPlayerComponent {
    void inject(VideoPlayerActivity videoPlayerActivity);
}

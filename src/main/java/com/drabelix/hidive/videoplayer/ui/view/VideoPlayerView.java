/*
 * Contract a video player screen offers to the code driving it: episode flow and errors, showing
 * or hiding the next-item and binge-watching overlays and their countdown, back handling, and
 * access to its context, player view and ad-playback wrapper.
 */
package com.drabelix.hidive.videoplayer.ui.view;

import android.content.Context;

import com.drabelix.smartexoplayer.ads.VideoPlayerWithAdPlayback;
import com.drabelix.smartexoplayer.ui.SmartExoPlayerView;

public interface VideoPlayerView {
    void getEpg();
    void videoFinished();
    Boolean hasNextEpisode();
    void playNextMediaItem();
    void error(String message);
    void showNextMediaItemFragment(boolean isShown);
    void hideNextMediaItemFragment();
    void updateSeconds(int getSecondsUntillNextItem);
    void hideBingeWatchingFragment();
    void showBingeWatchingFragment();
    void onBackPressed();
    Context getActivityContext();
    SmartExoPlayerView getExoView();
    VideoPlayerWithAdPlayback getVideoPlayerWithAdPlayback();

    void setShowNext(boolean b);

    void setShown(boolean b);
}

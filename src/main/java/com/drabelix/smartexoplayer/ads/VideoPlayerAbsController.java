/*
 * Abstract contract for a player controller that manages ad playback around content. It reports ad
 * lifecycle changes to listeners, tagged with the current break type. Ads can come from a set ad
 * tag, from a manual bundle of pre-, mid- and post-roll links, or from a dynamic ad insertion
 * stream.
 */
package com.drabelix.smartexoplayer.ads;

import com.drabelix.smartexoplayer.model.PlayerConfigurationModel;
import com.drabelix.smartexoplayer.model.PlayerSourceModel;

public abstract class VideoPlayerAbsController {
    /**
     * Every callback carries the CurrentAdType of the break it concerns.
     */
    public interface AdPlaybackListener {
        void onAdStarted(CurrentAdType type);
        void onAdPause(CurrentAdType type);
        void onAdResume(CurrentAdType type);
        void onAdEnded(CurrentAdType type);
        void onAdSkipped(CurrentAdType type);
        void onAdError(CurrentAdType type, String message);
    }

    public interface Logger {
        void log(String logString);
    }

    public abstract void addAdPlaybackListener(AdPlaybackListener listener);

    public abstract CurrentAdType getCurrentAdType();

    public abstract void pause();

    public abstract void release();

    public abstract void removeAdPlaybackListener(AdPlaybackListener listener);

    public abstract void requestAndPlayAds();

    /**
     * Takes the bundle that ManualAdBreakController uses to schedule pre-roll, mid-roll and
     * post-roll requests.
     */
    public abstract void requestAndPlayAds(
            ManualAdBreakController.AdBundle adBundle);

    public abstract void requestAndPlayDaiAds(DaiVideoItem daiVideoItem);

    public abstract void resume();

    /**
     * ManualAdBreakController calls this before each requestAd to switch the tag to the break it
     * is about to request.
     */
    public abstract void setAdTagUrl(
            String adTagUrl);

    public abstract void setContentVideo(PlayerSourceModel videoItem,
            PlayerConfigurationModel configuration);

}

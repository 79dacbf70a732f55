/*
 * Schedules pre-roll, mid-roll and post-roll ad requests by hand for a single piece of content.
 * init stores the ad bundle and progress source, then either requests the pre-roll or resumes
 * content. It then starts a check, once per second, that requests the first mid-roll whose time
 * has passed. onContentComplete requests the post-roll. Each ad link is cleared or removed after
 * its request, so every break plays at most once. currentAdType records the most recent break that
 * was requested.
 */
package com.drabelix.smartexoplayer.ads;

import android.os.Handler;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

import java.util.ArrayList;

public class ManualAdBreakController {

    private static final int MIDROLL_CHECK_INTERVAL_MS = 1000;
    private ContentProgressProvider contentProgressProvider;
    private AdBundle adBundle;
    private CurrentAdType currentAdType;
    private VideoPlayerAdController videoPlayerController;
    /**
     * The no-argument Handler is bound to the looper of the thread that builds this controller,
     * and the mid-roll check runs there.
     */
    private Handler handler = new Handler();

    ManualAdBreakController(VideoPlayerAdController videoPlayerController) {
        this.videoPlayerController = videoPlayerController;
    }

    /**
     * Posts itself again after each check, so it keeps polling until destroy removes it and nulls
     * the handler.
     */
    private final Runnable checkMidrollAction = new Runnable() {
        @Override
        public void run() {
            checkMidroll();
            if (handler != null) {
                handler.postDelayed(checkMidrollAction, MIDROLL_CHECK_INTERVAL_MS);
            }
        }
    };

    private void checkMidroll() {
        if(adBundle == null || adBundle.midrollAds == null || adBundle.midrollAds.size() == 0) return;
        // Stays -1 when there is no progress provider, so no mid-roll with a timestamp of 0 or
        // more can fire.
        float currentTime = -1;
        if(contentProgressProvider!= null){
            currentTime = contentProgressProvider.getContentProgress().getCurrentTimeMs() / 1000f;
        }
        for (MidrollAd midrollAd : adBundle.midrollAds) {
            // A strict comparison, so a mid-roll at 30 seconds fires on the first check after
            // progress passes 30.0 s, for example at 30.5 s.
            if(midrollAd.timestampSeconds < currentTime){ //try to play only first
                currentAdType = CurrentAdType.midRoll(midrollAd.position);
                videoPlayerController.setAdTagUrl(midrollAd.adLink);
                videoPlayerController.requestAd();
                // Removing the ad keeps it from firing twice. The break that follows stops the
                // loop before the modified list is iterated again, which would throw.
                adBundle.midrollAds.remove(midrollAd);
                break;
            }
        }
    }

    void init(AdBundle adBundle, ContentProgressProvider contentProgressProvider){
        // Cancels any loop already pending, so calling init twice does not leave two checks
        // running.
        handler.removeCallbacks(checkMidrollAction);
        this.adBundle = adBundle;
        this.contentProgressProvider = contentProgressProvider;
        onContentRequested();
        handler.postDelayed(checkMidrollAction, MIDROLL_CHECK_INTERVAL_MS);
    }

    void destroy(){
        handler.removeCallbacks(checkMidrollAction);
        this.handler = null;
    }

    CurrentAdType getCurrentAdType() {
        return currentAdType;
    }

    void onContentComplete(){
        if(adBundle != null && adBundle.adLinkPostroll != null && !adBundle.adLinkPostroll.equals("")){
            currentAdType = CurrentAdType.postRoll();
            videoPlayerController.setAdTagUrl(adBundle.adLinkPostroll);
            videoPlayerController.requestAd();
            // Cleared so that a second completion does not request the post-roll again.
            adBundle.adLinkPostroll = null;
        }
    }

    void onContentRequested(){
        if(adBundle != null && adBundle.adLinkPreroll != null && !adBundle.adLinkPreroll.equals("")){
            currentAdType = CurrentAdType.preRoll();
            videoPlayerController.setAdTagUrl(adBundle.adLinkPreroll);
            videoPlayerController.requestAd();
            // Cleared after the request, so a later onContentRequested resumes content instead of
            // replaying the pre-roll.
            adBundle.adLinkPreroll = null;
        }else{
            videoPlayerController.resumeContent();
        }
    }

    /**
     * One mid-roll break: its ad link, its trigger time in whole seconds and the position number
     * reported through CurrentAdType.
     */
    public static class MidrollAd{

        String adLink;
        int timestampSeconds;
        int position;

        public MidrollAd(String adLink, int timestampSeconds, int position) {
            this.adLink = adLink;
            this.timestampSeconds = timestampSeconds;
            this.position = position;
        }

    }

    /**
     * The controller changes this bundle by clearing links and removing mid-rolls, so a bundle can
     * be used for only one run of content.
     */
    public static class AdBundle {
        private String adLinkPreroll;
        private ArrayList<MidrollAd> midrollAds;
        private String adLinkPostroll;

        public AdBundle(String adLinkPreroll, ArrayList<MidrollAd> midrollAds, String adLinkPostroll) {
            this.adLinkPreroll = adLinkPreroll;
            this.midrollAds = midrollAds;
            this.adLinkPostroll = adLinkPostroll;
        }

    }

}

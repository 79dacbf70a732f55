/*
 * Runs ads around content video with the IMA SDK. The constructor builds a loader tied to a
 * display container over the player's ad UI and ad player. requestAndPlayAds either asks the
 * loader for a VAST tag or hands a bundle to ManualAdBreakController. When the loader returns an
 * AdsManager, the inner listener keeps it, registers itself on it and initializes it. The
 * manager's events then pause or resume content, set currentAdType and fan out to every registered
 * AdPlaybackListener, while errors from the loader or manager notify listeners and resume content.
 */
package com.drabelix.smartexoplayer.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.drabelix.smartexoplayer.model.PlayerConfigurationModel;
import com.drabelix.smartexoplayer.model.PlayerSourceModel;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerAdController extends VideoPlayerAbsController {

    /**
     * Set by pauseContent and cleared by resumeContent; CONTENT_PAUSE_REQUESTED reads it so the ad
     * progress indicator is shown only when no ad break is already running.
     */
    private boolean isAdPlaying;
    /**
     * Starts as content, goes back to content on CONTENT_RESUME_REQUESTED and is replaced on
     * STARTED; every listener callback reports whatever value it holds at that moment.
     */
    private CurrentAdType currentAdType;
    private AdsLoader adsLoader;
    /**
     * Null until onAdsManagerLoaded runs; until then pause and resume act only on the content
     * player, and both requestAndPlayAds and release destroy it when present.
     */
    private AdsManager adsManager;
    private AdDisplayContainer adDisplayContainer;
    private VideoPlayerWithAdPlayback videoPlayerWithAdPlayback;
    private List<AdPlaybackListener> adPlaybackListeners = new ArrayList<>();
    private ImaSdkFactory sdkFactory;
    private String currentAdTagUrl;
    /**
     * Non-null only after requestAndPlayAds received a bundle; while set, STARTED takes the ad
     * type from it instead of from pod info, and content completion is forwarded to it.
     */
    private ManualAdBreakController manualAdBreakController;
    private Logger log;

    public VideoPlayerAdController(Context context, VideoPlayerWithAdPlayback videoPlayerWithAdPlayback,
                                   String language, Logger logger) {
        this.videoPlayerWithAdPlayback = videoPlayerWithAdPlayback;
        this.isAdPlaying = false;
        this.currentAdType = CurrentAdType.content();
        this.log = logger;

        // Language from the caller goes into the SDK settings used by the loader made below.
        sdkFactory = ImaSdkFactory.getInstance();
        ImaSdkSettings settings = sdkFactory.createImaSdkSettings();
        settings.setLanguage(language);
        // The display container, wired to this player's ad player and UI container, is bound to
        // the loader when the loader is made.
        adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(
                videoPlayerWithAdPlayback.getAdUiContainer(), videoPlayerWithAdPlayback.getVideoAdPlayer());
        adsLoader = sdkFactory.createAdsLoader(context, settings, adDisplayContainer);
        // A loader error, such as a failed ad request, is reported to listeners with the current
        // ad type, and content is resumed so playback does not stay paused waiting for an ad.
        adsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override
            public void onAdError(AdErrorEvent adErrorEvent) {
                log("Ad Error: " + adErrorEvent.getError().getMessage());
                for (AdPlaybackListener listener : adPlaybackListeners) {
                    listener.onAdError(currentAdType, adErrorEvent.getError().getMessage());
                }
                resumeContent();
            }
        });
        adsLoader.addAdsLoadedListener(new AdListener());

        // Telling the loader that content has ended lets the SDK play any remaining post-roll; the
        // manual controller gets the same signal when it exists.
        this.videoPlayerWithAdPlayback.setOnContentCompleteListener(new VideoPlayerWithAdPlayback.OnContentCompleteListener() {
            @Override
            public void onContentComplete() {
                if (adsLoader != null) {
                    adsLoader.contentComplete();
                }
                if (manualAdBreakController != null) {
                    manualAdBreakController.onContentComplete();
                }
            }
        });
    }

    /**
     * Appends a newline to each message and does nothing when no logger was given.
     */
    private void log(String txt) {
        if (log != null) {
            log.log(txt + "\n");
        }
    }

    @Override
    public void addAdPlaybackListener(AdPlaybackListener adPlaybackListener) {
        adPlaybackListeners.add(adPlaybackListener);
    }

    public String getAdTagUrl() {
        return currentAdTagUrl;
    }

    @Override
    public CurrentAdType getCurrentAdType() {
        return currentAdType;
    }

    public long getCurrentProgress() {
        return videoPlayerWithAdPlayback.getCurrentProgress();
    }

    public boolean isAdPlaying() {
        return isAdPlaying;
    }

    /**
     * The position is saved before pausing so resume can restore it; the ad manager is paused only
     * while an ad is on screen, otherwise the content player itself is paused.
     */
    @Override
    public void pause() {
        videoPlayerWithAdPlayback.savePosition();
        if (adsManager != null && videoPlayerWithAdPlayback.getIsAdDisplayed()) {
            adsManager.pause();
        } else {
            videoPlayerWithAdPlayback.pause();
        }
    }

    /**
     * Reached from CONTENT_PAUSE_REQUESTED; isAdPlaying is set after the content player hands over
     * to ad playback.
     */
    void pauseContent() {
        videoPlayerWithAdPlayback.pauseContentForAdPlayback();
        isAdPlaying = true;
    }

    /**
     * Releases the player, destroys and drops the manual controller, signals content completion to
     * the loader, then destroys and drops the ad manager; each step is guarded so it also runs
     * when parts were never created.
     */
    @Override
    public void release() {
        if (videoPlayerWithAdPlayback != null) {
            videoPlayerWithAdPlayback.release();
        }
        if (manualAdBreakController != null) {
            manualAdBreakController.destroy();
        }
        manualAdBreakController = null;

        if (adsLoader != null) {
            adsLoader.contentComplete();
        }
        if (adsManager != null) {
            adsManager.destroy();
        }
        adsManager = null;
    }

    @Override
    public void removeAdPlaybackListener(AdPlaybackListener adPlaybackListener) {
        adPlaybackListeners.remove(adPlaybackListener);
    }

    /**
     * The loader is told content is complete before each new request is built. The content
     * progress provider lets the SDK time ad breaks against the content position.
     */
    void requestAd() {
        adsLoader.contentComplete();

        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(currentAdTagUrl);
        request.setContentProgressProvider(videoPlayerWithAdPlayback.getContentProgressProvider());
        adsLoader.requestAds(request);
    }

    @Override
    public void requestAndPlayAds() {
        requestAndPlayAds(null);
    }

    @Override
    public void requestAndPlayAds(ManualAdBreakController.AdBundle adBundle) {
        // With a null or empty tag and no bundle there is nothing to request, so content resumes
        // and playback simply continues without ads.
        if ((currentAdTagUrl == null || currentAdTagUrl.equals("")) && adBundle == null) {
            log("No VAST ad tag URL specified");
            resumeContent();
            return;
        }
        // Any earlier manager and manual controller are torn down first, so at most one ad source
        // drives the player at a time.
        if (adsManager != null) {
            adsManager.destroy();
        }
        if (manualAdBreakController != null) {
            manualAdBreakController.destroy();
        }
        manualAdBreakController = null;

        // A bundle selects manual ad breaks driven by content progress; without one, the stored
        // tag URL is requested through the loader.
        if (adBundle != null) {
            manualAdBreakController = new ManualAdBreakController(this);
            manualAdBreakController.init(adBundle, videoPlayerWithAdPlayback.getContentProgressProvider());
        } else {
            requestAd();
        }
    }

    @Override
    public void requestAndPlayDaiAds(DaiVideoItem daiVideoItem) {
    }

    /**
     * Mirrors pause: the saved position is restored first, then either the showing ad or the
     * content player continues.
     */
    @Override
    public void resume() {
        videoPlayerWithAdPlayback.restorePosition();
        if (adsManager != null && videoPlayerWithAdPlayback.getIsAdDisplayed()) {
            adsManager.resume();
        } else {
            videoPlayerWithAdPlayback.play();
        }
    }

    /**
     * Hands the player back from ad playback to content and clears isAdPlaying; reached on errors,
     * on CONTENT_RESUME_REQUESTED and when no ad can be requested.
     */
    void resumeContent() {
        videoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
        isAdPlaying = false;
    }

    /**
     * Progress is multiplied by 1000 and truncated, so 12.5 becomes 12500 and 1.2345 becomes 1234.
     */
    public void seek(double progress) {
        videoPlayerWithAdPlayback.seek((int) (progress * 1000));
    }

    @Override
    public void setAdTagUrl(String adTagUrl) {
        this.currentAdTagUrl = adTagUrl;
    }

    @Override
    public void setContentVideo(PlayerSourceModel videoSource, PlayerConfigurationModel playerConfigurationModel) {
        this.videoPlayerWithAdPlayback.setPlayerSourceModel(videoSource, playerConfigurationModel);
    }

    /**
     * One instance is first the loader's loaded listener and then, once a manager exists, that
     * manager's event and error listener.
     */
    private class AdListener implements AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener,
            AdEvent.AdEventListener {

        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            // Manager errors go to the Android log instead of the injected logger, then follow the
            // same notify-and-resume path as loader errors.
            Log.e(getClass().getSimpleName(), adErrorEvent.getError().getMessage());
            for (AdPlaybackListener listener : adPlaybackListeners) {
                listener.onAdError(currentAdType, adErrorEvent.getError().getMessage());
            }
            resumeContent();
        }

        @Override
        public void onAdEvent(AdEvent adEvent) {
            Log.i("AdController", "onAdEvent: " + adEvent.getType());

            // These are the event we need to handle in order to stop/resume content playback
            switch (adEvent.getType()) {
                // Starting the manager here is what begins playback of a loaded ad; the progress
                // indicator is hidden because the ad is about to render.
                case LOADED:
                    // Ads were loaded, start playing the ads
                    adsManager.start();
                    videoPlayerWithAdPlayback.setAdProgressVisibility(View.GONE);
                    break;
                case CONTENT_PAUSE_REQUESTED:
                    // VAST ad is playing, pause playing content video
                    if (!isAdPlaying) {
                        videoPlayerWithAdPlayback.setAdProgressVisibility(View.VISIBLE);
                    }
                    pauseContent();
                    break;
                case CONTENT_RESUME_REQUESTED:
                    // VAST ad is done, resume playing content video
                    currentAdType = CurrentAdType.content();
                    videoPlayerWithAdPlayback.setAdProgressVisibility(View.GONE);
                    resumeContent();
                    break;
                case STARTED:
                    videoPlayerWithAdPlayback.setAdProgressVisibility(View.GONE);
                    if (manualAdBreakController != null) {
                        currentAdType = manualAdBreakController.getCurrentAdType();
                    } else {
                        // Pod index picks the break type: 0 gives pre-roll, -1 gives post-roll,
                        // and any other value, for example 2, gives midRoll(2).
                        AdPodInfo adPodInfo = adEvent.getAd().getAdPodInfo();
                        if (adPodInfo.getPodIndex() == 0) {
                            currentAdType = CurrentAdType.preRoll();
                        } else if (adPodInfo.getPodIndex() != -1) {
                            currentAdType = CurrentAdType.midRoll(adPodInfo.getPodIndex());
                        } else {
                            currentAdType = CurrentAdType.postRoll();
                        }
                    }
                    for (AdPlaybackListener listener : adPlaybackListeners) {
                        listener.onAdStarted(currentAdType);
                    }
                    break;
                // COMPLETED, PAUSED, RESUMED and SKIPPED only forward to listeners with the
                // current type; RESUMED and SKIPPED also hide the progress indicator.
                case COMPLETED:
                    for (AdPlaybackListener listener : adPlaybackListeners) {
                        listener.onAdEnded(currentAdType);
                    }
                    break;
                case PAUSED:
                    for (AdPlaybackListener listener : adPlaybackListeners) {
                        listener.onAdPause(currentAdType);
                    }
                    break;
                case RESUMED:
                    videoPlayerWithAdPlayback.setAdProgressVisibility(View.GONE);
                    for (AdPlaybackListener listener : adPlaybackListeners) {
                        listener.onAdResume(currentAdType);
                    }
                    break;
                case SKIPPED:
                    videoPlayerWithAdPlayback.setAdProgressVisibility(View.GONE);
                    for (AdPlaybackListener listener : adPlaybackListeners) {
                        listener.onAdSkipped(currentAdType);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Listeners are added before init so that events raised during and after initialization
         * reach this object; a new load replaces the stored manager.
         */
        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            // Ads were successfully loaded, keep the AdsManager and initialize it
            adsManager = adsManagerLoadedEvent.getAdsManager();
            adsManager.addAdErrorListener(this);
            adsManager.addAdEventListener(this);
            adsManager.init();
        }
    }

}

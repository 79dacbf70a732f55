/*
 * Hosts a content player view and an ad player view in one RelativeLayout and swaps between them
 * while the IMA SDK drives ad playback. After inflation, init finds the content view by tag,
 * builds the ad player and ad UI container, and creates the VideoAdPlayer and
 * ContentProgressProvider handed to the SDK. Ad player events reach the SDK's registered callbacks
 * only while isAdDisplayed is set. Until setPlayer is called, and again after release, most public
 * methods return early or report zero. pauseContentForAdPlayback saves the content position and
 * locks the controls; resumeContentAfterAdPlayback puts the content view back, rebuilds the
 * content player from the stored models and seeks to the saved position.
 */
package com.drabelix.smartexoplayer.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.drabelix.smartexoplayer.SmartPlayer;
import com.drabelix.smartexoplayer.ads.adplayer.AdVideoPlayer;
import com.drabelix.smartexoplayer.ads.adplayer.AdVideoPlayerView;
import com.drabelix.smartexoplayer.model.PlayerConfigurationModel;
import com.drabelix.smartexoplayer.model.PlayerSourceModel;
import com.drabelix.smartexoplayer.ui.SmartExoPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Composition container of {@link com.drabelix.smartexoplayer.SmartPlayer} and an
 * {@link AdVideoPlayerView}.
 */
public class VideoPlayerWithAdPlayback extends RelativeLayout {

    // Container with references to ad-related UI elements.
    private ViewGroup adUiContainer;

    // VideoAdPlayer to play the media URL returned by the ad server.
    private AdVideoPlayerView adPlayer;

    // Player of the content video.
    private SmartPlayer contentPlayer;

    // Whether an ad is displayed.
    private boolean isAdDisplayed;

    // Stores the time of the content video for resumption after ad playback.
    private long savedContentPosition;

    // Stores the time of the ad video for resumption.
    private int savedAdPosition;

    // Whether the content player has been released (or not yet set).
    private boolean isReleased = true;

    // VideoAdPlayer interface implementation for the SDK to send ad play/pause type events.
    private VideoAdPlayer videoAdPlayer;

    // The ad the SDK loaded last; the ad player events are reported for it.
    private AdMediaInfo currentAdMediaInfo;

    /**
     * Callbacks the SDK registers through addCallback; each ad player event is sent to every
     * entry. Adding the same callback twice stores it twice, and removeCallback drops only one
     * copy.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks = new ArrayList<>(1);

    // ContentProgressProvider interface implementation for the SDK to check content progress.
    private ContentProgressProvider contentProgressProvider;

    // UI element that displays the progress until the stream has loaded.
    private ProgressBar adProgressBar;

    /**
     * Content view found by the "content_player" tag in init. It is taken out of this layout while
     * an ad shows and added back afterwards.
     */
    private SmartExoPlayerView smartExoPlayerView;

    /**
     * Used together with configurationModel to rebuild the content player on resume; a null model
     * or URI makes resumeContentAfterAdPlayback log a warning and do nothing.
     */
    private PlayerSourceModel sourceModel;

    private PlayerConfigurationModel configurationModel;

    /**
     * Called from onCompletion without a null check, so it must be set before content completion
     * is reported.
     */
    private OnContentCompleteListener onContentCompleteListener;

    /**
     * None of the constructors builds the ad player; init runs only from onFinishInflate, so an
     * instance that is never inflated has no ad player or VideoAdPlayer.
     */
    public VideoPlayerWithAdPlayback(final Context context) {
        super(context);
    }

    public VideoPlayerWithAdPlayback(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerWithAdPlayback(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The ad player fills the parent but is not attached here; showAdPlayer adds it when an ad
     * starts playing.
     */
    private void createAdPlayer() {
        // Create the ad video player.
        adPlayer = new AdVideoPlayer(getContext());

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ((View) adPlayer).setLayoutParams(layoutParams);
    }

    /**
     * Like the ad player, the container is only attached by showAdPlayer.
     */
    private void createAdUiContainer() {
        adUiContainer = new FrameLayout(getContext());
        adUiContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }

    private void init() {
        // Reset the ad state so the first content and ad positions start at zero.
        isAdDisplayed = false;
        savedContentPosition = 0;
        savedAdPosition = 0;

        // The search starts at the root of the hierarchy, so the tagged view need not be a direct
        // child of this layout.
        smartExoPlayerView = getRootView().findViewWithTag("content_player");

        if (smartExoPlayerView == null) {
            throw new RuntimeException("No SmartExoPlayer found. Did you forget to set the tag to: content_player?");
        }

        createAdPlayer();
        createAdUiContainer();

        // Create videoAdPlayer.
        videoAdPlayer = new VideoAdPlayer() {

            @Override
            public void addCallback(final VideoAdPlayerCallback videoAdPlayerCallback) {
                // The list keeps duplicates; see adCallbacks.
                adCallbacks.add(videoAdPlayerCallback);
            }

            @Override
            public VideoProgressUpdate getAdProgress() {
                // Reports "not ready" when no ad is displayed or the ad duration is still unknown
                // (zero or negative), so the SDK never gets a bogus ad position.
                if (adPlayer == null || !isAdDisplayed || adPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(adPlayer.getCurrentPosition(), adPlayer.getDuration());
            }

            /**
             * Loads the ad URL into the ad player. The ad player is shown by playAd.
             *
             * @param adMediaInfo the ad, with the url to load the video ad from
             */
            @Override
            public void loadAd(final AdMediaInfo adMediaInfo, final AdPodInfo adPodInfo) {
                final String url = adMediaInfo.getUrl();
                // Stored so that later ad player events are reported to the SDK against this ad.
                // Loading only sets the path; the view is shown and started in playAd.
                currentAdMediaInfo = adMediaInfo;
                Log.v("VideoAdPlayer", "loadAd(" + url + ")");
                adPlayer.setVideoPath(url);
            }

            @Override
            public void pauseAd(final AdMediaInfo adMediaInfo) {
                adPlayer.pause();
            }

            @Override
            public void playAd(final AdMediaInfo adMediaInfo) {
                Log.v("VideoAdPlayer", "playAd()");
                // The flag is set before play so that the onPlay event raised by the ad player
                // passes the isAdDisplayed check and reaches the SDK.
                isAdDisplayed = true;
                showAdPlayer();
                adPlayer.play();
            }

            @Override
            public void removeCallback(final VideoAdPlayerCallback videoAdPlayerCallback) {
                adCallbacks.remove(videoAdPlayerCallback);
            }

            @Override
            public void stopAd(final AdMediaInfo adMediaInfo) {
                adPlayer.stopPlayback();
            }

            @Override
            public int getVolume() {
                // The ad player does not scale its own volume: it plays at the full stream volume.
                return 100;
            }

            @Override
            public void release() {
                // The ad player view stays for the next ad; stopAd has already stopped playback.
            }
        };

        // Create a ContentProgressProvider.
        contentProgressProvider = new ContentProgressProvider() {

            @Override
            public VideoProgressUpdate getContentProgress() {
                // Content progress is only reported between ads and once the duration is known;
                // during an ad the SDK sees "not ready".
                if (contentPlayer != null && !isAdDisplayed && contentPlayer.getDuration() > 0) {
                    return new VideoProgressUpdate(contentPlayer.getCurrentPosition(),
                            contentPlayer.getDuration());
                }
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
        };

        // Relays the ad player's events to the SDK callbacks. Events raised before playAd sets
        // isAdDisplayed, or after resume clears it, are dropped.
        adPlayer.addPlayerCallback(new AdVideoPlayerView.PlayerCallback() {

            /**
             * Notify SDK that the ad has completed.
             */
            @Override
            public void onCompleted() {
                // Alert an external listener that the ad has completed.
                if (isAdDisplayed) {
                    // Iterates adCallbacks directly, so a callback that adds or removes callbacks
                    // during this loop would fail with a ConcurrentModificationException.
                    for (final VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                        callback.onEnded(currentAdMediaInfo);
                    }
                }
            }

            @Override
            public void onError() {
                // Alert an external listener that the ad has failed.
                if (isAdDisplayed) {
                    for (final VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                        callback.onError(currentAdMediaInfo);
                    }
                }
            }

            /**
             * Notify SDK that the ad has been paused.
             */
            @Override
            public void onPause() {
                if (isAdDisplayed) {
                    for (final VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                        callback.onPause(currentAdMediaInfo);
                    }
                }
            }

            /**
             * Notify SDK that the ad has started playing.
             */
            @Override
            public void onPlay() {
                if (isAdDisplayed) {
                    for (final VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                        callback.onPlay(currentAdMediaInfo);
                    }
                }
            }

            /**
             * Notify SDK that the ad has resumed.
             */
            @Override
            public void onResume() {
                if (isAdDisplayed) {
                    for (final VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                        callback.onResume(currentAdMediaInfo);
                    }
                }
            }
        });
    }

    /**
     * Removing a view that is not a child does nothing. The parent checks keep addView from being
     * called on a view that is already attached, which Android rejects. After the bring-to-front
     * calls, the ad UI container sits above the ad player and the progress bar above both.
     */
    private void showAdPlayer() {
        final View adPlayerView = (View) adPlayer;
        removeView(smartExoPlayerView);
        if (adPlayerView.getParent() == null) {
            addView(adPlayerView);
        }
        adPlayer.disablePlaybackControls();
        if (adUiContainer.getParent() == null) {
            addView(adUiContainer);
        }
        adUiContainer.bringToFront();
        if (adProgressBar != null) {
            adProgressBar.bringToFront();
        }
    }

    /**
     * The reverse of showAdPlayer; it is safe to call when the ad views were never added, because
     * removeView ignores non-children.
     */
    private void showContentPlayer() {
        removeView((View) adPlayer);
        removeView(adUiContainer);
        if (smartExoPlayerView.getParent() == null) {
            addView(smartExoPlayerView);
        }
        smartExoPlayerView.bringToFront();
    }

    public ViewGroup getAdUiContainer() {
        return adUiContainer;
    }

    /**
     * While an ad is displayed this returns the ad's duration, not the content's.
     */
    public long getContentDuration() {
        if (isReleased) {
            return 0;
        }
        if (isAdDisplayed) {
            return adPlayer.getDuration();
        } else {
            return contentPlayer.getDuration();
        }
    }

    public ContentProgressProvider getContentProgressProvider() {
        return contentProgressProvider;
    }

    /**
     * Always 0 during an ad; otherwise the content player's position within its current period.
     */
    public long getCurrentPositionPeriod() {
        if (isReleased) {
            return 0;
        }
        if (isAdDisplayed) {
            return 0;
        } else {
            return contentPlayer.getCurrentPositionPeriod();
        }
    }

    /**
     * Reports the ad position during an ad, and the content position otherwise.
     */
    public long getCurrentProgress() {
        if (isReleased) {
            return 0;
        }
        if (isAdDisplayed) {
            return adPlayer.getCurrentPosition();
        } else {
            return contentPlayer.getCurrentPosition();
        }
    }

    public boolean getIsAdDisplayed() {
        return isAdDisplayed;
    }

    public VideoAdPlayer getVideoAdPlayer() {
        return videoAdPlayer;
    }

    public void hideControls() {
        if (smartExoPlayerView != null) {
            smartExoPlayerView.hideControls();
        }
    }

    /**
     * Only content completion is forwarded; completion while an ad is displayed is ignored here
     * and handled through the ad player's onCompleted.
     */
    public void onCompletion() {
        if (isReleased) {
            return;
        }
        if (!isAdDisplayed) {
            onContentCompleteListener.onContentComplete();
        }
    }

    /**
     * init needs the inflated children in place so that the tag lookup can find the content view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Set the view's background to black.
        setBackgroundColor(0xff000000);

        init();
    }

    /**
     * Pauses the ad if one is displayed, otherwise the content video.
     */
    public void pause() {
        if (isReleased) {
            return;
        }
        if (isAdDisplayed) {
            adPlayer.pause();
        } else {
            contentPlayer.pause();
        }
    }

    /**
     * The position is saved before pausing, normally into savedContentPosition since no ad is
     * displayed yet. Resume later seeks back to it.
     */
    public void pauseContentForAdPlayback() {
        if (isReleased) {
            return;
        }
        // Pause the content video and hide and lock its controls.
        Log.d("VideoAdPlayer", "pauseContentForAdPlayback()");
        savePosition();
        contentPlayer.pause();
        // The controls are locked and hidden, then disabled, so the viewer cannot seek the content
        // under the ad.
        smartExoPlayerView.setCantHideControls(true);
        smartExoPlayerView.hideControls();
        setControlsEnabled(false);
    }

    /**
     * Plays the ad if one is displayed, otherwise the content video.
     */
    public void play() {
        if (isReleased) {
            return;
        }
        if (isAdDisplayed) {
            adPlayer.play();
        } else {
            contentPlayer.start();
        }
    }

    /**
     * After this, every guarded method returns early until setPlayer supplies a new player.
     */
    public void release() {
        isReleased = true;
        if (contentPlayer != null) {
            contentPlayer.releasePlayer();
        }
        contentPlayer = null;
    }

    /**
     * Seeks whichever player is active to the position last stored by savePosition or seek.
     */
    public void restorePosition() {
        if (isReleased) {
            return;
        }
        if (isAdDisplayed) {
            adPlayer.seekTo(savedAdPosition);
        } else {
            contentPlayer.seekTo(savedContentPosition);
        }
    }

    /**
     * If no ad was showing, the current content position is captured first. Otherwise the position
     * saved at pause, or set by seek during the ad, is used.
     */
    public void resumeContentAfterAdPlayback() {
        if (isReleased) {
            return;
        }
        if (sourceModel == null || sourceModel.getUri() == null) {
            Log.w("SmartExoPlayer error", "No content URL specified.");
            return;
        }
        // Hide the ad and resume the content video.
        if (!isAdDisplayed) {
            savedContentPosition = contentPlayer.getCurrentPosition();
        }
        Log.v("VideoAdPlayer", "resumeContentAfterAdPlayback()");

        showContentPlayer();
        isAdDisplayed = false;
        // The content player is released and initialized again with the stored models. The seek
        // comes after initialization so that it applies to the rebuilt player.
        contentPlayer.releasePlayer();
        contentPlayer.initializePlayer(configurationModel, sourceModel, smartExoPlayerView);
        smartExoPlayerView.setCantHideControls(false);
        smartExoPlayerView.showControls(false);
        setControlsEnabled(true);
        contentPlayer.seekTo(savedContentPosition);
        contentPlayer.start();
    }

    /**
     * The value is stored only; nothing seeks until restorePosition or resume reads it.
     */
    public void savePosition() {
        if (isReleased) {
            return;
        }
        if (isAdDisplayed) {
            savedAdPosition = adPlayer.getCurrentPosition();
        } else {
            savedContentPosition = contentPlayer.getCurrentPosition();
        }
    }

    /**
     * During an ad the ad is not seeked. The value becomes the content resume point instead:
     * seek(30000) sets savedContentPosition to 30000, and resumeContentAfterAdPlayback then seeks
     * the content to 30 s.
     */
    public void seek(final int msec) {
        if (isReleased) {
            return;
        }
        if (isAdDisplayed) {
            savedContentPosition = msec; // Content position to seek to once the ad is over.
        } else {
            contentPlayer.seekTo(msec);
        }
    }

    /**
     * Not routed by isAdDisplayed; this always targets the content player.
     */
    public void seekToWindowIndex(final int windowIndex, final long positionMs) {
        if (isReleased) {
            return;
        }
        contentPlayer.seekToWindowIndex(windowIndex, positionMs);
    }

    public void seekToWindowIndex(final long positionMs) {
        if (isReleased) {
            return;
        }
        contentPlayer.seekToWindowIndex(positionMs);
    }

    /**
     * Replaces any earlier bar. The new one is centred, added above the existing children and
     * starts hidden (GONE) until setAdProgressVisibility shows it.
     */
    public void setAdProgressBar(final ProgressBar adProgressBar) {
        if (this.adProgressBar != null) {
            removeView(this.adProgressBar);
        }
        this.adProgressBar = adProgressBar;
        if (adProgressBar != null) {
            final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.adProgressBar.setLayoutParams(layoutParams);
            addView(this.adProgressBar);
            this.adProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The bar is brought to the front first so it stays visible above views added after it.
     */
    public void setAdProgressVisibility(final int visibility) {
        if (adProgressBar != null) {
            adProgressBar.bringToFront();
            adProgressBar.setVisibility(visibility);
        }
    }

    /**
     * Forwards to the content view; before init finds that view, this has no effect.
     */
    public void setControlsEnabled(final boolean enabled) {
        if (smartExoPlayerView != null) {
            smartExoPlayerView.setControlsEnabled(enabled);
        }
    }

    public void setControlsSeekEnabled(final boolean enabled) {
        if (smartExoPlayerView != null) {
            smartExoPlayerView.setControlsSeekEnabled(enabled);
        }
    }

    /**
     * The callback goes to whichever of the player and the view exist now; a player set later
     * through setPlayer does not receive it.
     */
    public void setDaiVideoPlayerCallback(final SmartPlayer.DaiVideoPlayerCallback daiVideoPlayerCallback) {
        if (contentPlayer != null) {
            contentPlayer.setDaiVideoPlayerCallback(daiVideoPlayerCallback);
        }
        if (smartExoPlayerView != null) {
            smartExoPlayerView.setDaiVideoPlayerCallback(daiVideoPlayerCallback);
        }
    }

    public void setOnContentCompleteListener(final OnContentCompleteListener onContentCompleteListener) {
        this.onContentCompleteListener = onContentCompleteListener;
    }

    /**
     * The player is not attached to any view here; resumeContentAfterAdPlayback initializes it
     * with smartExoPlayerView.
     */
    public void setPlayer(final SmartPlayer player) {
        isReleased = false;
        this.contentPlayer = player;
    }

    /**
     * Stored only; these are read when resumeContentAfterAdPlayback rebuilds the player.
     */
    public void setPlayerSourceModel(final PlayerSourceModel sourceModel, final PlayerConfigurationModel configurationModel) {
        this.sourceModel = sourceModel;
        this.configurationModel = configurationModel;
    }

    /**
     * Receives onCompletion calls for content only, never for ads.
     */
    public interface OnContentCompleteListener {

        void onContentComplete();

    }

}

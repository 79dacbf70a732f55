/*
 * Bridges the IMA DAI SDK to the ExoDoris player. It builds an ads loader whose display container
 * is backed by an anonymous VideoStreamPlayer, turns the Source's ImaDaiProperties into a VOD or
 * live stream request, and hands the stitched URL from the SDK back to the player as a copied
 * Source. Player seeks pass through a registered callback that can move playback to the start of
 * an unplayed ad break and remember the original target, which is sought to when the break ends.
 * Seeks outside the ad tag parameters' validity window stay pending until replaceAdTagParameters
 * supplies new ones. Ad events and errors update the playing-ad state and are forwarded to an
 * ExoDorisImaDaiListener, and release tears down the stream manager and loader.
 */
package com.alletec.doris.ext.imadai;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.media3.common.C;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Log;

import com.alletec.doris.ExoDorisLibraryInfo;
import com.alletec.doris.entity.AdTagParameters;
import com.alletec.doris.entity.ImaDaiProperties;
import com.alletec.doris.entity.Source;
import com.alletec.doris.entity.SourceBuilder;
import com.alletec.doris.ext.imadai.entity.ImaAdEvent;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExoDorisImaDaiWrapper implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener {
    private static final String TAG = "ExoDorisImaDaiWrapper";

    private final ImaSdkFactory sdkFactory;
    private final Context context;
    private final ViewGroup adUiContainer;
    private final ExoDorisImaDaiListener adEventListener;
    /**
     * Callbacks the SDK registers through the VideoStreamPlayer; user text received by the player
     * is fanned out to every entry.
     */
    private final List<VideoStreamPlayer.VideoStreamPlayerCallback> playerCallbacks;

    /**
     * Passed to onExtensionPrepared when the SDK loads a stream URL; starts true and is
     * overwritten by the isPrepared flag of each requestAndPlayAds call.
     */
    private boolean resetPosition;
    /**
     * Set to null by release, which is why several callbacks check it before use.
     */
    private ExoDorisImaDaiExtension videoPlayer;
    private StreamManager streamManager;
    /**
     * Non-null between a STARTED and a COMPLETED event, and cleared on any ad error; isPlayingAd
     * reads it.
     */
    private AdEvent currentAd;
    private AdsLoader adsLoader;
    private StreamDisplayContainer displayContainer;

    private Source source;

    /**
     * Original seek target recorded when a seek jumped back to an unplayed ad break lying wholly
     * before it; sought to in onAdBreakEnded, otherwise C.TIME_UNSET.
     */
    private long snapBackTimeMs;
    /**
     * Seek position that fell outside the ad tag parameters' validity window, kept until
     * replaceAdTagParameters can satisfy it; C.TIME_UNSET when nothing is pending.
     */
    private long pendingSeekPositionMs;

    public ExoDorisImaDaiWrapper(Context context, ExoDorisImaDaiExtension videoPlayer, ViewGroup adUiContainer, String language) {
        this.videoPlayer = videoPlayer;
        this.context = context;
        this.adUiContainer = adUiContainer;

        this.adEventListener = new ExoDorisImaDaiListener(videoPlayer);
        sdkFactory = ImaSdkFactory.getInstance();
        playerCallbacks = new ArrayList<>();
        snapBackTimeMs = C.TIME_UNSET;
        pendingSeekPositionMs = C.TIME_UNSET;
        resetPosition = true;
        // Must run after videoPlayer is assigned, since building the loader reads its localization
        // service and registers a seek callback on it.
        createAdsLoader(language);
    }

    /**
     * Exposes the snap-back target, which is C.TIME_UNSET when no snap-back is queued.
     */
    protected long getPendingSnapSeekMs (){
        return snapBackTimeMs;
    }

    private void createAdsLoader(String languageCode) {
        ImaSdkSettings settings = sdkFactory.createImaSdkSettings();
        settings.setPlayerType("ExoDoris");
        settings.setPlayerVersion(new ExoDorisLibraryInfo().getVersion());

        // The language is applied only when both the given code and its canonical form are
        // non-empty; otherwise the SDK settings keep their default.
        if (!TextUtils.isEmpty(languageCode)) {
            String canonicalCode = videoPlayer.getServiceContainer().getLocalizationService().getCanonicalLanguageCode(languageCode);
            if (!TextUtils.isEmpty(canonicalCode)) {
                settings.setLanguage(canonicalCode);
            }
        }

        VideoStreamPlayer videoStreamPlayer = createVideoStreamPlayer();
        displayContainer = ImaSdkFactory.createStreamDisplayContainer(adUiContainer, videoStreamPlayer);
        // Seeks and user text from the player reach this wrapper through this callback, so
        // ad-aware seek handling sits between the player's seek request and the ExoPlayer seek.
        videoPlayer.setExoDorisImaPlayerCallback(new ExoDorisImaDaiPlayerCallback() {
            @Override
            public void onUserTextReceived(String userText) {
                for (VideoStreamPlayer.VideoStreamPlayerCallback callback : playerCallbacks) {
                    callback.onUserTextReceived(userText);
                }
            }

            @Override
            public void onSeek(int currentWindowIndex, long positionMs) {
                if (ExoDorisImaDaiWrapper.this.videoPlayer == null) {
                    return;
                }
                // When the target is outside the validity window, the position is remembered and
                // the listener is asked for new parameters, but the seek below still runs either
                // way.
                if (getImaDaiProperties() != null && !areAdTagParametersValidForSeek(positionMs)) {
                    pendingSeekPositionMs = positionMs;
                    adEventListener.onRequireAdTagParameters(positionMs);
                } else {
                    pendingSeekPositionMs = C.TIME_UNSET;
                }
                videoPlayer.getExoPlayer().seekTo(currentWindowIndex, calculateSeekPosition(positionMs));
            }

            private long calculateSeekPosition(long positionMs) {
                return isStreamManagerLoaded() ? calculateSeekPositionWithAds(positionMs) : positionMs;
            }

            private boolean isStreamManagerLoaded() {
                return streamManager != null;
            }

            // Example: if the SDK returns an unplayed cue point spanning 60000 to 90000 ms for a
            // seek to 120000 ms, snapBackTimeMs becomes 120000 and playback starts at 60000. For a
            // seek to 75000 ms with that same cue point, 75000 is not past 90000, so no snap-back
            // is stored but playback still starts at 60000.
            private long calculateSeekPositionWithAds(long seekMs) {
                CuePoint previousCuePoint = streamManager.getPreviousCuePointForStreamTimeMs(seekMs);
                if (isCuePointEligibleForDisplay(previousCuePoint)) {
                    if (isEligibleForSnapBack(previousCuePoint, seekMs)) {
                        snapBackTimeMs = seekMs;
                    }
                    long playTimeMs = previousCuePoint.getStartTimeMs();
                    Log.i(TAG, "SnapBack to " + playTimeMs + " ms, origin " + seekMs + " ms.");
                    return playTimeMs;
                }
                return seekMs;
            }

            private boolean isCuePointEligibleForDisplay(CuePoint cuePoint) {
                return cuePoint != null && !cuePoint.isPlayed();
            }

            private boolean isEligibleForSnapBack(CuePoint cuePoint, long seekMs) {
                return seekMs > cuePoint.getEndTimeMs();
            }
        });
        adsLoader = sdkFactory.createAdsLoader(context, settings, displayContainer);
    }

    private boolean areAdTagParametersValidForSeek(long positionMs) {
        ImaDaiProperties imaDaiProperties = getImaDaiProperties();

        // Equal from and until values mean no window is set, so any position counts as valid.
        if (imaDaiProperties == null || imaDaiProperties.getAdTagParametersValidFrom() == imaDaiProperties.getAdTagParametersValidUntil()) {
            return true;
        }

        Timeline currentTimeline = videoPlayer.getExoPlayer().getCurrentTimeline();
        // An empty timeline has no window to anchor the position, so the check passes.
        if (currentTimeline.isEmpty()) {
            return true;
        }

        Timeline.Window defaultWindow = currentTimeline.getWindow(videoPlayer.getExoPlayer().getCurrentMediaItemIndex(), new Timeline.Window());

        // Converts the window-relative position to an absolute time comparable with the window
        // bounds. Example: window start 1,000,000 plus position 30,000 gives 1,030,000, valid if
        // from <= 1,030,000 <= until; both ends are inclusive.
        long positionOnLive = defaultWindow.windowStartTimeMs + positionMs;

        return positionOnLive >= imaDaiProperties.getAdTagParametersValidFrom() &&
                positionOnLive <= imaDaiProperties.getAdTagParametersValidUntil();
    }

    /**
     * Requests the ima ad tag and starts the first ad when ready.
     *
     * @param source The Source to request ad with.
     */
    public void requestAndPlayAds(Source source, boolean isPrepared) {
        // The source must be stored before building the request, because buildStreamRequest and
        // later loadUrl read it.
        this.source = source;
        this.resetPosition = isPrepared;
        adsLoader.addAdErrorListener(this);
        adsLoader.addAdsLoadedListener(this);
        StreamRequest streamRequest = buildStreamRequest();
        // buildStreamRequest returns null when the source has no IMA DAI properties, in which case
        // no stream is requested.
        if (streamRequest != null) {
            adsLoader.requestStream(streamRequest);
        }
    }

    private StreamRequest buildStreamRequest() {
        ImaDaiProperties imaProperties = getImaDaiProperties();

        if (imaProperties == null)
            return null;

        StreamRequest streamRequest;

        // VOD requests use content source id and video id, live requests use the asset key; any
        // null identifier is sent as an empty string.
        if (imaProperties.isVod()) {
            String contentSourceId = imaProperties.getContentSourceId();
            String videoId = imaProperties.getVideoId();

            if (contentSourceId == null) {
                contentSourceId = "";
            }
            if (videoId == null) {
                videoId = "";
            }

            streamRequest = sdkFactory.createVodStreamRequest(contentSourceId, videoId, imaProperties.getApiKey());
        } else {
            String assetKey = imaProperties.getAssetKey();

            if (assetKey == null) {
                assetKey = "";
            }

            streamRequest = sdkFactory.createLiveStreamRequest(assetKey, imaProperties.getApiKey());
        }

        streamRequest.setAuthToken(imaProperties.getAuthToken() != null ? imaProperties.getAuthToken() : "");
        // Content type 0 selects DASH; every other value is requested as HLS.
        streamRequest.setFormat(source.getContentType() == 0 ? StreamRequest.StreamFormat.DASH : StreamRequest.StreamFormat.HLS);

        // Parameters are converted to a map only when present; otherwise the request carries none.
        if (imaProperties.getAdTagParameters() != null) {
            streamRequest.setAdTagParameters(AdTagParametersHelper.toMap(imaProperties.getAdTagParameters()));
        }

        return streamRequest;
    }

    /**
     * Builds a VideoStreamPlayer to play video streams
     */
    private VideoStreamPlayer createVideoStreamPlayer() {
        return new VideoStreamPlayer() {
            @Override
            public void loadUrl(String url, List<HashMap<String, String>> subtitles) {
                // Copies the original source with the SDK's stitched URL and no IMA DAI
                // properties; the original source is passed alongside so the callback can relate
                // the two.
                Source sdkSource = new SourceBuilder(source)
                        .setUrl(url)
                        .setImaDaiProperties(null)
                        .build();

                videoPlayer.getCallback().onExtensionPrepared(sdkSource, source, resetPosition);
            }

            @Override
            public void pause() {
                videoPlayer.getExoDoris().pause();
            }

            @Override
            public void resume() {
                videoPlayer.getExoDoris().play();
            }

            @Override
            public void addCallback(VideoStreamPlayer.VideoStreamPlayerCallback videoStreamPlayerCallback) {
                playerCallbacks.add(videoStreamPlayerCallback);
            }

            @Override
            public void removeCallback(VideoStreamPlayer.VideoStreamPlayerCallback videoStreamPlayerCallback) {
                playerCallbacks.remove(videoStreamPlayerCallback);
            }

            @Override
            public void onAdBreakStarted() {
                Log.i(TAG, "Ad Break Started");
            }

            @Override
            public void onAdBreakEnded() {
                // Performs the deferred seek recorded by a snap-back, so the viewer lands where
                // they originally asked once the skipped-to break has played.
                if (snapBackTimeMs != C.TIME_UNSET) {
                    Log.i(TAG, "SnapBack finish, seek to " + snapBackTimeMs + " ms.");
                    videoPlayer.getExoPlayer().seekTo(snapBackTimeMs);
                }
                // Cleared whether or not a seek happened, so a snap-back is used for only one
                // break end.
                snapBackTimeMs = C.TIME_UNSET;

                Log.i(TAG, "Ad Break Ended");
            }

            @Override
            public void onAdPeriodStarted() {
                Log.i(TAG, "Ad Period Started");
            }

            @Override
            public void onAdPeriodEnded() {
                Log.i(TAG, "Ad Period Ended");
            }

            @Override
            public void seek(long timeMs) {
                videoPlayer.getExoPlayer().seekTo(timeMs);
            }

            @Override
            public VideoProgressUpdate getContentProgress() {

                // After release the player is gone, so the SDK gets the not-ready progress marker
                // instead of a position.
                if (ExoDorisImaDaiWrapper.this.videoPlayer == null) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }

                // Progress uses the player's offset position rather than the raw ExoPlayer
                // position, with the ExoDoris duration as the total.
                return new VideoProgressUpdate(videoPlayer.getCurrentOffsetPositionMs(), videoPlayer.getExoDoris().getDuration());
            }

            @Override
            public int getVolume() {
                // Volume is always reported as 100, whatever the player's actual volume.
                int volume = 100;
                return volume;
            }
        };
    }


    /**
     * Returns null both before any source is set and when the source carries no IMA DAI
     * properties.
     */
    private ImaDaiProperties getImaDaiProperties() {
        if (source == null) {
            return null;
        }
        return source.getImaDaiProperties();
    }

    /**
     * Null until the SDK has delivered a stream manager, or after release.
     */
    String getStreamId() {
        if (streamManager == null) {
            return null;
        }

        return streamManager.getStreamId();
    }

    /**
     * Returns an empty list instead of null before the stream manager exists.
     */
    List<CuePoint> getAllCuePoints() {
        if (streamManager == null) {
            return new ArrayList<>();
        }

        return streamManager.getCuePoints();
    }

    public boolean isPlayingAd() {
        return currentAd != null;
    }

    /**
     * Only acts once a stream manager exists. It updates the source's properties, pushes the new
     * map to the SDK, then retries any pending seek. Example: pending 500,000 with the new window
     * covering it seeks there and clears it; if still outside, the listener is asked again.
     */
    public void replaceAdTagParameters(AdTagParameters adTagParameters, long validFrom, long validUntil) {
        Log.i(TAG, "replaceAdTagParameters, from " + validFrom + " until " + validUntil);

        ImaDaiProperties properties = getImaDaiProperties();
        if (streamManager == null || properties == null || videoPlayer == null) {
            return;
        }

        properties.setAdTagParameters(adTagParameters);
        properties.setAdTagParametersValidFrom(validFrom);
        properties.setAdTagParametersValidUntil(validUntil);

        streamManager.replaceAdTagParameters(AdTagParametersHelper.toMap(adTagParameters));

        if (pendingSeekPositionMs != C.TIME_UNSET) {
            if (areAdTagParametersValidForSeek(pendingSeekPositionMs)) {
                videoPlayer.getExoPlayer().seekTo(pendingSeekPositionMs);
                pendingSeekPositionMs = C.TIME_UNSET;
            } else {
                Log.i(TAG, "replaceAdTagParameters again, pending positionMs " + pendingSeekPositionMs);
                adEventListener.onRequireAdTagParameters(pendingSeekPositionMs);
            }
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // Clearing the current ad keeps isPlayingAd from reporting true after a failed ad.
        currentAd = null;
        adEventListener.onAdError(adErrorEvent);

        Log.e(TAG, adErrorEvent.getError().getMessage());

        ImaDaiProperties imaProperties = getImaDaiProperties();
        Uri fallbackUri = imaProperties == null ? null : imaProperties.getFallbackUri();

        // On error with a fallback URI configured, the player is prepared with the fallback stream
        // without IMA properties, always resetting position.
        if (fallbackUri != null && videoPlayer != null) {
            Log.i(TAG, "Playing fallback Url - " + fallbackUri);

            Source sdkSource = new SourceBuilder(source)
                    .setUri(fallbackUri)
                    .setImaDaiProperties(null)
                    .build();

            videoPlayer.getCallback().onExtensionPrepared(sdkSource, source, true);
        }
    }

    @Override
    public void onAdEvent(AdEvent e) {
        // Only STARTED and COMPLETED change the tracked ad; every event type is still forwarded.
        if (e.getType() == AdEvent.AdEventType.STARTED) {
            currentAd = e;
        } else if (e.getType() == AdEvent.AdEventType.COMPLETED) {
            currentAd = null;
        }

        adEventListener.onAdEvent(e);

        // Progress events are skipped in the log.
        if (e.getType() != AdEvent.AdEventType.AD_PROGRESS) {
            Log.i(TAG, "Ad Event: " + e.getType());
        }
    }

    /**
     * Synthesizes a pause event for the current ad, which may be null if no ad is playing, and
     * routes it through onAdEvent like SDK events.
     */
    public void onAdPause() {
        onAdEvent(new ImaAdEvent(AdEvent.AdEventType.PAUSED, currentAd));
    }

    public void onAdPlay() {
        onAdEvent(new ImaAdEvent(AdEvent.AdEventType.RESUMED, currentAd));
    }

    /**
     * The stream manager exists only from this point, enabling cue-point seek handling, stream id
     * lookup and ad tag parameter replacement.
     */
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Initialize stream manager
        streamManager = adsManagerLoadedEvent.getStreamManager();
        streamManager.addAdEventListener(this);
        streamManager.addAdErrorListener(this);
        streamManager.init();

        adEventListener.setStreamManager(streamManager);
    }

    /**
     * Releases the listener first, then destroys the stream manager and drops the player
     * reference, and finally releases the loader; references are nulled so later calls see the
     * released state.
     */
    public void release () {
        adEventListener.release();
        if (streamManager != null) {
            streamManager.destroy();
            streamManager = null;
        }
        videoPlayer = null;
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
        }
    }
}

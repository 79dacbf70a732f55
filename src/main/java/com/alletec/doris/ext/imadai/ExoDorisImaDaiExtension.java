/*
 * Plugs an IMA DAI stream into the Doris player as an AdvertExtension. prepare builds a new
 * ExoDorisImaDaiWrapper for each source, releasing the previous one, and asks it to request and
 * play ads; play, pause, seek and ad-state queries then go through that wrapper and the optional
 * ExoDorisImaDaiPlayerCallback. When the first timeline arrives, a session policy and an
 * AdvertSessionManager are reported to the base callback and the wrapper is handed to the session
 * adapter. A Player.Listener added in the constructor forwards TXXX ID3 frames and emsg payloads
 * as user text to the callback.
 */
package com.alletec.doris.ext.imadai;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.C;
import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.extractor.metadata.emsg.EventMessage;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;

import com.alletec.doris.ExoDoris;
import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.entity.AdTagParameters;
import com.alletec.doris.entity.AdType;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.Source;
import com.alletec.doris.extension.AdvertExtension;
import com.alletec.doris.extension.ad.BaseAdapter;
import com.alletec.doris.internal.DorisSessionPolicy;
import com.alletec.doris.service.ServiceContainer;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * ExoDorisImaDaiExtension class integrates Google IMA player with ExoPlayer for playing
 * Dynamic Ad Insertion (DAI) content.
 */

public class ExoDorisImaDaiExtension extends AdvertExtension {
    /**
     * Log tag used by the metadata listener.
     */
    private static final String TAG = "ExoDorisImaDaiPlayer";

    /**
     * Optional; while null, seeks go straight to ExoPlayer and received user text is only logged.
     */
    private ExoDorisImaDaiPlayerCallback playerCallback;

    private final ViewGroup adUiContainer;

    /**
     * Null until the first prepare and again after handleRelease, so every use is guarded by a
     * null check.
     */
    private ExoDorisImaDaiWrapper imaDaiWrapper;

    /**
     * Typed view of the base adapter; createAdapter below builds an ImaDaiSessionAdapter, which
     * the listener drives with cue point and ad-state updates.
     */
    final ImaDaiSessionAdapter sessionAdapter = (ImaDaiSessionAdapter) getAdapter();


    public ExoDorisImaDaiExtension(@NotNull final ExoDoris exoDoris,
                                   @NotNull final ServiceContainer serviceContainer,
                                   @NotNull final AdViewProvider adViewProvider) {
        super(exoDoris, serviceContainer, AdType.IMA_DAI, adViewProvider);

        adUiContainer = adViewProvider.getAdViewGroup();

        // metadataOutput is declared further down, but instance field initialisers run before the
        // constructor body, so the listener added here is not null.
        getExoPlayer().addListener(metadataOutput);
    }


    /**
     * Prepares the IMA DAI player for playback.
     *
     * @param source   The source of the content.
     * @param playWhenReady If true, start playback as soon as the player is ready.
     */
    @Override
    public void prepare(@NotNull final Source source,
                        final boolean playWhenReady) {

        // Only one wrapper is kept; calling prepare again releases the previous ad stream before
        // the new request.
        if (imaDaiWrapper != null) {
            imaDaiWrapper.release();
        }

        AdGlobalSettings adSettings = getExoDoris().getAdGlobalSettings();
        // Missing global ad settings give a null ad language to the wrapper.
        String adLanguage = adSettings == null ? null : adSettings.adLanguage;

        imaDaiWrapper = new ExoDorisImaDaiWrapper(
                getContext(),
                this,
                adUiContainer,
                adLanguage
        );

        imaDaiWrapper.requestAndPlayAds(source, playWhenReady);
    }


    @Override
    public boolean onPlay() {
        // Content playback is resumed first; the wrapper is told only while an ad plays. Both
        // onPlay and onPause always return true.
        getExoDoris().play(false);

        if (imaDaiWrapper != null && isPlayingAd()) {
            imaDaiWrapper.onAdPlay();
        }

        return true;
    }

    @Override
    public boolean onPause() {
        getExoDoris().pause(false);

        if (imaDaiWrapper != null && isPlayingAd()) {
            imaDaiWrapper.onAdPause();
        }

        return true;
    }

    @Override
    public boolean onSeekTo(long seekPosition) {
        // C.TIME_UNSET is passed unchanged, which ExoPlayer takes as a seek to the current item's
        // default position, bypassing the callback and the range check.
        if (seekPosition == C.TIME_UNSET) {
            getExoPlayer().seekTo(seekPosition);
            return true;
        }

        // Out-of-range positions are dropped but still reported as handled, e.g. with a duration
        // of 60000 ms a seek to 70000 ms does nothing.
        if (seekPosition < 0 || seekPosition > getExoDoris().getDuration()) {
            return true;
        }

        int windowIndex = getExoPlayer().getCurrentMediaItemIndex();

        // The seekbar position is scaled to timeline milliseconds; when a callback is set it takes
        // over the seek and ExoPlayer is not moved here.
        long seekTo = getTimelineConverter().scaleSeekbarToTimelineMs(seekPosition);
        if (playerCallback != null) {
            playerCallback.onSeek(windowIndex, seekTo);
        } else {
            getExoPlayer().seekTo(windowIndex, seekTo);
        }

        return true;
    }

    @Override
    public void handleFirstTimeline() {
        // A first timeline has occurred, DAI stream is ready
        boolean isLive = getExoPlayer().isCurrentMediaItemLive();
        // The live flag comes from the current ExoPlayer item.
        AdvertSessionManager advertSessionManager = new AdvertSessionManager(isLive, false);

        DorisSessionPolicy policy = new DorisSessionPolicy(
                true,
                true,
                true,
                getAdType());

        // The base callback receives the session first, then the adapter gets the wrapper.
        getCallback().onSessionPrepared(policy, advertSessionManager);

        sessionAdapter.onSessionPrepared(imaDaiWrapper);
    }

    /**
     * Ad skips need no handling here.
     */
    @Override
    public void handleAdSkip() {

    }

    @Override
    public void handleStop() {
        // Unlike handleRelease, the reference is kept, so later calls still reach this released
        // wrapper until prepare replaces it.
        if (imaDaiWrapper != null) {
            imaDaiWrapper.release();
        }
    }

    @Override
    public void handleRelease() {
        if (imaDaiWrapper != null) {
            imaDaiWrapper.release();
            imaDaiWrapper = null;
        }
    }

    @Override
    public long getContentPositionInTimeline() {
        // Reports the wrapper's pending snap-back seek target, or C.TIME_UNSET when there is no
        // wrapper or nothing is pending.
        if (imaDaiWrapper != null && (imaDaiWrapper.getPendingSnapSeekMs() != C.TIME_UNSET)) {
            return imaDaiWrapper.getPendingSnapSeekMs();
        }

        return C.TIME_UNSET;
    }

    @Override
    public boolean isPlayingAd() {
        return imaDaiWrapper != null && imaDaiWrapper.isPlayingAd();
    }

    @Override
    public void replaceAdTagParameters(AdTagParameters adTagParameters, long position, long contentPosition) {
        if (imaDaiWrapper != null) {
            imaDaiWrapper.replaceAdTagParameters(adTagParameters, position, contentPosition);
        }
    }

    @Override
    public void dispatchAdEvent(DorisAdEvent adEvent) {
        // Every ad event, including those from ExoDorisImaDaiListener, is tagged with the IMA DAI
        // provider before the base class dispatches it.
        adEvent.setAdProvider(ImaDaiAdEventExKt.getAdProvider());
        super.dispatchAdEvent(adEvent);
    }

    protected void setExoDorisImaPlayerCallback(ExoDorisImaDaiPlayerCallback callback) {
        this.playerCallback = callback;
    }

    /**
     * Metadata entries other than ID3 text frames and emsg messages are ignored.
     */
    private final Player.Listener metadataOutput = new Player.Listener() {

        @Override
        public void onMetadata(@NonNull Metadata metadata) {
            for (int i = 0; i < metadata.length(); i++) {
                Metadata.Entry entry = metadata.get(i);
                if (entry instanceof TextInformationFrame) {
                    processTextInformationFrame((TextInformationFrame) entry);
                } else if (entry instanceof EventMessage) {
                    processEventMessage((EventMessage) entry);
                }
            }
        }

        private void processTextInformationFrame(@NonNull TextInformationFrame textInformationFrame) {
            // Only user-defined TXXX frames count; a frame with no values yields an empty string.
            if (textInformationFrame.id.equals("TXXX")) {
                List<String> values = textInformationFrame.values;
                String userText = values.isEmpty() ? "" : values.get(0);
                androidx.media3.common.util.Log.d(TAG, "Received user text: " + userText);
                if (playerCallback != null) {
                    playerCallback.onUserTextReceived(userText);
                }
            }
        }

        private void processEventMessage(@NonNull EventMessage eventMessage) {
            // The emsg payload bytes are decoded with the platform default charset.
            String userText = new String(eventMessage.messageData);
            androidx.media3.common.util.Log.d(TAG, "Received user text: " + userText);
            if (playerCallback != null) {
                playerCallback.onUserTextReceived(userText);
            }
        }
    };


    @Override
    public BaseAdapter createAdapter() {
        return new ImaDaiSessionAdapter(this);
    }


    /**
     * Getter for current offset position for seekTo
     * that should take into account
     * that in case if the current item is live
     * then we should add to seekTo position
     * <code>timeline.window.windowStartTimeMs</code>
     */
    protected long getCurrentOffsetPositionMs() {
        // Example: for a live window starting at 5000 ms with the player at 1200 ms, the result is
        // 6200; an empty timeline or a non-live window returns the raw position.
        Player player = getExoPlayer();
        Timeline timeline = player.getCurrentTimeline();

        if (timeline.isEmpty()) {
            return player.getCurrentPosition();
        }

        Timeline.Window window = new Timeline.Window();
        timeline.getWindow(player.getCurrentMediaItemIndex(), window);

        if (!window.isLive()) {
            return player.getCurrentPosition();
        }

        return player.getCurrentPosition() + window.windowStartTimeMs;
    }
}

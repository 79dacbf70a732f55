package com.alletec.doris.ext.mediatailor.ssai;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import androidx.media3.common.AdViewProvider;
import androidx.media3.common.C;
import androidx.media3.common.endeavor.LimitedSeekRange;
import androidx.media3.common.endeavor.TimelineAdjuster;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;

import com.amazon.mediatailorsdk.MediaTailor;
import com.amazon.mediatailorsdk.Session;
import com.amazon.mediatailorsdk.SessionConfiguration;
import com.amazon.mediatailorsdk.SessionFeatures;
import com.amazon.mediatailorsdk.SessionReportingMode;
import com.amazon.mediatailorsdk.SessionUiEvent;
import com.amazon.mediatailorsdk.SessionUiEventData;
import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.ExoDoris;
import com.alletec.doris.beacon.BeaconManager;
import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.common.ad.sdk.AdvertBreak;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.common.ad.ui.AdChoicesClickViewRenderer;
import com.alletec.doris.common.ad.ui.DorisAdOverlayFactory;
import com.alletec.doris.common.ad.ui.DorisAdOverlayView;
import com.alletec.doris.common.ad.util.AdUtil;
import com.alletec.doris.datasaver.PlaybackQuality;
import com.alletec.doris.entity.AmtSsaiProperties;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.DorisPlayerEvent;
import com.alletec.doris.entity.Source;
import com.alletec.doris.entity.SourceBuilder;
import com.alletec.doris.entity.TracksPolicy;
import com.alletec.doris.extension.ad.AdvertSeekHandler;
import com.alletec.doris.extension.ad.AdvertTimelineAdjuster;
import com.alletec.doris.pip.PictureInPictureManager;
import com.alletec.doris.plugin.Plugin;

import io.pritenix.sdk.Pritenix;
import io.pritenix.sdk.DzAdapter;
import io.pritenix.sdk.logs.LogLevel;
import io.pritenix.sdk.media3.ExtensionsKt;
import io.pritenix.sdk.mediatailor.MediaTailorKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import okhttp3.Interceptor;

/**
 * Media 3 based player with Server-Side Stitched Amt Ads support.
 */
@SuppressWarnings({"NullableProblems", "unused"})
public class ExoDorisAmtSsaiPlayer extends ExoDoris implements
        DorisPlayerOutput,
        PictureInPictureManager.EventListener,
        DorisAdOverlayView.Listener {

    private static final String TAG = ExoDorisAmtSsaiPlayer.class.getSimpleName();

    private final boolean isOnTv;
    private final boolean isOmSdkEnabled;

    private final DorisAdOverlayView adOverlayView;
    private final AmtSsaiAdObserver amtObserver;

    private final AdvertSeekHandler seekHandler;
    private final AdChoicesClickViewRenderer adChoicesClickViewRenderer;
    private final PictureInPictureManager pipManager;

    private final Function2<SessionUiEvent, SessionUiEventData, Unit> amtAdTrackListener;

    private DorisPlayerOutput output;
    private Source source;
    private boolean resetPosition;

    private DzAdapter amtAdapter;
    private Session amtSession;
    private boolean amtSessionReady;

    public ExoDorisAmtSsaiPlayer(
            Context context,
            boolean enableCache,
            String defaultUserAgent,
            int loadMaxRetryCount,
            long minBufferMs,
            long maxBufferMs,
            long positionDiscontinuityThresholdMs,
            boolean preferVideoDecoderOfPlatform,
            float defaultPlaybackSpeed,
            PlaybackQuality defaultPlaybackQuality,
            List<Plugin> plugins,
            SurfaceView surfaceView,
            DefaultTrackSelector.Parameters trackSelectorParameters,
            RenderersFactory renderersFactory,
            Clock clock,
            Interceptor firstInterceptor,
            CmcdConfiguration.Factory cmcdConfigurationFactory,
            TracksPolicy tracksPolicy,
            AdViewProvider adViewProvider,
            AdGlobalSettings adSettings,
            AdChoicesClickViewRenderer adChoicesClickViewRenderer,
            BeaconManager beaconManager
    ) {
        super(
                context,
                enableCache,
                defaultUserAgent,
                loadMaxRetryCount,
                minBufferMs,
                maxBufferMs,
                positionDiscontinuityThresholdMs,
                preferVideoDecoderOfPlatform,
                defaultPlaybackSpeed,
                defaultPlaybackQuality,
                plugins,
                surfaceView,
                trackSelectorParameters,
                renderersFactory,
                clock,
                firstInterceptor,
                cmcdConfigurationFactory,
                tracksPolicy,
                beaconManager
        );

        this.isOnTv = Util.isTv(context);
        this.isOmSdkEnabled = adSettings != null && adSettings.isOmSdkEnabled;

        this.adOverlayView = DorisAdOverlayFactory.createView(
                isOnTv,
                Assertions.checkNotNull(adViewProvider.getAdViewGroup()),
                adSettings
        );

        // The observer's first flag is true only on TV when no AdChoices click renderer is given.
        this.amtObserver = new AmtSsaiAdObserver(isOnTv && adChoicesClickViewRenderer == null, this, adOverlayView);

        this.seekHandler = new AdvertSeekHandler(this);
        this.pipManager = PictureInPictureManager.getInstance();
        this.pipManager.addEventListener(this);

        this.adChoicesClickViewRenderer = adChoicesClickViewRenderer;
        // This listener runs once per session. When the first ad-tracking response arrives, it
        // fetches all ads, unregisters itself, and marks the session ready so that any waiting
        // resume seek can run.
        this.amtAdTrackListener = new Function2<SessionUiEvent, SessionUiEventData, Unit>() {
            @Override
            public Unit invoke(SessionUiEvent event, SessionUiEventData data) {
                // Null here means the session was released before the event arrived.
                if (amtSession == null) {
                    return null;
                }

                amtSession.getAllAds(allAds -> {
                    // The session is checked again because getAllAds answers asynchronously and
                    // the session may have been released in the meantime.
                    if (amtSession != null) {
                        amtSession.removeUiEventListener(SessionUiEvent.AD_TRACKING_INFO_RESPONSE, amtAdTrackListener);
                    }
                    setAmtSessionReady();
                    return null;
                });
                return null;
            }
        };

        // super.setDorisListener is used to route base-player events through this class, while
        // this class's own override only stores the outer output.
        super.setDorisListener(this);
        adOverlayView.setListener(this);
    }

    /**
     * Applies the timeline adjuster and notifies the output about the change.
     */
    void dispatchPlayerEvent(TimelineAdjuster timelineAdjuster) {
        timelineConverter.setTimelineAdjuster(timelineAdjuster);

        final DorisPlayerEvent event = DorisPlayerEvent.of(DorisPlayerEvent.Event.TIMELINE_ADJUSTER_CHANGED);
        event.details.timelineAdjuster = timelineAdjuster;
        output.onPlayerEvent(event);
    }

    AdvertSeekHandler getSeekHandler() {
        return this.seekHandler;
    }

    boolean isDynamicUpdate() {
        return getExoPlayer().isCurrentMediaItemLive();
    }

    int getContentType() {
        return source.getContentType();
    }

    @Override
    public void load(Source source, boolean resetPosition) {
        // Readiness is reset before the old MediaTailor session is released, so a resume seek
        // cannot run against the previous session.
        this.amtSessionReady = false;
        this.source = source;
        this.resetPosition = resetPosition;
        this.releaseMediaTailor();

        // For MediaTailor sources, loading into the player is deferred until the session callback
        // runs initialisePlayer.
        if (isAmtPlayback()) {
            final AmtSsaiProperties properties = Assertions.checkNotNull(source.getAmtSsaiProperties());
            ExoDorisAmtSsaiUtil.maybeInitPritenix(properties);
            MediaTailor.INSTANCE.setLogLevel(ExoDorisAmtSsaiUtil.getMtLogLevel(properties.getMtLogLevel()));
            this.initialiseMediaTailor();
        } else {
            super.load(source, resetPosition);
        }
    }

    @Override
    public void setDorisListener(DorisPlayerOutput output) {
        this.output = output == null ? DUMMY_PLAYER_OUTPUT : output;
    }

    /**
     * Set dz config id.
     * @param dzConfigId dz config id.
     */
    public static void setDzConfigId(String dzConfigId) {
        ExoDorisAmtSsaiUtil.maybeInitPritenix(dzConfigId, true, LogLevel.OFF);
    }

    @Override
    public void play() {
        super.play();
        this.seekHandler.resume();
        if (isPlayingAd()) {
            amtObserver.dispatchAdEvent(DorisAdEvent.Event.AD_RESUMED, null);
        }
    }

    @Override
    public void pause() {
        super.pause();
        this.seekHandler.pause();
        if (isPlayingAd()) {
            amtObserver.dispatchAdEvent(DorisAdEvent.Event.AD_PAUSED, null);
        }
    }

    @Override
    public void seekTo(long positionMs) {
        // Seeking is blocked while an ad is playing.
        if (isPlayingAd()) {
            return;
        }

        // C.TIME_UNSET on live is handed straight to the player. On VOD it means the start of the
        // stream.
        if (positionMs == C.TIME_UNSET) {
            if (isDynamicUpdate()) {
                getExoPlayer().seekTo(positionMs);
                return;
            } else {
                positionMs = 0;
            }
        }

        // The range is checked against getDuration() before any seekbar scaling, and out-of-range
        // requests are dropped.
        if (positionMs < 0 || positionMs > getDuration()) {
            Log.i(TAG, String.format(
                    "Manually seek ignore, invalid position %.3f, %s",
                    AdUtil.msToS(positionMs),
                    amtObserver.getTimelineString()));
            return;
        }

        // The seekbar position is first mapped through the limited seek range and then to a
        // playhead that includes the stitched ads.
        final long seekPosition = LimitedSeekRange.scaleSeekbarToTimelineMs(positionMs, source == null ? null : source.getLimitedSeekRange()).getPositionMs();
        final long playhead = this.seekHandler.getSession().scaleSeekbarToPlayheadMs(seekPosition);
        Log.i(TAG, String.format(
                "Manually seek processing, position (%.3f -> %.3f), playhead %.3f, seekFromPlayhead %.3f, %s",
                AdUtil.msToS(positionMs),
                AdUtil.msToS(seekPosition),
                AdUtil.msToS(playhead),
                seekPosition == 0 ? -1.0f : AdUtil.msToS(this.seekHandler.getSession().scaleSeekbarToPlayheadMs(getExoPlayer().getCurrentPosition())),
                amtObserver.getTimelineString()));

        // A seek to 0 passes C.INDEX_UNSET and any other seek passes C.TIME_UNSET. The handler may
        // move the target onto an ad break that has to be watched first.
        final long seekToPlayhead = this.seekHandler.setupSnapBackAds(seekPosition == 0 ? C.INDEX_UNSET : C.TIME_UNSET, playhead);
        final long seekToPosition = this.seekHandler.getSeekPositionMs(seekToPlayhead);
        // The seek keeps the current media item and only changes the position.
        getExoPlayer().seekTo(getExoPlayer().getCurrentMediaItemIndex(), seekToPosition);
        this.seekHandler.onPlayerDidSeek(false, seekToPlayhead);

        Log.i(TAG, String.format(
                "Manually seek done, position %.3f, playhead %.3f, seekToPlayhead %.3f, seekToPosition %.3f, %s",
                AdUtil.msToS(seekPosition),
                AdUtil.msToS(playhead),
                AdUtil.msToS(seekToPlayhead),
                AdUtil.msToS(seekToPosition),
                amtObserver.getTimelineString()));
    }

    @Override
    public long getContentPositionInTimeline() {
        // While a snap-back seek is pending, the reported position is the pending target, so the
        // UI does not briefly show the position the player is leaving.
        if (this.seekHandler.getPendingSnapSeekMs() != C.TIME_UNSET) {
            return seekHandler.getSession().scalePlayheadToTimelineMs(seekHandler.getPendingSnapSeekMs());
        }
        return super.getContentPositionInTimeline();
    }

    @Override
    public long getDurationInTimeline(boolean onlyContent) {
        if (onlyContent) {
            return this.seekHandler.getPositionExcludeWatchedPostRoll(getExoPlayer().getDuration());
        }
        return super.getDurationInTimeline(false);
    }

    @Override
    public long scaleResumePositionToTimelineMs(long resumePositionUnscaledMs) {
        if (resumePositionUnscaledMs == C.TIME_UNSET) {
            return super.scaleResumePositionToTimelineMs(resumePositionUnscaledMs);
        }

        // -3 is returned before the session is ready or while an ad plays. Once setAmtSessionReady
        // runs, maybeSeekToResume is called again and the resume is retried.
        if (!this.amtSessionReady || getExoPlayer().isPlayingAd()) {
            return -3L;
        }

        // Live streams use the base conversion, since no ad timeline adjuster is installed for
        // them.
        if (isDynamicUpdate()) {
            return super.scaleResumePositionToTimelineMs(resumePositionUnscaledMs);
        }

        final long resumePosition = LimitedSeekRange.scaleSeekbarToTimelineMs(resumePositionUnscaledMs, source == null ? null : source.getLimitedSeekRange()).getPositionMs();
        final long resumePlayhead = this.seekHandler.getSession().scaleSeekbarToPlayheadMs(resumePosition);
        Log.i(TAG, String.format(
                "Resume processing, position (%.3f -> %.3f), playhead %.3f, %s",
                AdUtil.msToS(resumePositionUnscaledMs),
                AdUtil.msToS(resumePosition),
                AdUtil.msToS(resumePlayhead),
                amtObserver.getTimelineString()));

        // C.INDEX_UNSET is passed here as it is for a seek to position 0. Snap-back ads before the
        // resume point are set up, and the returned playhead may land on an ad instead of the
        // requested position.
        final long seekToPlayhead = seekHandler.setupSnapBackAds(C.INDEX_UNSET, resumePlayhead);
        final long seekToPosition = seekHandler.getSeekPositionMs(seekToPlayhead);
        // The handler is told about the seek here, but the seek itself is not issued. The caller
        // uses the returned position.
        seekHandler.onPlayerDidSeek(false, seekToPlayhead);

        Log.i(TAG, String.format(
                "Resume done, position %.3f, playhead %.3f, seekToPlayhead %.3f, seekToPosition %.3f, %s",
                AdUtil.msToS(resumePosition),
                AdUtil.msToS(resumePlayhead),
                AdUtil.msToS(seekToPlayhead),
                AdUtil.msToS(seekToPosition),
                amtObserver.getTimelineString()));

        return seekToPosition;
    }

    // This is called on TIMELINE_READY. Non-MediaTailor sources become ready at once. MediaTailor
    // sources wait for the ad-tracking response.
    public void onFirstTimeline() {
        if (!isAmtPlayback()) {
            setAmtSessionReady();
        } else {
            if (amtSession != null) {
                amtSession.addUiEventListener(SessionUiEvent.AD_TRACKING_INFO_RESPONSE, amtAdTrackListener);
                amtSession.updateAdTrackingInfo();
            }

            final boolean isLive = isDynamicUpdate();
            adOverlayView.setIsLive(isLive);

            final AdvertSessionManager sessionManager = new AdvertSessionManager(isLive, false);
            amtObserver.onSessionPrepared(sessionManager);
            seekHandler.onSessionPrepared(sessionManager.getSession());
            // A timeline adjuster that hides ad time is installed only for VOD. Live gets null.
            dispatchPlayerEvent(isLive ? null : new AdvertTimelineAdjuster(sessionManager.getSession()));
        }
    }

    private void setAmtSessionReady() {
        Log.i(TAG, "setAmtSessionReady");
        this.amtSessionReady = true;
        this.resumeHandler.maybeSeekToResume();
    }

    @Override
    public void release() {
        // Only VOD installed an adjuster, so only VOD clears it here.
        if (!isDynamicUpdate()) {
            dispatchPlayerEvent(null);
        }

        this.pipManager.removeEventListener(this);
        this.releaseMediaTailor();
        super.release();
    }

    @Override
    public void onPlayerEvent(DorisPlayerEvent event) {
        // The event is forwarded to the output before any ad handling, so the output sees
        // TIMELINE_READY before the adjuster-changed event that onFirstTimeline dispatches.
        output.onPlayerEvent(event);
        if (event.event == DorisPlayerEvent.Event.TIMELINE_READY) {
            onFirstTimeline();
        } else if (event.event == DorisPlayerEvent.Event.POSITION_CHANGED) {
            seekHandler.onPositionChanged(event.details.currentPosition);
        }
    }

    @Override
    public void onAdEvent(DorisAdEvent event) {
        output.onAdEvent(event);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        adOverlayView.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    @Override
    public void onPictureInPicturePlayRequest() {
        // Do nothing...
    }

    @Override
    public void onPictureInPicturePauseRequest() {
        // Do nothing...
    }

    @Override
    public void onLearnMoreClick(View view) {
        final AdvertBreakClip advert = this.seekHandler.getSession().getCurrentAdvert();
        // A click is handled only when the current advert has a click-through URL. Otherwise
        // nothing is reported.
        final String clickThroughUrl = advert == null || advert.clickThrough == null ? null : advert.clickThrough.clickThroughUrl;
        if (clickThroughUrl != null) {
            if (amtSession != null) {
                amtSession.onAdClickthrough();
            }
            final DorisAdEvent event = amtObserver.dispatchAdEvent(DorisAdEvent.Event.AD_CLICKED, null);
            Log.i(TAG, "Advert clicked, " + event.details.adId);
            AdUtil.openClickThroughUrl(adOverlayView.getContext(), clickThroughUrl);
        }
    }

    @Override
    public void onSkipClick(View view) {
        final long playhead = this.seekHandler.getCurrentPlayheadMs();
        final AdvertBreak[] adBreaks = this.seekHandler.getSession().getAdvertBreaks();

        AdvertSeekHandler.TimeFragment timeFragment = this.seekHandler.getTimeFragment(playhead, adBreaks);
        final boolean nextIsAd = this.seekHandler.getTimeFragment(timeFragment.endTimeMs, adBreaks).isAd;

        // If the next fragment is an ad, the skip just moves to the end of this ad. Otherwise a
        // pending snap-back target, if there is one, takes priority and needReset tells the
        // handler to clear it.
        long seekPlayhead = nextIsAd ? C.TIME_UNSET : this.seekHandler.getPendingSnapSeekMs();
        final boolean needReset = seekPlayhead != C.TIME_UNSET;
        if (!needReset){
            seekPlayhead = timeFragment.endTimeMs;
        }

        // This block only runs when the skip target is content, so the overlay stays up between
        // back-to-back ads.
        if (!nextIsAd) {
            // The skip leaves the ad break, so close it and hide the overlay.
            final AdvertBreak advertBreak = this.seekHandler.getSession().getCurrentBreak();
            if (advertBreak != null) {
                advertBreak.setActive(false);
            }

            adOverlayView.setOverlayEnabled(false);
            adOverlayView.hide();
        }

        if (amtSession != null) {
            amtSession.onAdSkip();
        }

        getExoPlayer().seekTo(seekHandler.getSeekPositionMs(seekPlayhead));
        final DorisAdEvent event = amtObserver.dispatchAdEvent(DorisAdEvent.Event.AD_SKIPPED, null);
        Log.i(TAG, String.format("Advert skipped, %s, playhead %.3f, %s, ad [%.3f, %.3f], seekTo %.3f",
                event.details.adId,
                AdUtil.msToS(playhead),
                amtObserver.getTimelineString(),
                AdUtil.msToS(timeFragment.startTimeMs),
                AdUtil.msToS(timeFragment.endTimeMs),
                AdUtil.msToS(seekPlayhead)));
        // needReset is true only when the pending snap-back target was used as the seek target.
        this.seekHandler.onPlayerDidSeek(needReset, seekPlayhead);
        // Skip is disabled after each skip, until the next ad enables it again.
        adOverlayView.enableSkip(false);
    }

    @Override
    public void onAdChoicesClick(View view) {
        final AdvertBreakClip.VastIcon adChoices = amtObserver.getAdChoices();
        if (adChoices == null) {
            return;
        }

        // Off TV, the AdChoices click-through URL is opened. On TV, the fallback image goes to the
        // renderer. If neither case applies, the click is ignored.
        if (!isOnTv && !AdvertBreakClip.ClickThrough.isEmpty(adChoices.clickThrough)) {
            final String clickThroughUrl = adChoices.clickThrough.clickThroughUrl;
            Log.i(TAG, "AdChoices icon clicked, url " + clickThroughUrl);
            AdUtil.openClickThroughUrl(adOverlayView.getContext(), clickThroughUrl);
        } else if (isOnTv && this.adChoicesClickViewRenderer != null && !AdvertBreakClip.VastIcon.isEmptyFallback(adChoices)) {
            Log.i(TAG, "AdChoices icon clicked, image " + adChoices.clickFallbackImage.resourceUrl);
            this.adChoicesClickViewRenderer.onClick(view, adChoices.clickFallbackImage);
        }
    }

    @Override
    public void onTouch(View view, MotionEvent motionEvent) {
        final DorisAdEvent event = amtObserver.dispatchAdEvent(DorisAdEvent.Event.AD_TAPPED, null);
        Log.i(TAG, "Advert tapped, " + event.details.adId);
    }

    // private
    private boolean isAmtPlayback() {
        return Source.getAdType(source) == DorisAdEvent.AdType.AMT_SSAI;
    }

    private void initialisePlayer(String url) {
        Log.i(TAG, "Initialise Video Player, playback url: " + url);
        // The AMT properties are removed so that the base load does not treat the rebuilt source
        // as MediaTailor playback.
        final SourceBuilder builder = new SourceBuilder(source).setAmtSsaiProperties(null);
        // With a null or empty URL, the source keeps its own URL. This is used when session
        // creation fails.
        if (!TextUtils.isEmpty(url)) {
            builder.setUrl(url);
        }
        super.load(builder.build(), resetPosition);
    }

    private void initialiseMediaTailor() {
        final AmtSsaiProperties properties = Assertions.checkNotNull(source.getAmtSsaiProperties());
        this.amtAdapter = ExtensionsKt.createContext(
                Pritenix.INSTANCE,
                getExoPlayer(),
                Pritenix.INSTANCE.createBaseContext()
        );

        final SessionConfiguration.Builder sessionBuilder = new SessionConfiguration.Builder()
                .sessionFeatures(new SessionFeatures.Builder()
                        .reportingMode(SessionReportingMode.SERVER)
                        .overlayAvails(true)
                        .build());
        // An already-initialised session is attached by its tracking URL. Otherwise, the source
        // URL is used to start a new session.
        if (properties.isInitialized()) {
            sessionBuilder.trackingUrl(properties.getAdTrackingUri().toString());
        } else {
            sessionBuilder.sessionInitUrl(source.getUrl());
        }

        MediaTailor.INSTANCE.createSession(sessionBuilder.build(), (session, sessionError) -> {
            if (session == null) {
                Log.w(TAG, "Initialise media-tailor session failed, "
                        + source.getId()
                        + (sessionError == null ? "" : ", errorCode " + sessionError.getCode() + ", " + sessionError.getMessage()));
                // If session creation fails, the original stream is played without ad tracking.
                initialisePlayer(null);
            } else {
                Log.i(TAG, "Initialised media-tailor session, " + source.getId());
                // OM SDK measurement is enabled only when the settings allow it and the device is
                // not a TV.
                MediaTailorKt.setupAdSession(
                        amtAdapter,
                        session,
                        adOverlayView,
                        source.getUrl(),
                        isOmSdkEnabled && !isOnTv
                );

                this.amtObserver.setupAdSession();
                this.amtSession = session;
                this.amtSession.addAdObserver(this.amtObserver);
                // An already-initialised session keeps the source URL. A new session plays the URL
                // that MediaTailor returns.
                initialisePlayer(properties.isInitialized() ? source.getUrl() : session.getPlaybackUrl());
            }
            return null;
        });
    }

    // This method is safe to call repeatedly. Each field is nulled after it is released, and the
    // observer is always released.
    private void releaseMediaTailor() {
        if (this.amtAdapter != null) {
            MediaTailorKt.removeSession(amtAdapter);
            Pritenix.INSTANCE.removeContext(amtAdapter);
            this.amtAdapter = null;
        }
        if (this.amtSession != null) {
            this.amtSession.removeAdObserver(this.amtObserver);
            this.amtSession = null;
        }
        this.amtObserver.release();
    }
}

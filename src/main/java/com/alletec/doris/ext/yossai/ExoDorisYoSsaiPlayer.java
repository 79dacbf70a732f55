/*
 * Plays Doris sources through a Velnodex server-side ad insertion session on top of the base Doris
 * player. On load, the source's Velnodex video type selects a playback mode. When a mode matches,
 * a session of that kind is created along with a player-listener adapter. The base player is then
 * loaded with the session's playback URL, either at once for proxied initialisation or from the
 * session callback, posted to the main thread. Seeks, resume positions, skips and position updates
 * are converted between seekbar, timeline and Velnodex playhead positions by one shared
 * YoTimeManager. Player and ad events go to the app listener first, then to the OM SDK adapter
 * when one exists.
 */
package com.alletec.doris.ext.yossai;

import static androidx.media3.common.util.Assertions.checkNotNull;
import static com.alletec.doris.common.ad.util.AdUtil.isInMainLooper;
import static com.alletec.doris.common.ad.util.AdUtil.msToS;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.C;
import androidx.media3.common.endeavor.LimitedSeekRange;
import androidx.media3.common.endeavor.TimelineAdjuster;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;

import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.ExoDoris;
import com.alletec.doris.beacon.BeaconManager;
import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip;
import com.alletec.doris.common.ad.ui.AdChoicesClickViewRenderer;
import com.alletec.doris.common.ad.ui.DorisAdOverlayFactory;
import com.alletec.doris.common.ad.ui.DorisAdOverlayView;
import com.alletec.doris.common.ad.util.AdUtil;
import com.alletec.doris.datasaver.PlaybackQuality;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.DorisPlayerEvent;
import com.alletec.doris.entity.Source;
import com.alletec.doris.entity.SourceBuilder;
import com.alletec.doris.entity.TracksPolicy;
import com.alletec.doris.entity.YoSsaiProperties;
import com.alletec.doris.ext.yossai.internal.YoTimeManager;
import com.alletec.doris.ext.yossai.omid.AdMeasureLayout;
import com.alletec.doris.ext.yossai.omid.YoOmidAdapter;
import com.alletec.doris.pip.PictureInPictureManager;
import com.alletec.doris.plugin.Plugin;
import com.velnodex.admanagement.Advert;
import com.velnodex.admanagement.EventListener;
import com.velnodex.admanagement.IndustryIcon;
import com.velnodex.admanagement.LinearCreative;
import com.velnodex.admanagement.PlaybackEventHandler;
import com.velnodex.admanagement.Session;
import com.velnodex.admanagement.SessionDVRLive;
import com.velnodex.admanagement.SessionFactory;
import com.velnodex.admanagement.SessionLive;
import com.velnodex.admanagement.SessionVOD;

import java.util.List;

import okhttp3.Interceptor;

/**
 * The class registers itself as the base player's Doris listener, so it sees every player and ad
 * event and then forwards each one to the listener stored in output.
 */
@SuppressWarnings("WeakerAccess")
public class ExoDorisYoSsaiPlayer extends ExoDoris implements DorisPlayerOutput, PictureInPictureManager.EventListener, DorisAdOverlayView.Listener, AdMeasureLayout.Callback {

    private static final String TAG = ExoDorisYoSsaiPlayer.class.getSimpleName();

    /**
     * On TV, the OM SDK adapter is never created, and AdChoices clicks go to the fallback-image
     * renderer instead of opening a URL.
     */
    private final boolean isOnTv;
    private final int yoLogFlags;

    /**
     * Saved by onLoadSource so that initialisePlayer, which may run later from the session
     * callback, loads with the same values.
     */
    private boolean resetPosition;
    private Source source;

    private final YoTimeManager yoTimeManager;
    private final YoSsaiEventObserver yoObserver;
    private final PictureInPictureManager pipManager;
    private final DorisAdOverlayView adOverlayView;
    private final AdChoicesClickViewRenderer adChoicesClickViewRenderer;
    /**
     * False from each load until onFirstTimeline; while false, scaleResumePositionToTimelineMs
     * defers resuming by returning -3.
     */
    private boolean timelineReady;

    /**
     * NONE when the source has no Velnodex properties or its video type matches no mode; in that
     * case load plays the source as plain content.
     */
    private Session.PlaybackMode playbackMode;
    private YoSsaiPlayerAdapter yoAdapter;
    private YoSsaiPlaybackEventHandler playbackEventHandler;
    /**
     * Set by the session callback and cleared by releaseVelnodex, so it is null before a session
     * reports back and after release.
     */
    private Session yoSession;
    /**
     * Replaced with DUMMY_PLAYER_OUTPUT when setDorisListener is given null.
     */
    private DorisPlayerOutput output;
    /**
     * Non-null only when the ad settings enable the OM SDK and the device is not a TV; every use
     * is null-checked.
     */
    @Nullable private YoOmidAdapter omidAdapter;

    public ExoDorisYoSsaiPlayer(Context applicationContext, boolean drmMultiSession, String userAgent, int threadCount,
                                long minBufferSize, long maxBufferSize, long minStartSize, boolean preferExtensionRenderers,
                                float bandwidthFraction, PlaybackQuality playbackQuality, List<Plugin> pluginList,
                                SurfaceView videoSurface, DefaultTrackSelector.Parameters trackParameters,
                                RenderersFactory renderersFactory, Clock clockOverride, @Nullable Interceptor interceptor,
                                @Nullable CmcdConfiguration.Factory cmcdFactory, TracksPolicy tracksPolicy,
                                AdViewProvider adViewProvider, AdGlobalSettings adGlobalSettings,
                                AdChoicesClickViewRenderer adChoicesClickViewRenderer,
                                int yoLogFlags, BeaconManager beaconManager) {
        // Every argument except the ad-related ones and the log flags goes to the base player.
        super(applicationContext, drmMultiSession, userAgent, threadCount, minBufferSize, maxBufferSize, minStartSize,
                preferExtensionRenderers, bandwidthFraction, playbackQuality, pluginList, videoSurface, trackParameters,
                renderersFactory, clockOverride, interceptor, cmcdFactory, tracksPolicy, beaconManager);

        isOnTv = Util.isTv(applicationContext);
        this.yoLogFlags = yoLogFlags;
        // checkNotNull throws if the ad view provider has no ad view group, so the overlay always
        // has a parent.
        adOverlayView = DorisAdOverlayFactory.createView(isOnTv, checkNotNull(adViewProvider.getAdViewGroup()), adGlobalSettings);
        yoTimeManager = new YoTimeManager(this);

        // True only on TV when no AdChoices renderer is given; the observer receives this flag.
        boolean forceLearnMoreVisible = isOnTv && adChoicesClickViewRenderer == null;
        yoObserver = new YoSsaiEventObserver(forceLearnMoreVisible, adHandler, adOverlayView, yoTimeManager);
        pipManager = PictureInPictureManager.getInstance();
        pipManager.addEventListener(this);
        this.adChoicesClickViewRenderer = adChoicesClickViewRenderer;

        // This goes to the base class directly, because this class's own setDorisListener override
        // only stores the app listener in output.
        super.setDorisListener(this);
        adOverlayView.setListener(this);

        // A null ad settings object disables the OM SDK adapter.
        if (adGlobalSettings != null && adGlobalSettings.isOmSdkEnabled && !isOnTv) {
            omidAdapter = new YoOmidAdapter(applicationContext, getExoPlayer(), videoSurface);
        }
        // Attaches the measure layout to the ad view group with this player as its callback.
        AdMeasureLayout.Companion.attachToParent(adViewProvider.getAdViewGroup(), this);
    }

    public YoSsaiEventObserver getYoObserver() {
        return yoObserver;
    }

    /**
     * Callback from Velnodex adapter, may be called off the main thread.
     */
    public void dispatchPlayerEvent(TimelineAdjuster timelineAdjuster) {
        // The adjuster is applied to the converter at once on the calling thread. Only delivery of
        // the change event is moved to the main thread, by posting through the overlay view.
        timelineConverter.setTimelineAdjuster(timelineAdjuster);
        final DorisPlayerEvent event = DorisPlayerEvent.of(DorisPlayerEvent.Event.TIMELINE_ADJUSTER_CHANGED);
        event.details.timelineAdjuster = timelineAdjuster;
        if (isInMainLooper()) {
            output.onPlayerEvent(event);
        } else {
            adOverlayView.post(() -> output.onPlayerEvent(event));
        }
    }

    // region: Doris Player.

    @CallSuper
    @Override
    public void load(@NonNull Source source, boolean resetPosition) {
        // Cleared so that a resume from an earlier source cannot be applied before this source's
        // timeline is ready.
        timelineReady = false;
        onLoadSource(source, resetPosition);
        // A source whose Velnodex video type matches no playback mode is loaded as plain content.
        if (playbackMode != Session.PlaybackMode.NONE) {
            initialiseVelnodex();
        } else {
            super.load(source, resetPosition);
        }
    }

    @Override
    public void setDorisListener(@Nullable DorisPlayerOutput listener) {
        // Substituting the dummy output lets every forwarding call skip a null check.
        this.output = null == listener ? DUMMY_PLAYER_OUTPUT : listener;
    }

    @Override
    public void play() {
        super.play();
        // The time manager learns of the resume before AD_RESUMED is dispatched, and that event is
        // sent only while an ad is playing.
        yoTimeManager.onPlayerResumed();
        if (isPlayingAd()) {
            yoObserver.dispatchAdEvent(DorisAdEvent.Event.AD_RESUMED, null, yoSession);
        }
    }

    @Override
    public void pause() {
        super.pause();
        // AD_PAUSED mirrors AD_RESUMED in play and is likewise sent only while an ad plays.
        yoTimeManager.onPlayerPaused();
        if (isPlayingAd()) {
            yoObserver.dispatchAdEvent(DorisAdEvent.Event.AD_PAUSED, null, yoSession);
        }
    }

    @Override
    public void seekTo(long positionMs) {
        // Manual seeks are ignored while an ad plays.
        if (isPlayingAd()) return;
        // An unset position goes to ExoPlayer unchanged for live and DVR modes; for VOD it becomes
        // a seek to 0.
        if (positionMs == C.TIME_UNSET) {
            if (playbackMode != Session.PlaybackMode.VOD) {
                getExoPlayer().seekTo(positionMs);
                return;
            }
            positionMs = 0;
        }
        // A target below 0 or beyond the duration is logged and ignored without touching the
        // player.
        if (positionMs < 0 || positionMs > getDuration()) {
            Log.i(TAG, String.format("Manually seek ignore, invalid position %.3f, %s", msToS(positionMs), yoTimeManager.getTimelineString()));
            return;
        }
        // The handler is told the seekbar position before any conversion.
        if (playbackEventHandler != null) playbackEventHandler.onSeekTo(positionMs);

        // The position passes through three scales: seekbar to timeline using the source's limited
        // seek range (null when no source is loaded), then timeline to Velnodex playhead.
        final LimitedSeekRange source = null == this.source? null
                : this.source.getLimitedSeekRange();
        final long resumePositionMs = LimitedSeekRange.scaleSeekbarToTimelineMs(positionMs, source).getPositionMs();
        final long yoResumePositionMs = yoTimeManager.scaleSeekbarToYoTimeMs(resumePositionMs);

        Log.i(TAG, String.format("Manually seek processing, position (%.3f -> %.3f), playhead %.3f, seekFromPlayhead %.3f, %s",
                msToS(positionMs), msToS(resumePositionMs), msToS(yoResumePositionMs),
                resumePositionMs == 0? -1 : msToS(yoTimeManager.scaleSeekbarToYoTimeMs(getExoPlayer().getCurrentPosition())),
                yoTimeManager.getTimelineString()));
        // The time manager returns the playhead to actually seek to, which may differ from the
        // requested one; the first argument is -1 when the target is 0 and TIME_UNSET otherwise.
        final long seekToPlayheadMs = yoTimeManager.onPlayerSeekTo(resumePositionMs == 0? -1 : C.TIME_UNSET, yoResumePositionMs);
        final long scaledPosition = yoTimeManager.getSeekPositionMs(seekToPlayheadMs);
        // The seek stays in the current media item, using the player position mapped back from the
        // chosen playhead.
        getExoPlayer().seekTo(getExoPlayer().getCurrentMediaItemIndex(), scaledPosition);
        // Called after the ExoPlayer seek, with false meaning no ad break is being skipped.
        yoTimeManager.onPlayerDidSeek(false, seekToPlayheadMs);
        Log.i(TAG, String.format("Manually seek done, position %.3f, playhead %.3f, seekToPlayhead %.3f, seekToPosition %.3f, %s",
                msToS(resumePositionMs), msToS(yoResumePositionMs), msToS(seekToPlayheadMs), msToS(scaledPosition), yoTimeManager.getTimelineString()));
    }

    /**
     * Convert the player's position to the position on the timeline, using the pending snap seek position when set.
     */
    @Override
    public long getContentPositionInTimeline() {
        long contentPositionMs;
        // While a snap seek is pending, the reported position is that target scaled to the
        // timeline, not the player's current position.
        if (yoTimeManager.getPendingSnapSeekMs() != C.TIME_UNSET) {
            contentPositionMs = yoTimeManager.scaleYoTimeToTimelineMs(yoTimeManager.getPendingSnapSeekMs());
        } else {
            contentPositionMs = super.getContentPositionInTimeline();
        }
        return contentPositionMs;
    }

    @Override
    public long getDurationInTimeline(boolean excludeWatchedPostRoll) {
        // With excludeWatchedPostRoll, the raw ExoPlayer duration is trimmed by the time manager;
        // otherwise the base calculation is used.
        if (excludeWatchedPostRoll) {
            final long contentDuration = getExoPlayer().getDuration();
            return yoTimeManager.getPositionExcludeWatchedPostRoll(contentDuration);
        } else {
            return super.getDurationInTimeline(excludeWatchedPostRoll);
        }
    }

    /**
     * Return -3 to skip scaling the resume position until {@link #onFirstTimeline()} is called
     * once the timeline is ready and no ad is playing.
     */
    @Override
    public long scaleResumePositionToTimelineMs(long startMs) {
        // An unset start or a source without Velnodex falls through to the base scaling.
        if (startMs == C.TIME_UNSET || playbackMode == Session.PlaybackMode.NONE) {
            return super.scaleResumePositionToTimelineMs(startMs);
        }
        // Returns -3 while the timeline is not ready or ExoPlayer reports an ad, so the resume
        // waits; onFirstTimeline later retries it through the resume handler.
        if (!timelineReady || getExoPlayer().isPlayingAd()) {
            return -3L;
        }
        // When the time manager reports dynamic updates, the base scaling is used instead of the
        // Velnodex playhead conversion.
        if (yoTimeManager.isDynamicUpdate()) return super.scaleResumePositionToTimelineMs(startMs);
        final LimitedSeekRange source = null == this.source? null
                : this.source.getLimitedSeekRange();

        final long timelineResumeMs = LimitedSeekRange.scaleSeekbarToTimelineMs(startMs, source).getPositionMs();
        final long seekFromPlayheadMs = yoTimeManager.scaleSeekbarToYoTimeMs(timelineResumeMs);

        Log.i(TAG, String.format("Resume processing, position (%.3f -> %.3f), playhead %.3f, %s",
                msToS(startMs), msToS(timelineResumeMs), msToS(seekFromPlayheadMs), yoTimeManager.getTimelineString()));
        // Unlike seekTo, no ExoPlayer seek happens here: the time manager is told of the seek in
        // advance, and the caller seeks to the returned position.
        final long seekToPlayheadMs = yoTimeManager.onPlayerSeekTo(-1L, seekFromPlayheadMs);
        final long seekToPositionMs = yoTimeManager.getSeekPositionMs(seekToPlayheadMs);
        yoTimeManager.onPlayerDidSeek(false, seekToPlayheadMs);
        Log.i(TAG, String.format("Resume done, position %.3f, playhead %.3f, seekToPlayhead %.3f, seekToPosition %.3f, %s",
                msToS(timelineResumeMs), msToS(seekFromPlayheadMs), msToS(seekToPlayheadMs), msToS(seekToPositionMs), yoTimeManager.getTimelineString()));

        return seekToPositionMs;
    }

    /**
     * Must be called once the first timeline is known; it unblocks the -3 deferral in
     * scaleResumePositionToTimelineMs and retries the pending resume.
     */
    public void onFirstTimeline() {
        timelineReady = true;
        resumeHandler.maybeSeekToResume();
    }

    @Override
    public void release() {
        // The time manager and PiP listener are released first, then the Velnodex session is shut
        // down, and the base player is released last.
        yoTimeManager.release();
        pipManager.removeEventListener(this);
        releaseVelnodex();
        super.release();
    }

    @Override
    public void onPlayerEvent(DorisPlayerEvent event) {
        // The listener gets every event before the Velnodex bookkeeping for the position update
        // runs.
        output.onPlayerEvent(event);

        // On each position update the observer checks the playhead, and the base ad handler gets
        // the Velnodex ad-group markers under this session id. Then the time manager records the
        // new position.
        if (event.event == DorisPlayerEvent.Event.POSITION_CHANGED) {
            yoObserver.onPlayheadUpdate();
            DorisAdEvent.AdMarkers adMarker = yoTimeManager.getCurrentAdMarkers();
            // With no markers from the time manager, the ad handler's extra markers are left as
            // they were.
            if (adMarker != null) {
                adHandler.setExtraAdGroupMarkers(yoTimeManager.getSessionId(), DorisAdEvent.AdType.YO_SSAI, adMarker.adGroupTimesMs, adMarker.playedAdGroups);
            }
            yoTimeManager.onPositionChanged(event.details.currentPosition);
        }

        // Runs after output, so the OM SDK adapter sees each player event after the app listener.
        if (omidAdapter != null) omidAdapter.onPlayerEvent(event);
    }

    @Override
    public void onAdEvent(DorisAdEvent event) {
        output.onAdEvent(event);
        if (omidAdapter != null) omidAdapter.onAdEvent(event);
    }

    /**
     * Picture-in-picture play and pause requests are ignored; only mode changes are passed on.
     */
    @Override
    public void onPictureInPicturePlayRequest() {

    }

    @Override
    public void onPictureInPicturePauseRequest() {

    }

    @Override
    public void onPictureInPictureModeChanged(boolean isPictureInPictureModeEnabled) {
        adOverlayView.onPictureInPictureModeChanged(isPictureInPictureModeEnabled);
        if (omidAdapter != null) omidAdapter.onPictureInPictureModeChanged(isPictureInPictureModeEnabled);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, which the OM SDK adapter receives
        // as full screen.
        if (omidAdapter != null) omidAdapter.onFullScreenChanged(newConfig.orientation == 2);
    }


    // region: Ad Overlay.

    @Override
    public void onLearnMoreClick(View view) {
        // Any missing link in session, advert, linear creative or URL leaves the click without
        // effect.
        final Advert advert = yoSession == null ? null : yoSession.getCurrentAdvert();
        final LinearCreative linear = advert == null? null : advert.getLinearCreative();
        final String clickThroughUrl = linear == null? null : linear.getClickThroughUrl();
        if (clickThroughUrl != null) {
            // The creative records the click-through first, then AD_CLICKED is dispatched, then
            // the URL is opened.
            linear.onClickThrough();
            final DorisAdEvent adEvent = yoObserver.dispatchAdEvent(DorisAdEvent.Event.AD_CLICKED, null, yoSession);
            Log.i(TAG, "Advert clicked, " + adEvent.details.adId);
            AdUtil.openClickThroughUrl(adOverlayView.getContext(), clickThroughUrl);
        }
    }

    @Override
    public void onSkipClick(View view) {
        // Example: playhead 12000 inside an ad fragment [10000, 25000]. If the fragment at 25000
        // is content and no snap seek is pending, seekToMs is 25000, the break is made inactive
        // and the overlay hidden. If it is another ad, only this ad is skipped and the overlay
        // stays.
        final long playheadMs = yoTimeManager.getCurrentPositionMs();
        final YoTimeManager.YoTimeFragment fragment = yoTimeManager.getCurrentFragment(playheadMs);
        final boolean isTypeAd = yoTimeManager.getCurrentFragment(fragment.endTimeMs).isAd;
        // The pending snap seek target is used only when the skipped ad is the last one of its
        // break.
        final long seekTo = isTypeAd ? C.TIME_UNSET : yoTimeManager.getPendingSnapSeekMs();
        final boolean isActiveBreak = seekTo != C.TIME_UNSET;
        final long seekToMs = isActiveBreak ? seekTo : fragment.endTimeMs;

        // The handler is told the skip target in playhead time before the player seeks.
        if (playbackEventHandler != null) playbackEventHandler.onPlayerEvent(PlaybackEventHandler.PlayerEvent.ADVERT_SKIP, seekToMs);
        if (!isTypeAd) {
            yoObserver.inactiveCurrentBreak(yoSession);
            adOverlayView.setOverlayEnabled(false);
            adOverlayView.hide();
        }
        // The playhead target is mapped to a player position before seeking.
        getExoPlayer().seekTo(yoTimeManager.getSeekPositionMs(seekToMs));

        final DorisAdEvent adEvent = yoObserver.dispatchAdEvent(DorisAdEvent.Event.AD_SKIPPED, null, yoSession);
        Log.i(TAG, String.format("Advert skipped, %s, playhead %.3f, %s, ad [%.3f, %.3f], seekTo %.3f",
                adEvent.details.adId, msToS(playheadMs), yoTimeManager.getTimelineString(), msToS(fragment.startTimeMs), msToS(fragment.endTimeMs), msToS(seekToMs)));
        // The time manager learns whether a whole active break was skipped, by jumping to the snap
        // seek target.
        yoTimeManager.onPlayerDidSeek(isActiveBreak, seekToMs);
        // Skip is disabled after each use.
        adOverlayView.enableSkip(false);
    }

    @Override
    public void onAdChoicesClick(View view) {
        final IndustryIcon templateIcon = yoObserver.getAdChoices();
        final AdvertBreakClip.VastIcon vastIcon = yoObserver.getCommonAdChoices();
        // Both the Velnodex icon and its VAST form are needed: one reports the click, the other
        // gives the target.
        if (templateIcon == null || vastIcon == null) return;

        // Off TV, a click with a non-empty click-through opens its URL. On TV, it needs both a
        // renderer and a non-empty fallback image, which the renderer shows; any other case does
        // nothing.
        if (!isOnTv && !AdvertBreakClip.ClickThrough.isEmpty(vastIcon.clickThrough)) {
            templateIcon.onClickThrough();
            String clickThroughUrl = vastIcon.clickThrough.clickThroughUrl;
            Log.i(TAG, "AdChoices icon clicked, url " + clickThroughUrl);
            AdUtil.openClickThroughUrl(adOverlayView.getContext(), clickThroughUrl);
        } else if (isOnTv && adChoicesClickViewRenderer != null && !AdvertBreakClip.VastIcon.isEmptyFallback(vastIcon)) {
            templateIcon.onClickThrough();
            Log.i(TAG, "AdChoices icon clicked, image " + vastIcon.clickFallbackImage.resourceUrl);
            adChoicesClickViewRenderer.onClick(view, vastIcon.clickFallbackImage);
        }
    }

    @Override
    public void onTouch(View view, MotionEvent motionEvent) {
        // Every touch on the overlay dispatches AD_TAPPED and is only logged.
        final DorisAdEvent adEvent = yoObserver.dispatchAdEvent(DorisAdEvent.Event.AD_TAPPED, null, yoSession);
        Log.i(TAG, "Advert tapped, " + adEvent.details.adId);
    }

    // endregion

    // region: Velnodex Player.

    private void onLoadSource(@NonNull Source source, boolean resetPosition) {
        this.source = source;
        this.resetPosition = resetPosition;
        // The mode is reset on every load, so a source without Velnodex properties plays without
        // Velnodex.
        playbackMode = Session.PlaybackMode.NONE;
        if (source.getYoSsaiProperties() == null) return;
        // The video type name is compared case-insensitively with each playback mode name; a null
        // type matches no mode.
        final String type;
        final YoSsaiProperties.YoVideoType yoVideoType = source.getYoSsaiProperties().getYoVideoType();
        type = yoVideoType == null ? "" : yoVideoType.name();

        for (Session.PlaybackMode mode : Session.PlaybackMode.values()) {
            if (mode.name().equalsIgnoreCase(type)) {
                playbackMode = mode;
                break;
            }
        }
    }

    private void initialisePlayer(String playbackUrl, YoSsaiPlayerAdapter adapter) {
        Log.i(TAG, "Initialise Video Player, playback url: " + playbackUrl);
        // Player events reach the given adapter from this point.
        getExoPlayer().addListener(adapter);

        // The copy keeps the rest of the source, such as its content type, but takes the session
        // URL when that URL is not empty.
        final SourceBuilder builder = new SourceBuilder(this.source);
        // The Velnodex properties are removed so the base load plays the stitched URL as an
        // ordinary source.
        builder.setYoSsaiProperties(null);
        if (!TextUtils.isEmpty(playbackUrl)) {
            builder.setUrl(playbackUrl);
        }
        // Uses the resetPosition saved at load, since this may run long after load returned.
        super.load(builder.build(), resetPosition);
    }

    /**
     * Initialise Velnodex session and set up the player from the session callback.
     * With proxied initialisation the player is loaded right away, otherwise once the session is created.
     */
    private void initialiseVelnodex() {
        // Proxied initialisation is used only for non-VOD sources whose properties ask for it.
        final boolean useProxiedUrl = playbackMode != Session.PlaybackMode.VOD
                && source.getYoSsaiProperties() != null && this.source.getYoSsaiProperties().isUseProxiedInitialisation();

        yoTimeManager.setup(source.getContentType(), playbackMode);
        adOverlayView.setIsLive(playbackMode != Session.PlaybackMode.VOD);
        // Any earlier session, adapter and observer link is torn down before the new session is
        // built.
        releaseVelnodex();

        // The previous adapter is removed so that only the new one receives player events.
        if (yoAdapter != null) {
            getExoPlayer().removeListener(yoAdapter);
        }
        // LIVE gets the live adapter; VOD and DVRLIVE share the general one.
        yoAdapter = playbackMode == Session.PlaybackMode.LIVE ? new YoSsaiPlayerAdapterLive(yoTimeManager)
                : new YoSsaiPlayerAdapter(true, yoTimeManager);
        getExoPlayer().addListener(yoAdapter);

        // Debug flags are set on SessionProperties as a static call, ahead of building the
        // properties object.
        Session.SessionProperties.setDebugFlags(yoLogFlags);
        final Session.SessionProperties dorisSessionProperties = new Session.SessionProperties();
        dorisSessionProperties.setUserAgent(userAgent);

        // Runs when the session reports back. It stores the session and its handler, wires the
        // adapter and observer when initialised, and then, unless proxied, loads the player with
        // the session's URL.
        final EventListener listener = event -> {
            yoSession = event.getPayload();
            playbackEventHandler = new YoSsaiPlaybackEventHandler(yoSession, playbackMode);

            switch (yoSession.getSessionState()) {
                case INITIALISED:
                    Log.i(TAG, "Initialised Velnodex Session, " + playbackMode + ", " + ExoDorisYoSsaiUtil.toString(source.getContentType()));
                    // Only an initialised session connects the adapter to the event handler and
                    // registers the observer for analytics.
                    yoAdapter.setupAdapter(playbackEventHandler);
                    yoSession.addAnalyticObserver(yoObserver);

                    // The overlay controls are declared as friendly obstructions before the
                    // session is registered with the OM SDK adapter, so measurement treats them as
                    // part of the ad UI.
                    if (omidAdapter != null) {
                        var adChoicesButton = adOverlayView.findViewById(R.id.component_ad_choices);
                        var countdownTextView = adOverlayView.findViewById(R.id.doris_ad_countdown_text);
                        var skipCountdownTextView = adOverlayView.findViewById(R.id.doris_ad_skip_countdown_text);
                        var skipButton = adOverlayView.findViewById(R.id.doris_ad_skip_text);
                        var learnMoreButton = adOverlayView.findViewById(R.id.doris_ad_learn_more_text);

                        omidAdapter.addFriendlyObstruction(learnMoreButton, "lean more button");
                        omidAdapter.addFriendlyObstruction(countdownTextView, "ad countdown view");
                        omidAdapter.addFriendlyObstruction(skipCountdownTextView, "skip countdown view");
                        omidAdapter.addFriendlyObstruction(skipButton, "skip button");
                        omidAdapter.addFriendlyObstruction(adChoicesButton, "ad choices button");

                        omidAdapter.register(yoSession);
                    }
                    break;
                case NO_ANALYTICS:
                    Log.i(TAG, "No analytics session created, result code: " + yoSession.getResultCode());
                    break;
                default:
                    Log.e(TAG, "Failed to initialise analytics session, result code: " + yoSession.getResultCode());
                    break;
            }
            // call this even if the session is not initialised.
            yoObserver.setupObserver(yoSession);

            // The load is posted through the overlay view so it runs on the main thread; proxied
            // initialisation has already loaded the player.
            if (!useProxiedUrl) adOverlayView.post(() -> initialisePlayer(yoSession.getPlaybackUrl(), yoAdapter));
        };
        // The session URL is the source URL with the ad manifest parameters appended; checkNotNull
        // throws if the properties are missing.
        final String yoUrl = checkNotNull(source.getYoSsaiProperties()).appendAdManifestParams(source.getUrl());
        Log.i(TAG, "Initialise Velnodex Session, manifest url: " + yoUrl);
        if (useProxiedUrl) {
            // With proxied initialisation the factory returns the playback URL directly, and the
            // player is loaded with it before the callback fires.
            initialisePlayer(SessionFactory.create(yoUrl, playbackMode, dorisSessionProperties, listener), yoAdapter);
        } else {
            // VOD, DVRLIVE and other live modes each use their own session type.
            if (playbackMode == Session.PlaybackMode.VOD) {
                SessionVOD.create(yoUrl, dorisSessionProperties, listener);
            } else if (playbackMode == Session.PlaybackMode.DVRLIVE) {
                SessionDVRLive.create(yoUrl, dorisSessionProperties, listener);
            } else {
                SessionLive.create(yoUrl, dorisSessionProperties, listener);
            }
        }
    }

    private void releaseVelnodex() {
        // The OM SDK adapter is given the current session, which may still be null, before the
        // session is shut down.
        if (omidAdapter != null) {
            omidAdapter.unregister(yoSession);
        }

        // The observer is detached before the session shuts down, so shutdown does not reach it.
        yoObserver.setupObserver(null);
        playbackEventHandler = null;
        if (yoAdapter != null) {
            yoAdapter.release();
        }
        // Clearing the reference after shutdown makes a repeated release skip the session.
        if (yoSession != null) {
            yoSession.shutdown();
            yoSession = null;
        }
    }

    // endregion
}

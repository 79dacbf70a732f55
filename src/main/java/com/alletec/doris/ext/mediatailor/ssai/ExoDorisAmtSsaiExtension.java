/*
 * Connects the player to a MediaTailor server-side ad session and routes seeks, skips, resume
 * positions and overlay clicks through it. prepare tears down any earlier session and, for AMT
 * sources, creates a Pritenix adapter and a session asynchronously; the base player is prepared
 * only inside that callback, with the session playback URL, or with the original source if
 * creation fails. On the first timeline, ad tracking info is requested, and the session is marked
 * ready only after every ad has been fetched, which triggers the resume seek. Seekbar positions
 * are mapped through the limited seek range, then the session's playhead scaling, then snap-back
 * in the seek handler. amtAdapter and amtSession identify the current session, and async callbacks
 * compare against them to drop stale results.
 */
package com.alletec.doris.ext.mediatailor.ssai;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.C;
import androidx.media3.common.endeavor.LimitedSeekRange;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Log;

import com.amazon.mediatailorsdk.MediaTailor;
import com.amazon.mediatailorsdk.Session;
import com.amazon.mediatailorsdk.SessionConfiguration;
import com.amazon.mediatailorsdk.SessionFeatures;
import com.amazon.mediatailorsdk.SessionReportingMode;
import com.amazon.mediatailorsdk.SessionUiEvent;
import com.amazon.mediatailorsdk.SessionUiEventData;
import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.ExoDoris;
import com.alletec.doris.common.ad.sdk.AdvertBreak;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.common.ad.ui.AdChoicesClickViewRenderer;
import com.alletec.doris.common.ad.ui.DorisAdOverlayFactory;
import com.alletec.doris.common.ad.ui.DorisAdOverlayView;
import com.alletec.doris.entity.AdProvider;
import com.alletec.doris.entity.AdType;
import com.alletec.doris.entity.AmtSsaiProperties;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.DorisPlayerEvent;
import com.alletec.doris.entity.Source;
import com.alletec.doris.entity.SourceBuilder;
import com.alletec.doris.extension.AdvertExtension;
import com.alletec.doris.extension.ad.AdvertSeekHandler;
import com.alletec.doris.extension.ad.BaseAdapter;
import com.alletec.doris.internal.DorisSessionPolicy;
import com.alletec.doris.service.ServiceContainer;
import com.alletec.doris.utils.ContextExKt;
import com.alletec.doris.utils.DateTimeUtils;
import com.alletec.doris.utils.ScreenUtils;

import io.pritenix.sdk.Pritenix;
import io.pritenix.sdk.DzAdapter;
import io.pritenix.sdk.media3.ExtensionsKt;
import io.pritenix.sdk.mediatailor.MediaTailorKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * This is an AMT implementation of {@link AdvertExtension}, advert rendering is handled by the tailored stream.
 * The player uses ad media source(s) from the tailored stream and no need to prepare new ad source(s).
 * But other ad related overlays are rendered on ExoDoris for interaction design, eg. skip ad/post roll ad,
 * click through ad/post roll ad, show adChoices.
 * <p>
 * Content timeline and player timeline need to be scaled to each other when creating any ad break.
 * When seek on the seekbar, it needs to be scaled from seekbar seek position to player seek position.
 * Seek also needs to do snap back.
 */
public class ExoDorisAmtSsaiExtension extends AdvertExtension implements DorisPlayerOutput, AdvertSessionManager.EventListener, DorisAdOverlayView.Listener {

    private static final String TAG = ExoDorisAmtSsaiExtension.class.getSimpleName();

    /**
     * Computed once from the screen type; it picks which AdChoices branch runs and, together with
     * a missing renderer, sets the observer's first constructor flag.
     */
    private final boolean isOnTv;
    /**
     * The superclass adapter cast to the AMT type, so createAdapter must keep returning an
     * AmtSsaiSessionAdapter or the constructor's cast fails.
     */
    private final AmtSsaiSessionAdapter sessionAdapter;
    private final DorisAdOverlayView adOverlayView;
    private final AmtSsaiAdObserver amtObserver;
    private final AdvertSeekHandler seekHandler;
    private final @Nullable AdChoicesClickViewRenderer adChoicesClickViewRenderer;

    /**
     * Non-null from initialiseMediaTailor until releaseMediaTailor; the createSession callback
     * compares its captured adapter with this field to ignore results from a superseded prepare.
     */
    private @Nullable DzAdapter amtAdapter;
    /**
     * Assigned only when createSession succeeds for the still-current adapter, and cleared on
     * release; null also means no click, skip or tracking calls reach the SDK.
     */
    private @Nullable Session amtSession;

    /**
     * False from every prepare until setAmtSessionReady; while false,
     * scaleResumePositionToTimelineMs returns -3 instead of a position.
     */
    private boolean amtSessionReady;
    /**
     * Never null: setOutput and handleRelease substitute the dummy output, so the forwarding
     * callbacks need no null checks.
     */
    private DorisPlayerOutput output = ExoDoris.DUMMY_PLAYER_OUTPUT;
    /**
     * Kept from prepare because the player is prepared later in initialisePlayer, possibly from
     * the asynchronous session callback.
     */
    private boolean resetPosition;
    /**
     * Keeps the original source even after initialisePlayer passes a copy with AMT properties
     * removed, so isAmtPlayback still reports AMT.
     */
    private Source source;

    public ExoDorisAmtSsaiExtension(ExoDoris exoDoris, ServiceContainer services, AdViewProvider adViewProvider) {
        this(exoDoris, services, adViewProvider, null);
    }

    /**
     * checkNotNull throws if the provider has no ad view group. The overlay listener is this
     * extension, so skip, learn-more, AdChoices and touch callbacks all arrive below.
     */
    public ExoDorisAmtSsaiExtension(ExoDoris exoDoris, ServiceContainer services, AdViewProvider adViewProvider, @Nullable AdChoicesClickViewRenderer adChoicesClickViewRenderer) {
        super(exoDoris, services, AdType.AMT_SSAI, adViewProvider);
        isOnTv = ScreenUtils.isTv(getContext());
        adOverlayView = DorisAdOverlayFactory.createAdOverlayView(Assertions.checkNotNull(adViewProvider.getAdViewGroup()));
        sessionAdapter = (AmtSsaiSessionAdapter) getAdapter();
        amtObserver = new AmtSsaiAdObserver(isOnTv && adChoicesClickViewRenderer == null, this, adOverlayView);
        seekHandler = new AdvertSeekHandler(getExoDoris());
        this.adChoicesClickViewRenderer = adChoicesClickViewRenderer;
        adOverlayView.setListener(this);
        getAdHandler().setAdProvider(AdProvider.MEDIA_TAILOR);
    }

    AmtSsaiSessionAdapter getSessionAdapter() {
        return sessionAdapter;
    }

    AdvertSeekHandler getSeekHandler() {
        return seekHandler;
    }

    /**
     * A live media item counts as dynamic: an unset seek passes straight to the player, and saved
     * resume positions are ignored.
     */
    boolean isDynamicUpdate() {
        return getExoPlayer().isCurrentMediaItemLive();
    }

    @Override
    public DorisPlayerOutput setOutput(@Nullable DorisPlayerOutput output) {
        this.output = output != null ? output : ExoDoris.DUMMY_PLAYER_OUTPUT;
        return this;
    }

    @Override
    public void prepare(Source source, boolean resetPosition) {
        amtSessionReady = false;
        this.source = source;
        this.resetPosition = resetPosition;
        releaseMediaTailor();
        if (isAmtPlayback()) {
            adOverlayView.setAdGlobalSettings(source.getAdGlobalSettings());
            AmtSsaiProperties amtSsaiProperties = Assertions.checkNotNull(source.getAmtSsaiProperties());
            ExoDorisAmtSsaiUtil.maybeInitPritenix(amtSsaiProperties);
            MediaTailor.INSTANCE.setLogLevel(ExoDorisAmtSsaiUtil.getMtLogLevel(amtSsaiProperties.getMtLogLevel()));
            initialiseMediaTailor();
        } else {
            super.prepare(source, resetPosition);
        }
    }

    @Override
    public boolean onPlay() {
        getExoDoris().play(false);
        seekHandler.resume();
        if (isPlayingAd()) {
            amtObserver.dispatchAdEvent(AdDataExKt.toAdResumed(amtObserver.getCurAd()));
        }
        return true;
    }

    @Override
    public boolean onPause() {
        getExoDoris().pause(false);
        seekHandler.pause();
        if (isPlayingAd()) {
            amtObserver.dispatchAdEvent(AdDataExKt.toAdPaused(amtObserver.getCurAd()));
        }
        return true;
    }

    @Override
    public boolean onSeekTo(long timeMs) {
        if (isPlayingAd()) {
            return true;
        } else if (timeMs == C.TIME_UNSET) {
            if (isDynamicUpdate()) {
                getExoPlayer().seekTo(timeMs);
                return true;
            } else {
                timeMs = 0L;
            }
        }
        if (timeMs < 0 || timeMs > getExoDoris().getDuration()) {
            Log.i(TAG, String.format("Manually seek ignore, invalid position %.3f, %s",
                    DateTimeUtils.msToS(timeMs), amtObserver.getTimelineString()));
            return true;
        }
        // A null source passes a null range to the scaling call.
        final long timelineSeekMs = LimitedSeekRange.scaleSeekbarToTimelineMs(timeMs, source == null ? null : source.getLimitedSeekRange()).getPositionMs();
        final long playheadSeekMs = seekHandler.getSession().scaleSeekbarToPlayheadMs(timelineSeekMs);
        Log.i(TAG, String.format("Manually seek processing, seekbarSeek (%.3f -> %.3f), playheadSeek %.3f, playheadFrom %.3f, %s",
                DateTimeUtils.msToS(timeMs),
                DateTimeUtils.msToS(timelineSeekMs),
                DateTimeUtils.msToS(playheadSeekMs),
                timelineSeekMs == 0 ? -1.0F : DateTimeUtils.msToS(seekHandler.getSession().scaleSeekbarToPlayheadMs(getExoPlayer().getCurrentPosition())),
                amtObserver.getTimelineString()));
        // Seek snap back to seek to content
        final long snapSeekMs = seekHandler.setupSnapBackAds(timelineSeekMs == 0 ? -1L : C.TIME_UNSET, playheadSeekMs);
        // snapSeekMs is the playhead target after snap-back; getSeekPositionMs converts it to the
        // player position, the seek stays in the current media item, and onPlayerDidSeek records
        // the snapped target afterwards.
        final long seekPosMs = seekHandler.getSeekPositionMs(snapSeekMs);
        getExoPlayer().seekTo(getExoPlayer().getCurrentMediaItemIndex(), seekPosMs);
        seekHandler.onPlayerDidSeek(false, snapSeekMs);
        Log.i(TAG, String.format("Manually seek done, seekbarSeek %.3f, playheadSeek %.3f, resolved playheadSeek %.3f, resolved timelineSeek %.3f, %s",
                DateTimeUtils.msToS(timelineSeekMs),
                DateTimeUtils.msToS(playheadSeekMs),
                DateTimeUtils.msToS(snapSeekMs),
                DateTimeUtils.msToS(seekPosMs),
                amtObserver.getTimelineString()));
        return true;
    }

    @Override
    public long getContentPositionInTimeline() {
        if (seekHandler.getPendingSnapSeekMs() != C.TIME_UNSET) {
            return seekHandler.getSession().scalePlayheadToTimelineMs(seekHandler.getPendingSnapSeekMs());
        }
        return C.TIME_UNSET;
    }

    @Override
    public long getDurationInTimeline(boolean watchedOnly) {
        if (watchedOnly) {
            final long duration = getExoPlayer().getDuration();
            return seekHandler.getPositionExcludeWatchedPostRoll(duration);
        } else {
            return C.TIME_UNSET;
        }
    }

    @Override
    public long scaleResumePositionToTimelineMs(long savePositionMs) {
        if (savePositionMs == C.TIME_UNSET) {
            return C.TIME_UNSET;
        } else if (!amtSessionReady || getExoPlayer().isPlayingAd()) {
            return -3L;
        } else if (isDynamicUpdate()) {
            return C.TIME_UNSET; // ignore resume position in live mode
        }
        final long playheadSeekMs = seekHandler.getSession().scaleSeekbarToPlayheadMs(savePositionMs);
        Log.i(TAG, String.format("Resume processing, seekbarSeek %.3f, playheadSeek %.3f, %s",
                DateTimeUtils.msToS(savePositionMs),
                DateTimeUtils.msToS(playheadSeekMs),
                amtObserver.getTimelineString()));
        // Seek snap back to seek to content
        final long seekPosMs = seekHandler.setupSnapBackAds(-1L, playheadSeekMs);
        // Same playhead-to-player conversion onSeekTo applies before its seekTo.
        final long timelineSeekMs = seekHandler.getSeekPositionMs(seekPosMs);
        seekHandler.onPlayerDidSeek(false, seekPosMs);
        Log.i(TAG, String.format("Resume done, seekbarSeek %.3f, playheadSeek %.3f, resolved playheadSeek %.3f, resolved timelineSeek %.3f, %s",
                DateTimeUtils.msToS(savePositionMs),
                DateTimeUtils.msToS(playheadSeekMs),
                DateTimeUtils.msToS(seekPosMs),
                DateTimeUtils.msToS(timelineSeekMs),
                amtObserver.getTimelineString()));
        return timelineSeekMs;
    }

    @Override
    public boolean isPlayingAd() {
        return amtObserver.isPlayingAd();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        adOverlayView.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    @Override
    public BaseAdapter createAdapter() {
        return new AmtSsaiSessionAdapter(this);
    }

    @Override
    public void handleFirstTimeline() {
        if (!isAmtPlayback()) {
            setAmtSessionReady();
            return;
        }
        // Null when session creation failed; then no tracking listener is registered and this path
        // never marks the session ready.
        if (amtSession != null) {
            amtSession.addUiEventListener(SessionUiEvent.AD_TRACKING_INFO_RESPONSE, amtAdTrackListener);
            amtSession.updateAdTrackingInfo();
        }
        final boolean isDynamic = isDynamicUpdate();
        adOverlayView.setIsLive(isDynamic);
        AdvertSessionManager sessionManager = new AdvertSessionManager(isDynamic, false);
        DorisSessionPolicy sessionPolicy = new DorisSessionPolicy(true, true, true, getAdType());
        getCallback().onSessionPrepared(sessionPolicy, sessionManager);
        amtObserver.onSessionPrepared();
        seekHandler.onSessionPrepared(sessionManager.getSession());
    }

    private void setAmtSessionReady() {
        // The flag is set before seekToResumeWhenReady, so resume scaling done after this point no
        // longer returns -3.
        Log.i(TAG, "set amt session ready");
        amtSessionReady = true;
        getExoDoris().seekToResumeWhenReady();
    }

    @Override
    public void handleAdSkip() {
        skipAdInternal();
    }

    @Override
    public void handleStop() {
        releaseMediaTailor();
        adOverlayView.setOverlayEnabled(false);
        adOverlayView.hide();
    }

    @Override
    public void handleRelease() {
        releaseMediaTailor();
        output = ExoDoris.DUMMY_PLAYER_OUTPUT;
    }

    @Override
    public void onPlayerEvent(DorisPlayerEvent event) {
        output.onPlayerEvent(event);
        if (event instanceof DorisPlayerEvent.PositionChanged) {
            final long positionInPlayhead = ((DorisPlayerEvent.PositionChanged) event).getCurrentPosition();
            final long positionInTimeline = LimitedSeekRange.scaleSeekbarToTimelineMs(positionInPlayhead, source == null ? null : source.getLimitedSeekRange()).getPositionMs();
            seekHandler.onPositionChanged(positionInTimeline);
        }
    }

    @Override
    public void onAdEvent(DorisAdEvent event) {
        output.onAdEvent(event);
    }

    @Override
    public void onLearnMoreClick(View view) {
        final AdvertBreakClip curAdPod = seekHandler.getSession().getCurrentAdvert();
        final String clickThroughUrl = curAdPod != null && curAdPod.clickThrough != null ? curAdPod.clickThrough.clickThroughUrl : null;
        if (clickThroughUrl != null) {
            if (amtSession != null) {
                amtSession.onAdClickthrough();
            }
            final DorisAdEvent.AdClicked event = AdDataExKt.toAdClicked(amtObserver.getCurAd());
            amtObserver.dispatchAdEvent(event);
            Log.i(TAG, "Advert clicked, " + (event.getAdIds() != null ? event.getAdIds().getAdId() : ""));
            ContextExKt.openClickThroughUrl(adOverlayView.getContext(), clickThroughUrl);
        }
    }

    @Override
    public void onSkipClick(View view) {
        skipAdInternal();
    }

    private void skipAdInternal() {
        // Finds the fragment holding the playhead and checks the fragment starting at its end.
        // Example: playhead 65000 in ad [60000, 90000] followed by content; with no pending snap
        // skipTo is 90000, and with a pending snap at 300000 skipTo is 300000. If another ad
        // follows, the pending snap is ignored, skipTo is the fragment end, and the break and
        // overlay stay active.
        final long playheadMs = seekHandler.getCurrentPlayheadMs();
        final AdvertBreak[] breaks = seekHandler.getSession().getAdvertBreaks();
        final AdvertSeekHandler.TimeFragment segment = seekHandler.getTimeFragment(playheadMs, breaks);
        final boolean nextSegmentIsAd = seekHandler.getTimeFragment(segment.endTimeMs, breaks).isAd;
        // A pending snap is honoured only when the skip leaves the ads, otherwise it would jump
        // past the following ad.
        long snapBackPendingRequest = nextSegmentIsAd ? C.TIME_UNSET : seekHandler.getPendingSnapSeekMs();
        final boolean hasPendingSnap = snapBackPendingRequest != C.TIME_UNSET;
        long skipTo = hasPendingSnap ? snapBackPendingRequest : segment.endTimeMs;
        if (!nextSegmentIsAd) {
            // there is no adPod next, so skip adPod
            final AdvertBreak curAdvertBreak = seekHandler.getSession().getCurrentBreak();
            if (curAdvertBreak != null) {
                curAdvertBreak.setActive(false);
            }
            adOverlayView.setOverlayEnabled(false);
            adOverlayView.hide();
        }
        if (amtSession != null) {
            amtSession.onAdSkip();
        }
        // Converted with getSeekPositionMs like the other seeks, but seeks in the current item
        // without passing an index.
        getExoPlayer().seekTo(seekHandler.getSeekPositionMs(skipTo));
        final DorisAdEvent.AdSkipped event = AdDataExKt.toAdSkipped(amtObserver.getCurAd());
        amtObserver.dispatchAdEvent(event);
        Log.i(TAG, String.format("Advert skipped, %s, playhead %.3f, %s, ad [%.3f, %.3f], seekTo %.3f",
                event.getAdIds() != null ? event.getAdIds().getAdId() : "",
                DateTimeUtils.msToS(playheadMs),
                amtObserver.getTimelineString(),
                DateTimeUtils.msToS(segment.startTimeMs),
                DateTimeUtils.msToS(segment.endTimeMs),
                DateTimeUtils.msToS(skipTo)));
        // Tells the seek handler whether the pending snap was consumed; the skip button is
        // disabled after every skip.
        seekHandler.onPlayerDidSeek(hasPendingSnap, skipTo);
        adOverlayView.enableSkip(false);
    }

    @Override
    public void onAdChoicesClick(View view) {
        final AdvertBreakClip.VastIcon adChoices = amtObserver.getAdChoices();
        if (adChoices != null) {
            if (!isOnTv && !AdvertBreakClip.ClickThrough.isEmpty(adChoices.clickThrough)) {
                final String clickThroughUrl = adChoices.clickThrough.clickThroughUrl;
                Log.i(TAG, "AdChoices icon clicked, url " + clickThroughUrl);
                ContextExKt.openClickThroughUrl(adOverlayView.getContext(), clickThroughUrl);
            } else if (isOnTv && adChoicesClickViewRenderer != null && !AdvertBreakClip.VastIcon.isEmptyFallback(adChoices)) {
                Log.i(TAG, "AdChoices icon clicked, image " + adChoices.clickFallbackImage.resourceUrl);
                adChoicesClickViewRenderer.onClick(view, adChoices.clickFallbackImage);
            } else if (isOnTv && !AdvertBreakClip.VastIcon.isEmptyFallback(adChoices)) {
                dispatchAdEvent(new DorisAdEvent.AdChoicesClicked(AdDataExKt.toAdChoicesInfo(adChoices)));
            }
        }
    }

    @Override
    public void onTouch(View view, MotionEvent motionEvent) {
        final DorisAdEvent.AdTapped event = AdDataExKt.toAdTapped(amtObserver.getCurAd());
        amtObserver.dispatchAdEvent(event);
        Log.i(TAG, "Advert tapped, " + (event.getAdIds() != null ? event.getAdIds().getAdId() : ""));
    }

    // other

    private boolean isAmtPlayback() {
        // Based on the stored original source, so it stays true for AMT playback after
        // initialisePlayer.
        return Source.getAdType(source) == AdType.AMT_SSAI;
    }

    private void initialisePlayer(@Nullable String playbackUrl) {
        // Copies the stored source without AMT properties, so the base prepare treats it as plain
        // playback. A null or empty URL keeps the original URL; this.source is left unchanged.
        Log.i(TAG, "Initialise Video Player, playback url: " + playbackUrl);
        SourceBuilder builder = new SourceBuilder(source).setAmtSsaiProperties(null);
        if (!TextUtils.isEmpty(playbackUrl)) {
            builder.setUrl(playbackUrl);
        }
        super.prepare(builder.build(), resetPosition);
    }

    private void initialiseMediaTailor() {
        // Step order matters: the adapter exists before the session request so the callback can
        // compare it. Initialized properties use the existing tracking URL; otherwise the source
        // URL initialises a new session.
        final AmtSsaiProperties properties = Assertions.checkNotNull(source.getAmtSsaiProperties());
        // 1. init DzAdapter
        amtAdapter = ExtensionsKt.createContext(Pritenix.INSTANCE, getExoPlayer(), Pritenix.INSTANCE.createBaseContext());
        // 2. create session
        final SessionFeatures features = new SessionFeatures.Builder()
                .reportingMode(SessionReportingMode.SERVER)
                .overlayAvails(true)
                .build();
        SessionConfiguration.Builder builder = new SessionConfiguration.Builder().sessionFeatures(features);
        if (properties.isInitialized()) {
            builder.trackingUrl(properties.getAdTrackingUri().toString());
        } else {
            builder.sessionInitUrl(source.getUrl());
        }
        // Captured so the callback can tell whether a later prepare or release replaced amtAdapter
        // meanwhile.
        final DzAdapter adapter = amtAdapter;
        MediaTailor.INSTANCE.createSession(builder.build(), (session, error) -> {
            // A replaced or released adapter means this result is stale; it is dropped without
            // preparing the player.
            if (adapter != amtAdapter) {
                return null;
            }
            // On failure the source plays its original URL without MediaTailor tracking.
            if (session == null) {
                Log.w(TAG, "Initialise media-tailor session failed, " + source.getId() + (error == null ? "" : ", errorCode " + error.getCode() + ", " + error.getMessage()));
                initialisePlayer(null);
            } else {
                Log.i(TAG, "Initialised media-tailor session, " + source.getId() + ", dzConfigId " + properties.getDzConfigId());
                source.getAdGlobalSettings();
                MediaTailorKt.setupAdSession(adapter, session, adOverlayView, source.getUrl());
                amtObserver.setupAdSession();
                amtSession = session;
                amtSession.addAdObserver(amtObserver);
                // Initialized properties keep the source URL; otherwise the session's playback URL
                // is played.
                initialisePlayer(properties.isInitialized() ? source.getUrl() : session.getPlaybackUrl());
            }
            return null;
        });
    }

    /**
     * Safe to call repeatedly. It detaches Pritenix and the observer, then resets observer state.
     */
    private void releaseMediaTailor() {
        // Nulling amtAdapter makes any pending createSession callback fail its identity check. The
        // observer is released even when no session existed.
        if (amtAdapter != null) {
            Pritenix.INSTANCE.removeContext(amtAdapter);
            MediaTailorKt.removeSession(amtAdapter);
            amtAdapter = null;
        }
        if (amtSession != null) {
            amtSession.removeAdObserver(amtObserver);
            amtSession = null;
        }
        amtObserver.release();
    }

    /**
     * On a tracking-info response it fetches all ads, then unregisters itself and marks ready only
     * if that session is still current, so readiness needs both responses.
     */
    private final Function2<SessionUiEvent, SessionUiEventData, Unit> amtAdTrackListener = new Function2<SessionUiEvent, SessionUiEventData, Unit>() {
        @Override
        public Unit invoke(SessionUiEvent sessionUiEvent, SessionUiEventData sessionUiEventData) {
            // A tracking response arriving after release is ignored.
            if (amtSession == null) {
                return null;
            }
            // Captured so the inner callback can detect a session released or replaced while
            // getAllAds was pending.
            final Session session = amtSession;
            session.getAllAds(avails -> {
                // The session may have been released or replaced while getAllAds was pending, so
                // only the current session is marked ready.
                session.removeUiEventListener(SessionUiEvent.AD_TRACKING_INFO_RESPONSE, amtAdTrackListener);
                if (session != amtSession) {
                    return null;
                }
                setAmtSessionReady();
                return null;
            });
            return null;
        }
    };
}

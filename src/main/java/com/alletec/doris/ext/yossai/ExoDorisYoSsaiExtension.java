package com.alletec.doris.ext.yossai;

import static com.alletec.doris.utils.DateTimeUtils.msToS;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.media3.common.AdViewProvider;
import androidx.media3.common.C;
import androidx.media3.common.endeavor.LimitedSeekRange;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Log;

import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.ExoDoris;
import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.common.ad.R;
import com.alletec.doris.common.ad.pal.PalSdkData;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip.ClickThrough;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip.VastIcon;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.common.ad.ui.AdChoicesClickViewRenderer;
import com.alletec.doris.common.ad.ui.DorisAdOverlayFactory;
import com.alletec.doris.common.ad.ui.DorisAdOverlayView;
import com.alletec.doris.entity.AdProvider;
import com.alletec.doris.entity.AdType;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.DorisAdEvent.AdChoicesClicked;
import com.alletec.doris.entity.DorisPlayerEvent;
import com.alletec.doris.entity.Source;
import com.alletec.doris.entity.SourceBuilder;
import com.alletec.doris.ext.yossai.internal.YoTimeManager;
import com.alletec.doris.ext.yossai.omid.AdMeasureLayout;
import com.alletec.doris.ext.yossai.omid.YoOmidAdapter;
import com.alletec.doris.extension.AdvertExtension;
import com.alletec.doris.extension.ad.BaseAdapter;
import com.alletec.doris.internal.DorisSessionPolicy;
import com.alletec.doris.service.ServiceContainer;
import com.alletec.doris.utils.ContextExKt;
import com.alletec.doris.utils.ScreenUtils;
import com.velnodex.admanagement.AdBreak;
import com.velnodex.admanagement.Advert;
import com.velnodex.admanagement.EventListener;
import com.velnodex.admanagement.IndustryIcon;
import com.velnodex.admanagement.LinearCreative;
import com.velnodex.admanagement.PlaybackEventHandler.PlayerEvent;
import com.velnodex.admanagement.Session;
import com.velnodex.admanagement.Session.PlaybackMode;
import com.velnodex.admanagement.Session.SessionProperties;
import com.velnodex.admanagement.SessionDVRLive;
import com.velnodex.admanagement.SessionFactory;
import com.velnodex.admanagement.SessionLive;
import com.velnodex.admanagement.SessionVOD;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * An extension integrating with Velnodex managed service.
 */
public class ExoDorisYoSsaiExtension extends AdvertExtension implements
        DorisPlayerOutput,
        DorisAdOverlayView.Listener,
        AdMeasureLayout.Callback {

  private static final String TAG = "ExoDorisYoSsaiExtension";

  public static int DEFAULT_DEBUG_LEVEL = 11;

  private final DorisAdOverlayView adOverlayView;
  private final YoSsaiSessionAdapter sessionAdapter;
  private final YoSsaiEventObserver yoObserver;
  private final YoTimeManager yoTimeManager;
  private final AdChoicesClickViewRenderer adChoicesClickViewRenderer;
  private final CompositeDisposable compositeDisposable;
  private final boolean isOnTv;

  private DorisPlayerOutput output = ExoDoris.DUMMY_PLAYER_OUTPUT;

  private Source source;
  private Session.PlaybackMode playbackMode;
  private boolean resetPosition;
  private boolean timelineReady;

  private Session yoSession;
  private YoSsaiPlayerAdapter yoAdapter;
  private YoSsaiPlaybackEventHandler playbackEventHandler;

  private YoOmidAdapter omidAdapter;


  public ExoDorisYoSsaiExtension(ExoDoris exoDoris, ServiceContainer serviceContainer, AdViewProvider adViewProvider) {
    this(exoDoris, serviceContainer, adViewProvider, null);
  }

  public ExoDorisYoSsaiExtension(ExoDoris exoDoris,
                                 ServiceContainer serviceContainer,
                                 AdViewProvider adViewProvider,
                                 AdChoicesClickViewRenderer adChoicesClickViewRenderer) {
    super(exoDoris, serviceContainer, AdType.YO_SSAI, adViewProvider);

    this.isOnTv = ScreenUtils.isTv(getContext());
    this.adOverlayView = DorisAdOverlayFactory
        .createAdOverlayView(Assertions.checkNotNull(adViewProvider.getAdViewGroup()));
    this.sessionAdapter = (YoSsaiSessionAdapter) getAdapter();
    this.yoTimeManager = new YoTimeManager(this);
    //Integrate custom rending for countdown text (countdown & skip text) on TV
    boolean renderCountdownText = isOnTv && adChoicesClickViewRenderer == null;
    this.yoObserver = new YoSsaiEventObserver(renderCountdownText, getAdHandler(), adOverlayView, yoTimeManager);
    this.adChoicesClickViewRenderer = adChoicesClickViewRenderer;
    this.compositeDisposable = new CompositeDisposable();

    this.adOverlayView.setListener(this);
    getAdHandler().setAdProvider(AdProvider.YO_SPACE);

    // Attach the OM SDK measurement layout
    AdMeasureLayout.Companion.attachToParent(adViewProvider.getAdViewGroup(), this);
  }

  public YoSsaiSessionAdapter getSessionAdapter() {
    return sessionAdapter;
  }

  public YoSsaiEventObserver getYoObserver() {
    return yoObserver;
  }

  @Override
  public DorisPlayerOutput setOutput(DorisPlayerOutput output) {
    this.output = output == null ? ExoDoris.DUMMY_PLAYER_OUTPUT : output;
    return this;
  }

  @Override
  public void prepare(Source source, boolean resetPosition) {
    this.timelineReady = false;

    onLoadSource(source, resetPosition);

    AdGlobalSettings globalSettings = source.getAdGlobalSettings();
    if (globalSettings != null && globalSettings.isOmSdkEnabled && !isOnTv) {
      this.omidAdapter = new YoOmidAdapter(getContext(), getExoPlayer(), getSurfaceView());
    }

    if (playbackMode == PlaybackMode.NONE) {
      super.prepare(source, resetPosition);
      return;
    }

    adOverlayView.setAdGlobalSettings(source.getAdGlobalSettings());

    initialiseVelnodex();
  }

  @Override
  public boolean onPlay() {
    getExoDoris().play(false);
    yoTimeManager.onPlayerResumed();
    if (isPlayingAd()) {
      //inform observer about play/pause state
      yoObserver.dispatchAdEvent(SessionExKt.toAdResumed(yoSession));
    }
    return true;
  }

  @Override
  public boolean onPause() {
    getExoDoris().pause(false);
    yoTimeManager.onPlayerPaused();
    if (isPlayingAd()) {
      //inform observer about play/pause state
      yoObserver.dispatchAdEvent(SessionExKt.toAdPaused(yoSession));
    }
    return true;
  }

  @Override
  public boolean onSeekTo(long positionMs) {
    if (isPlayingAd()) {
      return true;
    }

    if (positionMs == C.TIME_UNSET) {
      if (playbackMode != PlaybackMode.VOD) {
        getExoPlayer().seekTo(positionMs);
        return true;
      }
      positionMs = 0;
    }

    if (positionMs < 0 || positionMs > getExoDoris().getDuration()) {
      Log.i(TAG, String.format("Manually seek ignore, invalid position %.3f, %s",
          msToS(positionMs), yoTimeManager.getTimelineString()));
      return true;
    }

    if (playbackEventHandler != null) {
      playbackEventHandler.onSeekTo(positionMs);
    }

    long timelinePosMs = LimitedSeekRange.scaleSeekbarToTimelineMs(positionMs, source == null ? null : source.getLimitedSeekRange()).getPositionMs();

    long playheadMs = yoTimeManager.scaleSeekbarToYoTimeMs(timelinePosMs);
    Log.i(TAG, String.format("Manually seek processing, position (%.3f -> %.3f), playhead %.3f, seekFromPlayhead %.3f, %s",
        msToS(positionMs), msToS(timelinePosMs),
        msToS(playheadMs),
        timelinePosMs == 0 ? -1f : msToS(yoTimeManager.scaleSeekbarToYoTimeMs(getExoPlayer().getCurrentPosition())),
        yoTimeManager.getTimelineString()));

    long seekFromPosMs = timelinePosMs == 0 ? -1 : C.TIME_UNSET;
    long seekPosMs = yoTimeManager.onPlayerSeekTo(seekFromPosMs, playheadMs);
    long exoPosMs = yoTimeManager.getSeekPositionMs(seekPosMs);
    getExoPlayer().seekTo(getExoPlayer().getCurrentMediaItemIndex(), exoPosMs);
    yoTimeManager.onPlayerDidSeek(false, seekPosMs);

    Log.i(TAG, String.format("Manually seek done, position %.3f, playhead %.3f, seekToPlayhead %.3f, seekToPosition %.3f, %s",
        msToS(timelinePosMs), msToS(playheadMs), msToS(seekPosMs), msToS(exoPosMs),
        yoTimeManager.getTimelineString()));
    return true;
  }

  @Override
  public long getContentPositionInTimeline() {
    if (yoTimeManager.getPendingSnapSeekMs() != C.TIME_UNSET) {
      return yoTimeManager.scaleYoTimeToTimelineMs(yoTimeManager.getPendingSnapSeekMs());
    }
    return C.TIME_UNSET;
  }

  @Override
  public long getDurationInTimeline(boolean isFromSeek) {
    if (isFromSeek) {
      long duration = getExoPlayer().getDuration();
      return yoTimeManager.getPositionExcludeWatchedPostRoll(duration);
    }
    return C.TIME_UNSET;
  }

  @Override
  public long scaleResumePositionToTimelineMs(long resumePositionMs) {
    if (resumePositionMs == C.TIME_UNSET || playbackMode == PlaybackMode.NONE) {
      return C.TIME_UNSET;
    }

    // Delay resume until the timeline is ready and no ad is playing
    if (!timelineReady || getExoPlayer().isPlayingAd()) {
      return -3;
    }

    if (yoTimeManager.isDynamicUpdate()) {
      return C.TIME_UNSET;
    }

    long resumeRelativeMs = yoTimeManager.scaleSeekbarToYoTimeMs(resumePositionMs);
    Log.i(TAG, String.format("Resume processing, position %.3f, playhead %.3f, %s",
        msToS(resumePositionMs), msToS(resumeRelativeMs),
        yoTimeManager.getTimelineString()));

    long seekRelativeMs = yoTimeManager.onPlayerSeekTo(-1, resumeRelativeMs);
    long seekPositionMs = yoTimeManager.getSeekPositionMs(seekRelativeMs);
    yoTimeManager.onPlayerDidSeek(false, seekRelativeMs);

    Log.i(TAG, String.format("Resume done, position %.3f, playhead %.3f, seekToPlayhead %.3f, seekToPosition %.3f, %s",
        msToS(resumePositionMs), msToS(resumeRelativeMs), msToS(seekRelativeMs), msToS(seekPositionMs),
        yoTimeManager.getTimelineString()));
    return seekPositionMs;
  }

  @Override
  public boolean isPlayingAd() {
    return yoObserver.isPlayingAd();
  }

  @Override
  public void onPictureInPictureModeChanged(boolean inPictureInPicture) {
    adOverlayView.onPictureInPictureModeChanged(inPictureInPicture);

    if (omidAdapter != null) {
      omidAdapter.onPictureInPictureModeChanged(inPictureInPicture);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    if (omidAdapter != null) {
      omidAdapter.onFullScreenChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
  }

  // Handle Extension Callback methods

  @Override
  public BaseAdapter createAdapter() {
    return new YoSsaiSessionAdapter(this);
  }

  @Override
  public void handleFirstTimeline() {
    this.timelineReady = true;

    AdvertSessionManager sessionMgr = new AdvertSessionManager(playbackMode != PlaybackMode.VOD, false);
    DorisSessionPolicy sessionPolicy = new DorisSessionPolicy(true, true, true, getAdType());
    getCallback().onSessionPrepared(sessionPolicy, sessionMgr);
    sessionAdapter.onSessionPrepared(yoSession == null ? null : yoSession.getIdentifier());
    if (yoSession != null) {
      sessionAdapter.onNewNonLinearAds(yoSession.getAdBreaks(AdBreak.BreakType.NONLINEAR));
    }
  }

  @Override
  public void handleAdSkip() {
    skipAdInternal();
  }

  @Override
  public void handleStop() {
    yoObserver.resetData();
    compositeDisposable.clear();
    releaseVelnodex();

    adOverlayView.setOverlayEnabled(false);
    adOverlayView.hide();
  }

  @Override
  public void handleRelease() {
    compositeDisposable.dispose();
    releaseVelnodex();
    output = ExoDoris.DUMMY_PLAYER_OUTPUT;
  }

  // Handle Player Output methods

  @Override
  public void onPlayerEvent(DorisPlayerEvent playerEvent) {
    output.onPlayerEvent(playerEvent);
    if (playerEvent instanceof DorisPlayerEvent.PositionChanged) {
      yoObserver.onPlayheadUpdate();
      long positionMs = ((DorisPlayerEvent.PositionChanged) playerEvent).getCurrentPosition();
      long positionMsScaled = LimitedSeekRange.scaleSeekbarToTimelineMs(positionMs, source == null ? null : source.getLimitedSeekRange()).getPositionMs();
      yoTimeManager.onPositionChanged(positionMsScaled);
    }
    if (omidAdapter != null) {
      omidAdapter.onPlayerEvent(playerEvent);
    }
  }

  @Override
  public void onAdEvent(DorisAdEvent adEvent) {
    output.onAdEvent(adEvent);
    // Forward the ad events to the OM SDK adapter.
    if (omidAdapter != null) {
      omidAdapter.onAdEvent(adEvent);
    }
  }

  // Handle AdOverlayView.Listener methods

  @Override
  public void onLearnMoreClick(View view) {
    Advert currentAdvert = yoSession == null ? null : yoSession.getCurrentAdvert();
    LinearCreative linearCreative = currentAdvert == null ? null : currentAdvert.getLinearCreative();
    String cliThruUrl = linearCreative == null ? null : linearCreative.getClickThroughUrl();

    if (cliThruUrl != null) {
      // Integrate Velnodex method to perform click through
      linearCreative.onClickThrough();
      // Then it is necessary to notify observer about the ad click.
      DorisAdEvent.AdClicked event = SessionExKt.toAdClicked(yoSession);
      yoObserver.dispatchAdEvent(event);
      Log.i(TAG, "Advert clicked, " + (event.getAdIds() != null ? event.getAdIds().getAdId() : ""));

      ContextExKt.openClickThroughUrl(adOverlayView.getContext(), cliThruUrl);
    }
  }

  @Override
  public void onSkipClick(View view) {
    skipAdInternal();
  }

  // Skip the current advert and notify the observer about it.
  private void skipAdInternal() {
    long playheadMs = yoTimeManager.getCurrentPositionMs();
    YoTimeManager.YoTimeFragment currentFragment = yoTimeManager.getCurrentFragment(playheadMs);
    YoTimeManager.YoTimeFragment nextFragment = yoTimeManager.getCurrentFragment(currentFragment.endTimeMs);
    boolean next = nextFragment.isAd;

    long pendingSeekMs = next ? C.TIME_UNSET : yoTimeManager.getPendingSnapSeekMs();
    boolean isPendingSnap = pendingSeekMs != C.TIME_UNSET;
    pendingSeekMs = isPendingSnap ? pendingSeekMs : currentFragment.endTimeMs;

    if (playbackEventHandler != null) {
      playbackEventHandler.onPlayerEvent(PlayerEvent.ADVERT_SKIP, pendingSeekMs);
    }

    if (!next) {
      yoObserver.inactiveCurrentBreak(yoSession);
      adOverlayView.setOverlayEnabled(false);
      adOverlayView.hide();
    }

    getExoPlayer().seekTo(yoTimeManager.getSeekPositionMs(pendingSeekMs));

    DorisAdEvent.AdSkipped event = SessionExKt.toAdSkipped(yoSession);
    yoObserver.dispatchAdEvent(event);
    Log.i(TAG, String.format("Advert skipped, %s, playhead %.3f, %s, ad [%.3f, %.3f], seekTo %.3f",
        event.getAdIds() != null ? event.getAdIds().getAdId() : "",
        msToS(playheadMs), yoTimeManager.getTimelineString(),
        msToS(currentFragment.startTimeMs), msToS(currentFragment.endTimeMs),
        msToS(pendingSeekMs)));

    yoTimeManager.onPlayerDidSeek(isPendingSnap, pendingSeekMs);
    adOverlayView.enableSkip(false);
  }

  @Override
  public void onAdChoicesClick(View view) {
    IndustryIcon industryIcon = yoObserver.getAdChoices();
    VastIcon vastIcon = yoObserver.getCommonAdChoices();
    if (industryIcon == null || vastIcon == null) {
      return;
    }

    if (!isOnTv && !ClickThrough.isEmpty(vastIcon.clickThrough)) {
      industryIcon.onClickThrough();
      String adChoiceUrl = vastIcon.clickThrough.clickThroughUrl;
      Log.i(TAG, "AdChoices icon clicked, url " + adChoiceUrl);
      ContextExKt.openClickThroughUrl(adOverlayView.getContext(), adChoiceUrl);
    } else if (isOnTv && adChoicesClickViewRenderer != null && !VastIcon.isEmptyFallback(vastIcon)) {
      industryIcon.onClickThrough();
      Log.i(TAG, "AdChoices icon clicked, image " + vastIcon.clickFallbackImage.resourceUrl);
      adChoicesClickViewRenderer.onClick(view, vastIcon.clickFallbackImage);
    } else if (isOnTv && !VastIcon.isEmptyFallback(vastIcon)) {
      // Let the client render the AdChoices fallback
      dispatchAdEvent(new AdChoicesClicked(SessionExKt.toAdCustomRenderer(vastIcon)));
    }
  }

  @Override
  public void onTouch(View view, MotionEvent motionEvent) {
    // Integrate tapped event for Doris analytics SDK.
    DorisAdEvent.AdTapped event = SessionExKt.toAdTapped(yoSession);
    yoObserver.dispatchAdEvent(event);
    Log.i(TAG, "Advert tapped, " + (event.getAdIds() != null ? event.getAdIds().getAdId() : ""));
  }

  // Private types & methods

  private void onLoadSource(Source source, boolean resetPosition) {
    this.source = source;
    this.resetPosition = resetPosition;

    playbackMode = PlaybackMode.NONE;
    if (source.getYoSsaiProperties() != null) {
      String yoVideoType = source.getYoSsaiProperties().getYoVideoType() != null ? source.getYoSsaiProperties().getYoVideoType().name() : "";
      for (PlaybackMode mode : PlaybackMode.values()) {
        if (mode.name().equalsIgnoreCase(yoVideoType)) {
          playbackMode = mode;
          return;
        }
      }
    }
  }

  private void initialisePlayer(String playbackUrl, YoSsaiPlayerAdapter adapter) {
    Log.i(TAG, "Initialise Video Player, playback url: " + playbackUrl);
    getExoPlayer().addListener(adapter);

    SourceBuilder sourceBuilder = new SourceBuilder(source).setYoSsaiProperties(null);
    if (!TextUtils.isEmpty(playbackUrl)) {
      sourceBuilder.setUrl(playbackUrl);
    }
    super.prepare(sourceBuilder.build(), resetPosition);
  }

  private void initialiseVelnodex() {
    final String url = source.getUrl();
    PalSdkData palSdkData = source.getAdGlobalSettings() == null ? null : source.getAdGlobalSettings().palSdkData;
    if (getServiceContainer().getPalSdkService() != null && palSdkData != null) {
      compositeDisposable.add(getServiceContainer()
          .getPalSdkService()
          .generateNonceForAdRequest(palSdkData)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .subscribe(nonce -> {
            String targetUrl = url + (url.indexOf("?") > 0 ? "&" : "?") + "givn=" + nonce;
            initialiseVelnodex(targetUrl);
          }, e -> {
            Log.e(TAG, "Fail to generate PAL nonce", e);
            initialiseVelnodex(url);
          }));
    } else {
      initialiseVelnodex(url);
    }
  }

  private void initialiseVelnodex(String url) {
    boolean needProxiedInit = playbackMode != PlaybackMode.VOD
        && source.getYoSsaiProperties() != null
        && source.getYoSsaiProperties().isUseProxiedInitialisation();
    int debugFlags = source.getYoSsaiProperties() == null ? -1 : source.getYoSsaiProperties().getYoLogFlags();

    yoTimeManager.setup(source.getContentType(), playbackMode);

    adOverlayView.setIsLive(playbackMode != PlaybackMode.VOD);

    // initialiseVelnodex() may be called multiple times so we need to clear any previous initialisation
    releaseVelnodex();

    yoAdapter = playbackMode == PlaybackMode.LIVE ? new YoSsaiPlayerAdapterLive(yoTimeManager) : new YoSsaiPlayerAdapter(true, yoTimeManager);
    getExoPlayer().addListener(yoAdapter);

    SessionProperties.setDebugFlags(debugFlags == -1 ? DEFAULT_DEBUG_LEVEL : debugFlags);
    SessionProperties sessionProperties = new SessionProperties();
    sessionProperties.setUserAgent(getUserAgent());

    // notes: Velnodex session has to be initialised before creating the player
    EventListener<Session> mEventListener = event -> {
      yoSession = event.getPayload();
      playbackEventHandler = new YoSsaiPlaybackEventHandler(yoSession, playbackMode);
      switch (yoSession.getSessionState()) {
        case INITIALISED:
          Log.i(TAG, "Initialised Velnodex Session, " + playbackMode + ", " + ExoDorisYoSsaiUtil.toString(source.getContentType()));
          yoAdapter.setupAdapter(playbackEventHandler);
          yoSession.addAnalyticObserver(yoObserver);

          // Register the OM SDK adapter
          if (omidAdapter != null) {
            omidAdapter.addFriendlyObstruction(adOverlayView.findViewById(R.id.doris_ad_learn_more_text), "lean more button");
            omidAdapter.addFriendlyObstruction(adOverlayView.findViewById(R.id.doris_ad_countdown_text), "ad countdown view");
            omidAdapter.addFriendlyObstruction(adOverlayView.findViewById(R.id.doris_ad_skip_countdown_text), "skip countdown view");
            omidAdapter.addFriendlyObstruction(adOverlayView.findViewById(R.id.doris_ad_skip_text), "skip button");
            omidAdapter.addFriendlyObstruction(adOverlayView.findViewById(R.id.component_ad_choices), "ad choices button");
            omidAdapter.register(yoSession);
          }
          break;

        case NO_ANALYTICS:
          Log.i(TAG, "No analytics session created, result code: " + yoSession.getResultCode());
          break;

        default:
          Log.e(TAG, "Failed to initialise analytics session, result code: " + yoSession.getResultCode());
      }

      yoObserver.setupObserver(yoSession);
      if (!needProxiedInit) {
        adOverlayView.post(() -> initialisePlayer(yoSession.getPlaybackUrl(), yoAdapter));
      }
    };

    url = source.getYoSsaiProperties().appendAdManifestParams(url);
    Log.i(TAG, "Initialise Velnodex Session, manifest url: " + url);

    // After the Velnodex session has been created then use the playback url, from event handler,
    // to create the ExoPlayer.
    if (needProxiedInit) {
      initialisePlayer(SessionFactory.create(url, playbackMode, sessionProperties, mEventListener), yoAdapter);
    } else if (playbackMode == PlaybackMode.VOD) {
      SessionVOD.create(url, sessionProperties, mEventListener);
    } else if (playbackMode == PlaybackMode.DVRLIVE) {
      SessionDVRLive.create(url, sessionProperties, mEventListener);
    } else {
      SessionLive.create(url, sessionProperties, mEventListener);
    }
  }

  private void releaseVelnodex() {
    if (omidAdapter != null) {
      omidAdapter.unregister(yoSession);
      omidAdapter = null;
    }
    yoObserver.setupObserver(null);
    playbackEventHandler = null;
    if (yoAdapter != null) {
      yoAdapter.release();
      getExoPlayer().removeListener(yoAdapter);
      yoAdapter = null;
    }
    if (yoSession != null) {
      yoSession.shutdown();
      yoSession = null;
    }
  }
}

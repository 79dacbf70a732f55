/*
 * Hosts a Doris player inside a layout view and connects it to an event emitter, a TVX manager and
 * an optional audio-only service. Setup runs in a fixed order. `init` stores the props, builds the
 * view model and the player view, then either binds the audio service (Doris is built in
 * `onServiceConnected`) or sets up TVX and builds Doris at once. `initializeDoris` assembles the
 * `Source` and the plugin list, creates Doris and loads the source. Doris view, player and ad
 * callbacks are turned into emitter calls. Activity lifecycle callbacks, registered while the view
 * is attached, drive Doris and TVX through start, stop and destroy.
 */
package com.telrorix.video.dorisui;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.Util;

import com.telrorix.connect.RNGoogleCastContext;
import com.telrorix.tvxray.TvxManager;
import com.telrorix.tvxray.common.ITvxManager;
import com.telrorix.util.DateUtils;
import com.telrorix.video.RNDiceAppContext;
import com.telrorix.video.RNDiceVideoEventEmitter;
import com.telrorix.video.TrackPreferenceStorage;
import com.telrorix.video.ads.AdTagParametersHelper;
import com.telrorix.video.ads.RNImaDaiSource;
import com.telrorix.video.beacon.entity.BeaconError;
import com.telrorix.video.dorisui.chromecast.ViewChromecastManagerImpl;
import com.telrorix.video.dorisui.overlay.OverlayViewFactoryImpl;
import com.telrorix.video.dorisui.overlay.config.OverlayConfig;
import com.telrorix.video.dorisui.overlay.tvxray.TvxOverlayView;
import com.telrorix.video.dorisui.plugin.AdParameterPlugin;
import com.telrorix.video.dorisui.plugin.BeaconPlugin;
import com.telrorix.video.dorisui.plugin.JsProgressPlugin;
import com.telrorix.video.dorisui.plugin.RequestHighlightUrlPlugin;
import com.telrorix.video.dorisui.realm.RealmConfig;
import com.telrorix.video.messaging.DorisMessaging;
import com.alletec.doris.custom.ui.Doris;
import com.alletec.doris.custom.ui.SourceProperties;
import com.alletec.doris.custom.ui.entity.program.ProgramInfo;
import com.alletec.doris.custom.ui.view.DorisOutput;
import com.alletec.doris.custom.ui.view.DorisViewBuilder;
import com.alletec.doris.custom.ui.view.DorisViewEvent;
import com.alletec.doris.custom.ui.view.components.DorisCoordinatorLayout;
import com.alletec.doris.custom.ui.view.components.PlayerView;
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay;
import com.alletec.doris.custom.ui.view.overlay.base.IOverlayContentView;
import com.alletec.doris.custom.ui.view.viewmodels.MainViewModel;
import com.alletec.doris.datasaver.PlaybackQuality;
import com.alletec.doris.entity.AdTagParameters;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.DorisPlayerEvent;
import com.alletec.doris.entity.ImaDaiProperties;
import com.alletec.doris.entity.ImaDaiPropertiesBuilder;
import com.alletec.doris.entity.Source;
import com.alletec.doris.entity.SourceBuilder;
import com.alletec.doris.entity.TextTrack;
import com.alletec.doris.entity.Track;
import com.alletec.doris.ext.audioonly.AudioService;
import com.alletec.doris.pip.PictureInPictureManager;
import com.alletec.doris.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Receives Doris output callbacks, beacon errors and TVX callbacks itself, because `this` is
 * passed as the listener to `DorisFactory`, `BeaconPlugin` and `tvxManager.setCallback`.
 */
public class DorisPlayerView extends DorisCoordinatorLayout implements DorisOutput, BeaconPlugin.BeaconListener,
        ITvxManager.Callback {

    private static final String TAG = DorisPlayerView.class.getName();

    /**
     * Used for the current activity, for starting and binding the audio service, and as the
     * fallback source of the `Application` for lifecycle registration.
     */
    private final RNDiceAppContext context;
    private final RNDiceVideoEventEmitter eventEmitter;
    /**
     * Only cleared when the retry button is tapped, just before a new source is requested.
     */
    private final SourceUrl sourceUrl;
    private final TvxManager tvxManager;
    /**
     * Built once in the constructor, so it outlives each player teardown. It delivers highlight
     * URLs pushed through `updateHighlightUrl` and carries TVX highlight requests.
     */
    private final RequestHighlightUrlPlugin playbackUrlPlugin;
    private final RNGoogleCastContext castContext;
    /**
     * Shared with each `JsProgressPlugin`. It tracks whether picture-in-picture is active and
     * whether the host activity is paused, and both flags are updated here from view and lifecycle
     * events.
     */
    @NonNull
    private final JsViewType jsViewType;
    /**
     * Used only on the audio-only path. `onServiceConnected` reads the `props` and `viewModel`
     * fields, so `init` must assign them before it calls `bindService`.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // Assumes the binder comes from `AudioService`; any other binder type would throw a
            // `ClassCastException`.
            AudioService.AudioServiceBinder binder = (AudioService.AudioServiceBinder) service;
            audioService = binder.getService();

            // Doris is created only now because `DorisFactory` needs the live `audioService`
            // reference in audio-only mode.
            initializeDoris(props, viewModel);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped. `isAudioServiceBound` stays true, so a later teardown
            // still calls `unbindService`.
            audioService = null;
        }
    };
    /**
     * Holds the result of `bindService` and guards `unbindService`, so each successful bind is
     * unbound at most once.
     */
    private boolean isAudioServiceBound;
    /**
     * Set in the constructor and again on every `init`. It is passed as a string to the Mux
     * properties and as-is to `BeaconPlugin`, so each playback session gets a fresh id.
     */
    private UUID uuid;
    /**
     * Stays null on the non-audio path, and `DorisFactory` then receives null.
     */
    private AudioService audioService;
    private MainViewModel viewModel;
    /**
     * Null before the first player is built and after `clearPlayerView`. Public commands check it
     * and do nothing while it is null.
     */
    private Doris doris;
    /**
     * Created only after `doris.load`. It is released and set to null by every teardown path.
     */
    private DorisMessaging dorisMessaging;
    /**
     * Rebuilt in each `init` and set to null by `clearPlayerView`. The TVX overlay lookup reads it
     * without a null check.
     */
    private PlayerView playerView;
    /**
     * Kept as a field so the deferred audio-service path can build Doris with the same props.
     */
    private SourceProperties props;
    private RealmConfig realmConfig;
    /**
     * Assigned only when the source carries IMA DAI data. It is read when adding
     * `AdParameterPlugin` and when replacing ad tag parameters.
     */
    private RNImaDaiSource imaDaiSrc;
    /**
     * Registered on attach and unregistered on detach. Each forwarding method compares the
     * activity by identity with the context's current activity, so lifecycle changes of other
     * activities are ignored.
     */
    private final Application.ActivityLifecycleCallbacks activityLifecycleListener = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

            if (activity == context.getCurrentActivity()) {
                onHostResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

            if (activity == context.getCurrentActivity()) {
                onHostPause();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

            if (activity == context.getCurrentActivity()) {
                onHostStop();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

            if (activity == context.getCurrentActivity()) {
                onHostDestroy();
            }
        }
    };

    /**
     * Builds only the long-lived collaborators. No player exists until `init` is called.
     */
    public DorisPlayerView(@NonNull RNDiceAppContext reactContext,
                           @NonNull RNDiceVideoEventEmitter eventEmitter,
                           SourceUrl sourceUrl) {

        super(reactContext);
        this.context = reactContext;
        this.eventEmitter = eventEmitter;
        this.uuid = UUID.randomUUID();
        this.castContext = RNGoogleCastContext.getInstance();
        this.jsViewType = new JsViewType();
        this.playbackUrlPlugin = new RequestHighlightUrlPlugin(eventEmitter);
        this.tvxManager = new TvxManager();
        this.sourceUrl = sourceUrl;
    }

    /**
     * Forwards the view id to the emitter so that emitted events carry this view's id.
     */
    @Override
    public void setId(int id) {
        super.setId(id);
        eventEmitter.setViewId(id);
    }

    /**
     * Only informs the TVX manager; the Doris player view is not touched here.
     */
    public void updateFullScreen(boolean isFullScreen) {
        tvxManager.setOrientation(isFullScreen);
    }

    /**
     * Silently ignored when no player has been built yet or after the player has been cleared.
     */
    public void updateProgramInfo(ProgramInfo programInfo) {
        if(doris != null) {
            doris.viewController.updateProgramInfo(programInfo);
        }
    }

    public void updateHighlightUrl(String highlightUrl) {
        playbackUrlPlugin.onHighlightUrlReady(highlightUrl);
    }

    public void updateControls(boolean isVisible) {
        if(doris != null) {
            doris.viewController.updateControls(isVisible);
        }
    }

    /**
     * Writes the flag straight into the visibility view model before asking the view controller to
     * apply the picture-in-picture layout.
     */
    public void setIsMinimised(boolean inPictureInPictureMode) {
        if(doris != null) {
            doris.viewController.viewModel.visibilityViewModel.isInPictureInPictureMode = inPictureInPictureMode;
            doris.viewController.updatePictureInPictureMode(inPictureInPictureMode);
        }
    }

    /**
     * Has no effect until `init` has created the player view.
     */
    public void setSubtitleHorizontalPadding(int paddingPx) {
        if(playerView != null) {
            playerView.getSubtitleView().setSubtitleHorizontalPadding(paddingPx);
        }
    }

    public void updateVolume(float volume) {
        if (doris != null) {
            doris.player.setVolume(volume);
        }
    }

    /**
     * Maps `true` to `play()` and `false` to `pause()`; without a player the call is dropped.
     */
    public void updatePlay(boolean shouldPlay) {
        if (doris != null) {
            if (shouldPlay) {
                doris.player.play();
            } else {
                doris.player.pause();
            }
        }
    }

    /**
     * Configures the picture-in-picture and subtitle-saving instances from `realmConfig`, then
     * builds the player. `viewModel` must be assigned before `createPlayerView`, because that
     * method reads the field and hands it to `DorisViewBuilder`.
     */
    public void init(SourceProperties props,
                     @NonNull OverlayConfig overlayConfig,
                     @Nullable RealmConfig realmConfig) {

        this.uuid = UUID.randomUUID();
        this.props = props;
        this.realmConfig = realmConfig;
        PictureInPictureManager.getInstance().setFeatureEnabled(realmConfig.isPictureInPictureEnabled());
        TrackPreferenceStorage.getInstance(getContext()).setEnabled(realmConfig.shouldSaveSubtitleSelection());

        viewModel = DorisPlayerViewModelFactory.createViewModel(context, props, overlayConfig);

        playerView = createPlayerView(overlayConfig);

        // In audio-only mode TVX is never set up; Doris is built later in `onServiceConnected`
        // instead.
        if (viewModel.visibilityViewModel.isAudioOnly) {
            Intent intent = new Intent(context, AudioService.class);

            // start the AudioService if it is not running yet
            boolean isRunning = AudioService.isServiceRunning(context);
            if (!isRunning) {
                // Media3's `Util.startForegroundService` uses `startForegroundService` on API 26
                // and newer, and `startService` on older versions.
                Util.startForegroundService(context, intent);
            }

            // `BIND_AUTO_CREATE` creates the service if needed. Doris is not built here but in the
            // connection callback.
            isAudioServiceBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            // TVX is set up only when the overlay config contains a TVX bundle. Registering `this`
            // as the callback routes TVX buttons to the `onTvx*` methods.
            final Bundle tvxConfig = OverlayConfig.getTvxConfig(overlayConfig);

            if (tvxConfig != null) {
                tvxManager.init(getContext(), tvxConfig);
                tvxManager.setCallback(this);
            }

            initializeDoris(this.props, viewModel);
        }
    }

    /**
     * IMA DAI takes precedence: CSAI properties are used only when there is no DAI block. The
     * plugin order is progress, then beacon, then ad parameters. Doris is loaded before
     * `DorisMessaging` is created.
     */
    private void initializeDoris(SourceProperties props, MainViewModel viewModel) {

        SourceBuilder sourceBuilder = new SourceBuilder();

        if (props.source.imaDai != null) {
            imaDaiSrc = new RNImaDaiSource(props.source.imaDai);
            AdTagParameters params = AdTagParametersHelper.createAdTagParameters(getContext(), imaDaiSrc.getAdTagParametersMap());
            // Appends the view size in pixels to the custom parameters, so a 1080×608 view adds
            // "&pw=1080&ph=608". Before layout, `getWidth` and `getHeight` both return 0.
            params.setCustParams(params.getCustParams() + "&pw=" + getWidth() + "&ph=" + getHeight());

            ImaDaiProperties imaDaiProperties = new ImaDaiPropertiesBuilder()
                    .setAssetKey(imaDaiSrc.getAssetKey())
                    .setContentSourceId(imaDaiSrc.getContentSourceId())
                    .setVideoId(imaDaiSrc.getVideoId())
                    .setAuthToken(imaDaiSrc.getAuthToken())
                    .setLanguage(imaDaiSrc.getLanguage())
                    .setAdTagParameters(params)
                    .setAdTagParametersValidFrom((long) imaDaiSrc.getStartDate())
                    .setAdTagParametersValidUntil((long) imaDaiSrc.getEndDate())
                    .build();

            sourceBuilder.setImaDaiProperties(imaDaiProperties);
        } else if (props.source.imaCsai != null) {
            sourceBuilder.setImaCsaiProperties(props.source.imaCsai);
        }

        sourceBuilder
                .setId(props.metadata.id)
                .setUrl(props.source.url)
                .setMimeType(props.source.mimeType)
                .setYoSsaiProperties(props.source.yossai)
                .setAmtSsaiProperties(props.source.amtSsai)
                .setShouldPlayOffline(props.source.shouldPlayOffline)
                .setDrmParams(props.source.actionToken)
                .setMuxProperties(props.source.mux, String.valueOf(uuid), null, playerView.getSurfaceView())
                .setConvivaProperties(props.source.conviva)
                .setAudioThumbnailUrl(viewModel.metadataViewModel.thumbnailUrl)
                .setAudioTitle(viewModel.metadataViewModel.title)
                .setResumePosition(props.source.resumePosition)
                .setPreviewBIFUrl(props.metadata.previewUrl)
                .setLimitedSeekRange(props.source.limitedSeekRange)
                .setExtension(props.metadata.extension);

        // The subtitle list is converted to an array only when it is present; otherwise no text
        // tracks are set.
        if (props.source.subtitles != null) {
            sourceBuilder.setTextTracks(props.source.subtitles.toArray(new TextTrack[0]));
        }

        Source source = sourceBuilder.build();

        List<Plugin> pluginList = new ArrayList<>();

        // Added for every source, so progress reporting does not depend on beacon or ad
        // configuration.
        JsProgressPlugin jsProgressPlugin = new JsProgressPlugin(eventEmitter, realmConfig, jsViewType);
        pluginList.add(jsProgressPlugin);

        // Beacon failures come back through `onBeaconError`, because `this` is passed as the
        // listener.
        if (props.source.beacon != null) {
            BeaconPlugin beaconPlugin = new BeaconPlugin(
                    context,
                    props.source.isLive,
                    props.metadata.id,
                    uuid,
                    props.source.beacon,
                    this
            );

            pluginList.add(beaconPlugin);
        }

        // Supplies the parsed DAI source to the plugin so it can work with ad tag parameters.
        if (imaDaiSrc != null) {
            pluginList.add(new AdParameterPlugin(eventEmitter, imaDaiSrc));
        }

        // Uses the current activity at this moment. Passing `this` as the output routes all view,
        // player and ad events to the three `on*Event` methods below.
        doris = DorisFactory.create(
                context.getCurrentActivity(),
                props,
                playerView,
                viewModel,
                pluginList,
                audioService,
        this
        );

        doris.load(source);

        dorisMessaging = new DorisMessaging(this, doris, playerView, props);
    }

    /**
     * Translates UI events into emitter calls. Every playlist selection, retry and TVX match goes
     * through `requestNextSource`, which destroys the current player before asking for the next
     * source.
     */
    @Override
    public void onViewEvent(DorisViewEvent event) {

        Log.d(TAG, "onViewEvent: " + event);

        switch (event.event) {
            case playButtonTap:
                // The argument is the paused state, so a play tap reports `false` and a pause tap
                // reports `true`.
                eventEmitter.videoPaused(false);
                break;

            case pauseButtonTap:
                eventEmitter.videoPaused(true);
                break;

            case videoViewTap:
                eventEmitter.videoTouched(event.details.touchMotionEvent);
                break;

            case relatedVideoSelected:
                requestNextSource(event, JsEventType.RequestSource.playlistClick);
                break;

            case relatedVideoSelectedPrevious:
                requestNextSource(event, JsEventType.RequestSource.playlistPrevious);
                break;

            case relatedVideoSelectedNext:
                requestNextSource(event, JsEventType.RequestSource.playlistNext);
                break;

            case relatedVideoSelectedAutoNext:
                requestNextSource(event, JsEventType.RequestSource.playlistAutoplayNext);
                break;

            case retryButtonTap:
                // Cleared before the request so the retried source is fetched again rather than
                // reused.
                sourceUrl.clear();
                requestNextSource(event, JsEventType.RequestSource.retryButton);
                break;

            case backButtonTap:
                eventEmitter.backPressed();
                break;

            case fullScreenOnButtonTap:
                eventEmitter.fullScreenPressed(true);
                break;

            case fullScreenOffButtonTap:
                eventEmitter.fullScreenPressed(false);
                break;

            case subtitleSelected:

                Track subtitleTrack = event.details.selectedTrack;

                String subtitleLanguage;
                // `TextUtils.isEmpty` is true for both null and "", so a track with no language is
                // stored and emitted as "none" (subtitles off).
                if (TextUtils.isEmpty(subtitleTrack.getLanguage())) {
                    subtitleLanguage = "none";
                } else {
                    subtitleLanguage = subtitleTrack.getLanguage();
                }

                TrackPreferenceStorage.getInstance(getContext()).storePreferredSubtitleLanguage(subtitleLanguage);
                eventEmitter.subtitleTrackChanged(subtitleLanguage);
                break;

            case audioTrackSelected:

                Track audioTrack = event.details.selectedTrack;
                // Unlike subtitles, the audio language is stored and emitted as-is, even when it
                // is null or empty.
                TrackPreferenceStorage.getInstance(getContext()).storePreferredAudioLanguage(audioTrack.getLanguage());
                eventEmitter.audioTrackChanged(audioTrack.getLanguage());
                break;

            case enterPip:
                // Updates the flag that `JsProgressPlugin` reads through the shared `jsViewType`.
                jsViewType.setPipActive(true);
                break;

            case exitPip:
                jsViewType.setPipActive(false);
                break;

            case playlistShown:
                eventEmitter.playlistEvent(JsEventType.Playlist.playlistShown);
                break;

            case playlistHide:
                eventEmitter.playlistEvent(JsEventType.Playlist.playlistHide);
                break;

            case liveBadgeButtonTap:
                eventEmitter.seekEvent(JsEventType.Seek.liveBadge);
                break;

            case forwardLiveButtonTap:
                eventEmitter.seekEvent(JsEventType.Seek.liveForwardButton);
                break;

            case forwardButtonTap:
                eventEmitter.seekEvent(JsEventType.Seek.forwardButton);
                break;

            case rewindButtonTap:
                eventEmitter.seekEvent(JsEventType.Seek.rewindButton);
                break;

            case seekTap:
                // The sign of `seekBy` picks the type: -10000 reports `rewindTap`, while 0 or any
                // positive value reports `forwardTap`.
                eventEmitter.seekEvent(event.details.seekBy < 0 ? JsEventType.Seek.rewindTap : JsEventType.Seek.forwardTap);
                break;

            case seekBarValueChanged:
                eventEmitter.seekEvent(JsEventType.Seek.seekbarDrag);
                break;

            case playbackQualitySettingChanged:

                PlaybackQuality playbackQuality = event.details.playbackQuality;
                eventEmitter.playbackQualityChanged(playbackQuality);

                break;

            case shareButtonTap:
                eventEmitter.sharePressed();
                break;

        }
    }

    /**
     * `POSITION_CHANGED` has no `break`, so after updating messaging it also runs the state
     * switch. A position event whose state is `STARTED_PLAYING` therefore emits `videoStart` and
     * attaches TVX again, just as a state change would.
     */
    @Override
    public void onPlayerEvent(DorisPlayerEvent event) {

        Log.d(TAG, "onPlayerEvent: " + event);

        switch (event.event) {
            case POSITION_CHANGED:
                if (dorisMessaging != null) {
                    dorisMessaging.onProgressChanged(
                            event.details.currentPosition,
                            event.details.duration,
                            event.details.windowStartTimeMs
                    );
                }
                // falls through to the STATE_CHANGED handling

            case STATE_CHANGED:
                switch (event.details.state) {
                    case STARTED_PLAYING:
                        eventEmitter.videoStart();
                        // Runs on every `STARTED_PLAYING`, so TVX is attached to the player each
                        // time playback starts.
                        startTvxOverlay();
                        break;

                    case ENDED:
                        eventEmitter.videoEnded();
                        break;
                }
                break;

            // Re-prepares the existing ExoPlayer instead of rebuilding Doris, so the same source,
            // plugins and view stay in place.
            case RELOAD_WITH_DRM_L3:
                if (doris != null) {
                    Log.i(TAG, "Reload current source with player#prepare(), id " + (props == null ? null : props.metadata.id));
                    doris.player.getExoPlayer().prepare();
                }
                break;

            case ERROR:
                Exception exception = event.details.error;
                // Error events that carry no exception are not forwarded.
                if (exception != null) {
                    Log.e(TAG, "Playback exception", exception);
                    eventEmitter.error("Playback exception", exception);
                }
                break;
        }
    }

    @Override
    public void onAdEvent(DorisAdEvent event) {

        Log.d(TAG, "onAdEvent: " + event);

        switch (event.event) {
            case AD_BREAK_STARTED:
                eventEmitter.adBreakStarted();
                break;

            case AD_BREAK_ENDED:
                eventEmitter.adBreakEnded();
                break;

            case AD_PAUSED:
                eventEmitter.adPaused();
                break;

            case AD_RESUMED:
                eventEmitter.adResumed();
                break;

            case AD_CLICKED:
                eventEmitter.adClicked();
                break;

            case REQUIRE_AD_TAG_PARAMETERS:
                // Only IMA DAI requests are forwarded. The emitter receives the playback position
                // in milliseconds and `true`.
                if (event.details.adType == DorisAdEvent.AdType.IMA_DAI) {
                    eventEmitter.requireAdParameters(event.details.positionMs, true);
                }
                break;

            case ERROR:
                // Errors from client-side IMA ads, both on-demand and live, are not forwarded. Any
                // other ad type is reported, even when `error` is null.
                if (event.details.adType != DorisAdEvent.AdType.IMA_CSAI
                        && event.details.adType != DorisAdEvent.AdType.IMA_CSAI_LIVE) {
                    Exception exception = event.details.error;
                    eventEmitter.error("Ad exception", exception);
                }
                break;
        }
    }

    /**
     * Stops playback, then localises the error with the view model's translations. The numeric
     * code goes to the emitter, and the title and message are shown in the player UI. It does
     * nothing when no player exists.
     */
    @Override
    public void onBeaconError(BeaconError beaconError) {

        if (doris == null) {
            return;
        }

        doris.player.stop();

        BeaconError.Info errorInfo = beaconError.getInfo(viewModel.uiViewModel.translation);
        eventEmitter.beaconError(errorInfo.code);
        doris.viewController.showError(errorInfo.title, errorInfo.message);
    }

    /**
     * The overlay factory needs an activity. Without one, `DorisViewBuilder` receives a null
     * factory, so no overlays and no TVX overlay view can be found later.
     */
    private PlayerView createPlayerView(@NonNull OverlayConfig overlayConfig) {

        OverlayViewFactoryImpl overlayViewFactory = context.getCurrentActivity() != null ?
                new OverlayViewFactoryImpl(context.getCurrentActivity(), overlayConfig, tvxManager) :
                null;

        return DorisViewBuilder.build(
                this,
                overlayViewFactory,
                new ViewChromecastManagerImpl(getContext(), castContext),
                viewModel
        );
    }

    /**
     * Each attach registers the lifecycle listener, and the matching detach unregisters it, so the
     * two calls stay balanced.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerLifecycleEventListener();
    }

    /**
     * Pauses the player but keeps it, so it can be resumed when the view is attached again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (doris != null) {
            doris.player.pause();
        }
        unregisterLifecycleEventListener();
    }

    private void registerLifecycleEventListener() {
        final Application application = getApplication();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(activityLifecycleListener);
        }
    }

    private void unregisterLifecycleEventListener() {
        final Application application = getApplication();
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(activityLifecycleListener);
        }
    }

    /**
     * Prefers the current activity's application, then falls back to the application context when
     * it is an `Application`. When this returns null, the lifecycle listener is neither registered
     * nor unregistered.
     */
    private Application getApplication() {
        Activity currentActivity = context.getCurrentActivity();
        if (currentActivity != null) {
            return currentActivity.getApplication();
        }

        Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof Application) {
            return (Application) applicationContext;
        }

        return null;
    }

    /**
     * Doris is started on resume (not on the activity start callback), and the app is marked as
     * foreground for the progress plugin.
     */
    private void onHostResume() {

        jsViewType.setAppBackgrounded(false);

        if (doris != null) {
            doris.onStart();
        }

        tvxManager.onResume();
    }

    /**
     * Only marks the app as backgrounded and pauses TVX; Doris keeps running until `onHostStop`.
     */
    private void onHostPause() {

        jsViewType.setAppBackgrounded(true);
        tvxManager.onPause();
    }

    private void onHostStop() {

        if (doris != null) {
            doris.onStop();
        }
    }

    /**
     * Releases Doris, messaging, the audio-service binding and TVX. Unlike `clearPlayerView`, it
     * leaves the `doris` field set.
     */
    private void onHostDestroy() {

        if (doris != null) {
            doris.onDestroy();
        }
        if (dorisMessaging != null) {
            dorisMessaging.release();
            dorisMessaging = null;
        }

        unBindAudioService();

        tvxManager.setCallback(null);
        tvxManager.onDestroy();
    }

    /**
     * Runs the same teardown as `onHostDestroy`, except that TVX is destroyed before its callback
     * is cleared.
     */
    public void onDropViewInstance() {

        if (doris != null) {
            doris.onDestroy();
        }
        if (dorisMessaging != null) {
            dorisMessaging.release();
            dorisMessaging = null;
        }
        tvxManager.onDestroy();
        tvxManager.setCallback(null);

        unBindAudioService();
    }

    /**
     * Relies on the flag so repeated teardowns do not call `unbindService` twice for one bind.
     */
    private void unBindAudioService() {

        if (isAudioServiceBound) {
            context.unbindService(serviceConnection);
            isAudioServiceBound = false;
        }
    }

    /**
     * Tears down the current player first, then asks the emitter for the next source with the
     * asset id, its type and the reason. Commands do nothing until `init` builds a new player.
     */
    private void requestNextSource(DorisViewEvent event, JsEventType.RequestSource sourceRequest) {
        clearPlayerView();
        eventEmitter.requestPlayNextSource(
                event.details.id,
                event.details.type,
                sourceRequest
        );
    }

    /**
     * Unlike the host teardowns, this sets `doris` and `playerView` to null. The surface is hidden
     * before all child views are removed. The TVX callback stays registered, so TVX events can
     * still arrive here.
     */
    private void clearPlayerView() {
        tvxManager.onDestroy();

        if (doris != null) {
            doris.onDestroy();
            doris = null;
        }

        if (dorisMessaging != null) {
            dorisMessaging.release();
            dorisMessaging = null;
        }

        unBindAudioService();

        playerView.getSurfaceView().setVisibility(GONE);

        removeAllViews();
        playerView = null;
    }

    /**
     * Returns without attaching when the overlay has no TVX view. Otherwise it binds TVX to the
     * current activity, the TVX view and the Doris player.
     */
    private void startTvxOverlay() {
        TvxOverlayView tvxOverlayView = getTvxOverlayView();
        if (tvxOverlayView == null) {
            return;
        }

        tvxManager.attachPlayer(context.getCurrentActivity(), tvxOverlayView.getTvxView(), doris.player);
    }

    /**
     * Scans the overlay's content views in order and returns the first `TvxOverlayView`, or null
     * when the overlay itself is absent.
     */
    private TvxOverlayView getTvxOverlayView() {
        final BaseOverlay overlayView = playerView.getOverlayView();
        if (overlayView == null) {
            return null;
        }

        for (IOverlayContentView contentView : overlayView.getContentViews()) {
            if (contentView instanceof TvxOverlayView) {
                return (TvxOverlayView) contentView;
            }
        }

        return null;
    }

    /**
     * Seeks to the player's default position in the current window.
     */
    public void commandSeekToNow() {
        if (doris == null) {
            return;
        }

        doris.player.seekToDefaultPosition();
    }

    /**
     * Converts an absolute timestamp in milliseconds into a position inside the current window.
     * For example, a timestamp of 1,000,600,000 with a window start of 1,000,000,000 gives 600,000
     * ms. It seeks only when that result is above 0 and no more than the duration. It returns
     * early on a parse result of -1 or an unset window start.
     */
    public void commandSeekToTimestamp(@Nullable String timestampStr) {
        if (doris == null) {
            return;
        }

        long timestamp = DateUtils.parseTimestamp(getContext(), timestampStr);

        if (timestamp == -1) {
            return;
        }

        long windowStartTime = doris.player.getWindowStartTime();

        if (windowStartTime == C.TIME_UNSET) {
            return;
        }

        long positionMs = timestamp - windowStartTime;

        if (positionMs > 0 && positionMs <= doris.player.getDuration()) {
            doris.player.seekTo(positionMs);
        }
    }

    /**
     * No range check is made here; the position goes straight to the player.
     */
    public void commandSeekToPosition(long positionMs) {
        if (doris == null) {
            return;
        }

        doris.player.seekTo(positionMs);
    }

    /**
     * Ignored when there is no player or no map. When the new start and end equal the stored ones,
     * nothing changes. Otherwise the ad tag parameters are rebuilt with the same pw/ph suffix as
     * in `initializeDoris`, the stored DAI source is updated, and then the player is updated.
     */
    public void commandReplaceAdTagParameters(@Nullable Map<String, Object> imaDaiHashMap) {

        if (doris != null && imaDaiHashMap != null) {

            RNImaDaiSource newImaDaiSrc = new RNImaDaiSource(imaDaiHashMap);

            boolean sameValidForTimespan = imaDaiSrc.getStartDate() == newImaDaiSrc.getStartDate()
                    && imaDaiSrc.getEndDate() == newImaDaiSrc.getEndDate();

            if (sameValidForTimespan) {
                return;
            }

            Map<String, Object> newAdTagParametersMap = newImaDaiSrc.getAdTagParametersMap();
            long newStartDate = (long) newImaDaiSrc.getStartDate();
            long newEndDate = (long) newImaDaiSrc.getEndDate();

            AdTagParameters params = AdTagParametersHelper.createAdTagParameters(getContext(), newAdTagParametersMap);
            params.setCustParams(params.getCustParams() + "&pw=" + getWidth() + "&ph=" + getHeight());

            imaDaiSrc.replaceAdTagParameters(newAdTagParametersMap, newStartDate, newEndDate);
            doris.player.replaceAdTagParameters(params, newStartDate, newEndDate);
        }
    }

    /// region ITvxManager.Callback implementation

    @Override
    public void onTvxFullScreenPressed(boolean isFullScreen) {
        // Emits the inverse of the flag TVX passes: `true` from TVX becomes
        // `fullScreenPressed(false)`.
        eventEmitter.fullScreenPressed(!isFullScreen);
    }

    @Override
    public void onTvxClosePressed() {
        eventEmitter.backPressed();
    }

    @Override
    public void onTvxRequestHighlight(String url) {
        // Always requests with type "LIVE". When the URL is resolved, it is handed to
        // `tvxManager.switchToHighlight`.
        playbackUrlPlugin.requestHighlightUrl(url, "LIVE", tvxManager::switchToHighlight);
    }

    @Override
    public void onTvxRequestMatch(String assetId) {
        // Builds a synthetic playlist-selection event so a TVX match goes through the same
        // teardown-and-request path as a playlist click, tagged with the `tvxray` reason.
        final DorisViewEvent event = DorisViewEvent.of(DorisViewEvent.Event.relatedVideoSelected);
        event.details.id = assetId;
        event.details.type = "LIVE";

        requestNextSource(event, JsEventType.RequestSource.tvxray);
    }

    /// endregion
}

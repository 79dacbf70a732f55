/*
 * Wraps an ExoPlayer built from injected or default renderers, track selector, load control,
 * bandwidth meter and clock, and exposes it as a DorisPlayer whose positions and durations are
 * given in seekbar time through a TimelineConverter. A load runs through load, then an optional
 * extension prepare, then loadSource, which sets up per-source state (resume position, analytics
 * plugins, an OkHttp or offline data source, seek previews) before it builds the media source and
 * prepares the player. An optional extension can take over play, pause, seek and loading, and can
 * hand back an ad session that feeds the ad handler and timeline adjuster. Output callbacks go
 * through a proxy that the extension may wrap and that is pushed to the ad, SCTE-35, queue and
 * track handlers. Queue navigation resolves items through the service container and loads them on
 * the main thread.
 */
package com.alletec.doris;

import androidx.media3.common.util.Log;
import com.alletec.doris.sourceresolver.data.ContentData;
import com.alletec.doris.sourceresolver.SourceResolver;
import com.alletec.doris.sourceresolver.ResolvableSource;
import androidx.annotation.NonNull;
import android.os.Looper;
import android.os.Handler;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Clock;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.session.ext.MediaSessionConnector;

import com.telrorix.shield.downloads.manager.DlmWrapper;
import com.alletec.doris.analytics.conviva.ConvivaPlugin;
import com.alletec.doris.analytics.mux.MuxData;
import com.alletec.doris.analytics.mux.MuxPlugin;
import com.alletec.doris.analytics.playback.PlaybackStats;
import com.alletec.doris.analytics.playback.PlaybackStatsProvider;
import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.common.ad.sdk.AdvertBreak;
import com.alletec.doris.common.ad.sdk.AdvertNonLinearClip;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.datasaver.BandwidthPolicy;
import com.alletec.doris.datasaver.DataSaverUtils;
import com.alletec.doris.entity.AdTagParameters;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.DorisPlayerEvent;
import com.alletec.doris.entity.Queue;
import com.alletec.doris.entity.Source;
import com.alletec.doris.entity.SubtitlesPolicy;
import com.alletec.doris.entity.Track;
import com.alletec.doris.entity.VideoType;
import com.alletec.doris.extension.AdvertExtension;
import com.alletec.doris.extension.ExoDorisExtension;
import com.alletec.doris.extension.ad.AdvertTimelineAdjuster;
import com.alletec.doris.internal.DorisAdHandler;
import com.alletec.doris.internal.DorisSessionPolicy;
import com.alletec.doris.internal.ManifestScte35Handler;
import com.alletec.doris.internal.MultiKeyTracksHandler;
import com.alletec.doris.internal.PlaybackErrorHandler;
import com.alletec.doris.internal.ResumePositionHandler;
import com.alletec.doris.internal.TimelineConverter;
import com.alletec.doris.internal.preview.BIFReader;
import com.alletec.doris.internal.preview.SeekPreviewProvider;
import com.alletec.doris.internal.preview.VttThumbnailExtractor;
import com.alletec.doris.service.PictureInPictureService;
import com.alletec.doris.service.QueueService;
import com.alletec.doris.service.ServiceContainer;
import com.alletec.doris.source.DorisMediaSourceFactory;
import com.alletec.doris.upstream.DorisOkhttpHelper;
import com.alletec.doris.utils.DorisEventLogger;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Serves both as the public player and as the callback target for its extension and the
 * picture-in-picture service, so extension and PiP events come back into this object's methods.
 */
public class ExoDoris implements DorisPlayer, DorisPlayerMuxIntegration, PictureInPictureService.EventListener, ExoDorisExtension.Callback {

    /**
     * Null-object output installed by resetOutput, and by setOutput when it is given null, so the
     * output fields always hold an object that can be called.
     */
    public static final DorisPlayerOutput DUMMY_PLAYER_OUTPUT = new DorisPlayerOutput() {
    };
    /**
     * Null-object extension that marks that no real extension is active: load compares against
     * this instance to decide whether to ask the provider for one and whether to load the source
     * directly.
     */
    public static final ExoDorisExtension DUMMY_PLAYER_EXTENSION = new ExoDorisExtension() {
    };
    /**
     * Two minutes: a dynamic stream whose content duration is at or below this is reported as
     * plain LIVE, and a longer one as LIVE_WITH_DVR.
     */
    public static final long MIN_LENGTH_OF_DVR_MS = 2 * 60 * 1000;

    private final Context context;
    private final String userAgent;
    private final int loadBufferMs;
    private final long httpTimeoutMs;
    private final DorisEventLogger exoEventLogger;
    /**
     * Not final because setBandwidthPolicy replaces it; the constructor substitutes
     * BandwidthPolicy.DEFAULT for null.
     */
    private BandwidthPolicy bandwidthPolicy;
    private final SurfaceView surfaceView;
    private final ServiceContainer serviceContainer;
    private final RenderersFactory renderersFactory;
    private final ExoDorisTrackSelector trackSelector;
    private final DefaultLoadControl loadControl;
    private final DefaultBandwidthMeter bandwidthMeter;
    private final Clock clock;
    private final Interceptor interceptor;
    private final ExoDorisExtension.Provider playerExtensionProvider;
    private final CmcdConfiguration.Factory cmcdConfigurationFactory;
    /**
     * Taken from each loaded source and handed to the error handler when the data source factory
     * is built.
     */
    private int contentType;

    private final ExoPlayer player;
    /**
     * Rebuilt on every loadSource, for offline or OkHttp playback, and shared by the media source
     * factory and the VTT preview extractor.
     */
    private DataSource.Factory dataSourceFactory;
    private ExoDorisExtension extension;
    private MediaSessionCompat mediaSession;
    private MediaSessionConnector mediaSessionConnector;
    /**
     * Kept here so it can be attached to an ad session that arrives after setAdEventListener was
     * called, in onSessionPrepared.
     */
    private AdvertSessionManager.EventListener adListener;
    private AdGlobalSettings adGlobalSettings;
    private SeekPreviewProvider seekPreviewProvider;

    private final QueueService queueService;

    /**
     * A null bandwidth policy, service container, renderers factory, track selector parameters or
     * clock falls back to a default; the interceptor, extension provider and CMCD factory stay
     * optional and are checked before each use.
     */
    public ExoDoris(
            Context context,
            String userAgent,
            int loadBufferMs,
            long httpTimeoutMs,
            long controlsForwardIncrementMs,
            long controlsBackIncrementMs,
            float streamVolume,
            boolean enableMediaSessionControls,
            BandwidthPolicy bandwidthPolicy,
            SurfaceView surfaceView,
            DefaultTrackSelector.Parameters trackSelectorParameters,
            RenderersFactory exoRenderersFactory,
            Clock clock,
            Interceptor interceptor,
            ExoDorisExtension.Provider playerExtensionProvider,
            CmcdConfiguration.Factory cmcdConfigurationFactory,
            SubtitlesPolicy subtitlesPolicy,
            ServiceContainer serviceContainer
    ) {
        this.context = context;
        this.userAgent = userAgent;
        this.loadBufferMs = loadBufferMs;
        this.httpTimeoutMs = httpTimeoutMs;
        this.exoEventLogger = new DorisEventLogger();
        this.bandwidthPolicy = bandwidthPolicy == null ? BandwidthPolicy.DEFAULT : bandwidthPolicy;
        this.surfaceView = surfaceView;
        this.serviceContainer = serviceContainer == null ? ServiceContainer.DEFAULT : serviceContainer;
        this.renderersFactory = (exoRenderersFactory != null) ? exoRenderersFactory : buildRenderersFactory(context);
        // Must follow the bandwidthPolicy and serviceContainer assignments, because the selector
        // reads the localization service and the data-saver cap from them.
        this.trackSelector = buildTrackSelector(context, trackSelectorParameters, subtitlesPolicy);
        this.loadControl = buildLoadControl();
        this.bandwidthMeter = buildBandWidthMeter(context);
        this.clock = clock == null ? Clock.DEFAULT : clock;
        this.interceptor = interceptor;
        this.playerExtensionProvider = playerExtensionProvider;
        this.cmcdConfigurationFactory = cmcdConfigurationFactory;
        this.contentType = C.CONTENT_TYPE_OTHER;
        this.extension = DUMMY_PLAYER_EXTENSION;
        this.timelineConverter = new TimelineConverter();
        this.resumeHandler = new ResumePositionHandler(this);
        this.errorHandler = new PlaybackErrorHandler(this);
        this.adHandler = new DorisAdHandler(timelineConverter, resumeHandler);
        this.manifestScte35Handler = new ManifestScte35Handler();
        this.window = new Timeline.Window();
        this.pipService = this.serviceContainer.getPipService();
        this.queueService = this.serviceContainer.getQueueService();
        // Registers this player so that PiP play and pause requests and mode changes reach it;
        // release unregisters it.
        if (pipService != null) pipService.addEventListener(this);
        // Runs only after every handler and the queue service exist, because setOutputInternal
        // pushes the dummy output into each of them; outputPlugin is still null here, so it is
        // skipped.
        resetOutput();
        // Built once the renderers factory, track selector, load control, bandwidth meter and
        // clock are set; the multi-key handler and stats provider below need the built player.
        this.player = initializePlayer(context, controlsForwardIncrementMs, controlsBackIncrementMs, streamVolume, enableMediaSessionControls);
        this.multiKeyTracksHandler = new MultiKeyTracksHandler(player);
        this.playbackStatsProvider = new PlaybackStatsProvider(player);
    }

    private ExoPlayer initializePlayer(Context context,
                                       long controlsForwardIncrementMs,
                                       long controlsBackIncrementMs,
                                       float videoVolume,
                                       boolean enableMediaSessionControls) {
        // The builder receives the shared selector, load control and meter, so the same instances
        // are the ones that setBandwidthPolicy and loadSource adjust later.
        ExoPlayer player = new ExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setBandwidthMeter(bandwidthMeter)
                .setSeekForwardIncrementMs(controlsForwardIncrementMs)
                .setSeekBackIncrementMs(controlsBackIncrementMs)
                .setClock(clock)
                .build();
        if (surfaceView != null) player.setVideoSurfaceView(surfaceView);
        // From here on the media session drives this player; the connector is created before the
        // controls are configured, so setMediaSessionControlsEnabled finds it non-null.
        initMediaSession(player, enableMediaSessionControls);
        player.addAnalyticsListener(exoEventLogger);
        // Passing true lets ExoPlayer manage audio focus for these default attributes.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        player.setVolume(videoVolume);
        return player;
    }

    private void initMediaSession(ExoPlayer player, boolean enableMediaSessionControls) {
        mediaSession = new MediaSessionCompat(context, context.getPackageName());
        mediaSessionConnector = new MediaSessionConnector(mediaSession);
        mediaSessionConnector.setPlayer(player);
        mediaSession.setActive(true);
        setMediaSessionControlsEnabled(enableMediaSessionControls);
    }

    public void setMediaSessionControlsEnabled(boolean enableMediaSessionControls) {
        // Does nothing until initMediaSession has created the connector.
        if (mediaSessionConnector == null) return;
        mediaSessionConnector.setEnabledPlaybackActions(enableMediaSessionControls ? 2360143L : 2360064L);
    }

    /**
     * Replaces any previous plugin, so each loaded source gets one output plugin and one
     * registration of the stats provider; the plugin receives the output proxy, or the dummy
     * output if no proxy is set yet.
     */
    private void attachOutputPlugin(Source source) {
        detachOutputPlugin();
        DorisPlayerOutput output = outputProxy == null ? DUMMY_PLAYER_OUTPUT : outputProxy;
        this.outputPlugin = new DorisPlayerOutputPlugin(this, source, output, serviceContainer);
        // onPreparing and the stats reset for the new URL run before the listeners are added, so
        // both come before any player callback for this source.
        outputPlugin.onPreparing();
        playbackStatsProvider.onPrepareMedia(source.getUrl());
        player.addListener(outputPlugin);
        player.addAnalyticsListener(outputPlugin);
        player.addAnalyticsListener(playbackStatsProvider);
    }

    private void detachOutputPlugin() {
        if (outputPlugin != null) {
            outputPlugin.onRelease();
            player.removeListener(outputPlugin);
            player.removeAnalyticsListener(outputPlugin);
            // The stats provider is removed only together with an existing plugin, matching
            // attachOutputPlugin, which always adds both.
            player.removeAnalyticsListener(playbackStatsProvider);
        }
    }

    private RenderersFactory buildRenderersFactory(Context context) {
        return new DefaultRenderersFactory(context);
    }

    private ExoDorisTrackSelector buildTrackSelector(Context context, DefaultTrackSelector.Parameters trackSelectorParameters, SubtitlesPolicy subtitlesPolicy) {
        ExoDorisTrackSelector selector = new ExoDorisTrackSelector(context, buildExoTrackSelectionFactory(), serviceContainer.getLocalizationService(), subtitlesPolicy);
        selector.setParameters(trackSelectorParameters == null ? buildTrackSelectorParameters(context) : trackSelectorParameters);
        // When DataSaverUtils says the policy's mode applies on this device, the maximum video
        // bitrate is capped at the policy threshold on top of the given or default parameters;
        // otherwise no cap is added.
        if (DataSaverUtils.shouldCapBandwidth(context, bandwidthPolicy.getMode())) {
            DefaultTrackSelector.Parameters.Builder parameters = selector.buildUponParameters();
            parameters.setMaxVideoBitrate(bandwidthPolicy.getThreshold());
            selector.setParameters(parameters);
        }
        return selector;
    }

    private ExoTrackSelection.Factory buildExoTrackSelectionFactory() {
        // Adaptive selection needs 25 s buffered before it switches up, does not switch down while
        // 50 s or more is buffered, retains 25 s after discarding buffer, and uses 70% of the
        // estimated bandwidth; for example, at an estimate of 5 Mbit/s, tracks up to 3.5 Mbit/s
        // qualify.
        return new AdaptiveTrackSelection.Factory(
                25000,
                50000,
                25000,
                0.70f);
    }

    private DefaultTrackSelector.Parameters buildTrackSelectorParameters(Context context) {
        return new DefaultTrackSelector.Parameters.Builder(context).build();
    }

    private DefaultLoadControl buildLoadControl() {
        // Minimum and maximum buffer are both loadBufferMs, so loading targets exactly that
        // amount; playback starts once 2 s is buffered, or 5 s after a rebuffer.
        return new DefaultLoadControl.Builder()
                .setBufferDurationsMs(loadBufferMs, loadBufferMs, 2000, 5000)
                .build();
    }

    private DefaultBandwidthMeter buildBandWidthMeter(Context context) {
        return new DefaultBandwidthMeter.Builder(context).build();
    }

    /**
     * Returns this for chaining; the logger still gets onLoadSource calls from loadSource but no
     * longer sees player analytics events.
     */
    public ExoDoris stopEventLogger() {
        player.removeAnalyticsListener(exoEventLogger);
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public TimelineConverter getTimelineConverter() {
        return timelineConverter;
    }

    public DorisAdHandler getAdHandler() {
        return adHandler;
    }

    public AdvertSessionManager getSessionManager() {
        return adHandler.getSessionManager();
    }

    @Override
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public int getContentType() {
        return contentType;
    }

    /**
     * Prefers the plugin created by setupMuxStats and falls back to the one set through
     * setReuseMaxPlugin, so surface and orientation updates reach whichever exists.
     */
    public MuxPlugin getMuxPlugin() {
        return (muxPlugin == null) ? reuseMuxPlugin : muxPlugin;
    }

    public void setReuseMaxPlugin(MuxPlugin muxPlugin) {
        reuseMuxPlugin = muxPlugin;
    }

    public ExoDoris setDorisExtension(ExoDorisExtension extension) {
        // onRelease is called on the current extension, the dummy included, before it is replaced;
        // null selects the dummy, which makes the next load ask the provider again.
        if (this.extension != null) this.extension.onRelease();
        this.extension = (extension == null) ? DUMMY_PLAYER_EXTENSION : extension;
        return this;
    }

    public ExoDorisExtension getExtension() {
        return extension;
    }

    public void seekToResumeWhenReady() {
        resumeHandler.attemptSeekToResumePosition();
    }

    public ExoDorisForwardPlayer createForwardPlayer() {
        return new ExoDorisForwardPlayer(this);
    }

    @Override
    public ExoPlayer getExoPlayer() {
        return player;
    }

    @Override
    public ExoDorisTrackSelector getTrackSelector() {
        return trackSelector;
    }

    @Override
    public void load(Source source) {
        load(source, true);
    }

    @Override
    public void load(Source source, boolean resetPosition) {
        // Each load clears converter state and any ad session before it takes the new source's
        // content type and ad settings.
        isStopped = false;
        timelineConverter.reset();
        adHandler.setSessionManager(null, null);
        contentType = source.getContentType();
        adGlobalSettings = source.getAdGlobalSettings();
        // An extension is requested from the provider only while the dummy is active, so an
        // extension set earlier or created on a previous load is reused until stop or
        // setDorisExtension replaces it.
        if (extension == DUMMY_PLAYER_EXTENSION && playerExtensionProvider != null) {
            ExoDorisExtension providedExtension = playerExtensionProvider.createExtension(this, serviceContainer, source);
            setDorisExtension(providedExtension);
        }
        // Re-wraps the caller's output with the possibly new extension; the handlers are updated
        // only when the wrapped object changed.
        DorisPlayerOutput extendedOutput = extension.setOutput(output);
        if (outputProxy != extendedOutput) {
            outputProxy = extendedOutput;
            setOutputInternal();
        }
        // With no extension the source loads now; otherwise the extension prepares it and calls
        // onExtensionPrepared, possibly with a different source.
        if (extension == DUMMY_PLAYER_EXTENSION) {
            loadSource(source, resetPosition);
        } else {
            extension.prepare(source, resetPosition);
        }
    }

    // ExoDorisExtension.Callback override
    @Override
    public void onExtensionPrepared(@Nullable Source extensionSource, Source source, boolean resetPosition) {
        // Falls back to the original source when the extension supplies none, and keeps the
        // caller's resetPosition.
        loadSource((extensionSource == null) ? source : extensionSource, resetPosition);
    }

    // ExoDorisExtension.Callback override
    @Override
    public void onSessionPrepared(DorisSessionPolicy policy, AdvertSessionManager sessionManager) {
        // SessionManager is set before onTimelineChanged() is triggered
        adHandler.setSessionManager(policy, sessionManager);

        // Lets the extension react to the current timeline now that the ad handler knows the
        // session.
        getExtension().onTimelineChanged(getExoPlayer().getCurrentTimeline());

        if (sessionManager != null) {
            // A timeline adjuster is installed in the converter and announced to the output only
            // when the policy asks for it.
            if (policy != null && policy.dispatchTimelineAdjuster) {
                AdvertTimelineAdjuster timelineAdjuster = new AdvertTimelineAdjuster(sessionManager.getSession());
                timelineConverter.setTimelineAdjuster(timelineAdjuster);
                emitTimelineAdjusterChanged(timelineAdjuster);

            }
            // Attaches a listener that was registered before the session existed;
            // setAdEventListener covers the opposite order.
            if (adListener != null) sessionManager.addEventListener(adListener);
        }
    }

    private void emitTimelineAdjusterChanged(@Nullable AdvertTimelineAdjuster timelineAdjuster) {
        // Null is emitted on stop and release so that the output drops its adjuster.
        if (output != null) output.onPlayerEvent(new DorisPlayerEvent.TimelineAdjusterChanged(timelineAdjuster));
    }

    // ExoDorisExtension.Callback override
    @Override
    public void onAdEvent(DorisAdEvent event) {
        adHandler.handleAdEvent(event);
    }

    private void loadSource(Source source, boolean resetPosition) {
        exoEventLogger.onLoadSource(source);
        // Converter seek range and resume position are set first, before the output plugin, the
        // analytics plugins, the data source and the previews are prepared for this source.
        timelineConverter.setLimitedSeekRange(source.getLimitedSeekRange());
        resumeHandler.setInitialResumePosition(source.getResumePosition());
        // Manifest SCTE-35 handling is set up according to whether the source carries a mid-roll
        // ad tag URI.
        manifestScte35Handler.initializeForPlayback(source.getMidRollAdTagUri() != null);
        attachOutputPlugin(source);
        initializeMuxStats(source);
        initializeConvivaPlugin(source);
        // Must come before initializePreview and buildMediaSourceFactory, because both read
        // dataSourceFactory.
        initializeDataSourceFactory(source);
        initializePreview(source);
        // A stored resume position overrides the caller's request to reset; for example,
        // load(source, true) with a resume position of 30 000 ms passes false to setMediaSource.
        resetPosition = resetPosition && resumeHandler.hasNoResumePosition();
        // Both track handlers are reset before the new media source is set.
        multiKeyTracksHandler.reset();
        trackSelector.reset();
        DorisMediaSourceFactory mediaSourceFactory = buildMediaSourceFactory(source);
        if (cmcdConfigurationFactory != null) mediaSourceFactory.setCmcdConfigurationFactory(cmcdConfigurationFactory);
        MediaSource mediaSource = mediaSourceFactory.createMediaSource(source.getMediaItem());
        player.setMediaSource(mediaSource, resetPosition);
        player.setPlayWhenReady(source.shouldPlayWhenReady());
        // The resume seek is requested after the media source and play-when-ready are set and
        // before prepare.
        seekToResumeWhenReady();
        player.prepare();
    }

    @Override
    public void prepare() {
        player.prepare();
    }

    @Override
    public int getPlaybackState() {
        return timelineConverter.scalePlaybackState(player.getPlaybackState());
    }

    @Override
    public long getCurrentPosition() {
        // Takes the unscaled stream position and maps it from timeline time to seekbar time;
        // getBufferedPosition and getDuration follow the same pattern.
        long positionInTimeline = getStreamPosition(false);
        return timelineConverter.scaleTimelineToSeekbarMs(positionInTimeline);
    }

    @Override
    public long getBufferedPosition() {
        long bufferedPositionInTimeline = getStreamBufferedPosition(false);
        return timelineConverter.scaleTimelineToSeekbarMs(bufferedPositionInTimeline);
    }

    @Override
    public long getDuration() {
        long durationInTimeline = getStreamDuration(false);
        return timelineConverter.scaleDurationToSeekbarMs(durationInTimeline);
    }

    @Override
    public long getContentPosition() {
        AdvertBreak adBreak = getCurrentAdBreak();
        // During an ad break the content position is pinned to the break's start, converted from
        // playhead time to stream time, so the reported position stays fixed for the whole break.
        long positionInTimeline = (adBreak == null) ? getContentPositionInTimeline() : getStreamTimeFromPlayheadTime(adBreak.startMs);
        return timelineConverter.scaleTimelineToSeekbarMs(positionInTimeline);
    }

    @Override
    public long getContentBufferedPosition() {
        AdvertBreak adBreak = getCurrentAdBreak();
        // Buffered position is pinned to the break start in the same way during an ad break.
        long bufferedPositionInTimeline = (adBreak == null) ? player.getContentBufferedPosition() : getStreamTimeFromPlayheadTime(adBreak.startMs);
        return timelineConverter.scaleTimelineToSeekbarMs(bufferedPositionInTimeline);
    }

    @Override
    public long getContentDuration() {
        long durationInTimeline = player.getContentDuration();
        return timelineConverter.scaleDurationToSeekbarMs(durationInTimeline);
    }

    @Override
    public long getStreamPosition(boolean scaleToSeekRange) {
        // When isImaCsaiExtension matches the extension and an ad plays, the player's own position
        // belongs to the ad, so the content position is used to keep stream time continuous;
        // scaleToSeekRange then maps it into the limited seek range.
        long positionInTimeline = (isPlayingAd() && AdvertExtension.isImaCsaiExtension(extension)) ? getContentPositionInTimeline() : player.getCurrentPosition();
        return (scaleToSeekRange) ? timelineConverter.scaleToLimitedSeekRangeMs(positionInTimeline) : positionInTimeline;
    }

    @Override
    public long getStreamBufferedPosition(boolean scaleToSeekRange) {
        // Same substitution as getStreamPosition, using the content buffered position during such
        // an ad.
        long bufferedPositionInTimeline = (isPlayingAd() && AdvertExtension.isImaCsaiExtension(extension)) ? player.getContentBufferedPosition() : player.getBufferedPosition();
        return (scaleToSeekRange) ? timelineConverter.scaleToLimitedSeekRangeMs(bufferedPositionInTimeline) : bufferedPositionInTimeline;
    }

    @Override
    public long getStreamDuration(boolean scaleToSeekRange) {
        long durationInTimeline = (isPlayingAd() && AdvertExtension.isImaCsaiExtension(extension)) ? player.getContentDuration() : player.getDuration();
        return (scaleToSeekRange) ? timelineConverter.scaleToLimitedSeekRangeDuration(durationInTimeline) : durationInTimeline;
    }

    @Override
    public long getWindowStartTime() {
        long windowStartTimeInTimeline = getWindowStartTimeInTimeline();
        if (windowStartTimeInTimeline != C.TIME_UNSET) {
            // Adds the converter's offset for seek-range position 0 to the window start, so the
            // result is the start of the limited seek range; an unknown start stays C.TIME_UNSET
            // and gets no offset.
            long seekRangeOffsetInTimeline = timelineConverter.scaleFromLimitedSeekRangeMs(0);
            return windowStartTimeInTimeline + seekRangeOffsetInTimeline;
        }
        return windowStartTimeInTimeline;
    }

    public long getContentPositionInTimeline() {
        long positionInTimeline = extension.getContentPositionInTimeline();
        // The extension's value wins unless it reports C.TIME_UNSET, in which case the player's
        // content position is used.
        return (positionInTimeline == C.TIME_UNSET) ? player.getContentPosition() : positionInTimeline;
    }

    public long getDurationInTimeline(boolean scaleToSeekRange) {
        long durationInTimeline = extension.getDurationInTimeline(scaleToSeekRange);
        return (durationInTimeline == C.TIME_UNSET) ? player.getDuration() : durationInTimeline;
    }

    /**
     * Reused scratch window for timeline lookups in getWindowStartTimeInTimeline and
     * requestPreviewImage, avoiding one allocation per call.
     */
    private final Timeline.Window window;

    public long getWindowStartTimeInTimeline() {
        Timeline timeline = player.getCurrentTimeline();
        // Returns C.TIME_UNSET while the timeline is empty, for example before the first source is
        // prepared.
        return timeline.isEmpty() ? C.TIME_UNSET : timeline.getWindow(player.getCurrentMediaItemIndex(), window).windowStartTimeMs;
    }

    @Override
    public boolean isPlayingAd() {
        // True if the player, the extension or the ad handler reports an ad, so an ad counts
        // whichever of the three inserted it.
        return player.isPlayingAd() || extension.isPlayingAd() || adHandler.isPlayingAd();
    }

    @Override
    public void skipAd() {
        extension.skipAd();
    }

    @Override
    public void replaceAdTagParameters(AdTagParameters adTagParameters, long streamTime, long timelineDuration) {
        extension.replaceAdTagParameters(adTagParameters, streamTime, timelineDuration);
    }

    private void initializeMuxStats(Source source) {
        Source.MuxProperties muxProperties = source.getMuxProperties();
        // Without Mux properties any existing Mux plugin is released, so Mux stats stop for
        // sources that do not configure them; the extension is told in both cases.
        if (muxProperties != null) {
            MuxData muxData = muxProperties.getMuxData();
            // A surface view given at construction takes precedence over the one in the Mux
            // properties.
            View videoSurfaceView = (surfaceView != null) ? surfaceView : muxProperties.getVideoSurfaceView();
            setupMuxStats(
                    muxData,
                    videoSurfaceView,
                    muxProperties.getCorrelationId(),
                    muxProperties.getBandwidthPolicy(),
                    source.getUrl()
            );
        } else {
            releaseMuxPlugin();
        }
        extension.onInitializeMuxStats(source);
    }

    /**
     * muxPlugin is owned here and released on stop, on release, or for a source without Mux
     * properties; reuseMuxPlugin only serves as the fallback in getMuxPlugin and is not released
     * here.
     */
    private MuxPlugin muxPlugin;
    private MuxPlugin reuseMuxPlugin;

    private void setupMuxStats(MuxData muxData, View videoSurfaceView, String correlationId, BandwidthPolicy policy, String url) {
        // The first Mux-enabled load creates the plugin and registers it once with the error and
        // ad handlers; later loads keep it and report a video change, so those registrations are
        // not duplicated.
        if (this.muxPlugin == null) {
            this.muxPlugin = new MuxPlugin(context, player, muxData, correlationId, policy, url);
            errorHandler.addAnalyticsPlugin(this.muxPlugin);
            adHandler.addAnalyticsPlugin(this.muxPlugin);
        } else {
            muxPlugin.videoChange(muxData, url);
        }
        muxPlugin.setVideoSurfaceView(videoSurfaceView);
    }

    protected void initializeConvivaPlugin(Source source) {
        // Unlike Mux, Conviva is released and, when configured, recreated on every load, and each
        // new plugin is registered with both handlers.
        releaseConvivaPlugin();
        Source.ConvivaProperties convivaProperties = source.getConvivaProperties();
        if (convivaProperties != null) {
            convivaPlugin = new ConvivaPlugin(context, player, convivaProperties.getConvivaData());
            errorHandler.addAnalyticsPlugin(convivaPlugin);
            adHandler.addAnalyticsPlugin(convivaPlugin);
        }
    }

    private void initializeDataSourceFactory(Source source) {
        // Offline sources read through the download manager's factory, and online sources use a
        // new OkHttp client for each load with a custom SSL socket factory and cookie jar; the
        // bandwidth meter is passed in both cases.
        if (source.shouldPlayOffline()) {
            dataSourceFactory = DlmWrapper.getInstance(context).buildDataSourceFactory(bandwidthMeter);
        } else {
            Pair<SSLSocketFactory, X509TrustManager> sslSocketFactoryPair = DorisOkhttpHelper.createSSLSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactoryPair.first, sslSocketFactoryPair.second)
                    .cookieJar(new DorisOkhttpHelper.JavaNetCookieJar());
            // Added as a network interceptor, so it sees each request as sent on the network,
            // redirects included.
            if (interceptor != null) builder.addNetworkInterceptor(interceptor);
            // A timeout of zero or less keeps OkHttp's defaults; a positive value such as 8000
            // sets the connect, read and write timeouts to 8 s each.
            if (httpTimeoutMs > 0) {
                builder.connectTimeout(httpTimeoutMs, TimeUnit.MILLISECONDS)
                        .readTimeout(httpTimeoutMs, TimeUnit.MILLISECONDS)
                        .writeTimeout(httpTimeoutMs, TimeUnit.MILLISECONDS);
            }
            dataSourceFactory = new OkHttpDataSource.Factory(builder.build())
                    .setUserAgent(userAgent)
                    .setTransferListener(bandwidthMeter);
        }
        errorHandler.setContentType(getContentType());
    }

    private void initializePreview(Source source) {
        releasePreview();
        // VTT thumbnail tracks take precedence over a BIF file; with neither, the provider stays
        // null after the old one is closed, and requestPreviewImage returns null.
        if (!source.getPreviewVttTrackUris().isEmpty()) {
            // Uses the data source factory just built for this source, so thumbnails are fetched
            // with the same client settings.
            VttThumbnailExtractor extractor = new VttThumbnailExtractor(dataSourceFactory);
            extractor.start(source.getPreviewVttTrackUris());
            seekPreviewProvider = extractor;
        } else if (source.getPreviewBIFUri() != null) {
            seekPreviewProvider = new BIFReader(source.getPreviewBIFUri().toString());
        }
    }

    private DorisMediaSourceFactory buildMediaSourceFactory(Source source) {
        // The extension may return a changed or different factory; the base factory carries the
        // source's offline license.
        return extension
                .onBuildMediaSourceFactory(
                        new DorisMediaSourceFactory(context, dataSourceFactory)
                                .setOfflineLicense(source.getOfflineLicense()));
    }

    /**
     * isStopped is set by stop and cleared by load; output is the caller's listener, outputProxy
     * is the extension's wrapper around it that the handlers receive, and outputPlugin is the
     * per-source plugin from attachOutputPlugin.
     */
    private boolean isStopped = false;
    private DorisPlayerOutput output;
    private DorisPlayerOutputPlugin outputPlugin;
    private DorisPlayerOutput outputProxy;

    @Override
    public void setOutput(DorisPlayerOutput output) {
        // Stores the caller's output, or the dummy, for direct events, then asks the extension for
        // its wrapper, passing the raw argument.
        this.output = (output == null) ? DUMMY_PLAYER_OUTPUT : output;
        DorisPlayerOutput extendedOutput = extension.setOutput(output);
        // Handlers are updated only when the wrapper object changes.
        if (outputProxy != extendedOutput) {
            outputProxy = extendedOutput;
            setOutputInternal();
        }
    }

    public void resetOutput() {
        // Called from the constructor and from release; both fields point at the dummy and every
        // handler receives it.
        output = outputProxy = DUMMY_PLAYER_OUTPUT;
        setOutputInternal();
    }

    private void setOutputInternal() {
        // The only place where the proxy is handed out, so a new handler that consumes output must
        // be added here; the output plugin is updated only once one exists.
        adHandler.setDorisPlayerOutput(outputProxy);
        manifestScte35Handler.setDorisPlayerOutput(outputProxy);
        queueService.setDorisPlayerOutput(outputProxy);
        trackSelector.setDorisPlayerOutput(outputProxy);
        if (outputPlugin != null) outputPlugin.setDorisPlayerOutput(outputProxy);
    }

    @Override
    public void addListener(Player.Listener listener) {
        player.addListener(listener);
    }

    @Override
    public void removeListener(Player.Listener listener) {
        player.removeListener(listener);
    }

    @Override
    public void addAnalyticsListener(AnalyticsListener listener) {
        player.addAnalyticsListener(listener);
    }

    @Override
    public void removeAnalyticsListener(AnalyticsListener listener) {
        player.removeAnalyticsListener(listener);
    }

    @Override
    public void setTrackSelectionParameters(TrackSelectionParameters trackSelectionParameters) {
        // Goes through the multi-key handler rather than straight to the player.
        multiKeyTracksHandler.setTrackSelectionParameters(trackSelectionParameters);
    }

    @Override
    public Format getVideoFormat() {
        return player.getVideoFormat();
    }

    @Override
    public void setVideoSurfaceView(View videoSurfaceView) {
        // Forwards only to Mux; the player's own video surface does not change here.
        MuxPlugin muxPlugin = getMuxPlugin();
        if (muxPlugin != null) muxPlugin.setVideoSurfaceView(videoSurfaceView);
    }

    @Override
    public void setDeviceOrientation(int newOrientation) {
        MuxPlugin muxPlugin = getMuxPlugin();
        if (muxPlugin != null) muxPlugin.setDeviceOrientation(newOrientation);
    }

    @Override
    public void stop() {
        // Unlike release, the player and media session stay usable for another load.
        isStopped = true;
        player.stop();
        releaseMuxPlugin();
        // The extension gets onStop rather than onRelease and is swapped for the dummy, so the
        // next load asks the provider for a fresh one.
        extension.onStop();
        extension = DUMMY_PLAYER_EXTENSION;
        emitTimelineAdjusterChanged(null);
        resumeHandler.stop();
        if (outputPlugin != null) outputPlugin.onStop();
        queueService.clearQueue();
    }

    @Override
    public void setVolume(float streamVolume) {
        if (player != null) player.setVolume(streamVolume);
    }

    @Override
    public void activateMediaSession() {
        if (mediaSession != null) mediaSession.setActive(true);
    }

    @Override
    public void deactivateMediaSession() {
        if (mediaSession != null) mediaSession.setActive(false);
    }

    @Override
    public void release() {
        // Release is announced first, while the output is still the caller's, then the services,
        // ad and converter state, extension, outputs, analytics plugins and finally the player and
        // media session are torn down; after the ExoPlayer is released, no later load can play.
        if (output != null) output.onPlayerEvent(DorisPlayerEvent.Released.INSTANCE);
        if (pipService != null) pipService.removeEventListener(this);
        queueService.release();
        emitTimelineAdjusterChanged(null);
        timelineConverter.reset();
        extension.onRelease();
        resumeHandler.stop();
        adHandler.setSessionManager(null, null);
        resetOutput();
        releaseMuxPlugin();
        releaseConvivaPlugin();
        releasePlayer();
    }

    private void releasePlayer() {
        detachOutputPlugin();
        releasePreview();
        if (player != null) player.release();
        if (mediaSession != null) mediaSession.release();
    }

    protected void releaseConvivaPlugin() {
        // Releases the plugin, unregisters it from both handlers and clears the field, so a
        // repeated call does nothing.
        if (convivaPlugin != null) {
            convivaPlugin.release();
            errorHandler.releaseAnalyticsPlugin(convivaPlugin);
            adHandler.releaseAnalyticsPlugin(convivaPlugin);
            convivaPlugin = null;
        }
    }

    protected void releaseMuxPlugin() {
        if (muxPlugin != null) {
            errorHandler.releaseAnalyticsPlugin(muxPlugin);
            adHandler.releaseAnalyticsPlugin(muxPlugin);
            muxPlugin.release();
            muxPlugin = null;
        }
    }

    private void releasePreview() {
        if (seekPreviewProvider != null) {
            seekPreviewProvider.close();
            seekPreviewProvider = null;
        }
    }

    @Override
    public void play() {
        play(true);
    }

    public void play(boolean withExtension) {
        // With withExtension true the extension may consume the call by returning true from
        // onPlay; otherwise, or when bypassed with false, the player plays directly; pause and
        // seekTo follow the same rule.
        if (!withExtension || !extension.onPlay()) {
            player.play();
        }
    }

    @Override
    public void pause() {
        pause(true);
    }

    public void pause(boolean withExtension) {
        if (!withExtension || !extension.onPause()) {
            player.pause();
        }
    }

    @Override
    public void seekTo(long timeMs) {
        seekTo(true, timeMs);
    }

    public void seekTo(boolean withExtension, long timeMs) {
        // After playback has ended, a seek restarts instead: the plugin is told preparation
        // begins, the target becomes the resume position and play is issued, all without asking
        // onSeekTo.
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            outputPlugin.onPreparing();
            setResumePosition(timeMs);
            play();
        } else if (!withExtension || !extension.onSeekTo(timeMs)) {
            // C.TIME_UNSET is passed through unconverted, which ExoPlayer treats as a seek to the
            // default position.
            if (timeMs == C.TIME_UNSET) {
                getExoPlayer().seekTo(timeMs);
            } else if (timeMs >= 0 && timeMs <= getDuration()) {
                long timeInTimeline = timelineConverter.scaleSeekbarToTimelineMs(timeMs);
                player.seekTo(timeInTimeline);
            }
        }
    }

    @Override
    public final void seekForward() {
        seekBy(player.getSeekForwardIncrement());
    }

    @Override
    public final void seekBack() {
        seekBy(-player.getSeekBackIncrement());
    }

    @Override
    public final void seekToDefaultPosition() {
        // Goes straight to the player, skipping the extension and the converter, and starts
        // playback in every case.
        player.seekToDefaultPosition();
        player.play();
    }

    @Override
    public final void seekBy(long offsetMs) {
        // Clamps into 0..duration in seekbar time before seeking; at 5 000 ms with an offset of
        // -10 000 the target is 0, and at 58 000 with +10 000 and a duration of 60 000 it is 60
        // 000.
        long position = Math.min(getCurrentPosition() + offsetMs, getDuration());
        seekTo(Math.max(0, position));
    }

    @Override
    public final void setResumePosition(long resumePositionMs) {
        // When live content is treated as VOD, the seekbar value is converted to timeline time and
        // the converter's ended flag is cleared; otherwise the value is stored as given.
        if (timelineConverter.isUseLiveAsVod()) {
            timelineConverter.setPlaybackEnded(false);
            resumePositionMs = timelineConverter.scaleSeekbarToTimelineMs(resumePositionMs);
        }
        resumeHandler.setResumePosition(resumePositionMs);
        seekToResumeWhenReady();
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // Compared with the current speed so that PlaybackSpeedChanged is emitted only on a real
        // change; setting 1.0 while at 1.0 emits nothing.
        boolean speedMustChange = player.getPlaybackParameters().speed != speed;
        if (speedMustChange) {
            player.setPlaybackSpeed(speed);
            if (output != null) output.onPlayerEvent(new DorisPlayerEvent.PlaybackSpeedChanged(speed));
        }
    }

    @Override
    public float getPlaybackSpeed() {
        return player.getPlaybackParameters().speed;
    }

    @Override
    public void setBandwidthPolicy(BandwidthPolicy policy) {
        // The policy must be non-null, because its mode is read directly; unlike construction, a
        // policy that no longer caps sets the limit to Integer.MAX_VALUE, which removes any
        // earlier cap.
        bandwidthPolicy = policy;
        DefaultTrackSelector.Parameters.Builder parameters = trackSelector.buildUponParameters();
        if (DataSaverUtils.shouldCapBandwidth(context, policy.getMode())) {
            parameters.setMaxVideoBitrate(policy.getThreshold());
        } else {
            parameters.setMaxVideoBitrate(Integer.MAX_VALUE);
        }
        trackSelector.setParameters(parameters);
        if (output != null) output.onPlayerEvent(new DorisPlayerEvent.BandwidthPolicyChanged(policy));
    }

    @Override
    public BandwidthPolicy getBandwidthPolicy() {
        return bandwidthPolicy;
    }

    @Override
    public void setStreamSessionId(String streamSessionId) {
        playbackStatsProvider.onStreamSessionId(streamSessionId);
    }

    @Override
    public void selectTrack(Track track) {
        // One event per applied track goes to the output proxy, only for audio and subtitle
        // tracks; a null result emits nothing.
        List<Track> appliedTracks = trackSelector.selectTrack(track);
        if (appliedTracks != null) {
            for (Track dispatched : appliedTracks) {
                if (dispatched.isAudio()) {
                    outputProxy.onPlayerEvent(new DorisPlayerEvent.AudioTrackSelected(dispatched));
                } else if (dispatched.isSubtitle()) {
                    outputProxy.onPlayerEvent(new DorisPlayerEvent.SubtitleTrackSelected(dispatched));
                }
            }
        }
    }

    @Override
    public List<Track> getTracks() {
        return trackSelector.getTracks();
    }

    @Override
    public Track getSelectedSubtitleTrack() {
        return trackSelector.getSelectedSubtitleTrack();
    }

    @Override
    public Track getSelectedAudioTrack() {
        return trackSelector.getSelectedAudioTrack();
    }

    @Override
    public AdGlobalSettings getAdGlobalSettings() {
        return adGlobalSettings;
    }

    @Override
    public List<AdvertNonLinearClip> getNonLinearAdverts() {
        AdvertSessionManager sessionManager = getSessionManager();
        // With no ad session both ad lists are empty; otherwise the session's array is wrapped in
        // an immutable list.
        return (sessionManager == null) ? Collections.emptyList() : List.of(sessionManager.getSession().getNonLinearAdverts());
    }

    @Override
    public List<AdvertBreak> getAdBreaks() {
        AdvertSessionManager sessionManager = getSessionManager();
        return (sessionManager == null) ? Collections.emptyList() : List.of(sessionManager.getSession().getAdvertBreaks());
    }

    @Nullable
    @Override
    public AdvertBreak getCurrentAdBreak() {
        AdvertSessionManager sessionManager = getSessionManager();
        if (sessionManager == null)
            return null;
        return sessionManager.getSession().getCurrentBreak();
    }


    @Override
    public void setAdEventListener(AdvertSessionManager.EventListener listener) {
        // Replaces the stored listener and detaches the old one from the current session; if no
        // session exists yet, onSessionPrepared attaches the new one later.
        if (this.adListener != null)
            removeAdEventListener(this.adListener);
        this.adListener = listener;
        AdvertSessionManager sessionManager = getSessionManager();
        if (sessionManager != null)
            sessionManager.addEventListener(this.adListener);
    }

    @Override
    public void removeAdEventListener(AdvertSessionManager.EventListener listener) {
        AdvertSessionManager sessionManager = getSessionManager();
        if (sessionManager != null)
            sessionManager.removeEventListener(listener);
        adListener = null;
    }

    @Override
    public long getContentTimeFromStreamTime(long streamTime, boolean scaleToSeekRange) {
        // Inverse of getStreamTimeFromContentTime: it optionally undoes the limited-seek-range
        // mapping, then converts timeline time to seekbar time.
        long positionInTimeline = scaleToSeekRange ? timelineConverter.scaleFromLimitedSeekRangeMs(streamTime) : streamTime;
        return timelineConverter.scaleTimelineToSeekbarMs(positionInTimeline);
    }

    @Override
    public long getStreamTimeFromContentTime(long contentTime, boolean scaleToSeekRange) {
        long positionInTimeline = timelineConverter.scaleSeekbarToTimelineMs(contentTime);
        return scaleToSeekRange ? timelineConverter.scaleToLimitedSeekRangeMs(positionInTimeline) : positionInTimeline;
    }

    @Override
    public long getPlayheadTimeFromStreamTime(long streamTime) {
        AdvertSessionManager sessionManager = getSessionManager();
        // Without an ad session, stream time and playhead time are the same value; with one, the
        // session maps between them.
        if (sessionManager == null) return streamTime;
        return sessionManager.getSession().scaleTimelineToPlayheadMs(streamTime);
    }

    @Override
    public long getStreamTimeFromPlayheadTime(long playhead) {
        AdvertSessionManager sessionManager = getSessionManager();
        if (sessionManager == null) return playhead;
        return sessionManager.getSession().scalePlayheadToTimelineMs(playhead);
    }

    @Override
    public VideoType getCurrentVideoType() {
        // UNKNOWN until the track selector has mapped track info; a dynamic item is LIVE at 90 000
        // ms of content duration and LIVE_WITH_DVR at 300 000 ms, and live-as-VOD turns either
        // into VOD.
        if (trackSelector.getCurrentMappedTrackInfo() == null) return VideoType.UNKNOWN;
        VideoType videoType = VideoType.VOD;
        if (player.isCurrentMediaItemDynamic()) {
            long timeShiftDuration = player.getContentDuration();
            videoType = (timeShiftDuration <= MIN_LENGTH_OF_DVR_MS) ? VideoType.LIVE : VideoType.LIVE_WITH_DVR;
        }
        return timelineConverter.isUseLiveAsVod() ? VideoType.VOD : videoType;
    }

    @Override
    public Bitmap requestPreviewImage(long positionMs) {
        if (seekPreviewProvider == null) return null;
        VideoType videoType = getCurrentVideoType();
        long seekRangeStartTime = 0;
        // For live content the window start time is added to the seekbar offset, so the provider
        // is asked for an absolute time; for VOD the offset alone is used, and an empty live
        // timeline yields null.
        if (videoType.isLive()) {
            Timeline timeline = player.getCurrentTimeline();
            if (timeline.isEmpty()) return null;
            seekRangeStartTime = timeline.getWindow(player.getCurrentMediaItemIndex(), window).windowStartTimeMs;
        }
        long seekBarOffset = timelineConverter.scaleTimelineToSeekbarMs(positionMs);
        return seekPreviewProvider.getImage(seekRangeStartTime + seekBarOffset);
    }

    private final PlaybackStatsProvider playbackStatsProvider;
    private final PictureInPictureService pipService;
    /**
     * Package-private so that other classes in this package can reach these handlers.
     */
    final MultiKeyTracksHandler multiKeyTracksHandler;
    final TimelineConverter timelineConverter;
    final ResumePositionHandler resumeHandler;
    final PlaybackErrorHandler errorHandler;
    final DorisAdHandler adHandler;
    final ManifestScte35Handler manifestScte35Handler;
    private ConvivaPlugin convivaPlugin;

    @Override
    public PlaybackStats requestPlaybackStats() {
        return playbackStatsProvider.getPlaybackStats();
    }

    @Override
    public void onPictureInPicturePlayRequest() {
        // PiP requests go straight to the player, bypassing the extension's onPlay and onPause.
        player.play();
    }

    @Override
    public void onPictureInPicturePauseRequest() {
        player.pause();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean inPictureInPictureMode) {
        extension.onPictureInPictureModeChanged(inPictureInPictureMode);
    }

    @Override
    public boolean hasPrevious() {
        return queueService.hasPrev();
    }

    @Override
    public boolean hasNext() {
        return queueService.hasNext();
    }

    @Override
    public Queue getQueue() {
        return queueService.getQueue();
    }

    /**
     * The player this one plays in (DorisMultiPlayer), if any: the next item that this player's end
     * asks for loads through it, whose load listener tells the UI of the item's metadata.
     */
    @Nullable
    SimpleDorisPlayer queueOwner;

    @Override
    public void playNext() {
        // With an owner, next is delegated so the owner loads it; otherwise the local queue is
        // used if it has a next item.
        if (queueOwner != null) queueOwner.playNext();
        else if (hasNext()) playQueueItem(queueService.getNextResolvableSource());
    }

    @Override
    public void playPrevious() {
        // Previous is always resolved from this player's own queue, without the owner.
        if (hasPrevious()) playQueueItem(queueService.getPreviousResolvableSource());
    }

    @Override
    public void playFromQueue(String contentId) {
        if (contentId != null) playQueueItem(queueService.getResolvableSourceForId(contentId));
    }

    /**
     * Resolves a queue item with the service container's resolver, then loads it on the main
     * thread and moves the queue to it.
     */
    private void playQueueItem(@Nullable ResolvableSource resolvableSource) {
        if (resolvableSource == null) return;
        // Pauses at once so the current item does not keep playing while the resolver runs.
        pause();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        serviceContainer.getSourceResolver().resolveSource(resolvableSource, new SourceResolver.Result() {
            @Override
            public void onResolved(@NonNull ContentData contentData) {
                // The resolver may call back off the main thread, so the queue update and the load
                // are posted to it.
                mainHandler.post(() -> {
                    // A result without a source is dropped, which leaves the queue and the current
                    // item unchanged and playback paused.
                    if (contentData.getSource() == null) return;
                    queueService.updateQueue(resolvableSource, contentData);
                    load(contentData.getSource());
                });
            }

            @Override
            public void onError(@Nullable Throwable throwable) {
                // Failure is only logged; the player stays paused on the previous item.
                Log.w("ExoDoris", "Queue item not resolved: " + resolvableSource.getId(), throwable);
            }
        });
    }

    @Override
    public boolean isStopped() {
        // True from stop until the next load; release does not set it.
        return isStopped;
    }
}

/*
 * Wraps one SimpleExoPlayer at a time and turns a PlayerSourceModel into a prepared media source.
 * The constructor builds data-source factories that share one bandwidth meter. initializePlayer
 * builds the player, track selector and optional DRM session manager, and registers this object
 * for player events and metadata. playSource then infers the stream type, merges any subtitle
 * files, optionally wraps the result in an ads source, and prepares the player. Player state
 * callbacks drive listener notifications, load-time reports and playback-time totals.
 * releasePlayer saves the window and autoplay state that the next initializePlayer call reads
 * back.
 */
package com.drabelix.smartexoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.drabelix.smartexoplayer.ads.AdListenerImpl;
import com.drabelix.smartexoplayer.ads.SmartAdListener;
import com.drabelix.smartexoplayer.httpoverrides.HttpDataSourceFactoryProvider;
import com.drabelix.smartexoplayer.httpoverrides.HttpOverride;
import com.drabelix.smartexoplayer.httpoverrides.HttpOverrideDataSourceFactory;
import com.drabelix.smartexoplayer.model.DrmConfiguration;
import com.drabelix.smartexoplayer.model.PlayerConfigurationModel;
import com.drabelix.smartexoplayer.model.PlayerSourceModel;
import com.drabelix.smartexoplayer.model.SmartHttpMediaDrmCallback;
import com.drabelix.smartexoplayer.model.SmartMediaDrmCallback;
import com.drabelix.smartexoplayer.model.SubtitlesModel;
import com.drabelix.smartexoplayer.model.TrackInfo;
import com.drabelix.smartexoplayer.model.TrackPreference;
import com.drabelix.smartexoplayer.model.TrackPreferences;
import com.drabelix.smartexoplayer.ui.SmartExoPlayerView;
import com.drabelix.smartexoplayer.utils.SmartTrackSelector;
import com.drabelix.smartexoplayer.utils.TrackSelector;

import d.a.a.b.b.a;
import d.a.a.c.e.d_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base video player class
 */
public class SmartPlayer implements Player.EventListener, MetadataOutput {


    /**
     * Window index saved by releasePlayer; initializePlayer seeks back to it when
     * shouldRestorePosition is set.
     */
    private int playerWindow;
    /**
     * Last known position in milliseconds, written by seekTo, stop, changeCaptions and
     * releasePlayer. getCurrentPosition returns it while no player exists, and C.TIME_UNSET here
     * makes a restore seek to the window's default position instead.
     */
    private long playerPosition;
    /**
     * Set by releasePlayer for non-dynamic windows and by changeCaptions. playSource also passes
     * its inverse to prepare as resetPosition, so while it is true a new source keeps the player's
     * current position.
     */
    private boolean shouldRestorePosition;
    /**
     * Wall-clock time of the last prepare, or 0. The first READY with playWhenReady reports the
     * difference and zeroes it, so each prepare yields one load time: prepared at 10000 and ready
     * at 12500 gives 2500 ms.
     */
    private long initializeTime;
    /**
     * Sum of the closed play spans in milliseconds; the span still running is held in
     * lastOnPlayerPlay.
     */
    private long overallPlaybackTime;
    /**
     * Wall-clock start of the running play span, 0 when none is open; internalOnPlayStop relies on
     * that zero to avoid counting a span twice.
     */
    private long lastOnPlayerPlay;
    /**
     * True after a new player is built or after onPlayerError. initializePlayer calls playSource
     * only while it is set, and playSource clears it, so repeated initializePlayer calls do not
     * prepare the source again.
     */
    private boolean playerNeedsSource;
    /**
     * Applied as playWhenReady only when initializePlayer builds a new player; it starts false,
     * pause clears it, and releasePlayer copies the player's current value into it.
     */
    private boolean shouldAutoPlay;
    /**
     * One meter shared by the metered data sources, the player builder and the analytics plugin,
     * so all of them see the same estimate.
     */
    private DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(null).build();
    {
        // The instance initializer runs before any constructor body, so every instance registers
        // this listener. new Handler() binds to the constructing thread's Looper, and samples are
        // delivered on that thread.
        BANDWIDTH_METER.addEventListener(new Handler(), new BandwidthMeter.EventListener() {
        @Override
        public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
            // Forwards the meter's running estimate rather than the per-sample bitrate argument;
            // samples are dropped while no analytics callback is set.
            long bitrateEstimate = BANDWIDTH_METER.getBitrateEstimate();
            if (analyticsPlayerCallback != null) {
                analyticsPlayerCallback.onBitrateData(bitrateEstimate);
            }
        }
    });
    }

    /**
     * Set on each initializePlayer call; the ads overlay and the READY handling in
     * onPlayerStateChanged dereference it, so they need initializePlayer to have run first.
     */
    private SmartExoPlayerView view;
    private Context context;
    /**
     * Null before initializePlayer and after releasePlayer; the public methods guard on this
     * before touching it.
     */
    private SimpleExoPlayer player;
    private SmartTrackSelector trackSelector;
    private TrackSelector trackSelectionDialog;
    /**
     * The same object is handed to the selector and to the dialog in initializePlayer;
     * changeAudioTrack and changeSubtitleTrack write into it.
     */
    private TrackPreferences trackPreferences;
    /**
     * Built once in the constructor with the bandwidth meter; chunk, HLS, progressive, subtitle
     * and ad media all load through it.
     */
    private DataSource.Factory mediaDataSourceFactory;
    private SmartExoPlayerListener.PlayerListener playerListener;
    private String userAgent;

    private Handler mainHandler;
    /**
     * Rebuilt with each new player and attached as an analytics listener.
     */
    private EventLogger eventLogger;

    /**
     * When null, buildHttpDataSourceFactory falls back to DefaultHttpDataSourceFactory.
     */
    private HttpDataSourceFactoryProvider httpDataSourceFactoryProvider;
    /**
     * Rebuilt each time a player is created, and null when no DRM is configured; buildMediaSource
     * passes it to every source factory.
     */
    private DrmSessionManager drmSessionManager;

    /**
     * At most one live loader: getAdMediaSource releases the previous one before creating the
     * next.
     */
    @Nullable
    private ImaAdsLoader imaAdsLoader;
    /**
     * Created alongside imaAdsLoader and registered on it for both loaded and error events;
     * removeAdListeners detaches it.
     */
    @Nullable
    private AdListenerImpl adListener;


    /**
     * Checked at the end of every initializePlayer call, so a change takes effect on the next
     * call.
     */
    private boolean youboraEnabled = false;
    private Map<String, Object> youboraOptions = null;
    private a pluginExoplayer2;
    private DaiVideoPlayerCallback daiVideoPlayerCallback;

    /**
     * onDaiUserTextReceived is fed from onMetadata with the value of each TXXX ID3 frame.
     */
    public interface DaiVideoPlayerCallback {
        void onDaiSeek(int windowIndex, long positionInMs);

        void onDaiUserTextReceived(String text);
    }

    private AnalyticsPlayerCallback analyticsPlayerCallback;

    /**
     * onLoadTimeReport comes from the first READY-and-playing after a prepare, and onBitrateData
     * comes from each bandwidth sample.
     */
    public interface AnalyticsPlayerCallback {
        void onLoadTimeReport(long loadTime);

        void onBitrateData(long bitrate);
    }

    /**
     * ArrayList keeps insertion order and allows the same listener to be added twice.
     */
    private List<SmartAdListener> smartAdListeners = new ArrayList<>();

    public SmartPlayer(Context context, SmartExoPlayerListener.PlayerListener playerListener) {
        // The cast selects the provider overload, since a bare null would match both
        // three-argument constructors; a null provider means plain default HTTP loading.
        this(context, playerListener, (HttpDataSourceFactoryProvider) null);
    }

    /**
     * @param httpDataSourceFactoryProvider To enable HTTP requests customization to your app
     */
    public SmartPlayer(Context context, SmartExoPlayerListener.PlayerListener playerListener, HttpDataSourceFactoryProvider httpDataSourceFactoryProvider) {
        this.context = context;
        this.playerListener = playerListener;
        this.httpDataSourceFactoryProvider = httpDataSourceFactoryProvider;
        // Must be set before buildDataSourceFactory below, because buildHttpDataSourceFactory
        // reads userAgent and the provider.
        this.userAgent = Util.getUserAgent(context, "smartexoplayer");
        mediaDataSourceFactory = buildDataSourceFactory(true);
        mainHandler = new Handler();
    }

    /**
     * @param httpOverride To enable HTTP requests customization to your app
     */
    public SmartPlayer(Context context, SmartExoPlayerListener.PlayerListener playerListener, HttpOverride httpOverride) {
        // Converts the override into a provider and reuses the provider constructor, so both paths
        // share the same setup.
        this(context, playerListener, HttpOverrideDataSourceFactory.getFactoryProvider(httpOverride));
    }

    /**
     * Returns a new DataSource factory.
     *
     * @param useBandwidthMeter If bandwidthMeter should be defined
     * @return A new DataSource factory
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // DefaultDataSourceFactory serves file, asset and content URIs itself and passes http(s)
        // URIs to the HTTP factory. When useBandwidthMeter is true, both layers report to the
        // shared meter.
        return new DefaultDataSourceFactory(context, useBandwidthMeter ? BANDWIDTH_METER : null,
                buildHttpDataSourceFactory(useBandwidthMeter));
    }

    private DrmSessionManager buildDrmSessionManager(DrmConfiguration drmConfiguration)
            throws UnsupportedDrmException {
        // Returning null means no DRM session manager, and the sources are built with that null;
        // API levels below 18 are excluded outright.
        if (Util.SDK_INT < 18 || drmConfiguration == null || drmConfiguration.getDrmSchemeUuid() == null) {
            return null;
        }
        // Built even when a custom callback wins below. Its HTTP factory gets no bandwidth meter,
        // so license requests never move the bitrate estimate.
        SmartMediaDrmCallback defaultDrmCallback = new SmartHttpMediaDrmCallback(
                drmConfiguration.getDrmLicenseUrl(),
                buildHttpDataSourceFactory(false));

        // A callback supplied in the configuration takes precedence over the default license-URL
        // callback.
        SmartMediaDrmCallback drmCallback = drmConfiguration.getMediaDrmCallback() != null ?
                drmConfiguration.getMediaDrmCallback() : defaultDrmCallback;
        // Headers are applied to whichever callback was chosen, including a custom one.
        if (drmConfiguration.getKeyRequestProperties() != null) {
            for (Map.Entry<String, String> entry : drmConfiguration.getKeyRequestProperties().entrySet()) {
                drmCallback.setKeyRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // DRM events reach the eventLogger through the player's analytics listeners.
        return new DefaultDrmSessionManager(drmConfiguration.getDrmSchemeUuid(),
                FrameworkMediaDrm.newInstance(drmConfiguration.getDrmSchemeUuid()),
                drmCallback, null);

    }

    /**
     * Returns a new HttpDataSource factory.
     *
     * @param useBandwidthMeter If bandwidthMeter should be defined
     * @return A new HttpDataSource factory.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        // When useBandwidthMeter is false the meter is null, so the traffic is not sampled.
        DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? BANDWIDTH_METER : null;

        return httpDataSourceFactoryProvider == null ?
                new DefaultHttpDataSourceFactory(userAgent,
                        bandwidthMeter) :
                httpDataSourceFactoryProvider.getHttpDataSourceFactory(userAgent,
                        bandwidthMeter);
    }

    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        // With an override of "mpd" the inferred name is ".mpd", which gives DASH; otherwise the
        // last path segment is used, so "master.m3u8" gives HLS and "clip.mp4" gives TYPE_OTHER.
        @C.ContentType int type = Util.inferContentType(!TextUtils.isEmpty(overrideExtension) ? "." + overrideExtension
                : uri.getLastPathSegment());

        switch (type) {
            case C.TYPE_SS:
                // For SmoothStreaming and DASH, chunks load through the metered factory while the
                // manifest loads through an unmetered one, so manifest polling does not skew the
                // estimate.
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .setDrmSessionManager(drmSessionManager).createMediaSource(uri);
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .setDrmSessionManager(drmSessionManager).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .setDrmSessionManager(drmSessionManager).createMediaSource(uri);
            // TYPE_OTHER covers plain container files, which ProgressiveMediaSource extracts
            // directly.
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .setDrmSessionManager(drmSessionManager).createMediaSource(uri);
            default: {
                // Thrown for any content type not handled above; the exception reaches the caller
                // of initializePlayer or changeCaptions.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Returns a configured Ad media source
     *
     * @param contentMediaSource the content media source
     * @param adUrl              ad url
     * @return a configured ad media source
     */
    private MediaSource getAdMediaSource(MediaSource contentMediaSource, String adUrl) {

        // A new loader is created for every ads source. The old one has its listeners detached
        // and is released first.
        removeAdListeners();
        if (imaAdsLoader != null) {
            imaAdsLoader.release();
        }
        // The same adUrl feeds the loader, the ad DataSpec and the ad tag identifier.
        imaAdsLoader = new ImaAdsLoader(context, Uri.parse(adUrl));
        // The listener receives this player and the current view, so view must already be set, as
        // initializePlayer does before calling playSource.
        adListener = new AdListenerImpl(this, view);
        imaAdsLoader.getAdsLoader().addAdsLoadedListener(adListener);
        imaAdsLoader.getAdsLoader().addAdErrorListener(adListener);

        // view::getAdOverlay is a method reference bound to the view held at this moment; a later
        // view change does not update it.
        return new AdsMediaSource(contentMediaSource, new DataSpec(Uri.parse(adUrl)), adUrl,
                new DefaultMediaSourceFactory(mediaDataSourceFactory), imaAdsLoader, view::getAdOverlay);
    }

    private void initYouboraPlugin(final SimpleExoPlayer player, final Map<String, Object> youboraOptions, final PlayerSourceModel sourceModel) {
        // Every call replaces pluginExoplayer2. The previous instance gets E(), a new one is built
        // from youboraOptions, then attached to the player through D and to the shared meter
        // through H.
        d_2.g(5);
        if (pluginExoplayer2 != null) {
            pluginExoplayer2.E();
        }
        pluginExoplayer2 = new a(youboraOptions);
        pluginExoplayer2.I(new a.b() {
            @Override
            public void onExoplayerWindowChanged(a lib, int windowIndex) {
                Map<String, Object> KVoptions = new HashMap<String, Object>();
                // Writes "resource" into the caller's own "media" map in place, then sends a new
                // map holding only that entry. When youboraOptions has no "media" entry, nothing
                // is sent.
                Map<String, Object> mediaKVoptions = (Map<String, Object>) youboraOptions.get("media");
                if (mediaKVoptions != null) {
                    mediaKVoptions.put("resource", sourceModel.getUri().toString());
                    KVoptions.put("media", mediaKVoptions);
                    lib.C(KVoptions);
                }
            }
        });
        pluginExoplayer2.D(player);
        pluginExoplayer2.H(BANDWIDTH_METER);
    }

    private void internalOnPlayStop() {
        // Closes the open span at most once: the zero guard makes a second call a no-op. Starting
        // at 100000 and stopping at 130000 adds 30000 ms.
        if (lastOnPlayerPlay > 0) {
            long played = new Date().getTime() - lastOnPlayerPlay;
            overallPlaybackTime += played;
            lastOnPlayerPlay = 0;
        }
    }

    private void playSource(PlayerSourceModel source) {
        // The main stream goes first, and subtitle sources are appended after it; getSubtitles
        // must return a non-null list.
        List<MediaSource> sources = new ArrayList<>();
        sources.add(buildMediaSource(source.getUri(), source.getExtensionOverride()));
        for (SubtitlesModel subtitle : source.getSubtitles()) {
            // getDuration is in milliseconds, and SingleSampleMediaSource expects microseconds, so
            // 60000 ms becomes 60000000 us.
            long duration = player.getDuration() * 1000;
            // The subtitle name becomes the track format id, and the default and autoselect flags
            // make the track eligible for automatic selection.
            Format format = new Format.Builder().setId(subtitle.getName()).setSampleMimeType(subtitle.getMimeType())
                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT | C.SELECTION_FLAG_AUTOSELECT)
                    .setLanguage(subtitle.getLanguage()).build();

            MediaSource subtitleSource = new SingleSampleMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(subtitle.getUri(), format, duration);
            sources.add(subtitleSource);
        }

        // A MergingMediaSource is built only when at least one subtitle exists; a lone stream is
        // prepared unwrapped.
        MediaSource mediaSource = sources.size() == 1 ? sources.get(0) :
                new MergingMediaSource(sources.toArray(new MediaSource[sources.size()]));

        // Ads wrap the merged source, so subtitles stay with the content and not the ads.
        if (!TextUtils.isEmpty(source.getAdUrl())) {
            mediaSource = getAdMediaSource(mediaSource, source.getAdUrl());
        }
        // Stamped just before prepare, so the reported load time spans prepare through the first
        // playing READY.
        initializeTime = new Date().getTime();
        // Passing !shouldRestorePosition as resetPosition keeps the position set by the restore
        // seek in initializePlayer or left by changeCaptions; resetState is false.
        player.prepare(mediaSource, !shouldRestorePosition, false);
        playerNeedsSource = false;
    }

    private void removeAdListeners() {
        // Only detaches the listeners; the loader itself is released by the next getAdMediaSource
        // call.
        if (imaAdsLoader != null) {
            imaAdsLoader.getAdsLoader().removeAdsLoadedListener(adListener);
            imaAdsLoader.getAdsLoader().removeAdErrorListener(adListener);
        }
    }

    /**
     * Add ad listeners that will be notify whet the play ad state change
     *
     * @param smartAdListener the ad listener to add
     */
    public void addSmartAdListener(SmartAdListener smartAdListener) {
        smartAdListeners.add(smartAdListener);
    }

    /**
     * Change the selected audio track
     *
     * @param audioTrackInfo the audio track information
     */
    public void changeAudioTrack(TrackInfo audioTrackInfo) {
        // Only records the preference by track name in the shared TrackPreferences; no track
        // switch is triggered here.
        trackPreferences.setAudio(TrackPreference.forName(audioTrackInfo.getName()));
    }

    /**
     * Changes the playback source with the new source parameters
     *
     * @param newSource source model
     */
    public void changeCaptions(PlayerSourceModel newSource) {
        if (player == null) {
            return;
        }
        // Rebuilding the source is the only way to change sidecar subtitles, so the position is
        // saved first. prepare is then called with resetPosition false, since
        // shouldRestorePosition is now true.
        playerPosition = player.getCurrentPosition();
        shouldRestorePosition = true;
        player.stop();
        // playSource builds a fresh ads loader again if the new source has an ad URL, and
        // shouldRestorePosition stays true afterwards.
        playSource(newSource);
    }

    /**
     * Change the selected subtitle track
     *
     * @param subtitleTrackInfo the subtitle track information
     */
    public void changeSubtitleTrack(TrackInfo subtitleTrackInfo) {
        // A language of "off" disables subtitles; any other value selects by track name.
        // getLanguage must not return null, since equals is called on it.
        TrackPreference preference = subtitleTrackInfo.getLanguage().equals("off") ? TrackPreference.DISABLED :
                TrackPreference.forName(subtitleTrackInfo.getName());
        trackPreferences.setSubtitles(preference);
    }

    /**
     * Clears all the ad listeners
     */
    public void clearSmartAdListeners() {
        smartAdListeners.clear();
    }

    /**
     * Gets the analytics callback
     *
     * @return AnalyticsPlayerCallback
     */
    public AnalyticsPlayerCallback getAnalyticsPlayerCallback() {
        return analyticsPlayerCallback;
    }

    /**
     * Gets the current position of the player in milliseconds
     *
     * @return the current position of the player
     */
    public long getCurrentPosition() {
        // Without a player this is the value last stored by seekTo, stop, changeCaptions or
        // releasePlayer.
        return player == null ? playerPosition : player.getCurrentPosition();
    }

    /**
     * Gets the current position of the player related with the period in milliseconds
     * The result equals currentPosition - currentWindowPosition
     *
     * @return the current position of the player inside the period of the window
     */
    public long getCurrentPositionPeriod() {
        if (player == null) {
            // Returns -1 when no player exists, which callers can tell apart from a real position.
            return -1;
        }
        long currentPosition = player.getCurrentPosition();


        Timeline timeline = player.getCurrentTimeline();
        if (!timeline.isEmpty()) {
            Timeline.Period period = timeline.getPeriod(player.getCurrentPeriodIndex(),
                    new Timeline.Period());
            // Subtracts the period's offset within its window: a position of 12000 with a period
            // offset of 2000 gives 10000. The offset can be negative, which raises the result.
            return currentPosition - period.getPositionInWindowMs();
        }
        // With an empty timeline there is no period to offset against, so the raw position is
        // returned.
        return currentPosition;
    }

    /**
     * Gets the dai callback
     *
     * @return DaiVideoPlayerCallback
     */
    public DaiVideoPlayerCallback getDaiVideoPlayerCallback() {
        return daiVideoPlayerCallback;
    }

    /**
     * Gets the duration in milliseconds
     *
     * @return duration of the player in milliseconds
     */
    public long getDuration() {
        // Returns 0 without a player; with one, the value may be C.TIME_UNSET while the duration
        // is still unknown.
        return player == null ? 0 : player.getDuration();
    }

    /**
     * Get the overall playback time of the exoplayer to date.
     *
     * @return overall playback time
     */
    public long getOverallPlaybackTime() {
        // Adds the running span to the closed total: 40000 closed plus a span begun 5000 ms ago
        // gives 45000.
        long runningTime = lastOnPlayerPlay > 0 ? new Date().getTime() - lastOnPlayerPlay : 0;
        return overallPlaybackTime + runningTime;
    }

    /**
     * @return the smart ad listeners.
     */
    public List<SmartAdListener> getSmartAdListeners() {
        return smartAdListeners;
    }

    /**
     * Initializes ExoPlayer and starts player.
     *
     * @param playerConfiguration the configuration to be used by the player.
     * @param sourceModel         source model.
     * @param playerView          player view to be used as video surface.
     */
    public void initializePlayer(PlayerConfigurationModel playerConfiguration, PlayerSourceModel sourceModel, SmartExoPlayerView playerView) {

        // The view is updated even when the player already exists, so later ad sources and state
        // callbacks use the newest view.
        this.view = playerView;

        if (player == null) {

            // Cleared first so a previous player's session manager is never reused for a new
            // player.
            drmSessionManager = null;
            if (playerConfiguration.getDrm() != null) {
                try {
                    drmSessionManager = buildDrmSessionManager(playerConfiguration.getDrm());
                } catch (UnsupportedDrmException e) {
                    if (Util.SDK_INT >= 18) {
                        int reason = e.reason;
                    }
                    playerListener.onPlayerError(e.getMessage());
                    // Returns before anything else is built, so player stays null and a later call
                    // retries the DRM setup.
                    return;
                }
            }

            trackPreferences = playerConfiguration.getTrackPreferences();
            // Falls back to empty preferences so the selector and dialog always share a non-null
            // object.
            if (trackPreferences == null) {
                trackPreferences = new TrackPreferences();
            }

            // The player hands BANDWIDTH_METER to the track selector (SimpleExoPlayer.Builder.setBandwidthMeter).
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new SmartTrackSelector(trackSelectionFactory);
            trackSelector.setPreferences(trackPreferences);
            eventLogger = new EventLogger(trackSelector);
            trackSelectionDialog = new TrackSelector(context);
            trackSelectionDialog.setTrackPreferences(trackPreferences);
            playerView.setTrackSelector(trackSelectionDialog);

            // The DRM session manager goes to the media sources (buildMediaSource).
            RenderersFactory renderers = new DefaultRenderersFactory(context)
                    .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);

            // The track selector and shared meter go to the builder, so adaptive selection reads
            // the same estimate the analytics see.
            player = new SimpleExoPlayer.Builder(context, renderers).setTrackSelector(trackSelector)
                    .setBandwidthMeter(BANDWIDTH_METER).build();
            // As the code's ExoPlayer did: reads from other threads (the view model's UI timer) only warn.
            player.setThrowsWhenUsingWrongThread(false);

            // Listeners are attached before any prepare, so this object sees the first state
            // change of the new source.
            player.addListener(SmartPlayer.this);
            player.addAnalyticsListener(eventLogger);
            player.addMetadataOutput(this);
            playerView.setPlayer(player, trackSelector);

            // The seek is issued before playSource, which then prepares without resetting
            // position, so the saved window and position carry over.
            if (shouldRestorePosition) {
                if (playerPosition == C.TIME_UNSET) {
                    player.seekToDefaultPosition(playerWindow);
                } else {
                    player.seekTo(playerWindow, playerPosition);
                }
            }

            // Whether the new player starts by itself comes from shouldAutoPlay, which is false
            // until releasePlayer saves a playing state.
            player.setPlayWhenReady(shouldAutoPlay);

            playerNeedsSource = true;
        }
        // Also true after onPlayerError, so calling initializePlayer again prepares the existing
        // player with sourceModel.
        if (playerNeedsSource) {
            playSource(sourceModel);
        }
        // The analytics plugin is rebuilt on every call, even when the player already existed.
        if (youboraEnabled) {
            initYouboraPlugin(player, youboraOptions, sourceModel);
        }
    }

    /**
     * @return if there is an ad playing right now
     */
    public boolean isAdPlaying() {
        return player != null && player.isPlayingAd();
    }


    /**
     * @return whether the current window is dynamic.
     */
    public boolean isCurrentWindowDynamic() {
        return player != null && player.isCurrentWindowDynamic();
    }

    /**
     * @return is the player playing something or not?
     */
    public boolean isPlaying() {
        // Reports the play intent, so it is true while buffering with playWhenReady set.
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * MetaData
     */
    @Override
    public void onMetadata(Metadata metadata) {
        // Only TXXX ID3 text frames are forwarded; every other entry is ignored, and values are
        // dropped while no callback is set.
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof TextInformationFrame) {
                TextInformationFrame textFrame = (TextInformationFrame) entry;
                if ("TXXX".equals(textFrame.id)) {
                    if (daiVideoPlayerCallback != null) {
                        daiVideoPlayerCallback.onDaiUserTextReceived(textFrame.value);
                    }
                }
            }
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // A message is built only for decoder initialization failures; every other error reaches
        // the listener with a null message.
        String playerErrorMessage = null;
        if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = error.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                // A null codecInfo means no decoder was chosen, so the cause is a query failure, a
                // missing secure decoder or no decoder for the MIME type. A non-null codecInfo
                // means the named decoder failed to instantiate.
                if (decoderInitializationException.codecInfo == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        playerErrorMessage = context.getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        playerErrorMessage =
                                context.getString(
                                        R.string.error_no_secure_decoder,
                                        decoderInitializationException.mimeType);
                    } else {
                        playerErrorMessage =
                                context.getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                    }
                } else {
                    playerErrorMessage =
                            context.getString(
                                    R.string.error_instantiating_decoder,
                                    decoderInitializationException.codecInfo.name);
                }
            }
        }
        // Marked so the next initializePlayer call prepares the source again on the existing
        // player.
        playerNeedsSource = true;
        playerListener.onPlayerError(playerErrorMessage);
    }

    @Override
    public void onPlayerStateChanged(boolean b, int state) {
        // All state handling, including playback-time accounting, is skipped when no listener is
        // set. Here b is playWhenReady.
        if (playerListener != null) {
            if (state == Player.STATE_ENDED) {
                internalOnPlayStop();
                playerListener.onPlayerEnded();
            }
            if (state == Player.STATE_READY) {
                // The position is read before the span is closed, and internalOnPlayStop runs
                // first so repeated READY events do not count one span twice.
                long currentPosition = this.getCurrentPosition();
                internalOnPlayStop();
				if (b) {
					// Positions of 0 or 1 ms count as a fresh start, so onPlayerResume is not sent
					// for them.
					if (currentPosition > 1) {
						playerListener.onPlayerResume(currentPosition);
					}
					playerListener.onPlayerPlay();
					view.updateProgress();
					// Only the first playing READY after a prepare has a nonzero initializeTime,
					// so later resumes report no load time.
					if (initializeTime > 0) {
					  long localPosition = new Date().getTime() - initializeTime;
					  initializeTime = 0;
					  // Send the load time.
					  if (analyticsPlayerCallback != null) {
					    analyticsPlayerCallback.onLoadTimeReport(localPosition);
					  }
					}
				} else {
                    playerListener.onPlayerPause(currentPosition);
					view.removeTimeUpdateCallback();
				}
				// The timer restarts only on a READY with playWhenReady, so paused READY time is
				// not counted.
				if (b) {
					lastOnPlayerPlay = new Date().getTime();
				}
            }
            // Buffering closes the span, so stall time is excluded from the overall playback time.
            if (state == Player.STATE_BUFFERING) {
				internalOnPlayStop();
            }
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // The selector's mapping describes the tracks just chosen; each unsupported type sends its
        // own error, so both messages can arrive, and playback is not stopped here.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                    == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                playerListener.onPlayerError(context.getString(R.string.error_unsupported_video));
            }
            if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
                    == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                playerListener.onPlayerError(context.getString(R.string.error_unsupported_audio));
            }
        }
    }

    /**
     * Pauses the player when you user pauses the video
     * Pauses the player when your Activity is paused().
     */
    public void pause() {
        if (player == null) {
            return;
        }
        // Cleared so a player rebuilt after release does not start on its own.
        shouldAutoPlay = false;
        player.setPlayWhenReady(false);
    }

    /**
     * Relenases the player
     */
    public void releasePlayer() {
        if (player == null) {
            return;
        }
        // Saves the play intent and resets the restore flag, so only the checks below can turn it
        // back on.
        shouldAutoPlay = player.getPlayWhenReady();
        shouldRestorePosition = false;
        Timeline timeline = player.getCurrentTimeline();
        if (timeline != null) {
            try {
                playerWindow = player.getCurrentWindowIndex();
                Timeline.Window window = timeline.getWindow(playerWindow, new Timeline.Window());
                // Only non-dynamic windows are restored, and the position is set to 0, so the next
                // player restarts the saved window from its beginning; a dynamic window starts at
                // its default position. Any exception while reading the window leaves the restore
                // flag false.
                if (!window.isDynamic) {
                    shouldRestorePosition = true;
                    playerPosition = 0;
                }
            } catch (Exception e) {

            }

        }
        // Listeners are detached here, but the loader is only released when getAdMediaSource runs
        // again.
        removeAdListeners();
        if (pluginExoplayer2 != null) {
            pluginExoplayer2.E();
        }
        player.release();
        player = null;
        trackSelector = null;
        eventLogger = null;
        trackSelectionDialog = null;
        // The counters are zeroed and any open span is dropped rather than added, so
        // getOverallPlaybackTime covers only the current player.
        initializeTime = 0;
        // reset overall playback time
        overallPlaybackTime = 0;
        lastOnPlayerPlay = 0;
    }

    /**
     * Removes the ad listeners
     *
     * @param smartAdListener the ad listener to removes
     */
    public void removeSmartAdListener(SmartAdListener smartAdListener) {
        // ArrayList.remove drops only the first matching entry, which matters if the same listener
        // was added twice.
        smartAdListeners.remove(smartAdListener);
    }

    /**
     * Helper method to seek to a specific position of the player stream
     *
     * @param position the position where the player should seek to
     */
    public void seekTo(long position) {
        // Stored even without a player, so getCurrentPosition reflects it; a restore in
        // initializePlayer uses it only when shouldRestorePosition is set.
        playerPosition = position;
        if (player == null) {
            return;
        }
        player.seekTo(position);
    }

    /**
     * Helper method to seek to specific window and a position of the player stream
     * given window and position
     *
     * @param window   window number
     * @param position milliseconds in window
     */
    public void seekToWindowIndex(int window, long position) {
        // Unlike seekTo, this does not update playerPosition, so the fallback position is not
        // changed.
        if (player == null) {
            return;
        }
        player.seekTo(window, position);
    }

    /**
     * Help method to seek to a position of the current player stream window
     * given position
     *
     * @param msInCurrentWindow milliseconds in current window
     */
    public void seekToWindowIndex(long msInCurrentWindow) {
        if (player == null) {
            return;
        }
        // Resolves the current window at call time, then delegates to the two-argument overload.
        seekToWindowIndex(player.getCurrentWindowIndex(), msInCurrentWindow);
    }

    /**
     * Sets the analytics callback
     *
     * @param callback the AnalyticsPlayerCallback to set
     */
    public void setAnalyticsPlayerCallback(AnalyticsPlayerCallback callback) {
        this.analyticsPlayerCallback = callback;
    }

    /**
     * Sets the Dai callback
     *
     * @param daiVideoPlayerCallback the DaiVideoPlayerCallback to set
     */
    public void setDaiVideoPlayerCallback(DaiVideoPlayerCallback daiVideoPlayerCallback) {
        this.daiVideoPlayerCallback = daiVideoPlayerCallback;
    }

    /**
     * Enabled/disabled YOUBORA reporting
     *
     * @param enabled the enabled to set
     */
    public void setYouboraAnalytics(boolean enabled) {
        // Takes effect on the next initializePlayer call, which is when the plugin is built.
        this.youboraEnabled = enabled;
    }

    /**
     * Sets the YOUBORA options
     *
     * @param youboraOptions the youboraOptions to set
     */
    public void setYouboraOptions(Map<String, Object> youboraOptions) {
        // The "media" map inside this object is written to on each window change of the plugin.
        this.youboraOptions = youboraOptions;
    }

    /**
     * Starts the player
     */
    public void start() {
        if (player == null) {
            return;
        }
        // shouldAutoPlay is not changed here; releasePlayer captures the play intent from the
        // player instead.
        player.setPlayWhenReady(true);
    }

    /**
     * Stops the player and resets the position
     */
    public void stop() {
        // Cleared before the null check, so the fallback position resets even with no player.
        // playerNeedsSource is left unchanged, so a later initializePlayer on the same player does
        // not prepare it again.
        playerPosition = 0;
        if (player == null) {
            return;
        }
        player.stop();
    }
}

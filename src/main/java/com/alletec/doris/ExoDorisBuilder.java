package com.alletec.doris;

import static androidx.media3.common.util.Assertions.checkState;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;

import com.alletec.doris.datasaver.BandwidthPolicy;
import com.alletec.doris.entity.SubtitlesPolicy;
import com.alletec.doris.extension.ExoDorisExtension;
import com.alletec.doris.service.ServiceContainer;
import com.alletec.doris.utils.HttpUtils;

import okhttp3.Interceptor;

/**
 * Builder to customize {@link ExoDoris} default behavior
 */
public class ExoDorisBuilder {
  /**
   * Default values are used until a setter replaces them; HTTP timeout, forward and rewind steps
   * are in milliseconds.
   */
  private static final long DEFAULT_HTTP_TIMEOUT_MS = 6_000L;
  private static final long DEFAULT_FAST_FORWARD_INCREMENT_MS = 30_000L;
  private static final long DEFAULT_REWIND_INCREMENT_MS = 30_000L;
  private static final float DEFAULT_VOLUME = 1.0f;
  private final Context context;
  private String userAgent;
  private int loadBufferMs;
  private long httpTimeoutMs;
  private long forwardIncrementMs;
  private long rewindIncrementMs;
  private float audioVolume;
  private SurfaceView surfaceView;
  private BandwidthPolicy bandwidthPolicy;
  private DefaultTrackSelector.Parameters.Builder parametersBuilder;
  private RenderersFactory renderersFactory;
  private Clock clock;
  private Interceptor networkInterceptor;
  private ExoDorisExtension.Provider playerExtensionProvider;
  private CmcdConfiguration.Factory cmcdConfigurationFactory;
  private SubtitlesPolicy subtitlesPolicy;
  private boolean mediaSessionControlsEnabled;
  private ServiceContainer serviceContainer;
  /**
   * Set by build(); after that, every checked setter throws an IllegalStateException.
   */
  private boolean buildCalled;

  /**
   * Creates a new instance to customize {@link ExoDoris}
   */
  public ExoDorisBuilder(Context context) {
    this.context = context;
    userAgent = HttpUtils.getDorisUserAgent(context, BuildConfig.RELEASE_VERSION_NAME);
    loadBufferMs = Constants.LOAD_CONTROL_BUFFER_MS;
    httpTimeoutMs = DEFAULT_HTTP_TIMEOUT_MS;
    forwardIncrementMs = DEFAULT_FAST_FORWARD_INCREMENT_MS;
    rewindIncrementMs = DEFAULT_REWIND_INCREMENT_MS;
    audioVolume = DEFAULT_VOLUME;
    mediaSessionControlsEnabled = true;
    buildCalled = false;
  }

  /**
   * Sets the agent name to use in the requests
   *
   * @param userAgent
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setUserAgent(String userAgent) {
    // Null or empty values are ignored, so the default Doris user agent built from the release
    // version stays in place.
    checkState(!buildCalled);
    if (!TextUtils.isEmpty(userAgent)) {
      this.userAgent = userAgent;
    }

    return this;
  }

  /**
   * Sets how much content in milliseconds needs to be loaded
   *
   * @param loadBufferMs
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setLoadBufferMs(int loadBufferMs) {
    checkState(!buildCalled);
    // Values of zero or less are ignored and the previous value is kept; the other numeric setters
    // follow the same rule.
    if (loadBufferMs > 0) {
      this.loadBufferMs = loadBufferMs;
    }

    return this;
  }

  /**
   * Sets the maximum time in milliseconds to wait for an HTTP request to be processed
   *
   * @param httpTimeoutMs
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setHttpTimeoutMs(long httpTimeoutMs) {
    checkState(!buildCalled);
    if (httpTimeoutMs > 0) {
      this.httpTimeoutMs = httpTimeoutMs;
    }

    return this;
  }

  /**
   * Sets the increment to move forward when fast forwarding
   *
   * @param forwardIncrementMs
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setForwardIncrementMs(long forwardIncrementMs) {
    checkState(!buildCalled);
    if (forwardIncrementMs > 0) {
      this.forwardIncrementMs = forwardIncrementMs;
    }

    return this;
  }

  /**
   * Sets the increment to move back when rewinding
   *
   * @param rewindIncrementMs
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setRewindIncrementMs(long rewindIncrementMs) {
    checkState(!buildCalled);
    if (rewindIncrementMs > 0) {
      this.rewindIncrementMs = rewindIncrementMs;
    }

    return this;
  }

  /**
   * Sets the services to be used by {@link ExoDoris}
   *
   * @param serviceContainer
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setServiceContainer(ServiceContainer serviceContainer) {
    checkState(!buildCalled);
    // Unlike most setters, null is accepted here and clears any earlier value. The same holds for
    // the bandwidth policy, the extension provider and the CMCD factory.
    this.serviceContainer = serviceContainer;
    return this;
  }

  /**
   * Sets a {@link SurfaceView} to render the content
   *
   * @param surfaceView
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setSurfaceView(SurfaceView surfaceView) {
    checkState(!buildCalled);
    if (surfaceView != null) {
      this.surfaceView = surfaceView;
    }
    return this;
  }

  /**
   * Customizes the conditions that the track selector needs to meet for selecting its tracks
   *
   * @param builder
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setParamsBuilder(DefaultTrackSelector.Parameters.Builder builder) {
    checkState(!buildCalled);
    if (builder != null) {
      this.parametersBuilder = builder;
    }

    return this;
  }

  /**
   * Sets a max video size
   *
   * @param maxWidth
   * @param maxHeight
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setMaxVideoSize(int maxWidth, int maxHeight) {
    checkState(!buildCalled);
    // A non-positive side counts as unbounded; for example, (1280, 0) sets a limit of 1280 x
    // Integer.MAX_VALUE. If both sides are non-positive, nothing changes.
    if (maxWidth > 0 || maxHeight > 0) {
      getParametersBuilder().setMaxVideoSize(maxWidth > 0 ? maxWidth : Integer.MAX_VALUE, maxHeight > 0 ? maxHeight : Integer.MAX_VALUE);
    }

    return this;
  }

  /**
   * Sets a max video frame rate
   *
   * @param maxFramerate
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setMaxVideoFrameRate(int maxFramerate) {
    checkState(!buildCalled);
    if (maxFramerate > 0) {
      getParametersBuilder().setMaxVideoFrameRate(maxFramerate);
    }

    return this;
  }

  /**
   * Sets a max video bitrate
   *
   * @param maxBitrate
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setMaxVideoBitrate(int maxBitrate) {
    checkState(!buildCalled);
    if (maxBitrate > 0) {
      getParametersBuilder().setMaxVideoBitrate(maxBitrate);
    }

    return this;
  }

  /**
   * Sets a min video bitrate
   *
   * @param minBitrate
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setMinVideoBitrate(int minBitrate) {
    checkState(!buildCalled);
    if (minBitrate > 0) {
      getParametersBuilder().setMinVideoBitrate(minBitrate);
    }

    return this;
  }


  public ExoDorisBuilder setBandwidthPolicy(BandwidthPolicy bandwidthPolicy) {
    checkState(!buildCalled);
    this.bandwidthPolicy = bandwidthPolicy;

    return this;
  }

  /**
   * Sets a preferred audio language
   *
   * @param language could be an ISO 639-2 code or a BCP-47 code
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setPreferredAudioLanguage(String language) {
    checkState(!buildCalled);
    if (!TextUtils.isEmpty(language)) {
      getParametersBuilder().setPreferredAudioLanguage(language);
    }

    return this;
  }

  /**
   * Sets a preferred text language
   *
   * @param language could be an ISO 639-2 code or a BCP-47 code
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setPreferredTextLanguage(String language) {
    checkState(!buildCalled);
    if (!TextUtils.isEmpty(language)) {
      getParametersBuilder().setPreferredTextLanguage(language);
    }

    return this;
  }

  /**
   * Created lazily, so any limit or language setter brings a builder into being, and a builder
   * supplied through setParamsBuilder is changed in place.
   */
  protected DefaultTrackSelector.Parameters.Builder getParametersBuilder() {
    if (parametersBuilder == null) {
      parametersBuilder = new DefaultTrackSelector.Parameters.Builder(context);
    }

    return parametersBuilder;
  }

  protected DefaultTrackSelector.Parameters buildParameters() {
    // Returns null when nothing about tracks was customized, leaving the choice of defaults to
    // ExoDoris.
    return parametersBuilder != null ? parametersBuilder.build() : null;
  }

  /**
   * Sets a custom {@link RenderersFactory} to be used by the player
   *
   * @param renderersFactory
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setRenderersFactory(RenderersFactory renderersFactory) {
    checkState(!buildCalled);
    if (renderersFactory != null) {
      this.renderersFactory = renderersFactory;
    }

    return this;
  }

  /**
   * Sets a custom {@link Clock} to be used by the player
   *
   * @param clock
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setClock(Clock clock) {
    checkState(!buildCalled);
    if (clock != null) {
      this.clock = clock;
    }

    return this;
  }

  /**
   * Sets a custom {@link Interceptor} to be injected as Network Interceptor in the player
   *
   * @param okInterceptor
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setNetworkInterceptor(Interceptor okInterceptor) {
    checkState(!buildCalled);
    if (okInterceptor != null) {
      this.networkInterceptor = okInterceptor;
    }

    return this;
  }

  /**
   * Sets a custom Extensions {@link ExoDorisExtension.Provider} to be injected into the player
   *
   * @param playerExtensionProvider
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setPlayerExtensionProvider(ExoDorisExtension.Provider playerExtensionProvider) {
    checkState(!buildCalled);
    this.playerExtensionProvider = playerExtensionProvider;

    return this;
  }

  public ExoDorisBuilder setCmcdConfigurationFactory(CmcdConfiguration.Factory cmcdConfigurationFactory) {
    checkState(!buildCalled);
    this.cmcdConfigurationFactory = cmcdConfigurationFactory;
    return this;
  }

  /**
   * Provides {@link ExoDoris} with information regarding subtitles policies and configurations.
   *
   * @param subtitlesPolicy
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setSubtitlesPolicy(SubtitlesPolicy subtitlesPolicy) {
    checkState(!buildCalled);

    if (subtitlesPolicy != null) {
      this.subtitlesPolicy = subtitlesPolicy;
    }

    return this;
  }

  /**
   * Sets player volume, should be a float number between 0.0 and 1.0
   *
   * @param audioVolume
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setVolume(float audioVolume) {
    // This setter and the media session setter skip the build check and do not validate their
    // values, but a change after build() never reaches the player that was built.
    this.audioVolume = audioVolume;
    return this;
  }

  /**
   * Enable or disable player controls from System's Media Session
   *
   * @param enabled
   * @return this {@link ExoDorisBuilder} instance
   */
  public ExoDorisBuilder setMediaSessionControlsEnabled(boolean enabled) {
    this.mediaSessionControlsEnabled = enabled;
    return this;
  }

  /**
   * Builds {@link ExoDoris} with the customized behaviors and settings
   *
   * @return a new {@link ExoDoris} instance
   */
  public ExoDoris build() {
    // A builder can produce only one ExoDoris; a second call throws.
    checkState(!buildCalled);
    buildCalled = true;
    return new ExoDoris(context, userAgent, loadBufferMs, httpTimeoutMs,
            forwardIncrementMs, rewindIncrementMs, audioVolume, mediaSessionControlsEnabled, bandwidthPolicy,
            surfaceView, buildParameters(), renderersFactory, clock, networkInterceptor, playerExtensionProvider, cmcdConfigurationFactory, subtitlesPolicy, serviceContainer);
  }
}

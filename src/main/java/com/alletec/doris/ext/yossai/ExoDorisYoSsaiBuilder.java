/*
 * Collects YoSSAI ad settings and log flags on top of the state inherited from ExoDorisBuilder,
 * then hands all of it to the ExoDorisYoSsaiPlayer constructor. Every setter and build itself
 * refuse to run once build has been called, so one builder yields at most one player. An ad view
 * provider must be set before build.
 */
package com.alletec.doris.ext.yossai;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.UnstableApi;

import com.alletec.doris.ExoDorisBuilder;
import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.common.ad.ui.AdChoicesClickViewRenderer;

public final class ExoDorisYoSsaiBuilder extends ExoDorisBuilder {

    /**
     * Default debug level of YoSSAI Player
     */
    public static int DEFAULT_DEBUG_LEVEL = 11;

    /**
     * Stays 0 unless setYoLogFlags is called, and is never negative because that setter clamps its
     * input.
     */
    private int              yoLogFlags;
    /**
     * Required: build throws IllegalStateException while this is still null.
     */
    private AdViewProvider   adViewProvider;
    private AdGlobalSettings adGlobalSettings;
    private AdChoicesClickViewRenderer adChoicesClickViewRenderer;

    /**
     * Creates the builder.
     *
     * @param context The {@link Context} to be used to create the player.
     */
    public ExoDorisYoSsaiBuilder(@NonNull Context context) {
        super(context);
    }

    public ExoDorisYoSsaiBuilder setAdViewProvider(AdViewProvider adViewProvider) {
        // Throws IllegalStateException after build, so settings cannot change once a player
        // exists.
        Assertions.checkState(!buildCalled);
        this.adViewProvider = adViewProvider;
        return this;
    }

    public ExoDorisYoSsaiBuilder setAdGlobalSettings(AdGlobalSettings adGlobalSettings) {
        Assertions.checkState(!buildCalled);
        this.adGlobalSettings = adGlobalSettings;
        return this;
    }

    public ExoDorisYoSsaiBuilder setAdChoicesClickViewRenderer(AdChoicesClickViewRenderer adChoicesClickViewRenderer) {
        Assertions.checkState(!buildCalled);
        this.adChoicesClickViewRenderer = adChoicesClickViewRenderer;
        return this;
    }

    /**
     * Sets the debug level to use on the YoSSAI player.
     *
     * @param flags A bit flagged integer with the debug requested level; negative values become 0.
     * @return this instance.
     */
    public ExoDorisYoSsaiBuilder setYoLogFlags(int flags) {
        Assertions.checkState(!buildCalled);
        // Clamps the value, so -5 is stored as 0 and 11 is stored as 11.
        this.yoLogFlags = Math.max(0, flags);
        return this;
    }

    @OptIn(markerClass = UnstableApi.class)
    @NonNull
    @Override
    public ExoDorisYoSsaiPlayer build() {
        // One check covers both a repeated build and a missing ad view provider, so either case
        // raises the same IllegalStateException.
        Assertions.checkState(!buildCalled && adViewProvider != null);
        // Set before the player is constructed, so the builder counts as used even if the
        // constructor throws.
        buildCalled = true;

        // Ad global settings and the AdChoices renderer are passed as null when their setters were
        // never called.
        return new ExoDorisYoSsaiPlayer(
                context,
                playWhenReady,
                userAgent,
                loadBufferMs,
                httpTimeoutMs,
                forwardIncrementMs,
                rewindIncrementMs,
                enableManifestScte35,
                audioVolume,
                playbackQuality,
                plugins,
                surfaceView,
                buildParameters(),
                renderersFactory,
                clock,
                networkInterceptor,
                cmcdConfigurationFactory,
                tracksPolicy,
                adViewProvider,
                adGlobalSettings,
                adChoicesClickViewRenderer,
                yoLogFlags, // Logger
                beaconManager
        );
    }
}

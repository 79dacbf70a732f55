/*
 * Collects ad-related settings on top of the inherited player configuration and turns them into an
 * ExoDorisAmtSsaiPlayer in a single build call. Every setter and build share the inherited
 * buildCalled flag, so configuration must happen before build, and a second build or a late setter
 * fails the state assertion.
 */
package com.alletec.doris.ext.mediatailor.ssai;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.util.Assertions;

import com.alletec.doris.ExoDorisBuilder;
import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.common.ad.ui.AdChoicesClickViewRenderer;

public final class ExoDorisAmtSsaiBuilder extends ExoDorisBuilder {
    /**
     * Required before build; the other two ad fields may stay null and are passed through as they
     * are.
     */
    private AdViewProvider adViewProvider;
    private AdGlobalSettings adGlobalSettings;
    private AdChoicesClickViewRenderer adChoicesClickViewRenderer;

    public ExoDorisAmtSsaiBuilder(Context context) {
        super(context);
    }

    public ExoDorisAmtSsaiBuilder setAdViewProvider(@NonNull final AdViewProvider adViewProvider) {
        // Rejects changes once build has run, since the player has already received its values.
        Assertions.checkState(!buildCalled);
        this.adViewProvider = adViewProvider;
        return this;
    }

    public ExoDorisAmtSsaiBuilder setAdGlobalSettings(@NonNull final AdGlobalSettings adGlobalSettings) {
        Assertions.checkState(!buildCalled);
        this.adGlobalSettings = adGlobalSettings;
        return this;
    }

    public ExoDorisAmtSsaiBuilder setAdChoicesClickViewRenderer(@NonNull final AdChoicesClickViewRenderer adChoicesClickViewRenderer) {
        Assertions.checkState(!buildCalled);
        this.adChoicesClickViewRenderer = adChoicesClickViewRenderer;
        return this;
    }

    @Override
    public ExoDorisAmtSsaiPlayer build() {
        // Throws IllegalStateException if build already ran or no AdViewProvider was set.
        Assertions.checkState(!buildCalled && adViewProvider != null);
        buildCalled = true;
        return new ExoDorisAmtSsaiPlayer(context, playWhenReady, userAgent, loadBufferMs, httpTimeoutMs, forwardIncrementMs, rewindIncrementMs, enableManifestScte35, audioVolume, playbackQuality, plugins, surfaceView, buildParameters(), renderersFactory, clock, networkInterceptor, cmcdConfigurationFactory, tracksPolicy, adViewProvider, adGlobalSettings, adChoicesClickViewRenderer, beaconManager);
    }
}

/*
 * Common base for extensions that holds the ExoDoris instance and service container and exposes
 * player, context, user agent, timeline converter, ad handler and surface view by reading them
 * from ExoDoris on each call. ExoDoris itself acts as the extension callback.
 */
package com.alletec.doris.extension;

import android.content.Context;
import android.view.SurfaceView;

import androidx.media3.exoplayer.ExoPlayer;

import com.alletec.doris.ExoDoris;
import com.alletec.doris.entity.Source;
import com.alletec.doris.internal.DorisAdHandler;
import com.alletec.doris.internal.TimelineConverter;
import com.alletec.doris.service.ServiceContainer;

public abstract class BaseExtension implements ExoDorisExtension {
    private final ExoDoris exoDoris;
    private final ServiceContainer serviceContainer;

    public BaseExtension(ExoDoris exoDorisInstance, ServiceContainer serviceContainer) {
        this.exoDoris = exoDorisInstance;
        this.serviceContainer = serviceContainer;
    }

    public final ExoPlayer getExoPlayer() {
        return exoDoris.getExoPlayer();
    }

    public final ExoDoris getExoDoris() {
        return exoDoris;
    }

    public ServiceContainer getServiceContainer() {
        return serviceContainer;
    }

    public final Callback getCallback() {
        // ExoDoris is returned as the Callback, so it must implement that interface.
        return exoDoris;
    }

    public final Context getContext() {
        return exoDoris.getContext();
    }

    public final String getUserAgent() {
        return exoDoris.getUserAgent();
    }

    public final TimelineConverter getTimelineConverter() {
        return exoDoris.getTimelineConverter();
    }

    public final DorisAdHandler getAdHandler() {
        return exoDoris.getAdHandler();
    }

    public final SurfaceView getSurfaceView() {
        return exoDoris.getSurfaceView();
    }

    @Override
    public void prepare(Source source, boolean playWhenReady) {
        // With no source rewriting the requested source is reported as the actual one, e.g.
        // prepare(s, true) calls onExtensionPrepared(s, s, true).
        getCallback().onExtensionPrepared(source, source, playWhenReady);
    }
}

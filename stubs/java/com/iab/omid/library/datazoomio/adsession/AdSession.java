// Stand-in for the OM SDK partner build (com.iab.omid.library.datazoomio, not served): no
// measurement script runs here; sessions and events only keep their state. Only the members the
// project calls.
package com.iab.omid.library.datazoomio.adsession;

import android.view.View;
import java.lang.ref.WeakReference;
import java.util.UUID;

public final class AdSession {
    final AdSessionConfiguration configuration;
    final AdSessionContext context;
    private final String id = UUID.randomUUID().toString();
    private WeakReference<View> adView;
    boolean started;
    boolean finished;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        // Omid.isActive() is not checked here, whereas the OM SDK throws IllegalStateException
        // before activation.
        return new AdSession(configuration, context);
    }

    public String getAdSessionId() {
        return id;
    }

    public void registerAdView(View view) {
        adView = new WeakReference<>(view);
    }

    public void start() {
        if (!finished) started = true;
    }

    public void finish() {
        finished = true;
        adView = null;
    }

    /** Events are only taken by a session that is started and not finished. */
    void checkActive() {
        if (!started || finished) throw new IllegalStateException("AdSession is not active");
    }
}

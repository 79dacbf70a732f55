/*
 * Base for advert extensions: each is bound to one ad type and an optional view provider and owns
 * an adapter built during construction. The final lifecycle hooks (first timeline, stop, release,
 * skip) call the subclass handler first and then act on the adapter, so subclasses add behaviour
 * without bypassing adapter start and reset.
 */
package com.alletec.doris.extension;

import androidx.media3.common.AdViewProvider;
import androidx.media3.common.Timeline;

import com.alletec.doris.ExoDoris;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.entity.AdType;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.extension.ad.BaseAdapter;
import com.alletec.doris.service.ServiceContainer;

public abstract class AdvertExtension extends BaseExtension {
    private final AdType adType;
    private final AdViewProvider adViewProvider;
    private final BaseAdapter adapter;

    public AdvertExtension(ExoDoris exoDoris, ServiceContainer serviceContainer, AdType adType, AdViewProvider adViewProvider) {
        super(exoDoris, serviceContainer);
        this.adType = adType;
        this.adViewProvider = adViewProvider;
        // createAdapter is called here, before any subclass field initializers run, so
        // implementations must not rely on subclass fields.
        this.adapter = createAdapter();
    }

    public final AdViewProvider getAdViewProvider() {
        return adViewProvider;
    }

    public final BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Taken from ExoDoris on each call rather than stored.
     */
    public final AdvertSessionManager getSessionManager() {
        return getExoDoris().getSessionManager();
    }

    public abstract BaseAdapter createAdapter();

    /**
     * Stamps the event with this extension's ad type before forwarding it to ExoDoris; when the
     * type is null the event is dropped.
     */
    public void dispatchAdEvent(DorisAdEvent adEvent) {
        if (adType != null) {
            adEvent.setAdType(adType);
            getExoDoris().onAdEvent(adEvent);
        }
    }

    public abstract void handleFirstTimeline();

    public abstract void handleAdSkip();

    public abstract void handleStop();

    public abstract void handleRelease();

    /**
     * Extensions that keep the interface default getAdType return null and give false here; a null
     * extension throws.
     */
    public static boolean isImaCsaiExtension(ExoDorisExtension extension) {
        return extension.getAdType() == AdType.IMA_CSAI;
    }

    @Override
    public final void onFirstTimeline() {
        handleFirstTimeline();
        // Playhead updates start only after the subclass has handled the first timeline.
        adapter.startPlayheadUpdated();
    }

    @Override
    public final void onTimelineChanged(Timeline timeline) {
        adapter.onTimelineChanged(timeline);
    }

    @Override
    public boolean onSeekTo(long positionMs) {
        // if seek attempt occurs during ad playback then don't handle it. Just ignore it.
        return isPlayingAd();
    }

    @Override
    public boolean isPlayingAd() {
        // Answered by the shared ad handler from ExoDoris, not by this extension's own state.
        return getAdHandler().isPlayingAd();
    }

    @Override
    public final AdType getAdType() {
        return adType;
    }

    @Override
    public final void skipAd() {
        handleAdSkip();
    }

    @Override
    public final void onStop() {
        handleStop();
        // The adapter is reset after the subclass hook, so handleStop still sees its state.
        adapter.reset();
    }

    @Override
    public final void onRelease() {
        handleRelease();
        adapter.reset();
    }
}

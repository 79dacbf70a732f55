/*
 * Holds the state of linear ad playback in public fields: whether an ad is playing, the playing
 * ad's info, its progress and the ad markers. After each setter writes its field, it calls every
 * registered listener. The playing-flag and ad-info setters first go through ensureMainThread, but
 * the progress and marker setters do not. Both reset methods write the fields directly and notify
 * no listener, so listeners only hear of a reset through a later setter call.
 */
package com.alletec.doris.custom.ui.view.viewmodels.state;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.base.ResettableViewModel;
import com.alletec.doris.entity.DorisAdInfo;
import com.alletec.doris.entity.DorisAdMarkers;
import com.alletec.doris.entity.DorisAdProgress;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class AdsStateViewModel extends BaseViewModel implements ResettableViewModel {

    public boolean isAdPlaying = false;

    @Nullable
    public DorisAdInfo playingAdInfo;

    @Nullable
    public DorisAdProgress adProgress;

    @Nullable
    public DorisAdMarkers adMarkers;

    private final List<OnChangeListener> changeListeners = new ArrayList<>();

    public void setAdPlaying(boolean adPlaying) {
        ensureMainThread();
        isAdPlaying = adPlaying;
        notifyChanged();
    }

    public void setPlayingAdInfo(@Nullable DorisAdInfo adInfo) {
        ensureMainThread();
        playingAdInfo = adInfo;
        notifyChanged();
    }

    public void setAdProgress(@Nullable DorisAdProgress adProgress) {
        this.adProgress = adProgress;
        notifyChanged();
    }

    public void setAdMarkers(@Nullable DorisAdMarkers adMarkers) {
        this.adMarkers = adMarkers;
        notifyChanged();
    }

    public void addOnChangeListener(OnChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeOnChangeListener(OnChangeListener listener) {
        changeListeners.remove(listener);
    }

    /**
     * Calls listeners in the order they were added. A listener added twice is called twice, and
     * removeOnChangeListener drops only its first copy.
     */
    private void notifyChanged() {
        for (OnChangeListener listener : changeListeners) {
            listener.onAdsStateViewModelChanged();
        }
    }

    /**
     * Clears the per-break fields but keeps adMarkers, which only reset clears. It neither checks
     * the thread nor notifies.
     */
    public void resetAdBreakEnded() {
        isAdPlaying = false;
        adProgress = null;
        playingAdInfo = null;
    }

    @Override
    public void reset() {
        ensureMainThread();

        // Reuses the per-break clear, then also drops the markers.
        resetAdBreakEnded();
        adMarkers = null;
    }

    public interface OnChangeListener {

        /**
         * The no-op default lets an implementer leave the callback out.
         */
        default void onAdsStateViewModelChanged() {
        }
    }
}

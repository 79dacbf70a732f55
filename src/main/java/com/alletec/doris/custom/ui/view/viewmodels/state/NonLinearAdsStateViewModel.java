/*
 * Tracks pause-ad state: the global ad settings, the available non-linear clips, whether a pause
 * ad is showing, and an index into the clips. The two setters and incrementPauseAdIndex run after
 * ensureMainThread and notify listeners. getCurrentNonLinearClip turns the settings and index into
 * the clip to show, or null. reset clears all four fields without notifying.
 */
package com.alletec.doris.custom.ui.view.viewmodels.state;

import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.common.ad.sdk.AdvertNonLinearClip;
import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.base.ResettableViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class NonLinearAdsStateViewModel extends BaseViewModel implements ResettableViewModel {

    public boolean isPauseAdShowing = false;

    /**
     * Index into advertNonLinearClips. It becomes -1 when there are no clips, and it can equal the
     * clip count once the clips are used up without looping.
     */
    public int pauseAdIndex = 0;

    public AdGlobalSettings adGlobalSettings;

    public AdvertNonLinearClip[] advertNonLinearClips;

    private final List<OnChangeListener> changeListeners = new ArrayList<>();

    public void setAdGlobalSettings(AdGlobalSettings adGlobalSettings) {
        ensureMainThread();

        this.adGlobalSettings = adGlobalSettings;
        notifyChanged();
    }

    public void setAdvertNonLinearClips(AdvertNonLinearClip[] advertNonLinearClips) {
        ensureMainThread();

        this.advertNonLinearClips = advertNonLinearClips;
        notifyChanged();
    }

    /**
     * With looping, the index wraps: with 3 clips, index 2 gives ++2 = 3 and 3 % 3 = 0. Without
     * looping, or with null settings, it stops at the clip count: index 2 of 3 becomes 3, later
     * calls leave it at 3, and getCurrentNonLinearClip then returns null. A -1 left by an empty
     * list moves to 0 on the next call once clips exist, whether or not looping is on.
     */
    public void incrementPauseAdIndex() {
        ensureMainThread();

        int pauseAdCount = advertNonLinearClips == null ? 0 : advertNonLinearClips.length;
        if (pauseAdCount == 0) {
            this.pauseAdIndex = -1;
            notifyChanged();
            return;
        }

        if (adGlobalSettings != null && adGlobalSettings.isLoopPauseAdsEnabled) {
            this.pauseAdIndex = ++this.pauseAdIndex % pauseAdCount;
        } else if (pauseAdIndex < pauseAdCount) {
            this.pauseAdIndex++;
        }
        notifyChanged();
    }

    public @Nullable AdvertNonLinearClip getCurrentNonLinearClip() {
        // Returns a clip only when settings exist, pause ads are enabled and the index lies inside
        // the array. Otherwise it returns null, which covers the -1 and past-the-end cases.
        if (adGlobalSettings != null && adGlobalSettings.isPauseAdsEnabled && pauseAdIndex >= 0) {
            if (advertNonLinearClips != null && pauseAdIndex < advertNonLinearClips.length) {
                return advertNonLinearClips[pauseAdIndex];
            }
        }

        return null;
    }

    public void addOnChangeListener(OnChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeOnChangeListener(OnChangeListener listener) {
        changeListeners.remove(listener);
    }

    private void notifyChanged() {
        for (OnChangeListener listener : changeListeners) {
            listener.onNonLinearAdsStateViewModelChanged();
        }
    }

    @Override
    public void reset() {
        ensureMainThread();

        adGlobalSettings = null;
        advertNonLinearClips = null;
        isPauseAdShowing = false;
        pauseAdIndex = 0;
    }

    public interface OnChangeListener {
        default void onNonLinearAdsStateViewModelChanged() {
        }
    }
}

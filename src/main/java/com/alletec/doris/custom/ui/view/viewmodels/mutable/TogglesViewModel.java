package com.alletec.doris.custom.ui.view.viewmodels.mutable;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * UI feature flags with public fields. Changing a field notifies no one until notifyChanged() is
 * called.
 */
public class TogglesViewModel extends BaseViewModel {
    private final List<OnChangeListener> listeners = new ArrayList<>();

    public interface OnChangeListener {
        default void onTogglesViewModelChanged(boolean fromUser) {
        }
    }

    public boolean hasShare;
    public boolean hasFullScreen;
    public boolean isNowPlayingVisible;
    public boolean isCloseButtonVisible;
    public boolean isTitleOnFullscreenVisible;
    public boolean isSettingsButtonVisible;
    public boolean isDefaultSettingsViewEnabled;
    /**
     * <p> Enables or disables the option of changing the playback quality.
     */
    public boolean isPlaybackQualityChangeAllowed;
    /**
     * <p> Shows/hides live time label formats.
     */
    public boolean isTapToSwitchTimeLabelFormatEnabled;
    /**
     * <p> Enables or disables the autoplay. It defaults to {true}.
     */
    public boolean isAutoPlayNextEnabled;
    /**
     * <p> Enables/disables the playlist controls.
     */
    public boolean isPlaylistUiEnabled;

    /**
     * <p> Hides the live ad countdown.
     */
    public boolean hideLiveAdCountDown;
    /**
     * <p> Show the chevron icon or 'x' text for the close button.
     */
    public boolean isCloseButtonIconChevron;

    /**
     * <p> Enables or disables the watch from start marker.
     */
    public boolean isWatchFromStartMarkerEnabled;

    /**
     * <p> Enables or disables the developer settings.
     */
    public boolean isDevSettingsEnabled;

    /** <p> Enables or disables the nerd stats. */
    public boolean isNerdStatsEnabled;

    /**
     * Defaults: share, close-button chevron, dev settings and nerd stats are off, and
     * hideLiveAdCountDown is false. Every other flag is on.
     */
    public TogglesViewModel() {
        this.hasShare = false;
        this.hasFullScreen = true;
        this.isNowPlayingVisible = true;
        this.isCloseButtonVisible = true;
        this.isTitleOnFullscreenVisible = true;
        this.isSettingsButtonVisible = true;
        this.isDefaultSettingsViewEnabled = true;
        this.isPlaybackQualityChangeAllowed = true;
        this.isTapToSwitchTimeLabelFormatEnabled = true;
        this.hideLiveAdCountDown = false;
        this.isCloseButtonIconChevron = false;
        this.isAutoPlayNextEnabled = true;
        this.isPlaylistUiEnabled = true;
        this.isWatchFromStartMarkerEnabled = true;
        this.isDevSettingsEnabled = false;
        this.isNerdStatsEnabled = false;
    }

    public void addOnChangeListener(OnChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnChangeListener(OnChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notifies with false for the listener's fromUser argument.
     */
    public void notifyChanged() {
        notifyChanged(false);
    }

    /**
     * The value passed here reaches listeners as their fromUser parameter.
     */
    public void notifyChanged(boolean shouldNotifyChromeCast) {
        for (OnChangeListener listener : listeners) {
            listener.onTogglesViewModelChanged(shouldNotifyChromeCast);
        }
    }
}

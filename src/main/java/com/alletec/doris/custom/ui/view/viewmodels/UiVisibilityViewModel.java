/*
 * Decides which player UI components must stay hidden and which must stay shown, based on public
 * flags such as controls availability, picture-in-picture, ad playback, orientation, audio-only
 * mode and video type. Flags are set directly or through Builder; after changing them, callers
 * call notifyChanged to call each listener in turn. getForeverHiddenUi and getForeverShownUi build
 * a fresh list from the current flags and the given PlayerViewComponents on each call.
 * hasSettings, hasShare, hasFullScreen, hasCloseDown, isNerdStatsEnabled, isDevSettingsEnabled and
 * isCurrentPositionVisible are only stored here, and neither list method reads them.
 */
package com.alletec.doris.custom.ui.view.viewmodels;

import com.alletec.doris.custom.ui.view.components.PlayerViewComponents;
import com.alletec.doris.custom.ui.view.components.base.IBaseComponentInput;
import com.alletec.doris.custom.ui.view.plugin.appearance.FadeComponentProxy;
import com.alletec.doris.entity.VideoType;

import java.util.ArrayList;
import java.util.List;

public class UiVisibilityViewModel {
    public boolean hasSettings;
    public boolean hasShare;
    public boolean hasFullScreen;

    public boolean hasControls;
    public boolean hasCloseDown;

    public boolean isLandscape;
    public boolean isAdPlaying;
    public boolean isNerdStatsEnabled;
    public boolean isDevSettingsEnabled;
    public boolean isCurrentPositionVisible;
    /**
     * The only flag that starts true, so now playing is hidden by this flag only after it is set
     * false.
     */
    public boolean isNowPlayingVisible = true;
    public boolean isAudioOnly;
    public boolean isInPictureInPictureMode;

    /**
     * Starts UNKNOWN; of the video types, only LIVE changes the hidden list.
     */
    public VideoType videoType = VideoType.UNKNOWN;

    /**
     * Same rules as the listener list in UiViewModel: registration order, duplicates allowed, and
     * no changes to the list from inside a callback.
     */
    private final List<UiVisibilityViewModel.OnChangeListener> listeners = new ArrayList<>();

    public void addOnChangeListener(UiVisibilityViewModel.OnChangeListener onChangeListener) {
        listeners.add(onChangeListener);
    }

    public void removeOnChangeListener(UiVisibilityViewModel.OnChangeListener onChangeListener) {
        listeners.remove(onChangeListener);
    }

    public void notifyChanged() {
        for (UiVisibilityViewModel.OnChangeListener listener : listeners) {
            listener.onUiVisibilityViewModelChanged();
        }
    }

    public interface OnChangeListener {
        default void onUiVisibilityViewModelChanged() { }
    }

    /**
     * The rules append independently, so a component can appear more than once. For example, a
     * LIVE video with hasControls false lists controls, adControls and delayedLoadControls twice
     * each. Only the isNowPlayingVisible rule checks for a duplicate before adding.
     */
    public List<IBaseComponentInput> getForeverHiddenUi(PlayerViewComponents components) {
        List<IBaseComponentInput> foreverHidden = new ArrayList<>();

        // Live streams hide the delayed-load controls, main controls and ad controls whatever the
        // other flags are.
        if (videoType == VideoType.LIVE) {
            foreverHidden.add(components.delayedLoadControls);
            foreverHidden.add(components.controls);
            foreverHidden.add(components.adControls);
        }

        // In picture-in-picture mode or without controls, every component named here is hidden,
        // including error, close and thumbnail.
        if (isInPictureInPictureMode || !hasControls) {
            foreverHidden.add(components.overlay);
            foreverHidden.add(components.controls);
            foreverHidden.add(components.adControls);
            foreverHidden.add(components.loading);
            foreverHidden.add(components.topBar);
            foreverHidden.add(components.channelLogo);
            foreverHidden.add(components.timeBar);
            foreverHidden.add(components.screenControls);
            foreverHidden.add(components.delayedLoadControls);
            foreverHidden.add(components.restartControls);
            foreverHidden.add(components.playlist);
            foreverHidden.add(components.thumbnail);
            foreverHidden.add(components.close);
            foreverHidden.add(components.watermark);
            foreverHidden.add(components.externalOverlay);
            foreverHidden.add(components.error);
            foreverHidden.add(components.nowPlaying);
            foreverHidden.add(components.skipMarker);
            foreverHidden.add(components.audioLabel);
            foreverHidden.add(components.audioBackground);
        }

        // During an ad, the content components are added wrapped by FadeComponentProxy.of rather
        // than directly; adControls and close are not in this set. Outside an ad, only adControls
        // is added, again as a proxy.
        if (isAdPlaying) {
            foreverHidden.add(FadeComponentProxy.of(components.overlay));
            foreverHidden.add(FadeComponentProxy.of(components.controls));
            foreverHidden.add(FadeComponentProxy.of(components.loading));
            foreverHidden.add(FadeComponentProxy.of(components.topBar));
            foreverHidden.add(FadeComponentProxy.of(components.channelLogo));
            foreverHidden.add(FadeComponentProxy.of(components.timeBar));
            foreverHidden.add(FadeComponentProxy.of(components.screenControls));
            foreverHidden.add(FadeComponentProxy.of(components.restartControls));
            foreverHidden.add(FadeComponentProxy.of(components.playlist));
            foreverHidden.add(FadeComponentProxy.of(components.thumbnail));
            foreverHidden.add(FadeComponentProxy.of(components.watermark));
            foreverHidden.add(FadeComponentProxy.of(components.externalOverlay));
            foreverHidden.add(FadeComponentProxy.of(components.nowPlaying));
            foreverHidden.add(FadeComponentProxy.of(components.skipMarker));
            foreverHidden.add(FadeComponentProxy.of(components.audioLabel));
            foreverHidden.add(FadeComponentProxy.of(components.audioBackground));
        } else {
            foreverHidden.add(FadeComponentProxy.of(components.adControls));
        }

        // In portrait, the playlist, now playing and channel logo are hidden.
        if (!isLandscape) {
            foreverHidden.add(components.playlist);
            foreverHidden.add(components.nowPlaying);
            foreverHidden.add(components.channelLogo);
        }

        if (!isNowPlayingVisible) {
            // Compares against the unwrapped component, so it skips nowPlaying only when the
            // portrait or no-controls rule already added it directly.
            if (!foreverHidden.contains(components.nowPlaying)) {
                foreverHidden.add(components.nowPlaying);
            }
        }

        // The audio label and audio background are hidden unless the content is audio only.
        if (!isAudioOnly) {
            foreverHidden.add(components.audioLabel);
            foreverHidden.add(components.audioBackground);
        }

        return foreverHidden;
    }

    /**
     * A component can be in both lists. With audio only and hasControls false, thumbnail and
     * audioBackground are shown here and also hidden by getForeverHiddenUi. An ad without
     * picture-in-picture and with hasControls false puts close in both lists.
     */
    public List<IBaseComponentInput> getForeverShownUi(PlayerViewComponents components) {
        List<IBaseComponentInput> foreverShown = new ArrayList<>();

        if (isAudioOnly) {
            foreverShown.add(components.thumbnail);
            foreverShown.add(components.audioBackground);
        }
        // close is shown during an ad except in picture-in-picture mode.
        if (isAdPlaying && !isInPictureInPictureMode) {
            foreverShown.add(components.close);
        }

        return foreverShown;
    }

    /**
     * Every setter writes into one model created with the builder, and build returns that same
     * object each time, so a setter called after build changes the model already returned. There
     * are no setters for isAdPlaying, isInPictureInPictureMode, videoType, isNerdStatsEnabled or
     * isDevSettingsEnabled; those are set on the model itself.
     */
    public static class Builder {

        public UiVisibilityViewModel viewModel = new UiVisibilityViewModel();

        public UiVisibilityViewModel.Builder setHasSettings(boolean hasSettings) {
            viewModel.hasSettings = hasSettings;
            return this;
        }

        public UiVisibilityViewModel.Builder setHasShare(boolean hasShare) {
            viewModel.hasShare = hasShare;
            return this;
        }

        public UiVisibilityViewModel.Builder setHasFullScreen(boolean hasFullScreen) {
            viewModel.hasFullScreen = hasFullScreen;
            return this;
        }

        public UiVisibilityViewModel.Builder setIsAudioOnly(boolean isAudioOnly) {
            viewModel.isAudioOnly = isAudioOnly;
            return this;
        }

        public UiVisibilityViewModel.Builder setHasControls(boolean hasControls) {
            viewModel.hasControls = hasControls;
            return this;
        }

        public UiVisibilityViewModel.Builder setIsLandscape(boolean isLandscape) {
            viewModel.isLandscape = isLandscape;
            return this;
        }

        public UiVisibilityViewModel.Builder setHasCloseDown(boolean hasCloseDown) {
            viewModel.hasCloseDown = hasCloseDown;
            return this;
        }

        public UiVisibilityViewModel.Builder setCurrentPositionVisible(boolean currentPositionVisible) {
            viewModel.isCurrentPositionVisible = currentPositionVisible;
            return this;
        }

        public UiVisibilityViewModel.Builder setNowPlayingVisible(boolean isNowPlayingVisible) {
            viewModel.isNowPlayingVisible = isNowPlayingVisible;
            return this;
        }

        public UiVisibilityViewModel build() {
            return viewModel;
        }
    }
}

/*
 * Exposes visibility and behavior flags stored in the UI's toggles view model; each setter writes
 * only when the value changes and then calls notifyChanged. Most properties read straight from the
 * view model, but five keep their own backing field with a fixed starting value and compare
 * against that field instead of the view model.
 */
package com.galrefen.sdk.android.ui

import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.TogglesViewModel

class UiManagerConfigToggles internal constructor(
    viewModel: DorisViewModel,
) {

    /**
     * Taken once at construction; every property below reads and writes this one shared object.
     */
    private val togglesViewModel: TogglesViewModel = viewModel.togglesViewModel

    var isNowPlayingVisible: Boolean
        get() = togglesViewModel.isNowPlayingVisible
        set(value) {
            if (value != togglesViewModel.isNowPlayingVisible) {
                togglesViewModel.isNowPlayingVisible = value
                // This is the only setter here that passes true to notifyChanged.
                togglesViewModel.notifyChanged(true)
            }
        }

    var isPlaybackQualityChangeAllowed: Boolean
        get() = togglesViewModel.isPlaybackQualityChangeAllowed
        set(value) {
            if (value != togglesViewModel.isPlaybackQualityChangeAllowed) {
                togglesViewModel.isPlaybackQualityChangeAllowed = value
                togglesViewModel.notifyChanged()
            }
        }

    var isFullScreenButtonVisible: Boolean
        get() = togglesViewModel.hasFullScreen
        set(value) {
            if (value != togglesViewModel.hasFullScreen) {
                togglesViewModel.hasFullScreen = value
                togglesViewModel.notifyChanged()
            }
        }

    var isShareButtonVisible: Boolean
        get() = togglesViewModel.hasShare
        set(value) {
            if (value != togglesViewModel.hasShare) {
                togglesViewModel.hasShare = value
                togglesViewModel.notifyChanged()
            }
        }

    /**
     * The getter returns this local field, not the view model's value, and the view model is
     * written only when a new value differs from the field, so assigning false first does nothing.
     */
    var isTitleOnFullscreenVisible: Boolean = false
        set(value) {
            if (field != value) {
                togglesViewModel.isTitleOnFullscreenVisible = value
                field = value
                togglesViewModel.notifyChanged()
            }
        }

    /**
     * Starts at true, so assigning true first writes nothing to the view model; the next three
     * flags behave the same way.
     */
    var isCloseButtonVisible: Boolean = true
        set(value) {
            if (field != value) {
                togglesViewModel.isCloseButtonVisible = value
                field = value
                togglesViewModel.notifyChanged()
            }
        }

    var isSettingsButtonVisible: Boolean = true
        set(value) {
            if (field != value) {
                togglesViewModel.isSettingsButtonVisible = value
                field = value
                togglesViewModel.notifyChanged()
            }
        }

    var isTapToSwitchTimeLabelFormatEnabled: Boolean = true
        set(value) {
            if (field != value) {
                togglesViewModel.isTapToSwitchTimeLabelFormatEnabled = value
                field = value
                togglesViewModel.notifyChanged()
            }
        }

    var isDefaultSettingsViewEnabled: Boolean = true
        set(value) {
            if (field != value) {
                togglesViewModel.isDefaultSettingsViewEnabled = value
                field = value
                togglesViewModel.notifyChanged()
            }
        }

    /**
     * Maps to the view model's isPlaylistUiEnabled flag.
     */
    var isDefaultPlaylistUiEnabled: Boolean
        get() = togglesViewModel.isPlaylistUiEnabled
        set(value) {
            if (value != togglesViewModel.isPlaylistUiEnabled) {
                togglesViewModel.isPlaylistUiEnabled = value
                togglesViewModel.notifyChanged()
            }
        }

    var isCloseButtonChevron: Boolean
        get() = togglesViewModel.isCloseButtonIconChevron
        set(value) {
            if (value != togglesViewModel.isCloseButtonIconChevron) {
                togglesViewModel.isCloseButtonIconChevron = value
                togglesViewModel.notifyChanged()
            }
        }

    var isAutoPlayNextEnabled: Boolean
        get() = togglesViewModel.isAutoPlayNextEnabled
        set(value) {
            if (value != togglesViewModel.isAutoPlayNextEnabled) {
                togglesViewModel.isAutoPlayNextEnabled = value
                togglesViewModel.notifyChanged()
            }
        }

    /**
     * Maps to the view model's hideLiveAdCountDown flag.
     */
    var hideCountdownForLive: Boolean
        get() = togglesViewModel.hideLiveAdCountDown
        set(value) {
            if (value != togglesViewModel.hideLiveAdCountDown) {
                togglesViewModel.hideLiveAdCountDown = value
                togglesViewModel.notifyChanged()
            }
        }

    var isWatchFromStartMarkerEnabled: Boolean
        get() = togglesViewModel.isWatchFromStartMarkerEnabled
        set(value) {
            if (value != togglesViewModel.isWatchFromStartMarkerEnabled) {
                togglesViewModel.isWatchFromStartMarkerEnabled = value
                togglesViewModel.notifyChanged()
            }
        }

}

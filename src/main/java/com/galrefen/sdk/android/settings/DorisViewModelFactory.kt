/*
 * Builds the player UI's DorisViewModel from a PlayerSettings and an Android Context. The settings
 * supply colors, translations, seek intervals, the data saver policy, the ad countdown toggle and
 * an optional right-to-left override. The Context supplies TV detection and the fallback layout
 * direction. Each call to create constructs fresh view models and shares no state between calls,
 * so the result reflects the settings as they are at the moment of the call.
 */
package com.galrefen.sdk.android.settings

import android.content.Context
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.immutable.SeekBarViewModel
import com.alletec.doris.custom.ui.view.viewmodels.immutable.StyleViewModel
import com.alletec.doris.custom.ui.view.viewmodels.immutable.TranslationViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.BandwidthPolicyViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.ExternalPluginsViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.MediaViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.MetadataViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.PlaylistViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.TogglesViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.ScreenStateViewModel
import com.alletec.doris.datasaver.BandwidthPolicy
import com.galrefen.sdk.android.utils.isRtl
import com.galrefen.sdk.android.utils.isTv

object DorisViewModelFactory {

    fun create(context: Context, settings: PlayerSettings): DorisViewModel {
        // The time format string is fixed here and does not come from settings.
        val styleViewModel = StyleViewModel(
            settings.primaryColor,
            settings.backgroundColor,
            "hh:mmaa",
        )

        // Arguments are positional: VOD backward, VOD forward, live backward, live forward, all in
        // milliseconds, so reordering them changes which interval is applied where.
        val seekBarViewModel = settings.run {
            SeekBarViewModel(
                seekIntervalVod.seekBackwardIntervalMs,
                seekIntervalVod.seekForwardIntervalMs,
                seekIntervalLive.seekBackwardIntervalMs,
                seekIntervalLive.seekForwardIntervalMs,
            )
        }

        val translationViewModel = TranslationViewModel(settings.translations)

        val isTv: Boolean = context.isTv()

        // Every toggle is hardcoded except the live ad countdown, which is hidden when
        // hideAdUiElements is true.
        val togglesViewModel = TogglesViewModel().apply {
            isAutoPlayNextEnabled = true
            isPlaylistUiEnabled = false
            hasShare = false
            isCloseButtonIconChevron = false
            hasFullScreen = true
            isNowPlayingVisible = true
            isCloseButtonVisible = true
            isTitleOnFullscreenVisible = true
            isSettingsButtonVisible = true
            isDefaultSettingsViewEnabled = true
            isPlaybackQualityChangeAllowed = true
            isTapToSwitchTimeLabelFormatEnabled = true
            hideLiveAdCountDown = settings.hideAdUiElements
        }

        // The data saver mode and threshold are both nullable, and both are handed to
        // BandwidthPolicy.create unchanged.
        val bandwidthPolicyViewModel =
            BandwidthPolicyViewModel(
                BandwidthPolicy.create(
                    settings.defaultDataSaverMode,
                    settings.dataSaverThreshold
                )
            )

        // Only a null isRTL falls back to the Context, so an explicit false keeps left-to-right
        // even on a right-to-left device.
        val isRtl: Boolean = settings.uiConfig.isRTL ?: context.isRtl()

        val screenStateViewModel = ScreenStateViewModel(
            isTv,
            isRtl
        )

        // The media, plugin, playlist and metadata view models are created with no arguments; only
        // the others carry values from settings.
        return DorisViewModel(
            translationViewModel,
            styleViewModel,
            seekBarViewModel,
            MediaViewModel(),
            ExternalPluginsViewModel(),
            PlaylistViewModel(),
            MetadataViewModel(),
            togglesViewModel,
            bandwidthPolicyViewModel,
            screenStateViewModel,
        )
    }
}

/*
 * Chooses which TV player components go into each visibility list, per view state and under
 * standing playback conditions. determineComponentsVisibility maps a ViewState to a
 * ComponentsVisibilityChange holding two lists. getForeverShownUi and getForeverHiddenUi build
 * lists from isAudioOnly, currentVideoType, isAdPlaying, isPlaylistUiEnabled and
 * isNowPlayingVisible. They rebuild the lists on every call, so the lists track those flags as
 * they stand at that moment.
 */
package com.alletec.doris.custom.ui.view.plugin.appearance

import com.alletec.doris.custom.ui.view.components.common.base.IBaseComponentInput
import com.alletec.doris.custom.ui.view.components.tv.TvPlayerViewComponents
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewState
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.entity.VideoType

class TvViewAppearanceManager(
    components: TvPlayerViewComponents,
    viewModel: DorisViewModel,
) : BaseViewAppearanceManager<TvPlayerViewComponents>(
    components,
    viewModel,
) {

    /**
     * The list is non-empty only for audio-only playback, when it holds audioBackground and
     * thumbnail.
     */
    override fun getForeverShownUi(
        components: TvPlayerViewComponents,
    ): List<IBaseComponentInput> {
        return ArrayList<IBaseComponentInput>().apply {
            if (isAudioOnly) {
                add(components.audioBackground)
                add(components.thumbnail)
            }
        }
    }

    /**
     * Each condition is checked on its own and appends in order. For example, a non-live stream
     * with no ad, playlist UI off, now-playing visible and not audio-only yields
     * adControls.fade(), tvBottomView, audioBackground and audioLabel.
     */
    override fun getForeverHiddenUi(
        components: TvPlayerViewComponents,
    ): List<IBaseComponentInput> {
        return ArrayList<IBaseComponentInput>().apply {
            if (currentVideoType == VideoType.LIVE) {
                add(components.adControls)
            }
            // During an ad, sixteen components are listed in faded form, and adControls is not
            // among them; without an ad, only faded adControls is added.
            if (isAdPlaying) {
                add(components.audioBackground.fade())
                add(components.audioLabel.fade())
                add(components.channelLogo.fade())
                add(components.loading.fade())
                add(components.nowPlaying.fade())
                add(components.overlay.fade())
                add(components.skipMarker.fade())
                add(components.timeBar.fade())
                add(components.topBar.fade())
                add(components.thumbnail.fade())
                add(components.tvBottomView.fade())
                add(components.watermarkImage.fade())
                add(components.watermarkLabel.fade())
                add(components.playPauseIndicator.fade())
                add(components.forwardRewindIndicator.fade())
                add(components.pauseAd.fade())
            } else {
                add(components.adControls.fade())
            }
            if (!isPlaylistUiEnabled) {
                add(components.tvBottomView)
            }
            if (!isNowPlayingVisible) {
                add(components.nowPlaying)
            }
            if (!isAudioOnly) {
                add(components.audioBackground)
                add(components.audioLabel)
            }
        }
    }

    /**
     * In each case below, no component sits in both lists. States without a case fall to else,
     * which yields two empty lists.
     */
    override fun determineComponentsVisibility(state: ViewState): ComponentsVisibilityChange {
        return with(components) {
            when (state) {
                // Only loading and overlay go in the first list. Every other component named here
                // except thumbnail and audioBackground goes in the second.
                ViewState.Preparing -> ComponentsVisibilityChange(
                    arrayListOf(loading, overlay),
                    arrayListOf(
                        adControls,
                        audioLabel,
                        channelLogo,
                        error,
                        nowPlaying,
                        skipMarker,
                        topBar,
                        timeBar,
                        watermarkImage,
                        watermarkLabel,
                        tvBottomView,
                        playPauseIndicator,
                        forwardRewindIndicator,
                        pauseAd,
                    ),
                )
                // Only audioLabel and thumbnail go in the second list. The rest go in the first,
                // some faded and some plain.
                ViewState.Controls -> ComponentsVisibilityChange(
                    arrayListOf(
                        adControls.fade(),
                        channelLogo.fade(),
                        nowPlaying.fade(),
                        overlay.fade(),
                        skipMarker,
                        timeBar.fade(),
                        topBar.fade(),
                        watermarkImage,
                        watermarkLabel,
                        tvBottomView,
                        playPauseIndicator,
                        forwardRewindIndicator,
                        pauseAd,
                    ),
                    arrayListOf(audioLabel, thumbnail),
                )
                // This mostly mirrors Controls: channelLogo, overlay, topBar, timeBar, adControls,
                // nowPlaying and tvBottomView move to the second list, while faded audioLabel
                // moves to the first.
                ViewState.UiHidden -> ComponentsVisibilityChange(
                    arrayListOf(
                        audioLabel.fade(),
                        skipMarker,
                        watermarkImage,
                        watermarkLabel,
                        playPauseIndicator,
                        forwardRewindIndicator,
                        pauseAd,
                    ),
                    arrayListOf(
                        channelLogo.fade(),
                        loading.fade(),
                        nowPlaying.fade(),
                        overlay.fade(),
                        thumbnail.fade(),
                        topBar.fade(),
                        adControls.fade(),
                        timeBar.fade(),
                        tvBottomView,
                    ),
                )
                // nowPlaying, adControls, skipMarker, the watermarks, the indicators and pauseAd
                // go in the second list, unfaded.
                ViewState.Restart -> ComponentsVisibilityChange(
                    arrayListOf(
                        channelLogo.fade(),
                        overlay.fade(),
                        thumbnail.fade(),
                        timeBar.fade(),
                        topBar.fade(),
                        tvBottomView,
                    ),
                    arrayListOf(
                        adControls,
                        audioLabel,
                        nowPlaying,
                        skipMarker,
                        watermarkImage,
                        watermarkLabel,
                        playPauseIndicator,
                        forwardRewindIndicator,
                        pauseAd,
                    ),
                )
                // Only skipMarker is named, faded, in the second list.
                ViewState.Seeking -> ComponentsVisibilityChange(
                    arrayListOf(),
                    arrayListOf(skipMarker.fade()),
                )
                // This is the only state that puts error in the first list. Every other named
                // component except audioBackground goes in the second.
                ViewState.Error -> ComponentsVisibilityChange(
                    arrayListOf(
                        error.fade(),
                        overlay.fade(),
                    ),
                    arrayListOf(
                        adControls,
                        audioLabel,
                        channelLogo,
                        loading,
                        nowPlaying,
                        skipMarker,
                        thumbnail,
                        timeBar,
                        topBar,
                        watermarkImage,
                        watermarkLabel,
                        tvBottomView,
                        playPauseIndicator,
                        forwardRewindIndicator,
                        pauseAd,
                    ),
                )
                // timeBar, nowPlaying and the indicators are named in neither list.
                ViewState.Playlist -> ComponentsVisibilityChange(
                    arrayListOf(
                        channelLogo.fade(),
                        overlay.fade(),
                        topBar.fade(),
                        pauseAd.fade(),
                        tvBottomView,
                    ),
                    arrayListOf(
                        audioLabel,
                        skipMarker,
                    ),
                )
                else -> ComponentsVisibilityChange(
                    arrayListOf(),
                    arrayListOf(),
                )
            }
        }
    }
}

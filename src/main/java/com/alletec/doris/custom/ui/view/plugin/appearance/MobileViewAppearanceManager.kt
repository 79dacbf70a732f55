/*
 * Decides which player components the mobile view shows or hides for each view state, and which
 * stay shown or hidden regardless of state. The choice depends on display type (minibar or max),
 * cast state, ad playback, audio-only mode and live versus other video types. Display type and
 * cast state are read from the view model on every access, so each call works from current values.
 * onDisplayTypeChanged re-applies the current state so display-type rules are recomputed.
 * onPlaylistSlide sets component alpha directly while the playlist is dragged, and only acts in
 * the Playlist state.
 */
package com.alletec.doris.custom.ui.view.plugin.appearance

import com.alletec.doris.chromecast.CastState
import com.alletec.doris.chromecast.isActive
import com.alletec.doris.chromecast.isConnectedOrConnecting
import com.alletec.doris.custom.ui.view.components.common.base.IBaseComponentInput
import com.alletec.doris.custom.ui.view.components.mobile.MobilePlayerViewComponents
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileViewState
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewState
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.entity.VideoType
import kotlin.math.min

/**
 * Fills in the state-to-visibility mapping and the permanent show and hide lists for the mobile
 * component set, using the view model passed to the base class.
 */
class MobileViewAppearanceManager(components: MobilePlayerViewComponents, viewModel: DorisViewModel) :
    BaseViewAppearanceManager<MobilePlayerViewComponents>(components, viewModel) {

    /**
     * Re-read from the screen state view model on each access and never cached, so a display type
     * change shows up in the next computation.
     */
    private val currentDisplayType: DisplayType
        get() = viewModel.screenStateViewModel.displayType

    /**
     * Read live from the cast state view model on each access, like the display type above.
     */
    private val currentCastState: CastState
        get() = viewModel.castStateViewModel.castState

    /**
     * Branches are tried from top to bottom with equality checks on the state, so the first match
     * wins. A state with no branch yields two empty lists. Components named in neither list of a
     * branch are left out of that change.
     */
    override fun determineComponentsVisibility(state: ViewState): ComponentsVisibilityChange = with(components) {
        when {
            // Preparing shows the loading indicator, overlay, close button and minibar title, plus
            // a faded cast state. It hides nearly every playback, ad and overlay component.
            state == ViewState.Preparing -> ComponentsVisibilityChange(
                toShow = arrayListOf(loading, overlay, fade(castState), close, miniBarTitle),
                toHide = arrayListOf(
                    adControls,
                    audioLabel,
                    channelLogo,
                    controls,
                    error,
                    nowPlaying,
                    skipMarker,
                    topBar,
                    timeBar,
                    watermarkImage,
                    watermarkLabel,
                    audioWaveIcon,
                    countdown,
                    dim,
                    externalOverlay,
                    pauseAd,
                    playlist,
                    restartControls,
                    screenControls,
                    simpleAdProgress,
                    simpleDurationText,
                    simpleExpand,
                    simpleLiveText,
                    simpleProgress,
                    skipAd
                )
            )

            // Seeking shows nothing and only fades out the skip marker and now-playing info.
            state == ViewState.Seeking -> ComponentsVisibilityChange(
                toShow = arrayListOf(),
                toHide = arrayListOf(
                    fade(skipMarker),
                    fade(nowPlaying)
                )
            )

            // Fast seeking only hides the cast state. The Controls branch below holds it back with
            // a delay of 2000 when leaving this state, instead of 0.
            state == MobileViewState.FastSeeking -> ComponentsVisibilityChange(
                toShow = arrayListOf(),
                toHide = arrayListOf(castState)
            )

            // UI is hidden. Any component that stays
            // visible must be included in showActions
            state == ViewState.UiHidden -> {
                // The ad-progress, skip and watermark entries are kept visible while the rest of
                // the UI hides. Audio label, minibar title and live text fade rather than
                // switching.
                val showActions = arrayListOf(
                    fade(audioLabel),
                    skipMarker,
                    watermarkImage,
                    watermarkLabel,
                    audioWaveIcon,
                    fade(miniBarTitle),
                    pauseAd,
                    simpleAdProgress,
                    simpleProgress,
                    fade(simpleLiveText),
                    skipAd
                )
                // In minibar mode the controls, ad controls and time bar stay visible even with
                // the UI hidden. The check at 113 is its exact negation, so each of these three
                // lands in exactly one list.
                if (currentDisplayType.isMinibar) {
                    showActions.add(adControls)
                    showActions.add(controls)
                    showActions.add(timeBar)
                }
                // The cast state stays on screen only while casting is active. Otherwise it is in
                // neither list.
                if (isCastActivated()) {
                    showActions.add(castState)
                }

                // The chrome shown with controls fades out here. Countdown, dim and external
                // overlay are switched without a fade.
                val hideActions = arrayListOf(
                    fade(channelLogo),
                    fade(loading),
                    fade(nowPlaying),
                    fade(overlay),
                    fade(thumbnail),
                    fade(topBar),
                    fade(close),
                    countdown,
                    dim,
                    externalOverlay,
                    fade(playlist),
                    fade(restartControls),
                    fade(screenControls),
                    fade(simpleDurationText),
                    fade(simpleExpand)
                )
                if (!currentDisplayType.isMinibar) {
                    hideActions.add(fade(adControls))
                    hideActions.add(fade(controls))
                    hideActions.add(fade(timeBar))
                }

                ComponentsVisibilityChange(showActions, hideActions)
            }

            // Controls shows the full control set. The cast state entry is delayed by 2000 only if
            // the previous state was fast seeking, and by 0 otherwise.
            state == ViewState.Controls -> {
                val showActions = arrayListOf(
                    fade(adControls),
                    fade(channelLogo),
                    fade(controls),
                    fade(nowPlaying),
                    fade(overlay),
                    skipMarker,
                    fade(timeBar),
                    fade(topBar),
                    watermarkImage,
                    watermarkLabel,
                    audioWaveIcon,
                    delay(castState, if (previousState == MobileViewState.FastSeeking) 2000 else 0),
                    fade(close),
                    miniBarTitle,
                    pauseAd,
                    fade(playlist),
                    fade(screenControls),
                    simpleAdProgress,
                    fade(simpleDurationText),
                    fade(simpleExpand),
                    simpleProgress,
                    skipAd
                )
                // This condition and the one at 158 are exact negations, so live text is always
                // placed in one list. For example, non-minibar VOD hides it, while a minibar VOD
                // or any live stream shows it.
                if (currentDisplayType.isMinibar || currentVideoType == VideoType.LIVE) {
                    showActions.add(simpleLiveText)
                }
                // Typed explicitly as IBaseComponentInput, so the fade wrapper added at 159 fits
                // the same list as the plain components.
                val hideActions = arrayListOf<IBaseComponentInput>(
                    audioLabel,
                    thumbnail,
                    countdown,
                    dim,
                    externalOverlay,
                    restartControls
                )
                if (!currentDisplayType.isMinibar && currentVideoType != VideoType.LIVE) {
                    hideActions.add(fade(simpleLiveText))
                }
                ComponentsVisibilityChange(showActions, hideActions)
            }

            // Restart hides playback controls and ad and marker components. It fades in the
            // restart controls with the surrounding chrome, the thumbnail and the progress bar.
            state == ViewState.Restart -> ComponentsVisibilityChange(
                toHide = arrayListOf(
                    adControls,
                    audioLabel,
                    controls,
                    nowPlaying,
                    skipMarker,
                    watermarkImage,
                    watermarkLabel,
                    audioWaveIcon,
                    countdown,
                    dim,
                    externalOverlay,
                    miniBarTitle,
                    pauseAd,
                    simpleLiveText
                ),
                toShow = arrayListOf(
                    fade(channelLogo),
                    fade(overlay),
                    fade(thumbnail),
                    fade(timeBar),
                    fade(topBar),
                    fade(castState),
                    fade(close),
                    fade(playlist),
                    fade(restartControls),
                    fade(screenControls),
                    fade(simpleDurationText),
                    fade(simpleExpand),
                    simpleProgress
                )
            )

            // Error hides almost everything, including loading and cast state. It leaves only the
            // error view, overlay, close and expand buttons, all faded in.
            state == ViewState.Error -> ComponentsVisibilityChange(
                toHide = arrayListOf(
                    adControls,
                    audioLabel,
                    channelLogo,
                    controls,
                    loading,
                    nowPlaying,
                    skipMarker,
                    thumbnail,
                    timeBar,
                    topBar,
                    watermarkImage,
                    watermarkLabel,
                    audioWaveIcon,
                    castState,
                    countdown,
                    dim,
                    externalOverlay,
                    miniBarTitle,
                    pauseAd,
                    playlist,
                    restartControls,
                    screenControls,
                    simpleAdProgress,
                    simpleDurationText,
                    simpleLiveText,
                    simpleProgress,
                    skipAd
                ),
                toShow = arrayListOf(
                    fade(error),
                    fade(overlay),
                    fade(close),
                    fade(simpleExpand)
                )
            )

            // The external overlay is shown over a faded-in dim layer while all player chrome is
            // hidden. Watermarks and cast state are in neither list.
            state == MobileViewState.ExternalOverlay -> ComponentsVisibilityChange(
                toHide = arrayListOf(
                    adControls,
                    audioLabel,
                    channelLogo,
                    close,
                    controls,
                    countdown,
                    loading,
                    nowPlaying,
                    overlay,
                    pauseAd,
                    playlist,
                    restartControls,
                    screenControls,
                    simpleAdProgress,
                    simpleDurationText,
                    simpleExpand,
                    simpleLiveText,
                    simpleProgress,
                    skipAd,
                    skipMarker,
                    thumbnail,
                    timeBar,
                    topBar
                ),
                toShow = arrayListOf(
                    fade(dim),
                    externalOverlay
                )
            )

            // Playlist fades in the top chrome, close, expand and pause ad, and hides only the
            // audio label and skip marker. The controls are left to onPlaylistSlide.
            state == ViewState.Playlist -> ComponentsVisibilityChange(
                toShow = arrayListOf(
                    fade(channelLogo),
                    fade(overlay),
                    fade(topBar),
                    fade(close),
                    fade(pauseAd),
                    fade(simpleExpand)
                ),
                toHide = arrayListOf(
                    audioLabel,
                    skipMarker
                )
            )

            // Countdown is the only branch that names nerdStats, simpleCastButton and
            // audioBackground. It hides them along with everything else except close, countdown
            // and expand.
            state == MobileViewState.CountDown -> ComponentsVisibilityChange(
                toShow = arrayListOf(
                    close,
                    countdown,
                    simpleExpand
                ),
                toHide = arrayListOf(
                    adControls,
                    audioBackground,
                    audioLabel,
                    audioWaveIcon,
                    castState,
                    channelLogo,
                    controls,
                    error,
                    externalOverlay,
                    loading,
                    nerdStats,
                    nowPlaying,
                    overlay,
                    pauseAd,
                    playlist,
                    restartControls,
                    screenControls,
                    simpleAdProgress,
                    simpleCastButton,
                    simpleDurationText,
                    simpleProgress,
                    simpleLiveText,
                    skipAd,
                    skipMarker,
                    timeBar,
                    topBar,
                    watermarkImage,
                    watermarkLabel
                )
            )

            else -> ComponentsVisibilityChange(arrayListOf(), arrayListOf())
        }
    }

    /**
     * Components listed here stay visible in every state. Example: minibar and audio-only gives
     * audioBackground, thumbnail and the five minibar entries, 7 in all. The ad-playing branch is
     * then skipped because it is an else-if.
     */
    override fun getForeverShownUi(components: MobilePlayerViewComponents): List<IBaseComponentInput> {
        val foreverShownUi = ArrayList<IBaseComponentInput>()
        // The thumbnail is kept for audio-only playback, or for casting when audio-only is false.
        // Otherwise it is not added.
        if (isAudioOnly) {
            foreverShownUi.add(components.audioBackground)
            foreverShownUi.add(components.thumbnail)
        } else if (isCastActivated()) {
            foreverShownUi.add(components.thumbnail)
        }
        if (currentDisplayType.isMinibar) {
            foreverShownUi.run {
                add(components.audioWaveIcon)
                add(components.castState)
                add(components.close)
                add(components.miniBarTitle)
                add(components.simpleExpand)
            }
        } else if (isAdPlaying) {
            foreverShownUi.add(components.close)
            foreverShownUi.add(components.simpleExpand)
        }
        return foreverShownUi
    }

    /**
     * Components listed here stay hidden whatever the state. Checks are independent and the list
     * is not deduplicated. For example, a non-max view with the playlist UI disabled adds playlist
     * twice.
     */
    override fun getForeverHiddenUi(components: MobilePlayerViewComponents): List<IBaseComponentInput> {
        val foreverHiddenUi = ArrayList<IBaseComponentInput>()
        // For this video type, the control bars are always kept hidden.
        if (currentVideoType == VideoType.LIVE) {
            foreverHiddenUi.add(components.adControls)
            foreverHiddenUi.add(components.controls)
        }
        // During an ad, the content UI fades out. Outside ads, the ad-only controls, ad progress
        // and skip button fade out instead, so exactly one of the two groups is added.
        if (isAdPlaying) {
            foreverHiddenUi.addAll(
                components.run {
                    listOf(
                        fade(audioBackground),
                        fade(audioLabel),
                        fade(audioWaveIcon),
                        fade(channelLogo),
                        fade(controls),
                        fade(externalOverlay),
                        fade(loading),
                        fade(miniBarTitle),
                        fade(nowPlaying),
                        fade(overlay),
                        fade(pauseAd),
                        fade(playlist),
                        fade(restartControls),
                        fade(screenControls),
                        fade(simpleDurationText),
                        fade(simpleLiveText),
                        fade(simpleProgress),
                        fade(skipMarker),
                        fade(timeBar),
                        fade(topBar),
                        fade(thumbnail),
                        fade(watermarkImage),
                        fade(watermarkLabel)
                    )
                }
            )
        } else {
            foreverHiddenUi.addAll(
                components.run {
                    listOf(
                        fade(adControls),
                        fade(simpleAdProgress),
                        fade(skipAd)
                    )
                }
            )
        }

        // Channel logo, now playing and playlist are only shown in max mode.
        if (!currentDisplayType.isMax) {
            // These plain entries are added without a fade.
            with(components) {
                foreverHiddenUi.add(channelLogo)
                foreverHiddenUi.add(nowPlaying)
                foreverHiddenUi.add(playlist)
            }
        }

        // This check uses isConnectedOrConnecting, while other branches use isActive through
        // isCastActivated. Local playback UI fades out here, but the thumbnail and overlay are not
        // in this list.
        if (currentCastState.isConnectedOrConnecting()) {
            foreverHiddenUi.addAll(
                components.run {
                    listOf(
                        fade(adControls),
                        fade(audioBackground),
                        fade(audioLabel),
                        fade(channelLogo),
                        fade(controls),
                        fade(externalOverlay),
                        fade(loading),
                        fade(nowPlaying),
                        fade(playlist),
                        fade(restartControls),
                        fade(screenControls),
                        fade(simpleProgress),
                        fade(simpleLiveText),
                        fade(simpleDurationText),
                        fade(skipMarker),
                        fade(timeBar),
                        fade(topBar),
                        fade(watermarkImage),
                        fade(watermarkLabel)
                    )
                }
            )
        }
        // Playlist and now-playing can also be turned off by base-class flags, independent of
        // display type.
        if (!isPlaylistUiEnabled) {
            foreverHiddenUi.add(components.playlist)
        }
        if (!isNowPlayingVisible) {
            foreverHiddenUi.add(components.nowPlaying)
        }
        // The audio background and label are only relevant to audio-only playback.
        if (!isAudioOnly) {
            foreverHiddenUi.add(components.audioBackground)
            foreverHiddenUi.add(components.audioLabel)
        }

        // Exactly one of the duration text and the live text is always hidden, chosen by isLive().
        if (currentVideoType.isLive()) {
            foreverHiddenUi.add(components.simpleDurationText)
        } else {
            foreverHiddenUi.add(components.simpleLiveText)
        }

        return foreverHiddenUi
    }

    /**
     * Used in several places, including the UiHidden branch, getForeverShownUi and
     * onPlaylistSlide.
     */
    private fun isCastActivated() = currentCastState.isActive()

    /**
     * Call after the display type changes. This re-runs the current state so the minibar and max
     * dependent lists are rebuilt from the new type.
     */
    fun onDisplayTypeChanged() {
        onStateChanged(currentState)
    }

    /**
     * Called with the drag offset and a direction code. Any state other than Playlist returns at
     * once, so stray slide events do nothing.
     */
    fun onPlaylistSlide(slideOffset: Float, direction: Int) {
        if (currentState != ViewState.Playlist) return

        with(components) {
            // Direction 1: the playlist fades in while the playback controls fade out
            if (direction == 1) {
                // The playlist follows the offset only until it is fully opaque. After that, this
                // branch no longer changes it.
                if (playlist.alpha < 1f) {
                    playlist.alpha = slideOffset
                }
                // Remaining opacity of the playback controls, from 1 (opaque) to 0 (transparent)
                val totalControls = 1 - slideOffset
                // Taking min with the current alpha only ever lowers the controls' opacity in this
                // direction. Example: offset 0.3 gives 0.7; a later offset of 0.2 gives min(0.8,
                // 0.7), which stays 0.7. Once the alpha reaches 0, the block is skipped.
                if (controls.alpha != 0f) {
                    val alpha = min(totalControls, controls.alpha)
                    controls.alpha = alpha
                    timeBar.alpha = alpha
                    nowPlaying.alpha = alpha
                    screenControls.alpha = alpha
                }
                // The top bar, logo and close button track the offset until the top bar reaches
                // full opacity.
                if (topBar.alpha != 1f) {
                    topBar.alpha = slideOffset
                    channelLogo.alpha = slideOffset
                    close.alpha = slideOffset
                }
                // This only triggers when the offset is exactly 1f. With casting active, the
                // method returns before hiding, so the control group stays attached at zero alpha.
                if (totalControls == 0f) {
                    if (isCastActivated()) return
                    controls.hide()
                    timeBar.hide()
                    nowPlaying.hide()
                    screenControls.hide()
                }
                return
            }

            // The other direction. Example: offset 0.4 with controls at alpha 1 gives 0.4. With
            // casting active it is inverted to 0.6.
            var alpha = min(slideOffset, controls.alpha)
            if (isCastActivated()) {
                alpha = 1 - alpha
            }
            controls.alpha = alpha
            screenControls.alpha = alpha
            timeBar.alpha = alpha
            nowPlaying.alpha = alpha
            // Without casting, the top chrome and the playlist track the raw offset. With casting,
            // they are left unchanged.
            if (!isCastActivated()) {
                topBar.alpha = slideOffset
                channelLogo.alpha = slideOffset
                close.alpha = slideOffset
                playlist.alpha = slideOffset
            }
        }
    }
}

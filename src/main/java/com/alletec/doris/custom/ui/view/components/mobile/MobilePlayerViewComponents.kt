/*
 * Holds the slots for every mobile player UI component and passes the layout views and view model
 * to BasePlayerViewComponents. Each slot starts as its type's EMPTY instance, and a subclass or
 * caller replaces it with a real component. The `components` property reads all 34 slots when it
 * is accessed, so it returns whatever is assigned at that moment, with EMPTY entries for slots
 * never filled. The two bar containers sit outside that list because they are plain layouts, not
 * components.
 */
package com.alletec.doris.custom.ui.view.components.mobile

import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.media3.ui.AspectRatioFrameLayout

import com.alletec.doris.custom.ui.view.components.BasePlayerViewComponents
import com.alletec.doris.custom.ui.view.components.common.ads.base.PauseAdComponent
import com.alletec.doris.custom.ui.view.components.common.audio.base.AudioBackgroundDimComponent
import com.alletec.doris.custom.ui.view.components.common.audio.base.AudioLabelComponent
import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.channellogo.base.ChannelLogoComponent
import com.alletec.doris.custom.ui.view.components.common.controls.base.PlaybackControlsComponent
import com.alletec.doris.custom.ui.view.components.common.dim.base.DimOverlayComponent
import com.alletec.doris.custom.ui.view.components.common.loading.base.LoadingComponent
import com.alletec.doris.custom.ui.view.components.common.nowplaying.base.NowPlayingComponent
import com.alletec.doris.custom.ui.view.components.common.skipmarker.base.SkipMarkerComponent
import com.alletec.doris.custom.ui.view.components.common.thumbnail.base.ContentThumbnailComponent
import com.alletec.doris.custom.ui.view.components.common.timebar.base.TimeBarComponent
import com.alletec.doris.custom.ui.view.components.common.topbar.base.TopBarComponent
import com.alletec.doris.custom.ui.view.components.common.watermark.base.WatermarkComponent
import com.alletec.doris.custom.ui.view.components.mobile.ads.SimpleSkipAdComponent
import com.alletec.doris.custom.ui.view.components.mobile.cast.SimpleCastButtonComponent
import com.alletec.doris.custom.ui.view.components.mobile.cast.base.CastStateComponent
import com.alletec.doris.custom.ui.view.components.mobile.close.base.CloseButtonComponent
import com.alletec.doris.custom.ui.view.components.mobile.countdown.CountdownComponent
import com.alletec.doris.custom.ui.view.components.mobile.error.base.ErrorOverlayComponent
import com.alletec.doris.custom.ui.view.components.mobile.expand.SimpleExpandButtonComponent
import com.alletec.doris.custom.ui.view.components.mobile.externaloverlay.base.ExternalOverlayComponent
import com.alletec.doris.custom.ui.view.components.mobile.livetext.SimpleLiveTextComponent
import com.alletec.doris.custom.ui.view.components.mobile.metadata.SimpleTitleComponent
import com.alletec.doris.custom.ui.view.components.mobile.nerdstats.base.NerdStatsComponent
import com.alletec.doris.custom.ui.view.components.mobile.overlay.base.ControlsOverlayComponent
import com.alletec.doris.custom.ui.view.components.mobile.playlist.base.PlaylistComponent
import com.alletec.doris.custom.ui.view.components.mobile.progress.SimpleAdProgressComponent
import com.alletec.doris.custom.ui.view.components.mobile.progress.SimpleProgressComponent
import com.alletec.doris.custom.ui.view.components.mobile.restart.base.RestartControlsComponent
import com.alletec.doris.custom.ui.view.components.mobile.screencontrol.base.ScreenControlsComponent
import com.alletec.doris.custom.ui.view.components.mobile.timebar.SimpleDurationTextComponent
import com.alletec.doris.custom.ui.view.components.mobile.waveicon.AudioWaveComponent
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

/**
 * The first five constructor arguments go unchanged to the base class. Only baseOverlay is kept
 * here, as a mutable, nullable, module-internal property, so it can be cleared or swapped after
 * construction.
 */
abstract class MobilePlayerViewComponents(
        rootView: CoordinatorLayout,
        parentView: ConstraintLayout,
        contentView: AspectRatioFrameLayout,
        viewModel: DorisViewModel,
        adOverlayFrameLayout: ViewGroup?,
        internal var baseOverlay: BaseOverlay?
) : BasePlayerViewComponents(rootView, parentView, contentView, viewModel, adOverlayFrameLayout) {

    /**
     * adControls and controls share the PlaybackControlsComponent type but are separate slots.
     * Assigning one never fills the other, and both are listed in components.
     */
    var adControls: PlaybackControlsComponent<*> = PlaybackControlsComponent.EMPTY
    var audioBackground: AudioBackgroundDimComponent<*> = AudioBackgroundDimComponent.EMPTY
    var audioLabel: AudioLabelComponent<*> = AudioLabelComponent.EMPTY
    var channelLogo: ChannelLogoComponent<*> = ChannelLogoComponent.EMPTY
    var controls: PlaybackControlsComponent<*> = PlaybackControlsComponent.EMPTY
    var error: ErrorOverlayComponent<*> = ErrorOverlayComponent.EMPTY
    var loading: LoadingComponent<*> = LoadingComponent.EMPTY
    var nowPlaying: NowPlayingComponent<*> = NowPlayingComponent.EMPTY
    var overlay: ControlsOverlayComponent<*> = ControlsOverlayComponent.EMPTY
    var skipMarker: SkipMarkerComponent<*> = SkipMarkerComponent.EMPTY
    var thumbnail: ContentThumbnailComponent<*> = ContentThumbnailComponent.EMPTY
    var timeBar: TimeBarComponent<*> = TimeBarComponent.EMPTY
    var topBar: TopBarComponent<*> = TopBarComponent.EMPTY
    /**
     * watermarkImage and watermarkLabel also share one type, WatermarkComponent, and each defaults
     * to its own reference to the same EMPTY value.
     */
    var watermarkImage: WatermarkComponent<*> = WatermarkComponent.EMPTY
    var watermarkLabel: WatermarkComponent<*> = WatermarkComponent.EMPTY

    /**
     * These slots hold component types from the mobile package rather than the common package.
     * Like the slots above, each must be added to the components getter to take part in it.
     */
    var castState: CastStateComponent<*> = CastStateComponent.EMPTY
    var close: CloseButtonComponent<*> = CloseButtonComponent.EMPTY
    var countdown: CountdownComponent<*> = CountdownComponent.EMPTY
    var dim: DimOverlayComponent<*> = DimOverlayComponent.EMPTY
    var externalOverlay: ExternalOverlayComponent<*> = ExternalOverlayComponent.EMPTY
    var nerdStats: NerdStatsComponent<*> = NerdStatsComponent.EMPTY
    var pauseAd: PauseAdComponent<*> = PauseAdComponent.EMPTY
    var playlist: PlaylistComponent<*> = PlaylistComponent.EMPTY
    var restartControls: RestartControlsComponent<*> = RestartControlsComponent.EMPTY
    var screenControls: ScreenControlsComponent<*> = ScreenControlsComponent.EMPTY

    /**
     * This container starts as null and stays null until something assigns it. It is not a
     * BaseComponent, so it is never part of components, and callers must null-check it.
     */
    var topBarContainer: ConstraintLayout? = null

    /**
     * This container follows the same rules as topBarContainer: it is nullable, starts unset, and
     * is excluded from the components list.
     */
    var bottomBarContainer: ConstraintLayout? = null

    // Mini Player
    var audioWaveIcon: AudioWaveComponent<*> = AudioWaveComponent.EMPTY
    /**
     * This is the title slot for the mini player layout. It is separate from topBar and
     * nowPlaying, so a title shown in the full layout is not shown here unless this slot is filled
     * too.
     */
    var miniBarTitle: SimpleTitleComponent<*> = SimpleTitleComponent.EMPTY
    var simpleAdProgress: SimpleAdProgressComponent<*> = SimpleAdProgressComponent.EMPTY
    var simpleCastButton: SimpleCastButtonComponent<*> = SimpleCastButtonComponent.EMPTY
    var simpleDurationText: SimpleDurationTextComponent<*> = SimpleDurationTextComponent.EMPTY
    var simpleExpand: SimpleExpandButtonComponent<*> = SimpleExpandButtonComponent.EMPTY
    var simpleLiveText: SimpleLiveTextComponent<*> = SimpleLiveTextComponent.EMPTY
    var simpleProgress: SimpleProgressComponent<*> = SimpleProgressComponent.EMPTY
    /**
     * skipAd holds the mini player's skip-ad control. Like its neighbours, it stays EMPTY, not
     * null, when no skip-ad component is assigned.
     */
    var skipAd: SimpleSkipAdComponent<*> = SimpleSkipAdComponent.EMPTY

    /**
     * The getter builds a new list on every read, so it reflects the current slot values. A list
     * taken earlier keeps the old references after a slot is reassigned. The list holds all 34
     * component slots once each, never null, and unfilled slots appear as their EMPTY instance.
     * Its order differs slightly from the declarations: timeBar follows topBar, and pauseAd comes
     * after miniBarTitle.
     */
    override val components: List<BaseComponent<*>> get() {
        // A fresh ArrayList is returned each time, so adding to or removing from it changes
        // neither the fields nor later results.
        return arrayListOf<BaseComponent<*>>(
                adControls,
                audioBackground,
                audioLabel,
                channelLogo,
                controls,
                error,
                loading,
                nowPlaying,
                overlay,
                skipMarker,
                thumbnail,
                topBar,
                timeBar,
                watermarkImage,
                watermarkLabel,
                castState,
                close,
                countdown,
                dim,
                externalOverlay,
                nerdStats,
                playlist,
                restartControls,
                screenControls,
                audioWaveIcon,
                miniBarTitle,
                pauseAd,
                simpleAdProgress,
                simpleCastButton,
                simpleDurationText,
                simpleExpand,
                simpleLiveText,
                simpleProgress,
                skipAd
        )
    }

    /**
     * This is an overridable hook with an empty default body, so subclasses that do not override
     * it ignore the event entirely.
     */
    open fun onPlaylistViewModelChanged() {}
}

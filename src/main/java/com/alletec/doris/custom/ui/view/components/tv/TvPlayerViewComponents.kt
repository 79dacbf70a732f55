/*
 * Holds one slot for each UI component of the TV player. Each slot starts at its type's EMPTY
 * placeholder, so a subclass assigns only the components it builds, and the rest stay non-null.
 * Callers can therefore use a slot without null checks, as DorisTvPlayerView does with
 * tvBottomView. The components list is rebuilt from the current slot values on every read, so
 * reassigning a slot after construction is reflected the next time the list is read. All 18 slots
 * appear in that list exactly once.
 */
package com.alletec.doris.custom.ui.view.components.tv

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
import com.alletec.doris.custom.ui.view.components.common.loading.base.LoadingComponent
import com.alletec.doris.custom.ui.view.components.common.nowplaying.base.NowPlayingComponent
import com.alletec.doris.custom.ui.view.components.common.skipmarker.base.SkipMarkerComponent
import com.alletec.doris.custom.ui.view.components.common.thumbnail.base.ContentThumbnailComponent
import com.alletec.doris.custom.ui.view.components.common.timebar.base.TimeBarComponent
import com.alletec.doris.custom.ui.view.components.common.topbar.base.TopBarComponent
import com.alletec.doris.custom.ui.view.components.common.watermark.base.WatermarkComponent
import com.alletec.doris.custom.ui.view.components.mobile.error.base.ErrorOverlayComponent
import com.alletec.doris.custom.ui.view.components.mobile.overlay.base.ControlsOverlayComponent
import com.alletec.doris.custom.ui.view.components.tv.controls.base.ForwardRewindIndicatorComponent
import com.alletec.doris.custom.ui.view.components.tv.controls.base.PlayPauseIndicatorComponent
import com.alletec.doris.custom.ui.view.components.tv.playlist.TvBottomViewComponent
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

abstract class TvPlayerViewComponents(
    rootView: CoordinatorLayout,
    parentView: ConstraintLayout,
    contentView: AspectRatioFrameLayout,
    viewModel: DorisViewModel,
    adOverlayFrameLayout: ViewGroup?,
) : BasePlayerViewComponents(rootView, parentView, contentView, viewModel, adOverlayFrameLayout) {

    /**
     * The slots are mutable so subclass init blocks can replace a placeholder with a real
     * component after the base constructor has run.
     */
    var adControls: PlaybackControlsComponent<*> = PlaybackControlsComponent.EMPTY
    var audioBackground: AudioBackgroundDimComponent<*> = AudioBackgroundDimComponent.EMPTY
    var audioLabel: AudioLabelComponent<*> = AudioLabelComponent.EMPTY
    var channelLogo: ChannelLogoComponent<*> = ChannelLogoComponent.EMPTY
    var playPauseIndicator: PlayPauseIndicatorComponent<*> = PlayPauseIndicatorComponent.EMPTY
    var forwardRewindIndicator: ForwardRewindIndicatorComponent<*> = ForwardRewindIndicatorComponent.EMPTY
    var error: ErrorOverlayComponent<*> = ErrorOverlayComponent.EMPTY
    var loading: LoadingComponent<*> = LoadingComponent.EMPTY
    var nowPlaying: NowPlayingComponent<*> = NowPlayingComponent.EMPTY
    var overlay: ControlsOverlayComponent<*> = ControlsOverlayComponent.EMPTY
    var skipMarker: SkipMarkerComponent<*> = SkipMarkerComponent.EMPTY
    var thumbnail: ContentThumbnailComponent<*> = ContentThumbnailComponent.EMPTY
    var timeBar: TimeBarComponent<*> = TimeBarComponent.EMPTY
    var topBar: TopBarComponent<*> = TopBarComponent.EMPTY
    /**
     * The naked set fills this slot in its init block; the regular set receives slide-up content
     * and may fill others.
     */
    var watermarkImage: WatermarkComponent<*> = WatermarkComponent.EMPTY
    var watermarkLabel: WatermarkComponent<*> = WatermarkComponent.EMPTY
    var pauseAd: PauseAdComponent<*> = PauseAdComponent.EMPTY
    /**
     * If this slot is still EMPTY, DorisTvPlayerView's setEmbeddedView call goes to the
     * placeholder and no real bottom view receives the slide-up content.
     */
    var tvBottomView: TvBottomViewComponent<*> = TvBottomViewComponent.EMPTY

    /**
     * A new ArrayList is built on each access. Its order is fixed: pauseAd comes last, after
     * tvBottomView, although its slot is declared before it.
     */
    override val components: List<BaseComponent<*>> get() {
        return arrayListOf(
            adControls,
            audioBackground,
            audioLabel,
            channelLogo,
            playPauseIndicator,
            forwardRewindIndicator,
            error,
            loading,
            nowPlaying,
            overlay,
            skipMarker,
            thumbnail,
            timeBar,
            topBar,
            watermarkImage,
            watermarkLabel,
            tvBottomView,
            pauseAd,
        )
    }
}

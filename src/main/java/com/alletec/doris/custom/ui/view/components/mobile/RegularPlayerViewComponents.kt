/*
 * Builds the regular mobile player's layered UI: the constructor creates each component's view,
 * wraps it in the matching component object held in inherited fields, and attaches the view to the
 * root coordinator layout, the parent constraint layout, or the top or bottom bar container.
 * Margins, time-bar height and the bottom sheet's enabled state are derived from a few cached
 * flags (RTL, landscape, playlist shown, advanced annotation) that refreshParams and
 * updateHasPlaylist recompute from the view model. The bar containers and the time bar are
 * attached through parentView.post, and isInitialized is set by a later post. Because of that,
 * display-type changes only re-apply layout params once those deferred attachments have run.
 * Toggle and playlist changes recompute the playlist flag, the time-bar bottom margin and the
 * bottom sheet's enabled state.
 */
package com.alletec.doris.custom.ui.view.components.mobile

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.MarginLayoutParams

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.AspectRatioFrameLayout

import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.audio.DorisAudioBackgroundDimComponent
import com.alletec.doris.custom.ui.view.components.common.audio.DorisAudioBackgroundDimView
import com.alletec.doris.custom.ui.view.components.common.audio.DorisAudioLabelComponent
import com.alletec.doris.custom.ui.view.components.common.audio.DorisAudioLabelView
import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.dim.DorisDimOverlayComponent
import com.alletec.doris.custom.ui.view.components.common.dim.DorisDimOverlayView
import com.alletec.doris.custom.ui.view.components.common.nowplaying.DorisNowPlayingComponent
import com.alletec.doris.custom.ui.view.components.common.nowplaying.DorisNowPlayingView
import com.alletec.doris.custom.ui.view.components.common.thumbnail.DorisContentThumbnailComponent
import com.alletec.doris.custom.ui.view.components.common.thumbnail.DorisContentThumbnailView
import com.alletec.doris.custom.ui.view.components.common.watermark.DorisWatermarkImageComponent
import com.alletec.doris.custom.ui.view.components.common.watermark.DorisWatermarkImageView
import com.alletec.doris.custom.ui.view.components.common.watermark.DorisWatermarkLabelComponent
import com.alletec.doris.custom.ui.view.components.common.watermark.DorisWatermarkLabelView
import com.alletec.doris.custom.ui.view.components.mobile.ads.DorisAdPlaybackControlsComponent
import com.alletec.doris.custom.ui.view.components.mobile.ads.DorisAdPlaybackControlsView
import com.alletec.doris.custom.ui.view.components.mobile.ads.DorisPauseAdComponent
import com.alletec.doris.custom.ui.view.components.mobile.ads.DorisPauseAdView
import com.alletec.doris.custom.ui.view.components.mobile.cast.DorisCastStateComponent
import com.alletec.doris.custom.ui.view.components.mobile.cast.DorisCastStateView
import com.alletec.doris.custom.ui.view.components.mobile.channellogo.DorisChannelLogoComponent
import com.alletec.doris.custom.ui.view.components.mobile.channellogo.DorisChannelLogoView
import com.alletec.doris.custom.ui.view.components.mobile.close.DorisCloseButtonComponent
import com.alletec.doris.custom.ui.view.components.mobile.close.DorisCloseButtonView
import com.alletec.doris.custom.ui.view.components.mobile.controls.DorisPlaybackControlsComponent
import com.alletec.doris.custom.ui.view.components.mobile.controls.DorisPlaybackControlsView
import com.alletec.doris.custom.ui.view.components.mobile.countdown.CountdownView
import com.alletec.doris.custom.ui.view.components.mobile.countdown.DorisCountdownComponent
import com.alletec.doris.custom.ui.view.components.mobile.error.DorisErrorOverlayComponent
import com.alletec.doris.custom.ui.view.components.mobile.error.DorisErrorOverlayView
import com.alletec.doris.custom.ui.view.components.mobile.externaloverlay.DorisExternalOverlayComponent
import com.alletec.doris.custom.ui.view.components.mobile.externaloverlay.DorisExternalOverlayView
import com.alletec.doris.custom.ui.view.components.mobile.loading.DorisLoadingComponent
import com.alletec.doris.custom.ui.view.components.mobile.loading.DorisLoadingView
import com.alletec.doris.custom.ui.view.components.mobile.nerdstats.DorisNerdStatsComponent
import com.alletec.doris.custom.ui.view.components.mobile.nerdstats.DorisNerdStatsView
import com.alletec.doris.custom.ui.view.components.mobile.overlay.DorisControlsOverlayComponent
import com.alletec.doris.custom.ui.view.components.mobile.overlay.DorisControlsOverlayView
import com.alletec.doris.custom.ui.view.components.mobile.playlist.DorisPlaylistComponent
import com.alletec.doris.custom.ui.view.components.mobile.playlist.DorisPlaylistView
import com.alletec.doris.custom.ui.view.components.mobile.playlist.bottomsheet.DorisBottomSheetBehavior
import com.alletec.doris.custom.ui.view.components.mobile.restart.DorisRestartControlsComponent
import com.alletec.doris.custom.ui.view.components.mobile.restart.DorisRestartControlsView
import com.alletec.doris.custom.ui.view.components.mobile.screencontrol.DorisScreenControlsComponent
import com.alletec.doris.custom.ui.view.components.mobile.screencontrol.DorisScreenControlsView
import com.alletec.doris.custom.ui.view.components.mobile.skipmarker.DorisSkipMarkerComponent
import com.alletec.doris.custom.ui.view.components.mobile.skipmarker.DorisSkipMarkerView
import com.alletec.doris.custom.ui.view.components.mobile.timebar.DorisTimeBarComponent
import com.alletec.doris.custom.ui.view.components.mobile.timebar.DorisTimeBarView
import com.alletec.doris.custom.ui.view.components.mobile.topbar.DorisTopBarComponent
import com.alletec.doris.custom.ui.view.components.mobile.topbar.DorisTopBarView
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.utils.dpToPx

/**
 * Responsible for building and laying out the (components)[BaseComponent] of the player.
 * Also, synchronize specific ui components based on state of the [DorisViewModel].
 * This extends from MobilePlayerViewComponents for more customizations on this player.
 */
@UnstableApi
internal class RegularPlayerViewComponents(
    rootView: CoordinatorLayout,
    parentView: ConstraintLayout,
    contentView: AspectRatioFrameLayout,
    viewModel: DorisViewModel,
    adOverlayFrameLayout: ViewGroup?,
    baseOverlay: BaseOverlay?
) : MobilePlayerViewComponents(
    rootView,
    parentView,
    contentView,
    viewModel,
    adOverlayFrameLayout,
    baseOverlay
) {

    /**
     * Cached layout flags read by every add method and by the change callbacks; refreshParams must
     * run before any of them so that the initial layout params match the current display type.
     */
    private var isRtl = false
    private var isLandscape = false
    /**
     * Horizontal inset in raw pixels: 36 in landscape, 8 in portrait. Many margins below are
     * offsets from it.
     */
    private var edgeMargin = 0
    private var hasPlaylist = false
    private var hasAdvancedAnnotation = false
    /**
     * Only becomes true in a post queued after the top-bar and bottom-bar posts, so it is set
     * after those containers and the time bar have been attached to their parents.
     */
    private var isInitialized = false

    /**
     * Kept so the change callbacks can toggle whether the playlist sheet responds; it stays null
     * until addPlaylist runs.
     */
    private var bottomSheetBehavior: DorisBottomSheetBehavior<*>? = null

    /**
     * Order matters twice here. Flags must be set before any add call reads them, and children
     * added later to the same parent are drawn above earlier ones, so loading ends up over the
     * controls. addBottomBar must also precede addSkipMarker, which needs bottomBarContainer and
     * timeBar.
     */
    init {
        refreshParams(viewModel.screenStateViewModel.displayType)

        // Added first so it sits lowest in parentView. It goes into rootView instead when the ad
        // overlay frame is found there.
        addThumbnail()

        addCountdown()

        addOverlay()

        addAudioBackground()

        addAudioLabel()
        addDimOverlay()

        addErrorOverlay()

        addNerdStatsOverlay()

        addRestartControls()
        addTopBar()
        addBottomBar()
        addPlaylist()

        addWatermarkImage()
        addWatermarkLabel()

        addChannelLogo()

        addSkipMarker()

        addCastState()

        addExternalOverlay()

        addPauseAd()
        addAdPlaybackControls()
        addPlaybackControls()

        // Added last among the synchronous parentView children, so it draws above all of them. The
        // bar containers are added later by posts and end up on top of it.
        addLoading()

        // View.post runs queued actions in order, so this runs after the posts queued by addTopBar
        // and addBottomBar.
        parentView.post {
            isInitialized = true
        }
    }

    /**
     * super runs first, then the cached flags are refreshed, so every margin below uses the new
     * display type.
     */
    override fun onDisplayTypeChanged(newDisplayType: DisplayType) {
        super.onDisplayTypeChanged(newDisplayType)

        refreshParams(newDisplayType)

        // Before the deferred posts have run, the bar views are not attached yet. The flags are
        // still refreshed, but no params are touched.
        if (isInitialized) {
            close.updateMarginLayoutParam {
                topMargin = if (isLandscape) LANDSCAPE_TOP_EDGE_MARGIN_PX else PORTRAIT_EDGE_MARGIN_PX
                // RTL drops the start inset. In landscape LTR this is 36 - 12 = 24 px.
                leftMargin = if (isRtl) 0 else edgeMargin - 12
            }

            topBar.updateMarginLayoutParam {
                topMargin = if (isLandscape) LANDSCAPE_TOP_EDGE_MARGIN_PX else PORTRAIT_EDGE_MARGIN_PX
                leftMargin = edgeMargin
                rightMargin = edgeMargin
            }

            restartControls.updateMarginLayoutParam {
                // 36 + 24 = 60 px per side in landscape, 8 + 24 = 32 px in portrait.
                leftMargin = edgeMargin + 24
                rightMargin = edgeMargin + 24
            }

            // Read after refreshParams, so it picks the advanced height only when the new state is
            // landscape and the metadata has advanced annotation.
            val timeBarHeight = getTimeBarHeight()
            screenControls.updateMarginLayoutParam {
                rightMargin = edgeMargin
                height = timeBarHeight
            }

            timeBar.updateMarginLayoutParam {
                leftMargin = edgeMargin
            }
            // Recomputed here because both edgeMargin and isLandscape may have changed.
            updateTimeBarMarginBottom()

            // Extra inset shared by the playlist list, now-playing and skip marker, on top of
            // edgeMargin.
            val dpInPx = rootView.context.dpToPx(TIME_BAR_OFFSET_DP.toFloat())

            playlist.setListPadding(edgeMargin + dpInPx, 0, edgeMargin + dpInPx, edgeMargin + dpInPx)

            // Re-anchors now-playing horizontally to the bottom bar and vertically to the time
            // bar's bottom. horizontalBias 0 pins it to the start side.
            nowPlaying.updateConstraintLayoutParam {
                bottomBarContainer?.let {
                    this.endToEnd = it.id
                    this.startToStart = it.id
                }
                timeBar.view?.let {
                    this.bottomToBottom = it.id
                }

                horizontalBias = 0F
                // Lifts now-playing above the time bar by the bar's current height plus 11 dp.
                bottomMargin = timeBarHeight + rootView.context.dpToPx(11F)
                // Only one side gets the inset, chosen by layout direction, so the block hugs the
                // reading-start edge.
                leftMargin = if (isRtl) 0 else edgeMargin + dpInPx
                rightMargin = if (isRtl) edgeMargin + dpInPx else 0
            }
            // The bottom bar container is forced LTR, so now-playing has to carry the real
            // direction itself.
            nowPlaying.view?.layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR

            // The sheet responds only in landscape while a playlist UI is shown.
            bottomSheetBehavior?.isEnabled = isLandscape && hasPlaylist

            skipMarker.updateMarginLayoutParam {
                rightMargin = edgeMargin + dpInPx
                leftMargin = edgeMargin + dpInPx
            }

            // Same reason as now-playing: it lives inside the LTR bottom bar container.
            skipMarker.view?.layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        }
    }

    /**
     * Playlist UI visibility depends on a toggle, so the flag, the time-bar offset and the sheet
     * state are recomputed together.
     */
    override fun onTogglesViewModelChanged() {
        updateHasPlaylist()
        updateTimeBarMarginBottom()
        bottomSheetBehavior?.isEnabled = isLandscape && hasPlaylist
    }

    /**
     * Same three steps as for toggle changes, since hasPlaylist also depends on the playlist
     * contents.
     */
    override fun onPlaylistViewModelChanged() {
        updateHasPlaylist()
        updateTimeBarMarginBottom()
        bottomSheetBehavior?.isEnabled = isLandscape && hasPlaylist
    }

    /**
     * Landscape with a playlist gives 96 px, which leaves room for the collapsed sheet. Landscape
     * without one gives 36 - 12 = 24 px, and portrait always gives 0. A view without margin params
     * yet, such as the time bar before its post runs, is skipped.
     */
    private fun updateTimeBarMarginBottom() {
        val marginBottom = if (hasPlaylist) 96 else edgeMargin - 12

        val bottom = if (isLandscape) {
            marginBottom
        } else {
            0
        }

        screenControls.updateMarginLayoutParam {
            bottomMargin = bottom
        }
        timeBar.updateMarginLayoutParam {
            bottomMargin = bottom
        }
    }

    /**
     * Reads every cached flag from the view model. Landscape is defined as displayType.isMax.
     */
    private fun refreshParams(displayType: DisplayType) {
        isRtl = viewModel.screenStateViewModel.isLayoutDirectionRtl
        isLandscape = displayType.isMax
        edgeMargin = if (isLandscape) LANDSCAPE_EDGE_MARGIN_PX else PORTRAIT_EDGE_MARGIN_PX
        updateHasPlaylist()
        hasAdvancedAnnotation = viewModel.metadataViewModel.hasAdvancedAnnotation()
    }

    /**
     * Both conditions must hold: the playlist UI toggle is on and the playlist view model reports
     * a playlist.
     */
    private fun updateHasPlaylist() {
        hasPlaylist = viewModel.togglesViewModel.isPlaylistUiEnabled && viewModel.playlistViewModel.hasPlaylist()
    }

    /**
     * Centered in the parent. The 240 px bottom margin shifts it up from the exact center.
     */
    private fun addCastState() {
        val castStateView = DorisCastStateView(parentView, viewModel)
        castState = DorisCastStateComponent(castStateView)

        val params = ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).constrainToParent().apply {
            bottomMargin = 240
        }
        parentView.addView(castStateView, params)
    }

    private fun addThumbnail() {
        val thumbnailView = DorisContentThumbnailView(parentView, viewModel)
        thumbnail = DorisContentThumbnailComponent(thumbnailView)

        val params = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).constrainToParent()

        // indexOfChild returns -1 when the ad overlay frame is absent or not a child of rootView.
        // Otherwise, inserting at its index pushes the ad overlay one slot up, so the thumbnail
        // draws just beneath it.
        val adOverlayIndex = rootView.indexOfChild(adOverlayFrameLayout)
        if (adOverlayIndex >= 0) {
            rootView.addView(thumbnailView, adOverlayIndex, params)
        } else {
            parentView.addView(thumbnailView, params)
        }
    }

    /**
     * Full-size, parent-constrained layer. The overlay, dim, error, pause-ad, audio label and
     * audio background views below are built the same way and differ only in their stacking
     * position.
     */
    private fun addCountdown() {
        val countdownView = CountdownView(parentView, viewModel)
        countdown = DorisCountdownComponent(countdownView)

        val params = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).constrainToParent()
        parentView.addView(countdownView, params)
    }

    private fun addOverlay() {
        val overlayView = DorisControlsOverlayView(parentView, viewModel)
        overlay = DorisControlsOverlayComponent(overlayView)

        val params = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).constrainToParent()
        parentView.addView(overlayView, params)
    }

    private fun addDimOverlay() {
        val dimView = DorisDimOverlayView(parentView, viewModel)
        dim = DorisDimOverlayComponent(dimView)

        val params = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).constrainToParent()
        parentView.addView(dimView, params)
    }

    private fun addExternalOverlay() {
        val externalOverlayView = DorisExternalOverlayView(parentView, viewModel)
        // Unlike the other components, it also receives baseOverlay, which may be null.
        externalOverlay = DorisExternalOverlayComponent(externalOverlayView, baseOverlay)

        val params = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).constrainToParent()
        parentView.addView(externalOverlayView, params)
    }

    private fun addErrorOverlay() {
        val errorOverlayView = DorisErrorOverlayView(parentView, viewModel)
        error = DorisErrorOverlayComponent(errorOverlayView)

        val params = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).constrainToParent()
        parentView.addView(errorOverlayView, params)
    }

    /**
     * Full size but with no end constraint, so it is anchored to start, top and bottom only.
     */
    private fun addNerdStatsOverlay() {
        val nerdStatsView = DorisNerdStatsView(parentView, viewModel)
        nerdStats = DorisNerdStatsComponent(nerdStatsView)

        val params = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        parentView.addView(nerdStatsView, params)
    }

    /**
     * Wrap-content view constrained on all four sides, so it is centered. Added after the ad
     * controls, so it draws above them.
     */
    private fun addPlaybackControls() {
        val controlsView = DorisPlaybackControlsView(parentView, viewModel)
        controls = DorisPlaybackControlsComponent(controlsView)

        val params = ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).constrainToParent()
        parentView.addView(controlsView, params)
    }

    private fun addAdPlaybackControls() {
        val controlsView = DorisAdPlaybackControlsView(parentView, viewModel)
        adControls = DorisAdPlaybackControlsComponent(controlsView)

        val params = ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).constrainToParent()
        parentView.addView(controlsView, params)
    }

    private fun addPauseAd() {
        val pauseAdView = DorisPauseAdView(parentView, viewModel)
        pauseAd = DorisPauseAdComponent(pauseAdView)

        val params = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).constrainToParent()
        parentView.addView(pauseAdView, params)
    }

    /**
     * Full-size layer inset horizontally. The same offsets are re-applied in onDisplayTypeChanged.
     */
    private fun addRestartControls() {
        val restartControlsView = DorisRestartControlsView(parentView, viewModel)
        restartControls = DorisRestartControlsComponent(restartControlsView)

        val params = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).constrainToParent().apply {
            leftMargin = edgeMargin + 24
            rightMargin = edgeMargin + 24
        }
        parentView.addView(restartControlsView, params)
    }

    private fun addLoading() {
        val loadingView = DorisLoadingView(parentView, viewModel)
        loading = DorisLoadingComponent(loadingView)

        val params = ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).constrainToParent()
        parentView.addView(loadingView, params)
    }

    /**
     * Builds a full-width container pinned to the top, holding the close button on the start side
     * and the top bar stretched from the close button to the container's end.
     */
    @Suppress("LongMethod")
    private fun addTopBar() {
        // Fixed ids let sibling params refer to these views, for example startToEnd on the close
        // button.
        val container = ConstraintLayout(parentView.context).apply {
            id = R.id.component_top_bar_container
        }
        topBarContainer = container
        val containerParams = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }

        val closeView = DorisCloseButtonView(parentView, viewModel).apply {
            id = R.id.component_close
        }
        close = DorisCloseButtonComponent(closeView)

        val closeParams = ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            startToStart = container.id
            topToTop = container.id
            bottomToBottom = container.id

            topMargin = if (isLandscape) LANDSCAPE_TOP_EDGE_MARGIN_PX else PORTRAIT_EDGE_MARGIN_PX
            leftMargin = if (isRtl) {
                0
            } else {
                edgeMargin - 12
            }
        }

        val topBarView = DorisTopBarView(parentView, viewModel)
        topBar = DorisTopBarComponent(topBarView)

        // A width of 0 means match-constraint, so the top bar fills the space between the close
        // button and the container's end.
        val topBarParams = ConstraintLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
            startToEnd = closeView.id
            endToEnd = container.id
            topToTop = container.id

            topMargin = if (isLandscape) LANDSCAPE_TOP_EDGE_MARGIN_PX else PORTRAIT_EDGE_MARGIN_PX
            leftMargin = edgeMargin
            rightMargin = edgeMargin
        }

        container.addView(topBarView, topBarParams)

        // The close button and the container are attached in a later frame, after the top bar is
        // already inside the container. This is why onDisplayTypeChanged waits for isInitialized.
        parentView.post {
            container.addView(closeView, closeParams)
            parentView.addView(container, containerParams)
        }
    }

    /**
     * Builds a full-width container pinned to the bottom. It holds the screen controls at the end,
     * the time bar filling the space before them, and now-playing above the time bar.
     */
    @Suppress("LongMethod")
    private fun addBottomBar() {
        // Zero serves both as the portrait bottom margin and as the background color. A color int
        // of 0 is fully transparent.
        val skipAdsLayoutHeight = 0
        val container = ConstraintLayout(parentView.context).apply {
            id = R.id.component_bottom_bar_container
            // Forced LTR so the time bar always runs start-to-end with the screen controls on the
            // right. Children that need RTL set it themselves.
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            setBackgroundColor(skipAdsLayoutHeight)
        }
        bottomBarContainer = container

        val containerParams = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }

        // Same rule as updateTimeBarMarginBottom: 96 px with a playlist, otherwise edgeMargin -
        // 12, applied only in landscape.
        val timeBarBottomMargin = if (hasPlaylist) 96 else edgeMargin - 12
        // bottomBarContainer was assigned above, so this resolves a real dimension rather than the
        // 0 fallback.
        val timeBarHeight = getTimeBarHeight()

        val screenControlsView = DorisScreenControlsView(parentView, viewModel).apply {
            id = R.id.component_screen_controls
        }
        screenControls = DorisScreenControlsComponent(screenControlsView)

        // The screen controls are exactly as tall as the time bar, so their bottoms line up.
        val screenControlsParams = ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, timeBarHeight).apply {
            endToEnd = container.id
            bottomToBottom = container.id

            rightMargin = edgeMargin
            bottomMargin = if (isLandscape) timeBarBottomMargin else skipAdsLayoutHeight
        }

        container.addView(screenControlsView, screenControlsParams)

        val timeBarView = DorisTimeBarView(parentView, viewModel).apply {
            id = R.id.component_time_bar
        }
        timeBar = DorisTimeBarComponent(timeBarView)

        // A width of 0 lets the time bar stretch from the container's start to the screen
        // controls' start.
        val timeBarParams = ConstraintLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
            startToStart = container.id
            endToStart = screenControlsView.id
            bottomToBottom = container.id

            bottomMargin = if (isLandscape) timeBarBottomMargin else skipAdsLayoutHeight
            leftMargin = edgeMargin
        }

        val dpInPx = rootView.context.dpToPx(TIME_BAR_OFFSET_DP.toFloat())

        // Built against rootView but placed in the bottom bar container.
        val nowPlayingContainer = DorisNowPlayingView(rootView, viewModel).apply {
            layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        }
        nowPlaying = DorisNowPlayingComponent(nowPlayingContainer)

        val nowPlayingParams = ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            startToStart = container.id
            endToEnd = container.id
            // Refers to the time bar by id. The time bar itself is only added to the container by
            // the post below, and ConstraintLayout resolves the id at layout time.
            timeBar.view?.let {
                this.bottomToBottom = it.id
            }
            horizontalBias = 0F

            bottomMargin = timeBarHeight + rootView.context.dpToPx(11F)
            leftMargin = if (isRtl) 0 else edgeMargin + dpInPx
            rightMargin = if (isRtl) edgeMargin + dpInPx else 0
        }

        container.addView(nowPlayingContainer, nowPlayingParams)

        // The container joins parentView and the time bar joins the container one frame later. As
        // a result, both draw above every view added synchronously during construction.
        parentView.post {
            parentView.addView(container, containerParams)
            container.addView(timeBarView, timeBarParams)
        }
    }

    /**
     * Resolves through bottomBarContainer's resources, so it returns 0 whenever that container is
     * null, for example before addBottomBar runs.
     */
    private fun getTimeBarHeight(): Int {
        return bottomBarContainer?.resources?.getDimensionPixelSize(
            if (hasAdvancedAnnotation && isLandscape) R.dimen.advance_time_bar_height else R.dimen.simple_time_bar_height
        ) ?: 0
    }

    private fun addWatermarkImage() {
        val watermarkImageView = DorisWatermarkImageView(rootView, contentView, viewModel)
        watermarkImage = DorisWatermarkImageComponent(watermarkImageView)

        val imageParams = CoordinatorLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Inserted at index 1 of rootView, directly above the first child.
        rootView.addView(watermarkImageView, 1, imageParams)
    }

    private fun addWatermarkLabel() {
        val watermarkLabelView = DorisWatermarkLabelView(rootView, viewModel)
        watermarkLabel = DorisWatermarkLabelComponent(watermarkLabelView)

        val labelParams = CoordinatorLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Also inserted at index 1, which pushes the watermark image to index 2. The label
        // therefore draws beneath the image.
        rootView.addView(watermarkLabelView, 1, labelParams)
    }

    private fun addChannelLogo() {
        val channelLogoView = DorisChannelLogoView(rootView, viewModel)
        val context = channelLogoView.context
        channelLogo = DorisChannelLogoComponent(channelLogoView)

        // Fixed 60 dp width, centered horizontally, placed 8 dp plus 24 px below the top
        // regardless of orientation.
        val width = context.dpToPx(60F)
        val channelLogoParams = ConstraintLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

            topMargin = context.dpToPx(8F) + LANDSCAPE_TOP_EDGE_MARGIN_PX
        }
        parentView.addView(channelLogoView, channelLogoParams)
    }

    private fun addPlaylist() {
        val context = rootView.context
        val playlistView = DorisPlaylistView(rootView, viewModel)
        playlist = DorisPlaylistComponent(playlistView)
        // Starts with the same enabled rule that the callbacks later apply to isEnabled.
        bottomSheetBehavior = DorisBottomSheetBehavior<View>(context, isLandscape && hasPlaylist)
        val playlistParams = CoordinatorLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            // Attaching the behavior through CoordinatorLayout params is what makes the playlist
            // act as a bottom sheet inside rootView.
            behavior = bottomSheetBehavior
        }
        rootView.addView(playlistView, playlistParams)
        val dpInPx = context.dpToPx(TIME_BAR_OFFSET_DP.toFloat())
        // Start, end and bottom get edgeMargin plus the 10 dp offset, and the top gets none.
        // onDisplayTypeChanged re-applies this with the new edgeMargin.
        playlist.setListPadding(edgeMargin + dpInPx, 0, edgeMargin + dpInPx, edgeMargin + dpInPx)
    }

    private fun addSkipMarker() {
        // Does nothing if the bottom bar has not been built, which is why this must run after
        // addBottomBar.
        val bottomBarContainer = bottomBarContainer ?: return

        val context = rootView.context
        val skipMarkerView = DorisSkipMarkerView(rootView, viewModel).apply {
            layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        }
        skipMarker = DorisSkipMarkerComponent(skipMarkerView)

        val dpInPx = context.dpToPx(TIME_BAR_OFFSET_DP.toFloat())

        val skipMarkerParams = ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            endToEnd = bottomBarContainer.id
            timeBar.view?.let {
                this.bottomToBottom = it.id
            }
            leftMargin = edgeMargin + dpInPx
            rightMargin = edgeMargin + dpInPx

            // Sits 55 dp above the time bar's bottom. goneBottomMargin applies when the time bar
            // is GONE, and then the marker drops to 12 dp.
            bottomMargin = context.dpToPx(55F)
            goneBottomMargin = context.dpToPx(12F)
        }
        bottomBarContainer.addView(skipMarkerView, skipMarkerParams)
    }

    /**
     * Carries its own layout direction, set once here. Unlike now-playing, it is not updated on
     * display-type changes.
     */
    private fun addAudioLabel() {
        val audioLabelView = DorisAudioLabelView(rootView, viewModel).apply {
            layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        }
        audioLabel = DorisAudioLabelComponent(audioLabelView)

        val params = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).constrainToParent()
        parentView.addView(audioLabelView, params)
    }

    private fun addAudioBackground() {
        val audioBackgroundView = DorisAudioBackgroundDimView(rootView, viewModel)
        audioBackground = DorisAudioBackgroundDimComponent(audioBackgroundView)

        val params = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).constrainToParent()
        parentView.addView(audioBackgroundView, params)
    }

    /**
     * Pins all four sides to the parent. With match_parent the view fills the parent, and with
     * wrap_content it is centered.
     */
    private fun ConstraintLayout.LayoutParams.constrainToParent(): ConstraintLayout.LayoutParams {
        return this.apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    /**
     * Mutates the view's existing params in place. It is a no-op when the view is null or its
     * params are of another type.
     */
    private fun BaseComponent<*>.updateConstraintLayoutParam(block: ConstraintLayout.LayoutParams.() -> Unit) {
        (view?.layoutParams as? ConstraintLayout.LayoutParams)?.run(block)
    }

    /**
     * Same in-place update for any margin-capable params, so it also covers ConstraintLayout
     * params.
     */
    private fun BaseComponent<*>.updateMarginLayoutParam(block: MarginLayoutParams.() -> Unit) {
        (view?.layoutParams as? MarginLayoutParams)?.run(block)
    }

    /**
     * The *_PX values are used directly as pixel margins with no density scaling.
     * TIME_BAR_OFFSET_DP is converted with dpToPx at each use.
     */
    companion object {
        private const val PORTRAIT_EDGE_MARGIN_PX = 8
        private const val LANDSCAPE_EDGE_MARGIN_PX = 36
        private const val LANDSCAPE_TOP_EDGE_MARGIN_PX = 24
        private const val TIME_BAR_OFFSET_DP = 10
    }
}

/*
 * Builds the compact minibar player UI. Each init step creates a view bound to the shared
 * viewModel, wraps it in a component, assigns that component to a field of the
 * MobilePlayerViewComponents base, and attaches the view with ConstraintLayout params. Most views
 * go into parentView. The background and the time bar are instead inserted into rootView at
 * parentView's index, so they draw beneath it. Views added later draw above earlier ones, and
 * almost all of them keep a bottom margin of PROGRESS_BAR_HEIGHT_DP so their content stays clear
 * of the time bar strip.
 */
package com.alletec.doris.custom.ui.view.components.mobile

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.media3.ui.AspectRatioFrameLayout
import com.alletec.doris.custom.ui.view.components.mobile.ads.DorisAdPlaybackControlsComponent
import com.alletec.doris.custom.ui.view.components.mobile.ads.DorisSimpleSkipAdComponent
import com.alletec.doris.custom.ui.view.components.mobile.ads.MinibarAdPlaybackControlsView
import com.alletec.doris.custom.ui.view.components.mobile.ads.SimpleSkipAdView
import com.alletec.doris.custom.ui.view.components.mobile.cast.DorisCastStateComponent
import com.alletec.doris.custom.ui.view.components.mobile.close.DorisCloseButtonComponent
import com.alletec.doris.custom.ui.view.components.mobile.close.MinibarCloseButtonView
import com.alletec.doris.custom.ui.view.components.mobile.controls.DorisPlaybackControlsComponent
import com.alletec.doris.custom.ui.view.components.mobile.controls.MinibarPlaybackControlsView
import com.alletec.doris.custom.ui.view.components.mobile.error.DorisErrorOverlayComponent
import com.alletec.doris.custom.ui.view.components.mobile.error.MinibarErrorOverlayView
import com.alletec.doris.custom.ui.view.components.mobile.livetext.DorisMinibarLiveTextComponent
import com.alletec.doris.custom.ui.view.components.mobile.livetext.MinibarLiveTextView
import com.alletec.doris.custom.ui.view.components.mobile.loading.DorisLoadingComponent
import com.alletec.doris.custom.ui.view.components.mobile.loading.DorisLoadingView
import com.alletec.doris.custom.ui.view.components.mobile.metadata.DorisSimpleTitleComponent
import com.alletec.doris.custom.ui.view.components.mobile.metadata.MinibarMetadataInfoView
import com.alletec.doris.custom.ui.view.components.mobile.progress.DorisSimpleAdProgressComponent
import com.alletec.doris.custom.ui.view.components.mobile.progress.SimpleAdProgressView
import com.alletec.doris.custom.ui.view.components.mobile.restart.DorisRestartControlsComponent
import com.alletec.doris.custom.ui.view.components.mobile.restart.MinibarRestartControlsView
import com.alletec.doris.custom.ui.view.components.mobile.timebar.MinibarTimeBarComponent
import com.alletec.doris.custom.ui.view.components.mobile.timebar.MinibarTimeBarView
import com.alletec.doris.custom.ui.view.components.mobile.waveicon.DorisAudioWaveComponent
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.TouchDelegateComposite
import com.alletec.doris.utils.dpToPx

/**
 * Minibar variant of the mobile player components; all wiring happens during construction, so the
 * base fields it assigns are filled as soon as the constructor returns.
 */
internal class MinibarPlayerViewComponents(
    rootView: CoordinatorLayout,
    parentView: ConstraintLayout,
    contentView: AspectRatioFrameLayout,
    adOverlayFrameLayout: ViewGroup?,
    baseOverlay: BaseOverlay?,
    viewModel: DorisViewModel,
) : MobilePlayerViewComponents(rootView, parentView, contentView, viewModel, adOverlayFrameLayout, baseOverlay) {

    /**
     * Call order sets both the rootView insertion order and the z-order inside parentView.
     * Background must come before the time bar so the index trace in initTimeBar holds. Error and
     * loading are added last, so they draw over the controls, ad and restart views that share the
     * end edge.
     */
    init {
        initBackground()
        initTimeBar()
        initPlaybackControls()
        initCloseButton()
        initMetadataInfo()
        initSimpleLiveText()

        initSimpleAdProgress()
        initSimpleAdPlaybackControls()
        initSimpleSkipAd()
        initRestartButton()

        initError()
        initLoading()
    }

    /**
     * Close button sits on the start edge and spans the full height. Its end padding of 8dp
     * separates it from the metadata block, and its bottom padding matches the progress strip
     * height.
     */
    private fun initCloseButton() {
        val closeButtonView = MinibarCloseButtonView(parentView, viewModel)
        with(closeButtonView) {
            layoutDirection = activeLayoutDirection
            gravity = Gravity.CENTER_VERTICAL
            setPaddingRelative(0, 0, dpToPx(8), dpToPx(PROGRESS_BAR_HEIGHT_DP))
        }

        // Component is created before the view is attached. Only the constructed view is needed,
        // not a parent.
        close = DorisCloseButtonComponent(closeButtonView)
        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .apply {
                startToStart = PARENT_ID
                topToTop = PARENT_ID
                bottomToBottom = PARENT_ID
            }
        parentView.addView(closeButtonView, lp)

        // Enlarges the touch target of the inner closeButton by 48 via TouchDelegateComposite,
        // since the visible button is small inside the minibar.
        TouchDelegateComposite.increaseHitArea(48, closeButtonView.closeButton)
    }

    // Solid backdrop inserted directly behind the minibar content.
    private fun initBackground() {
        // Inserting at parentView's own index pushes parentView one slot later. If parentView is
        // at index 3, the backdrop takes 3 and parentView moves to 4, so the backdrop draws behind
        // it.
        val position = rootView.indexOfChild(parentView)
        val background = View(parentView.context).apply {
            setBackgroundColor(Color.parseColor("#1E1E1E"))
        }
        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootView.addView(background, position, lp)
    }

    /**
     * Time bar lives in rootView rather than parentView, next to the backdrop and under the
     * minibar content, anchored to the bottom.
     */
    private fun initTimeBar() {
        val timeBarView = MinibarTimeBarView(parentView, viewModel)
        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply {
                bottomToBottom = PARENT_ID
            }
        timeBar = MinibarTimeBarComponent(timeBarView)
        // Index is read again because initBackground already shifted parentView. With the example
        // above, position is 4, so the final order is backdrop at 3, time bar at 4 and parentView
        // at 5.
        val position = rootView.indexOfChild(parentView)
        rootView.addView(timeBarView, position, lp)
    }

    private fun initMetadataInfo() {
        // Visibility is forced to VISIBLE here, unlike the other views, which keep whatever their
        // own classes set.
        val metadataInfoView = MinibarMetadataInfoView(parentView, viewModel).apply {
            visibility = View.VISIBLE
            gravity = Gravity.CENTER_VERTICAL
            layoutDirection = activeLayoutDirection
        }
        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .apply {
                // Start margin is 36 + 8 = 44dp, keeping clear of the start-aligned close button.
                // End margin is 112 + 8 = 120dp, leaving room for the end-aligned playback
                // controls so the title does not run under them.
                marginStart = metadataInfoView.dpToPx(METADATA_START_MARGIN_DP + PADDING_DP)
                marginEnd = metadataInfoView.dpToPx(CONTROLS_WIDTH_DP + PADDING_DP)
                bottomMargin = metadataInfoView.dpToPx(PROGRESS_BAR_HEIGHT_DP)
            }

        // Three components share this single view by each wrapping one of its child views: title,
        // audio wave and cast state.
        miniBarTitle = DorisSimpleTitleComponent(metadataInfoView.titleView)
        audioWaveIcon = DorisAudioWaveComponent(metadataInfoView.audioWaveView)
        castState = DorisCastStateComponent(metadataInfoView.castStateView)
        parentView.addView(metadataInfoView, lp)
    }

    private fun initSimpleLiveText() {
        // Live text is pinned to the end edge, in the same slot region as the controls. It is
        // inset by PADDING_DP and lifted above the progress strip.
        val liveTextView = MinibarLiveTextView(parentView, viewModel).apply {
            layoutDirection = activeLayoutDirection
            gravity = Gravity.CENTER_VERTICAL
            setPaddingRelative(8, 0, 0, 0)
        }
        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .apply {
                topToTop = PARENT_ID
                endToEnd = PARENT_ID
                bottomToBottom = PARENT_ID
                marginEnd = liveTextView.dpToPx(PADDING_DP)
                bottomMargin = liveTextView.dpToPx(PROGRESS_BAR_HEIGHT_DP)
            }

        simpleLiveText = DorisMinibarLiveTextComponent(liveTextView)
        parentView.addView(liveTextView, lp)
    }

    private fun initPlaybackControls() {
        // Despite the local name, this is the playback controls view. MATCH_PARENT width combined
        // with END gravity pushes the buttons to the end edge while the view spans the row.
        val timeBarView = MinibarPlaybackControlsView(parentView, viewModel).apply {
            layoutDirection = activeLayoutDirection
            gravity = Gravity.END
        }
        // Assigned to the base class controls field, which other code reaches through the base
        // type.
        controls = DorisPlaybackControlsComponent(timeBarView)
        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .apply {
                topToTop = PARENT_ID
                endToEnd = PARENT_ID
                bottomToBottom = PARENT_ID
                bottomMargin = timeBarView.dpToPx(PROGRESS_BAR_HEIGHT_DP)
            }
        parentView.addView(timeBarView, lp)
    }

    private fun initSimpleAdProgress() {
        // Ad progress fills the whole parent and has no bottom margin, so unlike the other views
        // it is allowed to cover the progress strip area.
        val simpleAdProgressView = SimpleAdProgressView(parentView, viewModel)
        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .apply {
                bottomToBottom = PARENT_ID
            }
        simpleAdProgress = DorisSimpleAdProgressComponent(simpleAdProgressView)
        parentView.addView(simpleAdProgressView, lp)
    }

    private fun initSimpleAdPlaybackControls() {
        // Ad controls occupy the end edge with no end margin. Their width is what
        // AD_CONTROLS_WIDTH_DP accounts for in initSimpleSkipAd.
        val adControlsView = MinibarAdPlaybackControlsView(parentView, viewModel).apply {
            layoutDirection = activeLayoutDirection
        }
        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .apply {
                topToTop = PARENT_ID
                endToEnd = PARENT_ID
                bottomToBottom = PARENT_ID
                bottomMargin = adControlsView.dpToPx(PROGRESS_BAR_HEIGHT_DP)
            }
        adControls = DorisAdPlaybackControlsComponent(adControlsView)
        parentView.addView(adControlsView, lp)
    }

    private fun initSimpleSkipAd() {
        val skipAdView = SimpleSkipAdView(parentView, viewModel).apply {
            layoutDirection = activeLayoutDirection
        }
        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .apply {
                topToTop = PARENT_ID
                endToEnd = PARENT_ID
                bottomToBottom = PARENT_ID
                // End margin is 42 + 8 = 50dp. This places the skip button just start-ward of the
                // ad controls, which share the same end anchor.
                marginEnd = skipAdView.dpToPx(AD_CONTROLS_WIDTH_DP + PADDING_DP)
                bottomMargin = skipAdView.dpToPx(PROGRESS_BAR_HEIGHT_DP)
            }
        skipAd = DorisSimpleSkipAdComponent(skipAdView)
        parentView.addView(skipAdView, lp)
    }

    private fun initRestartButton() {
        // Restart controls share the end anchor and margins with the playback controls, so the two
        // overlap in the same slot.
        val restartButtonView = MinibarRestartControlsView(parentView, viewModel).apply {
            layoutDirection = activeLayoutDirection
        }
        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .apply {
                topToTop = PARENT_ID
                endToEnd = PARENT_ID
                bottomToBottom = PARENT_ID
                bottomMargin = restartButtonView.dpToPx(PROGRESS_BAR_HEIGHT_DP)
            }
        restartControls = DorisRestartControlsComponent(restartButtonView)
        parentView.addView(restartButtonView, lp)
    }

    private fun initError() {
        // Error overlay is wrap-content on the end edge rather than covering the whole minibar.
        // Because it is added late, it draws above the earlier end-aligned views.
        val errorOverlayView = MinibarErrorOverlayView(parentView, viewModel).apply {
            layoutDirection = activeLayoutDirection
        }
        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .apply {
                topToTop = PARENT_ID
                endToEnd = PARENT_ID
                bottomToBottom = PARENT_ID
                bottomMargin = errorOverlayView.dpToPx(PROGRESS_BAR_HEIGHT_DP)
            }
        error = DorisErrorOverlayComponent(errorOverlayView)
        parentView.addView(errorOverlayView, lp)
    }

    private fun initLoading() {
        val loadingView = DorisLoadingView(parentView, viewModel).apply {
            layoutDirection = activeLayoutDirection
        }
        // Spinner is a fixed square of 32dp converted to pixels for both width and height.
        // Vertical centering comes from the top and bottom constraints together.
        val size = loadingView.dpToPx(32f)
        val lp = ConstraintLayout.LayoutParams(size, size)
            .apply {
                endToEnd = PARENT_ID
                topToTop = PARENT_ID
                bottomToBottom = PARENT_ID
                marginEnd = loadingView.dpToPx(PADDING_DP)
                bottomMargin = loadingView.dpToPx(PROGRESS_BAR_HEIGHT_DP)
            }
        loading = DorisLoadingComponent(loadingView)
        parentView.addView(loadingView, lp)
    }

    /**
     * All values are in dp and are converted with dpToPx against the view at each use, so pixel
     * sizes follow the device density.
     */
    companion object {
        private const val METADATA_START_MARGIN_DP = 36
        private const val AD_CONTROLS_WIDTH_DP = 42
        private const val CONTROLS_WIDTH_DP = 112
        private const val PROGRESS_BAR_HEIGHT_DP = 2
        private const val PADDING_DP = 8
    }
}

/*
 * Builds the mini player's UI. For each element it creates a view, wraps the view in its matching
 * component and attaches it to a layout passed to the base class. The constructor forwards its
 * views and view model to MobilePlayerViewComponents, and the init block then runs one private
 * initializer per element. Each initializer fills an inherited component field and adds its view
 * with its own size and constraints. Most views go into parentView, where child order sets drawing
 * order, so the order of calls in init decides which layer covers which. The two watermark views
 * go into rootView instead, at a fixed child index.
 */
package com.alletec.doris.custom.ui.view.components.mobile

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.media3.ui.AspectRatioFrameLayout
import com.alletec.doris.custom.ui.view.components.common.watermark.DorisWatermarkImageComponent
import com.alletec.doris.custom.ui.view.components.common.watermark.DorisWatermarkLabelComponent
import com.alletec.doris.custom.ui.view.components.common.watermark.SimpleDorisWatermarkImageView
import com.alletec.doris.custom.ui.view.components.common.watermark.SimpleDorisWatermarkLabelView
import com.alletec.doris.custom.ui.view.components.mobile.ads.DorisAdPlaybackControlsComponent
import com.alletec.doris.custom.ui.view.components.mobile.ads.DorisPauseAdComponent
import com.alletec.doris.custom.ui.view.components.mobile.ads.DorisPauseAdView
import com.alletec.doris.custom.ui.view.components.mobile.ads.MiniPlayerAdPlaybackControlsView
import com.alletec.doris.custom.ui.view.components.mobile.cast.DorisCastStateComponent
import com.alletec.doris.custom.ui.view.components.mobile.cast.MiniPlayerCastStateView
import com.alletec.doris.custom.ui.view.components.mobile.close.DorisCloseButtonComponent
import com.alletec.doris.custom.ui.view.components.mobile.close.SimpleCloseButtonView
import com.alletec.doris.custom.ui.view.components.mobile.controls.DorisPlaybackControlsComponent
import com.alletec.doris.custom.ui.view.components.mobile.controls.MiniPlayerPlaybackControlsView
import com.alletec.doris.custom.ui.view.components.mobile.countdown.CountdownView
import com.alletec.doris.custom.ui.view.components.mobile.countdown.DorisCountdownComponent
import com.alletec.doris.custom.ui.view.components.mobile.error.DorisErrorOverlayComponent
import com.alletec.doris.custom.ui.view.components.mobile.error.MiniPlayerErrorOverlayView
import com.alletec.doris.custom.ui.view.components.mobile.expand.DorisSimpleExpandButtonComponent
import com.alletec.doris.custom.ui.view.components.mobile.expand.SimpleExpandButtonView
import com.alletec.doris.custom.ui.view.components.mobile.livetext.DorisSimpleLiveTextComponent
import com.alletec.doris.custom.ui.view.components.mobile.livetext.SimpleLiveTextView
import com.alletec.doris.custom.ui.view.components.mobile.loading.DorisLoadingComponent
import com.alletec.doris.custom.ui.view.components.mobile.loading.DorisLoadingView
import com.alletec.doris.custom.ui.view.components.mobile.overlay.DorisControlsOverlayComponent
import com.alletec.doris.custom.ui.view.components.mobile.overlay.DorisControlsOverlayView
import com.alletec.doris.custom.ui.view.components.mobile.progress.DorisSimpleAdProgressComponent
import com.alletec.doris.custom.ui.view.components.mobile.progress.DorisSimpleProgressComponent
import com.alletec.doris.custom.ui.view.components.mobile.progress.SimpleAdProgressView
import com.alletec.doris.custom.ui.view.components.mobile.progress.SimpleProgressView
import com.alletec.doris.custom.ui.view.components.mobile.restart.DorisRestartControlsComponent
import com.alletec.doris.custom.ui.view.components.mobile.restart.MiniPlayerRestartControlsView
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.dpToPx

/**
 * Takes the same arguments as its base class but passes viewModel ahead of the optional ad overlay
 * frame and base overlay, to match the base constructor's parameter order.
 */
internal class MiniPlayerViewComponents(
    rootView: CoordinatorLayout,
    parentView: ConstraintLayout,
    contentView: AspectRatioFrameLayout,
    adOverlayFrameLayout: ViewGroup?,
    baseOverlay: BaseOverlay?,
    viewModel: DorisViewModel
) : MobilePlayerViewComponents(
        rootView,
        parentView,
        contentView,
        viewModel,
        adOverlayFrameLayout,
        baseOverlay
    ) {

    /**
     * Each initializer except the watermark ones appends to parentView, so a view created later
     * draws above the ones created before it. The pause ad ends up lowest and the cast state view
     * highest. Reordering these calls changes which overlay covers which. For example, calling
     * initLoading before initPlaybackControls would put the full-size controls view over the
     * spinner.
     */
    init {
        initPauseAd()
        initCountdown()
        initWatermarkImage()
        initWatermarkLabel()
        initSimpleProgress()
        initOverlay()
        initRestartButton()
        initError()
        initSimpleLiveText()
        initSimpleAdProgress()
        iniSimpleAdPlaybackControls()
        initPlaybackControls()
        initCloseButton()
        initExpandButton()
        initLoading()
        initCastState()
    }

    /**
     * Both sides are WRAP_CONTENT, so the view takes its own measured size; the content view is
     * handed to the view along with rootView.
     */
    private fun initWatermarkImage() {
        val layoutParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT
        )
        val view = SimpleDorisWatermarkImageView(rootView, contentView, viewModel)
        watermarkImage = DorisWatermarkImageComponent(view)
        // Inserting at index 1 places the image right after rootView's first child instead of at
        // the end. initWatermarkLabel later inserts at the same index, which pushes the image to
        // index 2, so the image draws over the label.
        rootView.addView(view, 1, layoutParams)
    }

    private fun initWatermarkLabel() {
        val layoutParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT
        )
        val view = SimpleDorisWatermarkLabelView(rootView, viewModel)
        watermarkLabel = DorisWatermarkLabelComponent(view)
        // Runs after initWatermarkImage with the same index, so the label takes index 1 and the
        // image shifts to index 2.
        rootView.addView(view, 1, layoutParams)
    }

    private fun initCountdown() {
        val layoutParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            CoordinatorLayout.LayoutParams.MATCH_PARENT
        )
        // Fills parentView in both directions and is added right after the pause ad, so it lies
        // below every other layer that init adds to parentView.
        val view = CountdownView(parentView, viewModel)
        countdown = DorisCountdownComponent(view)
        parentView.addView(view, layoutParams)
    }

    private fun initOverlay() {
        // Full-size controls overlay, added after the progress bar, so it draws above the bar
        // where the two overlap.
        val view = DorisControlsOverlayView(parentView, viewModel)
        overlay = DorisControlsOverlayComponent(view)
        parentView.addView(
            view, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        )
    }

    private fun initCloseButton() {
        val view = SimpleCloseButtonView(parentView, viewModel).apply {
            // Copies the active layout direction onto the button, so the start constraint below
            // resolves to left or right according to that setting rather than the view's own
            // default.
            layoutDirection = this@MiniPlayerViewComponents.activeLayoutDirection
        }
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Pinned to the top-start corner with 4 dp insets. The expand button mirrors this at
            // top-end, so the two buttons sit in opposite top corners.
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = view.dpToPx(4f)
            topMargin = view.dpToPx(4f)
        }
        close = DorisCloseButtonComponent(view)
        parentView.addView(view, params)
    }

    private fun initExpandButton() {
        val view = SimpleExpandButtonView(parentView, viewModel).apply {
            layoutDirection = this@MiniPlayerViewComponents.activeLayoutDirection
        }
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // End and top constraints with 4 dp insets place this button in the top-end corner;
            // because the direction is copied from activeLayoutDirection, that corner flips
            // together with the close button's.
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            marginEnd = view.dpToPx(4f)
            topMargin = view.dpToPx(4f)
        }
        simpleExpand = DorisSimpleExpandButtonComponent(view)
        parentView.addView(view, params)
    }

    private fun initPlaybackControls() {
        // Full-size view added near the end of init. It lies above the pause ad, countdown,
        // progress, overlay, restart, error, live text and ad layers, and below the close, expand,
        // loading and cast views.
        val view = MiniPlayerPlaybackControlsView(parentView, viewModel)
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        controls = DorisPlaybackControlsComponent(view)
        parentView.addView(view, params)
    }

    private fun initSimpleProgress() {
        val view = SimpleProgressView(parentView, viewModel)
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // The width matches the parent and only the bottom edge is constrained, so the bar
            // spans the full width along the bottom of the player.
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        simpleProgress = DorisSimpleProgressComponent(view)
        parentView.addView(view, params)
    }

    private fun initSimpleLiveText() {
        val view = SimpleLiveTextView(parentView, viewModel).apply {
            val padding = dpToPx(4f)
            setPadding(padding, padding, padding, padding)
            // Forced to left-to-right whatever activeLayoutDirection holds, unlike the close and
            // expand buttons. Combined with the end and bottom constraints, this keeps the label
            // at the right-hand bottom corner, 2 dp above the bottom edge.
            layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            bottomMargin = view.dpToPx(2f)
        }
        simpleLiveText = DorisSimpleLiveTextComponent(view)
        parentView.addView(view, params)
    }

    private fun initSimpleAdProgress() {
        val view = SimpleAdProgressView(parentView, viewModel).apply {
            // Enables both the skip option and the ad countdown on the mini player's ad progress
            // view.
            this.setHasSkip(true)
            this.setHasAdCountDown(true)
        }
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        ).apply {
            // With MATCH_PARENT in both directions, this bottom constraint doesn't change the
            // position; the view fills parentView.
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        simpleAdProgress = DorisSimpleAdProgressComponent(view)
        parentView.addView(view, params)
    }

    private fun iniSimpleAdPlaybackControls() {
        val view = MiniPlayerAdPlaybackControlsView(parentView,viewModel)
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Constraining all four edges to the parent while the size is WRAP_CONTENT centers the
            // ad controls in the player.
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        adControls = DorisAdPlaybackControlsComponent(view)
        parentView.addView(view,params)
    }

    private fun initRestartButton() {
        val view = MiniPlayerRestartControlsView(parentView, viewModel)
        // Full-size, with all four edges also tied to the parent; it is added after the controls
        // overlay, so it draws above it.
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        restartControls = DorisRestartControlsComponent(view)
        parentView.addView(view, params)
    }

    private fun initError() {
        val view = MiniPlayerErrorOverlayView(parentView, viewModel)
        // Covers the whole player. It is added after the restart controls and before the live
        // text, so later layers such as the controls and buttons still draw above it.
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        error = DorisErrorOverlayComponent(view)
        parentView.addView(view, params)
    }

    private fun initLoading() {
        val view = DorisLoadingView(parentView, viewModel)
        // A square 32 dp on each side, converted to pixels through the view. With all four edges
        // pinned to the parent, it stays centered at that fixed size.
        val dimension = view.dpToPx(32f)
        val params = ConstraintLayout.LayoutParams(
            dimension,
            dimension
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        loading = DorisLoadingComponent(view)
        parentView.addView(
            view, params
        )
    }

    private fun initCastState() {
        val view = MiniPlayerCastStateView(parentView, viewModel)
        // Unlike most initializers, this one assigns the component before it builds the layout
        // params; only the params are built in between, so the order has no effect.
        castState = DorisCastStateComponent(view)
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
           startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        // Added last in init, so the cast state view draws above every other child of parentView,
        // centered by its four edge constraints.
        parentView.addView(view,params)
    }

    private fun initPauseAd() {
        // Runs first in init, so the pause ad view sits beneath every later layer in parentView
        // and is covered by them where they overlap.
        val view = DorisPauseAdView(parentView, viewModel)
        pauseAd = DorisPauseAdComponent(view)
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        ).apply {
            // Tying all four edges to the parent adds nothing to MATCH_PARENT sizing here; the
            // view fills the player either way.
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        parentView.addView(view,params)
    }
}

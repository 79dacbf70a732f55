/*
 * Mobile player view. It builds a component set for the current display type and passes touch and
 * configuration events to its plugins. It also attaches an optional external overlay and display
 * cutout handling. The overlay comes from the external plugins view model: it is checked on attach
 * and on each plugin change, built as an expanded or side overlay, and handed to the components'
 * externalOverlay. Attaching also creates a DisplayCutoutHandler for the bar containers and reruns
 * it on every insets dispatch. Detaching removes that listener.
 */
package com.alletec.doris.custom.ui.view.components.mobile

import android.content.res.Configuration
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.alletec.doris.custom.ui.plugins.ExternalPlugins
import com.alletec.doris.custom.ui.utils.DisplayCutoutHandler
import com.alletec.doris.custom.ui.view.components.DorisBasePlayerView
import com.alletec.doris.custom.ui.view.components.DorisCoordinatorLayout
import com.alletec.doris.custom.ui.view.overlay.ExpandedOverlay
import com.alletec.doris.custom.ui.view.overlay.SideOverlay
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay
import com.alletec.doris.custom.ui.view.plugin.MobileViewPlugins
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType

class DorisMobilePlayerView(
    rootView: DorisCoordinatorLayout,
    viewModel: DorisViewModel,
) : DorisBasePlayerView<MobilePlayerViewComponents>(rootView, viewModel) {

    /**
     * Runs during construction, while overlayView below is still null, so the first component set
     * starts with no overlay.
     */
    override var components = createComponents(viewModel.screenStateViewModel.displayType)
    override val plugins = MobileViewPlugins(this, viewModel)

    /**
     * The last overlay set applied. updateOverlay compares against it to skip repeats.
     */
    private var overlayPlugins: ExternalPlugins.OverlayPlugins? = null
    private var overlayView: BaseOverlay? = null
    private var displayCutoutHandler: DisplayCutoutHandler? = null

    override fun onExternalPluginsViewModelChanged() {
        updateOverlay(viewModel.externalPluginsViewModel.plugins?.overlays)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        plugins.viewConfigChangePlugin.onConfigurationChanged(newConfig)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The gesture manager always sees the event. The view keeps a touch on the picture from
        // its down event, so the gesture manager gets the rest of it (a tap needs its up event).
        plugins.viewGestureManager.onTouchEvent(event)
        super.onTouchEvent(event)
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The dispatcher sees every event before the children do, and its result does not change
        // normal dispatch.
        plugins.viewTouchEventDispatcher.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun createComponents(displayType: DisplayType): MobilePlayerViewComponents {
        return when (displayType) {
            // REGULAR and MAX share one component class. Every set receives the current
            // overlayView, so a rebuilt set keeps the overlay that was built before it.
            DisplayType.REGULAR, DisplayType.MAX -> {
                RegularPlayerViewComponents(
                    rootView,
                    this,
                    contentFrame,
                    viewModel,
                    adViewGroup,
                    overlayView,
                )
            }

            DisplayType.MINIPLAYER -> {
                MiniPlayerViewComponents(rootView, this, contentFrame, adViewGroup, overlayView, viewModel)
            }

            DisplayType.MINIBAR -> {
                MinibarPlayerViewComponents(rootView, this, contentFrame, adViewGroup, overlayView, viewModel)
            }

            DisplayType.NAKED -> {
                NakedPlayerViewComponents(rootView, this, contentFrame, adViewGroup, overlayView, viewModel)
            }
        }
    }

    override fun removeComponents() {
        components.removeAllViews()
        // Resetting this means the next updateOverlay call is not skipped, even with unchanged
        // plugins, so the new components get an overlay again.
        overlayPlugins = null
    }

    override fun onSafeAttachedToWindow() {
        super.onSafeAttachedToWindow()
        // The overlay is set up first; the cutout handler then takes the bar containers of the
        // current components.
        updateOverlay(viewModel.externalPluginsViewModel.plugins?.overlays)

        // A layout without bar containers (NAKED) hands null, which the handler skips.
        displayCutoutHandler = DisplayCutoutHandler(
            this,
            components.topBarContainer as ViewGroup?,
            components.bottomBarContainer as ViewGroup?,
        )
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            displayCutoutHandler?.handleDisplayCutouts()
            // The insets are returned unchanged, so they still reach child views.
            insets
        }
        // The listener only fires on the next insets dispatch, so the cutouts are handled once
        // now.
        displayCutoutHandler?.handleDisplayCutouts()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The handler is kept but no longer runs on insets after detach.
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
    }

    private fun updateOverlay(newOverlayPlugins: ExternalPlugins.OverlayPlugins?) {
        // Equal plugins, including null and null, leave the current overlay view untouched.
        if (newOverlayPlugins == overlayPlugins) return
        overlayPlugins = newOverlayPlugins

        // Non-null plugins may still yield a null view when neither expanded nor side is set.
        overlayView = if (overlayPlugins != null) createOverlayView() else null
        components.externalOverlay.setOverlayView(overlayView)
    }

    private fun createOverlayView(): BaseOverlay? {
        val overlayPlugins = overlayPlugins ?: return null
        val isLayoutDirectionRtl = viewModel.screenStateViewModel.isLayoutDirectionRtl

        // Expanded takes priority: side is used only when expanded is null.
        return if (overlayPlugins.expanded != null) {
            ExpandedOverlay(
                contentFrame,
                surfaceView,
                overlayPlugins.expanded!!.sideOverlayFactory.createContentView(),
                overlayPlugins.expanded!!.bottomOverlayFactory.createContentView(),
                isLayoutDirectionRtl,
            )
        } else if (overlayPlugins.side != null) {
            SideOverlay(overlayPlugins.side!!.factory.createContentView(), 0.48f, isLayoutDirectionRtl)
        } else {
            null
        }
    }
}

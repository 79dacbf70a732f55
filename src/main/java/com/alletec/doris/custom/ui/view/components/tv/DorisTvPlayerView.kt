/*
 * Backs the TV player screen, where input comes from a remote through focus and key events rather
 * than touch. Construction picks a component set from the screen state's display type, creates the
 * TV plugins and takes focus so key events reach this view. Key, focus and configuration events
 * are then passed to those plugins. Embedded plugins are read from the external plugins view model
 * when the view attaches and whenever that view model changes. A new value rebuilds the slide-up
 * content view and hands it to the bottom view component.
 */
package com.alletec.doris.custom.ui.view.components.tv

import android.content.res.Configuration
import android.view.KeyEvent
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.alletec.doris.custom.ui.plugins.ExternalPlugins.EmbeddedPlugins
import com.alletec.doris.custom.ui.view.components.DorisBasePlayerView
import com.alletec.doris.custom.ui.view.components.DorisCoordinatorLayout
import com.alletec.doris.custom.ui.view.plugin.TvViewPlugins
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType

class DorisTvPlayerView(
    rootView: DorisCoordinatorLayout,
    viewModel: DorisViewModel,
) : DorisBasePlayerView<TvPlayerViewComponents>(rootView, viewModel) {

    override var components: TvPlayerViewComponents
    override val plugins: TvViewPlugins

    private var embeddedPlugins: EmbeddedPlugins? = null
    private var slideUpView: ViewGroup? = null

    init {
        val displayType = viewModel.screenStateViewModel.displayType
        // slideUpView is still null here, so a regular component set starts without slide-up
        // content; updateEmbeddedPlugins supplies it later through setEmbeddedView.
        components = createComponents(displayType)
        plugins = TvViewPlugins(this, viewModel)

        // Set player view as focusable; descendants get focus only if none of them is skipped
        rootView.isFocusable = false
        isFocusable = true
        isFocusableInTouchMode = true
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        requestFocus()
        // Every focus gain or loss on this view is forwarded to the focus event manager.
        onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            plugins.viewFocusEventManager.onFocusChange(v, hasFocus)
        }
    }

    override fun onExternalPluginsViewModelChanged() {
        // The call is `.let`, not `?.let`, so a null plugins value still reaches
        // updateEmbeddedPlugins and clears the embedded view.
        viewModel.externalPluginsViewModel.plugins?.embedded.let {
            updateEmbeddedPlugins(it)
        }
    }

    override fun onSafeAttachedToWindow() {
        super.onSafeAttachedToWindow()
        // This repeats the lookup on attach, so the current embedded plugins apply even if the
        // view model changed while the view was detached.
        viewModel.externalPluginsViewModel.plugins?.embedded.let {
            updateEmbeddedPlugins(it)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        plugins.viewConfigChangePlugin.onConfigurationChanged(newConfig)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The timer manager sees every key event first, whatever happens next; the default View
        // dispatch runs only when the plugin dispatcher returns false.
        plugins.viewTimerManager.dispatchKeyEvent(event)
        return plugins.viewKeyEventDispatcher.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The dispatcher's result is ignored here, so the return value always comes from the
        // default handling.
        plugins.viewKeyEventDispatcher.onKeyDown(keyCode, event)
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        plugins.viewKeyEventDispatcher.onKeyUp(keyCode, event)
        return super.onKeyUp(keyCode, event)
    }

    override fun createComponents(displayType: DisplayType): TvPlayerViewComponents {
        // NAKED gets the set that adds only a watermark; every other display type gets the regular
        // set, which receives the current slide-up view.
        return if (displayType == DisplayType.NAKED) {
            NakedTvPlayerViewComponents(
                rootView = rootView as CoordinatorLayout,
                parentView = this,
                contentView = contentFrame,
                viewModel = viewModel,
                adOverlayFrameLayout = adViewGroup,
            )
        } else {
            RegularTvPlayerViewComponents(
                rootView = rootView as CoordinatorLayout,
                parentView = this,
                contentView = contentFrame,
                viewModel = viewModel,
                adOverlayFrameLayout = adViewGroup,
                slideUpView = slideUpView,
            )
        }
    }

    override fun removeComponents() {
        components.removeAllViews()
    }

    private fun updateEmbeddedPlugins(newEmbeddedPlugins: EmbeddedPlugins?) {
        // Equal plugins keep the existing slide-up view, so its content view is not recreated on
        // repeated notifications.
        if (newEmbeddedPlugins == embeddedPlugins) return
        embeddedPlugins = newEmbeddedPlugins
        slideUpView = newEmbeddedPlugins?.slideUp?.createContentView()
        components.tvBottomView.setEmbeddedView(slideUpView)
    }
}

/*
 * Abstract player view that owns a typed components holder and a set of plugins, and switches the
 * content frame between zoom and fit scaling. Attaching is split in two steps. The window callback
 * posts work to the main thread, and only if the view is still attached when it runs are the
 * plugins told and the external plugin listener registered. Detaching removes the listener and
 * then notifies the plugins.
 */
package com.alletec.doris.custom.ui.view.components

import androidx.annotation.CallSuper
import androidx.media3.ui.AspectRatioFrameLayout
import com.alletec.doris.custom.ui.view.plugin.BaseViewPlugins
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.ExternalPluginsViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType

/**
 * A [SimplePlayerView] made of components, which notifies its plugins
 * when it is attached to or detached from the window.
 */
abstract class DorisBasePlayerView<T : BasePlayerViewComponents>(
    rootView: DorisCoordinatorLayout,
    protected val viewModel: DorisViewModel,
) : SimplePlayerView(rootView), ExternalPluginsViewModel.OnChangeListener {

    abstract var components: T

    abstract fun removeComponents()
    abstract fun createComponents(displayType: DisplayType): T

    abstract val plugins: BaseViewPlugins

    /**
     * Only RESIZE_MODE_ZOOM counts as zoomed in; fit or any other mode reports false.
     */
    fun isZoomedIn() =
        aspectRatioFrameLayout.resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM

    fun zoomIn() {
        aspectRatioFrameLayout.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    }

    fun zoomOut() {
        aspectRatioFrameLayout.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The attached check skips plugin notification and listener registration when the view was
        // detached before the posted runnable ran.
        post { if (isAttachedToWindow) onSafeAttachedToWindow() }
    }

    /**
     * Is being executed after [onAttachedToWindow].
     * If view is not attached it will not be called
     */
    @CallSuper
    protected open fun onSafeAttachedToWindow() {
        plugins.onPlayerViewAttachedToWindow()
        viewModel.externalPluginsViewModel.addOnChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener is removed before the plugins hear of the detach, so no change callbacks
        // reach this view during or after plugin teardown.
        viewModel.externalPluginsViewModel.removeOnChangeListener(this)
        plugins.onPlayerViewDetachedFromWindow()
    }

}

package com.alletec.doris.custom.ui.view

import com.alletec.doris.custom.ui.view.components.DorisBasePlayerView
import com.alletec.doris.custom.ui.view.components.DorisCoordinatorLayout
import com.alletec.doris.custom.ui.view.components.mobile.DorisMobilePlayerView
import com.alletec.doris.custom.ui.view.components.tv.DorisTvPlayerView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.isTv

/**
 * Builds an instance of the implementation of DorisPlayerView to be used given the context
 */
object DorisViewBuilder {

    /**
     * Build a DorisPlayerView dependent on the context. If the context is a TV,
     * it builds [DorisTvPlayerView], otherwise builds [DorisMobilePlayerView]
     *
     * @param parentView Container of the player view.
     * @return Instance of implementation of [DorisBasePlayerView]
     */
    @JvmStatic
    fun build(parentView: DorisCoordinatorLayout, viewModel: DorisViewModel): DorisBasePlayerView<*> {
        // The choice depends only on the parent's context, so the same parent always yields the
        // same variant.
        val context = parentView.context
        // isTv decides between the leanback-style and touch UI; every non-TV context, including
        // tablets, gets the mobile view.
        return if (context.isTv()) {
            // Called directly, the TV and mobile builders bypass the device check, letting a
            // caller force either layout regardless of context.
            buildTvPlayerView(parentView, viewModel)
        } else {
            buildMobilePlayerView(parentView, viewModel)
        }
    }

    /**
     * Build a [DorisTvPlayerView]
     *
     * @param parentView Container of the player view.
     * @return Instance of [DorisTvPlayerView]
     */
    fun buildTvPlayerView(parentView: DorisCoordinatorLayout, viewModel: DorisViewModel) =
        DorisTvPlayerView(parentView, viewModel)

    /**
     * Build a [DorisMobilePlayerView]
     *
     * @param parentView Container of the player view.
     * @return Instance of [DorisMobilePlayerView]
     */
    fun buildMobilePlayerView(parentView: DorisCoordinatorLayout, viewModel: DorisViewModel) =
        DorisMobilePlayerView(parentView, viewModel)

}

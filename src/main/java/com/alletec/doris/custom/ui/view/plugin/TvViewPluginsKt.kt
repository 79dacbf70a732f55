/*
 * Builds a TvViewPlugins from a player view and its view model. It creates each plugin, registers
 * four of them as listeners on the state manager, and passes all seven to the data class
 * constructor. JvmName lets Java call the factory as a static method of TvViewPluginsKt.
 */
@file:JvmName("TvViewPluginsKt")

package com.alletec.doris.custom.ui.view.plugin

import com.alletec.doris.custom.ui.view.components.tv.DorisTvPlayerView
import com.alletec.doris.custom.ui.view.plugin.appearance.TvViewAppearanceManager
import com.alletec.doris.custom.ui.view.plugin.configChange.ViewConfigChangePlugin
import com.alletec.doris.custom.ui.view.plugin.nerdstats.ViewNerdStatsManager
import com.alletec.doris.custom.ui.view.plugin.tv.ViewFocusEventManager
import com.alletec.doris.custom.ui.view.plugin.tv.ViewKeyEventDispatcher
import com.alletec.doris.custom.ui.view.plugin.viewstate.TvViewStateManager
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewTimerManager
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

/**
 * Shares the class name, so Kotlin callers write TvViewPlugins(playerView, viewModel) like a
 * constructor call, while the data class constructor still takes the seven plugins directly.
 */
fun TvViewPlugins(
    playerView: DorisTvPlayerView,
    viewModel: DorisViewModel,
): TvViewPlugins {
    val viewAppearanceManager = TvViewAppearanceManager(playerView.components, viewModel)
    val viewStateManager = TvViewStateManager()
    val viewTimerManager = ViewTimerManager()
    val viewNerdStatsManager = ViewNerdStatsManager(1000L)
    val viewConfigChangePlugin = ViewConfigChangePlugin()
    val viewKeyEventDispatcher = ViewKeyEventDispatcher()
    val viewFocusEventManager = ViewFocusEventManager(playerView, viewModel)

    // Plugins that react to view state changes
    viewStateManager.apply {
        // The nerd stats manager and config change plugin are not registered, so they get no state
        // updates. The four listeners are added in this order before the bundle is returned.
        addStateListener(viewAppearanceManager)
        addStateListener(viewTimerManager)
        addStateListener(viewFocusEventManager)
        addStateListener(viewKeyEventDispatcher)
    }

    // Stores the same instances registered above, so the bundle's state manager notifies the
    // appearance, timer, focus and key plugins it holds.
    return TvViewPlugins(
        viewAppearanceManager = viewAppearanceManager,
        viewStateManager = viewStateManager,
        viewTimerManager = viewTimerManager,
        viewNerdStatsManager = viewNerdStatsManager,
        viewConfigChangePlugin = viewConfigChangePlugin,
        viewKeyEventDispatcher = viewKeyEventDispatcher,
        viewFocusEventManager = viewFocusEventManager,
    )
}

/*
 * Builds every plugin for a DorisMobilePlayerView, wires them together and packs them into a
 * MobileViewPlugins. The view supplies its components, its context or itself to the plugins that
 * need them, and one DorisViewModel is shared by the appearance, state, gesture and accessibility
 * managers. A single ViewTimerManager is both registered as a state listener and given to the
 * accessibility manager, so both paths act on the same timer.
 */
@file:JvmName("MobileViewPluginsKt")

package com.alletec.doris.custom.ui.view.plugin

import com.alletec.doris.custom.ui.view.components.mobile.DorisMobilePlayerView
import com.alletec.doris.custom.ui.view.plugin.appearance.MobileViewAppearanceManager
import com.alletec.doris.custom.ui.view.plugin.chromecast.ViewCastStateObserver
import com.alletec.doris.custom.ui.view.plugin.configChange.ViewConfigChangePlugin
import com.alletec.doris.custom.ui.view.plugin.gesture.ViewGestureManager
import com.alletec.doris.custom.ui.view.plugin.gesture.ViewTouchEventDispatcher
import com.alletec.doris.custom.ui.view.plugin.nerdstats.ViewNerdStatsManager
import com.alletec.doris.custom.ui.view.plugin.tts.ViewAccessibilityManager
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileViewStateManager
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewTimerManager
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

/**
 * Creator method that creates all the plugins for the
 * [com.alletec.doris.custom.ui.view.components.mobile.DorisMobilePlayerView]
 *
 * @param playerView the [DorisMobilePlayerView] for the created plugins
 * @param viewModel [DorisViewModel] of the specified view
 * @return the [MobileViewPlugins] with all the plugins for that view
 */
fun MobileViewPlugins(playerView: DorisMobilePlayerView, viewModel: DorisViewModel):
        MobileViewPlugins {

    // The function shares its name with the data class, and Kotlin picks this one because it takes
    // a view and a view model.
    val viewAppearanceManager = MobileViewAppearanceManager(
        playerView.components,
        viewModel
    )
    val viewStateManager = MobileViewStateManager(viewModel)
    val viewTimerManager = ViewTimerManager()
    val viewNerdStatsManager = ViewNerdStatsManager(1000L)
    val viewConfigChangePlugin = ViewConfigChangePlugin()
    val viewGestureManager = ViewGestureManager(playerView.context, viewModel)
    val viewTouchEventDispatcher = ViewTouchEventDispatcher(playerView)
    val viewCastStateObserver = ViewCastStateObserver(playerView.context)
    // It receives the same timer manager that is registered below as a state listener.
    val viewAccessibilityManager = ViewAccessibilityManager(
        playerView,
        viewModel,
        viewTimerManager
    )

    // Only these three plugins listen to state changes, while nerd stats, config change, touch
    // dispatch, cast and accessibility are left unregistered here.
    viewStateManager.addStateListener(viewAppearanceManager)
    viewStateManager.addStateListener(viewTimerManager)
    viewStateManager.addStateListener(viewGestureManager)

    // The named arguments match the data class's primary constructor, so this calls the
    // constructor and does not recurse into this function.
    return MobileViewPlugins(
        viewAppearanceManager = viewAppearanceManager,
        viewStateManager = viewStateManager,
        viewTimerManager = viewTimerManager,
        viewNerdStatsManager = viewNerdStatsManager,
        viewConfigChangePlugin = viewConfigChangePlugin,
        viewGestureManager = viewGestureManager,
        viewTouchEventDispatcher = viewTouchEventDispatcher,
        viewCastStateObserver = viewCastStateObserver,
        viewAccessibilityManager = viewAccessibilityManager
    )
}

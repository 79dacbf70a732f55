/*
 * Wraps the UI supplied by a provider, exposing its view and glue and building a configuration
 * over its view model. The player is attached later through bindPlayer, and the lifecycle calls
 * are handed to the UI unchanged.
 */
package com.galrefen.sdk.android.ui

import android.view.ViewGroup
import com.alletec.doris.SimpleDorisPlayer
import com.alletec.doris.custom.ui.DorisGlue
import com.alletec.doris.custom.ui.DorisUi
import com.alletec.doris.custom.ui.DorisUiProvider
import com.alletec.doris.custom.ui.view.components.DorisCoordinatorLayout
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

class PlayerUiManager internal constructor(
    uiProvider: DorisUiProvider,
) : UiManager {

    private val ui: DorisUi = uiProvider.ui
    val view: DorisCoordinatorLayout
    val glue: DorisGlue

    override val playerView: ViewGroup
        get() = view

    override val uiManagerConfig: UiManagerConfig

    /**
     * View, glue and view model are read once here, and the same view model backs both the config
     * and its toggles, so both write into one shared UI state.
     */
    init {
        val viewModel: DorisViewModel = uiProvider.ui.viewController.viewModel
        view = uiProvider.ui.view
        glue = uiProvider.ui.glue
        uiManagerConfig = UiManagerConfig(
            toggles = UiManagerConfigToggles(viewModel),
            viewModel = viewModel,
        )
    }

    /**
     * The player is set on the UI and again separately on its glue.
     */
    internal fun bindPlayer(player: SimpleDorisPlayer) {
        ui.setPlayer(player)
        ui.glue.setPlayer(player)
    }

    internal fun onStart() = ui.onStart()

    internal fun onStop() = ui.onStop()

    internal fun onDestroy() = ui.onDestroy()
}

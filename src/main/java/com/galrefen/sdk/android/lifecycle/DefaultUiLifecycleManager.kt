package com.galrefen.sdk.android.lifecycle

import com.galrefen.sdk.android.ui.PlayerUiManager

/**
 * Default player UI lifecycle manager that handles the activity lifecycle by delegating the calls to the player UI manager.
 *
 * @property uiManager The [PlayerUiManager] to be managed.
 */
internal class DefaultUiLifecycleManager(private val uiManager: PlayerUiManager) : UiLifecycleManager {
    /**
     * Only start, stop and destroy reach the UI manager; create, resume and pause stay as the
     * interface's no-op defaults.
     */
    override fun onStart() {
        uiManager.onStart()
    }

    override fun onStop() {
        uiManager.onStop()
    }

    override fun onDestroy() {
        uiManager.onDestroy()
    }
}

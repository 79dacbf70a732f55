package com.galrefen.sdk.android.lifecycle

import com.alletec.doris.DorisMultiPlayer

/**
 * Player UI lifecycle manager that handles the activity lifecycle by delegating the calls to the player.
 *
 * @property player The [DorisMultiPlayer] to be managed.
 */
internal class CustomUiLifecycleManager(private val player: DorisMultiPlayer) : UiLifecycleManager {
    /**
     * Only start, stop and destroy reach the player; the other lifecycle callbacks keep the
     * interface's empty defaults.
     */
    override fun onStart() {
        player.onStart()
    }

    override fun onStop() {
        player.onStop()
    }

    override fun onDestroy() {
        player.onDestroy()
    }
}

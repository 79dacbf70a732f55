/*
 * Maps picture-in-picture, mute and remote-action flags onto the picture-in-picture service and
 * the multi-player's local player.
 */
package com.galrefen.sdk.android.ui

import com.alletec.doris.DorisMultiPlayer
import com.alletec.doris.service.PictureInPictureService

class PlayerManagerConfigToggles(
    private val player: DorisMultiPlayer,
    private val pipService: PictureInPictureService,
) {

    var isPipEnabled: Boolean
        get() = pipService.isEnabled()
        set(value) {
            // setEnabled is called only when the requested state differs from the service's
            // current one, so repeated assignments of the same value do nothing.
            if (value != pipService.isEnabled()) {
                pipService.setEnabled(value)
            }
        }

    var isMuted: Boolean
        get() = false
        set(value) {
            // Muting sets the local player's volume to 0, and unmuting sets it to full volume 1.
            player.localPlayer.setVolume(if (value) 0f else 1f)
        }

    var isRemoteActionsDisabled: Boolean
        get() = false
        set(value) {
            // The flag is inverted: setting it to true turns the media session controls off.
            player.localPlayer.setMediaSessionControlsEnabled(!value)
        }

}

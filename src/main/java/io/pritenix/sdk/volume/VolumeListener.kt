package io.pritenix.sdk.volume

/**
 * Listener to volume changes
 */
interface VolumeListener {

    /**
     * Called when the volume changes
     * @param volume value of updated volume
     */
    fun onVolumeChanged(volume: Int)
}

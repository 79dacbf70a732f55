/*
 * Bundles sixteen nullable, reassignable function references that a player listener calls to read
 * and update adapter state. Every reference defaults to null. A caller can supply only some of
 * them, so code that uses the bundle has to handle null entries, both for unset references and
 * after clearing.
 */
package io.pritenix.sdk.player

import io.pritenix.sdk.model.FluxData
import io.pritenix.sdk.model.MetaData
import io.pritenix.sdk.stateMachine.timeSync.model.State
import java.util.HashMap

/**
 * This class will be used to pass listener parameters so that the listener can solely function by itself with the help
 * of all these env functions given to it.
 */
class PlayerListenerEnv(
    var setStateInFluxData: ((DzPlayerState) -> Unit)? = null,
    var setState: ((State, HashMap<String, Any>) -> Unit)? = null,
    var setLiveState: ((Boolean) -> Unit)? = null,
    var isPlayingAd: (() -> Boolean)? = null,
    var isSessionAlive: (() -> Boolean)? = null,
    var playWhenReady: (() -> Boolean)? = null,
    var isPlaying: (() -> Boolean)? = null,
    var updateMetadataWithMedia: (() -> Unit)? = null,
    var onTrackChange: ((Int, Int, Int) -> Unit)? = null,
    var setPlayerDimensions: ((Int, Int) -> Unit)? = null,
    var onVolumeChanged: ((Long) -> Unit)? = null,
    var setFlux: ((FluxData) -> Unit)? = null,
    var setMeta: ((MetaData.Type, Any?) -> Unit)? = null,
    var bitrate: (() -> Int)? = null,
    var trackIndex: (() -> Int)? = null,
    var isLiveSupplier: (() -> Boolean)? = null
) {
    /**
     * Setting every reference to null drops whatever the lambdas captured, such as the adapter
     * behind bound method references. Once cleared, the bundle offers no callbacks until new
     * references are assigned.
     */
    fun clear() {
        setStateInFluxData = null
        setState = null
        setLiveState = null
        isPlayingAd = null
        isSessionAlive = null
        playWhenReady = null
        isPlaying = null
        updateMetadataWithMedia = null
        onTrackChange = null
        setPlayerDimensions = null
        onVolumeChanged = null
        setFlux = null
        setMeta = null
        bitrate = null
        trackIndex = null
        isLiveSupplier = null
    }
}

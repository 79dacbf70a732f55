/*
 * Bridges the player to an Open Measurement adapter. register adds that adapter as an analytics
 * observer on an ad session and adds this class as a player listener. Volume changes, Doris player
 * state events, and full-screen and picture-in-picture changes are then translated into
 * measurement events and player-state changes. unregister sends STOP, clears obstructions, shuts
 * the adapter down and detaches both listeners. Every call to the measurement adapter goes through
 * a null check, so when create returns null only the logging and local state updates remain.
 */
package com.alletec.doris.ext.yossai.omid

import android.content.Context
import android.view.SurfaceView
import android.view.View

import androidx.media3.common.Player
import androidx.media3.common.util.Log

import com.alletec.doris.DorisPlayerOutput
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.entity.State
import com.velnodex.admanagement.PlaybackEventHandler.PlayerEvent
import com.velnodex.admanagement.Session
import com.velnodex.openmeasurement.OMIDAdapter
import com.velnodex.openmeasurement.OMIDAdapterTypes.OMIDFriendlyObstructionPurpose
import com.velnodex.openmeasurement.OMIDAdapterTypes.OMIDPlayerState
import com.velnodex.openmeasurement.OMIDFriendlyObstruction
import com.velnodex.openmeasurement.OMIDProperties

class YoOmidAdapter(
    context: Context,
    private val player: Player,
    surfaceView: SurfaceView?
) : DorisPlayerOutput,
    Player.Listener {

    private val tag = "YoOmidAdapter"

    /**
     * Created once per instance, with the player's volume at construction time as the starting
     * property. The lambda only logs the failure it is given.
     */
    private val omidAdapter: OMIDAdapter? =
        OMIDAdapter.create(
            context,
            surfaceView,
            OMIDProperties(player.volume),
            {
                Log.e(tag, "Create OMIDAdapter failed: $it")
            }
        )

    private var isPipMode: Boolean = false
    /**
     * The last non-PiP state, either normal or full screen. It is reported again when PiP ends.
     */
    private var playerState = OMIDPlayerState.OMIDPlayerStateNormal
    /**
     * Cached so that onVolumeChanged forwards only values that differ from the last one seen.
     */
    private var volume = player.volume
    /**
     * Set by PAUSED so that the next PLAYING is reported as RESUME instead of CONTINUE. PLAYING
     * and ENDED clear it.
     */
    private var isPaused = false

    fun register(yoSession: Session?) {
        Log.d(tag, "register")
        yoSession?.addAnalyticObserver(omidAdapter)
        player.addListener(this)
    }

    /**
     * Runs in this order: STOP event, obstructions cleared, shutdown, observer removal. The player
     * listener is removed even when the adapter is null.
     */
    fun unregister(yoSession: Session?) {
        Log.d(tag, "unregister")
        omidAdapter?.apply {
            onPlayerEvent(PlayerEvent.STOP)
            removeAllFriendlyObstructions()
            shutdown()
            yoSession?.removeAnalyticObserver(this)
        }
        player.removeListener(this)
    }

    fun addFriendlyObstruction(view: View, text: String) {
        Log.d(tag, "addFriendlyObstruction: ${view.javaClass.simpleName}, $text")
        omidAdapter?.addFriendlyObstruction(
            OMIDFriendlyObstruction(
                view,
                OMIDFriendlyObstructionPurpose.OMIDFriendlyObstructionPurposeOther,
                text
            )
        )
    }

    /**
     * Entering PiP reports Minimised, and leaving it reports the remembered playerState. Repeated
     * calls with the same value do nothing.
     */
    fun onPictureInPictureModeChanged(pipMode: Boolean) {
        if (isPipMode != pipMode) {
            Log.d(tag, "onPictureInPictureModeChanged: $pipMode")

            isPipMode = pipMode
            omidAdapter?.onPlayerStateChange(
                when {
                    pipMode -> OMIDPlayerState.OMIDPlayerStateMinimised
                    else -> playerState
                }
            )
        }
    }

    fun onFullScreenChanged(fullScreen: Boolean) {
        when {
            // While in PiP, full-screen changes are dropped without updating playerState. Leaving
            // PiP therefore restores the state from before PiP.
            isPipMode -> Unit
            else -> {
                val state = when {
                    fullScreen -> OMIDPlayerState.OMIDPlayerStateFullscreen
                    else -> OMIDPlayerState.OMIDPlayerStateNormal
                }

                if (playerState != state) {
                    Log.d(tag, "onFullScreenChanged: $fullScreen")

                    playerState = state
                    omidAdapter?.onPlayerStateChange(playerState)
                }
            }
        }
    }

    override fun onVolumeChanged(volume: Float) {
        if (this.volume != volume) {
            Log.d(tag, "onVolumeChanged: $volume")

            this.volume = volume
            omidAdapter?.onPlayerVolumeChange(this.volume)
        }
    }

    /**
     * Only StateChanged events are mapped. For example, PAUSED then PLAYING then PLAYING sends
     * PAUSE, RESUME, CONTINUE. States not listed are ignored.
     */
    override fun onPlayerEvent(event: DorisPlayerEvent) {
        if (event is DorisPlayerEvent.StateChanged) {
            when (event.state) {
                State.PREPARED -> omidAdapter?.onPlayerEvent(PlayerEvent.READY)
                State.STARTED_PLAYING -> omidAdapter?.onPlayerEvent(PlayerEvent.START)
                State.BUFFERING -> omidAdapter?.onPlayerEvent(PlayerEvent.STALL)
                State.PLAYING -> {
                    when (isPaused) {
                        true -> {
                            isPaused = false
                            omidAdapter?.onPlayerEvent(PlayerEvent.RESUME)
                        }
                        else -> omidAdapter?.onPlayerEvent(PlayerEvent.CONTINUE)
                    }
                }
                State.PAUSED -> {
                    isPaused = true
                    omidAdapter?.onPlayerEvent(PlayerEvent.PAUSE)
                }
                State.ENDED -> {
                    isPaused = false
                    omidAdapter?.onPlayerEvent(PlayerEvent.STOP)
                }
                else -> {}
            }
        }
    }
}

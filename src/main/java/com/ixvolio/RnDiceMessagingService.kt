/*
 * Connects a device messaging service to React Native. setup starts one collector on a main-thread
 * scope. The collector turns each incoming DiceMessage into JS data, using the message name as
 * sender, and hands it to every registered listener; setup then marks the service ready. Outgoing
 * maps from JS are sent only when they convert to a DiceMessage. requestOverlay suspends until an
 * overlay result arrives and returns the first overlay's view, or null.
 */
package com.ixvolio

import android.content.Context
import android.view.View

import com.telrorix.dicemessaging.DiceMessage
import com.telrorix.dicemessaging.DiceMessagingService
import com.telrorix.dicemessaging.MessagingResult
import com.telrorix.dicemessaging.getOverlay
import com.facebook.react.bridge.ReadableMap
import com.ixvolio.utils.createInitOverlayInfo
import com.ixvolio.utils.createJsData
import com.ixvolio.utils.toDiceMessage

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

object RnDiceMessagingService {

    /**
     * MainScope runs on Dispatchers.Main with a SupervisorJob, so collection and every listener
     * callback happen on the main thread.
     */
    private val rnMessageScope: CoroutineScope = MainScope() + CoroutineName("RnDiceMessagingService")
    /**
     * Holds no duplicates because the add method checks before adding; the list is iterated once
     * for each incoming message.
     */
    private val listeners = mutableListOf<OnReceiveMessageListener>()
    /**
     * Stays null until the first setup; once set, it stops any later setup from launching a second
     * collector.
     */
    private var collector: Job? = null

    fun setup(context: Context) {
        setupDiceMessagingListener()
        DiceMessagingService.setReady()
    }

    private fun setupDiceMessagingListener() {
        // One collector forwards each message; the setup of a later module (a new React context)
        // keeps it, so listeners get a message once.
        if (collector != null) return
        collector = DiceMessagingService.messageFlow.onEach {diceMessage ->
            val sender = diceMessage.name
            val rawData = diceMessage.createJsData()
            listeners.forEach {
                it.onReceiveMessage(sender, rawData )
            }
        }.launchIn(rnMessageScope)
    }

    // SDK Listeners
    fun addOnReceivedMessageListener(listener: OnReceiveMessageListener) {
        // The contains check means adding the same listener twice still delivers each message to
        // it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeOnReceivedMessageListener(listener: OnReceiveMessageListener) {
        listeners.remove(listener)
    }

    fun sendMessage(rawData: ReadableMap) {
        val diceMessage = rawData.toDiceMessage()
        // Maps that fail conversion produce null and are dropped without any error reaching JS.
        if (diceMessage != null) {
            DiceMessagingService.sendMessageAsync(diceMessage)
        }
    }

    /**
     * Being a suspend function, this must be called from a coroutine.
     */
    suspend fun requestOverlay(overlayMap: ReadableMap): View? {
        val overlay = overlayMap.createInitOverlayInfo()
        val result = DiceMessagingService.getOverlay(overlay)
        // Any non-success result gives null.
        return if (result is MessagingResult.SuccessResult<*>) {
            val message = result.data as DiceMessage.OverlayReadyMessage
            // Only the first overlay in the list is used, and an empty list yields null.
            val overlayInfo = message.overlayReadyInfo.overlays.firstOrNull()
            overlayInfo?.view
        } else {
            null
        }
    }

}

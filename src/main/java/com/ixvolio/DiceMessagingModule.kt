/*
 * Connects JavaScript to the native messaging service in both directions: payloads sent from
 * JavaScript go straight to the service, and messages from the service are wrapped as events with
 * "method" and "params" keys and emitted back. The same listener object is registered in
 * initialize and unregistered in invalidate.
 */
package com.ixvolio

import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

class DiceMessagingModule(
    private val reactContext: ReactApplicationContext
) : NativeDiceMessagingSpec(reactContext) {

    /**
     * One instance is kept so that the add and remove calls receive the same listener object.
     */
    private val messageListener = OnReceiveMessageListener(::onReceiveMessage)

    init {
        // Sets up the messaging service on the main thread after a two second delay.
        Handler(Looper.getMainLooper()).postDelayed({
            RnDiceMessagingService.setup(reactContext)
        }, 2000)
    }

    override fun initialize() {
        super.initialize()
        RnDiceMessagingService.addOnReceivedMessageListener(messageListener)
    }

    override fun invalidate() {
        super.invalidate()
        RnDiceMessagingService.removeOnReceivedMessageListener(messageListener)
    }

    @ReactMethod
    override fun sendMessage(payload: ReadableMap?) {
        // A null payload is dropped without any call to the service.
        if (payload != null) RnDiceMessagingService.sendMessage(payload)
    }

    private fun onReceiveMessage(eventName: String, data: ReadableMap) {
        // Messages that arrive before the emitter callback is set are discarded, not queued.
        if (mEventEmitterCallback == null) return
        val methodEvent = Arguments.createMap().apply {
            putString("method", eventName)
            putMap("params", data)
        }
        emitOnEvent(methodEvent)
    }
}

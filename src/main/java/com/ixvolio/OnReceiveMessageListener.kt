package com.ixvolio

import com.facebook.react.bridge.ReadableMap

/**
 * Functional interface, so a method reference such as ::onReceiveMessage can implement it.
 */
fun interface OnReceiveMessageListener {

    /**
     * The [OnReceiveMessageListener] is used by [RnDiceMessagingService] to
     * give the [DiceMessagingModule] a convenient listening interface for forwarding
     * message events.
     */
    fun onReceiveMessage(
        eventName: String,
        data: ReadableMap
    )
}

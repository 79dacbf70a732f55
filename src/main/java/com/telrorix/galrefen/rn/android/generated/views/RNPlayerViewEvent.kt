/*
 * Carries one named player event for a view tag. On dispatch it forwards the event's name and
 * optional payload map to the legacy RCTEventEmitter.
 */
package com.telrorix.galrefen.rn.android.generated.views

import com.telrorix.galrefen.rn.android.generated.common.Mappable
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

internal class RNPlayerViewEvent(
    viewId: Int,
    private val name: String,
    private val payload: Mappable? = null
) : Event<RNPlayerViewEvent>(viewId) {

    override fun getEventName(): String = name
    /**
     * With no payload, receiveEvent gets a null map.
     */
    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(
            viewTag,
            eventName,
            payload?.toMap()
        )
    }
}

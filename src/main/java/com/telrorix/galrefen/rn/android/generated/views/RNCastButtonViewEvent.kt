/*
 * Wraps a named view event with an optional payload, which dispatch converts to a map and emits
 * under the view's tag.
 */
package com.telrorix.galrefen.rn.android.generated.views

import com.telrorix.galrefen.rn.android.generated.common.Mappable
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

internal class RNCastButtonViewEvent(viewId: Int, private  val name: String, private val payload: Mappable? = null) : Event<RNCastButtonViewEvent>(viewId) {
  override fun getEventName() = name

  override fun dispatch(rctEventEmitter: RCTEventEmitter) {
    // A missing payload is sent as null.
    rctEventEmitter.receiveEvent(viewTag, eventName, payload?.toMap())
  }
}
